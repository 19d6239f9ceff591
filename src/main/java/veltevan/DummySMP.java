/*
 * Wraps a data-service SMP object for the UI: it mirrors the pair's ids and times into the owning
 * device's two table models, and drives split-off, sync and copy requests. The constructor
 * registers the wrapper in dummyDevice.SMPs under its hex uid and fills the rows through
 * initModels; update re-reads the SMP from the device and runs initModels again. setOp is the
 * shared path for split-off and copy. When the agent is inband, setOp locks the source host LUN
 * around the request and shows an error dialog for some snapshot failures. getStatusString builds
 * the status cell text from the schedule and the sync flags.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SMP;
import jalterix.snapshot.SnapshotCmd;
import jalterix.snapshot.SnapshotException;

import java.awt.Color;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;

import ndmp.data.Rule;
import ndmp.data.Schedule;

import tool.Tool;

public class DummySMP {

	DummyDevice dummyDevice;
	/**
	 * When true, update() returns at once without refreshing from the device.
	 */
	boolean dummyMode;

	public SMP realSMP;
	/**
	 * Set to true just before the real delete, and back to false only if that delete throws; after
	 * a successful delete it stays true.
	 */
	public boolean deleting = false;
	/**
	 * Operation codes that setOp understands; splitOff passes the literal 1, which equals
	 * TYPE_OP_SPLIT_OFF.
	 */
	public static final int TYPE_OP_SPLIT_OFF = 1;
	public static final int TYPE_OP_SYNC_SPLIT_OFF = 2;

	public static final int STATUS_OK = 0;
	public static final int STATUS_SRC_SMS_TOO_LARGE = 1;
	public static final int STATUS_ROLLBACK_IN_PROGRESS = 2;

	/**
	 * Pattern for the scheduled start time in getStatusString; the English locale keeps day and
	 * month names English whatever the default locale is.
	 */
	SimpleDateFormat DATE_FMT = new SimpleDateFormat(
			"EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

	public static DummySMP create(Object srcObj, DummySMS destSMS,
			DummyDevice dummyDevice) throws AgentException, EIException,
			Exception {
		// Stays -1 when srcObj is neither a DummySMS nor a DummyBAT, and is passed to
		// createAndGetSMP as it is.
		long srcSMSUid = -1;
		if (srcObj instanceof DummySMS)
			srcSMSUid = ((DummySMS) srcObj).realSMS.getSMSUid();
		else if (srcObj instanceof DummyBAT)
			srcSMSUid = ((DummyBAT) srcObj).realBAT.getBATUid();
		DummySMP ret = new DummySMP(dummyDevice, dummyDevice.realDevice
				.createAndGetSMP(srcSMSUid, destSMS.realSMS.getSMSUid()));
		// Refreshes the destination wrapper once the pair exists, so its own view reflects the new
		// pairing.
		destSMS.update();
		return ret;
	}

	public DummySMP(DummyDevice dummyDevice, SMP realSMP) throws AgentException,
			EIException {
		this.dummyDevice = dummyDevice;
		this.realSMP = realSMP;
		// Table rows are written before the wrapper goes into the SMPs map, keyed by the uid in
		// hex.
		initModels();
		dummyDevice.SMPs.put(Long.toHexString(this.realSMP.getSMPUid()), this);
	}

	/**
	 * Rows in both tables share one layout: columns 0 and 1 hold the wrapper, 2 a color, 3 the SMP
	 * id string, 4 and 5 the source and destination ids, and 6 to 9 the create, split,
	 * sync-commence and sync-complete times.
	 */
	public void initModels() {
		int i, j;
		String rowSMSId;

		Tool.printDebugMsg("initModels realSMP:"
				+ Long.toHexString(realSMP.getSMPUid()) + ",src"
				+ Long.toHexString(realSMP.getSrcSMSUid()) + ",target"
				+ Long.toHexString(realSMP.getDstSMSUid()) + ",disableUpdate:"
				+ realSMP.disableUpdateTracking());

		// Finds the row whose column 3 equals this SMP's id; on a match only columns 1, 2 and 4 to
		// 9 are rewritten, and column 0 is left as it was.
		for (i = 0; i < dummyDevice.tabmodSMP.getRowCount(); i++) {
			rowSMSId = (String) dummyDevice.tabmodSMP.getValueAt(i, 3);
			if (!rowSMSId.equals(realSMP.getSMPIdString())) {
				continue;
			} else {
				dummyDevice.tabmodSMP.setValueAt(this, i, 1);
				dummyDevice.tabmodSMP.setValueAt(new Color(0, 0, 255), i, 2);
				dummyDevice.tabmodSMP.setValueAt(realSMP.getSrcSMSIdString(),
						i, 4);
				dummyDevice.tabmodSMP.setValueAt(realSMP.getDstSMSIdString(),
						i, 5);
				dummyDevice.tabmodSMP.setValueAt(realSMP.getCreateTime(), i, 6);
				dummyDevice.tabmodSMP.setValueAt(realSMP.getSplitTime(), i, 7);
				dummyDevice.tabmodSMP.setValueAt(realSMP.getSyncCommenceTime(),
						i, 8);
				dummyDevice.tabmodSMP.setValueAt(realSMP.getSyncCompleteTime(),
						i, 9);
				break;
			}
		}

		// The loop leaves i equal to the row count only when no row matched; with 3 rows and no
		// match, i is 3 and insertRow(3, ...) appends the row.
		if (i == dummyDevice.tabmodSMP.getRowCount()) {
			Vector rowData = new Vector();
			rowData.addElement(this);
			rowData.addElement(this);
			rowData.addElement(new Color(0, 0, 255));
			rowData.addElement(realSMP.getSMPIdString());
			rowData.addElement(realSMP.getSrcSMSIdString());
			rowData.addElement(realSMP.getDstSMSIdString());
			rowData.addElement(realSMP.getCreateTime());
			rowData.addElement(realSMP.getSplitTime());
			rowData.addElement(realSMP.getSyncCommenceTime());
			rowData.addElement(realSMP.getSyncCompleteTime());
			dummyDevice.tabmodSMP.insertRow(i, rowData);
		}

		// The volume-mirror table keeps only pairs with update tracking enabled and both ends
		// present.
		for (j = 0; j < dummyDevice.tabmodVolMirror.getRowCount(); j++) {
			rowSMSId = (String) dummyDevice.tabmodVolMirror.getValueAt(j, 3);
			if (rowSMSId.equals(realSMP.getSMPIdString())) {
				if (realSMP.disableUpdateTracking()
						|| realSMP.getDestSMS() == null
						|| realSMP.getSrcSMS() == null) {
					// A matching row that fails that test is removed and the scan goes on.
					dummyDevice.tabmodVolMirror.removeRow(j);
					continue;
				}

				dummyDevice.tabmodVolMirror.setValueAt(this, j, 1);
				dummyDevice.tabmodVolMirror.setValueAt(new Color(0, 0, 255), j,
						2);
				dummyDevice.tabmodVolMirror.setValueAt(
						realSMP.getSrcSMSIdString(), j, 4);
				dummyDevice.tabmodVolMirror.setValueAt(
						realSMP.getDstSMSIdString(), j, 5);
				dummyDevice.tabmodVolMirror.setValueAt(realSMP.getCreateTime(),
						j, 6);
				dummyDevice.tabmodVolMirror.setValueAt(realSMP.getSplitTime(),
						j, 7);
				dummyDevice.tabmodVolMirror.setValueAt(
						realSMP.getSyncCommenceTime(), j, 8);
				dummyDevice.tabmodVolMirror.setValueAt(
						realSMP.getSyncCompleteTime(), j, 9);
				break;
			}
		}

		if (j == dummyDevice.tabmodVolMirror.getRowCount()) {
			// No match was found; a pair that fails the same test gets no mirror row, so the
			// method returns here.
			if (realSMP.disableUpdateTracking() || realSMP.getDestSMS() == null
					|| realSMP.getSrcSMS() == null)
				return;

			Vector rowData = new Vector();
			rowData.addElement(this);
			rowData.addElement(this);
			rowData.addElement(new Color(0, 0, 255));
			rowData.addElement(realSMP.getSMPIdString());
			rowData.addElement(realSMP.getSrcSMSIdString());
			rowData.addElement(realSMP.getDstSMSIdString());
			rowData.addElement(realSMP.getCreateTime());
			rowData.addElement(realSMP.getSplitTime());
			rowData.addElement(realSMP.getSyncCommenceTime());
			rowData.addElement(realSMP.getSyncCompleteTime());
			dummyDevice.tabmodVolMirror.insertRow(j, rowData);
		}
	}

	public DummySMP update() throws AgentException, EIException, Exception {
		if (dummyMode)
			return this;
		// The device refreshes realSMP's data before the rows are rewritten from it.
		realSMP.device.refreshEIObjectData(realSMP);
		initModels();
		return this;
	}

	public void delMe() throws AgentException, EIException {
		int i;
		DummySMP dSMP;
		DummySMS srcSMS = null;
		srcSMS = dummyDevice.getSMS(realSMP.getSrcSMSUid());

		deleting = true;

		try {
			// Any AgentException or EIException clears the deleting flag and is rethrown, so the
			// table row stays when the delete fails.
			realSMP.delMe();
		} catch (AgentException e) {
			deleting = false;
			throw e;
		} catch (EIException e) {
			deleting = false;
			throw e;
		}

		// Removes the first SMP-table row whose column 0 equals this wrapper; this method does not
		// touch the volume-mirror table.
		for (i = 0; i < dummyDevice.tabmodSMP.getRowCount(); i++) {
			dSMP = (DummySMP) dummyDevice.tabmodSMP.getValueAt(i, 0);
			if (dSMP.equals(this)) {
				dummyDevice.tabmodSMP.removeRow(i);
				break;
			}
		}
	}

	public void splitOff() throws AgentException, EIException,
			SnapshotException, IOException {
		// The boolean result of setOp is not used here.
		setOp(1);
	}

	public void startSync(boolean enableInitCopy) throws AgentException,
			EIException {
		realSMP.startSync(enableInitCopy);
	}

	public void startCopy() throws AgentException, EIException,
			SnapshotException, IOException {
		getSrcSMS();
		getDestSMS();

		// A false result means setOp has already shown an error dialog; in that case no polling
		// happens.
		if (!setOp(DummySMP.TYPE_OP_SYNC_SPLIT_OFF))
			return;

		// Poll until the split time is set
		do {
			try {
				Thread.currentThread();
				Thread.sleep(500);
			} catch (Exception ex) {

			}
			realSMP.device.updateSMP(realSMP);
		} while (realSMP.getSplitTime() == 0);
	}

	/**
	 * @return false when it has shown why the source volume could not be flushed; nothing was done then
	 */
	public boolean setOp(int type) throws AgentException, EIException,
			SnapshotException, IOException {
		
		// Inband agents get the lock, run and unlock sequence; otherwise the request runs directly
		// in the else branch.
		if (dummyDevice.realDevice.getAgent().inband) {
			Agent agent = dummyDevice.realDevice.getAgent();
			SnapshotCmd snap_cmd = new SnapshotCmd(agent);

			byte[] retVol = null;
			DummySMS srcSMS = null;

			try {
				System.out.println("Flush source volume....");
				dummyDevice.mainFrame.m_freezeDlg
						.setMsg(dummyDevice.mainFrame
								.getProperty("SplitMirror_Msg_FlushSV"));

				srcSMS = dummyDevice.getSMS(realSMP.getSrcSMSUid());

				// The returned bytes must be handed back to unLockHostLunByBAS to release the
				// lock.
				retVol = snap_cmd.lockHostLunByBAS(realSMP.getSrcSMSUid(),
						srcSMS.realSMS.getLdLvId(),
						srcSMS.realSMS.getPartitionTag(), true);

				// The finally block unlocks even when splitOff or startCopy throws, and clears
				// retVol so the catch below does not unlock twice.
				try {
					if (type == DummySMP.TYPE_OP_SPLIT_OFF) {
						dummyDevice.mainFrame.m_freezeDlg
								.setMsg(dummyDevice.mainFrame
										.getProperty("SplitMirror_Msg_SplitOff"));
						realSMP.splitOff();
					} else if (type == DummySMP.TYPE_OP_SYNC_SPLIT_OFF) {
						dummyDevice.mainFrame.m_freezeDlg
								.setMsg(dummyDevice.mainFrame
										.getProperty("SplitMirror_Msg_StartCopy"));
						realSMP.startCopy();
					}
				} finally {
					if (retVol != null) {
						System.out.println("Unlock volume ...");
						snap_cmd.unLockHostLunByBAS(realSMP.getSrcSMSUid(),
								srcSMS.realSMS.getLdLvId(),
								srcSMS.realSMS.getPartitionTag(), retVol);
						retVol = null;
					}
				}
			} catch (IOException iEx) {
				// An IOException from the lock, the request or the unlock lands here, and the
				// request is run again without a lock.
				iEx.printStackTrace();

				if (type == DummySMP.TYPE_OP_SPLIT_OFF) {
					dummyDevice.mainFrame.m_freezeDlg
							.setMsg(dummyDevice.mainFrame
									.getProperty("SplitMirror_Msg_SplitOff"));
					realSMP.splitOff();
				}

				if (type == DummySMP.TYPE_OP_SYNC_SPLIT_OFF) {
					dummyDevice.mainFrame.m_freezeDlg
							.setMsg(dummyDevice.mainFrame
									.getProperty("SplitMirror_Msg_StartCopy"));
					realSMP.startCopy();
				}

				// retVol is non-null here when the unlock in the finally block threw before
				// clearing it.
				if (retVol != null) {
					System.out.println("Unlock volume ...");
					snap_cmd.unLockHostLunByBAS(realSMP.getSrcSMSUid(),
							srcSMS.realSMS.getLdLvId(),
							srcSMS.realSMS.getPartitionTag(), retVol);
				}
			} catch (SnapshotException sEx) {
				// Each of these four status values shows its own localized error dialog and
				// returns false; any other status is rethrown.
				if (sEx.status == 65534) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame
							.getProperty("configSnapshot_filterError"),
							dummyDevice.mainFrame
									.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (sEx.status == 65533) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame
							.getProperty("configSnapshot_flushFail"),
							dummyDevice.mainFrame
									.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (sEx.status == 65532) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame
							.getProperty("configSnapshot_fsLocked"),
							dummyDevice.mainFrame
									.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (sEx.status == 65531) {
					dummyDevice.mainFrame.msg.showMessageDialog(dummyDevice.mainFrame
							.getProperty("configSnapshot_flushTimeout"),
							dummyDevice.mainFrame
									.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else
					throw sEx;
			}
		} 
		else {
			if (type == DummySMP.TYPE_OP_SPLIT_OFF) {
				dummyDevice.mainFrame.m_freezeDlg
						.setMsg(dummyDevice.mainFrame
								.getProperty("SplitMirror_Msg_SplitOff"));
				realSMP.splitOff();
			} else if (type == DummySMP.TYPE_OP_SYNC_SPLIT_OFF) {
				dummyDevice.mainFrame.m_freezeDlg
						.setMsg(dummyDevice.mainFrame
								.getProperty("SplitMirror_Msg_StartCopy"));
				realSMP.startCopy();
			}
		}
		// Also reached when type matches neither operation code, and then nothing was requested.
		return true;
	}

	public DummySMS getSrcSMS() {
		return dummyDevice.getSMS(realSMP.getSrcSMSUid());
	}

	public DummySMS getDestSMS() {
		return dummyDevice.getSMS(realSMP.getDstSMSUid());
	}

	public boolean isScheduledVolCopy() {
		// True only while a volume-copy schedule exists for this SMP and sync is neither running,
		// paused nor complete.
		boolean hasJob = (dummyDevice.isSMPVolumeCopySchedule(realSMP
				.getSMPUid()) != null);
		boolean started = (realSMP.syncIsInProgress() || realSMP
				.syncIsPaused() || realSMP.syncComplete());
		return hasJob && (!started);
	}

	public boolean notInit() {
		// True when none of the complete, in-progress, paused or split flags is set.
		return (!realSMP.syncComplete() && !realSMP.syncIsInProgress()
				&& !realSMP.syncIsPaused() && !realSMP.isVolSplit());
	}

	public String getStatusString() {
		String ret = "";
		DummySMS sms = null;
		Schedule sch = null;
		// Checks are made in order: a schedule first, then the not-initialized state, then copy
		// mode, then mirror mode.
		if ((sch = dummyDevice.isSMPVolumeCopySchedule(realSMP.getSMPUid())) != null) {
			// Uses the first rule's on_time as epoch milliseconds, giving "<StartOn text>:
			// <formatted time>"; the schedule must have at least one rule.
			Rule rule = (Rule) sch.rules.get(0);
			ret = (dummyDevice.mainFrame
					.getProperty("SplitMirror_SMPTable_StartOn") + ": " + DATE_FMT
					.format(new Date(rule.on_time)).toString());
		} else if (notInit()) {
			ret = dummyDevice.mainFrame
					.getProperty("SplitMirror_SMPTable_StatusNotInit");
		} else if ((sms = getDestSMS()) != null
				&& realSMP.disableUpdateTracking()) {

			if (realSMP.syncIsInProgress())
				ret = dummyDevice.mainFrame
						.getProperty("SplitMirror_SMPTable_Copying");
			else if (realSMP.syncIsPaused()) {
				ret = dummyDevice.mainFrame
						.getProperty("SplitMirror_SMPTable_Pause");
			}
			// Kept separate from the else-if chain, so a completed copy replaces any copying or
			// paused text.
			if (realSMP.syncComplete()) {
				ret = dummyDevice.mainFrame
						.getProperty("SplitMirror_SMPTable_CopyCompleted");
			}

			// realSMP.disableUpdateTracking is true

		} else {
			if (realSMP.syncComplete())
				ret = dummyDevice.mainFrame
						.getProperty("SplitMirror_SMPTable_Mirror");
			else if (realSMP.syncIsInProgress()) {
				ret = dummyDevice.mainFrame
						.getProperty("SplitMirror_SMPTable_Syncing");
			} else if (realSMP.syncIsPaused()) {
				ret = dummyDevice.mainFrame
						.getProperty("SplitMirror_SMPTable_Pause");
			}

			// The split suffix is added to whatever was set above; a split pair that is neither
			// complete, syncing nor paused gets a leading ", " before the split text.
			if (realSMP.isVolSplit()) {
				ret += ", "
						+ dummyDevice.mainFrame
								.getProperty("SplitMirror_SMPTable_Split");
			}
		}

		return ret;
	}
}
