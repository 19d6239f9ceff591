package veltevan.eonpath;

import jalterix.AgentException;
import jalterix.EonPath.EonPathException;
import jalterix.data.EonPathLun;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;

import tool.Tool;

/**
 * Creates a multipath device for each LUN chosen from the LUNs that are in
 * no multipath device yet (one per LUN serial number)
 */
public class MPIOCreateWizard extends JDialog
{
	DesktopFrame desk;
	int MPIOMainFrameCode = 0;

	JPanel panButton = new JPanel();
	JScrollPane jScrollAvailable = new JScrollPane();
	JList availLunList = new JList();
	JButton butOk = new JButton();
	JButton butCancel = new JButton();

	public MPIOCreateWizard(DesktopFrame desk, int mpioMainFrameCode)
	{
		super(desk, desk.getProperty("MultiPathCreateMD"), true);
		this.desk = desk;
		MPIOMainFrameCode = mpioMainFrameCode;
		try
		{
			jbInit();
			pack();
			setLocationRelativeTo(desk);
		}
		catch (Exception ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);

		// a copy, so that this list does not stay a listener of the shared model
		DefaultListModel lunModel = new DefaultListModel();
		for (int i = 0; i < mpioMainFrame.eonpath.listAvailableLuns.size(); i++)
			lunModel.addElement(mpioMainFrame.eonpath.listAvailableLuns.get(i));
		availLunList.setModel(lunModel);
		availLunList.setBackground(MainFrame.secondBackground);
		availLunList.setSelectionForeground(MainFrame.listSelectedForeground);
		availLunList.setSelectionBackground(MainFrame.selectedBackground);
		availLunList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		jScrollAvailable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollAvailable.getViewport().setBackground(MainFrame.mainBackground);
		jScrollAvailable.setPreferredSize(new Dimension(400, 220));
		jScrollAvailable.getViewport().setView(availLunList);

		butOk.setText(desk.getProperty("ButOk"));
		butOk.setBackground(MainFrame.buttonColor);
		butOk.setPreferredSize(new Dimension(70, 27));
		butOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				butOk_actionPerformed(e);
			}
		});

		butCancel.setText(desk.getProperty("ButCancel"));
		butCancel.setBackground(MainFrame.buttonColor);
		butCancel.setPreferredSize(new Dimension(70, 27));
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		panButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		panButton.setBackground(MainFrame.mainBackground);
		panButton.add(butOk, null);
		panButton.add(butCancel, null);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setBackground(MainFrame.mainBackground);
		getContentPane().add(jScrollAvailable, BorderLayout.CENTER);
		getContentPane().add(panButton, BorderLayout.SOUTH);
	}

	void butOk_actionPerformed(ActionEvent e)
	{
		EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);

		int[] selIdx = availLunList.getSelectedIndices();
		if (selIdx.length == 0)
		{
			JOptionPane.showMessageDialog(this, desk.getProperty("MultiPathCreateSelectLun"),
					desk.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		ArrayList selectedLuns = new ArrayList();
		for (int i = 0; i < selIdx.length; i++)
			selectedLuns.add(availLunList.getModel().getElementAt(selIdx[i]));

		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		mpioMainFrame.eonPathViewPane.polling.setKeepPolling(false);
		try
		{
			for (int i = 0; i < selectedLuns.size(); i++)
			{
				EonPathLun lun = (EonPathLun)selectedLuns.get(i);
				mpioMainFrame.eonpath.agent.EonPathMakeMD(lun.getUniqueId());
			}
		}
		catch (EonPathException eex)
		{
			Tool.printDebugMsg(eex);
			eex.printStackTrace();
			JOptionPane.showMessageDialog(this, eex.getMessage(),
					desk.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		}
		catch (AgentException aex)
		{
			Tool.printDebugMsg(aex);
			aex.printStackTrace();
			JOptionPane.showMessageDialog(this, aex.getMessage(),
					desk.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		}

		try
		{
			mpioMainFrame.reInitAll();
		}
		catch (AgentException aex)
		{
			aex.printStackTrace();
		}
		mpioMainFrame.eonPathViewPane.polling.paintRightAway();
		mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		dispose();
	}
}
