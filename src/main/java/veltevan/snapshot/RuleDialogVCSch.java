/*
 * A dialog for entering the name and start time of a volume-copy schedule, used either as one step
 * of a creation sequence or to edit or delete an existing schedule. showNew and showSchedule reset
 * the shared state (bCreate, editSch, selSMP), fill the fields and show the dialog. The create
 * button checks the name, marks bCreate, hides the dialog and, in working mode 0, calls
 * doAddSchedule, which builds a Rule and Schedule, sends them to the device's data server, checks
 * them and refreshes the schedules. Callers can read isReady2Create, getScheduleName and getOnTime
 * once the dialog is hidden.
 */
package veltevan.snapshot;

import jalterix.dataService.SMP;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

import ndmp.data.AuthData;
import ndmp.data.Rule;
import ndmp.data.Schedule;

import veltevan.DummySMP;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

import xdr.XdrException;

public class RuleDialogVCSch extends InternalDialog implements CalendarPaneListener,
		SetTextCall {
	JPanel jPanel1 = new JPanel();

	JPanel panStep = new JPanel();

	JLabel jLabStep = new JLabel();

	BorderLayout borderLayout1 = new BorderLayout();

	BorderLayout borderLayout2 = new BorderLayout();

	GroupBox gb_schedule = new GroupBox();

	MainFrame parent;

	private JPanel buttonPane = new JPanel();

	JLabel jLabStartOn = new JLabel();

	JLabel jLabName = new JLabel();

	JLabel jLabSMP = new JLabel();

	JLabel jLabSelectSMP = new JLabel();

	JTextField txt_name = new JTextField();

	JSpinner spin_ontime = new JSpinner(new SpinnerDateModel());

	JButton butCancel = new JButton();

	JButton but_delete = new JButton();

	JButton but_create = new JButton();

	/**
	 * Mode 0 means the create button both requires a name and submits the schedule itself; any
	 * other value only records the choice for the caller.
	 */
	int workingMode = -1;

	/**
	 * Set to true only by the create button and reset by showNew and showSchedule, so it tells the
	 * caller whether the last showing ended with create rather than cancel or delete.
	 */
	boolean bCreate = false;

	/**
	 * Hex SMP id string that doAddSchedule parses with radix 16; null makes doAddSchedule abort.
	 */
	String selSMP = "";

	/**
	 * Null means a new schedule is created; otherwise its rule list is replaced and it is
	 * resubmitted.
	 */
	Schedule editSch;

	static final int TYPE_EDIT = 1;

	static final int TYPE_STEP_OF_CREATION = 2;

	/**
	 * TYPE_STEP_OF_CREATION adds the step header and labels the create button "Next >"; any other
	 * value labels it with the OK text.
	 */
	int type = 0;

	public RuleDialogVCSch(MainFrame parent, int workingMode, int type) {
		super(parent, parent.getProperty("snapshotSchedule_title"), true, false);
		this.type = type;
		this.parent = parent;
		this.workingMode = workingMode;
		// Exceptions from building the layout are only logged, so the dialog is still constructed,
		// possibly incomplete.
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	public void setTargetSMP(String SMPid) {
		selSMP = SMPid;
	}

	/**
	 * Puts a date received through the calendar listener into the start-time spinner, replacing
	 * whatever was typed.
	 */
	public void notifyDate(Date d) {

		((SpinnerDateModel) spin_ontime.getModel()).setValue(d);

	}

	/**
	 * Reloads every localized label; unlike jbInit, which always writes "Next >", it chooses the
	 * create button label by type.
	 */
	public void setText() {
		jLabSMP.setText(parent.getProperty("configDSSMP_node") + ":");
		jLabName.setText(parent.getProperty("snapshotSchedule_ruleName"));
		jLabStartOn.setText(parent.getProperty("snapshotSchedule_ruleStartOn"));
		if (type == TYPE_STEP_OF_CREATION) {
			but_create.setText(parent.getProperty("SplitMirror_ButtonNext")
					+ " >");
		} else {
			but_create.setText(parent.getProperty("ButOk"));
		}
		but_delete.setText(parent.getProperty("snapshotSchedule_ruleDel"));
		butCancel.setText(parent.getProperty("snapshotSchedule_ruleCancel"));
		jLabStep.setText(parent.getProperty("SplitMirror_Step3"));
	}

	private void jbInit() throws Exception {
		this.setResizable(false);
		this.getContentPane().setLayout(borderLayout1);
		this.getContentPane().setBackground(MainFrame.mainBackground);

		jLabStep.setText(parent.getProperty("SplitMirror_Step3"));
		// Style 1 is Font.BOLD.
		jLabStep.setFont(new Font("SansSerif", 1, 13));
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.setLayout(borderLayout2);
		jPanel1.setBackground(MainFrame.mainBackground);
		panStep.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		panStep.setBackground(MainFrame.mainBackground);
		panStep.add(jLabStep);
		gb_schedule.setFont(new Font("SansSerif", 1, 18));
		gb_schedule.setForeground(SystemColor.textHighlight);
		gb_schedule.setLabel(parent.getProperty("snapshotSchedule_ruleConfig"));
		gb_schedule.setLayout(new GridBagLayout());

		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
		buttonPane.setBackground(MainFrame.mainBackground);

		buttonPane.add(but_create);
		but_create.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				butCreateActionPerformed(evt);
			}
		});

		buttonPane.add(but_delete);
		but_delete.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				butDelActionPerformed(evt);
			}
		});

		buttonPane.add(butCancel);
		butCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				butCancelActionPerformed(evt);
			}
		});

		txt_name.setText("");
		jLabSMP.setText(parent.getProperty("configDSSMP_node") + ":");
		jLabName.setText(parent.getProperty("snapshotSchedule_ruleName"));
		jLabStartOn.setText(parent.getProperty("snapshotSchedule_ruleStartOn"));
		but_create.setText(parent.getProperty("SplitMirror_ButtonNext") + " >");
		but_delete.setText(parent.getProperty("snapshotSchedule_ruleDel"));
		butCancel.setText(parent.getProperty("snapshotSchedule_ruleCancel"));
		txt_name.setMaximumSize(new Dimension(200, 24));
		txt_name.setMinimumSize(new Dimension(200, 24));
		txt_name.setPreferredSize(new Dimension(200, 24));
		spin_ontime.setMaximumSize(new Dimension(200, 24));
		spin_ontime.setMinimumSize(new Dimension(200, 24));
		spin_ontime.setPreferredSize(new Dimension(200, 24));
		gb_schedule.add(jLabSMP, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						0, 1, 5), 0, 0));
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each value component fills the rest
		// of its row beside its label.
		gb_schedule.add(jLabSelectSMP, new GridBagConstraints(1, 0, 0, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 0), 0, 0));

		gb_schedule.add(jLabName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						0, 1, 5), 0, 0));
		gb_schedule.add(txt_name, new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 0), 0, 0));

		gb_schedule.add(jLabStartOn, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(1, 0, 1, 5), 0, 0));
		gb_schedule.add(spin_ontime, new GridBagConstraints(1, 2, 0, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(1, 0, 1, 0), 0, 0));

		if (type == TYPE_STEP_OF_CREATION) {
			jPanel1.add(panStep, BorderLayout.NORTH);
		}
		jPanel1.add(gb_schedule, BorderLayout.CENTER);

		// The editor fixes the spinner's display and input format to year/month/day hour:minute.
		spin_ontime.setEditor(new JSpinner.DateEditor(spin_ontime,
				"yyyy/MM/dd HH:mm"));
	}

	public boolean isReady2Create() {
		return bCreate;
	}

	private void butCreateActionPerformed(ActionEvent evt) {

		// An empty or all-blank name blocks creation only in mode 0; other modes accept it and
		// leave validation to the caller.
		if (workingMode == 0 && txt_name.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, parent
					.getProperty("snapshotSchedule_ruleInputRuleName"),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		bCreate = true;
		// The dialog is hidden before submitting, so any warning or error from doAddSchedule
		// appears with this dialog no longer showing.
		this.setVisible(false);
		if (workingMode == 0) {
			doAddSchedule();
		}
	}

	public void doAddSchedule() {

		long on_time = 0;

		try {
			// A trimmed length of 0 and equality with "" are the same test; either one shows the
			// warning and stops.
			if (txt_name.getText().trim().length() == 0
					|| txt_name.getText().trim().equals("")) {

				JOptionPane.showMessageDialog(this, parent
						.getProperty("snapshotSchedule_ruleInputRuleName"),
						parent.getProperty("notificationDialogTitle_Warning"),
						JOptionPane.WARNING_MESSAGE);
				return;

			} else {
				// Milliseconds since the epoch of the spinner's date; only this value and the
				// trimmed name vary in the new Rule.
				on_time = ((Date) spin_ontime.getValue()).getTime();

				Rule rule = new Rule(txt_name.getText().trim(), 0, 0, 0, 0L, 0L,
						on_time);

				AuthData auth = null;

				if (editSch != null) {
					auth = editSch.targetAuth;
				}

				// showNew clears selSMP, so for a new schedule setTargetSMP must be called before
				// this runs or nothing is submitted.
				if (selSMP == null) {
					System.out
							.println("SMP not found, invalid schedule !");
					return;
				}

				System.out.println("sel smpid=" + selSMP);

				// selSMP is a hex id, e.g. "ff" gives SMP key 255.
				SMP selSMPobj = parent.getCurrentDevice().getSMP(
						Long.valueOf(selSMP, 16)).realSMP;

				// The password field carries "<source SMS uid>+<SMP uid>"
				auth = new AuthData(String.valueOf(parent.getCurrentDevice().realDevice.uid),
						String.valueOf(selSMPobj.getSrcSMSUid()) + "+"
								+ String.valueOf(selSMPobj.getSMPUid()));

				// Each schedule built here holds exactly one rule.
				ArrayList rules = new ArrayList();
				rules.add(rule);

				ArrayList newSchs = new ArrayList();
				if (editSch == null) {
					Schedule sch = new Schedule(rules, "", "", "", "VOLUMECOPY",
							null, null, auth, false);
					// A new schedule's group is the creation time in milliseconds.
					sch.group = new Date().getTime();
					newSchs.add(sch);
				} else {
					// Editing replaces the rules in place, so the caller's Schedule object is
					// changed even if the submit later fails.
					editSch.rules.clear();
					editSch.rules.addAll(rules);
					newSchs.add(editSch);
				}

				parent.getCurrentDevice().dataServer.IFT_SCHEDULE_ADD(newSchs);

				// Returns schedules judged invalid; each is matched against the ones just
				// submitted by uid.
				ArrayList invalidList = parent.scheduleAgentPane
						.checkIfValidSche(newSchs);

				if (invalidList.size() != 0) {

					for (int i = 0; i < invalidList.size(); i++) {

						Schedule sche = (Schedule) invalidList.get(i);

						for (int j = 0; j < newSchs.size(); j++) {
							// On the first invalid submitted schedule the error is shown, the list
							// is refreshed and the method returns without sending the operation
							// notice.
							if (sche.uid == ((Schedule) newSchs.get(j)).uid) {
								JOptionPane
										.showMessageDialog(
												this,
												parent
														.getProperty("snapshotSchedule_ruleInvalidRule"),
												parent
														.getProperty("MessageTitleError"),
												JOptionPane.ERROR_MESSAGE);

								parent.getCurrentDevice().updateSchedules();
								return;
							}
						}
					}
				}

				// Reached only when none of the submitted schedules was reported invalid.
				parent.getCurrentDevice().updateSchedules();

				parent
						.notifyOperation(114L,
								10L, parent.getCurrentDevice().realDevice.uid,
								33L,
								34L,
								parent.getCurrentDevice().getSMP(
										Long.valueOf(selSMP, 16)).getSrcSMS().realSMS
										.getSMSUid(), 0L, 1L);

				System.out.println("Update sches "
						+ parent.getCurrentDevice().schedules);
			}

		} catch (XdrException xde) {
			// Only XdrException is handled here; other runtime failures, such as an unknown SMP
			// key, propagate to the button handler.
			Tool.printDebugMsg(xde);
			xde.printStackTrace();
			System.out.println("Create volume copy schedule fail!!");
			JOptionPane.showMessageDialog(this,
					parent.getProperty("configSnapshot_scheduleMsgSeverConError"),
					parent.getProperty("MessageTitleError"),
					JOptionPane.ERROR_MESSAGE);

		}

	}

	/**
	 * Also relabels the create button as OK, overriding the "Next >" label set during layout.
	 */
	public void showEdit(Rule rule) {
		but_create.setText(parent.getProperty("ButOk"));
		txt_name.setText(rule.name);

		spin_ontime.setValue(new Date(rule.on_time));
	}

	/**
	 * Clamps the dialog size to the screen, then centers it; for a 1280x1024 screen and a 400x300
	 * dialog the location is (440, 362).
	 */
	void centerScreen() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	public void showNew(String name, Date date) {
		// Clears state left by an earlier showing so the create button's outcome reflects only
		// this one.
		bCreate = false;

		editSch = null;

		Date d = new Date();

		spin_ontime.setValue((date != null) ? date : d);

		txt_name.setText(name);

		// A new schedule hides the SMP row and the delete button; showSchedule makes them visible
		// again.
		jLabSMP.setVisible(false);

		jLabSelectSMP.setVisible(false);

		but_delete.setVisible(false);

		selSMP = null;

		this.repaint();
		centerScreen();

		this.setVisible(true);
	}

	public void showSchedule(Schedule sch) {

		bCreate = false;
		editSch = sch;
		selSMP = null;

		jLabSMP.setVisible(true);

		jLabSelectSMP.setVisible(true);

		but_create.setVisible(true);

		but_delete.setVisible(true);

		// The password holds "<source SMS uid>+<SMP uid>" in decimal; "12+255" splits on the
		// literal plus into ["12", "255"], so the SMP key is 255.
		long smpId = Long.valueOf(sch.targetAuth.pwd.split("[+]")[1])
				.longValue();

		DummySMP dSmp = parent.getCurrentDevice().getSMP(smpId);

		jLabSelectSMP.setText("");

		// An unknown SMP leaves the label blank and selSMP null, so a later create in mode 0
		// aborts without submitting.
		if (dSmp != null) {
			selSMP = dSmp.realSMP.getSMPIdString();
			jLabSelectSMP.setText(selSMP);
		}

		try {
			// An empty rule list throws here; it is only logged and the dialog still opens with
			// the previous field values.
			Rule rule = (Rule) sch.rules.get(0);
			showEdit(rule);

		} catch (Exception e) {
			Tool.printDebugMsg("", e);
		}
		// Packing again is needed because rows and buttons may have changed visibility since the
		// last layout.
		this.pack();
		jPanel1.revalidate();
		jPanel1.repaint();
		centerScreen();

		this.setVisible(true);
	}

	private void butDelActionPerformed(ActionEvent evt) {
		try {
			ArrayList schs = new ArrayList();
			schs.add(editSch);
			// The schedule is deleted before its SMP; a failed SMP deletion still leaves the
			// schedule removed.
			parent.getCurrentDevice().dataServer.IFT_SCHEDULE_DEL(schs);

			long smpId = Long.valueOf(editSch.targetAuth.pwd.split("[+]")[1])
					.longValue();

			DummySMP dSmp = parent.getCurrentDevice().getSMP(smpId);
			try {
				// A null dSmp also lands in this catch, showing the SMP-deletion error, after
				// which the schedules are still refreshed and the dialog closes.
				dSmp.delMe();
			} catch (Exception ex) {
				Tool.printDebugMsg("", ex);
				JOptionPane
						.showMessageDialog(this, parent
								.getProperty("SplitMirror_DelSMPFailed"),
								parent.getProperty("MessageTitleError"),
								JOptionPane.ERROR_MESSAGE);
			}

			parent.getCurrentDevice().updateSchedules();

		} catch (XdrException ex) {
			Tool.printDebugMsg("", ex);
			JOptionPane.showMessageDialog(this,
					parent.getProperty("configSnapshot_scheduleMsgSeverConError"),
					parent.getProperty("MessageTitleError"),
					JOptionPane.ERROR_MESSAGE);
			// On a server error the dialog stays open so the user can retry or cancel.
			return;
		}
		this.setVisible(false);
	}

	private void butCancelActionPerformed(ActionEvent evt) {
		this.setVisible(false);
	}

	/**
	 * Returns the raw text, untrimmed, unlike the name stored in a rule by doAddSchedule.
	 */
	public String getScheduleName() {
		return txt_name.getText();
	}

	public long getOnTime() {
		return ((Date) spin_ontime.getValue()).getTime();
	}

}
