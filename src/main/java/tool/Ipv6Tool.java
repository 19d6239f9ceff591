/*
 * Finds which local IPv6 address can reach a given host and port, and builds a host string with a
 * "%scope" suffix when the route is link-local. chkInterface starts one chkConnectThrd per usable
 * local IPv6 address. Each thread tries a timed TCP connect. The first thread that succeeds
 * records its local address in the static field address, while the caller waits on the thread
 * group's monitor. getConnectIp turns that result into a connect string. sendDatagramPacket
 * instead sends one extra copy of an IPv6 datagram for each link-local local address.
 */
package tool;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class Ipv6Tool {
	/**
	 * Fallback scope id that getConnectIp appends when no probe succeeds; the values -1 and 0 both
	 * leave the address without a suffix.
	 */
	public static int		NET_INT_SCOPE	= -1;
	
	static Ipv6Tool obj = new Ipv6Tool();
	/**
	 * Result of the probe in progress, reset to null at the start of each chkInterface call; only
	 * the first successful thread of the current group sets it.
	 */
	static Inet6Address address = null;
	/**
	 * Group of the probe in progress; threads compare their own group against it so that threads
	 * left over from an earlier call change neither address nor finished.
	 */
	static volatile ThreadGroup currentGroup = null;
	/**
	 * Number of threads of the current group that have ended, changed only under the group's
	 * monitor.
	 */
	static int finished = 0;
	/**
	 * Interfaces with these exact display names are never probed or sent from.
	 */
	static String[] skipInterface = {
			"MS TCP Loopback interface",
			"Teredo Tunneling Pseudo-Interface",
			"Automatic Tunneling Pseudo-Interface" };

	/**
	 * If the probe reaches "fe80::1" through a link-local local address with scope id 4, this
	 * returns "FE80::1%4"; a global route returns the input unchanged.
	 */
	public static String getConnectIp(String IP ,int port,int timeout){
		String connectUsedIp = IP;
		InetAddress test;
		try {
			test = InetAddress.getByName(connectUsedIp);
		} catch (UnknownHostException e) {
			// Host text that cannot be resolved is returned as given.
			return connectUsedIp;
		}
		if(test instanceof Inet6Address){			
			Inet6Address net;			
			if ((net = chkInterface(IP,port,timeout)) != null){			
				if(net.isLinkLocalAddress()==true){					
					connectUsedIp = IP + "%" + net.getScopeId();
					connectUsedIp = connectUsedIp.toUpperCase();					
				}
			} else{
				// No interface reached the host, so the configured scope is used if one is set.
				if(NET_INT_SCOPE != 0 &&  NET_INT_SCOPE != -1){
					connectUsedIp = IP + "%" + NET_INT_SCOPE;					
					connectUsedIp = connectUsedIp.toUpperCase();
				}
			}
		}			
		return  connectUsedIp;			
	}
	
	/**
	 * A byte array whose length is not 4 or 16 makes getByAddress throw, and then the result is
	 * null.
	 */
	public static String getConnectIp(byte[] IP,int port,int timeout){
		InetAddress test;
		try {
			test = InetAddress.getByAddress(IP);			
			return getConnectIp(test.getHostAddress(),port,timeout);			
		} catch (UnknownHostException e) {			
			return null;
		}			
	}
	
    public static void sendDatagramPacket(DatagramSocket sock , byte[]  buf, String toIp, int port){					
    	try {
    		sendDatagramPacket(sock,buf,InetAddress.getByName(toIp),port);
		} catch (UnknownHostException e) {}
    }
    
    /**
     * For IPv6 the packet is first sent as addressed, then once more for each link-local local
     * address with that address's scope id; IPv4 packets are sent only once.
     */
    public static void sendDatagramPacket(DatagramSocket sock , byte[] buf ,InetAddress to , int port){
    	
    	DatagramPacket p;    	
    	if(to instanceof Inet6Address){
    		try{
    		  p = new DatagramPacket(buf, buf.length, to, port);
        	  sock.send(p);
    		}catch(Exception ex){
    			ex.printStackTrace();
    		}		
    		try{    	
    			Enumeration interfaces, inf;
    			NetworkInterface net;
    			InetAddress addr;
    			boolean skip = false;
    			    	    	
    			interfaces = NetworkInterface.getNetworkInterfaces();
    			while (interfaces.hasMoreElements()) {
    				net = (NetworkInterface) interfaces.nextElement();
    				inf = net.getInetAddresses();    		
    				while (inf.hasMoreElements()) {
    					addr = (InetAddress) inf.nextElement();    					
    					if (addr.isLoopbackAddress() || addr.isMulticastAddress()) {
    						skip = false;
    						continue;
    					}    					
    					for (int j = 0; j < skipInterface.length; j++){
    						if (net.getDisplayName().compareTo(skipInterface[j]) == 0){
    							skip = true; 
    							break;
    						}
    					}    							
    					if (!skip && addr instanceof Inet6Address) {
    						Inet6Address v6Addr = (Inet6Address) addr;    						
    						if (v6Addr.isLinkLocalAddress()){    							
    							 try{
    								// For a target "fe80::1" and a local scope id of 3, the packet
    								// goes to "fe80::1%3".
    								InetAddress newAddr = InetAddress.getByName(to.getHostAddress() +"%"+v6Addr.getScopeId()); 
    								p = new DatagramPacket(buf, buf.length, newAddr, port);
    								sock.send(p);
    							 }catch(Exception ex){
    								 ex.printStackTrace();
    							 }
    						}
    					}    		
    					// skip is cleared after every address so that one skipped interface does
    					// not affect the next address.
    					skip = false;
    				}
    			}    			
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}else
    		try {
    				p = new DatagramPacket(buf, buf.length, to, port);
    				sock.send(p);
    		} catch (Exception ex) {
    				ex.printStackTrace();
    		}
    }
	
	
	public static Inet6Address chkInterface(byte[] addr,int port,int timeout){
		try {
			return chkInterface(InetAddress.getByAddress(addr).getHostAddress(),port,timeout);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Inet6Address chkInterface(Inet6Address addr,int port,int timeout) {
		return chkInterface(addr.getHostAddress(), port, timeout);		
	}
	
	/**
	 * check which NetworkInterface is able to reach the server IP
	 * 
	 * @param IPv6IP
	 *            server IP
	 * @return Inet6Address which is able to connect to server IP
	 */
	public static synchronized Inet6Address chkInterface(String IPv6IP ,int port,int timeout) {
		// Synchronized because every call shares the static result and counter fields; address is
		// cleared first so that an earlier result cannot leak into this call.
		address = null;
		try {
			Enumeration interfaces, inf;
			NetworkInterface net;
			InetAddress addr;
			boolean skip = false;
			int started = 0;
			ThreadGroup group = new ThreadGroup("chkInterface");
			finished = 0;
			currentGroup = group;
			interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				net = (NetworkInterface) interfaces.nextElement();
				inf = net.getInetAddresses();
				while (inf.hasMoreElements()) {
					addr = (InetAddress) inf.nextElement();
					if (addr.isLoopbackAddress() || addr.isMulticastAddress()) {
						skip = false;
						continue;
					}
					for (int j = 0; j < skipInterface.length; j++)
						if (net.getDisplayName().compareTo(skipInterface[j]) == 0) {
							skip = true;
							break;
						}
					if (!skip && addr instanceof Inet6Address) {
						// The thread starts itself in its constructor, so started counts threads
						// that are already running.
						new chkConnectThrd(net, group, (Inet6Address) addr,IPv6IP,port,timeout);
						started++;
					}
					skip = false;
				}
			}					
			synchronized(group){
				try{
					// The loop ends when one thread has succeeded or every started thread has
					// reported. The loop form re-checks after each notifyAll, and threads that
					// ended before this wait are already counted in finished.
					while(address == null && finished < started)
						group.wait();
				}catch(InterruptedException ie){
					ie.printStackTrace();
				}	
				// After this, threads of this group that are still running no longer change
				// address or finished.
				currentGroup = null;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when no address connected, or when no candidate address existed.
		return address;		
	}

	
	static class chkConnectThrd extends Thread{
		NetworkInterface net;
		ThreadGroup group;		
		Inet6Address addr;
		String IP;
		int port,timeout;
		chkConnectThrd(NetworkInterface net, ThreadGroup group, Inet6Address addr,String IP,int port,int timeout){
			super(group,"chkConnectThrd "+ IP);
			this.net = net;
			this.group = group;
			this.addr = addr;
			this.IP = IP;
			this.port = port;
			this.timeout = timeout;
			start();
		}
		
		public void run(){
			Socket sock ;
			Inet6Address netV6 = addr;
			InetSocketAddress sockAddr;
			try{
				
				sock = new Socket();				
				if (netV6.isLinkLocalAddress()) {
					// A link-local local address needs its scope id on the target so that the
					// connect leaves through that interface.
					sockAddr = new InetSocketAddress(IP+ "%"+ netV6.getScopeId(), port);
				}else{				
					sockAddr = new InetSocketAddress(IP, port);
				}
				// A refused or timed-out connect throws IOException, which ends the attempt
				// without a result.
				sock.connect(sockAddr, timeout);										
				sock.close();
				
				synchronized(group){
					// Only the first success of the current probe is kept.
					if(address == null && currentGroup == group)
						address = addr;
				}
				System.out.println(addr.getHostAddress() + " can reach "+ sockAddr.getAddress().getHostAddress());
				return;
				}catch(IOException e1){										
				}finally{
					// This finally block also runs after the return on success, so each thread
					// reports exactly once and wakes the waiting caller.
					synchronized(group){
						if(currentGroup == group)
							finished++;
						group.notifyAll();
					}
				}
		}
	}
}
