package xdr;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ndmp.data.AuthData;
import ndmp.data.DeviceCapability;
import ndmp.data.DeviceInfo;
import ndmp.data.Rule;
import ndmp.data.Schedule;
import ndmp.data.nEvent;

/**
 * Messages between the GUI (peltarel.data.DataServer) and wellano.Server, NDMP style:
 * each message is one Sun-RPC record (4-byte mark, top bit = last fragment) holding
 * ndmp_header {sequence, time_stamp, message_type, message, reply_sequence, error}
 * and the XDR body (big-endian, 4-byte aligned). Each side numbers its own messages from 1;
 * a reply carries the request's sequence in reply_sequence and its result in header.error.
 */
public class Data {
	public static final int NDMP_MESSAGE_REQUEST = 0, NDMP_MESSAGE_REPLY = 1;

	// message codes; IFT_* in the NDMP vendor range 0xF000-0xFEFF
	public static final int NDMP_CONNECT_CLIENT_AUTH = 0x901;	// {int auth_type; string id; string password}
	public static final int NDMP_CONNECT_CLOSE = 0x902;		// no body, no reply
	public static final int NDMP_CONFIG_GET_HOST_INFO = 0x100;	// -> {string hostname, os_type, os_vers, hostid}
	public static final int NDMP_CONFIG_GET_CONNECTION_TYPE = 0x102;	// -> {int addr_types<>}
	public static final int NDMP_CONFIG_GET_TAPE_INFO = 0x106;	// -> {DeviceInfo<>}
	public static final int NDMP_CONFIG_GET_SERVER_INFO = 0x108;	// -> {string vendor_name, product_name, revision_number; int auth_type<>}
	public static final int IFT_SCHEDULE_GETALL = 0xF000;		// {int start} -> {int total_count; Schedule<>}
	public static final int IFT_SCHEDULE_ADD = 0xF001;		// {Schedule<>}
	public static final int IFT_SCHEDULE_DEL = 0xF002;		// {Schedule<>}
	public static final int IFT_GET_EVENT = 0xF003;			// {int start; int count} -> {nEvent<>}
	public static final int IFT_REMOVE_EVENT = 0xF004;		// {hyper index}
	public static final int IFT_NOTIFY_EVENT = 0xF005;		// server -> client {hyper index}, no reply
	public static final int IFT_NOTIFY_SCHEDULE = 0xF006;		// server -> client {Schedule}, no reply

	public static final int NDMP_AUTH_TEXT = 1;
	public static final int NDMP_ADDR_TCP = 1;
	// ndmp_error values used
	public static final int NDMP_NO_ERR = 0, NDMP_NOT_SUPPORTED_ERR = 1, NDMP_NOT_AUTHORIZED_ERR = 4,
		NDMP_ILLEGAL_STATE_ERR = 19, NDMP_UNDEFINED_ERR = 20;

	static final Charset UTF8 = Charset.forName("UTF-8");
	static final byte[] PAD = new byte[3];
	static final int MAX_RECORD = 1 << 20;	// the longest record read; a message is a few KB

	/** local pseudo notification: the link to the server broke */
	public static class IFT_CONNECT_BROKEN_REQUEST {
	}

	/** a new event at index (= its position); -1: reload the whole log */
	public static class IFT_NOTIFY_EVENT_REQUEST {
		public long index;
	}

	public static class IFT_NOTIFY_SCHEDULE_REQUEST {
		public Schedule schedule;
	}

	public static class NDMP_CONFIG_GET_HOST_INFO_REPLY {
		public String hostname, os_type, os_vers, hostid;
	}

	public static class NDMP_CONFIG_GET_SERVER_INFO_REPLY {
		public String vendor_name, product_name, revision_number;
		public int[] auth_type;
	}

	public static class IFT_SCHEDULE_GETALL_REPLY {
		public int return_count;
		public int total_count;
	}

	/** writes one message; writers of the same stream are serialised on it */
	public static void send(OutputStream os, int sequence, int type, int message, int replySeq, int error,
			XdrOut body) throws IOException {
		XdrOut m = new XdrOut();
		m.putInt(0x80000000 | (24 + (body == null ? 0 : body.size()))).putInt(sequence);
		m.putInt((int) (System.currentTimeMillis() / 1000)).putInt(type).putInt(message);
		m.putInt(replySeq).putInt(error);
		if (body != null)
			body.writeTo(m);
		synchronized (os) {
			m.writeTo(os);
			os.flush();
		}
	}

	/** reads one message (all fragments of its record); the header is read, the body follows */
	public static XdrIn recv(DataInputStream is) throws IOException, XdrException {
		XdrOut rec = new XdrOut();
		int mark;
		do {
			mark = is.readInt();
			if ((mark & 0x7fffffff) > MAX_RECORD - rec.size())
				throw new XdrException("record longer than " + MAX_RECORD + " bytes");
			byte[] b = new byte[mark & 0x7fffffff];
			is.readFully(b);
			rec.write(b, 0, b.length);
		} while (mark >= 0);
		return new XdrIn(rec.toByteArray());
	}

	/** XDR encoder */
	public static class XdrOut extends ByteArrayOutputStream {
		public XdrOut putInt(int v) {
			write(v >>> 24);
			write(v >>> 16);
			write(v >>> 8);
			write(v);
			return this;
		}

		public XdrOut putLong(long v) {
			return putInt((int) (v >>> 32)).putInt((int) v);
		}

		public XdrOut putString(String s) {
			byte[] b = (s == null ? "" : s).getBytes(UTF8);
			putInt(b.length);
			write(b, 0, b.length);
			write(PAD, 0, -b.length & 3);
			return this;
		}

		public XdrOut putInts(int[] v) {
			putInt(v.length);
			for (int i = 0; i < v.length; i++)
				putInt(v[i]);
			return this;
		}

		public XdrOut putSchedule(Schedule s) {
			putLong(s.uid).putLong(s.group).putString(s.bu_type).putInt(s.status);
			putLong(s.last_time).putLong(s.next_time).putInt(s.rules.size());
			for (Iterator i = s.rules.iterator(); i.hasNext();) {
				Rule r = (Rule) i.next();
				putString(r.name).putInt(r.type).putInt(r.period).putInt(r.every_time);
				putLong(r.interval_from_time).putLong(r.interval_to_time).putLong(r.on_time);
			}
			putInt(s.targetAuth == null ? 0 : 1);	// AuthData targetAuth<1>
			if (s.targetAuth != null)
				putString(s.targetAuth.id).putString(s.targetAuth.pwd);
			putInt(s.tasks.size());
			for (Iterator i = s.tasks.iterator(); i.hasNext();)
				putString((String) i.next());
			return this;
		}

		public XdrOut putSchedules(List l) {
			putInt(l.size());
			for (Iterator i = l.iterator(); i.hasNext();)
				putSchedule((Schedule) i.next());
			return this;
		}

		public XdrOut putEvents(List l) {
			putInt(l.size());
			for (Iterator i = l.iterator(); i.hasNext();) {
				nEvent e = (nEvent) i.next();
				putLong(e.index).putInt(e.type).putLong(e.time).putString(e.msg);
			}
			return this;
		}
	}

	/** XDR decoder of one received message */
	public static class XdrIn extends ByteArrayInputStream {
		public int sequence, time_stamp, message_type, message, reply_sequence, error;

		public XdrIn(byte[] b) throws XdrException {
			super(b);
			sequence = getInt();
			time_stamp = getInt();
			message_type = getInt();
			message = getInt();
			reply_sequence = getInt();
			error = getInt();
		}

		void need(int n) throws XdrException {
			if (n < 0 || count - pos < n)
				throw new XdrException("XDR: message too short");
		}

		public int getInt() throws XdrException {
			need(4);
			return (read() << 24) | (read() << 16) | (read() << 8) | read();
		}

		public long getLong() throws XdrException {
			return ((long) getInt() << 32) | (getInt() & 0xffffffffL);
		}

		public String getString() throws XdrException {
			int n = getInt();
			need(n);
			String s = new String(buf, pos, n, UTF8);
			skip((n + 3) & ~3);
			return s;
		}

		public int[] getInts() throws XdrException {
			int n = getInt();
			need(n * 4);
			int[] v = new int[n];
			for (int i = 0; i < n; i++)
				v[i] = getInt();
			return v;
		}

		/** ndmp_device_info<>: {string model; {string device; int attr; {string name, value}<> capability}<> caplist} */
		public DeviceInfo[] getDeviceInfos() throws XdrException {
			DeviceInfo[] l = new DeviceInfo[getInt()];
			for (int i = 0; i < l.length; i++) {
				l[i] = new DeviceInfo();
				getString();	// model
				l[i].caplist = new DeviceCapability[getInt()];
				for (int j = 0; j < l[i].caplist.length; j++) {
					l[i].caplist[j] = new DeviceCapability();
					l[i].caplist[j].device = getString();
					getInt();
					for (int n = getInt(); n > 0; n--) {
						getString();
						getString();
					}
				}
			}
			return l;
		}

		public Schedule getSchedule() throws XdrException {
			long uid = getLong(), group = getLong();
			String bu_type = getString();
			int status = getInt();
			long last = getLong(), next = getLong();
			ArrayList rules = new ArrayList();
			for (int n = getInt(); n > 0; n--)
				rules.add(new Rule(getString(), getInt(), getInt(), getInt(), getLong(), getLong(), getLong()));
			AuthData auth = getInt() == 0 ? null : new AuthData(getString(), getString());
			Schedule s = new Schedule(rules, "", "", "", bu_type, null, null, auth, false);
			s.uid = uid;
			s.group = group;
			s.status = status;
			s.last_time = last;
			s.next_time = next;
			for (int n = getInt(); n > 0; n--)
				s.tasks.add(getString());
			return s;
		}

		public ArrayList getSchedules() throws XdrException {
			ArrayList l = new ArrayList();
			for (int n = getInt(); n > 0; n--)
				l.add(getSchedule());
			return l;
		}

		public ArrayList getEvents() throws XdrException {
			ArrayList l = new ArrayList();
			for (int n = getInt(); n > 0; n--) {
				nEvent e = new nEvent();
				e.index = getLong();
				e.type = getInt();
				e.time = getLong();
				e.msg = getString();
				l.add(e);
			}
			return l;
		}
	}
}
