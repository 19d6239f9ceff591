/*
 * Shows the current device's logical drives in a non-editable, single-selection table. Around it
 * sit a title, help text and a detail pane (LdViewPane) for the selected drive, in either a
 * maintain or a configuration mode. Mouse presses and selection changes both lead to
 * ldList_MouseClicked. It finds the drive by the id string in column 2, stores it in selLD,
 * rebuilds the main frame's command menu and may open a popup. Long operations run on SwingWorker
 * threads while the main frame's freeze dialog is shown. Delete and abort-init read selLD, so a
 * selection must have been handled before they run.
 */
package veltevan.logicalDrive;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Implements SetTextCall so that setText can reapply all localized labels, renderers and column
 * widths after the language changes.
 */
public class LdPane
    extends JPanel
	implements SetTextCall
{
	
    /**
     * Mode values for typeToUse. NaviTreeSelectionListener compares against the literals 0 and 1,
     * so these numbers must stay as they are.
     */
    public static final int TYPE_MAINTAIN  = 0;
    public static final int TYPE_CONFIGURATION = 1;
    /**
     * Column layout the code relies on: column 0 holds the DummyLD itself, column 1 the index
     * drawn by MyRenderer, column 2 the drive id string used for lookups, and column 6 the status.
     * The model therefore needs at least seven columns.
     */
    public 	    JTable   tabLdList;
    /**
     * Navigation tree node for this pane. Its user object is the localized label that
     * NaviTreeSelectionListener matches, so setText relabels it whenever texts change.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    LdPane thisPane = this;
    MainFrame parent;
    BorderLayout brlayCmd 		   = new BorderLayout();
    ArrayList lds;
    JScrollPane spanLdList = new JScrollPane();
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    JTextArea taHelp = new JTextArea();
    public LdViewPane ldView;
    JPanel panLdView = new JPanel();
    BorderLayout bdlayLdView = new BorderLayout();
    int typeToUse;
    PanelTitle panTitle;
    JOptionPanel msg;
    /**
     * Drive found by the last ldList_MouseClicked call. It stays null until a selection has been
     * handled, and is null when the column 2 id matches no drive.
     */
    DummyLD selLD;

    /**
     * One renderer instance is shared by columns 0, 1 and 6.
     */
    MyRenderer renderer = new MyRenderer();
    /**
     * jbInit must run first because refresh needs tabLdList and ldView. setText runs last so
     * renderers and widths land on the columns that exist after refresh. Any exception is only
     * logged, which can leave the pane partly built.
     */
    public LdPane(MainFrame frmMain,int typeToUse)
    {
        this.parent = frmMain;
        msg = parent.msg;
        this.typeToUse = typeToUse;
        try
        {
            jbInit();
            refresh();
            setText();
        }
        catch(Exception e)
        {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns the mode value given to the constructor.
     */
    public int getUsingType()
    {
        return this.typeToUse;
    }

    /**
     * Reapplies localized texts and renderers. Column 0 is fixed at 19 pixels wide in either mode,
     * and column 1 receives the renderer here but not in refresh.
     */
    public void setText()
    {
       panTitle.setTitle(parent.getProperty("arrayLdExistPanel_LdListLabel"));
       tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
       if(this.typeToUse == TYPE_CONFIGURATION ){
	      tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
	      tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
	  }
	  else{	
	      tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
	  }
	  tabLdList.getColumnModel().getColumn(6).setCellRenderer(renderer);
	  tabLdList.getColumnModel().getColumn(1).setCellRenderer(renderer);
       // Relabels the tree root so it keeps matching the label NaviTreeSelectionListener compares
       // against.
       if(typeToUse == TYPE_MAINTAIN)
           rootNode.setUserObject(parent.getProperty("maintainLdString"));
       else if(typeToUse == TYPE_CONFIGURATION)
	   rootNode.setUserObject(parent.getProperty("configExistLdString"));

       taHelp.setText(parent.getProperty("maintainLdPanel_LdHelp"));
       ldView.setText();
       validate();
       repaint();
    }
    /**
     * Builds the widgets once. It reads the current device's table model at this point, so the
     * main frame must already have a current device.
     */
    private void jbInit() throws Exception {
        ada = new LdPane_tabLdList_mouseAdapter(this);
        panTitle = new PanelTitle(parent, parent.getProperty("arrayLdExistPanel_LdListLabel"));
	final DummyDevice device = parent.getCurrentDevice();
        // Cells are never editable; the table serves only as a selection list.
        tabLdList	  = new JTable(device.tabmodLds)
	{
	    public boolean isCellEditable(int rowIndex, int vColIndex)
		{
		    return false;
		}
	};
        ldView    = new LdViewPane(parent,this);
        ldView.setMinimumSize(new Dimension(940, 290));
        ldView.setOpaque(true);
        ldView.setToolTipText("");
        panLdView.setMinimumSize(new Dimension(940, 290));
        panLdView.setRequestFocusEnabled(true);
        panLdView.setLayout(bdlayLdView);
        spanLdList.getViewport().setBackground(MainFrame.mainBackground);
        spanLdList.setBorder(BorderFactory.createLoweredBevelBorder());
        taHelp.setBackground(MainFrame.mainBackground);
        taHelp.setEditable(false);
        setBackground(MainFrame.mainBackground);


        // For a type value other than the two constants, rootNode stays null and getRootNode
        // returns null.
        if(typeToUse == TYPE_MAINTAIN)
            rootNode = new DefaultMutableTreeNode(parent.getProperty("maintainLdString"));
	else if(typeToUse == TYPE_CONFIGURATION)
	    rootNode = new DefaultMutableTreeNode(parent.getProperty("configExistLdString"));
	treeListener = new NaviTreeSelectionListener();


        this.setLayout(vlayMain);

        spanLdList.setMinimumSize(new Dimension(24, 100));
        spanLdList.setPreferredSize(new Dimension(346, 100));
        taHelp.setText(parent.getProperty("maintainLdPanel_LdHelp"));
        // Both the adapter ada and the anonymous listener below receive mouse events. The
        // anonymous one acts on mousePressed, so menus and the popup are built on the press rather
        // than on the click.
        tabLdList.addMouseListener(ada);
        tabLdList.addMouseListener(
                new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
            }
            public void mousePressed(MouseEvent e)
            {
                ldList_MouseClicked(e);
            }
            public void mouseEntered(MouseEvent e)
            {

            }
            public void mouseExited(MouseEvent e)
            {

            }
            public void mouseReleased(MouseEvent e)
            {
	    }
        });

	// Without support347FW, column 1 is squeezed to zero width so that it is hidden while staying
	// in the model.
	if(!parent.support347FW){
	    tabLdList.getColumnModel().getColumn(1).setMinWidth(0);
	    tabLdList.getColumnModel().getColumn(1).setMaxWidth(0);
	    tabLdList.getColumnModel().getColumn(1).setPreferredWidth(0);
	    tabLdList.getColumnModel().getColumn(1).setWidth(0);
	}

        // Single selection means getSelectedRow identifies exactly the one drive that every action
        // works on.
        tabLdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The detail pane stays hidden until refresh or a selection shows a drive.
        panLdView.setVisible(false);
        panLdView.add(ldView,BorderLayout.CENTER);
        spanLdList.getViewport().add(tabLdList, null);
        add(panTitle,null);
        add(spanLdList , null);
        add(taHelp, null);
        add(panLdView,BorderLayout.WEST);
        JTableHeader tabHeadHw = tabLdList.getTableHeader();
        tabHeadHw.setBackground(MainFrame.tableHeaderBackground);
        tabHeadHw.setForeground(MainFrame.tableHeaderForeground);
        tabHeadHw.setReorderingAllowed(false);
        tabLdList.setSelectionBackground(MainFrame.selectedBackground);
        tabLdList.setSelectionForeground(MainFrame.selectedForeground);
        tabLdList.setBackground(MainFrame.tableRowBackground);
        tabLdList.setForeground(MainFrame.tableRowForeground);

	//add a listener to fire the listSelected
	listener = new SelectionListener(tabLdList);
	// Every selection change, including keyboard moves and the changeSelection calls in this
	// class, reaches ldList_MouseClicked(null) through this listener.
	tabLdList.getSelectionModel().addListSelectionListener(listener);

	validate();
	repaint();
    }

    /**
     * Rebinds the table to the current device's model. When the model has rows, it selects row 0
     * and shows that drive. With zero rows the detail pane keeps whatever visibility it had.
     */
    public void refresh(){
	DummyDevice device = parent.getCurrentDevice();
	// JTable rebuilds its columns only when this model differs from the installed one, for example
	// after the device changes. A rebuild drops earlier settings, so the lines below reinstate the
	// renderers and widths for columns 0 and 6.
	tabLdList.setModel(parent.getCurrentDevice().tabmodLds);
	tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
	if(this.typeToUse == this.TYPE_CONFIGURATION ){
	      tabLdList.getColumnModel().getColumn(0).setCellRenderer(renderer);
	      tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
	  }
	  else{	
	      tabLdList.getColumnModel().getColumn(0).setPreferredWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMaxWidth(19);
	      tabLdList.getColumnModel().getColumn(0).setMinWidth(19);
	  }
	  tabLdList.getColumnModel().getColumn(6).setCellRenderer(renderer);
	if(device.tabmodLds.getRowCount() > 0){
	    // If row 0 was not already selected, changeSelection fires SelectionListener, so
	    // ldList_MouseClicked(null) also runs and rebuilds the command menu for that drive.
	    tabLdList.changeSelection(0,0,false,false);
	    // Column 2 of the first row supplies the id that ldView.show displays.
	    String selId = (String) device.tabmodLds.getValueAt(0,2);
	    if(typeToUse == TYPE_CONFIGURATION)
		parent.mnuCmd.setVisible(true);
	    panLdView.setVisible(true);
	    ldView.show(selId);
	}

	ldView.refresh();
	ldView.repaint();
	validate();
	repaint();
    }

    private void deleteLogicalDrive_ActionPerformed() {
        
	// Code 1 from getCodeOfCanDoOp lets the delete proceed, and codes 2, 5 and 6 have their own
	// warning texts. For example, code 5 shows the DeleteLDSCAlloc warning and returns.
	int code = this.selLD.getCodeOfCanDoOp("delete");
	final DummyDevice device;
	String retMsg = "";
	switch(code){
	case 2:
	    retMsg = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSizeTooSmall");
	    break;
	case 5:
	    retMsg = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSCAlloc");
	    break;
	case 6:
	    retMsg = parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSSAlloc");
	    break;
	}
	// Every code other than 1 ends here with a warning dialog, before any confirmation is asked.
	if(code != 1){
	    msg.showMessageDialog(retMsg,
				  parent.getProperty("notificationDialogTitle_Warning"),
				  JOptionPane.WARNING_MESSAGE);
	    return;
	}
	device = parent.getCurrentDevice();

        if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskDeleteLD"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
            javax.swing.JOptionPane.YES_OPTION) {
            // With no selected row, a yes answer does nothing further.
            if(tabLdList.getSelectedRow() >= 0){
                final DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
                String selId = (String)tableModel.getValueAt(tabLdList.getSelectedRow(),2);
                final DummyLD delLd = parent.getCurrentDevice().getLd(selId);
                if(delLd != null){
		    // delMe(false) runs first on the event thread, and only an empty return string leads
		    // to delMe(true) on a worker. A non-empty string is reported as the mapped-drive
		    // warning when the drive has mappings, and as the returned text otherwise.
		    String ret = delLd.delMe(false);
		    if(ret.equals("")) {
			// The freeze dialog is made modal, so the setVisible(true) call below blocks until the
			// worker hides it.
			parent.m_freezeDlg.setModal(true);
			SwingWorker worker = new SwingWorker(){
				public Object construct() {
				    try{
					// The worker looks the row and drive up again from the selection as it stands
					// when the worker runs.
					DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
					String selId = (String)tableModel.getValueAt(tabLdList.getSelectedRow(),2);
					DummyLD delLd = parent.getCurrentDevice().getLd(selId);
					String ret = delLd.delMe(true);
					if(!ret.equals("")) {
					    parent.m_freezeDlg.setVisible(false);
					    msg.showMessageDialog(ret,
							      parent.getProperty("notificationDialogTitle_Error"),
							      JOptionPane.ERROR_MESSAGE);
					    return this;
					}
					//auto delete power saving task daemon
					if(parent.getCurrentDevice().supportPowerSaving){
					    // Repeats clearInvalidPowerSavingScheduledTask until it returns true. An
					    // exception ends the loop and is only logged, and the deletion is still
					    // reported as successful.
					    try{
						while(!parent.getCurrentDevice().realDevice.
						      clearInvalidPowerSavingScheduledTask());
					    }catch(Exception e){
						System.err.println("Auto delete Power Saving Failed!");
					    }
					}
					
					int id = delLd.getId();
					// The device's drive map is keyed by the upper-case hex id, so id 26 removes
					// the key "1A".
					parent.getCurrentDevice().LDs.remove(Integer.toHexString(id).toUpperCase());
					DefaultListModel listModel = parent.getCurrentDevice().lstmodLdLvAll;
					listModel.removeElement(delLd);
					// Selects the first remaining row, or hides the command menu when the table is
					// now empty. The info and quick-install panes are refreshed before this pane.
					if (tableModel.getRowCount() > 0)
					    tabLdList.changeSelection(0, 0, false, false);
					else
					    parent.mnuCmd.setVisible(false);
					parent.panLdInfo.refresh();
					parent.quickInstallPane.refresh();
					refresh();
					parent.m_freezeDlg.setVisible(false);
					parent.setCursorStopWait();
					msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_DeleteLDSuccess"),
							      parent.getProperty("notificationDialogTitle_Notify"),
							      JOptionPane.INFORMATION_MESSAGE);
				    }
				    catch(Exception e){
					e.printStackTrace();
				    }
				    finally{
					// The finally block runs on every path, including the early error return, so
					// the freeze dialog and wait cursor are always cleared.
					parent.m_freezeDlg.setVisible(false);
					parent.setCursorStopWait();
				    }
				    return this;
				}
			    };
			// The worker starts before the modal dialog is shown, because showing the dialog
			// blocks until the worker hides it again.
			worker.start();
			parent.setCursorStartWait();
			parent.m_freezeDlg.setMsg(parent.getProperty("maintainLdPanel_LdMsg_DeleteLDinProgress"));
			parent.m_freezeDlg.setVisible(true);
		    }
		    else if(delLd.getMapCount() != 0){
			 msg.showMessageDialog(
                                    parent.getProperty("maintainLdPanel_LdMsg_DelLDBeenMapped") + "!",
                                    parent.getProperty("notificationDialogTitle_Warning"),
                                    JOptionPane.ERROR_MESSAGE);
		    }  
		    else  
			msg.showMessageDialog(
				  	ret,
                                    parent.getProperty("notificationDialogTitle_Error"),
                                    javax.swing.JOptionPane.ERROR_MESSAGE);
		    
                }
		else
		    System.out.println("LD is null");
            }
        }



    }

    /**
     * Requires abort-init code 4, the same code that makes the menu offer this item. Unlike
     * delete, it calls delMe(true) directly on the event thread without a freeze dialog, and on
     * success it hides the detail pane and refreshes.
     */
    private void abortInitLogicalDrive_ActionPerformed() {
        int codeOfCanDoOp = selLD.getCodeOfCanDoOp("abortInit");
        if(codeOfCanDoOp != 4){
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_isNotOffLine_init"),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
	final DummyDevice device = parent.getCurrentDevice();
        if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskAbortInitLD"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
            javax.swing.JOptionPane.YES_OPTION) {

            // Like delete, it resolves the drive again from column 2 of the selected row rather
            // than using selLD.
            if(tabLdList.getSelectedRow() >= 0){
                DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
                String selId = (String)tableModel.getValueAt(tabLdList.getSelectedRow(),2);
                DummyLD delLd = device.getLd(selId);
                if(delLd != null){
                    String ret = delLd.delMe(true);
                    if(ret.equals("")) {
                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDSuccess"),
                                              parent.getProperty("notificationDialogTitle_Notify"),
                                              JOptionPane.INFORMATION_MESSAGE);
                        panLdView.setVisible(false);
                        refresh();
                    }
                    else
                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AbortInitLDFail") + "\n" + ret,
                                              parent.getProperty("notificationDialogTitle_Error"),
                                              javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        }



    }

    /**
     * Reads the DummyLD straight from column 0 of the selected row. In dummy mode, or when there
     * is no drive, nothing happens. Otherwise the outcome of clearState is reported in a dialog.
     */
    private void clearState_ActionPerformed() {
       DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
       DummyLD selLd = (DummyLD)tableModel.getValueAt(tabLdList.getSelectedRow(),0);
       if(parent.dummyMode || selLd == null )
	   return;
       try{
	   selLd.clearState();
	   msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ClearStateCmdOk"),
				 parent.getProperty("notificationDialogTitle_Info"),
				 JOptionPane.INFORMATION_MESSAGE);
       }catch(Exception ex){
	   ex.printStackTrace();
	   msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ClearStateCmdFail"),
				 parent.getProperty("notificationDialogTitle_Error"),
				 JOptionPane.ERROR_MESSAGE);	   
       }
    }

    /**
     * Does nothing in dummy mode. Otherwise it starts a worker that calls restartMe once, then
     * keeps calling it every 500 ms while it returns 1 or 2, so restartMe is called at least
     * twice. For returns 1, 1, 0 it is called three times over about one second.
     */
    private void restartLd_ActionPerformed() {
	if(parent.dummyMode)
	    return;
	final DummyLD selLd = (DummyLD)tabLdList.getValueAt(tabLdList.getSelectedRow(),0);
       if(selLd != null ){
	   SwingWorker worker = new SwingWorker(){
	       public Object construct(){
		   int status = 0;
		   try{
		       status = selLd.restartMe();
		       do {
			   try {
			       // An interrupted sleep is ignored and polling simply continues.
			       Thread.currentThread().sleep(500);
			   } catch (Exception ex) {}
			   status = selLd.restartMe();
			   System.out.println("EI Status " + status);
		       } while(status == 1 || status == 2);
		   }catch(Exception ex){
		       ex.printStackTrace();
		       // An exception ends polling with the failure dialog. Both this dialog and the
		       // success dialog are opened from the worker thread.
		       msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_RestartCmdFail"),
					     parent.getProperty("notificationDialogTitle_Error"),
					     JOptionPane.ERROR_MESSAGE);
		       return this;
		   }
		   msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_RestartCmdOk"),
					 parent.getProperty("notificationDialogTitle_Info"),
					 JOptionPane.INFORMATION_MESSAGE);
		   return this;
	       }
	   };
	   worker.start();
       }
    }
    /**
     * Checks the shutdown code, asks for confirmation and asks a second time for mapped drives. It
     * then polls setShutdown on a worker the same way restartLd_ActionPerformed polls restartMe.
     */
    private void shutdownLd_ActionPerformed() {
	if(parent.dummyMode)
	    return;
	final DummyLD selLd = (DummyLD)tabLdList.getValueAt(tabLdList.getSelectedRow(),0);

	// The mapping count decides below whether a second confirmation is needed.
	boolean map = (selLd.getMapCount() > 0);

       if(selLd != null ){
	   int code =  selLd.getCodeOfCanDoOp("shutdown");
	   String ret = "";
	   // Codes 7 and 8 share one message, while 9, 16 and 17 each have their own. Any other code
	   // goes on to the confirmation.
	   switch(code){
	   case 7:
	       ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
	       break;
	   case 8:
	       ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
	       break;
	   case 9:
	       ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSyncComplete") + " .";
	       break;
	   case 17:
	       ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownMirrorNotSyncComplete") + " .";
	       break;
	   case 16:
	       ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSplit") + " .";
	       break;
	   }
	   if(!ret.equals("")){
	       msg.showMessageDialog(ret,
				     parent.getProperty("notificationDialogTitle_Warning"),
				     JOptionPane.WARNING_MESSAGE);
	       return;
	   }

           if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownLD"),
                                     parent.getProperty("notificationDialogTitle_Question"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.QUESTION_MESSAGE) ==
                javax.swing.JOptionPane.YES_OPTION) {

	       // A drive with mappings needs a second yes. Any no returns before the worker starts.
	       if(map){
		   if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownMappedLD"),
					     parent.getProperty("notificationDialogTitle_Question"),
					     JOptionPane.YES_NO_OPTION,
					     JOptionPane.QUESTION_MESSAGE) !=
		       javax.swing.JOptionPane.YES_OPTION)
		       return;
	       }
	   }
	   else
	       return;

	   SwingWorker worker = new SwingWorker(){
	       public Object construct(){
		   int status = 0;
		   try{
		       // setShutdown is called once and then again every 500 ms while it returns 1 or 2.
		       status = selLd.setShutdown();
			   do {
			       try {
				   Thread.currentThread().sleep(500);
			       } catch (Exception ex) {}
			       status = selLd.setShutdown();
			       System.out.println("EI Status " + status);
			   } while(status == 1 || status == 2);
		   }catch(Exception ex){
		       ex.printStackTrace();
		       msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ShutdownFail"),
					     parent.getProperty("notificationDialogTitle_Error"),
					     JOptionPane.ERROR_MESSAGE);
		       return this;
		   }
		   // Reached only when polling ends without an exception.
		   msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ShutdownCmdOk"),
					 parent.getProperty("notificationDialogTitle_Info"),
					 JOptionPane.INFORMATION_MESSAGE);
		   return this;
	       }
	   };
	   worker.start();
       }
    }


    /**
     * Opens PartitionDlg for the drive whose id is in column 2 of the selected row. An unknown id
     * does nothing.
     */
    private void editPartition_ActionPerformed() {
	DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
        String selId = (String)tableModel.getValueAt(tabLdList.getSelectedRow(),2);
        DummyLD ld = parent.getCurrentDevice().getLd(selId);
	if(ld != null)
	    new PartitionDlg(parent,ld);
    }

    SelectionListener listener;
    /**
     * Created in jbInit and registered on the table next to the anonymous press listener.
     */
    LdPane_tabLdList_mouseAdapter ada;
    /**
     * Handles mouse presses (e set) and selection changes (e null). With an event it uses the row
     * and column under the pointer. Without one it uses the current selected row and column 0, and
     * no popup can open.
     */
    void ldList_MouseClicked(MouseEvent e) {

       
        int index = tabLdList.getSelectedRow();
	int col = 0;
        if (tabLdList.getRowCount() == 0)
            return;

        if(e != null){
            index = tabLdList.rowAtPoint(new Point(e.getX(),e.getY()));
	    col = tabLdList.columnAtPoint(new Point(e.getX(),e.getY()));
			}
        // Moving to a different row fires SelectionListener, which runs this method again with
        // null before this call continues. A press on a new row therefore runs the method nested
        // once and then completes with the event.
        tabLdList.changeSelection(index ,0,false,false);
        if(tabLdList.getSelectedRow() >= 0)
            {
            // The shared command menu is cleared in both modes but refilled only in configuration
            // mode.
            parent.mnuCmd.removeAll();
            DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
            String selId = (String)tableModel.getValueAt(tabLdList.getSelectedRow(),2);
            // selLD is updated here, before any menu action can run, and delete and abort-init
            // depend on this.
            selLD = parent.getCurrentDevice().getLd(selId);
            if (selLD == null)
                return;

       if(typeToUse == TYPE_CONFIGURATION){
           JMenuItem mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ViewLD"));
           mnuItem.addActionListener(new ActionListener()
           {
               public void actionPerformed(ActionEvent e)
               {
		   viewLogicalDrive_ActionPerformed();
                 }
		     });
	   parent.mnuCmd.add(mnuItem);

	   
	   // Edit partition appears only when the drive allows it. Abort init appears only for code 4,
	   // matching the check in abortInitLogicalDrive_ActionPerformed.
	   if(selLD.canDoOp("partition")){
	       mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_editPartition"));
	       mnuItem.addActionListener(new ActionListener()
	      {
		  public void actionPerformed(ActionEvent e)
		  {
		      editPartition_ActionPerformed();
		  }
	      }
	      );
	       parent.mnuCmd.add(mnuItem);
	   }
	   

           
           int codeOfCanDoOp = selLD.getCodeOfCanDoOp("abortInit");
           if(codeOfCanDoOp == 4) {
	       mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_AbortInitLD"));
	       mnuItem.addActionListener(new ActionListener()
	      {
		  public void actionPerformed(ActionEvent e)
		  {
		      abortInitLogicalDrive_ActionPerformed();
		  }
	      }
	      );
	       parent.mnuCmd.add(mnuItem);
	   }

           mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_DeleteLD"));
           mnuItem.addActionListener(new ActionListener()
           {
               public void actionPerformed(ActionEvent e)
               {
		   deleteLogicalDrive_ActionPerformed();
               }
           }
				      );
           parent.mnuCmd.add(mnuItem);
	    
           mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ShutdownLD"));
           mnuItem.addActionListener(new ActionListener()
		 {
		     public void actionPerformed(ActionEvent e)
               {
		   shutdownLd_ActionPerformed();
               }
           }
				      );
           // Shutdown, restart and clear state are enabled according to canDoOp on the column 0
           // DummyLD. They are added only outside dummy mode and only when the real device reports
           // supportLGHostOnlining.
           mnuItem.setEnabled(((DummyLD)tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(),0)).canDoOp("shutdown"));
	   if(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportLGHostOnlining())
	       parent.mnuCmd.add(mnuItem);
	    
           mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_RestartLD"));
           mnuItem.addActionListener(new ActionListener()
		 {
		     public void actionPerformed(ActionEvent e)
               {
		   restartLd_ActionPerformed();
               }
           }
				      );
           mnuItem.setEnabled(((DummyLD)tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(),0)).canDoOp("restart"));
	   if(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportLGHostOnlining())
	       parent.mnuCmd.add(mnuItem);
	    
           mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_LDClearState"));
           mnuItem.addActionListener(new ActionListener()
		 {
		     public void actionPerformed(ActionEvent e)
               {
		   clearState_ActionPerformed();
               }
           }
				      );
           mnuItem.setEnabled(((DummyLD)tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(),0)).canDoOp("clearState"));
	   if(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportLGHostOnlining())
	       parent.mnuCmd.add(mnuItem);
	   parent.mnuCmd.setVisible(true);
       
       // The popup repeats the same items and opens on a popup trigger, a right-button press or
       // any press in column 0, the icon column.
       if(e != null &&
	  (e.isPopupTrigger() ||
	   e.getButton() == MouseEvent.BUTTON3 ||
	   col == 0)){
               JPopupMenu mnu = new JPopupMenu();
               mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ViewLD"));
               mnuItem.addActionListener(new ActionListener()
               {
                   public void actionPerformed(ActionEvent e)
                   {
		       viewLogicalDrive_ActionPerformed();
                   }
               }
               );
               mnu.add(mnuItem);

	       if(selLD.canDoOp("partition")){
		   mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_editPartition"));
		   mnuItem.addActionListener(new ActionListener()
					     {
						 public void actionPerformed(ActionEvent e)
						 {
						     editPartition_ActionPerformed();
						 }
					     }
					     );
		   mnu.add(mnuItem);
	       }

                int codeOfCanDoOp1 = selLD.getCodeOfCanDoOp("abortInit");
                if(codeOfCanDoOp1 == 4) {
		    mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_AbortInitLD"));
		    mnuItem.addActionListener(new ActionListener()
					 {
					     public void actionPerformed(ActionEvent e)
					     {
						 abortInitLogicalDrive_ActionPerformed();
					     }
					 }
					 );
		    mnu.add(mnuItem);
		}


		  mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_DeleteLD"));
		  mnuItem.addActionListener(new ActionListener()
					{
					    public void actionPerformed(ActionEvent e)
					    {
						deleteLogicalDrive_ActionPerformed();
					    }
					}
					);
		  mnu.add(mnuItem);
		  
		  mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_ShutdownLD"));
		  mnuItem.addActionListener(new ActionListener()
					{
					    public void actionPerformed(ActionEvent e)
					    {
						shutdownLd_ActionPerformed();
					    }
					}
					);
		  mnuItem.setEnabled(((DummyLD)tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(),0)).canDoOp("shutdown"));
		  if(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportLGHostOnlining())
		      mnu.add(mnuItem);
	    
		  mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_RestartLD"));
		  mnuItem.addActionListener(new ActionListener()
					{
					    public void actionPerformed(ActionEvent e)
					    {
						restartLd_ActionPerformed();
					    }
					}
					);
		  mnuItem.setEnabled(((DummyLD)tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(),0)).canDoOp("restart"));
		  if(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportLGHostOnlining())
		      mnu.add(mnuItem);
	    
		  mnuItem = new JMenuItem(parent.getProperty("maintainLdPanel_LdMenu_LDClearState"));
		  mnuItem.addActionListener(new ActionListener()
					{
					    public void actionPerformed(ActionEvent e)
					    {
						clearState_ActionPerformed();
					    }
					}
					);
		  mnuItem.setEnabled(((DummyLD)tabLdList.getModel().getValueAt(tabLdList.getSelectedRow(),0)).canDoOp("clearState"));
		  if(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportLGHostOnlining())
		      mnu.add(mnuItem);

                // The popup appears at the press point on the component that received the event.
                mnu.show(e.getComponent(),e.getX(),e.getY());
            }
        }

        // In both defined modes the selected drive is always shown in the detail pane.
        if(this.typeToUse == this.TYPE_CONFIGURATION || this.typeToUse == this.TYPE_MAINTAIN)
		{
	    panLdView.setVisible(true);
            ldView.show(selId);
        }
		// other pane types only show drives with a status below 4
		else if(selLD !=null && selLD.getStatus() < 4)
		{
	    panLdView.setVisible(true);
            ldView.show(selId);
        }
		revalidate();
		repaint();
    }

    }


    /**
     * Lets the navigation tree include this pane's node; selecting it triggers
     * NaviTreeSelectionListener.
     */
    public DefaultMutableTreeNode getRootNode() {
       return rootNode;
    }
    public TreeSelectionListener getTreeSelectionListener() {
       return treeListener;
    }

    /**
     * Forwards scroll pane clicks to the same handler that table presses use.
     */
    void spanLdList_mouseClicked(MouseEvent e) {
       ldList_MouseClicked(e);
    }

    void tabLdList_mouseClicked(MouseEvent e) {
       // ldList_MouseClicked already runs on mousePressed (listener added after this adapter)
    }

    /**
     * Shows the selected drive. removeAll followed by add leaves ldView as the detail panel's only
     * child.
     */
    void viewLogicalDrive_ActionPerformed() {
	DefaultTableModel tableModel = (DefaultTableModel)tabLdList.getModel();
	String selId = (String)tableModel.getValueAt(tabLdList.getSelectedRow(),2);
       panLdView.setVisible(true);
       panLdView.removeAll();
       panLdView.add(ldView);
       ldView.show(selId);
       revalidate();
       repaint();
    }

    /**
     * Acts only when the selected node's user object equals this pane's localized root label. It
     * then refreshes on a worker and installs this pane in the main frame's action view, while the
     * modal freeze dialog stays up until the worker hides it.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener
    {
	public void valueChanged(TreeSelectionEvent e)
	{
	    JTree naviTree = (JTree)e.getSource();
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
	    // An empty tree selection is ignored.
	    if(node == null) return;

	    if((typeToUse == 0 &&
		node.getUserObject().equals(parent.getProperty("maintainLdString")))
	       ||
	       (typeToUse == 1 &&
		node.getUserObject().equals(parent.getProperty("configExistLdString")))){
		parent.m_freezeDlg.setModal(true);
		parent.setCursorStartWait();
		parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
		SwingWorker worker = new SwingWorker(){
			public Object construct(){
			    try{
				refresh();
				parent.actionViewPane.getViewport().removeAll();
                                parent.actionViewPane.getViewport().add(LdPane.this);
			    }
			    catch(Exception e){
				Tool.printDebugMsg(e);
			    }
			    finally{
				parent.m_freezeDlg.setVisible(false);
				parent.setCursorStopWait();
			    }
			    return this;
			}
		    };
		worker.start();
		parent.m_freezeDlg.setVisible(true);
	    }
	}
    };
    
    /**
     * Passes every event from the table's selection model, including those where
     * getValueIsAdjusting is true, to ldList_MouseClicked(null). It does so only while row
     * selection is allowed.
     */
    public class SelectionListener implements ListSelectionListener {
	JTable table;
	
	// It is necessary to keep the table since it is not possible
	// to determine the table from the event's source
	SelectionListener(JTable table) {
	    this.table = table;
	}
	public void valueChanged(ListSelectionEvent e) {
	    // If cell selection is enabled, both row and column change events are fired
	    if (e.getSource() == table.getSelectionModel()
		&& table.getRowSelectionAllowed()) {
		ldList_MouseClicked(null);
	    } 
    } 
} 

    /**
     * Column 1 shows getIndex() - 1, so index 3 shows "2", prefixed by the controller assignment
     * when the device has redundancy enabled. Column 6 shows the status string as both text and
     * tooltip. Any other column it renders, in practice column 0, gets an icon chosen by mode and
     * selection.
     */
    class MyRenderer extends DefaultTableCellRenderer{
	public Component getTableCellRendererComponent(JTable table, 
						       Object value,
						       boolean isSelected, 
						       boolean hasFocus, 
						       int row, int column){
	    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	    // The cast runs for every cell this renderer draws, so column 0 of every row must hold a
	    // DummyLD.
	    DummyLD ld = (DummyLD)table.getValueAt(row, 0);
	    if(column == 1){
		if(parent.getCurrentDevice().isRedundantEnabled())
		    setText(parent.getCtlrAssignItem(ld.getAssign(),false) + String.valueOf(ld.getIndex() - 1));
		else
		    setText(String.valueOf(ld.getIndex() - 1));
		setIcon(null);
	    }
	    else if(column == 6){
		setIcon(null);
		setToolTipText(value.toString());
		setText(ld.getStatusString());
		setToolTipText(ld.getStatusString());
	    }
	    else{
		// Maintain mode uses one view-only icon, while configuration mode switches the icon with
		// the selection state.
		if(typeToUse == TYPE_MAINTAIN)
		    setIcon(parent.getImageIcon("listViewOnlyIcon"));
		else{
		    if(isSelected == true)
			setIcon(parent.getImageIcon("listViewSelectedIcon"));
		    else
			setIcon(parent.getImageIcon("listViewIcon"));
		}
	    }
	    return this;
	}
    };


}
