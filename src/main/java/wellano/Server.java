/*
 * Runs a blocking TCP server on port 59683. It accepts clients in an endless loop, runs each as a
 * SessionHandle on its own thread and keeps it in the shared sessions list. Event and schedule
 * notifications are sent to every session's ift, and shutdown helpers end the sessions and
 * scheduled tasks. Static initializers configure log4j from a properties file and try to load a
 * native library, recording success in loadLib.
 */
package wellano;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

import ndmp.data.Schedule;
import ndmp.data.ScheduleTask;
import ndmp.data.nEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Server 
{
	/**
	 * The version numbers appear only in the startup log line.
	 */
	static int VER_MAJOR = 1;
	static int VER_MINOR = 0;
	static int VER_ENG = 40;
	ServerSocket ssock;
	public ScheduleThread scheduleThread;
	public ArrayList sessions = new ArrayList();
	public nEvent evtMgr = new nEvent();
	public static boolean loadLib = false;
	
	static Logger log = Logger.getLogger("ndmp_log");
    static 
    {
        try
        {
            // Configuration errors are swallowed, so a missing file does not stop the class from
            // loading.
            PropertyConfigurator.configure("ndmp_log.properties");
        }
        catch(Exception e){}
    }
	
	static 
	{
        try 
        {
            System.loadLibrary("ndmpscsi");
            loadLib = true;
        } 
        catch (UnsatisfiedLinkError e) 
        { 
        	log.debug("", e);
        }
	}
	
	public synchronized void issueNewEvent(long index)
	{
		// Iterating over a copy shields the loop from sessions added during notification. Each
		// client's failure is ignored so the others are still notified.
		ArrayList clients = new ArrayList(sessions);
		SessionHandle h;
		Iterator i = clients.iterator();
		while(i.hasNext())
		{
			h = (SessionHandle) i.next();
			try
			{	
				h.ift.IFT_NOTIFY_EVENT(index);
			}
			catch(Exception e) {}
		}
	}
	
	public synchronized void issueSchduleUpdate(Schedule sche)
	{
		ArrayList clients = new ArrayList(sessions);
		SessionHandle h;
		Iterator i = clients.iterator();
		while(i.hasNext())
		{
			h = (SessionHandle) i.next();
			try
			{	
				h.ift.IFT_NOTIFY_SCHEDULE(sche);
			}
			catch(Exception e) {}
		}
	}
		
	public Server()
	{
		Socket sock;
		SessionHandle ss;
		
		log.debug("\n\n<<<<<<<<<<<<<<<<<<<<<<<  Ndmp server start("+VER_MAJOR+"."+VER_MINOR+"."+VER_ENG+")>>>>>>>>>>>>>>>>>>>>>>");
		new CheckService(this).start();

		
		try
		{
			ssock = new ServerSocket(59683);
			// scheduleThread is created only after the socket binds, and closeAllSchedules depends
			// on it.
			scheduleThread = new ScheduleThread(this);
			Thread t;
			while(true)
			{
				sock = ssock.accept();
				try
				{
					ss = new SessionHandle(this, sock);
					sessions.add(ss);
								
					t = new Thread(ss);
					t.start();
				}
				catch(Exception e)
				{
					// If creating or starting a session fails, its socket is closed and the loop
					// keeps accepting.
					try{sock.close();}catch (Exception ee) {}
				}
			}
		}
		catch(Exception e)
		{
			log.debug("", e);
		}

		// This line is reached only after binding, accepting or the schedule thread setup throws.
		log.debug("Ndmp server stop");
	}

	public void closeAllConnect()
	{
		// Each session is told to exit from a copy of the list, and errors are ignored per
		// session.
		ArrayList ls = new ArrayList(sessions);
		Iterator i = ls.iterator();
		while(i.hasNext())
		{
			try
			{
				SessionHandle h = (SessionHandle) i.next();
				h.sessionExit();
			}
			catch(Exception e) {}
		}
	}
	
	public void closeAllSchedules()
	{
		ScheduleTask task = null;
		Iterator i = scheduleThread.getAllTask().iterator();
	    while (i.hasNext())
	    {
	    	task = (ScheduleTask) i.next();
            task.cancel();
            // Errors while closing the device or interrupting the worker are ignored, so the
            // remaining tasks are still processed.
            try 
            {
	    		if(task.snapshotH != null && task.snapshotH.device != null)
	    			task.snapshotH.device.forceClose();
	    		task.workThread.interrupt();
			} 
            catch (Exception e) {}
    	}
	}
	
	public static void main(String[] args)
	{
		// The constructor blocks in the accept loop, so main returns only after the server stops.
		new Server();
	}
}
