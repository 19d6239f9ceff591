/*
 * Carries framed request and reply traffic to a device over one socket, plain or SSL. The full
 * constructor opens the connection and starts a receiver thread, which is a second IOService built
 * on the same stream and buffers, plus a notifier and an SES poller; the simple constructor starts
 * only the receiver. The receiver cuts the byte stream into packets, sending those with id 0 to
 * notifyBuf and the rest to recBuf, where sendAndReceive picks out the reply whose id matches its
 * request. IOTimeoutThread times each request and on timeout puts an 8-byte marker into recBuf,
 * which sendAndReceive turns into an error.
 */
package jalterix;

import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.message.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import tool.Tool;

public class IOService implements Runnable {

    static String keystore =  "ift.ks";
    static char[] keystorepass =  "<keystore-password>".toCharArray();
    /**
     * Every packet starts with these two bytes; handleReadByte only parses at offsets that begin
     * with them.
     */
    final static byte[] MAGICCODE ={ (byte) 0xfa, (byte) 0xae};

    Socket so;
    NotifyHandleThread notifyObj;
    SESPollThread sesObj;
    Thread recThread;
    Thread notifyThread;
    Thread sesThread;
    BufferedInputStream in;
    BufferedOutputStream out;
    CopyOnWriteArrayList recBuf;
    CopyOnWriteArrayList notifyBuf;
    Agent agent;
    /**
     * Bytes of an incomplete packet left over from the previous read, placed in front of the next
     * chunk before parsing.
     */
    byte[] leftbyte;

    /**
     * Timeout is how long the monitor thread waits for a reply; when it equals NoTimeout (0) the
     * monitor waits without a limit.
     */
    public static int Timeout= 60*1000;
    public static int NoTimeout= 0; 
    public static int SANWatchTimeout= 600*1000;
    public static int DefaultManageTimeout= 600*1000;
    public static int RAIDWatchMiscTimeout= 600*1000;
    public static int CentralManageTimeout= 60*1000; 
    public static int VDSTimeout= 90*1000;
    public static int EonPathTimeout= 600*1000;

    /**
     * Created for every IOService, including the receiver-only one, but started only by the two
     * socket constructors.
     */
    IOTimeoutThread threadIOTimeoutMonitor= new IOTimeoutThread(this);
    int funcCode= 0;
 
    public Socket getSockInfo(){
	return so;
    }

    public IOService(Agent agent, String ip, int port) throws IOException {
        // Key and trust stores both load the same bundled JKS resource, and any setup failure
        // becomes an IOException. The socket first tries port 58630 and falls back to the given
        // port if that attempt throws.
        if (agent.useSSL) {
            SSLSocketFactory sf = null;
            try {
                KeyStore kks = KeyStore.getInstance("JKS");
                kks.load(getClass().getResource(keystore).openStream(),keystorepass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                kmf.init(kks, keystorepass);
                KeyStore tks = KeyStore.getInstance("JKS");
                tks.load(getClass().getResource(keystore).openStream(),keystorepass);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
                tmf.init(tks);
                SSLContext sslcontext = SSLContext.getInstance("SSLv3");
                sslcontext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
                sf = sslcontext.getSocketFactory();
            } catch (Exception ex) {
                throw new IOException("SSL Init error");
            }
            try {
                 so = sf.createSocket(ip, 58630);
            } catch(Exception e) {
                 try { so.close(); } catch(Exception ee) {};
                 so = sf.createSocket(ip, port);
            }
        } else {
                 so = new Socket(ip, port);
        }
        if(so instanceof SSLSocket)
            System.err.println(ip+": use ssl connection");
	// The monitor starts paused and runs only between setReqId and the matching reply or the
	// timeout.
	threadIOTimeoutMonitor.start();// start thread of monitoring IO Timeout
	threadIOTimeoutMonitor.setPriority(Thread.MIN_PRIORITY);
        this.agent = agent;
        in = new BufferedInputStream(so.getInputStream());
        out = new BufferedOutputStream(so.getOutputStream());
        recBuf = new CopyOnWriteArrayList(new LinkedList());
        notifyBuf = new CopyOnWriteArrayList(new LinkedList());
        // The receiver Runnable uses the stream-only constructor and shares this object's input
        // stream and both buffers, so it opens no socket of its own.
        recThread = new Thread(new IOService(agent, in, recBuf, notifyBuf), "receiver");
        notifyObj = new NotifyHandleThread(agent, notifyBuf, agent.evtObservable);
        notifyThread = new Thread(notifyObj,"notifier");
        sesObj = new SESPollThread(agent);
        sesThread = new Thread(sesObj);
        sesThread.setPriority(Thread.MAX_PRIORITY);
        recThread.start();
        notifyThread.start();
        sesThread.start();
    }


    /**
     * Same connection setup as above, but only the receiver thread starts; notifyObj, sesObj and
     * their threads stay null in this case.
     */
    public IOService(Agent agent, String ip, int port,
                     boolean simple) throws IOException {
        if (agent.useSSL) {
            SSLSocketFactory sf = null;
            try {
                KeyStore kks = KeyStore.getInstance("JKS");
                kks.load(getClass().getResource(keystore).openStream(),keystorepass);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                kmf.init(kks, keystorepass);
                KeyStore tks = KeyStore.getInstance("JKS");
                tks.load(getClass().getResource(keystore).openStream(),keystorepass);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
                tmf.init(tks);
                SSLContext sslcontext = SSLContext.getInstance("SSLv3");
                sslcontext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), new SecureRandom());
                sf = sslcontext.getSocketFactory();
            } catch (Exception ex) {
                throw new IOException("SSL Init error");
            }
            try {
                 so = sf.createSocket(ip, 58630);
            } catch(Exception e) {
                 try { so.close(); } catch(Exception ee) {};
                 so = sf.createSocket(ip, port);
            }
        } else {
                 so = new Socket(ip, port);
        }
        if(so instanceof SSLSocket)
            System.err.println(ip+": use ssl connection");
	threadIOTimeoutMonitor.start();// start thread of monitoring IO Timeout
	threadIOTimeoutMonitor.setPriority(Thread.MIN_PRIORITY);
        this.agent = agent;
        in = new BufferedInputStream(so.getInputStream());
        out = new BufferedOutputStream(so.getOutputStream());
        recBuf = new CopyOnWriteArrayList(new LinkedList());
        notifyBuf = new CopyOnWriteArrayList(new LinkedList());
        recThread = new Thread(new IOService(agent, in, recBuf, notifyBuf), "receiver");
        recThread.start();
    }

    public IOService(Agent agent, BufferedInputStream in, CopyOnWriteArrayList recBuf, CopyOnWriteArrayList notifyBuf) {
        this.in = in;
        this.agent = agent;
        this.recBuf = recBuf;
        this.notifyBuf = notifyBuf;
    }

    /**
     * Each read is copied into an array of exact length before parsing. End of stream or any
     * exception ends the loop, sets agent.IO_DOWN and reports code 902 to the handler if there is
     * one, after which sendAndReceive and onlySend fail at once.
     */
    public void run() {
        byte[] buf = new byte[6*1024], data;
        int readbytes;
        try {
            while((readbytes = in.read(buf)) != -1) {
                data = new byte[readbytes];
                System.arraycopy(buf, 0, data, 0, readbytes);
                handleReadByte(data);
            }
        } catch(Exception e) { }
        agent.IO_DOWN = true;
        if(agent.handler != null)
            agent.handler.notifyCall(902, 0, 0, 0);
    }

    /**
     * A packet is 44 bytes plus the length held in the 4-byte int at offset 20. Example: with that
     * field at 100 and 200 bytes available from offset 0, a 144-byte packet is taken and parsing
     * goes on at offset 144 with the remaining 56 bytes.
     */
    public void handleReadByte(byte[] data) {
        byte[] pack, source;
        int offset = 0, size = 0;
        source = data;
        if(leftbyte != null) {
            source = new byte[data.length+ leftbyte.length];
            System.arraycopy(leftbyte, 0, source, 0, leftbyte.length);
            System.arraycopy(data, 0, source, leftbyte.length, data.length);
        }
        // Parsing goes on only while the bytes at offset begin with MAGICCODE; a lone first magic
        // byte at the very end is accepted so that a code split across reads is kept for the next
        // chunk.
        while(offset < source.length && source[offset] == MAGICCODE[0] && (offset+1 >= source.length || source[offset+1] == MAGICCODE[1])) {
            size = 0;
            // With 24 bytes or fewer the length field is not complete yet, and with fewer than 44
            // plus size bytes the packet is incomplete; either way the tail is saved in leftbyte.
            // size is assigned only when the first test fails.
            if(source.length <= offset +24 ||
               source.length < offset +44 +(size =Tool.getInt(source, offset +20, 4))) {
                leftbyte = new byte[source.length -offset];
                System.arraycopy(source, offset, leftbyte, 0, leftbyte.length);
                break;
            }
            pack = new byte[44+size];
            System.arraycopy(source, offset, pack, 0, pack.length);
            if(isNotifyData(pack))
                notifyBuf.add(pack);
            else
                recBuf.add(pack);
            offset += pack.length;
        }
        // leftbyte is cleared only when every byte was consumed; after a break it holds the saved
        // tail.
        if(offset == source.length)
            leftbyte = null;
    }

    /**
     * Synchronized, so only one request waits for a reply at a time. The request id is the 4-byte
     * int at offset 12; recBuf is polled every 5 ms, replies with another id are discarded, and
     * the first match is returned. An 8-byte entry is the monitor's timeout marker and raises 900;
     * a write failure gives 902 and an interrupt gives 901.
     */
    public synchronized Message sendAndReceive(byte[] data)
        throws AgentException {
        if(agent.IO_DOWN)
            throw new AgentException(902, 0);
        byte[] mes = null;
        boolean got = false;
        try {
            out.write(data);
            out.flush();
            Tool.printHexBytes_trace(data, "IOSend("+Tool.getInt(data, 12, 4)+"):");
            // setReqId blocks until the monitor is paused, then starts the timed wait for this id.
            threadIOTimeoutMonitor.setReqId(Tool.getLong(data, 12, 4));
            while(!got) {
                if(agent.IO_DOWN)
                    throw new AgentException(902, 0);
                if(recBuf.size() == 0) {
                    Thread.currentThread().sleep(5);
                } else {
                    for(int i=0; i<recBuf.size(); i++) {
                        mes = (byte[]) recBuf.remove(i);
                        if(mes.length == 8)
                            throw new AgentException(900, 0);
                        // A reply with a different id has already been removed, so it is dropped
                        // rather than left for another caller.
                        if(Tool.getInt(mes, 12, 4) != Tool.getInt(data, 12, 4))
                            continue;
                        else{
                            got = true;
                            // Waking the monitor here stops it from adding the timeout marker for
                            // this request.
                            threadIOTimeoutMonitor.setResGot(Tool.getInt(mes, 12, 4));
                         }
                        break;
                    }
                }
            }
        } catch(IOException e) {
            threadIOTimeoutMonitor.setResGot(0);
            throw new AgentException(902, 0);
        } catch(InterruptedException e) {
            threadIOTimeoutMonitor.setResGot(0);
            throw new AgentException(901, 0);

        }
        Tool.printHexBytes_trace(mes, "IORcv("+Tool.getInt(mes, 12, 4)+"):");

        return new Message(mes);
    }

    /**
     * Writes without waiting for a reply and without starting the timeout monitor.
     */
    public synchronized void onlySend(byte[] data)
         throws jalterix.AgentException {
         if(agent.IO_DOWN)
             throw new AgentException(902, 0);
            try {
              out.write(data);
              out.flush();
            } catch(IOException e) {
              throw new AgentException(902, 0);
            }
    }

    public boolean isNotifyData(byte[] data) {
        // A request id of 0 marks an unsolicited notification, which the receiver routes to
        // notifyBuf.
        boolean rc = Tool.getInt(data, 12, 4) == 0;
        return rc;
    }

    /**
     * Each step has its own catch, so a failure in one step does not skip the socket close.
     */
    public void close() {
	try{	
	    // set stop threadIOTimeoutMonitor.
	    threadIOTimeoutMonitor.setStop();
	}
	catch(Exception e){
	}
        try {
            notifyThread.interrupt();
            }
        catch(Exception e){
	    e.printStackTrace();
            }
        try {
            sesObj.setStop();
        }
        catch(Exception e){
        }
        try{
            so.close();
        } catch(Exception e){}
    }

    public void setSESPollThreadUpdateSafteDeviceStatus(long magicNo, boolean canUpdate) {
        sesObj.setPollSafteDevices(magicNo, canUpdate);
    }

    // io read write timeout thread
    static class IOTimeoutThread extends Thread	
    {	
	private long reqId;  // request id that our io-thread sent to dev			    
	private long resId; // after receive response from dev,
	// assign Res-id to variable resId.
	// re-set it to zero before sending next request.

	//for handle timeout
	private byte[] bufTimeout;

	//thread status relative.
	public int STATUS_STOP;
	public int STATUS_RUN;
	public int STATUS_PAUSE;
	protected int status;  

	private final IOService ioService;

	public IOTimeoutThread(IOService service)
	{   
	    ioService = service;
	    // The timeout marker is 8 bytes, the magic code followed by zeros; its length of 8 is what
	    // sendAndReceive tests for, and the same array is reused for every timeout.
	    bufTimeout = new byte[8];

	    // status starts as pause, moves to run in setReqId, returns to pause after each wait, and
	    // ends the loop once it becomes stop.
	    STATUS_STOP= 0;
	    STATUS_RUN= 1;
	    STATUS_PAUSE= 2;
	    status= STATUS_PAUSE;

	    bufTimeout[0] = (byte) 0xfa;
	    bufTimeout[1] = (byte) 0xae;
	}

	public synchronized void setContinue(){
	    if(this.status== STATUS_PAUSE){
		this.status= STATUS_RUN;
		notifyAll();
	    }
	}


	/**
	 * Called only from run, which already holds this object's lock, so notifyAll is legal here
	 * without its own synchronized.
	 */
	public void setPause(){
	    if(this.status== STATUS_RUN){
		this.status= STATUS_PAUSE;
		notifyAll(); // wake setReqId at once
	    }
	}


	public synchronized void setStop(){
	    if(this.status != STATUS_STOP) {
		this.status= STATUS_STOP;
		this.notifyAll();
	    }
	}


	public synchronized void setReqId(long reqId)
	{
	    // wait until status is honor for update reqId,and then update.
	    try {
		// Waits in 10 ms steps, releasing the lock each time, until run is paused again, so a new
		// id is not set while an earlier wait is still running.
		while(true) { 	   	 
		    if(status== STATUS_PAUSE){   
			break;
		    }  
		    else{	    		    	
			this.wait(10);
		    }
		}
	    }
	    catch(InterruptedException ex){}   	 
	    this.reqId= reqId;
	    this.resId= 0;

	    setContinue();

	};


	public synchronized void setResGot(long resId){
	    // Has an effect only while a wait is running: it stores the reply id and interrupts the
	    // wait so run ends it early.
	    if(this.status== STATUS_RUN){
		this.resId= resId;
		interrupt(); 
	    }
	}

	/**
	 * run holds this object's lock except while waiting, which is when setReqId, setResGot and
	 * setStop can get in. Example: with Timeout at 60000, a request that gets no reply leaves
	 * resId at 0, so after 60 seconds the marker goes into recBuf and sendAndReceive throws 900.
	 */
	public synchronized void run() {

	    while(true){	 	
		if(this.status== STATUS_PAUSE){
		    try {wait();}
		    catch (InterruptedException ex) {Tool.printDebugMsg("InterruptedException!! should not happened!!"+" Req="+reqId+", Res="+resId + ", status=" +status);};
		}    
		if(this.status== STATUS_RUN){
		    try { 
			// Thread.currentThread() is this monitor thread, so the wait is on the same object
			// that setContinue and setResGot wake.
			if(Timeout == NoTimeout)
			    Thread.currentThread().wait();
			else
			    Thread.currentThread().wait(Timeout);
			// write response of timeout into recBuf 	  		
			if(resId==0){
			    ioService.recBuf.add(bufTimeout);
			    Tool.printDebugMsg("agent timeout: "+" Req="+reqId+", Res="+resId + ", status=" +status);
			}
		    }	
		    catch(InterruptedException e){}
		    // After a reply, an interrupt or a timeout, the monitor goes back to pause for the
		    // next setReqId.
		    setPause();		   	
		}

		// setStop wakes a paused wait, and the loop then reaches this check and exits.
		if(status== STATUS_STOP){
		    break;
		}
	    }
	}
    }
}
