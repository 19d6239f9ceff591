/*
 * Shows the current device's temperature and voltage sensors in a read-only table, with their
 * current values, low and high thresholds and status, and lets the user open a threshold dialog
 * for one sensor. In live mode setTableData walks the device's unit-to-sensor map and builds rows
 * of unit, sensor, value string, two empty slots and status; MyTableRenderer fills the two
 * threshold columns from the sensor objects each time a cell is painted. In dummy mode the table
 * holds fixed text rows instead. ThresholdThread re-queries the listed sensors every five seconds,
 * and ancestor events pause and resume it.
 */
package veltevan.parameter;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.TemperatureSensor;
import jalterix.SAFTE.VoltageSensor;
import jalterix.concurrent.CopyOnWriteArrayList;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

/**
 * Threshold
 * This panel is for user to set all threshold
 */
public class ThresholdPanel extends JPanel implements SetTextCall {
    /**
     * Source of property text, colors, icons, the dummyMode flag, the current device, the shared
     * command menu and thread registration; nearly every method reads through it.
     */
    MainFrame parent;
    TitledBorder titledBorder1;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JScrollPane systemInfoPane = new JScrollPane();
    /**
     * Built in jbInit with isCellEditable always false, so thresholds can only be changed through
     * thresholdDlg.
     */
    JTable jTable1;
    DefaultTableModel tableModel;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JTableHeader tabHead;
    /**
     * Header names for live mode, rebuilt by jbInit and setText and passed to setDataVector
     * together with tableData.
     */
    Vector tableColumn; // column Vector
    /**
     * One inner Vector per row in live mode, in column order; ThresholdThread also reads element 1
     * of each row to know which sensors to re-query.
     */
    Vector tableData; // data Vector
    MyTableRenderer tableRenderer;
    /**
     * Created and started in the constructor; paused and resumed only through the ancestor
     * callbacks.
     */
    ThresholdThread thresholdThread;
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Replaced by a new instance each time setText runs.
     */
    ThresholdOptionDlg thresholdDlg;
    /**
     * Builds the panel and starts the status polling thread
     * @param parent MainFrame
     */
    public ThresholdPanel(MainFrame parent) {
        this.parent = parent;
        // jbInit must run first because refresh and setText use jTable1, tableModel and
        // tableColumn; the thread is started last so its first poll finds tableData already
        // filled. An exception at any step skips the rest, so the thread may never start, and it
        // is only logged.
        try {
            jbInit();
            refresh();
            setText();
            thresholdThread = new ThresholdThread();
            // Handed to the frame before start, under the given label.
            parent.registerThread(thresholdThread, "Threashold");
            thresholdThread.start();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    ThresholdPanel_tabThreshold_mouseAdapter ada;
    /**
     * Builds the table and its listeners, sets the column headers and, in dummy mode only, the
     * fixed rows; live rows are left to setTableData.
     */
    void jbInit() throws Exception {
        ada = new ThresholdPanel_tabThreshold_mouseAdapter(this);
        jTable1 = new JTable() {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        systemInfoPane.getViewport().setBackground(parent.mainBackground);
        systemInfoPane.setBorder(null);
        systemInfoPane.setMinimumSize(new Dimension(67, 320));
        systemInfoPane.setPreferredSize(new Dimension(541, 320));
        jTable1.setBorder(BorderFactory.createRaisedBevelBorder());
        jTable1.setRowSelectionAllowed(true);
        jTable1.addMouseListener(ada);
        // Right-clicks on the header go to the same handler as clicks in the body, which then
        // works from the row under the pointer.
        jTable1.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { // only for JPopupMenu, not editor
                if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
                    jTable1_mouseClicked(e);
            }
        });
        // Single selection keeps the menu built by jTable1_mouseClicked tied to exactly one row.
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTable1.getTableHeader().setReorderingAllowed(false);
        this.setBackground(parent.mainBackground);
        this.setMinimumSize(new Dimension(226, 400));
        this.setPreferredSize(new Dimension(226, 400));
        // Stops polling while the panel is out of the component hierarchy and resumes it when the
        // panel is added back.
        this.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                this_ancestorAdded(e);
            }

            public void ancestorMoved(AncestorEvent e) {
            }

            public void ancestorRemoved(AncestorEvent e) {
                this_ancestorRemoved(e);
            }
        });
        this.add(systemInfoPane, BorderLayout.CENTER);
        systemInfoPane.getViewport().add(jTable1, null);

        //set real Threshold table value
        String[] column = new String[6];
        // Column 0 has a blank header because its cells show only a unit icon.
        column[0] = " ";
        column[1] = parent.getProperty("SysInfoColumnDevName");
        column[2] = parent.getProperty("SysInfoColumnCurrentValue");
        column[3] = parent.getProperty("SysInfoColumnMinValue");
        column[4] = parent.getProperty("SysInfoColumnMaxValue");
        column[5] = parent.getProperty("SysInfoColumnStatus");

        //set dummy Threshold table value
        String[][] data = {
                //column[0]   comp[1]            comp[2]   comp[3]  comp[4]     comp[5]
                //Icon        Device String      CurVal    MinVal   MaxVal      status
                {"Controller","CPU Temperature Sensor","41.5 C","5 C","90 C","Temperature within safe range"},
                {"Controller","Board1 Temperature Sensor","50.0 C","5 C","80 C","Temperature within safe range"},
                {"Controller","+3.3V Voltage Sensor","3.368 V","2.9 V","3.6 V","Voltage within acceptable range"},
                {"Controller","+5V Voltage Sensor","5.126 V","4.5 V","5.5 V","Voltage within acceptable range"},
                {"Controller","+12V Voltage Sensor","12.381 V","10.8 V","13.2 V","Voltage within acceptable range"}
        };

        // Dummy mode sets the fixed string rows at once. Live mode only records header names here,
        // because rows need the device and are added by setTableData.
        tableModel = (DefaultTableModel) jTable1.getModel();
        if (parent.dummyMode) {
            tableModel.setDataVector(data, column);
            tableRenderer = new MyTableRenderer();
            // Fixes the icon column at 32 pixels by setting max, min and preferred width to the
            // same value.
            jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
            jTable1.getColumnModel().getColumn(0).setMinWidth(32);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
            jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
            // Columns 3 and 4 keep the default renderer in dummy mode, so the fixed threshold
            // strings are shown as they are.
            jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
        } else { //if not set dummy table value, then only set column.
            tableColumn = new Vector();
            tableData = new Vector();
            tableColumn.clear();
            tableData.clear();
            for (int i = 0; i < column.length; i++) tableColumn.addElement(column[i]);
        }
        jTable1.setRowHeight(20);

        tabHead = jTable1.getTableHeader();
        tabHead.setBackground(parent.tableHeaderBackground);
        tabHead.setForeground(parent.tableHeaderForeground);
        jTable1.setBackground(parent.tableRowBackground);
        jTable1.setForeground(parent.tableRowForeground);
        jTable1.setSelectionBackground(parent.selectedBackground);
        jTable1.setSelectionForeground(parent.selectedForeground);
        thresholdDlg = new ThresholdOptionDlg(parent);
    }

    public void refresh() {
        setTableData();
        this.revalidate();
        this.repaint();
    }

    /**
     * Rebuilds the live rows from parent.getCurrentDevice().realDevice.SAFTEDevices: each key is a
     * SAFTEUnit whose value is a CopyOnWriteArrayList of SAFTEDevice. Because setDataVector
     * recreates the table columns, every renderer and width has to be set again after it.
     */
    private void setTableData() {
        // Dummy rows are fixed strings, so nothing is read from a device.
        if (parent.dummyMode) return;
        // Removes rows from the last index down, so each removal leaves the indices still to be
        // removed unchanged.
        for (int i = tableModel.getRowCount() - 1; i >= 0; i--)
            tableModel.removeRow(i);
        Iterator units = parent.getCurrentDevice().realDevice.SAFTEDevices.keySet().iterator();
        while (units.hasNext()) {
            SAFTEUnit unit = (SAFTEUnit) units.next();
            // Only units with typeCode 2 are listed; the renderer gives this code the controller
            // tooltip and icon.
            if (unit.typeCode == 2) { // controller unit
                // Skips the unit when bit 1 of controllerState is set: a state of 2 (binary 10)
                // gives 1 and is skipped, while 1 (binary 01) gives 0 and is kept.
                if (((unit.controllerState >> 1) & 1) == 1) continue;
                Iterator devs = ((CopyOnWriteArrayList) parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit)).iterator();
                while (devs.hasNext()) {
                    SAFTEDevice tmp = (SAFTEDevice) devs.next();
                    try {
                        // Queries the sensor before its value and status strings are read below; a
                        // failed query is ignored, and the sensor is still judged by whatever
                        // values it already holds.
                        parent.getCurrentDevice().realDevice.getDeviceStatus(tmp);
                    }catch (Exception e){}
                    // only named temperature (3) and voltage (5) sensors
                    if (((tmp.typeCode == 3) && (!tmp.deviceString.startsWith("Temperature Sensor")))
                    || ((tmp.typeCode == 5) && (!tmp.deviceString.startsWith("Voltage Sensor"))))
                    {
                        // Drops sensors with an empty value string and the one whose toString is
                        // "Board2 Temp Sensor". Together with the check above, a row is added only
                        // for a type 3 sensor whose deviceString does not start with "Temperature
                        // Sensor" or a type 5 sensor whose deviceString does not start with
                        // "Voltage Sensor".
                        if (!tmp.getDeviceValueString().equals("")
                        && !tmp.toString().equals("Board2 Temp Sensor"))
                        {
                            // Row order must match the headers: unit, sensor, current value, low
                            // and high placeholders, status. The renderer casts elements 0 and 1
                            // back to SAFTEUnit and SAFTEDevice.
                            Vector v = new Vector();
                            v.addElement(unit);
                            v.addElement(tmp);
                            v.addElement(tmp.getDeviceValueString());
                            // Columns 3 and 4 stay empty strings in the model; the renderer draws
                            // the threshold text from the sensor at paint time, so a changed
                            // threshold shows on the next repaint.
                            v.addElement("");
                            v.addElement("");
                            v.addElement(tmp.getStatusString());
                            tableData.addElement(v);
                        }
                    }
                }
            }
        }
        // Recreates the table columns from tableColumn, which is why the renderer and column
        // widths below are applied after this call and not before.
        tableModel.setDataVector(tableData, tableColumn);
        tableRenderer = new MyTableRenderer();
        jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
        jTable1.getColumnModel().getColumn(0).setMinWidth(32);
        jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
        jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(2).setResizable(true);
        jTable1.getColumnModel().getColumn(3).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(3).setResizable(true);
        jTable1.getColumnModel().getColumn(4).setCellRenderer(tableRenderer);
        jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
        jTable1.getColumnModel().getColumn(4).setResizable(true);
        jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
    }

    /**
     * MyTableRenderer
     * This class is translation of how to display the appearance of table cells
     */
    class MyTableRenderer extends DefaultTableCellRenderer {
        /**
         * Reuses one label for every cell and sets the icon, tooltip and text per cell from the
         * column index and the row's objects.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Applies the default colors, selection look and text from the cell value before the
            // overrides below.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Dummy rows hold plain strings, so the icon is picked by substring: "CPU Temperature
            // Sensor" lower-cases to text containing "temperature" and gets the temperature icon.
            if (parent.dummyMode) {
                setIcon(null);
                setToolTipText(parent.getProperty("SAFTEUnit_Controller"));
                if (column == 0)
                    setIcon(parent.getImageIcon("SAFTEUnit_Controller"));
                if (column == 1) {
                    if (value.toString().toLowerCase().indexOf("fan") >= 0)
                        setIcon(parent.getImageIcon("SAFTEDevice_Fan"));
                    else if (value.toString().toLowerCase().indexOf("temperature") >= 0)
                        setIcon(parent.getImageIcon("SAFTEDevice_Temperature"));
                    else if (value.toString().toLowerCase().indexOf("voltage") >= 0)
                        setIcon(parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    else if (value.toString().toLowerCase().indexOf("battery") >= 0)
                        setIcon(parent.getImageIcon("SAFTEDevice_Battery"));
                }
            } else {
                // Live rows come from setTableData, so elements 0 and 1 are always a SAFTEUnit and
                // a SAFTEDevice.
                SAFTEUnit unit = (SAFTEUnit) jTable1.getValueAt(row, 0);
                SAFTEDevice dev = (SAFTEDevice) jTable1.getValueAt(row, 1);
                // Clears the icon left from the previous cell, because the same label instance
                // paints every cell.
                setIcon(null);
                // Sets the unit-type tooltip for every column of the row; columns 2, 3 and 4
                // overwrite it below.
                if (unit.typeCode == 2)
                    setToolTipText(parent.getProperty("SAFTEUnit_Controller"));
                else if (unit.typeCode == 4)
                    setToolTipText(parent.getProperty("SAFTEUnit_SES") + " - " +
                            parent.getProperty("SAFTEUnit_SES_ChannelNo") + ":" + unit.channelNum + ", " +
                            parent.getProperty("SAFTEUnit_SES_DeviceId") + ":" + unit.deviceID);
                else if (unit.typeCode == 3)
                    setToolTipText(parent.getProperty("SAFTEUnit_I2C"));
                else if (unit.typeCode == 1)
                    setToolTipText(parent.getProperty("SAFTEUnit_SAFTE"));
                if (column == 0) {
                    if (unit.typeCode == 2)
                        setIcon(parent.getImageIcon("SAFTEUnit_Controller"));
                    else if (unit.typeCode == 4)
                        setIcon(parent.getImageIcon("SAFTEUnit_SES"));
                    else if (unit.typeCode == 3)
                        setIcon(parent.getImageIcon("SAFTEUnit_I2C"));
                    else if (unit.typeCode == 1)
                        setIcon(parent.getImageIcon("SAFTEUnit_SAFTE"));
                } else if (column == 1) {
                    // Shows the localized board-temperature label instead of the raw name for
                    // "Board1 Temp Sensor"; every other sensor shows its deviceString.
                    if (dev.deviceString.equals("Board1 Temp Sensor"))
                        setText(parent.getProperty("SAFTEUnit_BoardTemp"));
                    else
                        setText(dev.deviceString);
                    // Picks the sensor icon from typeCode; a code with no branch leaves the icon
                    // cleared.
                    if (dev.typeCode == 1)
                        setIcon(parent.getImageIcon("SAFTEDevice_PowerSupply"));
                    else if (dev.typeCode == 2)
                        setIcon(parent.getImageIcon("SAFTEDevice_Fan"));
                    else if (dev.typeCode == 3)
                        setIcon(parent.getImageIcon("SAFTEDevice_Temperature"));
                    else if (dev.typeCode == 4)
                        setIcon(parent.getImageIcon("SAFTEDevice_UPS"));
                    else if (dev.typeCode == 5)
                        setIcon(parent.getImageIcon("SAFTEDevice_VoltageSensor"));
                    else if (dev.typeCode == 6)
                        setIcon(parent.getImageIcon("SAFTEDevice_CurrentSensor"));
                    else if (dev.typeCode == 7)
                        setIcon(parent.getImageIcon("SAFTEDevice_TempOutOfRange"));
                    else if (dev.typeCode == 8)
                        setIcon(parent.getImageIcon("SAFTEDevice_Door"));
                    else if (dev.typeCode == 10)
                        setIcon(parent.getImageIcon("SAFTEDevice_Speaker"));
                    else if (dev.typeCode == 11)
                        setIcon(parent.getImageIcon("SAFTEDevice_Battery"));
                    else if (dev.typeCode == 17)
                        setIcon(parent.getImageIcon("SAFTEDevice_Slot"));
                } else if (column == 2) {
                    // Shows the value string again as the tooltip, so a value cut off by the
                    // column width can still be read.
                    setToolTipText(dev.getDeviceValueString());
                    setText(dev.getDeviceValueString());
                }
                else if (column == 3 || column == 4) {//set Min Value and Max Value
                    // Branches on typeCode 5 for voltage and treats every other type as a
                    // temperature sensor. This holds because setTableData only adds rows for type
                    // 3 and type 5 sensors.
                    SAFTEDevice tmp = (SAFTEDevice) table.getValueAt(row, 1);
                    float Value = 0;
                    float Default = 0;
                    boolean isDefault = false;
                    if (tmp.typeCode == 5){ // voltage sensor
                        if(column == 3) { //column==3->Voltage sensor's low threshold
                            Value = ((VoltageSensor)tmp).getCurLowVoltageThreshold();
                            // Labels the value as default only when it equals the default
                            // threshold exactly, compared as floats.
                            if(Value == ((VoltageSensor)tmp).getDefLowVoltageThreshold())
                                isDefault = true;
                        }
                        else if(column == 4) {//column==4->Voltage sensor's high threshold
                            Value = ((VoltageSensor)tmp).getCurHighVoltageThreshold();
                            if(Value == ((VoltageSensor)tmp).getDefHighVoltageThreshold())
                                isDefault = true;
                        }
                        // A threshold of -1 is shown as the "Disabled" property text, not as a
                        // number.
                        if(Value == -1) {
                            setToolTipText(parent.getProperty("Disabled"));
                            setText(parent.getProperty("Disabled"));
                        }else {
                            // Cuts the voltage down to one decimal place: 3.368 gives floor(33.68)
                            // = 33, so 3.3 V. When the value equals the default it is wrapped in
                            // the "Default" text and parentheses.
                            setToolTipText((isDefault ? parent.getProperty("Default")+"( " : "") + ((double)Math.floor(Value*10))/10 + " V" + (isDefault ? " )" : ""));
                            setText((isDefault ? parent.getProperty("Default")+"( " : "") + ((double)Math.floor(Value*10))/10 + " V" + (isDefault ? " )" : ""));
                        }
                    }
                    else {
                        if(column == 3) {//column==3->Temperature sensor's low threshold
                            Value = ((TemperatureSensor)tmp).getCurLowTemperatureThreshold();
                            // Same default check as for voltage, applied to the temperature
                            // thresholds.
                            if(Value == ((TemperatureSensor)tmp).getDefLowTemperatureThreshold())
                                isDefault = true;
                        }
                        else if(column == 4) {//column==4->Temperature sensor's high threshold
                            Value = ((TemperatureSensor)tmp).getCurHighTemperatureThreshold();
                            if(Value == ((TemperatureSensor)tmp).getDefHighTemperatureThreshold())
                                isDefault = true;
                        }
                        if(Value == -1) {
                            setToolTipText(parent.getProperty("Disabled"));
                            setText(parent.getProperty("Disabled"));
                        }
                        else {
                            // Casting to int cuts off the fraction: a threshold of 41.5 shows as
                            // 41 C, and -5.7 shows as -5 C because the cast rounds toward zero.
                            setToolTipText((isDefault ? parent.getProperty("Default")+"( " : "") + ((int)Value) + " C"+ (isDefault ? " )" : ""));
                            setText((isDefault ? parent.getProperty("Default")+"( " : "") + ((int)Value) + " C"+ (isDefault ? " )" : ""));
                        }
                    }
                }
                else if (column == 5) {
                    setText(dev.getStatusString());
                }
            }
            // Returns the same label for every cell, so every property set above must be set or
            // reset on each call.
            return this;
        }
    }

    /**
     * Resumes polling when the panel is shown; setContinue runs in a SwingWorker, so it is not
     * called on the thread that delivers the ancestor event.
     */
    void this_ancestorAdded(AncestorEvent e) {
        SwingWorker sw = new SwingWorker() {
            public Object construct() {
                thresholdThread.setContinue();
                return this;
            }
        };
        sw.start();
    }

    void this_ancestorRemoved(AncestorEvent e) {
        // Pauses polling while the panel is hidden, so sensors are not queried for a table nobody
        // sees.
        thresholdThread.setPause();
    }

    /**
     * Selects the row under the pointer, then refills the frame's command menu with one threshold
     * item for that row. On a right-click, or any click in the icon column, it also opens a popup
     * with the same action.
     */
    void jTable1_mouseClicked(MouseEvent e) {
        int index = jTable1.rowAtPoint(new Point(e.getX(), e.getY()));
        int col = jTable1.columnAtPoint(new Point(e.getX(), e.getY()));
        // Moves the selection to the clicked cell before it is read, so the menus act on the row
        // that was clicked and not on an earlier selection.
        jTable1.changeSelection(index, col, false, false);
        // No menu is built when no row is selected.
        if (jTable1.getSelectedRow() >= 0) {
            // The shared command menu is hidden and emptied first, so only this panel's single
            // item is left in it.
            parent.mnuCmd.setVisible(false);
            parent.mnuCmd.removeAll();
            DefaultTableModel tableModel = (DefaultTableModel) jTable1.getModel();
            // Column 1 holds a SAFTEDevice in live mode and a plain String in dummy mode, which is
            // why the two label branches below differ.
            final Object selObj = tableModel.getValueAt(jTable1.getSelectedRow(), 1);
            JMenuItem mnuItem;
            if (!parent.dummyMode)
                mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", ((SAFTEDevice)selObj).deviceString));
            else
                mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").replaceAll("#TriggerType#", selObj.toString()));
            // The listener keeps the object captured at click time, so a later refresh does not
            // change which sensor the dialog opens for.
            mnuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editThreadhold_ActionPerformed(selObj);
                }
            });
            parent.mnuCmd.add(mnuItem);
            parent.mnuCmd.setVisible(true);
            // Opens the popup on a right-click, or on any click in column 0, where the icon is the
            // only visible target.
            if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) || col == 0) { // pop menu
                JPopupMenu mnu = new JPopupMenu();
                // The popup label swaps "Board1 Temp Sensor" (case ignored) for the
                // board-temperature property, while the command-menu item above keeps the raw
                // deviceString.
                if (!parent.dummyMode)
                    mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").
                            replaceAll("#TriggerType#", ((SAFTEDevice)selObj).deviceString.equalsIgnoreCase("Board1 Temp Sensor") ?
                                    parent.getProperty("thresholdBoardTempSensor") : ((SAFTEDevice)selObj).deviceString));
                else
                    mnuItem = new JMenuItem(parent.getProperty("configurationParameterTriggerThresholdMenu").
                            replaceAll("#TriggerType#", selObj.toString()));
                mnuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        editThreadhold_ActionPerformed(selObj);
                    }
                });
                mnu.add(mnuItem);
                mnu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * when user clicks the threshold menu item, show the threshold dialog
     * @param  device SAFTEDevice
     */
    private void editThreadhold_ActionPerformed(Object device) {
        // The dialog gets the SAFTEDevice in live mode or the name String in dummy mode.
        thresholdDlg.show(device);
    }

    /**
     * setText
     * This method is implement of interface
     * This method is for when user switch language, and this panel will do the same thing.
     */
    public void setText() {
        // Rebuilds the headers from the current language properties. In dummy mode it resets the
        // fixed rows; in live mode it starts from new column and row vectors and rebuilds the rows
        // through setTableData.
        String[] column = new String[6];
        column[0] = " ";
        column[1] = parent.getProperty("SysInfoColumnDevName");
        column[2] = parent.getProperty("SysInfoColumnCurrentValue");
        column[3] = parent.getProperty("SysInfoColumnMinValue");
        column[4] = parent.getProperty("SysInfoColumnMaxValue");
        column[5] = parent.getProperty("SysInfoColumnStatus");

        String[][] data = {
                //column[0]   comp[1]            comp[2]   comp[3]  comp[4]     comp[5]
                //Icon        Device String      CurVal    MinVal   MaxVal      status
                {"Controller","CPU Temperature Sensor","41.5 C","5 C","90 C","Temperature within safe range"},
                {"Controller","Board1 Temperature Sensor","50.0 C","5 C","80 C","Temperature within safe range"},
                {"Controller","+3.3V Voltage Sensor","3.368 V","2.9 V","3.6 V","Voltage within acceptable range"},
                {"Controller","+5V Voltage Sensor","5.126 V","4.5 V","5.5 V","Voltage within acceptable range"},
                {"Controller","+12V Voltage Sensor","12.381 V","10.8 V","13.2 V","Voltage within acceptable range"}
        };

        tableModel = (DefaultTableModel) jTable1.getModel();
        if (parent.dummyMode) {
            tableModel.setDataVector(data, column);
            tableRenderer = new MyTableRenderer();
            jTable1.getColumnModel().getColumn(0).setMaxWidth(32);
            jTable1.getColumnModel().getColumn(0).setMinWidth(32);
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(32);
            jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(1).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(2).setCellRenderer(tableRenderer);
            jTable1.getColumnModel().getColumn(5).setCellRenderer(tableRenderer);
        } else { //if not set dummy table value, then only set column.
            // Replaces both vectors so the old headers and rows are dropped before setTableData
            // adds rows under the new headers.
            tableColumn = new Vector();
            tableData = new Vector();
            tableColumn.clear();
            tableData.clear();
            for (int i = 0; i < column.length; i++) tableColumn.addElement(column[i]);
            setTableData();
        }
        jTable1.setRowHeight(20);

        tabHead = jTable1.getTableHeader();
        // A new dialog is created so it is built with the text of the current language.
        thresholdDlg = new ThresholdOptionDlg(parent);
    }

    /**
     * ThresholdThread
     * This class inherent from IftThread, and periodically refreshes the sensor status shown in the table.
     */
    class ThresholdThread extends IftThread {
        /**
         * The loop sleeps first, so the first re-query happens five seconds after start. While the
         * status is PAUSE it waits on this thread's own monitor, which the synchronized run holds.
         * It ends when the status becomes STOP or the thread is interrupted.
         */
        public synchronized void run() {
            try {
                do {
                    sleep(5000);
                    // Polls only while running and in live mode; in dummy mode there are no sensor
                    // objects in tableData.
                    if (status == STATUS_RUN && !parent.dummyMode) {
                        for(int i=0; i < tableData.size(); i++) {
                            try {
                                // Each row's sensor is queried in its own try block, so one
                                // failing sensor does not stop the others from being refreshed.
                                parent.getCurrentDevice().realDevice.getDeviceStatus((SAFTEDevice)((Vector)tableData.elementAt(i)).elementAt(1));
                            }catch (Exception e){}
                        }
                        // Tells the table that every cell may have changed, so the renderer reads
                        // the sensors' current values, thresholds and status again.
                        tableModel.fireTableDataChanged();
                    }
                    else if (status == STATUS_PAUSE) wait();
                } while (status != STATUS_STOP);
            }
            catch (InterruptedException ignored) {}
        }
    }
}
