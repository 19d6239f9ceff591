/*
 * Shows the current device's scheduled tasks in a read-only, single-selection table, with a
 * TaskScheduleView detail form below it that shows the chosen task or an empty form for a new one.
 * Selecting the navigation tree's root node reloads the table on a SwingWorker and puts this panel
 * into the frame's action view pane. Clicks on the table or the scroll pane, and programmatic row
 * selection, all go through tabTaskList_mouseClicked. That method rebuilds the frame's command
 * menu, may pop up a context menu, and feeds the selected task id to the detail form. The column
 * renderers are set again after every model change and relabel, because the table rebuilds its
 * columns when its model is set.
 */
package veltevan.schedule;

import jalterix.AgentException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyScheduleDescriptor;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class TaskScheduleListPanel extends JPanel implements SetTextCall {

	MainFrame parent;
	int seqNum = 0;		// To edit
	int slotNum = -1;	// To Edit
	int[] argv;			// Argument

	JTable tabTaskList;
	JTableHeader tabHead;

	JScrollPane scpanTaskList = new JScrollPane();
	BorderLayout bdlayThis = new BorderLayout();

	JPanel panContent = new JPanel();
	BorderLayout bdlayContent = new BorderLayout();
	PanelTitle panTitle;

	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;

	TaskScheduleView panView;
	BorderLayout blayView = new BorderLayout();
	SelectionListener listener;
	

    /**
     * Builds the components first, because refresh and setText both need tabTaskList, panView,
     * rootNode and panTitle. Any exception is only logged, so the panel can be left partly built.
     */
    public TaskScheduleListPanel(MainFrame a_frame) {
        try {
            parent = a_frame;

            jbInit();
			refresh();
			setText();
        } catch(Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the localized title for both the tree node and the header, then sets the renderers
     * for columns 1 to 3 again and passes the relabel on to the detail form.
     */
    public void setText(){
        rootNode.setUserObject(parent.getProperty("configTaskListString"));
        panTitle.setTitle(parent.getProperty("configTaskListString"));
        tabTaskList.getColumnModel().getColumn(1).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new TaskTableCellRender());
        tabTaskList.setRowHeight(20);
        panView.setText();
        revalidate();
        repaint();
    }//setText()

    // Component Initialization
    private void jbInit() throws AgentException {
        // The root node's user object is the same localized string that NaviTreeSelectionListener
        // compares against to decide whether to react.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configTaskListString"));
        treeListener = new NaviTreeSelectionListener();
        panTitle = new PanelTitle(parent, parent.getProperty("configTaskListString"));

        // Before Content JPanel starts.
        this.setLayout(bdlayThis);
        bdlayThis.setHgap(0);
        panContent.setLayout(bdlayContent);
        panContent.setVerifyInputWhenFocusTarget(true);
        bdlayContent.setHgap(0);
        bdlayContent.setVgap(0);

        scpanTaskList.addMouseListener(new TaskScheduleListPanel_scpanTaskList_mouseAdapter(this));
        panContent.add(scpanTaskList, BorderLayout.CENTER);
        panContent.add(panTitle, BorderLayout.NORTH);
		// The detail form starts hidden; a tree selection, a row click or "new schedule" makes it
		// visible.
		panView = new TaskScheduleView(parent, this);
		panView.setVisible(false);
        panContent.add(panView, BorderLayout.SOUTH);
        add(panContent, BorderLayout.CENTER);

        // initialize the variables with GUI components
		tabTaskList = new JTable(parent.getCurrentDevice().tmodTaskList) {
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				  return false;
			}
		};

        // Single selection lets the detail form and the delete action work on exactly one row.
        tabTaskList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabTaskList.getColumnModel().getColumn(1).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new TaskTableCellRender());
        tabTaskList.setRowHeight(20);

        // Table Header Manipulation
		tabHead = tabTaskList.getTableHeader();
        tabHead.setReorderingAllowed(false);
        tabHead.setBackground(parent.tableHeaderBackground);
        tabHead.setForeground(parent.tableHeaderForeground);
        tabTaskList.setSelectionBackground(parent.selectedBackground);
        tabTaskList.setSelectionForeground(parent.selectedForeground);
		tabTaskList.setBackground(parent.tableRowBackground);
		tabTaskList.setForeground(parent.tableRowForeground);

        scpanTaskList.getViewport().add(tabTaskList, null);
        scpanTaskList.getViewport().setBackground(parent.mainBackground);
        tabTaskList.addMouseListener(new TaskScheduleListPanel_tabTaskList_mouseAdapter(this));
        listener = new SelectionListener(tabTaskList);

        revalidate();
        repaint();
    }

    public void refresh(){
		// Setting the model again picks up the model of whichever device is current now. Doing so
		// rebuilds the columns, which is why the renderers below are set again.
		tabTaskList.setModel(parent.getCurrentDevice().tmodTaskList);
		parent.getCurrentDevice().tmodTaskList.fireTableDataChanged();

        tabTaskList.getColumnModel().getColumn(1).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(2).setCellRenderer(new TaskTableCellRender());
        tabTaskList.getColumnModel().getColumn(3).setCellRenderer(new TaskTableCellRender());
        tabTaskList.setRowHeight(20);
		parent.getCurrentDevice().tmodTaskList.fireTableDataChanged();
		panView.refresh();

        revalidate();
        repaint();

        // With no tasks and no rows, the form is shown with -1 (no task). Otherwise row 0 is
        // selected and the form is shown with 0. The selection is then cleared, so the table ends
        // up with nothing selected.
        if(parent.getCurrentDevice().tasks.size() <= 0 && tabTaskList.getRowCount() <= 0){
            panView.show(-1);
        } else {
            tabTaskList.changeSelection(0, 0, false, false);
            panView.show(0);
		}
        tabTaskList.clearSelection();
        revalidate();
        repaint();
    } // refresh()

    public DefaultMutableTreeNode getRootNode(){
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener(){
        return treeListener;
    }

    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e){
            JTree naviTree = (JTree)e.getSource();

            DefaultMutableTreeNode node;
            node=(DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();

            if (node == null)
                return;

            // Reacts only when the selected node's user object equals the localized task-list
            // title, that is, the root node from getRootNode.
            if(node.getUserObject().equals(parent.getProperty("configTaskListString"))){
                parent.m_freezeDlg.setModal(true);
                parent.setCursorStartWait();
                parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));

		        // The worker reloads the table and swaps this panel into the action view pane. Its
		        // finally block hides the freeze dialog and stops the wait cursor even if the
		        // reload throws.
		        SwingWorker worker = new SwingWorker(){
		            public Object construct(){
		                try{
                            refresh();
                            parent.actionViewPane.getViewport().removeAll();
                            parent.actionViewPane.getViewport().add(TaskScheduleListPanel.this);
                        } catch (Exception e){
                            Tool.printDebugMsg(e);
                        } finally {
		                    parent.m_freezeDlg.setVisible(false);
                    		parent.setCursorStopWait();
                        }
		                return this;
		            }
		        };
		        worker.start();
		        // The modal freeze dialog with the loading message is shown while the worker runs.
		        parent.m_freezeDlg.setVisible(true);

                if(parent.getCurrentDevice().tasks.size() > 0){
                    panView.show(0);
                    tabTaskList.changeSelection(0, 0, false, false);
                } else {
                    panView.show(-1);
                }
                // A preferred height of 120 for the table area leaves room in the layout for the
                // detail form placed below it.
                scpanTaskList.setPreferredSize(new Dimension(100, 120));
                panView.setVisible(true);
            }
		}
    }//NaviTreeSelectionListener

    /**
     * Formats columns 1 to 3 and any other column the renderer is set on. Any exception, such as a
     * null value or a value of an unexpected type, is swallowed, which leaves the text set by the
     * superclass call.
     */
    class TaskTableCellRender extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
	try {
	switch(column){
		case 1:
			setHorizontalAlignment(SwingConstants.LEFT);
			String idenType = (String)value;
			// Only the "MediaScan" type gets an icon.
			if(idenType.equals("MediaScan")){
				setIcon(parent.getImageIcon("maintainPhyDriveIcon"));
				setText(idenType);
			}
			break;
		case 2:
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy MMM dd HH:mm");
			long ret = ((Long)value).longValue();
			// The value is in seconds since the epoch, so it is multiplied by 1000 to get Date
			// milliseconds.
			setText(sdf.format(new java.util.Date(ret*1000)));
			break;
		case 3:
			// The period in seconds is shown in the largest unit that divides it exactly, checked
			// in the order week, day, hour, minute. For example, 1209600 gives "2 Weeks", 7200
			// gives "2 Hours", 90 gives "90 Secs", and 0 means the task runs once.
			int period = ((Integer)value).intValue();
			if(period==0){
				setText(parent.getProperty("ExeOnce"));
			} else if (period%(60*60*24*7) == 0){
				if(period == 60*60*24*7){
					setText("1 "+parent.getProperty("Week"));
				} else {
					setText(period/(60*60*24*7)+" "+parent.getProperty("Weeks"));
				}
			} else if (period%(60*60*24) == 0){
				if(period == 60*60*24){
					setText("1 "+parent.getProperty("Day"));
				} else {
					setText(period/(60*60*24)+" "+parent.getProperty("Days"));
				}
			} else if (period%(60*60) == 0){
				if(period == 60*60){
					setText("1 "+parent.getProperty("Hour"));
				} else {
					setText(period/(60*60)+" "+parent.getProperty("Hours"));
				}
			} else if (period%60 == 0){
				if(period == 60){
					setText("1 "+parent.getProperty("Min"));
				} else {
					setText(period/60+" "+parent.getProperty("Mins"));
				}
			} else {
				if(period == 1){
					setText("1 "+parent.getProperty("Sec"));
				} else {
					setText(period+" "+parent.getProperty("Secs"));
				}
			}
			break;
		default:
			// Other columns show the value's text and also use it as the tooltip.
			setToolTipText(value.toString());
			setText(value.toString());
		}
	} catch (Exception e){
	}

            return this;
        }
    } // TaskTableCellRender

    /**
     * With a mouse event, the row under the pointer is used. With null (a programmatic call), the
     * current selection is used, or row 0 if nothing is selected.
     */
    void tabTaskList_mouseClicked(MouseEvent e) {
        int index = tabTaskList.getSelectedRow(); /* rowSelected */
        if (e != null)
            index = tabTaskList.rowAtPoint(new Point(e.getX(), e.getY()));
        else if (index < 0)
            index = 0;

        tabTaskList.changeSelection(index, 0, false, false);

        // The frame's command menu is cleared and filled again on every call. It always offers
        // "new schedule" and offers "delete" only while a row is selected. The local popup gets
        // the same items only for a right-click or popup trigger.
        parent.mnuCmd.removeAll();
		JMenuItem mnuItem;
		JPopupMenu mnu = new JPopupMenu();

        mnuItem = new JMenuItem(parent.getProperty("ScheduleList_newSchedule"));
        mnuItem.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            addSchedule_ActionPerformed();
          }
        });
        parent.mnuCmd.add(mnuItem);

        if (tabTaskList.getSelectedRowCount() > 0) {
	        if (e != null && (e.isPopupTrigger() || e.getButton()==MouseEvent.BUTTON3)) {
		        mnuItem = new JMenuItem(parent.getProperty("ScheduleList_newSchedule"));
		        mnuItem.addActionListener(new ActionListener(){
		          public void actionPerformed(ActionEvent e){
		            addSchedule_ActionPerformed();
		          }
		        });
		        mnu.add(mnuItem);
	        }
        }

        if (tabTaskList.getRowCount() > 0 && tabTaskList.getSelectedRow() >= 0) {
	        mnuItem = new JMenuItem(parent.getProperty("ScheduleList_deleteSchedule"));
	        mnuItem.addActionListener(new ActionListener(){
	          public void actionPerformed(ActionEvent e){
	            deleteSchedule_ActionPerformed();
	          }
	        });
	        parent.mnuCmd.add(mnuItem);

	        if (e != null && (e.isPopupTrigger() || e.getButton()==MouseEvent.BUTTON3)) {
		        mnuItem = new JMenuItem(parent.getProperty("ScheduleList_deleteSchedule"));
		        mnuItem.addActionListener(new ActionListener(){
		          public void actionPerformed(ActionEvent e){
		            deleteSchedule_ActionPerformed();
		          }
		        });
		        mnu.add(mnuItem);
	        }

			// Column 0 of the model holds the task id as an Integer, and that id is what the
			// detail form is shown with.
			int taskId = ((Integer)parent.getCurrentDevice().tmodTaskList.getValueAt(tabTaskList.getSelectedRow(), 0)).intValue();
            scpanTaskList.setPreferredSize(new Dimension(100, 120));
            panView.show(taskId);
            panView.setVisible(true);
        }


		revalidate();
		repaint();

		parent.mnuCmd.setVisible(true);
        // The context popup appears only for a real right-click or popup-trigger event, never for
        // programmatic calls with null.
        if (e != null && (e.isPopupTrigger() || e.getButton()==MouseEvent.BUTTON3))
			mnu.show(e.getComponent(), e.getX(), e.getY());
    } //tabTaskList_mouseClicked()

    /**
     * Shows the detail form with -1, the same empty state refresh uses when no tasks exist, so a
     * new schedule can be entered.
     */
    void addSchedule_ActionPerformed(){
        scpanTaskList.setPreferredSize(new Dimension(100, 120));
        panView.show(-1);
        panView.setVisible(true);
		revalidate();
		repaint();
    }

    /**
     * Needs a selected row; the delete menu item is only offered when getSelectedRow is 0 or more.
     * After the task deletes itself, the view moves to the first remaining task, or to the empty
     * form when none are left.
     */
    void deleteSchedule_ActionPerformed() {
		int selRow = tabTaskList.getSelectedRow();
		int taskId = ((Integer)parent.getCurrentDevice().tmodTaskList.getValueAt(selRow, 0)).intValue();
		DummyScheduleDescriptor task = parent.getCurrentDevice().getScheduledTask(taskId);

        task.delMe(true);
        if(parent.getCurrentDevice().tasks.size() > 0) {
            panView.show(0);
            tabTaskList.changeSelection(0, 0, false, false);
        } else {
            panView.show(-1);
        }
    } //deleteSchedule()

    /**
     * Clicks on the scroll pane's empty area use the same handling as clicks on rows.
     */
    void scpanTaskList_mouseClicked(MouseEvent e) {
		tabTaskList_mouseClicked(e);
    } // scpanTaskList_mouseClicked()

	/**
	 * Selects the row and then runs the click handling with a null event, so the selected row is
	 * used and no popup appears.
	 */
	public void setListSelectRow(int selRow){
        tabTaskList.changeSelection(selRow, 0, false, false);
        tabTaskList_mouseClicked(null);
	}

	/**
	 * Turns a change in the table's selection model into the same handling as a programmatic
	 * click, as long as row selection is allowed.
	 */
	public class SelectionListener implements ListSelectionListener {
		JTable table;
		SelectionListener(JTable table) {
			this.table = table;
		}
		public void valueChanged(ListSelectionEvent e) {
			if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) {
	        	tabTaskList_mouseClicked(null);
			}
		}
	}
}

/**
 * Forwards every click on the scroll pane to the panel.
 */
class TaskScheduleListPanel_scpanTaskList_mouseAdapter extends java.awt.event.MouseAdapter {
	TaskScheduleListPanel adaptee;

	TaskScheduleListPanel_scpanTaskList_mouseAdapter(TaskScheduleListPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
			adaptee.scpanTaskList_mouseClicked(e);
	}
}

class TaskScheduleListPanel_tabTaskList_mouseAdapter extends java.awt.event.MouseAdapter {
	TaskScheduleListPanel adaptee;

	TaskScheduleListPanel_tabTaskList_mouseAdapter(TaskScheduleListPanel adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Forwards only left-button clicks and right-button or popup-trigger clicks. Other buttons are
	 * ignored unless the event is a popup trigger.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getButton()==MouseEvent.BUTTON1){
                    adaptee.tabTaskList_mouseClicked(e);
		} else if (e.isPopupTrigger() || e.getButton()==MouseEvent.BUTTON3) {
                    adaptee.tabTaskList_mouseClicked(e);
		}
	}
}
