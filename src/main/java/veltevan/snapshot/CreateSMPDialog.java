/*
 * Shows a modal dialog for pairing two SMS entries of the current device into a new SMP. The user
 * picks an entry in the list, presses the source or destination button to copy it into that text
 * field, chooses a priority and whether to start a sync or a copy, then presses OK.
 * create_actionPerformed moves the field values into srcSMS/destSMS and runs a chain of checks. If
 * they pass, it calls createSMP on a SwingWorker thread, inside a lock on the device's realDevice,
 * while the main frame's freeze dialog is shown. reinit resets the selections, fields and defaults
 * whenever the dialog is closed or a check fails.
 */
package veltevan.snapshot;

import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.LdListViewPane;

import tool.SwingWorker;
import tool.Tool;

public class CreateSMPDialog extends InternalDialog implements SetTextCall
{
	/**
	 * Owning frame; it supplies every localized string, color and icon, plus the current device,
	 * the message helper and the freeze dialog.
	 */
	MainFrame parent;
	public LdListViewPane smsViewPane;

	GroupBox gBox = new GroupBox();
	JPanel content = new JPanel();
	JPanel txtFieldPane = new JPanel();
	JPanel buttonPane = new JPanel();
	JButton butOk = new JButton();
	JButton butCancel = new JButton();
	FlowLayout fLayout1 = new FlowLayout();
	JButton butSrc = new JButton();
	JButton butDest = new JButton();
	MyTextField jTextFieldSrc = new MyTextField();
	MyTextField jTextFieldDest = new MyTextField();

	MyCellRenderer cellRenderer = new MyCellRenderer();

	JPanel cfgPane = new JPanel();
	JLabel labPriority = new JLabel();
	/**
	 * Its selected index, 0 to 6, is passed unchanged to setPriority in createSMP.
	 */
	PriorityComboBox priorityComboBox;
	ButtonGroup groupRbut = new ButtonGroup();
	Icon rb, rbs, rbp, rbr, rbrs;
	/**
	 * Two radio buttons in one group: index 0 starts a sync after creation and index 1 starts a
	 * copy.
	 */
	JRadioButton rbutSync[];

	/**
	 * Filled from the text fields when OK is pressed and read by createSMP; reinit sets both back
	 * to null.
	 */
	DummySMS srcSMS = null, destSMS = null;

	/**
	 * Any exception from building the dialog is only logged, so the dialog can still be
	 * constructed in a partly built state.
	 */
	public CreateSMPDialog(MainFrame fr)
	{
		super(fr, "", true, false);
		parent = fr;

		try
		{
			jbInit();
			setText();
		}
		catch(Exception ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Icons are loaded before the radio buttons that use them. The priority box and radio buttons
	 * exist before reinit sets their defaults, and pack runs last so the computed size includes
	 * every component.
	 */
	private void jbInit() throws Exception
	{
		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");

		priorityComboBox = new PriorityComboBox();
		rbutSync = new JRadioButton[2];
		for (int k = 0; k < rbutSync.length; k++)
		{
			rbutSync[k] = new JRadioButton();
			rbutSync[k].setBackground(parent.secondBackground);
			rbutSync[k].setIcon(rb);
			rbutSync[k].setPressedIcon(rbp);
			rbutSync[k].setRolloverIcon(rbr);
			rbutSync[k].setRolloverSelectedIcon(rbrs);
			rbutSync[k].setSelectedIcon(rbs);

			groupRbut.add(rbutSync[k]);
		}

		rbutSync[0].setText(parent.getProperty("SplitMirror_Msg_StartSyncAfterCreation"));
		rbutSync[1].setText(parent.getProperty("SplitMirror_Msg_StartCopyAfterCreation"));

		setTitle(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));

		labPriority.setText(parent.getProperty("SplitMirror_LabelPriority") + " :");

		cfgPane.setOpaque(true);
		cfgPane.setLayout(new GridBagLayout());
		cfgPane.setBackground(parent.mainBackground);
		cfgPane.add(labPriority, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(40, 0, 0, 0), 0, 0));
		cfgPane.add(priorityComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE,new Insets(40, 0, 0, 0),0,0));
		cfgPane.add(rbutSync[0],new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0),0,0));
		cfgPane.add(rbutSync[1],new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				 GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0),0,0));

		gBox.setLayout(new BorderLayout());

		// The list shares the device's lstmodSMSAll model, so it shows that device's SMS entries
		// rather than a copy taken here.
		smsViewPane = new LdListViewPane(parent, parent.getCurrentDevice().lstmodSMSAll);
		smsViewPane.addCellRenderer(cellRenderer);
		smsViewPane.setBackground(parent.mainBackground);
		smsViewPane.setOpaque(true);
		smsViewPane.setPreferredSize(new Dimension(250, 150));

		content.setLayout(new BorderLayout());
		content.setBackground(parent.secondBackground);
		butSrc.setText(parent.getProperty("SplitMirror_LabelSrc"));
		butDest.setText(parent.getProperty("SplitMirror_LabelDest"));

		butSrc.setMaximumSize(new Dimension(130, 30));
		butSrc.setMinimumSize(new Dimension(130, 30));
		butSrc.setPreferredSize(new Dimension(130, 30));
		butSrc.setBackground(parent.buttonColor);
		butSrc.addActionListener(new CreateSMPDialog_SrcBut_actionAdapter(this));

		butDest.setMaximumSize(new Dimension(130, 30));
		butDest.setMinimumSize(new Dimension(130, 30));
		butDest.setPreferredSize(new Dimension(130, 30));
		butDest.setBackground(parent.buttonColor);
		butDest.addActionListener(new CreateSMPDialog_DestBut_actionAdapter(this));

		jTextFieldSrc.setMinimumSize(new Dimension(140, 24));
		jTextFieldSrc.setPreferredSize(new Dimension(140, 24));
		jTextFieldDest.setMinimumSize(new Dimension(140, 24));
		jTextFieldDest.setPreferredSize(new Dimension(140, 24));

		txtFieldPane.setLayout(new GridBagLayout());
		txtFieldPane.setBackground(parent.secondBackground);
		// Each button uses gridwidth 1 and each text field uses gridwidth 0 (REMAINDER), so every
		// field ends its row. The result is two rows: source button plus field, then destination
		// button plus field.
		txtFieldPane.add(butSrc, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
		txtFieldPane.add(jTextFieldSrc, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
		txtFieldPane.add(butDest, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
		txtFieldPane.add(jTextFieldDest, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));

		content.add(txtFieldPane, BorderLayout.CENTER);
		content.add(cfgPane, BorderLayout.SOUTH);
		gBox.add(smsViewPane, BorderLayout.WEST);
		gBox.add(content, BorderLayout.CENTER);

		gBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		buttonPane.setBackground(parent.secondBackground);
		buttonPane.setLayout(fLayout1);
		fLayout1.setAlignment(FlowLayout.RIGHT);
		butOk.addActionListener(new CreateSMPDialog_OkBut_actionAdapter(this));
		butOk.setBackground(parent.buttonColor);
		butOk.setText(parent.getProperty("SplitMirror_ButtonOK"));
		butCancel.addActionListener(new CreateSMPDialog_CancelBut_actionAdapter(this));
		butCancel.setBackground(parent.buttonColor);
		butCancel.setText(parent.getProperty("ButCancel"));
		buttonPane.add(butOk, null);
		buttonPane.add(butCancel, null);

		setLayout(new BorderLayout());
		getContentPane().setBackground(parent.mainBackground);
		add(gBox, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);

		reinit();

		pack();
	}

	/**
	 * Restores the defaults: sync after creation, and priority index 3, which is the Medium entry
	 * added by makeItemStrings. It also clears the list selection, both SMS fields and both text
	 * fields, so the next opening starts empty.
	 */
	private void reinit()
	{
		rbutSync[0].setSelected(true);
		priorityComboBox.setSelectedIndex(3);

		smsViewPane.listLd.setSelectedIndex(-1);
		srcSMS = null;
		destSMS = null;
		jTextFieldSrc.setValue(null);
		jTextFieldDest.setValue(null);
	}

	/**
	 * SetTextCall hook that reapplies the title and priority label from the current localized
	 * strings. The combo box items are refreshed by their own setText.
	 */
	public void setText()
	{
		setTitle(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
		labPriority.setText(parent.getProperty("SplitMirror_LabelPriority") + " :");
	}

	/**
	 * The size is clamped to the screen only for the position calculation. For example, a
	 * 1920x1080 screen and a 600x400 dialog give a location of (660, 340). A dialog taller than
	 * the screen is placed at y = 0.
	 */
	public void setVisible(boolean show) // centers the dialog on the screen
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension s = getSize();
		if (s.height > d.height)
		{
			s.height = d.height;
		}
		if (s.width > d.width)
		{
			s.width = d.width;
		}
		setLocation((d.width - s.width) / 2, (d.height - s.height) / 2);

		super.setVisible(show);
	}

	/**
	 * Copies the list's current selection into the destination field. With nothing selected,
	 * getSelectedValue returns null and the field is cleared.
	 */
	void destSMS_actionPerformed(ActionEvent e)
	{
		DummySMS dSMS = (DummySMS) smsViewPane.listLd.getSelectedValue();
		jTextFieldDest.setValue(dSMS);
	}

	/**
	 * Same as the destination handler, but fills the source field.
	 */
	void srcSMS_actionPerformed(ActionEvent e)
	{
		DummySMS dSMS = (DummySMS) smsViewPane.listLd.getSelectedValue();
		jTextFieldSrc.setValue(dSMS);
	}

	/**
	 * Runs on the worker thread while holding the device lock. If creation throws, the freeze
	 * dialog is hidden and an EIException with status 1 is reported as an operation in progress;
	 * every other failure gets the generic message, and the method returns. Once the SMP exists,
	 * the priority and start steps each report their own failure, and neither undoes the creation.
	 */
	void createSMP()
	{
		DummySMP newSMP = null;
		try
		{
			newSMP = DummySMP.create(srcSMS, destSMS, parent.getCurrentDevice());
		}
		catch(Exception ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			parent.m_freezeDlg.setVisible(false);
			if (ex instanceof EIException)
			{
				EIException msg_ex = (EIException) ex;
				if (msg_ex.status == 1)
				{
					parent.msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"),
							parent.getProperty("notificationDialogTitle_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					parent.msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPFailed") + " !",
							parent.getProperty("notificationDialogTitle_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				parent.msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPFailed") + " !",
						parent.getProperty("notificationDialogTitle_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
			return;
		}

		if (newSMP != null)
		{
			try
			{
				// Priority values follow the combo order, from 0 (VeryLow) up to 6 (VeryHigh).
				newSMP.realSMP.setPriority(priorityComboBox.getSelectedIndex());
			}
			catch(Exception ex)
			{
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
				parent.m_freezeDlg.setVisible(false);
				parent.msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"),
						parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
			}

			// createPreviousJob is reached only when the chosen start call returned without
			// throwing.
			if (rbutSync[0].isSelected())
			{
				try
				{
					newSMP.startSync(true);
					parent.createPreviousJob();
				}
				catch(Exception ex)
				{
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
					parent.m_freezeDlg.setVisible(false);
					parent.msg.showMessageDialog(parent.getProperty("SplitMirror_StartSyncFailed") + " !", parent.getProperty("notificationDialogTitle_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
			else if (rbutSync[1].isSelected())
			{
				try
				{
					newSMP.startCopy();
					parent.createPreviousJob();
				}
				catch(Exception ex)
				{
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
					parent.msg.showMessageDialog(parent.getProperty("SplitMirror_StartCopyFailed") + " !", parent.getProperty("notificationDialogTitle_Error"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}// end of if(newSMP != null)
	}

	/**
	 * Checks run in a fixed order. The first three failures (SMP limit, missing selection, role
	 * conflicts) reset the fields but leave the dialog open. The later ones (destination limit,
	 * mapping, size) close it through cancel_actionPerformed.
	 */
	void create_actionPerformed(ActionEvent e)
	{
		// Creation is refused once the current device already holds 16 or more SMPs.
		if (parent.getCurrentDevice().SMPs.size() >= 16)
		{
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SMPCountReachedLimit") + "!", parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
			reinit();

			return;
		}

		srcSMS = (DummySMS) jTextFieldSrc.getValue();
		destSMS = (DummySMS) jTextFieldDest.getValue();

		// both source and destination must be selected
		if ((srcSMS == null) || (destSMS == null))
		{
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPSelectFirst") + " !",
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			reinit();
			return;
		}

		// Neither chosen SMS may already be the destination of an existing pair.
		if (parent.getCurrentDevice().isDestSMSOfSMP(srcSMS.realSMS.getSMSUid()) ||
				parent.getCurrentDevice().isDestSMSOfSMP(destSMS.realSMS.getSMSUid()))
		{
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_alreadyDestSMS") + " !",
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			reinit();
			return;
		}

		// The chosen destination may not already be the source of an existing pair.
		if (parent.getCurrentDevice().isSrcSMSOfSMP(destSMS.realSMS.getSMSUid()))
		{
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_alreadySrcSMS") + " !",
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			reinit();
			return;
		}

		// Creation is refused when the source already has 8 or more destinations.
		if (parent.getCurrentDevice().getDestSMSCnt(srcSMS.realSMS.getSMSUid()) >= 8)
		{
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_DestSMSCountReachedLimit") + " !",
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			cancel_actionPerformed(null);
			return;
		}

		// Refuses a destination whose LD/LV id and partition index are reported as mapped by
		// isBASMapped.
		if (parent.getCurrentDevice().isBASMapped(destSMS.realSMS.getLdLvId(), destSMS.realSMS.getPartitionIndex()))
		{
			// check BA which maps to this SMS is mapped to a host
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_DestSMSMapped") + " !",
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			cancel_actionPerformed(null);
			return;
		}

		// Sizes are looked up by LD/LV id and partition index. The destination must be at least as
		// large as the source: a 100 source with an 80 destination is rejected, and equal sizes
		// pass.
		long srcLogicalSize = parent.getCurrentDevice().realDevice.getSizeByLdLvId(srcSMS.realSMS.getLdLvId(),
				srcSMS.realSMS.getPartitionIndex());
		long destLogicalSize = parent.getCurrentDevice().realDevice.getSizeByLdLvId(destSMS.realSMS.getLdLvId(),
				destSMS.realSMS.getPartitionIndex());
		if (destLogicalSize < srcLogicalSize)
		{
			// check size of source SMS is over the size of destination SMS
			parent.msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SrcSMSSizeTooLarge") + " !",
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.WARNING_MESSAGE);
			cancel_actionPerformed(null);
			return;
		}

		// construct hides the freeze dialog after createSMP returns, whether the creation
		// succeeded or failed.
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				synchronized (parent.getCurrentDevice().realDevice)
				{
					createSMP();
				}
				parent.m_freezeDlg.setVisible(false);
				return this;
			}
		};
		// The worker is started before the freeze dialog's message is set and the dialog is shown.
		worker.start();
		parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingSMP"));
		parent.m_freezeDlg.setVisible(true);

		// The create dialog is closed and reset right after the background work is started.
		cancel_actionPerformed(null);
	}

	/**
	 * Reset happens before hiding, so reopening the dialog shows defaults. The ActionEvent is
	 * ignored, which is why internal callers pass null.
	 */
	void cancel_actionPerformed(ActionEvent e)
	{
		reinit();
		setVisible(false);
	}

	/**
	 * A single label instance is returned for every cell. Text is set only for DummySMS values, in
	 * the form "<IdLabel>: id, <LDLV label>: ldlv, <partition label>: index".
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer
	{

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus)
		{
			if ((value != null) && (value instanceof DummySMS))
			{
				DummySMS dSMS = (DummySMS) value;
				setText(parent.getProperty("IdLabel") + ": "
						+ dSMS.realSMS.getSMSIdString() + ", " +
						parent.getProperty("SplitMirror_SMSTable_LDLV_Id") + ": " +
						dSMS.realSMS.getLdLvIdString() + ", " +
						parent.getProperty("SplitMirror_SMSTable_PartitionIdx") + ": " +
						dSMS.realSMS.getPartitionIndex());
			}

			// Selected cells become bold and opaque with the frame's selection colors. Other cells
			// use a plain font and take their colors from the list.
			if (isSelected)
			{
				setBackground(parent.selectedBackground);
				setForeground(parent.selectedForeground);
				setFont(getFont().deriveFont(Font.BOLD));
				setOpaque(true);
			}
			else
			{
				setFont(getFont().deriveFont(Font.PLAIN));
				setBackground(smsViewPane.listLd.getBackground());
				setForeground(smsViewPane.listLd.getForeground());
			}

			return this;
		}

	}

	// self-defined appearance of priority combo box
	class PriorityComboBox extends JComboBox implements SetTextCall
	{
		/**
		 * Fills the seven priority items at construction through setText.
		 */
		PriorityComboBox()
		{
			setText();
		}

		/**
		 * Item order defines the priority value: the index of each entry is what createSMP sends
		 * to setPriority.
		 */
		public void makeItemStrings()
		{
			addItem(parent.getProperty("SplitMirror_CboxVeryLow"));
			addItem(parent.getProperty("SplitMirror_CboxLow"));
			addItem(parent.getProperty("SplitMirror_CboxMediumLow"));
			addItem(parent.getProperty("SplitMirror_CboxMedium"));
			addItem(parent.getProperty("SplitMirror_CboxMediumHigh"));
			addItem(parent.getProperty("SplitMirror_CboxHigh"));
			addItem(parent.getProperty("SplitMirror_CboxVeryHigh"));
		}

		// rebuilds the items from the current localized strings
		public void setText()
		{
			// Items are removed first so repeated calls do not duplicate entries. Re-adding makes
			// the default model select the first item, so the chosen priority goes back to VeryLow
			// until reinit runs.
			removeAllItems();
			makeItemStrings();
		}

	} // tail of PriorityComboBox

	// text field that shows the id of the SMS it holds
	class MyTextField extends JTextField
	{
		/**
		 * Holds the object itself, separate from the displayed text. getValue returns this field,
		 * so text typed into the field never changes what create_actionPerformed reads.
		 */
		Object val;

		public MyTextField()
		{
		}

		/**
		 * null clears the text. A DummySMS is shown by its id string. Any other object is stored
		 * but shown as empty text.
		 */
		public void setValue(Object o)
		{
			val = o;
			String id = "";
			if (o == null)
			{
				setText("");
				return;
			}
			else if (o instanceof DummySMS)
			{
				DummySMS dSMS = (DummySMS) o;
				id = dSMS.realSMS.getSMSIdString();
			}

			setText(id);
		}

		public Object getValue()
		{
			return val;
		}
	}

}
