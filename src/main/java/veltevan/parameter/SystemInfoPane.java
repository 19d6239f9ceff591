/*
 * Shows controller details and enclosure sensor devices in a four-column table, and puts itself
 * into the main frame's action view when its navigation tree node is selected. In dummy mode the
 * table is filled once with fixed sample rows; otherwise refresh builds the rows from the current
 * device's controller parameters and its map of SAFTE units to devices, then calls setText to
 * relabel headers and controller rows. A polling thread wakes every five seconds while running,
 * re-reads each device's status and the cache row's write-through note, and tells the model its
 * data changed. Ancestor events resume or pause that thread and switch device status polling on or
 * off under a random key. The renderer picks icons, tooltips and texts from the unit object kept
 * in column 0, where null marks a controller row.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.CopyOnWriteArrayList;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

public class SystemInfoPane
    extends JPanel implements SetTextCall {

    /**
     * Tree node added to the navigation tree by the main frame; its user object is the localized
     * label that the selection listener compares against.
     */
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;

    MainFrame parent;
    TitledBorder titledBorder1;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane systemInfoPane = new JScrollPane();
    JTable jTable1 = new JTable();
    /**
     * The JTable's own default model, cast in jbInit; both refresh and the polling thread write
     * through it.
     */
    DefaultTableModel tableModel;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    PanelTitle panTitle;

    JTableHeader tabHead;
    /**
     * Live-mode header names and row vectors; each row is [unit or null, name string or
     * SAFTEDevice, value, status].
     */
    Vector tableColumn;
    Vector tableData;
    /**
     * Shared renderer for all four columns; it has to be reassigned whenever the model's columns
     * are rebuilt.
     */
    MyTableRenderer tableRenderer;

    SystemInfoThread sysInfoThread;

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Renderer cache of the last enclosure seen and its JBOD tab index; -1 means no enclosure has
     * been resolved yet.
     */
    int jbodIdx = 0;

    int enclosureID = -1;

    /**
     * Random key handed to the device when switching SAFTE polling on and off; 0 means no key has
     * been chosen yet.
     */
    private long myMagicNo = 0L;
    /**
     * Always true here, so the polling thread queries every device row itself.
     */
    private boolean getStatusByMyself = true;

    /**
     * Builds the UI, which also starts the polling thread, and loads live data outside dummy mode;
     * any exception is only logged, so the panel may be left partly built.
     */
    public SystemInfoPane(MainFrame parent) {
        this.parent = parent;
        try {
            jbInit();
            if (!parent.dummyMode) {
                refresh();
            }
        }
        catch (Exception exception) {
            Tool.printDebugMsg(exception);
            exception.printStackTrace();
        }
    }

    /**
     * Reapplies localized text to the tree node, title, headers and the name cells of the first
     * five rows. Resetting the column identifiers rebuilds the table's columns, so widths and
     * renderers are set again afterwards. The model must already hold at least five rows, and in
     * live mode tableRenderer comes from refresh.
     */
    public void setText() {
        rootNode.setUserObject(parent.getProperty("arraySystemInfoString"));
        panTitle.setTitle(parent.getProperty("systemInfoPanelTitle"));
        String[] column = new String[4];
        column[0] = " ";
        column[1] = parent.getProperty("SysInfoColumnDevName");
        column[2] = parent.getProperty("SysInfoColumnValue");
        column[3] = parent.getProperty("SysInfoColumnStatus");
        tableModel.setColumnIdentifiers(column);
        // Rows 0 to 4 are the controller rows in the same order in both the dummy and live
        // layouts, so these fixed indices hit the right name cells.
        tableModel.setValueAt(parent.getProperty("ControllerSetting_CpuType"), 0, 1);
        tableModel.setValueAt(parent.getProperty("ControllerSetting_CacheSize"), 1, 1);
        tableModel.setValueAt(parent.getProperty("ControllerSetting_FwVersion"), 2, 1);
        tableModel.setValueAt(parent.getProperty("ControllerSetting_BrVersion"), 3, 1);
        tableModel.setValueAt(parent.getProperty("ControllerSetting_SerialNo"), 4, 1);

        // Column 0 holds only the unit icon, so it is pinned at 32 pixels.
        jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
        jTable1.getColumnModel().getColumn(0).setMinWidth(32);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
        jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);

    }

    /**
     * Lays out the title and the scrolling table, then fills fixed rows in dummy mode or prepares
     * empty vectors for refresh, and finally registers and starts the polling thread.
     */
    void jbInit() throws Exception {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySystemInfoString"));
        treeListener = new NaviTreeSelectionListener();

        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        panTitle = new PanelTitle(parent, parent.getProperty("systemInfoPanelTitle"));

        systemInfoPane.getViewport().setBackground(MainFrame.mainBackground);
        systemInfoPane.setBorder(null);
        systemInfoPane.setMinimumSize(new Dimension(67, 320));
        systemInfoPane.setPreferredSize(new Dimension(541, 320));
        // The table is display-only: disabled and with row selection off.
        jTable1.setEnabled(false);
        jTable1.setBorder(BorderFactory.createRaisedBevelBorder());
        jTable1.setRowSelectionAllowed(false);
        this.setBackground(MainFrame.mainBackground);
        this.setMinimumSize(new Dimension(226, 400));
        this.setPreferredSize(new Dimension(226, 400));
        // Showing and hiding the panel is what resumes and pauses polling; see this_ancestorAdded
        // and this_ancestorRemoved.
        this.addAncestorListener(new javax.swing.event.AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                this_ancestorAdded(e);
            }

            public void ancestorMoved(AncestorEvent e) {
            }

            public void ancestorRemoved(AncestorEvent e) {
                this_ancestorRemoved(e);
            }
        });

        this.add(panTitle, BorderLayout.NORTH);
        this.add(systemInfoPane, BorderLayout.CENTER);
        systemInfoPane.getViewport().add(jTable1, null);
        // Header names are built before the branch because dummy mode uses them directly and live
        // mode copies them into tableColumn.
        String[] column = new String[4];
        column[0] = " ";
        column[1] = parent.getProperty("SysInfoColumnDevName");
        column[2] = parent.getProperty("SysInfoColumnValue");
        column[3] = parent.getProperty("SysInfoColumnStatus");
        tableModel = (DefaultTableModel) jTable1.getModel();

        // Fixed sample data: five controller rows followed by sensor rows whose name text the
        // renderer uses to choose icons.
        if (parent.dummyMode) {
            Object[][] data = {
                {"Controller", parent.getProperty("ControllerSetting_CpuType"), "PPC750", ""},
                {"Controller", parent.getProperty("ControllerSetting_CacheSize"), "512MB SDRAM(ECC)", ""},
                {"Controller", parent.getProperty("ControllerSetting_FwVersion"), "3.42H", ""},
                {"Controller", parent.getProperty("ControllerSetting_BrVersion"), "1.31H", ""},
                {"Controller", parent.getProperty("ControllerSetting_SerialNo"), "123456", ""},
                {"Controller", "Controller Fan 0", "", "Fan Failure"},
                {"Controller", "Controller Fan 1", "17743.0 RPM", "Operation Normally"},
                {"Controller", "CPU Temperature Sensor", "41.5 C", "Temperature within safe range"},
                {"Controller", "Board1 Temperature Sensor", "50.0 C", "Temperature within safe range"},
                {"Controller", "+3.3V Voltage Sensor", "3.368 V", "Voltage within acceptable range"},
                {"Controller", "+5V Voltage Sensor", "5.126 V", "Voltage within acceptable range"},
                {"Controller", "+12V Voltage Sensor", "12.381 V", "Voltage within acceptable range"},
                {"Controller", "Battery-Backup Battery", "", "Battery-Backup is disabled"},
            };
            tableModel.setDataVector(data, column);

            tableRenderer = new MyTableRenderer();

            jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
            jTable1.getColumnModel().getColumn(0).setMinWidth(32);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
            jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);
        }
        else {
            // Live mode only prepares the vectors here; the rows arrive when the constructor calls
            // refresh.
            tableColumn = new Vector();
            tableData = new Vector();
            tableColumn.clear();
            tableData.clear();

            for (int i = 0; i < column.length; i++) {
                tableColumn.addElement(column[i]);
            }
        }

        jTable1.setRowHeight(20);

        tabHead = jTable1.getTableHeader();
        tabHead.setBackground(MainFrame.tableHeaderBackground);
        tabHead.setForeground(MainFrame.tableHeaderForeground);
        jTable1.setBackground(MainFrame.tableRowBackground);
        jTable1.setForeground(MainFrame.tableRowForeground);
        jTable1.getTableHeader().setReorderingAllowed(false);

        // The thread is started in both modes, but its run returns at once in dummy mode.
        sysInfoThread = new SystemInfoThread();
        parent.registerThread(sysInfoThread, "SystemInfo");
        sysInfoThread.start();

    }

    /**
     * Rebuilds the live rows inside a worker: five controller rows, then one row per SAFTE device,
     * installs them in the model, then relabels through setText when the worker finishes.
     */
    public void refresh() {

        final SwingWorker worker = new SwingWorker() {

            public Object construct() {

                // Stays null for the five controller rows; the renderer treats a null unit in
                // column 0 as a controller row.
                SAFTEUnit unit = null;

                // Rows are removed from the last index down so the remaining indices stay valid
                // while deleting.
                for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
                    tableModel.removeRow(i);
                }

                Vector v = new Vector();
                v.addElement(unit);
                v.addElement(parent.getProperty("ControllerSetting_CpuType"));
                v.addElement(parent.getCurrentDevice().ctlrParameter.controllerParam.getCputype());
                v.addElement("");
                tableData.addElement(v);

                v = new Vector();
                v.addElement(unit);
                v.addElement(parent.getProperty("ControllerSetting_CacheSize"));
                v.addElement(parent.getCurrentDevice().ctlrParameter.controllerParam.getCacheSize());
                // Example: write-back status 1 with global write-back status 0 puts the forced
                // write-through note in the status column; any other pair leaves it blank. The
                // polling thread recomputes this same cell.
                if (parent.getCurrentDevice().ctlrParameter.controllerParam.getWriteBackStatus() == 1 &&
                    parent.getCurrentDevice().ctlrParameter.controllerParam.getGlobalWriteBackStatus() == 0) {
                    v.addElement(parent.getProperty("AppendForcedWT"));
                }
                else {
                    v.addElement("");
                }
                tableData.addElement(v);

                v = new Vector();
                v.addElement(unit);
                v.addElement(parent.getProperty("ControllerSetting_FwVersion"));
                v.addElement(parent.getCurrentDevice().ctlrParameter.controllerParam.getFwVersion());
                v.addElement("");
                tableData.addElement(v);

                v = new Vector();
                v.addElement(unit);
                v.addElement(parent.getProperty("ControllerSetting_BrVersion"));
                v.addElement(parent.getCurrentDevice().ctlrParameter.controllerParam.getBrVersion());
                v.addElement("");
                tableData.addElement(v);

                v = new Vector();
                v.addElement(unit);
                v.addElement(parent.getProperty("ControllerSetting_SerialNo"));
                v.addElement(parent.getCurrentDevice().ctlrParameter.controllerParam.getSerialNumber());
                v.addElement("");
                tableData.addElement(v);

                try {
                    // Each device row keeps the unit object in column 0 and the SAFTEDevice itself
                    // in column 1, so the renderer and the polling thread can reach both later.
                    for (Iterator units = parent.getCurrentDevice().realDevice.SAFTEDevices.keySet().iterator(); units.hasNext(); ) {
                        unit = (SAFTEUnit) units.next();

                        for (Iterator devs = ((CopyOnWriteArrayList)parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit)).iterator(); devs.hasNext(); ) {
                            SAFTEDevice tmp = (SAFTEDevice) devs.next();

                            // Stop listing this unit's devices at the first type 17 or 12 entry.
                            if (tmp.typeCode == 17 || tmp.typeCode == 12) {
                                break;
                            }

                            // A failed status query is ignored and the row is still added, showing
                            // whatever value and status strings the device already holds.
                            try {
                                parent.getCurrentDevice().realDevice.getDeviceStatus(tmp);
                            }
                            catch (Exception ex1) {
                            }

                            v = new Vector();
                            v.addElement(unit);
                            v.addElement(tmp);
                            v.addElement(tmp.getDeviceValueString());
                            v.addElement(tmp.getStatusString());
                            tableData.addElement(v);
                        }
                    }
                }
                catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                }

                // Installing new data rebuilds the columns, which is why the width and renderer
                // setup below is repeated.
                tableModel.setDataVector(tableData, tableColumn);

                tableRenderer = new MyTableRenderer();

                jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
                jTable1.getColumnModel().getColumn(0).setMinWidth(32);
                jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
                jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
                jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
                jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
                jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);

                return this;
            }

            // Runs setText after construct so headers and controller names receive localized text.
            public void finished() {
                setText();
            }
        };
        worker.start();
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Reacts to navigation tree clicks: for the system info node it shows a modal loading dialog
     * while a worker swaps this panel into the action view, and the worker's finally block hides
     * the dialog and restores the cursor even if the swap fails.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            // The match is by label text, not node identity, so any selected node whose user
            // object equals that localized string triggers the swap.
            if (node != null && node.getUserObject().equals(parent.getProperty("arraySystemInfoString"))) {
                parent.m_freezeDlg.setModal(true);
                parent.setCursorStartWait();
                parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
                new SwingWorker() {
                    public Object construct() {
                        try {
                            parent.actionViewPane.getViewport().removeAll();
                            parent.actionViewPane.getViewport().add(SystemInfoPane.this);
                            repaint();
                        }
                        catch (Exception e) {
                            Tool.printDebugMsg(e);
                        }
                        finally {
                            parent.m_freezeDlg.setVisible(false);
                            parent.setCursorStopWait();
                        }
                        return this;
                    }
                }.start();
                // The worker is started before the modal dialog is shown, since showing a modal
                // dialog blocks here until the worker hides it.
                parent.m_freezeDlg.setVisible(true);
            }
        }
    }

    /**
     * Chooses tooltip, icon and text per cell; in dummy mode from keywords in the name text,
     * otherwise from the unit in column 0 and the device in column 1.
     */
    class MyTableRenderer
        extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Dummy rows are all treated as controller rows. In column 1 the first keyword found
            // wins, in the order fan, temperature, voltage, battery; for example "CPU Temperature
            // Sensor" gets the temperature icon and "+5V Voltage Sensor" the voltage icon.
            if (parent.dummyMode) {
                // The same renderer component paints every cell, so the icon is cleared first to
                // keep the previous cell's icon from showing through.
                this.setIcon(null);
                this.setToolTipText(parent.getProperty("SAFTEUnit_Controller"));
                if (column == 0) {
                    this.setIcon(parent.getImageIcon("SAFTEUnit_Controller"));
                }
                if (column == 1) {
                    if (value.toString().toLowerCase().indexOf("fan") >= 0) {
                        this.setIcon(parent.getImageIcon("SAFTEDevice_Fan"));
                    }
                    else if (value.toString().toLowerCase().indexOf("temperature") >= 0) {
                        this.setIcon(parent.getImageIcon("SAFTEDevice_Temperature"));
                    }
                    else if (value.toString().toLowerCase().indexOf("voltage") >= 0) {
                        this.setIcon(parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    }
                    else if (value.toString().toLowerCase().indexOf("battery") >= 0) {
                        this.setIcon(parent.getImageIcon("SAFTEDevice_Battery"));
                    }
                }
            }
            else {
                // Column 0 decides the row kind: null for the five controller rows, otherwise the
                // SAFTE unit that owns the device.
                SAFTEUnit unit = (SAFTEUnit) jTable1.getValueAt(row, 0);

                if (unit == null) {
                    this.setToolTipText(parent.getProperty("SAFTEUnit_Controller"));
                    if (column == 0) {
                        this.setIcon(parent.getImageIcon("SAFTEUnit_Controller"));
                    }
                    else if (column == 1) {
                        // Controller rows hold plain strings in columns 1 to 3, so casting to
                        // String holds for these rows.
                        String dev = (String) jTable1.getValueAt(row, 1);
                        this.setText(dev);
                        this.setIcon(null);
                    }
                    else if (column == 2) {
                        String devValue = (String) jTable1.getValueAt(row, 2);
                        this.setText(devValue);
                    }
                    else if (column == 3) {
                        String devStatus = (String) jTable1.getValueAt(row, 3);
                        this.setText(devStatus);
                    }
                }
                else {

                    // Device rows hold the SAFTEDevice in column 1; it supplies the name, icon
                    // type and the live value and status strings.
                    SAFTEDevice dev = (SAFTEDevice) jTable1.getValueAt(row, 1);
                    this.setIcon(null);
                    // The tooltip names the unit kind by type code (2 controller, 4 SES with
                    // channel and device id, 3 I2C, 1 SAFTE); other codes set no tooltip here, so
                    // the component keeps the one it had before.
                    if (unit.typeCode == 2) {
                        this.setToolTipText(parent.getProperty("SAFTEUnit_Controller"));
                    }
                    else if (unit.typeCode == 4) {
                        this.setToolTipText(parent.getProperty("SAFTEUnit_SES") +
                                            " - " + parent.getProperty("SAFTEUnit_SES_ChannelNo") + ":" + unit.channelNum +
                                            ", " + parent.getProperty("SAFTEUnit_SES_DeviceId") + ":" + unit.deviceID);
                    }
                    else if (unit.typeCode == 3) {
                        this.setToolTipText(parent.getProperty("SAFTEUnit_I2C"));
                    }
                    else if (unit.typeCode == 1) {
                        this.setToolTipText(parent.getProperty("SAFTEUnit_SAFTE"));
                    }

                    if (column == 0) {
                        if (unit.typeCode == 2) {
                            this.setIcon(parent.getImageIcon("SAFTEUnit_Controller"));
                        }
                        else if (unit.typeCode == 4) {
                            this.setIcon(parent.getImageIcon("SAFTEUnit_SES"));
                        }
                        else if (unit.typeCode == 3) {
                            this.setIcon(parent.getImageIcon("SAFTEUnit_I2C"));
                        }
                        else if (unit.typeCode == 1) {
                            this.setIcon(parent.getImageIcon("SAFTEUnit_SAFTE"));
                        }
                    }
                    else if (column == 1) {
                        this.setText(dev.deviceString);
                        String str = "";
                        str += dev.deviceString;
                        // Bit 1 of controllerState marks a redundant controller; for example a
                        // state of 2 gives (2 >> 1) & 1 = 1 and appends "(Redundant)".
                        if (unit.typeCode == 2 && ( (unit.controllerState >> 1) & 1) == 1) {
                            str += "(Redundant)";
                        }
                        // The enclosure suffix is added only for SES units with a non-empty
                        // logical unit id, or for I2C units with an index above 0.
                        if ( (unit.typeCode == 4
                              && unit.logicalUnitIDString != null
                              && unit.logicalUnitIDString.length() > 0)
                            || (unit.typeCode == 3 && unit.I2CIndex > 0)) {
                            // The JBOD lookup runs only when the enclosure differs from the one
                            // cached last. Entry i - 1 of JBODs holds the enclosure id at element
                            // 4, checked for tabs 1 to numOfTab - 1; for example, if entry 1 holds
                            // "5", enclosure 5 gives jbodIdx 2 and the text ", JBOD2 (5)". With no
                            // match jbodIdx keeps its previous value, and a non-numeric element 4
                            // throws from parseInt.
                            if (unit.enclosureID != enclosureID) {
                                enclosureID = unit.enclosureID;
                                for (int i = 1; i < parent.getCurrentDevice().numOfTab; i++) {
                                    int enID = Integer.parseInt( ( (Vector) parent.getCurrentDevice().JBODs.get(i - 1)).get(4).toString());
                                    if (enID == enclosureID) {
                                        jbodIdx = i;
                                    }
                                }
                            }
                            str +=
                                ", " +
                                (enclosureID == -1 ? "" :
                                 " JBOD" + jbodIdx + " (" + enclosureID + ")");
                        }
                        this.setText(str);
                        // Icons follow the device type code; codes without a branch, such as 9 or
                        // 12, show no icon because it was cleared above.
                        if (dev.typeCode == 1) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_PowerSupply"));
                        }
                        else if (dev.typeCode == 2) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_Fan"));
                        }
                        else if (dev.typeCode == 3) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_Temperature"));
                        }
                        else if (dev.typeCode == 4) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_UPS"));
                        }
                        else if (dev.typeCode == 5) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                        }
                        else if (dev.typeCode == 6) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_CurrentSensor"));
                        }
                        else if (dev.typeCode == 7) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_TempOutOfRange"));
                        }
                        else if (dev.typeCode == 8) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_Door"));
                        }
                        else if (dev.typeCode == 10) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_Speaker"));
                        }
                        else if (dev.typeCode == 11) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_Battery"));
                        }
                        else if (dev.typeCode == 17) {
                            this.setIcon(parent.getImageIcon("SAFTEDevice_Slot"));
                        }
                    }
                    else if (column == 2) {
                        // Value and status are read from the device object at paint time, so
                        // fireTableDataChanged alone is enough to show fresh readings.
                        this.setText(dev.getDeviceValueString());
                    }
                    else if (column == 3) {
                        this.setText(dev.getStatusString());
                    }
                }
            }
            return this;
        }
    }

    /**
     * The key is chosen only once and then reused, so the later switch-off in this_ancestorRemoved
     * refers to the same registration that was switched on here.
     */
    synchronized void this_ancestorAdded(AncestorEvent e) {
        if(myMagicNo == 0L) {
            myMagicNo = new Random().nextLong();
        }
        if(!parent.dummyMode) parent.getCurrentDevice().realDevice.setPollSafteDevicesStatus(myMagicNo, true);
        // The polling thread is resumed from a worker rather than called directly from the
        // ancestor event.
        new SwingWorker() {
            public Object construct(){
                sysInfoThread.setContinue();
                return this;
            }
        }.start();
    }

    /**
     * Switches device polling off under the same key only if a key exists and the panel is live,
     * then pauses the polling thread in both modes.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        if(myMagicNo != 0L && !parent.dummyMode) {
            parent.getCurrentDevice().realDevice.setPollSafteDevicesStatus(myMagicNo, false);
        }
        sysInfoThread.setPause();
    }

    /**
     * Polling loop that runs while the panel is shown. run is synchronized so the wait on pause
     * holds this thread's monitor; it ends when status becomes STATUS_STOP or the sleep or wait is
     * interrupted. status comes from IftThread.
     */
    class SystemInfoThread extends IftThread {

        public synchronized void run() {
            if(parent.dummyMode) {
                return;
            }
            try {
                do {
                    // The sleep comes before the status check, so the first refresh and each one
                    // after a resume happen up to five seconds later.
                    sleep(5000L);
                    if (status == IftThread.STATUS_RUN) {
                        // Walks the shared rows by index; column 1 holds a SAFTEDevice for device
                        // rows and a name string for controller rows.
                        for (int i = 0; i < tableData.size(); i++) {
                            // A failure on one row is swallowed so the remaining rows are still
                            // processed in the same pass.
                            try {
                                Object dev = ( (Vector) tableData.elementAt(i)).elementAt(1);
                                if (dev instanceof SAFTEDevice) {
                                    if(getStatusByMyself) {
                                        parent.getCurrentDevice().realDevice.getDeviceStatus( (SAFTEDevice) dev); // Get the status of device.
                                    }
                                }
                                else {
                                    // This test looks at row 1, not row i, so every controller row
                                    // in a pass re-reads the controller parameters and recomputes
                                    // the write-through note in row 1, column 3.
                                    if (((Vector) tableData.elementAt(1)).elementAt(1).toString().equalsIgnoreCase(
                                        parent.getProperty("ControllerSetting_CacheSize"))) {
                                        parent.getCurrentDevice().ctlrParameter.update();
                                        if (parent.getCurrentDevice().ctlrParameter.controllerParam.getWriteBackStatus() == 1 &&
                                            parent.getCurrentDevice().ctlrParameter.controllerParam.getGlobalWriteBackStatus() == 0) {
                                            ( (Vector) tableData.elementAt(1)).setElementAt(parent.getProperty("AppendForcedWT"), 3);
                                        }
                                        else {
                                            ( (Vector) tableData.elementAt(1)).setElementAt("", 3);
                                        }
                                    }
                                }
                            }
                            catch (Exception ex) {}
                        }
                        // One change event per pass lets the table repaint every row with the
                        // strings refreshed above.
                        tableModel.fireTableDataChanged(); // Update jtable.
                    }
                    else if (status == IftThread.STATUS_PAUSE) {
                        // Waits on this thread's monitor until notified; the loop then checks
                        // status again before deciding whether to stop.
                        wait();
                    }
                }
                while (status != IftThread.STATUS_STOP);
            }
            catch (InterruptedException ex) {
            }
        }
    }

}
