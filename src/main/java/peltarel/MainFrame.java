package peltarel;

import jalterix.snapshot.DBSetting;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import peltarel.data.DataServer;
import veltevan.DesktopFrame;
import xdr.Data;
import xdr.XdrException;

/**
 * The Backup Service window: the NDMP data servers the user adds, each with its host page
 * (the NDMP_CONFIG_* replies), a backup task, a restore and the DB flush page. No request in
 * the code starts a backup or a restore, keeps a task, lists a data server's files or backup
 * records or keeps DB flush settings: those pages are filled in and nothing is sent for them.
 */
public class MainFrame extends JInternalFrame {

	static final String[] AUTH_TYPES = {"NONE", "TEXT", "MD5"};
	static final String[] ADDR_TYPES = {"LOCAL", "TCP", "FC", "IPC"};

	public ArrayList dataServers = new ArrayList();
	HashMap hostInfo = new HashMap();	// DataServer -> {server info, host info, connection types}
	// views of a data server's folders and files: no request lists them
	public Object dialog_dirSelView;
	public Object dialog_fileSelView;
	public JPanel restoreNodePane = new JPanel(new GridLayout(2, 1));
	public TaskNodePane taskNodePane;
	SourceSheetPage restoreSourcePage;
	TargetSheetPage restoreTargetPage;
	DataServerHostSheetPage hostPage = new DataServerHostSheetPage();
	FlushDBPage flushDBPage = new FlushDBPage();

	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Backup Service");
	DefaultMutableTreeNode serversNode = new DefaultMutableTreeNode("Data Servers");
	DefaultMutableTreeNode taskNode = new DefaultMutableTreeNode("Backup Task");
	DefaultMutableTreeNode restoreNode = new DefaultMutableTreeNode("Restore");
	DefaultMutableTreeNode flushNode = new DefaultMutableTreeNode("Flush DB");
	JTree tree = new JTree(root);
	CardLayout cards = new CardLayout();
	JPanel pagePane = new JPanel(cards);
	JButton btn_add = new JButton("Add Data Server");
	JButton btn_remove = new JButton("Remove Data Server");

	public MainFrame(DesktopFrame desktopFrame) {

		super(desktopFrame.getProperty("initBackupServiceMenuItem"), true, true, true, true);
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {

		taskNodePane = new TaskNodePane(this);
		restoreSourcePage = new SourceSheetPage(this);
		restoreTargetPage = new TargetSheetPage(this);
		restoreNodePane.add(restoreSourcePage);
		restoreNodePane.add(restoreTargetPage);

		root.add(serversNode);
		root.add(taskNode);
		root.add(restoreNode);
		root.add(flushNode);
		tree.expandRow(0);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				tree_valueChanged();
			}
		});

		pagePane.add(new JPanel(), "none");
		pagePane.add(hostPage, "host");
		pagePane.add(taskNodePane, "task");
		pagePane.add(restoreNodePane, "restore");
		pagePane.add(flushDBPage, "flush");

		btn_add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addDataServer();
			}
		});
		btn_remove.setEnabled(false);
		btn_remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeDataServer();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(btn_add);
		buttons.add(btn_remove);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), pagePane);
		split.setDividerLocation(160);
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);

		flushDBPage.setDBOnPhyDrive(new String[] {""});
		flushDBPage.setDBType(DBSetting.TYPES);
		fillPages();

		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				for (Iterator i = dataServers.iterator(); i.hasNext();)
					((DataServer) i.next()).NDMP_CONNECT_CLOSE();
			}
		});
		setSize(700, 560);
	}

	/** a new task and restore, offering the data servers of the list */
	void fillPages() {

		String[] names = new String[Math.max(dataServers.size(), 1)];
		names[0] = "";
		for (int i = 0; i < dataServers.size(); i++)
			names[i] = dataServers.get(i).toString();

		taskNodePane.newTask(names);
		restoreSourcePage.setInputFieldEnableAndClean(true, true);
		restoreTargetPage.setInputFieldEnableAndClean(true, true);
		restoreTargetPage.setDataServer(names);
	}

	void tree_valueChanged() {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		Object server = node == null ? null : node.getUserObject();
		btn_remove.setEnabled(server instanceof DataServer);
		if (server instanceof DataServer) {
			showHost((DataServer) server);
			cards.show(pagePane, "host");
		}
		else
			cards.show(pagePane, node == taskNode ? "task" : node == restoreNode ? "restore"
					: node == flushNode ? "flush" : "none");
	}

	void showHost(DataServer server) {

		Object[] info = (Object[]) hostInfo.get(server);
		Data.NDMP_CONFIG_GET_SERVER_INFO_REPLY s = (Data.NDMP_CONFIG_GET_SERVER_INFO_REPLY) info[0];
		Data.NDMP_CONFIG_GET_HOST_INFO_REPLY h = (Data.NDMP_CONFIG_GET_HOST_INFO_REPLY) info[1];
		hostPage.setVendorName(s.vendor_name);
		hostPage.setProductName(s.product_name);
		hostPage.setRevisionNum(s.revision_number);
		hostPage.setSupportConnType(typeNames(ADDR_TYPES, (int[]) info[2]));
		hostPage.setSupportAuthType(typeNames(AUTH_TYPES, s.auth_type));
		hostPage.setHostName(h.hostname);
		hostPage.setOSType(h.os_type);
		hostPage.setOSVersion(h.os_vers);
	}

	static String[] typeNames(String[] names, int[] types) {

		String[] n = new String[Math.max(types.length, 1)];
		n[0] = "";
		for (int i = 0; i < types.length; i++)
			n[i] = types[i] >= 0 && types[i] < names.length ? names[types[i]] : String.valueOf(types[i]);
		return n;
	}

	void addDataServer() {

		String host = JOptionPane.showInternalInputDialog(this, "Data Server Host:", getTitle(),
				JOptionPane.QUESTION_MESSAGE);
		if (host == null || host.trim().length() == 0)
			return;
		host = host.trim();
		for (Iterator i = dataServers.iterator(); i.hasNext();) {
			if (i.next().toString().equalsIgnoreCase(host)) {
				JOptionPane.showInternalMessageDialog(this, "The data server " + host + " is in the list already.",
						getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		DataServer server = new DataServer(host);
		try {
			server.connect(7);
			// the GUI's own login to the server (veltevan.DummyDevice)
			server.NDMP_CONNECT_CLIENT_AUTH(Data.NDMP_AUTH_TEXT, "root", "<ndmp-password>");
			hostInfo.put(server, new Object[] {server.NDMP_CONFIG_GET_SERVER_INFO(),
					server.NDMP_CONFIG_GET_HOST_INFO(), server.NDMP_CONFIG_GET_CONNECTION_TYPE()});
			server.NDMP_CONFIG_GET_TAPE_INFO();
		}
		catch (XdrException e) {
			server.NDMP_CONNECT_CLOSE();
			JOptionPane.showInternalMessageDialog(this, "Cannot connect to the data server " + host + ": "
					+ e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}

		dataServers.add(server);
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(server);
		((DefaultTreeModel) tree.getModel()).insertNodeInto(node, serversNode, serversNode.getChildCount());
		fillPages();
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	void removeDataServer() {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		DataServer server = (DataServer) node.getUserObject();
		server.NDMP_CONNECT_CLOSE();
		dataServers.remove(server);
		hostInfo.remove(server);
		((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
		fillPages();
		tree.setSelectionPath(new TreePath(serversNode.getPath()));
	}
}
