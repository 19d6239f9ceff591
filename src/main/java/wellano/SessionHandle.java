package wellano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import xdr.Data;

/**
 * One GUI connection: reads its requests, answers them, ends on CONNECT_CLOSE or EOF.
 * No NDMP_NOTIFY_CONNECTED is sent and no NDMP_CONNECT_OPEN is needed (the GUI sends none).
 */
public class SessionHandle implements Runnable {
	static Logger log = Logger.getLogger("ndmp_log");
	// the only accepted login (TEXT auth), as the GUI sends it (DummyDevice.java:452)
	static final String AUTH_ID = "root", AUTH_PWD = "<ndmp-password>";
	static final int PAGE = 10;	// schedules per IFT_SCHEDULE_GETALL reply
	public IftNotifier ift;
	Server server;
	Socket sock;
	DataInputStream in;
	boolean auth;

	public SessionHandle(Server server, Socket sock) throws IOException {
		this.server = server;
		this.sock = sock;
		in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
		ift = new IftNotifier(new BufferedOutputStream(sock.getOutputStream()));
	}

	public void sessionExit() {
		try {
			sock.close();
		} catch (IOException e) {
		}
		server.sessions.remove(this);
	}

	public void run() {
		try {
			while (true) {
				Data.XdrIn m = Data.recv(in);
				if (m.message_type != Data.NDMP_MESSAGE_REQUEST)
					continue;
				if (m.message == Data.NDMP_CONNECT_CLOSE)
					break;
				Data.XdrOut r = new Data.XdrOut();
				int err;
				try {
					err = handle(m, r);
				} catch (Exception e) {
					log.debug("", e);
					err = Data.NDMP_UNDEFINED_ERR;
				}
				ift.send(Data.NDMP_MESSAGE_REPLY, m.message, m.sequence, err,
						err == Data.NDMP_NO_ERR ? r : null);
			}
		} catch (Exception e) {
			log.debug("session " + sock.getRemoteSocketAddress() + " ended: " + e);
		}
		sessionExit();
	}

	/** answers one request into r, returns the ndmp_error of the reply */
	int handle(Data.XdrIn m, Data.XdrOut r) throws Exception {
		switch (m.message) {
		case Data.NDMP_CONNECT_CLIENT_AUTH:
			auth = m.getInt() == Data.NDMP_AUTH_TEXT && AUTH_ID.equals(m.getString())
					&& AUTH_PWD.equals(m.getString());
			return auth ? Data.NDMP_NO_ERR : Data.NDMP_NOT_AUTHORIZED_ERR;
		}
		if (!auth)
			return Data.NDMP_NOT_AUTHORIZED_ERR;
		ScheduleThread st = server.scheduleThread;
		switch (m.message) {
		case Data.IFT_SCHEDULE_GETALL:
			if (st == null)
				return Data.NDMP_ILLEGAL_STATE_ERR;	// server still starting
			ArrayList all = st.getSchedules();
			int from = Math.min(m.getInt(), all.size());
			r.putInt(all.size()).putSchedules(all.subList(from, Math.min(from + PAGE, all.size())));
			return Data.NDMP_NO_ERR;
		case Data.IFT_SCHEDULE_ADD:
			if (st == null)
				return Data.NDMP_ILLEGAL_STATE_ERR;
			st.addSchedules(m.getSchedules());
			return Data.NDMP_NO_ERR;
		case Data.IFT_SCHEDULE_DEL:
			if (st == null)
				return Data.NDMP_ILLEGAL_STATE_ERR;
			st.delSchedules(m.getSchedules());
			return Data.NDMP_NO_ERR;
		case Data.IFT_GET_EVENT:
			// event index = position in the log (renumbered on removal), so start serves both
			r.putEvents(server.evtMgr.getEvents(m.getInt(), m.getInt()));
			return Data.NDMP_NO_ERR;
		case Data.NDMP_CONFIG_GET_SERVER_INFO:
			r.putString("").putString("Ndmp server").putString(Server.VER_MAJOR + "." + Server.VER_MINOR + "." + Server.VER_ENG);
			r.putInts(new int[] {Data.NDMP_AUTH_TEXT});
			return Data.NDMP_NO_ERR;
		case Data.NDMP_CONFIG_GET_HOST_INFO:
			r.putString(InetAddress.getLocalHost().getHostName()).putString(System.getProperty("os.name"));
			r.putString(System.getProperty("os.version")).putString("");
			return Data.NDMP_NO_ERR;
		case Data.NDMP_CONFIG_GET_CONNECTION_TYPE:
			r.putInts(new int[] {Data.NDMP_ADDR_TCP});
			return Data.NDMP_NO_ERR;
		case Data.NDMP_CONFIG_GET_TAPE_INFO:
			// tapes would be found through the ndmpscsi library (Server.loadLib), which declares no call here
			r.putInt(0);
			return Data.NDMP_NO_ERR;
		case Data.IFT_REMOVE_EVENT:
			server.evtMgr.removeEvents(m.getLong());
			server.issueNewEvent(-1);	// indexes changed: every GUI reloads the log
			return Data.NDMP_NO_ERR;
		}
		return Data.NDMP_NOT_SUPPORTED_ERR;
	}
}
