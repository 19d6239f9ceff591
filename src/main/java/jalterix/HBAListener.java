/*
 * Accepts TCP connections on port 58629 and hands each accepted socket to a new ClientThread
 * together with the shared VdsMain, until close is called, accepting fails or no client arrives
 * within the accept timeout.
 */
package jalterix;

import jalterix.vds.VdsMain;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class HBAListener extends Thread
{
    int listenerPort = 58629;
    boolean stop = false;
    ServerSocket serverSocket;
    VdsMain vds;

    public HBAListener(VdsMain vds, String name)
    {
       super(name);
       this.vds=vds;
    }

    public void close() 
    {
       try 
       {
           stop=true;
           serverSocket.close();
       }
       catch(Exception ex)  {};
    }

    public void run()
    {
        Socket clientSocket;
        try
        {
            serverSocket = new ServerSocket(listenerPort);
            // accept waits at most 120 seconds; a timeout calls close, which sets stop and ends
            // the loop, so the listener stops after two minutes with no new client.
            serverSocket.setSoTimeout(120000);
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
  
        while(!stop)
        {
            try
            {
                 clientSocket = serverSocket.accept();
                 ClientThread clientThread = new ClientThread(clientSocket, vds);
                 clientThread.start(); 
            }
            catch(SocketTimeoutException stEx)
            {
                close();
            }
            catch(IOException ex)
            {
                     close();
                     ex.printStackTrace();
           } 
        }
       
    }
}
