/*
 * Shows the introduction page of the quick installation wizard and reacts when its navigation tree
 * node is picked. The constructor builds the widgets in jbInit and then runs setText, which fills
 * in the localized labels and the intro text. setText also creates the tree listener that a caller
 * gets through getTreeSelectionListener. When the node whose label matches the wizard title is
 * selected, the listener shows a modal wait dialog. A SwingWorker then swaps this pane into the
 * parent's action view and hides the dialog when it is done. The start button opens
 * AdvanceInstallWizardPane only when the parent reports at least one available non-LD disk.
 */
package veltevan.Installation;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.SwingWorker;
import tool.Tool;

public class InstallWizardPane extends JPanel implements SetTextCall {
	MainFrame parent;

	GroupBox topPane = new GroupBox();

	JPanel txtOuterPane = new JPanel();

	JPanel btmPane = new JPanel();

	JTextPane txtPane = new JTextPane();

	/**
	 * Taken from the parent in the constructor and used for the notice shown when no disk is
	 * available.
	 */
	JOptionPanel msg;

	/**
	 * Each setText call replaces this with a fresh listener, so getTreeSelectionListener returns
	 * the instance made by the latest call, or null before the first one.
	 */
	NaviTreeSelectionListener treeListener;

	/**
	 * The user object holds the localized wizard label. The tree listener compares selections
	 * against the same property, so setText must refresh it whenever the language changes or the
	 * match would fail.
	 */
	DefaultMutableTreeNode rootNode;

	JButton btnAdvanceWizard = new JButton();

	/**
	 * Every piece of intro text is inserted with this attribute set: black, Helvetica, 12 point.
	 * The static block below fills it once, when the class loads.
	 */
	static SimpleAttributeSet BLACK = new SimpleAttributeSet();

	static {

		StyleConstants.setForeground(BLACK, Color.black);
		StyleConstants.setFontFamily(BLACK, "Helvetica"); // default font
		StyleConstants.setFontSize(BLACK, 12);

	};

	static SimpleAttributeSet RED = new SimpleAttributeSet();

	static {

		StyleConstants.setForeground(RED, Color.red);
		StyleConstants.setFontFamily(RED, "Helvetica"); // default font
		StyleConstants.setFontSize(RED, 12);

	};

	/**
	 * Exceptions from jbInit or setText are logged and swallowed, which can leave the pane only
	 * partly built.
	 */
	public InstallWizardPane(MainFrame parent) {
		this.parent = parent;
		msg = this.parent.msg;
		try {
			jbInit();
			// Without this call treeListener stays null, because only setText creates it.
			setText();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Re-reads every label and the intro text from the parent's properties, so the pane follows
	 * the current language.
	 */
	public void setText() {
		treeListener = new NaviTreeSelectionListener();
		btnAdvanceWizard.setText(parent
				.getProperty("installationWizard_start"));
		rootNode
				.setUserObject(this.parent
						.getProperty("configQuickInstallationWizardString"));
		try {
			// The whole document is cleared before the text is inserted again. Repeated calls,
			// including this first one right after jbInit inserted the same text, therefore leave
			// a single copy of the title and the content.
			txtPane.getDocument().remove(0, txtPane.getDocument().getLength());
			txtPane.getDocument().insertString(txtPane.getDocument()
					.getLength(),
					parent.getProperty("installationWizard_indroduce_title"), BLACK);
			txtPane.getDocument().insertString(txtPane.getDocument()
					.getLength(),
					parent.getProperty("installationWizard_indroduce_content"), BLACK);
		} catch (BadLocationException e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Builds the layout: the icon on the west and the read-only text in the center of topPane,
	 * with the right-aligned start button in btmPane below.
	 */
	private void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(this.parent
				.getProperty("configQuickInstallationWizardString"));
		rootNode
				.setUserObject(this.parent
						.getProperty("configQuickInstallationWizardString"));
		topPane.setLayout(new BorderLayout());
		Icon icon = this.parent.getImageIcon("wizardIcon");
		JLabel iconLabel = new JLabel(icon, SwingConstants.LEFT);
		txtOuterPane.setLayout(new BorderLayout());
		btmPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

		topPane.setBackground(MainFrame.mainBackground);
		txtOuterPane.setBackground(MainFrame.mainBackground);
		btmPane.setBackground(MainFrame.mainBackground);

		btnAdvanceWizard.setText(this.parent
				.getProperty("installationWizard_start"));
		btnAdvanceWizard.setBackground(MainFrame.buttonColor);
		btnAdvanceWizard
				.addActionListener(new InstallWizard_btnAdvanceWizard_actionAdapter(
						this));

		txtPane.setBackground(topPane.getBackground());
		// Setting the minimum, maximum and preferred sizes to the same 300x328 pins the text area,
		// so the layout cannot stretch or shrink it.
		txtPane.setMaximumSize(new Dimension(300, 328));
		txtPane.setMinimumSize(new Dimension(300, 328));
		txtPane.setPreferredSize(new Dimension(300, 328));
		txtPane.getDocument().insertString(
				txtPane.getDocument().getLength(),
				this.parent.getProperty("installationWizard_indroduce_title"), BLACK);
		txtPane.getDocument().insertString(
				txtPane.getDocument().getLength(),
				this.parent.getProperty("installationWizard_indroduce_content"),
				BLACK);

		txtPane.setEditable(false);

		txtOuterPane.add(txtPane, BorderLayout.CENTER);
		topPane.add(iconLabel, java.awt.BorderLayout.WEST);
		topPane.add(txtOuterPane, java.awt.BorderLayout.CENTER);
		btmPane.add(btnAdvanceWizard, null);
		// VerticalFlowLayout stacks topPane above btmPane in the order they are added.
		this.setLayout(new VerticalFlowLayout());
		this.add(topPane, null);
		this.add(btmPane, null);
		this.setBackground(MainFrame.mainBackground);
		this.revalidate();
		this.repaint();

	}

	void btnAdvanceWizard_actionPerformed(ActionEvent e) {
		// An empty disk list shows an information dialog and does not open the wizard.
		if (parent.getAvailableNonLdDisk().size() == 0) {
			msg
					.showMessageDialog(
							parent
									.getProperty("configQuickInstallMessage_availableDrive"),
							parent
									.getProperty("notificationDialogTitle_Info"),
							JOptionPane.INFORMATION_MESSAGE);

		} else {

			// Each click builds a new wizard dialog.
			JDialog installWiz = new AdvanceInstallWizardPane(parent);
			installWiz.setVisible(true);
		}
	}

	/**
	 * Forwards the button's action events to btnAdvanceWizard_actionPerformed on the pane it was
	 * given.
	 */
	class InstallWizard_btnAdvanceWizard_actionAdapter implements
			ActionListener {
		InstallWizardPane adaptee;

		InstallWizard_btnAdvanceWizard_actionAdapter(InstallWizardPane adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.btnAdvanceWizard_actionPerformed(e);
		}

	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	class NaviTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			// getLastSelectedPathComponent returns null when the selection is cleared, so there is
			// nothing to act on.
			if (node == null)
				return;
			// The node is matched by its label text, not by identity, so it works with any tree
			// that holds a node carrying the same localized string.
			if (node.getUserObject().equals(
					parent
							.getProperty("configQuickInstallationWizardString"))) {
				// The dialog is modal, so the setVisible(true) call below blocks this thread until
				// the dialog is hidden.
				parent.m_freezeDlg.setModal(true);
				parent.setCursorStartWait();
				parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));

				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try {

							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(
									InstallWizardPane.this);
						} catch (Exception e) {
							Tool.printDebugMsg(e);

						} finally {

							// The dialog is hidden and the cursor restored in finally, so the
							// blocked setVisible call returns even if the view swap throws.
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}

						return this;
					}
				};
				// The worker has to start before the modal dialog is shown. Once setVisible(true)
				// is called, this thread waits until the worker's finally block hides the dialog.
				worker.start();
				parent.m_freezeDlg.setVisible(true);

			}
		}
	}

	/**
	 * Gives the caller the node to place in its navigation tree. Its label is kept current by
	 * setText.
	 */
	public DefaultMutableTreeNode getRootNode() {
		return this.rootNode;
	}
}
