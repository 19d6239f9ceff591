package wellano;

import java.io.IOException;
import java.io.OutputStream;

import ndmp.data.Schedule;
import xdr.Data;

/**
 * The writer of one session: numbers and writes its replies and the server -> client
 * notifications (NDMP requests that get no reply), one message at a time.
 */
public class IftNotifier {
	OutputStream out;
	int sequence;

	IftNotifier(OutputStream out) {
		this.out = out;
	}

	synchronized void send(int type, int message, int replySeq, int error, Data.XdrOut body) throws IOException {
		Data.send(out, ++sequence, type, message, replySeq, error, body);
	}

	public void IFT_NOTIFY_EVENT(long index) throws IOException {
		send(Data.NDMP_MESSAGE_REQUEST, Data.IFT_NOTIFY_EVENT, 0, 0, new Data.XdrOut().putLong(index));
	}

	public void IFT_NOTIFY_SCHEDULE(Schedule schedule) throws IOException {
		send(Data.NDMP_MESSAGE_REQUEST, Data.IFT_NOTIFY_SCHEDULE, 0, 0, new Data.XdrOut().putSchedule(schedule));
	}
}
