package peltarel.data;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

import ndmp.data.DeviceInfo;
import peltarel.RecvHandle;
import tool.Tool;
import xdr.Data;
import xdr.XdrException;

/**
 * Client of one schedule server (wellano.Server, TCP 59683). Calls may come from several
 * threads; replies are matched by reply_sequence. Notifications go to the observers
 * (Data.IFT_NOTIFY_*_REQUEST, Data.IFT_CONNECT_BROKEN_REQUEST).
 */
public class DataServer extends Observable {
	public static final int PORT = 59683;
	public DeviceInfo[] tape_devices;
	String host;
	Socket sock;		// null while not connected
	OutputStream out;
	int timeout;		// ms
	int sequence;
	HashMap replies = new HashMap();	// sequence -> reply (null while waiting)

	public DataServer(String host) {
		this.host = host;
	}

	/**
	 * n = seconds to wait for the connection and then for each reply (the GUI passes 7).
	 * No NDMP_CONNECT_OPEN is sent. Closes the previous connection if any.
	 */
	public synchronized void connect(int n) throws XdrException {
		NDMP_CONNECT_CLOSE();
		timeout = n * 1000;
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, PORT), timeout);
			out = new BufferedOutputStream(s.getOutputStream());
			sock = s;
		} catch (IOException e) {
			throw new XdrException(e);
		}
		new RecvHandle(this, sock).start();
	}

	public void NDMP_CONNECT_CLIENT_AUTH(int authType, String id, String pwd) throws XdrException {
		call(Data.NDMP_CONNECT_CLIENT_AUTH, new Data.XdrOut().putInt(authType).putString(id).putString(pwd));
	}

	public void NDMP_CONNECT_CLOSE() {
		Socket s;
		OutputStream o;
		int seq;
		synchronized (this) {
			s = sock;
			o = out;
			seq = ++sequence;
			sock = null;
			notifyAll();
		}
		if (s == null)
			return;
		try {
			Data.send(o, seq, Data.NDMP_MESSAGE_REQUEST, Data.NDMP_CONNECT_CLOSE, 0, 0, null);
		} catch (IOException e) {
			Tool.printDebugMsg(e);
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	public Data.NDMP_CONFIG_GET_SERVER_INFO_REPLY NDMP_CONFIG_GET_SERVER_INFO() throws XdrException {
		Data.XdrIn r = call(Data.NDMP_CONFIG_GET_SERVER_INFO, null);
		Data.NDMP_CONFIG_GET_SERVER_INFO_REPLY rep = new Data.NDMP_CONFIG_GET_SERVER_INFO_REPLY();
		rep.vendor_name = r.getString();
		rep.product_name = r.getString();
		rep.revision_number = r.getString();
		rep.auth_type = r.getInts();
		return rep;
	}

	public Data.NDMP_CONFIG_GET_HOST_INFO_REPLY NDMP_CONFIG_GET_HOST_INFO() throws XdrException {
		Data.XdrIn r = call(Data.NDMP_CONFIG_GET_HOST_INFO, null);
		Data.NDMP_CONFIG_GET_HOST_INFO_REPLY rep = new Data.NDMP_CONFIG_GET_HOST_INFO_REPLY();
		rep.hostname = r.getString();
		rep.os_type = r.getString();
		rep.os_vers = r.getString();
		rep.hostid = r.getString();
		return rep;
	}

	/** the address types (Data.NDMP_ADDR_*) the server can connect by */
	public int[] NDMP_CONFIG_GET_CONNECTION_TYPE() throws XdrException {
		return call(Data.NDMP_CONFIG_GET_CONNECTION_TYPE, null).getInts();
	}

	/** sets tape_devices */
	public void NDMP_CONFIG_GET_TAPE_INFO() throws XdrException {
		tape_devices = call(Data.NDMP_CONFIG_GET_TAPE_INFO, null).getDeviceInfos();
	}

	/** fills out with a page of schedules from start */
	public Object IFT_SCHEDULE_GETALL(int start, ArrayList out) throws XdrException {
		Data.XdrIn r = call(Data.IFT_SCHEDULE_GETALL, new Data.XdrOut().putInt(start));
		Data.IFT_SCHEDULE_GETALL_REPLY rep = new Data.IFT_SCHEDULE_GETALL_REPLY();
		rep.total_count = r.getInt();
		ArrayList l = r.getSchedules();
		rep.return_count = l.size();
		out.addAll(l);
		return rep;
	}

	/** adds the schedules, replacing those with the same uid */
	public void IFT_SCHEDULE_ADD(ArrayList schedules) throws XdrException {
		call(Data.IFT_SCHEDULE_ADD, new Data.XdrOut().putSchedules(schedules));
	}

	public void IFT_SCHEDULE_DEL(ArrayList schedules) throws XdrException {
		call(Data.IFT_SCHEDULE_DEL, new Data.XdrOut().putSchedules(schedules));
	}

	/** fills out with up to count events from position start (event index = position) */
	public void IFT_GET_EVENT(int start, int count, ArrayList out) throws XdrException {
		out.addAll(call(Data.IFT_GET_EVENT, new Data.XdrOut().putInt(start).putInt(count)).getEvents());
	}

	/** removes the events with index <= index */
	public void IFT_REMOVE_EVENT(int index) throws XdrException {
		call(Data.IFT_REMOVE_EVENT, new Data.XdrOut().putLong(index));
	}

	/** sends a request and waits for its reply; an error reply or a broken link throws */
	Data.XdrIn call(int message, Data.XdrOut body) throws XdrException {
		Socket s;
		OutputStream o;
		Integer seq;
		synchronized (this) {
			s = sock;
			o = out;
			if (s == null)
				throw new XdrException("not connected to " + host);
			seq = Integer.valueOf(++sequence);
			replies.put(seq, null);
		}
		try {
			Data.send(o, seq.intValue(), Data.NDMP_MESSAGE_REQUEST, message, 0, 0, body);
			Data.XdrIn r;
			synchronized (this) {
				long end = System.currentTimeMillis() + timeout;
				while ((r = (Data.XdrIn) replies.get(seq)) == null) {
					long left = end - System.currentTimeMillis();
					if (sock != s)
						throw new XdrException("connection to " + host + " broken");
					if (left <= 0)
						throw new XdrException("no reply from " + host);
					wait(left);
				}
			}
			if (r.error != Data.NDMP_NO_ERR)
				throw new XdrException("message 0x" + Integer.toHexString(message) + " refused, error " + r.error);
			return r;
		} catch (IOException e) {
			throw new XdrException(e);
		} catch (InterruptedException e) {
			throw new XdrException(e);
		} finally {
			synchronized (this) {
				replies.remove(seq);
			}
		}
	}

	/**
	 * RecvHandle: a message arrived. Notifications are delivered on the receive thread:
	 * the only observer (ScheduleAgentPane.update) just queues them for its own thread.
	 */
	public void received(Data.XdrIn m) throws XdrException {
		if (m.message_type == Data.NDMP_MESSAGE_REPLY) {
			synchronized (this) {
				Integer k = Integer.valueOf(m.reply_sequence);
				if (replies.containsKey(k)) {
					replies.put(k, m);
					notifyAll();
				}
			}
			return;
		}
		Object req = null;
		if (m.message == Data.IFT_NOTIFY_EVENT) {
			Data.IFT_NOTIFY_EVENT_REQUEST e = new Data.IFT_NOTIFY_EVENT_REQUEST();
			e.index = m.getLong();
			req = e;
		} else if (m.message == Data.IFT_NOTIFY_SCHEDULE) {
			Data.IFT_NOTIFY_SCHEDULE_REQUEST e = new Data.IFT_NOTIFY_SCHEDULE_REQUEST();
			e.schedule = m.getSchedule();
			req = e;
		}
		if (req != null) {
			setChanged();
			notifyObservers(req);
		}
	}

	/**
	 * RecvHandle: socket s ended. Unless it was closed or replaced on purpose, the waiting
	 * calls fail and the observers get one IFT_CONNECT_BROKEN_REQUEST.
	 */
	public void broken(Socket s) {
		synchronized (this) {
			if (s != sock)
				return;
			sock = null;
			notifyAll();
		}
		try {
			s.close();
		} catch (IOException e) {
		}
		setChanged();
		notifyObservers(new Data.IFT_CONNECT_BROKEN_REQUEST());
	}

	public String toString() {
		return host;
	}
}
