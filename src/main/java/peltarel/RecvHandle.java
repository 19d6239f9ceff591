package peltarel;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.Socket;

import peltarel.data.DataServer;
import xdr.Data;

/**
 * Receive loop of one DataServer connection: hands every message to the DataServer
 * and reports the end of the socket.
 */
public class RecvHandle extends Thread {
	DataServer server;
	Socket sock;

	public RecvHandle(DataServer server, Socket sock) {
		super("RecvHandle " + server);
		setDaemon(true);
		this.server = server;
		this.sock = sock;
	}

	public void run() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(sock.getInputStream()));
			while (true)
				server.received(Data.recv(in));
		} catch (Exception e) {
			// EOF, closed socket or a bad message: the connection is over
		}
		server.broken(sock);
	}
}
