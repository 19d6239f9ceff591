/*
 * Shows a JTree inside a scroll pane, with the root label and the child nodes chosen by one of
 * four use types that is fixed at construction. jbInit builds the root node, the tree, the
 * renderer and a SnapshotTreeNodeList bound to that root and type. refresh then calls initTreeData
 * on that list, reloads the model and expands every row. Selecting a node stores a 16-character id
 * taken from its label, and the getSelected lookups match that id against the current device's
 * collections. The renderer colours each node and sets its tooltip from the status of the object
 * whose hex uid its label carries, and picks icons by label text.
 */
package veltevan.snapshot;

import jalterix.CfgDatTree.CfgInfoObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

/**
 * 根据设备info，由计算机直接生成界面的树形映射关系。
 * 可以嵌在容器中，并提供刷新树的接口。
 * 预留类型选择参数
 */
public class SnapshotTreePanel
            extends JScrollPane
            implements SetTextCall{

    /**
     * Use types passed to the constructor and to setData. Each one picks the root label property
     * and the SnapshotTreeNodeList type; TYPE_SAS_INFOR and TYPE_SAS_ME_INFOR share the same root
     * label property.
     */
    public static final int TYPE_LUN_MAP=0;
    public static final int TYPE_SAS_INFOR=1;  //都是Infor后缀的,小区别对待。。。
    public static final int TYPE_SAS_ME_INFOR=2;
    public static final int TYPE_SMS_INFOR=3;


    JTree jTree1;
    MainFrame parent;
    /**
     * Read only for TYPE_LUN_MAP. It stays null until setData supplies a list, so the LUN-map node
     * list built in jbInit receives null.
     */
    ArrayList BASList;
    /**
     * setData replaces this list, and this_ancestorAdded rebuilds whichever instance is current at
     * that moment.
     */
    public SnapshotTreeNodeList cfgInfoList;
    DefaultMutableTreeNode rootNode;
    DefaultTreeModel treeModel;
    InfoTreeRenderer treeRenderer;
    SnapshotTreeSelectionListener treeListener;
    /**
     * Written only when the selected label contains a colon; otherwise it keeps the previous id,
     * so the getSelected methods can still match the node chosen before.
     */
    String SelectedIdString;
    int typeOfUse;

    /**
     * Any exception from building the panel or from the first refresh is caught here and printed
     * rather than thrown to the caller.
     */
    public SnapshotTreePanel(MainFrame parent,int type){
        this.parent=parent;
        this.typeOfUse = type;
        try {
            jbInit();
            refresh();
        }
        catch(Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh root label from the current device and the type's property, then calls
     * this_ancestorAdded. That rebuilds the node data and expands all rows as well as showing the
     * new text. An unknown type keeps the old label but still reloads.
     */
    public void setText(){
        if(typeOfUse == TYPE_LUN_MAP){
            rootNode.setUserObject(new CfgInfoObject(parent.getCurrentDevice(),"",parent.getProperty("configSnapshot_LunFilterBasList"),""));
        }else if(typeOfUse == TYPE_SAS_INFOR){
            rootNode.setUserObject(new CfgInfoObject(parent.getCurrentDevice(),"",parent.getProperty("configSnapshot_LunFilterSASList"),""));
        }else if(typeOfUse == TYPE_SAS_ME_INFOR){
            rootNode.setUserObject(new CfgInfoObject(parent.getCurrentDevice(),"",parent.getProperty("configSnapshot_LunFilterSASList"),""));
        }else if(typeOfUse == TYPE_SMS_INFOR){
            rootNode.setUserObject(new CfgInfoObject(parent.getCurrentDevice(),"",parent.getProperty("SplitMirror_VloumeListRootNode"),""));
        }

        this_ancestorAdded(null);//重新加载树，显示新的根节点文字
    }

    /**
     * Must run before any refresh, because it creates rootNode, treeModel and cfgInfoList, which
     * this_ancestorAdded uses.
     */
    void jbInit() throws Exception {
        if(typeOfUse == TYPE_LUN_MAP){
            rootNode = new DefaultMutableTreeNode(new CfgInfoObject(
                    this.parent.getCurrentDevice(), "",
                    this.parent.getProperty("configSnapshot_LunFilterBasList"),""));
        }else if(typeOfUse == TYPE_SAS_INFOR){
            rootNode = new DefaultMutableTreeNode(new CfgInfoObject(
                    this.parent.getCurrentDevice(), "",
                    this.parent.getProperty("configSnapshot_LunFilterSASList"),""));
        }else if(typeOfUse == TYPE_SAS_ME_INFOR){
            rootNode = new DefaultMutableTreeNode(new CfgInfoObject(
                    this.parent.getCurrentDevice(), "",
                    this.parent.getProperty("configSnapshot_LunFilterSASList"),""));
        }else  if(typeOfUse == TYPE_SMS_INFOR){
            rootNode = new DefaultMutableTreeNode(new CfgInfoObject(
                    this.parent.getCurrentDevice(), "",
                    this.parent.getProperty("SplitMirror_VloumeListRootNode"),""));
        }

        jTree1 = new JTree(rootNode);
        // The cast holds because the JTree(TreeNode) constructor wraps the root in a
        // DefaultTreeModel.
        treeModel = (DefaultTreeModel) jTree1.getModel();
        // Created before it is registered through getTreeSelectionListener below, which just
        // returns this field.
        treeListener = new SnapshotTreeSelectionListener();

        if (this.typeOfUse == TYPE_LUN_MAP){
            // BASList is still null at this point unless it was set earlier; setData later builds
            // a new list with the real data.
            this.cfgInfoList = new SnapshotTreeNodeList(this.parent,
                this.rootNode, this.BASList,TYPE_LUN_MAP);
        }else if(this.typeOfUse == TYPE_SAS_INFOR){
            this.cfgInfoList = new SnapshotTreeNodeList(this.parent,
                this.rootNode, null,TYPE_SAS_INFOR);
        }else if(this.typeOfUse == TYPE_SAS_ME_INFOR){
            this.cfgInfoList = new SnapshotTreeNodeList(this.parent,
                this.rootNode, null,TYPE_SAS_ME_INFOR);
        }else if(this.typeOfUse == TYPE_SMS_INFOR){
            this.cfgInfoList = new SnapshotTreeNodeList(this.parent,
                this.rootNode, null,TYPE_SMS_INFOR);
        }

        this.treeRenderer = new InfoTreeRenderer();
        treeRenderer.setBackgroundSelectionColor(parent.selectedBackground);
        this.treeRenderer.setBackgroundNonSelectionColor(parent.mainBackground);
        jTree1.setCellRenderer(this.treeRenderer);
        jTree1.setExpandsSelectedPaths(true);
        jTree1.addTreeSelectionListener(this.getTreeSelectionListener());
        jTree1.setRootVisible(true);
        // The renderer sets the row height to 20 each time it paints a cell, so this value of 16
        // holds only until the first cell is rendered.
        jTree1.setRowHeight(16);
        jTree1.setBackground(parent.mainBackground);
        jTree1.setEnabled(true);
        this.getViewport().setBackground(this.parent.mainBackground);
        // Puts the tree straight into the viewport, using a BorderLayout in place of the
        // viewport's default layout.
        this.getViewport().setLayout(new BorderLayout());
        this.getViewport().add(jTree1, BorderLayout.CENTER);
    }

    //任何type都可以继续往下级转。。。。
    class SnapshotTreeSelectionListener
            implements TreeSelectionListener {
        /**
         * Handles selection for every use type; the type only decides what the selection updates
         * afterwards.
         */
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.
                                          getLastSelectedPathComponent();

            // The last selected path component is null when the selection is cleared, so nothing
            // changes then.
            if (node == null)
                return;

            //SMS和虚拟卷有无区别
            if(node.toString().indexOf(":")!=-1){
                // Takes the 16 characters that follow the first colon, so "Vol:0011223344556677"
                // gives "0011223344556677". This needs at least 16 characters after the colon,
                // because a shorter tail makes subSequence throw StringIndexOutOfBoundsException.
                SelectedIdString = node.toString().subSequence
                                   (node.toString().indexOf(":") + 1,node.toString().indexOf(":") + 17).toString();
            }
            // The LUN-map type only toggles the frame buttons. The other types load the first
            // match into the info table, checking SAS, BAS, media extent, BAT and SMS in that
            // order, so an id found in two collections uses the earlier kind.
            if(SnapshotTreePanel.this.typeOfUse==TYPE_LUN_MAP){
                repaintLunMapFrameButton();
            }else{
                if(getSelectedSAS()!=null){
                  parent.dataServicePane.reinitInforTable(getSelectedSAS());
                }else if(getSelectedBAS()!=null){
                  parent.dataServicePane.reinitInforTable(getSelectedBAS());
                }else if(getSelectedMediaExtent()!=null){
                  parent.dataServicePane.reinitInforTable(getSelectedMediaExtent());
                }else if(getSelectedBAT()!=null){
                  parent.dataServicePane.reinitInforTable(getSelectedBAT());
                }else if(getSelectedSMS()!=null){
                  parent.dataServicePane.reinitInforTable(getSelectedSMS());
                }

            }
        }
    }

    /**
     * Scans the current device's SMS values in full and compares each id string with the stored
     * id, ignoring case. It returns the first match, or null when nothing matches or no id has
     * been stored yet.
     */
    public DummySMS getSelectedSMS(){
        DummySMS dSMS=null;
        if(SelectedIdString!=null){
            for(Iterator i=parent.getCurrentDevice().SMSs.values().iterator();i.hasNext();){
                DummySMS sms=(DummySMS)i.next();
                if(sms.realSMS.getSMSIdString().compareToIgnoreCase(SelectedIdString)==0){
                    dSMS=sms;
                    break;
                }
            }
        }
        return dSMS;
    }

    /**
     * Same scan as getSelectedSMS, run over the device's SAS collection and compared on each SAS
     * id string.
     */
    public DummySAS getSelectedSAS(){
        DummySAS dSAS=null;
        if(SelectedIdString!=null){
            for(Iterator i=parent.getCurrentDevice().SASs.values().iterator();i.hasNext();){
                DummySAS sas=(DummySAS)i.next();
                if(sas.realSAS.getSASIdString().compareToIgnoreCase(SelectedIdString)==0){
                    dSAS=sas;
                    break;
                }
            }
        }
        return dSAS;
    }

    /**
     * Same scan, run over the device's BAS collection.
     */
    public DummyBAS getSelectedBAS(){
        DummyBAS dBAS=null;
        if(SelectedIdString!=null){
            for(Iterator i=parent.getCurrentDevice().BASs.values().iterator();i.hasNext();){
                DummyBAS bas=(DummyBAS)i.next();
                if(bas.realBAS.getBASIdString().compareToIgnoreCase(SelectedIdString)==0){
                    dBAS=bas;
                    break;
                }
            }
        }
        return dBAS;
    }

    /**
     * Same scan, run over the device's SAS media extents and compared on their media extent id
     * string.
     */
    public DummySASMediaExtent getSelectedMediaExtent(){
        DummySASMediaExtent dSasMe=null;
        if(SelectedIdString!=null){
            for(Iterator i=parent.getCurrentDevice().SASMEs.values().iterator();i.hasNext();){
                DummySASMediaExtent SASMe=(DummySASMediaExtent)i.next();
                if(SASMe.realSASMediaExtent.getMediaExtendIdString().compareToIgnoreCase(SelectedIdString)==0){
                    dSasMe=SASMe;
                    break;
                }
            }
        }
        return dSasMe;
    }

    /**
     * Same scan, run over the device's BAT collection.
     */
    public DummyBAT getSelectedBAT(){
        DummyBAT dBAT=null;
        if(SelectedIdString!=null){
            for(Iterator i=parent.getCurrentDevice().BATs.values().iterator();i.hasNext();){
                DummyBAT bat=(DummyBAT)i.next();
                if(bat.realBAT.getBATIdString().compareToIgnoreCase(SelectedIdString)==0){
                    dBAT=bat;
                    break;
                }
            }
        }
        return dBAT;
    }

    /**
     * Returns -1 when no SMS matches. The lookup runs twice on a hit, once for the test and once
     * for the uid.
     */
    public long getSelectedSMSId(){
        long ret = -1;
        if (getSelectedSMS()!=null) {
            ret = getSelectedSMS().realSMS.getSMSUid();
        }
        return ret;
    }

    /**
     * Returns -1 when no SAS matches; otherwise it returns the uid of the matching SAS.
     */
    public long getSelectedSASId(){
        long ret = -1;
        if (getSelectedSAS()!=null) {
            ret = getSelectedSAS().realSAS.getSASUid();
        }
        return ret;
    }

    /**
     * Returns -1 when no BAS matches; repaintLunMapFrameButton depends on that sentinel.
     */
    public long getSelectedBASId(){
        long ret = -1;
        if (getSelectedBAS()!=null) {
            ret = getSelectedBAS().realBAS.getBASUid();
        }
        return ret;
    }

    /**
     * Returns -1 when no media extent matches the stored id.
     */
    public long getSelectedMediaExtentId(){
        long ret = -1;
        if (getSelectedMediaExtent()!=null) {
            ret = getSelectedMediaExtent().realSASMediaExtent.getMediaExtentUid();
        }
        return ret;
    }

    /**
     * Returns -1 when no BAT matches the stored id.
     */
    public long getSelectedBATId(){
        long ret = -1;
        if (getSelectedBAT()!=null) {
            ret = getSelectedBAT().realBAT.getBATUid();
        }
        return ret;
    }

    /**
     * Only TYPE_LUN_MAP keeps dataList; the other types ignore it and build a fresh list with
     * null. The tree does not change until refresh or setText runs, and an unknown type leaves
     * cfgInfoList as it was.
     */
    public void setData(int type,ArrayList dataList) {
        switch(type){
            case TYPE_LUN_MAP :
                this.BASList = dataList;
                this.cfgInfoList = new SnapshotTreeNodeList(this.parent, this.rootNode,this.BASList,TYPE_LUN_MAP);
                break;
            case TYPE_SAS_INFOR :
                this.cfgInfoList = new SnapshotTreeNodeList(this.parent, this.rootNode,null,TYPE_SAS_INFOR);
                break;
            case TYPE_SAS_ME_INFOR :
                this.cfgInfoList = new SnapshotTreeNodeList(this.parent, this.rootNode,null,TYPE_SAS_ME_INFOR);
                break;
            case TYPE_SMS_INFOR :
                this.cfgInfoList = new SnapshotTreeNodeList(this.parent, this.rootNode,null,TYPE_SMS_INFOR);
                break;
        }


    }

    public int getUseType() {
        return this.typeOfUse;
    }

    /**
     * Passes a null event, which this_ancestorAdded never reads.
     */
    public void refresh() {
        this_ancestorAdded(null);
    }

    /**
     * Expands the currently selected path again whenever a branch is collapsed.
     */
    void jTree1_treeCollapsed(TreeExpansionEvent e) {
        jTree1.expandPath(jTree1.getSelectionPath());
    }

    /**
     * Rebuilds the node data before reloading the model, so the view picks up the new structure.
     * The loop reads getRowCount on every pass, so rows uncovered by each expansion are expanded
     * too. For example, a root with two children, each holding three leaves, grows from 3 rows to
     * 9 rows and opens fully.
     */
    void this_ancestorAdded(AncestorEvent e) {
        if (this.cfgInfoList != null) {
            this.cfgInfoList.initTreeData();
        }
        this.treeModel.reload();
        for (int i = 0; i < this.jTree1.getRowCount(); i++) {
            this.jTree1.expandRow(i);
        }
        this.getViewport().revalidate();
        this.getViewport().repaint();
    }

    /**
     * A selected BAS shows jButton5 and hides jButton6, and a selected BAT does the reverse. When
     * neither matches, both buttons keep their current visibility.
     */
    void repaintLunMapFrameButton(){
        //选中BAS，显示jButton5
        //选中BAT，显示jButton6
        if(getSelectedBASId()!=-1){
            parent.hostlunpanel.lunframe.jButton5.setVisible(true);
            parent.hostlunpanel.lunframe.jButton6.setVisible(false);
        }else if(getSelectedBATId()!=-1){
            parent.hostlunpanel.lunframe.jButton5.setVisible(false);
            parent.hostlunpanel.lunframe.jButton6.setVisible(true);
        }
    }

    /**
     * Returns the listener created in jbInit, or null if that method has not run yet.
     */
    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }


    /**
     * 定义树节点的Render
     */
    class InfoTreeRenderer extends DefaultTreeCellRenderer {
        //DefaultTreeCellRenderer是一个totalComponent，直接继承该类对其重载即可。

        public String leafString = ""; //最近一次渲染的叶节点文字

        public InfoTreeRenderer() {
        }

        /**
         * The super call sets the default text, colours and icon first, and the checks below
         * override them. Each check calls setIcon by itself, so when several match, the last
         * matching one decides the icon.
         */
        public Component getTreeCellRendererComponent(JTree tree,
                Object value, boolean sel, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            //根据需要，引入各种icon
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

           //带uid的节点按对象状态设置字体颜色和提示
            if(value.toString().indexOf(":")!=-1){
                // For labels that contain the BAT uid property text, the uid runs from the colon
                // up to the first semicolon; for other labels it runs to the end. It is parsed as
                // hex, so "Img:1A2B;x" gives uid "1A2B", which is 6699, and a non-hex uid throws
                // NumberFormatException.
                String uid="";
                if(value.toString().indexOf(parent.getProperty("configSnapshot_LunFilterBatListUid"))!=-1){
                    uid=value.toString().substring(value.toString().indexOf(":")+1,value.toString().indexOf(";"));
                }else{
                    uid=value.toString().substring(value.toString().indexOf(":")+1,value.toString().length());
                }

                Object obj=null;
                //不能只get SAS，因为virtualBas也要处理，不可能做三function遍历
                //现在需要的就是单独SMS和BAT
                obj=parent.getCurrentDevice().getSAS(Long.parseLong(uid,16));

                // Lookups are tried in the order SAS, BAS, BAT, SMS, and the first non-null result
                // wins. Media extents are not looked up, so their nodes keep the default colours.
                if(obj==null){
                    obj=parent.getCurrentDevice().getBAS(Long.parseLong(uid,16));
                }

                if(obj==null){
                    obj=parent.getCurrentDevice().getBAT(Long.parseLong(uid,16));
                }

                if(obj==null){
                    obj=parent.getCurrentDevice().getSMS(Long.parseLong(uid,16));
                }

                // Every healthy branch clears the tooltip on purpose. The renderer is one shared
                // label, so it would otherwise keep the tooltip set for the cell painted before
                // it.
                if(obj!=null){
                    //不变色总比变了，选中字体恢复原来颜色好，
                    if(obj instanceof DummySAS){
                        // A failed logical volume turns the node red and shows the dead-status
                        // tooltip.
                        if(((DummySAS)obj).isLDLVFail()){
                            setForeground(Color.RED);
                            setToolTipText(parent.getProperty("LogicalDriveVolumeStatus_Dead"));
                        }else{
                            if(sel)
                                setForeground(Color.WHITE);
                            else
                                setForeground(Color.BLACK);
                            setToolTipText("");
                        }
                    }

                    if(obj instanceof DummyBAS){
                        if(((DummyBAS)obj).isLDLVFail()){
                            setForeground(Color.RED);
                            setToolTipText(parent.getProperty("LogicalDriveVolumeStatus_Dead"));
                        }else{
                            if(sel)
                                setForeground(Color.WHITE);
                            else
                                setForeground(Color.BLACK);
                            setToolTipText("");
                        }
                    }

                    // Expects every BAT to have an owning BAS, and that BAS to have an owning SAS.
                    // The node turns red when either one has failed or when realBAT reports it as
                    // bad.
                    if(obj instanceof DummyBAT){
                        DummyBAS dBAS = ((DummyBAT)obj).getOwnBAS();
                        if(dBAS.isLDLVFail() || dBAS.getOwnSAS().isLDLVFail() || ((DummyBAT)obj).realBAT.showBADonGUI()){
                            setForeground(Color.RED);
                            setToolTipText(parent.getProperty("SnapshotImageMightBeBroken"));
                        }else{
                            if(sel)
                                setForeground(Color.WHITE);
                            else
                                setForeground(Color.BLACK);
                            setToolTipText("");
                        }
                    }

                    if(obj instanceof DummySMS){
                        DummySMS dSMS = (DummySMS)obj;
                        // Turns red when any block holds invalid data or when the mount state
                        // equals 3.
                        if(dSMS.realSMS.getBlocksContainingInvalidData()>0||dSMS.realSMS.getMountState()==3){
                            setForeground(Color.RED);
                            setToolTipText(parent.getProperty("SnapshotImageMightBeShutdownSyncErr"));
                        }else{
                            if(sel){setForeground(Color.WHITE);}
                            else{setForeground(Color.BLACK);}
                            setToolTipText("");
                        }
                    }
                }
            }

            // Holds the text of whichever leaf was painted last, which is not necessarily the
            // selected leaf.
            if (leaf && node != null) {
                leafString = node.getUserObject().toString();
            }

            // The uid-prefix checks use startsWith. The root-label checks further down use
            // indexOf, so they also match when that text appears anywhere in a label.
            if (node.getUserObject().toString().startsWith(
                    parent.getProperty("configSnapshot_LunFilterBasListUid"))) {//其实就是快照raid卷的前缀（后面接uid）
                if (sel) {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotVolumeSelected"));
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotVolume"));
                }
            }

            if (node.getUserObject().toString().startsWith(
                    parent.getProperty("configSnapshot_LunFilterSASListUid"))) {//其实就是快照配置卷的前缀（后面接uid）
                if (sel) {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotRepositorySelected"));
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotRepository"));
                }
            }

            // The media extent and BAT icons apply only to leaf nodes.
            if (leaf && node.getUserObject().toString().startsWith(
                    parent.getProperty("configSnapshot_LunFilterSasMediaExtentUid"))) {
                if (sel) {
                    this.setIcon(parent.getImageIcon("icnoInfoMediaExtentSelected"));
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoMediaExtent"));
                }
            }

            if (leaf && node.getUserObject().toString().startsWith(
                    parent.getProperty("configSnapshot_LunFilterBatListUid"))) {//其实就是ID前缀，后面接uid
                if (sel) {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotImageSelected"));
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotImage"));
                }
            }

            //图标加载
            if (node.getUserObject().toString().indexOf(parent.getProperty("configSnapshot_LunFilterBasList")) !=
                    -1) { // the root folder
                if (sel) {
                    this.setIcon(parent.
                                 getImageIcon("icnoInfoSnapshotVolumeSelected")); //父亲节点的图标
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotVolume"));
                }
            }

            // Labels that carry either split mirror id property get the sync icons.
            if (node.getUserObject().toString().indexOf(parent.getProperty("SplitMirror_SMPTable_DestSMSId")) !=
                    -1||node.getUserObject().toString().indexOf(parent.getProperty("SplitMirror_SMSTable_SplitMirrorSet_Id")) !=
                    -1) {
                if (sel) {
                    this.setIcon(parent.
                                 getImageIcon("jobTypeSyncRotateOverIcon"));
                } else {
                    this.setIcon(parent.getImageIcon("jobTypeSyncRotateIcon"));
                }
            }

            if (node.getUserObject().toString().indexOf(parent.getProperty("configSnapshot_LunFilterSASList")) !=
                    -1) { // the root folder
                if (sel) {
                    this.setIcon(parent.
                                 getImageIcon("icnoInfoSnapshotRepositorySelected")); //父亲节点的图标
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoSnapshotRepository"));
                }
            }

            if (node.getUserObject().toString().indexOf(parent.getProperty("configSnapshot_LunFilterMediaExtentList")) !=
                    -1) { // the root folder
                if (sel) {
                    this.setIcon(parent.
                                 getImageIcon("icnoInfoMediaExtentSelected")); //父亲节点的图标
                } else {
                    this.setIcon(parent.getImageIcon("icnoInfoMediaExtent"));
                }
            }

            if (node.getUserObject().toString().indexOf(parent.getProperty("SplitMirror_VloumeListRootNode")) !=
                    -1) { // the root folder
                if (sel) {
                    this.setIcon(parent.
                                 getImageIcon("jobTypeSyncRotateOverIcon")); //父亲节点的图标
                } else {
                    this.setIcon(parent.getImageIcon("jobTypeSyncRotateIcon"));
                }
            }

            // Runs on every cell render and replaces the height of 16 set in jbInit.
            jTree1.setRowHeight(20);
            return this;
        }
    }

}
