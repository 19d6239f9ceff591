/*
 * Draws the partitions of one logical drive or logical volume as a scrollable row of colored boxes
 * whose widths follow partition sizes, and lets the user select, step through, split, merge and
 * name them. setPartition loads the caption, the total size and, for container objects, the
 * per-partition sizes into shared fields. SetPartitionPanel then sizes the boxes, builds each
 * tooltip from mapping, snapshot and volume-copy state, and re-applies the selection. The click
 * and arrow handlers go through setSelectedIndex, which keeps selected, the highlight, the info
 * text and the Edit menu in step. The add, delete and name actions check the selection's roles,
 * change the device, then rebuild the row, with split and merge on a SwingWorker.
 */
package veltevan.partition;

import jalterix.Device;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalDrive342;
import jalterix.data.LogicalDrive347;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.MouseInputAdapter;

import veltevan.DesktopFrame;
import veltevan.DummyBAS;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.EonPathMainFrame;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.dialog.DialogInput;
import veltevan.hostlunmap.LunMapFrame;
import veltevan.message.JOptionPanel;

import tool.SwingWorker;
import tool.Tool;

public class PartitionPanel extends JPanel {
    JPanel panePartitionBox = new JPanel();
    /**
     * Optional dialog that receives the Edit menu bar in jbInit and whose menu bar is hidden when
     * this panel leaves its ancestor; only the first constructor sets it.
     */
    Object parent = null;
    /**
     * Width in pixels shared by the row, the scroll pane and the info area; 580 unless the width
     * constructor stores another value before jbInit reads it.
     */
    int pMainPanelWidth = 580;
    /**
     * Interaction level: 0 hides the arrow buttons, any positive value shows them and enables
     * left-click selection, and values above 1 also enable the popup and the Edit menu.
     */
    int modifiable = 0;
    /**
     * Denominator for scaling box widths in SetPartitionPanel; a negative value means no drive is
     * shown.
     */
    long DriveSize = -1;
    String DriveInfo = "";
    /**
     * Number of entries in partList, refreshed on each rebuild; it bounds the arrow buttons and
     * decides whether Add and Delete are offered.
     */
    int partCnt = -1;
    /**
     * Index of the highlighted partition, or -1 when none; setSelectedIndex is the only method
     * that assigns it.
     */
    int selected = -1;
    /**
     * Partition sizes as Long values in MB, in partition order, as read from the current
     * container.
     */
    ArrayList partList;
    /**
     * One box per possible partition, allocated once in jbInit to the device maximum and reused by
     * every rebuild; box i holds label i.
     */
    public JPanel[] pPanel = null;
    //容纳分区的JLabel
    public JLabel[] pLabel = null;
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel pMainPanel = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel pInfoPanel = new JPanel();
    JLabel pInfoLabel = new JLabel();
    JLabel pInfoLabelMapped = new JLabel();
    JPopupMenu pMenu = new JPopupMenu();
    JMenuItem pMenuItem1 = new JMenuItem();
    JMenuItem pMenuItem2 = new JMenuItem();
    JMenuItem pMenuItem3 = new JMenuItem();
    JOptionPanel msg;
    /**
     * Container last passed to setPartition(Object); the status queries and actions branch on its
     * runtime type.
     */
    Object ldlv;
    JButton btn_next = new JButton();
    JButton btn_previous = new JButton();
    JPanel jPanel1 = new JPanel();
    JMenu mnuEdit = new JMenu();
    JMenuItem mnuAddPartition = new JMenuItem();
    JMenuItem mnuDelPartition = new JMenuItem();
    JMenuItem mnuNamePartition = new JMenuItem();
    JMenuBar menuBar = new JMenuBar();
    FlowLayout flowLayout5 = new FlowLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    DesktopFrame desk;
    MainFrame mainFrame;
    /**
     * Nonzero when the panel belongs to a multipath frame kept by the desktop under this code;
     * SetPartitionPanel then skips the snapshot tags and partition names.
     */
    int parentCode = 0;
    /**
     * Index into that frame's RAID device list, read only when parentCode is nonzero.
     */
    int deviceIdx = -1;
    LunMapFrame lunMapFrame;
    JPanel paneTitle = new JPanel();
    JPanel panInfor = new JPanel();
    JLabel labTitle = new JLabel();
    FlowLayout layoutTitle = new FlowLayout();
    /**
     * Width threshold, in the scaled units of SetPartitionPanel, below which boxes are re-spread;
     * reset on every rebuild from the partition count.
     */
    int minPartitionWidth = 200000;
    JScrollPane scpCenter = new JScrollPane();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * When true, SetPartitionPanel leaves the current selection alone instead of passing it back
     * to setSelectedIndex.
     */
    boolean init = false;
    String localOsName = "";
    /**
     * Outside listener set by addMouseListenerOnDrives and called with a null event after every
     * selection change.
     */
    MouseInputAdapter ada = null;

    // 保留初始化主程序传入的父类参数
    public PartitionPanel(Object parent, MainFrame mainFrame) {
        // Keeps the dialog so jbInit can install the Edit menu bar on it; the desktop and message
        // panel come from the main frame, which must be non-null.
        this.parent = parent;
        this.mainFrame = mainFrame;
        this.desk = mainFrame.desk;
        this.msg = mainFrame.msg; //for message use;
        this.modifiable = 0;
        try {
            jbInit();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Multipath variant: no main frame is kept, and the nonzero parent code makes jbInit take the
     * partition maximum from the multipath device at the given index.
     */
    public PartitionPanel(DesktopFrame _desk, int _parentCode, int _deviceIdx) {
        this.desk = _desk;
        parentCode = _parentCode;
        deviceIdx = _deviceIdx;
        this.modifiable = 0;
        try {
            jbInit();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the mapping frame so left clicks can read the drive chosen in its list.
     */
    public PartitionPanel(MainFrame mainFrame, LunMapFrame lunMapFrame) {
        this.mainFrame = mainFrame;
        this.desk = mainFrame.desk;
        this.lunMapFrame = lunMapFrame;
        this.msg = mainFrame.msg; //for message use;
        this.modifiable = 0;
        try {
            jbInit();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    // 初始化主程序传入的父类参数
    public PartitionPanel(MainFrame mainFrame) {
        // Plain variant with no dialog and no mapping frame; the partition maximum comes from the
        // main frame's current device.
        this.mainFrame = mainFrame;
        this.msg = mainFrame.msg; //for message use;
        this.desk = mainFrame.desk;
        this.modifiable = 0;
        try {
            jbInit();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    // 保留主程序传入的父类参数,同时设定分区显示的宽度
    public PartitionPanel(MainFrame mainFrame, int width) {
        this.mainFrame = mainFrame;
        this.msg = mainFrame.msg; //for message use;
        this.desk = mainFrame.desk;
        this.modifiable = 0;
        try {
            // Stored before jbInit because every size set there reads pMainPanelWidth.
            this.pMainPanelWidth = width;
            jbInit();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Arrow visibility follows the enabled state, which setModifiable drives from the modifiable
     * level.
     */
    public void setEnabled(boolean bl) {
        super.setEnabled(bl);
        btn_next.setVisible(bl);
        btn_previous.setVisible(bl);
    }

    /**
     * Builds the fixed component tree once: the partition boxes, the scroll pane, the title, the
     * info labels, the arrow buttons and the popup and Edit menus. Boxes are created only here, so
     * later rebuilds can show at most maxPart partitions.
     */
    void jbInit() throws Exception {
        localOsName = System.getProperty("os.name").toUpperCase();
        // The default of 8 is overwritten on both branches.
        int maxPart = 8;
        if (this.parentCode != 0) {
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame) desk.getContainer(this.parentCode);
            // In the multipath case the device is picked from the frame's RAID list by deviceIdx,
            // and the maximum comes from a named value on its page 00.
            Device dev = (Device) mpioMainFrame.eonpath.raid_devices.get(deviceIdx);
            maxPart = dev.getPage00().getIntValue("MaxSupportedPartitionCountPerLogicalVolume");
            pPanel = new JPanel[maxPart];
            pLabel = new JLabel[maxPart];
        } else {
            maxPart = mainFrame.getCurrentDevice().getMaxPartition();
            pPanel = new JPanel[maxPart];
            pLabel = new JLabel[maxPart];
        }
        for (int i = 0; i < maxPart; i++) {
            pLabel[i] = new JLabel();
            pPanel[i] = new JPanel();
            pPanel[i].add(pLabel[i], null);
            pPanel[i].setBorder(BorderFactory.createLineBorder(Color.GRAY));
            pLabel[i].setBorder(BorderFactory.createRaisedBevelBorder());
            // Each box's adapter is constructed with that box, so the click handler receives the
            // box that was hit.
            pPanel[i].addMouseListener(new PartitionPanel_Panel_mouseAdapter(this, pPanel[i]));
            // The box name is its index as text; the click handler parses it back with
            // Integer.parseInt, so names must stay plain decimal indices.
            pPanel[i].setName(Integer.toString(i));
        }

        layoutTitle.setAlignment(FlowLayout.LEFT);
        paneTitle.setLayout(layoutTitle);
        panInfor.setLayout(new GridLayout(2, 1));
        paneTitle.setBackground(MainFrame.mainBackground);
        paneTitle.setFont(new Font("SansSerif", Font.BOLD, 16));
        paneTitle.setForeground(Color.black);
        labTitle.setFont(new Font("SansSerif", Font.BOLD, 14));
        labTitle.setForeground(SystemColor.textHighlight);
        panePartitionBox.setBackground(MainFrame.mainBackground);
        panInfor.setBackground(MainFrame.mainBackground);
        pMainPanel.setBackground(MainFrame.mainBackground);
        pInfoPanel.setBackground(MainFrame.mainBackground);
        jPanel1.setBackground(MainFrame.mainBackground);
        menuBar.setBackground(MainFrame.mainBackground);
        this.setBackground(MainFrame.mainBackground);
        mnuEdit.setBackground(MainFrame.mainBackground);
        scpCenter.setBorder(null);
        // The scroll pane is 50 pixels high, so the row scrolls horizontally when the boxes are
        // wider than the panel.
        scpCenter.setPreferredSize(new Dimension(pMainPanelWidth, 50));
        flowLayout1.setAlignment(FlowLayout.LEFT);
        paneTitle.add(labTitle);
        panePartitionBox.setFont(new Font("SansSerif", Font.BOLD, 16));
        panePartitionBox.setForeground(SystemColor.activeCaption);
        panePartitionBox.setLayout(verticalFlowLayout2);
        // The box is fixed at the panel width by 150 pixels; the panel itself gets the same size,
        // and SetPartitionPanel sets its preferred size again after each rebuild.
        panePartitionBox.setMaximumSize(new Dimension(pMainPanelWidth, 150));
        panePartitionBox.setMinimumSize(new Dimension(pMainPanelWidth, 150));
        panePartitionBox.setPreferredSize(new Dimension(pMainPanelWidth, 150));
        verticalFlowLayout2.setVgap(0);

        this.setLayout(flowLayout1);
        this.setMaximumSize(new Dimension(pMainPanelWidth, 150));
        this.setMinimumSize(new Dimension(pMainPanelWidth, 150));
        this.setPreferredSize(new Dimension(pMainPanelWidth, 150));
        this.setRequestFocusEnabled(true);
        this.addAncestorListener(new PartitionPanel_this_ancestorAdapter(this));

        flowLayout2.setAlignment(FlowLayout.CENTER);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);
        pMainPanel.setDebugGraphicsOptions(0);
        pMainPanel.addComponentListener(new PartitionPanel_pMainPanel_componentAdapter(this));
        pMainPanel.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        flowLayout4.setAlignment(FlowLayout.CENTER);
        flowLayout4.setHgap(0);
        flowLayout4.setVgap(0);
        pInfoPanel.setMaximumSize(new Dimension(pMainPanelWidth, 30));
        pInfoPanel.setMinimumSize(new Dimension(pMainPanelWidth, 30));
        pInfoPanel.setPreferredSize(new Dimension(pMainPanelWidth, 30));
        pInfoPanel.setLayout(gridBagLayout1);
        pInfoLabel.setMaximumSize(new Dimension(pMainPanelWidth, 30));
        pInfoLabel.setMinimumSize(new Dimension(pMainPanelWidth, 30));
        pInfoLabel.setPreferredSize(new Dimension(pMainPanelWidth, 30));

        pMenuItem3.addActionListener(new PartitionPanel_pMenuItem3_actionAdapter(this));
        pMenuItem2.addActionListener(new PartitionPanel_pMenuItem2_actionAdapter(this));
        pMenuItem1.addActionListener(new PartitionPanel_pMenuItem1_actionAdapter(this));
        // Edit menu items use the same adapter classes as the popup items, so both routes reach
        // the same add, delete and name handlers.
        mnuAddPartition.addActionListener(new PartitionPanel_pMenuItem1_actionAdapter(this));
        mnuDelPartition.addActionListener(new PartitionPanel_pMenuItem2_actionAdapter(this));
        mnuNamePartition.addActionListener(new PartitionPanel_pMenuItem3_actionAdapter(this));

        // On SunOS the arrow buttons are 54 by 34 pixels, elsewhere 43 by 25; the button strip
        // height and its left inset below also differ by platform.
        if (localOsName.startsWith("SUNOS")) {
            btn_next.setMinimumSize(new Dimension(54, 34));
            btn_next.setPreferredSize(new Dimension(54, 34));
        } else {
            btn_next.setMinimumSize(new Dimension(43, 25));
            btn_next.setPreferredSize(new Dimension(43, 25));
        }

        btn_next.setIcon(desk.getImageIcon("partitionRightArrowIcon"));
        btn_next.addActionListener(new PartitionPanel_btn_next_actionAdapter(this));

        if (localOsName.startsWith("SUNOS")) {
            btn_previous.setMinimumSize(new Dimension(54, 34));
            btn_previous.setPreferredSize(new Dimension(54, 34));
        } else {
            btn_previous.setMinimumSize(new Dimension(43, 25));
            btn_previous.setPreferredSize(new Dimension(43, 25));
        }

        btn_previous.setHorizontalTextPosition(SwingConstants.TRAILING);
        btn_previous.setIcon(desk.getImageIcon("partitionLeftArrowIcon"));
        btn_previous.addActionListener(new PartitionPanel_btn_previous_actionAdapter(this));
        verticalFlowLayout2.setVerticalFill(true);
        if (localOsName.startsWith("SUNOS")) {
            this.jPanel1.setMinimumSize(new Dimension(pMainPanelWidth, 64));
            this.jPanel1.setPreferredSize(new Dimension(pMainPanelWidth, 64));
        } else {
            this.jPanel1.setMaximumSize(new Dimension(pMainPanelWidth, 60));
            this.jPanel1.setMinimumSize(new Dimension(pMainPanelWidth, 60));
            this.jPanel1.setPreferredSize(new Dimension(pMainPanelWidth, 60));
        }
        this.jPanel1.setLayout(flowLayout5);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(0);
        flowLayout5.setVgap(0);
        // Vertical order in the box: the scrollable row, the title, then the info panel with the
        // text labels above the arrow buttons.
        this.panePartitionBox.add(this.scpCenter, null);
        scpCenter.getViewport().add(pMainPanel, null);
        this.panePartitionBox.add(this.paneTitle, null);
        this.panePartitionBox.add(pInfoPanel, null);
        this.panInfor.add(pInfoLabel);
        this.panInfor.add(pInfoLabelMapped);
        pInfoPanel.add(panInfor, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Left inset that pushes the arrow buttons past the info labels: 200 pixels, or 140 on
        // SunOS.
        int dist = 200;
        if (localOsName.startsWith("SUNOS")) {
            dist = 140;
        }
        pInfoPanel.add(jPanel1, new GridBagConstraints(1, 1, 2, 2, 1.0, 1.0
                , GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, dist, 0, 2), 0, 0));

        jPanel1.add(btn_previous, null);
        jPanel1.add(btn_next, null);
        // The popup starts with Add and Delete only; setPopupMenu rebuilds it on every selection
        // at level 2 or more.
        pMenu.add(pMenuItem1);
        pMenu.add(pMenuItem2);
        this.add(panePartitionBox, BorderLayout.CENTER);
        pMenuItem1.setText(desk.getProperty("partitionPanelAddPart"));
        pMenuItem2.setText(desk.getProperty("partitionPanelDelPart"));
        pMenuItem3.setText(desk.getProperty("partitionPanelNamePart"));

        this.mnuEdit.add(this.mnuAddPartition);
        this.mnuEdit.add(this.mnuDelPartition);
        this.mnuEdit.add(this.mnuNamePartition);
        this.mnuAddPartition.setText(desk.getProperty("partitionPanelAddPart"));
        this.mnuDelPartition.setText(desk.getProperty("partitionPanelDelPart"));
        this.mnuNamePartition.setText(desk.getProperty("partitionPanelNamePart"));
        this.mnuEdit.setText(desk.getProperty("partitionPanelMnuEdit"));
        this.menuBar.add(mnuEdit);
        // Only the first constructor sets parent, and it is cast to InternalDialog here.
        if (parent != null)
            ((InternalDialog) parent).setJMenuBar(menuBar);

        repaint();
    }

    public void setPartition(String DriveInfo, int DriveSize) {
        this.init = false;
        // Size-only variant: a negative size removes every child, and a non-negative size after a
        // negative one re-adds the box. partList is not touched, so the rebuild draws the list
        // loaded last.
        if (this.DriveSize < 0 && DriveSize >= 0)
            this.add(panePartitionBox, null);
        if (DriveSize < 0) {
            removeAll();
            return;
        }
        this.DriveInfo = DriveInfo;
        this.DriveSize = DriveSize;
        SetPartitionPanel(init);
    }

    /**
     * Reads caption, total size and partition list from the container and rebuilds. A null
     * container clears the panel; a value of another type leaves the fields from the previous call
     * in place.
     */
    public void setPartition(Object container) {
        DummyLD ld = null;
        DummyLV lv = null;
        this.init = false;
        ldlv = container;
        if (container instanceof DummyLD) { //是LD得进入逻辑创建LD上分区
            ld = (DummyLD) container;
            this.DriveInfo = mainFrame.getProperty("LD") + ": " + ld.getIdString();
            this.DriveSize = ld.getSize();
            this.partList = ld.getPartition();

            // RAID 0 drive whose first partition reports size 0: DriveSize becomes 1.
            // SetPartitionPanel substitutes DriveSize for a zero size, so the box gets 1 × 8000 ×
            // 580 / 1 = 4,640,000 units at the default width.
            if (ld.getRaidLv() == 0) {
                if (((Long) this.partList.get(0)).longValue() == 0) {
                    this.DriveSize = 1;
                }
            }
            partCnt = partList.size();
            this.add(panePartitionBox, null);
        } else if (container instanceof LogicalDrive347 || container instanceof LogicalDrive342) { //如果是LogicalDrive347或342
            LogicalDrive realLD = (LogicalDrive) container;
            // Firmware objects: the caption shows the ID in upper-case hex, so 26 appears as 1A.
            this.DriveInfo = desk.getProperty("LD") + ": " + Integer.toHexString(realLD.getLogicalDriveID()).toUpperCase();
            this.DriveSize = realLD.getLogicalDriveSize();
            long[][] List = realLD.partitionData;
            this.partList = new ArrayList();
            // Column 1 of each partitionData row is taken as the size; partCnt then comes from
            // this list.
            for (int i = 0; i < List.length; i++)
                partList.add(new Long(List[i][1]));
            //如果raid0只有0号分区,且大小是0
            if (realLD.getRaidLevel() == 0 && ((Long) partList.get(0)).longValue() == 0) {
                this.DriveSize = 1;
            }
            partCnt = partList.size();
            this.add(panePartitionBox, null);
        } else if (container instanceof DummyLV) {
            lv = (DummyLV) container;
            this.DriveInfo = mainFrame.getProperty("LV") + ": " + lv.getIdString();
            DriveSize = lv.getSize();
            this.partList = lv.getPartition();
            partCnt = partList.size();
            this.add(panePartitionBox, null);
        }

        // Rebuild only with a container and a non-negative size; otherwise every child, including
        // the partition box, is removed until a later setPartition re-adds it.
        if (container != null && DriveSize >= 0) {
            SetPartitionPanel(init);
        } else {
            removeAll();
            revalidate();
            repaint();
        }
    }

    /**
     * Recomputes and lays out every box from partList, DriveSize and pMainPanelWidth, then
     * re-applies the selection unless init is true. A null or empty list hides the inner parts and
     * returns.
     */
    private void SetPartitionPanel(boolean init) {
        if (partList == null || partList.size() <= 0) {
            this.setVisible(false);
            return;
        }

        // Running offset in MB shown in each tooltip: the sum of the sizes of earlier partitions.
        int usedSize = 0;
        int i = 0;
        long partSize = 0;

        // All boxes are removed and re-added, so the row matches partList after every call.
        this.pMainPanel.removeAll();
        // Title text comes from a localized template with #LDLV_ID# replaced by the caption.
        this.labTitle.setText(desk.getProperty("partitionPanelInfo_2").replaceAll("#LDLV_ID#", this.DriveInfo));
        partCnt = partList.size();
        if (this.modifiable > 0) {
            this.btn_next.setVisible(true);
            this.btn_previous.setVisible(true);
        } else {
            this.btn_next.setVisible(false);
            this.btn_previous.setVisible(false);
        }
        // Threshold grows with the partition count: 200000 for fewer than 10, 350000 for 10 to 99,
        // 450000 for 100 or more.
        if (partCnt < 10)
            minPartitionWidth = 200000;
        else if (partCnt >= 10 && partCnt < 100)
            minPartitionWidth = 350000;
        else
            minPartitionWidth = 450000;
        double[] widths = new double[partCnt];
        double total_1 = 0, total_2;
        double ratio;
        boolean rewidth = false;
        for (i = 0; i < partCnt; i++) {
            partSize = ((Long) partList.get(i)).longValue();
            // First pass: width is proportional to size, scaled by 8000 × panel width / DriveSize,
            // with a zero size using DriveSize. With partitions of 990 and 10 MB on a 1000 MB
            // drive at 580 pixels this gives 4,593,600 and 46,400, and the second falls below
            // 200000.
            widths[i] = (partSize == 0 ? DriveSize : partSize) * 8000 * ((float) pMainPanelWidth / DriveSize);
            // total_1 sums square roots because the next pass spreads widths by the square root of
            // each.
            total_1 += Math.sqrt(widths[i]);
            if (widths[i] < minPartitionWidth) rewidth = true;
        }
        int minIdx = 0;
        double minWidth = widths[0];
        // Up to 9 passes replace each width with its square root × 8000 × panel width / the sum of
        // roots, narrowing the gap between large and small partitions. In the example the roots
        // are 2143.3 and 215.4, summing to 2358.7, so the widths become about 4,216,400 and
        // 423,700. Both pass the threshold and the loop stops.
        for (int j = 1; rewidth && j < 10; j++) {
            total_2 = 0;
            rewidth = false;
            for (i = 0; i < partCnt; i++) {
                widths[i] = Math.sqrt(widths[i]) * 8000 * ((float) pMainPanelWidth / total_1);
                total_2 += Math.sqrt(widths[i]);
                if (widths[i] < minPartitionWidth) rewidth = true;
                // minIdx tracks the narrowest width seen across passes, starting from the
                // first-pass width of partition 0.
                if (minWidth > widths[i]) {
                    minIdx = i;
                    minWidth = widths[i];
                }
            }
            total_1 = total_2;
        }
        // Boxes still too narrow after the passes: every width is multiplied by the same ratio, so
        // the tracked narrowest lands exactly on the threshold.
        if (rewidth) {
            ratio = minPartitionWidth / widths[minIdx];
            for (i = 0; i < partCnt; i++)
                widths[i] = widths[i] * ratio;
        }
        for (i = 0; i < partCnt; i++) {
            partSize = ((Long) partList.get(i)).longValue();
            // Pixel width is the scaled width over 10000, less 70 when that exceeds 460. So
            // 4,216,400 gives 421 pixels, 423,700 gives 42, and 5,000,000 gives 500 − 70 = 430.
            // Preferred, maximum and minimum are set alike so the flow layout keeps the width.
            pLabel[i].setPreferredSize(new Dimension((int) (widths[i] / 10000 > 460 ? widths[i] / 10000 - 70 : widths[i] / 10000), 28));
            pLabel[i].setMaximumSize(new Dimension((int) (widths[i] / 10000 > 460 ? widths[i] / 10000 - 70 : widths[i] / 10000), 28));
            pLabel[i].setMinimumSize(new Dimension((int) (widths[i] / 10000 > 460 ? widths[i] / 10000 - 70 : widths[i] / 10000), 28));
            String allocForBAS = "";
            // BAS tag only for main-frame panels on devices with snapshot support; the BAS is
            // looked up by the container id and the partition index.
            if (this.parentCode == 0 && mainFrame.getCurrentDevice().supportSnapshot) {
                if (ldlv instanceof DummyLD) {
                    DummyLD ld = (DummyLD) ldlv;
                    DummyBAS dBAS = mainFrame.getCurrentDevice().getBASByLdLvIdPartIndex(ld.getId(), i);
                    if (dBAS != null)
                        allocForBAS = desk.getProperty("configPartitionpanel_Alloc_forBASorBAT");
                } else {
                    // For a container that is neither DummyLD nor DummyLV, the method returns
                    // here, before the current box is added and before selection and revalidation.
                    if (!(ldlv instanceof DummyLV))
                        return;
                    DummyLV lv = (DummyLV) ldlv;
                    DummyBAS dBAS = mainFrame.getCurrentDevice().getBASByLdLvIdPartIndex(lv.getId(), i);
                    if (dBAS != null)
                        allocForBAS = desk.getProperty("configPartitionpanel_Alloc_forBASorBAT");
                }
            }
            String allocForSMS = "";
            if (this.parentCode == 0 && mainFrame.getCurrentDevice().supportSnapshot) {

                // A source or target role, when present, replaces the generic volume-copy tag.
                if (isSMSPartition(i)) {
                    allocForSMS = desk.getProperty("configPartitionpanel_Alloc_forSMS");
                }

                if (this.isSrcSMSPartition(i)) {
                    allocForSMS = desk.getProperty("configPartitionpanel_Alloc_forSrcSMS");
                } else if (this.isDestSMSPartition(i)) {
                    allocForSMS = desk.getProperty("configPartitionpanel_Alloc_forTargetSMS");
                }
            }
            // Label text is P followed by the index, such as P0.
            pLabel[i].setText("P" + i);
            String allocForSAS = "";
            if (this.parentCode == 0 && mainFrame.getCurrentDevice().supportSnapshot) {
                // The SAS tag carries a leading space because it is appended straight onto the
                // tooltip.
                allocForSAS = this.getIsSAS(i) ? " " + mainFrame.getProperty("configPartitionpanel_Alloc_forSAS") : "";
            }
            pLabel[i].setLayout(flowLayout4);
            String partName = desk.getProperty("txtDialogInput_Label_InputName") + ": ";

            // 分区名称的显示
            if (this.parentCode != 0 || mainFrame.getCurrentDevice().realDevice.supportPartitionName() == false) {
                partName = "";
            } else {
                try {
                    String tmpPartName = "";

                    if (ldlv instanceof DummyLD) {
                        DummyLD ld = (DummyLD) ldlv;
                        if (ld.partitionName.size() != 0) tmpPartName = (String) ld.partitionName.get(i);
                    } else {
                        DummyLV lv = (DummyLV) ldlv;
                        if (lv.partitionName.size() != 0) tmpPartName = (String) lv.partitionName.get(i);
                    }
                    if (tmpPartName.length() != 0)
                        partName = partName + tmpPartName + ", ";
                    else
                        partName = "";
                } catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                }
            }

            // Tooltip: optional name, then index, offset and size; in the example the second box
            // reads index 1, offset 990MB, size 10MB.
            pPanel[i].setToolTipText(partName + desk.getProperty("partitionPanelPartIndex") + ": " + i + ", " + desk.getProperty("partitionPanelPartOffset") + ": " + usedSize + "MB. " + desk.getProperty("SpaceMbSize") + ": " + partSize + "MB. ");
            // needDot records whether any tag was appended, so the mapped note is joined with a
            // comma or a space. A SAS tag takes precedence: when it is present, BAS and
            // volume-copy tags are not appended.
            boolean needDot = true;
            if (allocForSAS != "") {
                pPanel[i].setToolTipText(pPanel[i].getToolTipText() + allocForSAS);
            } else if (allocForBAS.equals("") && allocForSMS.equals("")) {
                needDot = false;
            } else if (!allocForSMS.equals("") && !allocForBAS.equals("")) { // 如果二个同时都存,则用逗号分隔
                pPanel[i].setToolTipText(pPanel[i].getToolTipText() + allocForBAS + ", " + allocForSMS);
            } else if (!allocForSMS.equals("") && allocForBAS.equals("")) {
                pPanel[i].setToolTipText(pPanel[i].getToolTipText() + allocForSMS);
            } else if (allocForSMS.equals("") && !allocForBAS.equals("")) {
                pPanel[i].setToolTipText(pPanel[i].getToolTipText() + allocForBAS);
            }

            if ((this.getIsMapped(i))) {
                pPanel[i].setToolTipText(pPanel[i].getToolTipText() + (needDot ? ", " : " ") + mainFrame.getProperty("partitionPanel_partitionMapped"));
            }

            // The offset advances after the tooltip is set, so each box shows where it starts.
            usedSize += partSize;
            // Background cycles through six colors by index, so partitions 0 and 6 are both pink.
            if (i % 6 == 0) {
                pPanel[i].setBackground(Color.pink);
            } else if (i % 6 == 1) {
                pPanel[i].setBackground(Color.green);
            } else if (i % 6 == 2) {
                pPanel[i].setBackground(Color.lightGray);
            } else if (i % 6 == 3) {
                pPanel[i].setBackground(Color.orange);
            } else if (i % 6 == 4) {
                pPanel[i].setBackground(Color.yellow);
            } else {
                pPanel[i].setBackground(Color.red);
            }
            pPanel[i].setLayout(flowLayout2);
            this.pMainPanel.add(pPanel[i], null);
        }
        // With init false the current selection is passed back to setSelectedIndex. Passing the
        // selected index again clears it, so a rebuild drops any highlight; with nothing selected,
        // the call blanks the info labels.
        if (init == false)
            setSelectedIndex(selected);
        this.pMainPanel.revalidate();
        this.pMainPanel.repaint();

        this.setPreferredSize(new Dimension(pMainPanelWidth, 150));
        this.revalidate();
        this.repaint();
    }

    /**
     * 鼠标在分区上单击时触发的事件.
     *
     */
    public void jPanel1_mouseClicked(MouseEvent e, JPanel selected) {
        // When modifiable is positive, a left click selects the box, or clears the selection if
        // the box is already selected. A right click or popup trigger selects without clearing and
        // then asks popupMenu, which opens only when modifiable exceeds 1.
        if (e.getButton() == MouseEvent.BUTTON1 || e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
            if (this.modifiable > 0 && e.getButton() == MouseEvent.BUTTON1) {
                setSelectedIndex(Integer.parseInt(selected.getName()));

                ArrayList BASList = new ArrayList();
                Object obj = null;
                try {
                    obj = (Object) this.lunMapFrame.ldlabelpanel.listLd.getSelectedValue();
                } catch (Exception ex) {
                }
                if (obj instanceof DummyLD) {
                    DummyLD ld = (DummyLD) obj;
                    if (ld != null) {
                        Iterator i = mainFrame.getCurrentDevice().BASs.values().iterator();
                        while (i.hasNext()) {
                            DummyBAS dBAS = (DummyBAS) i.next();

                            if (dBAS.realBAS.chkBASByLdLv(ld.getId(), Integer.parseInt(selected.getName()))) {
                                BASList.add((DummyBAS) dBAS);
                                break;
                            }
                        }
                    }
                } else {
                    DummyLV lv = (DummyLV) obj;
                    if (lv != null) {
                        Iterator i = mainFrame.getCurrentDevice().BASs.values().iterator();
                        while (i.hasNext()) {
                            DummyBAS dBAS = (DummyBAS) i.next();
                            if (dBAS.realBAS.chkBASByLdLv(lv.getId(), Integer.parseInt(selected.getName()))) {
                                BASList.add((DummyBAS) dBAS);
                                break;
                            }
                        }
                    }
                }
            }
            if (this.modifiable > 0 && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)) {
                // Compared first because setSelectedIndex on the current index would clear the
                // selection before the popup appears.
                if (this.selected != Integer.parseInt(selected.getName()))
                    setSelectedIndex(Integer.parseInt(selected.getName()));
                popupMenu(selected, e.getX(), e.getY());
            }
        }
    }

    /**
     * Moves the highlight to index, clears it for a negative index, or toggles it off when index
     * equals the current selection. The highlighted label loses its raised border, and the info
     * label shows that box's tooltip. Always returns true.
     */
    public boolean setSelectedIndex(int index) {
        boolean ret = true;
        // Previous is disabled at index 0 or below and Next at the last partition; with 3
        // partitions, index 2 disables Next.
        if (index <= 0) btn_previous.setEnabled(false);
        else if (index > 0) btn_previous.setEnabled(true);
        if (index < (partCnt - 1)) btn_next.setEnabled(true);
        else if (index >= (partCnt - 1)) btn_next.setEnabled(false);
        if (index < 0) {
            if (selected >= 0)
                pLabel[selected].setBorder(BorderFactory.createRaisedBevelBorder());
            pInfoLabel.setText("");
            pInfoLabelMapped.setText("");
        } else if (index >= 0 && index == selected) { // press again
            selected = -1;
            pLabel[index].setBorder(BorderFactory.createRaisedBevelBorder());
            pInfoLabel.setText("");
            pInfoLabelMapped.setText("");
        } else {
            if (selected >= 0)
                pLabel[selected].setBorder(BorderFactory.createRaisedBevelBorder());
            pLabel[index].setBorder(null);
            pInfoLabel.setText(pPanel[index].getToolTipText());
            selected = index;
        }

        // 滚动到选中的分区
        if (selected >= 0)
            if (!scpCenter.getViewport().getViewRect().contains(pPanel[selected].getLocation()))
                scpCenter.getViewport().setViewPosition(pPanel[selected].getLocation());
        // With nothing selected Next stays enabled, so pressing it calls setSelectedIndex(0) from
        // -1 and selects the first box.
        if (selected < 0) {
            btn_next.setEnabled(true);
        }
        // The Edit menu and the popup contents follow the selection only at level 2 or more.
        if (modifiable > 1 && selected != -1) {
            this.mnuEdit.setEnabled(true);
            this.setPopupMenu();
        } else {
            this.mnuEdit.setEnabled(false);
        }
        // The info area grows to 50 pixels high on the first selection call, from the 30 set in
        // jbInit.
        pInfoPanel.setMaximumSize(new Dimension(pMainPanelWidth, 50));
        pInfoPanel.setMinimumSize(new Dimension(pMainPanelWidth, 50));
        pInfoPanel.setPreferredSize(new Dimension(pMainPanelWidth, 50));
        // The outside listener receives null rather than a mouse event.
        if (ada != null) ada.mouseClicked(null);
        return ret;
    }

    public int getSelectedIndex() {
        return this.selected;
    }

    /**
     * Selection helpers delegate with the current index, which is -1 when nothing is selected.
     */
    public boolean getIsSelectedBASorBAT() {
        return getIsBAS(getSelectedIndex());
    }

    public boolean getIsSelectedSAS() {
        return getIsSAS(getSelectedIndex());
    }

    /**
     * Each status query dispatches on the container type and answers false for any other type,
     * including LogicalDrive objects and null.
     */
    public boolean getIsMappedFilter(int selectedPartIdx) {
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isPartitionMappedFilter(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isPartitionMappedFilter(selectedPartIdx);
        }
        return false;
    }

    /**
     * 获得一个抽象标签的分区(一个虚拟分区),判断他是否被映射.
     *
     * @param selectedPartIdx 分区号
     * @return true 或者false
     */
    public boolean getIsMapped(int selectedPartIdx) {
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isPartitionMapped(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isPartitionMapped(selectedPartIdx);
        }
        return false;
    }

    public boolean isMappedToPrimary(int selectedPartIdx) {
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isMappedToPrimary(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isMappedToPrimary(selectedPartIdx);
        }
        return false;
    }

    public boolean isMappedToSecondary(int selectedPartIdx) {
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isMappedToSecondary(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isMappedToSecondary(selectedPartIdx);
        }
        return false;
    }

    public boolean getIsSASorBAS(int selectedPartIdx) {
        // Snapshot queries answer false whenever the current device lacks snapshot support,
        // without consulting the container.
        if (!mainFrame.getCurrentDevice().supportSnapshot) return false;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isPartitionSASorBAS(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isPartitionSASorBAS(selectedPartIdx);
        }
        return false;
    }

    /**
     * 是否是SAS快照
     *
     * @param selectedPartIdx 分区号
     * @return true 或者false
     */
    public boolean getIsSAS(int selectedPartIdx) {
        if (!mainFrame.getCurrentDevice().supportSnapshot) return false;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isPartitionSAS(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isPartitionSAS(selectedPartIdx);
        }
        return false;
    }

    public boolean getIsBAS(int selectedPartIdx) {
        if (!mainFrame.getCurrentDevice().supportSnapshot) return false;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return ld.isPartitionBAS(selectedPartIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return lv.isPartitionBAS(selectedPartIdx);
        }
        return false;
    }

    public boolean isSrcSMSPartition(int partIdx) {
        // True only for a volume-copy partition whose SMS, found by the real LD or LV id and the
        // index, is the source of its pair.
        if (!isSMSPartition(partIdx))
            return false;
        DummySMS sms = null;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            sms = mainFrame.getCurrentDevice().getSMS(ld.realLD.getId(), partIdx);
            if (sms != null && mainFrame.getCurrentDevice().isSrcSMSOfSMP(sms.realSMS.getSMSUid())) {
                return true;
            } else {
                return false;
            }

        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            sms = mainFrame.getCurrentDevice().getSMS(lv.realLV.getId(), partIdx);
            if (sms != null && mainFrame.getCurrentDevice().isSrcSMSOfSMP(sms.realSMS.getSMSUid())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isDestSMSPartition(int partIdx) {
        // Same lookup as isSrcSMSPartition, but tests the target role of the pair.
        if (!isSMSPartition(partIdx))
            return false;
        DummySMS sms = null;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            sms = mainFrame.getCurrentDevice().getSMS(ld.realLD.getId(), partIdx);

            if (sms != null && mainFrame.getCurrentDevice().isDestSMSOfSMP(sms.realSMS.getSMSUid())) {
                return true;
            } else {
                return false;
            }
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            sms = mainFrame.getCurrentDevice().getSMS(lv.realLV.getId(), partIdx);
            if (sms != null && mainFrame.getCurrentDevice().isDestSMSOfSMP(sms.realSMS.getSMSUid())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isSMSPartition(int partIdx) {
        // Volume-copy status needs device support; without it every partition reports false.
        if (!mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI())
            return false;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            return mainFrame.getCurrentDevice().isSMSPart(ld.realLD.getId(), partIdx);
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            return mainFrame.getCurrentDevice().isSMSPart(lv.realLV.getId(), partIdx);
        }
        return false;
    }

    // 分区命名
    void pMenuItem3_actionPerformed(ActionEvent e) {
        // Rename handler: the dialog starts with the current name, and nothing is written when the
        // user cancels or enters the same name, ignoring case.
        DialogInput dlipt;
        try {
            dlipt = new DialogInput(mainFrame, mainFrame.getProperty("partitionPanelNamePart"), mainFrame.getProperty("txtDialogInput_Label_InputName"));
            String name = "";
            try {
                if (ldlv instanceof DummyLD) {
                    DummyLD ld = (DummyLD) ldlv;
                    if (ld.partitionName.size() != 0) name = (String) ld.partitionName.get(this.selected);
                } else if (ldlv instanceof DummyLV) {
                    DummyLV lv = (DummyLV) ldlv;
                    if (lv.partitionName.size() != 0) name = (String) lv.partitionName.get(this.selected);
                }
            } catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
            String[] s = new String[2];
            dlipt.InputField.setText(name);
            s = dlipt.Show();
            if (dlipt.flagCancel) return;
            if (s[0].equalsIgnoreCase(name))
                return;
            else {
                // A trimmed name of up to 16 characters goes to the device, then to the cached
                // name array; the container is then remapped and the row rebuilt. Longer names
                // only raise a warning.
                if (s[0].trim().length() <= 16) {
                    if (ldlv instanceof DummyLD) {
                        DummyLD ld = (DummyLD) ldlv;
                        mainFrame.getCurrentDevice().realDevice.setPartition(ld.getId(), getSelectedIndex(), s[0].toString().trim());
                        ld.realLD.partitionName[getSelectedIndex()] = s[0].toString().trim();
                        ld.mapping(false);
                        // Rebuilding with false clears the highlight, so the renamed partition is
                        // no longer selected.
                        SetPartitionPanel(false);
                    } else {
                        DummyLV lv = (DummyLV) ldlv;
                        mainFrame.getCurrentDevice().realDevice.setPartition(lv.getId(), getSelectedIndex(), s[0].toString().trim());
                        lv.realLV.partitionName[getSelectedIndex()] = s[0].toString().trim();
                        lv.mapping();
                        SetPartitionPanel(false);
                    }
                } else {
                    msg.showMessageDialog(mainFrame.getProperty("partitionPanel_setPartitionNameExceed16"), mainFrame.getProperty("EvtOptSeverityWarning"), 2);
                }
            }
        } catch (Exception e1) {
            Tool.printDebugMsg(e1);
            e1.printStackTrace();
        }
    }

    /**
     * Delete merges the selected partition with a neighbour: partition 0 with partition 1, and any
     * other with the one before it. Each check below refuses with its own message when the merge
     * would touch a mapped partition or a snapshot or volume-copy role.
     */
    void pMenuItem2_actionPerformed(ActionEvent e) {
        // delete partition
        if (getIsMapped(selected)) {
            msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadyMap_Msg"));
            return;
        }

        // Deleting partition 0 folds partition 1 into it, so a mapping on partition 1 also blocks.
        if (selected == 0 && getIsMapped(1)) {
            msg.showMessageDialog(mainFrame.getProperty("partitionPanelAffectMap_Msg"));
            return;
        }

        if (mainFrame.support361FW) {
            // With snapshots, a BAS or SAS on partition 1 blocks deleting 0, and a SAS on the
            // partition just before the selection blocks deleting the selection.
            for (int i = 0; i < partCnt; i++) {

                if (i != selected) {
                    if (mainFrame.getCurrentDevice().supportSnapshot && selected == 0 && i == 1 && getIsBAS(i)) {
                        msg.showMessageDialog(mainFrame.getProperty("partitionPanelAffectSS_Msg"));
                        return;
                    }

                    if (mainFrame.getCurrentDevice().supportSnapshot && selected == 0 && i == 1 && getIsSAS(i)) {
                        msg.showMessageDialog(mainFrame.getProperty("partitionPanelAffectSC_Msg"));
                        return;
                    }

                    if (mainFrame.getCurrentDevice().supportSnapshot && selected == (i + 1) && getIsSAS(i)) {
                        msg.showMessageDialog(mainFrame.getProperty("partitionPanelAffectSC_Msg"));
                        return;
                    }
                }
            }

            if (getIsSAS(selected)) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadySC_Msg"));
                return;
            }

            if (getIsBAS(selected)) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadySS_Msg"));
                return;
            }

            if (isSMSPartition(selected)) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadySMS_Msg"));
                return;
            }

            if (selected == 0) {
                if (isSMSPartition(1)) {
                    msg.showMessageDialog(mainFrame.getProperty("partitionPanelAffectSMS_Msg"));
                    return;
                }
            }
        }

        this.init = false;
        // A result of 0 is taken as consent; firmware before 361 shows the generic warning with
        // the partition number appended.
        int result = msg.showConfirmDialog(mainFrame.support361FW ? mainFrame.getProperty("partitionPanelDataLostOnThisPart") : (mainFrame.getProperty("partitionPanelDataLost") + "\n" + mainFrame.getProperty("partitionPanelDelPart") + " " + selected + " ?"), mainFrame.getProperty("MessageTitleQuestion"), 0);

        if (0 == result) {
            long srcSize = 0;
            DummySMS sms = null;
            // srcSize is the merged size, and sms is the volume-copy role, if any, on the
            // neighbour being merged. With partitions of 100 and 50 MB, deleting partition 1 gives
            // 150.
            if (this.ldlv instanceof DummyLD) {
                DummyLD ld = (DummyLD) this.ldlv;
                if (this.selected == 0) {
                    sms = mainFrame.getCurrentDevice().getSMS(ld.realLD.getId(), selected + 1);
                    srcSize = ld.realLD.partitionData[selected][1] + ld.realLD.partitionData[selected + 1][1];
                } else {
                    sms = mainFrame.getCurrentDevice().getSMS(ld.realLD.getId(), selected - 1);
                    srcSize = ld.realLD.partitionData[selected][1] + ld.realLD.partitionData[selected - 1][1];
                }
            } else if (this.ldlv instanceof DummyLV) {
                DummyLV lv = (DummyLV) this.ldlv;
                if (this.selected == 0) {
                    sms = mainFrame.getCurrentDevice().getSMS(lv.realLV.getId(), selected + 1);
                    srcSize = lv.realLV.partitionData[selected][1] + lv.realLV.partitionData[selected + 1][1];
                } else {
                    sms = mainFrame.getCurrentDevice().getSMS(lv.realLV.getId(), selected - 1);
                    srcSize = lv.realLV.partitionData[selected][1] + lv.realLV.partitionData[selected - 1][1];
                }
            }
            // For a source SMS the merged size must fit the target partition of its pair.
            // targetSize stays 0 when there is no pair, update tracking is disabled or no target
            // exists, so any positive merged size is then refused. 150 MB against a 120 MB target
            // is refused too.
            if (sms != null && sms.isSrcSMS()) { //determine the target firstly!
                long targetSize = 0;
                DummySMP smp = null;
                DummySMS target = null;
                Object ldlv = null;
                if ((smp = sms.getSMP()) != null) {
                    if (smp.realSMP.disableUpdateTracking() == true) {
                    } else {
                        if ((target = smp.getDestSMS()) != null) {
                            // The target is looked up as an LD first and, when not found, as an LV
                            // with the same id.
                            ldlv = mainFrame.getCurrentDevice().getLd(target.realSMS.getLdLvId());
                            if (ldlv == null) {
                                ldlv = mainFrame.getCurrentDevice().getLv(target.realSMS.getLdLvId());
                                targetSize = ((DummyLV) ldlv).realLV.partitionData[target.realSMS.getPartitionIndex()][1];
                            } else {
                                targetSize = ((DummyLD) ldlv).realLD.partitionData[target.realSMS.getPartitionIndex()][1];
                            }
                        }
                    }
                }
                if (srcSize > targetSize) {
                    //src partition is too large for 2 partitions to merge.
                    msg.showMessageDialog(mainFrame.getProperty("SplitMirror_Msg_Src2LargeCannotMergePart"),
                            this.mainFrame.getProperty("MessageTitleWarning"),
                            2);
                    return;
                }
                mergePartition();
            }
            // The merge also runs when the neighbour has no SMS or holds a target; an SMS with
            // neither role leads to no merge.
            if (sms == null || (sms != null && sms.isDestSMS())) {
                mergePartition();
            }
        }
    }

    /**
     * Runs the merge off the event thread. A DummyLD that belongs to a logical volume is refused;
     * otherwise the container merges at the selected index and remaps, the row is rebuilt and
     * partition 0 is selected. The wait cursor is cleared in finally even when the merge throws.
     */
    private void mergePartition() {
        new SwingWorker() {
            public Object construct() {
                try {
                    if (PartitionPanel.this.ldlv instanceof DummyLD) {
                        DummyLD ld = (DummyLD) PartitionPanel.this.ldlv;
                        if (ld.logicalVolumeId != 0) {
                            msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_1"), mainFrame.getProperty("MessageTitleWarning"), 2);
                        } else {
                            mainFrame.setCursorStartWait(HWD);
                            ld.mergePartition(selected);
                            ld.mapping(true);
                        }
                    } else if (PartitionPanel.this.ldlv instanceof DummyLV) {
                        DummyLV lv = (DummyLV) PartitionPanel.this.ldlv;
                        mainFrame.setCursorStartWait(HWD);
                        lv.mergePartition(selected);
                        lv.mapping();
                    }
                    SetPartitionPanel(init);
                    // The rebuild cleared the selection, so this selects partition 0 afresh.
                    setSelectedIndex(0);
                    mainFrame.setCursorStopWait(HWD);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mainFrame.setCursorStopWait(HWD);
                }
                return this;
            } // end of construct
        }.start();
    }

    /**
     * Component that shows the wait cursor; as a field initializer it is set before any
     * constructor body runs.
     */
    Component HWD = this;

    // Add partition to a LDLV
    void pMenuItem1_actionPerformed(ActionEvent e) {
        // Split handler: refuses a mapped or volume-copy partition, and on 361 firmware a SAS or
        // BAS partition, then asks for the size of the first part.
        this.init = false;
        if (getIsMapped(selected)) {
            msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadyMap_Msg"));
            return;
        }

        if (mainFrame.support361FW) {
            if (getIsSAS(selected)) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadySC_Msg"));
                return;
            }

            if (getIsBAS(selected)) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadySS_Msg"));
                return;
            }
        }

        if (isSMSPartition(selected)) {
            msg.showMessageDialog(mainFrame.getProperty("partitionPanelAlreadySMS_Msg"));
            return;
        }

        long partSize;
        long sizeValue;
        try {
            partSize = ((Long) partList.get(selected)).longValue();
            String size = "";
            // The default answer is the current size, which is itself rejected, and null means the
            // user cancelled. A valid size lies from 1 to partSize − 1 MB, so a 100 MB partition
            // accepts 1 to 99. Text that is not a long integer lands in the catch and shows the
            // integer warning.
            size = msg.showInputDialog(mainFrame.getProperty("partitionPanelConfirm_1") + "(MB):", Long.valueOf(partSize));
            if (size == null)
                return;
            sizeValue = Long.parseLong(size);
            if (sizeValue >= partSize) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_3").replaceAll("#PAR_SIZE#", partSize + " MB")
                        , mainFrame.getProperty("partitionPanelLabel")
                        , 0);
                return;
            }
            if (sizeValue < 1) {
                msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_3").replaceAll("#PAR_SIZE#", "1" + " MB")
                        , mainFrame.getProperty("partitionPanelLabel")
                        , 0);
                return;
            }
        } catch (Exception ex) {
            msg.showMessageDialog(mainFrame.getProperty("Dialog_mustInput_Integer"),
                    mainFrame.getProperty("MessageTitleWarning"),
                    2);
            return;
        }
        long LdLvSize = 0;
        if (ldlv instanceof DummyLD) {
            DummyLD ld = (DummyLD) ldlv;
            LdLvSize = ld.getSize();
            Tool.printDebugMsg("Prepare to editing partition with LD id: " + ld.getIdString());
        } else if (ldlv instanceof DummyLV) {
            DummyLV lv = (DummyLV) ldlv;
            LdLvSize = lv.getSize();
            Tool.printDebugMsg("Prepare to editing partition with LV id: " + lv.getIdString());
        }

        // Extra confirmation for parts under 16 MB, or under one percent of the LD or LV size by
        // integer division, unless the device reports 0xfffe as its expired day. On a 10000 MB
        // drive the limit is 100, so 80 MB asks again and 120 MB does not.
        if (sizeValue < 16 || ((float) sizeValue < (LdLvSize / 100) && mainFrame.getCurrentDevice().getDataServiceExpiredDay() != 0xfffe)) {
            int temp = msg.showConfirmDialog(mainFrame.getProperty("partitionPanelWarnMsg_4").replaceAll("#PAR_SIZE#", "1" + " MB")
                    , mainFrame.getProperty("partitionPanelLabel")
                    , 2);
            if (0 != temp) {
                return;
            }
        }

        // Final data-loss confirmation; only a result of 0 proceeds.
        int result = msg.showConfirmDialog(mainFrame.support361FW ? mainFrame.getProperty("partitionPanelDataLostOnThisPart") : mainFrame.getProperty("partitionPanelDataLost"), mainFrame.getProperty("MessageTitleQuestion"), 0);

        if (0 == result) {
            // Copy of the size for the worker, which also reads partSize for the recheck below.
            final long inNewSize = sizeValue;
            new SwingWorker() {
                public Object construct() {
                    try {
                        if (ldlv instanceof DummyLD) {
                            DummyLD ld = (DummyLD) ldlv;
                            // A DummyLD inside a logical volume is refused, as in mergePartition.
                            if (ld.logicalVolumeId != 0) {
                                msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_1"),
                                        mainFrame.getProperty("MessageTitleNotify"),
                                        2);
                                return this;
                            } else {
                                // Rechecks the size inside the worker before the device call,
                                // clearing the wait cursor first.
                                if (inNewSize >= partSize) {
                                    mainFrame.setCursorStopWait(HWD);
                                    msg.showMessageDialog(mainFrame.getProperty("partitionPanelWarnMsg_3").replaceAll("#PAR_SIZE#", partSize + " MB"),
                                            mainFrame.getProperty("MessageTitleNotify"),
                                            2);
                                    return this;
                                }
                                try {
                                    mainFrame.setCursorStartWait(HWD);
                                    // On a failed split the panel reloads the container through
                                    // setPartition, so the row redraws from the container's sizes,
                                    // and an error is shown.
                                    ld.splitPartition(selected, inNewSize);
                                } catch (Exception e) {
                                    mainFrame.setCursorStopWait(HWD);
                                    e.printStackTrace();
                                    Tool.printDebugMsg(e.toString());
                                    setPartition(ld);
                                    revalidate();
                                    repaint();
                                    msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_2"),
                                            mainFrame.getProperty("MessageTitleNotify"),
                                            2);
                                    return this;
                                }
                                // The container is remapped after a successful split, before the
                                // row is rebuilt.
                                ld.mapping(true);
                            }

                        } else if (ldlv instanceof DummyLV) {
                            DummyLV lv = (DummyLV) ldlv;

                            if (inNewSize >= partSize) {
                                mainFrame.setCursorStopWait(HWD);
                                msg.showMessageDialog("partitionPanelWarnMsg_3".replaceAll("#PAR_SIZE#", partSize + " MB"),
                                        mainFrame.getProperty("MessageTitleNotify"),
                                        2);
                                return this;
                            }
                            try {
                                mainFrame.setCursorStartWait(HWD);
                                lv.splitPartition(selected, inNewSize);
                            } catch (Exception e) {
                                mainFrame.setCursorStopWait(HWD);
                                setPartition(lv);
                                revalidate();
                                repaint();
                                e.printStackTrace();
                                Tool.printDebugMsg(e.toString());
                                msg.showMessageDialog(mainFrame.getProperty("partitionPanelErrorMsg_2"),
                                        mainFrame.getProperty("MessageTitleNotify"),
                                        2);
                                return this;
                            }
                            lv.mapping();
                        }
                        // Saved because SetPartitionPanel with init false clears the selection;
                        // restoring it highlights the same index again.
                        int tempIdx = selected;
                        SetPartitionPanel(init);
                        setSelectedIndex(tempIdx);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        mainFrame.setCursorStopWait(HWD);
                    }
                    return this;
                }
            }.start();
        }
    }

    public int getModifiable() {
        return modifiable;
    }

    /**
     * Level 0 disables the panel and hides the arrows, and any other level enables it.
     * SetPartitionPanel, the click handler, setSelectedIndex and popupMenu read the level again.
     */
    public void setModifiable(int modifiable) {
        this.modifiable = modifiable;
        this.setEnabled(modifiable != 0);
    }

    /**
     * Toggles only the inner box, the info panel and the arrows; the panel's own visibility is
     * left unchanged.
     */
    public void setVisible(boolean isVisible) {
        if (panePartitionBox != null) {
            panePartitionBox.setVisible(isVisible);
            {
                pInfoPanel.setVisible(isVisible);
                btn_next.setVisible(isVisible);
                btn_previous.setVisible(isVisible);
            }
        }
    }

    /**
     * init is set when a selection exists, so the rebuild does not pass that index back to
     * setSelectedIndex and toggle it off.
     */
    void this_ancestorAdded(AncestorEvent e) {
        this.init = false;
        if (getSelectedIndex() != -1) init = true;
        SetPartitionPanel(init);
    }

    /**
     * Hides the menu bar only when a dialog was given.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        if (this.parent != null)
            menuBar.setVisible(false);
    }

    void btn_previous_actionPerformed(ActionEvent e) {
        // Previous and Next step from the current selection; the button enabling in
        // setSelectedIndex keeps steps within range, and Next from -1 selects 0.
        setSelectedIndex(selected - 1);
    }

    void btn_next_actionPerformed(ActionEvent e) {
        setSelectedIndex(selected + 1);
    }

    void pMainPanel_componentResized(ComponentEvent e) {
    }

    private void popupMenu(Component component, int x, int y) {
        // The popup appears only at level 2 or more, even though right clicks at level 1 still
        // select.
        if (modifiable > 1) {
            pMenu.show(component, x, y);
        }
    }

    private void setPopupMenu() {
        // Rebuilds the popup and the Edit menu for the new selection. Add is always listed but is
        // disabled once partCnt reaches the device maximum, for example 8 of 8. Delete is listed
        // only with two or more partitions, and Name only when the device supports names. Also
        // sets the mapped note, which is left out for BAS partitions.
        int maxParCount = mainFrame.getCurrentDevice().getMaxPartition();
        pMenu.removeAll();
        this.mnuEdit.removeAll();
        boolean mapped = false;
        if (this.ldlv instanceof DummyLD)
            mapped = ((DummyLD) this.ldlv).isPartitionMapped(selected); //是否已映射
        else if (this.ldlv instanceof DummyLV)
            mapped = ((DummyLV) this.ldlv).isPartitionMapped(selected); //是否已映射

        pMenu.add(pMenuItem1);
        if (partCnt >= maxParCount) {
            pMenuItem1.setEnabled(false);
            this.mnuAddPartition.setEnabled(false);
        } else {
            pMenuItem1.setEnabled(true);
            this.mnuAddPartition.setEnabled(true);
        }

        if (mapped && !getIsBAS(selected)) {
            pInfoLabelMapped.setText("(" + mainFrame.getProperty("partitionPanelAlreadyMap_Msg") + ")");
        } else
            pInfoLabelMapped.setText("");
        this.mnuEdit.add(this.mnuAddPartition);
        //只要是二块或以上分区，就可以删除。
        if (partCnt > 1) {
            pMenu.add(pMenuItem2);
            this.mnuEdit.add(this.mnuDelPartition);
        }
        if (mainFrame.getCurrentDevice().realDevice.supportPartitionName()) {
            pMenu.add(pMenuItem3);
            this.mnuEdit.add(this.mnuNamePartition);
        }
    }

    public void addMouseListenerOnDrives(javax.swing.event.MouseInputAdapter ada) {
        // Keeps the listener that setSelectedIndex notifies; only one is kept, and a later call
        // replaces it.
        this.ada = ada;
    }
}
