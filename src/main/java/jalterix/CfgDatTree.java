/*
 * Builds a Swing tree that describes a disk array controller's configuration, read from a Device,
 * and writes it out as indented text or XML. The constructor loads the device data and creates
 * fixed section nodes under rootNode. Each section setter then clears its section and refills it
 * with CfgInfoObject entries. Each entry takes its description from a language resource and its
 * XML tag name from a sets resource. The inner MainFrame supplies label lookups and capability
 * checks, while DummyLD, DummyLV and DummyChannel turn raw status and mode bits into display text.
 * outputAsByteArray walks the tree recursively to serialize it, and XMLparserTree walks a DOM in
 * the other direction, section by section.
 */
package jalterix;

import jalterix.data.AvOptimizationDescriptor;
import jalterix.data.Channel;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.LunPackage;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.ValidValueList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tool.UnicodeProperties;

/**
 * Each instance owns one tree for the device of the ApiPackage it was given. The public
 * set...NodeData methods can be called again later to rebuild a single section from current device
 * data without touching the others.
 */
public class CfgDatTree{

    /**
     * Scratch holder shared by every setter: each entry is built here and at once wrapped in a
     * tree node, so after any call it simply holds the last entry built.
     */
    CfgInfoObject cfgObj;
    /**
     * Top of the tree and the starting node for both outputs; its user object has an empty
     * description and the device label from MainFrame.toString as its value.
     */
    DefaultMutableTreeNode rootNode;
	/**
	 * Section nodes are created once by setNodeData and kept as fields so that each setter can
	 * clear and refill only its own section. The order in which they are added under rootNode
	 * fixes the order of sections in the text and XML outputs.
	 */
	DefaultMutableTreeNode SysInfoNode;
    DefaultMutableTreeNode phyDrvInforNode;
    DefaultMutableTreeNode ctlrSettingNode;
    DefaultMutableTreeNode ldSettingNode;
    DefaultMutableTreeNode lvSettingNode;
    DefaultMutableTreeNode chSettingNode;
    DefaultMutableTreeNode communicationSettingNode;

    DefaultMutableTreeNode hostSideParamNode;
    DefaultMutableTreeNode drvSideParamNode;
    DefaultMutableTreeNode diskArrayParamNode;
    DefaultMutableTreeNode cacheParamNode;

    DefaultMutableTreeNode lunSettingNode;
    DefaultMutableTreeNode redundantSettingNode;
    /**
     * Created only when showFilterPanel is true; otherwise it stays null and no WWN section
     * appears in either output.
     */
    DefaultMutableTreeNode wwnAliasSettingNode;

    /**
     * Both flags start true. setDriveSideTreeNodeData clears them when 347 firmware support is
     * reported and the controller lists no valid values for the matching parameter; nothing sets
     * them back, so once cleared they stay cleared for this object.
     */
    boolean supportSAFTEckPeriod = true;
    boolean supportSpinDown = true;
    
    /**
     * api supplies the device, the debug flag used by initAllData and the address shown in the
     * root label.
     */
    ApiPackage api;
    Device device;
    /**
     * Built from the same Device as the device field, so mainFrame.realDevice and device refer to
     * one object throughout this class.
     */
    MainFrame mainFrame;

    /**
     * MainFrame must exist before setNodeData runs, because every section label comes from
     * mainFrame.getProperty; initAllData runs before the setters so they read loaded data.
     */
    public CfgDatTree(ApiPackage api){
        this.api = api;
        this.device = api.device;
        this.mainFrame = new MainFrame(device);
        initAllData();
        setNodeData();
        setRealTreeData();

    }

    /**
     * Each initialization step has its own try block, so a failure in one step, for example
     * reading channels, is swallowed and the remaining steps still run. Stack traces print only
     * when api.debugMode is set, and sections depending on a failed step show whatever the device
     * holds.
     */
    private void initAllData(){
        try{device.initControllerPagesData();}    catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
        try{device.initAllChannels();}            catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
        try{device.initPeripheralDevice();}       catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
        try{device.initAllSAFTEDevices();}        catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
        try{device.initAllDisks();}               catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
        try{device.initAllLogicalDrives();}       catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
        try{device.initAllLogicalVolumes();}      catch(Exception ex){if(api.debugMode) ex.printStackTrace();}
    }

    /**
     * The order of filling here does not affect output order, which setNodeData already fixed. The
     * WWN section uses the same showFilterPanel test as setNodeData, so its node exists whenever
     * it is filled.
     */
    private void setRealTreeData(){
        setSysInfoTreeNodeData();
        setControllerTreeNodeData();
        setPhysicalDriveTreeNodeData();
        setLogicalDriveTreeNodeData();
        setLogicalVolumeTreeNodeData();
        setChannelTreeNodeDataWithHostLunMap();

        if(mainFrame.showFilterPanel()){
            setWWNnameTreeNodeData();
        }

        setHostSideTreeNodeData();
        setDriveSideTreeNodeData();
        setDiskArrayTreeNodeData();
        setCacheParameterNodeData();
        setCommunicationNodeData();
    }

	/**
	 * Creates the empty top-level sections. Section entries use the three-argument CfgInfoObject
	 * constructor, which leaves the value empty, so in XML they get no attrib and in text only
	 * their label prints.
	 */
	private void setNodeData(){
		// The root uses the four-argument constructor with an empty description, so its text line
		// is a space followed by the device label, and its XML element carries that label in
		// attrib.
		rootNode = new DefaultMutableTreeNode(new CfgInfoObject(null, "", mainFrame.toString(),"XML_TAG_Controller_Device"));
		rootNode.removeAllChildren();
        //------------------system info node -----------------------------------------
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SystemInformation"),"XML_TAG_System_Information");
        SysInfoNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(SysInfoNode);

		//------------------ctlrSettingNode-------------------------
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting"),"XML_TAG_Controller_Setting");
        ctlrSettingNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(ctlrSettingNode);

		//------------------phyDrvInfor Node-------------------------
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("PhyDrvInformation"),"XML_TAG_PhysicalDrive_Setting");
        phyDrvInforNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(phyDrvInforNode);

		//------------------ldSetting Node-------------------------
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("LogicalDriveSetting"),"XML_TAG_LogicalDrive_Setting");
		ldSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(ldSettingNode);

		//------------------lvSettingNode Node-------------------------
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("LogicalVolumeSetting"),"XML_TAG_LogicalVolume_Setting");
		lvSettingNode= new DefaultMutableTreeNode(cfgObj);
		rootNode.add(lvSettingNode);

		//------------------chSettingNode Node-------------------------
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ChannelSetting"),"XML_TAG_Channel_Setting");
		chSettingNode= new DefaultMutableTreeNode(cfgObj);
		rootNode.add(chSettingNode);

		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLunList"),"XML_TAG_Host_Lun_Setting");
		lunSettingNode = new DefaultMutableTreeNode(cfgObj);
		rootNode.add(lunSettingNode);

        // Must match the test in setRealTreeData; while showFilterPanel returns false,
        // wwnAliasSettingNode stays null.
        if(mainFrame.showFilterPanel()){
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWN"),"XML_TAG_WWN_Setting");
            wwnAliasSettingNode = new DefaultMutableTreeNode(cfgObj);
            rootNode.add(wwnAliasSettingNode);
        }

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSidePara"),"XML_TAG_HostSide_Setting");
        hostSideParamNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(hostSideParamNode);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSidePara"),"XML_TAG_DriveSide_Setting");
        drvSideParamNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(drvSideParamNode);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneParmeter"),"XML_TAG_DiskArray_Setting");
        diskArrayParamNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(diskArrayParamNode);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCache"),"XML_TAG_CacheParam_Setting");
        cacheParamNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(cacheParamNode);

        //communicationSettingNode
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneCommunicate"),"XML_TAG_Communication_Setting");
        communicationSettingNode = new DefaultMutableTreeNode(cfgObj);
        rootNode.add(communicationSettingNode);

	}

    //set SysInfo Tree Node
    public void setSysInfoTreeNodeData(){
        // Clearing first makes repeated calls rebuild the section instead of appending duplicates;
        // every section setter starts the same way.
        SysInfoNode.removeAllChildren();
		//set cpu type
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_CpuType")+":",mainFrame.realDevice.getCPUType(), "XML_TAG_Controller_CpuType");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        SysInfoNode.add(node);

		//set cache size
		mainFrame.realDevice.getMemoryType();
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_CacheSize")+":",mainFrame.getCachesize(),"XML_TAG_Controller_CacheSize");
        node = new DefaultMutableTreeNode(cfgObj);
        SysInfoNode.add(node);

		//set firmware version
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_FwVersion")+":",mainFrame.realDevice.getFWVersion(),"XML_TAG_Controller_FwVersion");
        node = new DefaultMutableTreeNode(cfgObj);
        SysInfoNode.add(node);

		//set boot record version
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_BrVersion")+":",mainFrame.realDevice.getBRVersion(),"XML_TAG_Controller_BrVersion");
        node = new DefaultMutableTreeNode(cfgObj);
        SysInfoNode.add(node);

		//set serial number
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerSetting_SerialNo")+":",""+Integer.toHexString(mainFrame.realDevice.getSerialNum()),"XML_TAG_Controller_SerialNo");
        node = new DefaultMutableTreeNode(cfgObj);
        SysInfoNode.add(node);
    }

    //set Controller Setting Tree Node
    public void setControllerTreeNodeData(){
        ctlrSettingNode.removeAllChildren();

        // An empty controller name is replaced by the N/A label, so the text line never shows the
        // label alone and the XML element is never empty.
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrName")+":",device.getControllerName().equals("")? mainFrame.getProperty("N/A"): device.getControllerName(),"XML_TAG_Controller_Name");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        ctlrSettingNode.add(node);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrLogo")+":",device.getLogoName(),"XML_TAG_Logo_Name");
        node = new DefaultMutableTreeNode(cfgObj);
        ctlrSettingNode.add(node);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrVendor")+":",device.getVendorName(),"XML_TAG_Vendor_Name");
        node = new DefaultMutableTreeNode(cfgObj);
        ctlrSettingNode.add(node);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCtlrModel")+":",device.getModelName(),"XML_TAG_Model_Name");
        node = new DefaultMutableTreeNode(cfgObj);
        ctlrSettingNode.add(node);
    }

    //set Physical Tree Node Data
    public void setPhysicalDriveTreeNodeData(){
        phyDrvInforNode.removeAllChildren();

		// Disks come from dataManager category 11. The returned list is sorted in place by
		// ascending slot number through subtraction, so slots 3, 1 and 2 are written as 1, 2 and
		// 3.
		ArrayList drvs = device.dataManager.getEIObjects(11);
		Collections.sort(drvs, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((Disk)o1).getSlotNumber() -((Disk)o2).getSlotNumber();
				}
			}
		);

		Iterator iter = drvs.iterator();
		while(iter.hasNext()){
			Disk drv = (Disk)iter.next();
			// Disks with a negative channel number or SCSI ID are skipped completely and get
			// neither a slot node nor children.
			if (drv.getPhysicalChannelNumber() >= 0 && drv.getScsiID() >=0) {
				cfgObj = new CfgInfoObject(drv, "", mainFrame.getProperty("DriveInfor_Slot")+" "+Integer.toString(drv.getSlotNumber()),"XML_TAG_PhysicalDrive");
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
				phyDrvInforNode.add(node);

				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveInfor_Chl")+" ", drv.getAltPhysicalChlString(), "XML_TAG_DrivePhysicalChannelNum");
				DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
				node.add(child);

				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveInfor_ID")+" ",Integer.toString(drv.getScsiID()),"XML_TAG_DrivePhysicalSCSIID");
				child = new DefaultMutableTreeNode(cfgObj);
				node.add(child);

				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveInfor_Size")+" ", Long.toString(drv.getDiskSize()), "XML_TAG_DrivePhysicalSize");
				child = new DefaultMutableTreeNode(cfgObj);
				node.add(child);

				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveInfor_Status")+" ", mainFrame.getDiskStatusString(drv), "XML_TAG_DrivePhysicalStatus");
				child = new DefaultMutableTreeNode(cfgObj);
				node.add(child);

				// A drive status of 0x3f, the code 63 that getDiskStatusString shows as
				// DriveStatus_DriveAbsent, forces the speed to read 0 MB instead of asking the
				// disk for its speed string.
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveInfor_Speed")+" ", (drv.getDriveStatus() == 0x3f? "0 MB" : drv.getSpeedString()), "XML_TAG_DrivePhysicalSpeed");
				child = new DefaultMutableTreeNode(cfgObj);
				node.add(child);

				// The logical drive entry is added only for a nonzero logical drive ID, so a drive
				// reporting 0 has one child fewer; the ID text is upper-cased.
				if (drv.getLogicalDriveID()!=0) {
					cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveInfor_LD")+" ", drv.getLogicalDriveIdString().toUpperCase(), "XML_TAG_DrivePhysicalLD");
					child = new DefaultMutableTreeNode(cfgObj);
					node.add(child);

				}

				// Vendor and product text is trimmed of surrounding spaces before being stored.
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveVendorProductId")+":", drv.getVendor().trim(), "XML_TAG_DrivePhysicalVendorProductID");
				child = new DefaultMutableTreeNode(cfgObj);
				node.add(child);
			}
		}
    }

    //set Logical Drive Tree Node Data
    public void setLogicalDriveTreeNodeData(){
        ldSettingNode.removeAllChildren();

        // Logical drives come from dataManager category 12 in the order returned; no sorting is
        // applied here.
        Iterator iter = device.dataManager.getEIObjects(12).iterator();
        while (iter.hasNext()) {
            LogicalDrive ld = (LogicalDrive)iter.next();

			// DummyLD copies the drive's status fields when built, so status text and partitions
			// reflect the data at the moment of this rebuild.
			DummyLD dld = new DummyLD(mainFrame, device, ld);

            cfgObj = new CfgInfoObject(ld, mainFrame.getProperty("LogicalDrive"), ld.getIdString(), "XML_TAG_LogicalDrive");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            ldSettingNode.add(node);

            // The RAID text combines the level with the variation and N level at index 0;
            // getRaidLvString consults those two only when the level is 7.
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel")+":", mainFrame.getRaidLvString(ld.getRaidLevel(),
																																				  ld.getRAIDLvVariation(0),
																																				  ld.getRAIDNLevel(0)
																																				  ),
									   "XML_TAG_LogicalDrive_RaidLevel");
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SizeWithUnitLabel_MB")+":", Long.toString(ld.getSize()), "XML_TAG_LogicalDrive_Size");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SizeWithStripeLabel_KB")+":", Long.toString(ld.getStripeSize()), "XML_TAG_LogicalDrive_StripeSize");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            // The assignment entry appears only when PAGE52 reports a redundant configuration.
            // Since getCtlrAssignItem receives the assignment as its type and 1 as idx, an
            // assignment of 0 reads SecondaryController and 1 reads SlotBController.
            if(mainFrame.isRedundantEnabled()){
                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerAssignment_Label")+":", mainFrame.getCtlrAssignItem(ld.getAssignController(),1),"XML_TAG_LogicalVolume_Assignment");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);
            }

 			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Status")+":", dld.getStatusString(), "XML_TAG_LogicalDrive_Status");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("Label_Member")+":", dld.getLDMemberString(),"XML_TAG_LogicalDrive_Member");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);
            //partition
            long offset=0, size=0;

            // getPartition returns Long values, which toString and parseLong turn back into longs;
            // if reading partitions fails the list can be empty, leaving the partition node
            // without children.
            java.util.List partList = dld.getPartition();

            // The partition node has an empty value, so in XML it is a plain wrapper element
            // without attrib.
            cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelLabel"), "","XML_TAG_Partition_Setting");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            for (int j = 0; j < partList.size(); j++) {
                size = Long.parseLong(partList.get(j).toString());

                cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelPartIndex")+":",Integer.toString(j), "XML_TAG_Partition_Index");
                DefaultMutableTreeNode child_child = new DefaultMutableTreeNode(cfgObj);
                child.add(child_child);

                cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelPartOffsetMB")+":",Long.toString(offset), "XML_TAG_Partition_Offset");
                child_child = new DefaultMutableTreeNode(cfgObj);
                child.add(child_child);

                cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelPartSizeMB")+":",Long.toString(size), "XML_TAG_Partition_Size");
                child_child = new DefaultMutableTreeNode(cfgObj);
                child.add(child_child);

                offset += size;
            }
            dld = null;

        }

    }

    //set Logical Volume Tree Node Data
    public void setLogicalVolumeTreeNodeData(){
        lvSettingNode.removeAllChildren();
        int i = 0;

        // Logical volumes come from dataManager category 13, unsorted.
        Iterator iter = device.dataManager.getEIObjects(13).iterator();
        while (iter.hasNext()) {
            LogicalVolume lv = (LogicalVolume)iter.next();
			// DummyLV is used here only for the partition list; the member string is read from the
			// LogicalVolume itself.
			DummyLV dlv = new DummyLV(mainFrame, device, lv);
            cfgObj = new CfgInfoObject(lv, mainFrame.getProperty("LogicalVolume"), lv.getIdString(), "XML_TAG_LogicalVolume");

            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            lvSettingNode.add(node);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("SizeWithUnitLabel_MB")+":", Long.toString(lv.getSize()), "XML_TAG_LogicalVolume_Size");
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("Label_Member")+":", lv.getLDMemberString(), "XML_TAG_LogicalVolume_Member");
			child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            // The assignment entry is built for every volume but attached only when redundancy is
            // enabled, the same rule as for logical drives.
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("ControllerAssignment_Label")+":", mainFrame.getCtlrAssignItem(lv.getAssignController(),1),"XML_TAG_LogicalVolume_Assignment");
            child = new DefaultMutableTreeNode(cfgObj);

            if(mainFrame.isRedundantEnabled()){
				node.add(child);
            }

            //partition
            long offset=0, size=0;

            // Partition entries follow the same index, running offset and size layout as for
            // logical drives.
            java.util.List partList = dlv.getPartition();

            cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelLabel"), "","XML_TAG_Partition_Setting");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            for (int j = 0; j < partList.size(); j++) {
                size = Long.parseLong(partList.get(j).toString());

                cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelPartIndex")+":",Integer.toString(j), "XML_TAG_Partition_Index");
                DefaultMutableTreeNode child_child = new DefaultMutableTreeNode(cfgObj);
                child.add(child_child);

                cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelPartOffsetMB")+":",Long.toString(offset), "XML_TAG_Partition_Offset");
                child_child = new DefaultMutableTreeNode(cfgObj);
                child.add(child_child);

                cfgObj = new CfgInfoObject(null,  mainFrame.getProperty("partitionPanelPartSizeMB")+":",Long.toString(size), "XML_TAG_Partition_Size");
                child_child = new DefaultMutableTreeNode(cfgObj);
                child.add(child_child);

                offset += size;
            }

        }

    }


    //set Channel Tree Node Data
    public void setChannelTreeNodeDataWithHostLunMap(){
        // Both the channel section and the host LUN section are cleared, because one pass over the
        // channels fills both.
        chSettingNode.removeAllChildren();
        lunSettingNode.removeAllChildren();

		//set All the channel into the channel list
		ArrayList chls = device.dataManager.getEIObjects(10);

        // ChannelComparator orders by ascending physical channel number whichever constructor is
        // used, so the string argument does not change the order.
        ChannelComparator c = new ChannelComparator("Physical");
        Collections.sort(chls, c);

        // These holders are reused at each depth of the subtrees: child for ID and SCSI ID nodes,
        // child_child for PID, SID and LUN numbers, child3 for filter lists or mapping fields,
        // child4 for single filters and child5 for their fields.
        DefaultMutableTreeNode child = null;
        DefaultMutableTreeNode child_child = null;
        DefaultMutableTreeNode child3 = null;
        DefaultMutableTreeNode child4 = null;
        DefaultMutableTreeNode child5 = null;
        for(int i=0; i<chls.size(); i++){

            Channel chl = (Channel)chls.get(i);
            // Every non-network channel is listed; a network channel is listed only when its mode
            // masked with 0x201 equals Channel.HOST, the host test used throughout this file.
            if(chl.getChannelType() != Channel.Network ||
               ((chl.getChannelType() == Channel.Network) &&
                ((chl.getChannelMode() & 0x201) == Channel.HOST))){

                DummyChannel dchl = new DummyChannel(mainFrame, device, chl);

                // The value is the physical channel number, followed in parentheses by the
                // redundant physical channel when one is reported, e.g. 0(1); with none it is just
                // 0.
                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelLabel"), String.valueOf(chl.getPhysicalChannelNumber())+
                                           (chl.getRedundantPhyChl()==null?"":("("+chl.getRedundantPhyChl()+")")),
                                           "XML_TAG_Channel_PhyNumber");
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
                chSettingNode.add(node);

                // The ID subtree is built only for channels that canChangeId accepts; other
                // channels go straight to the type and mode entries.
                if(dchl.canChangeId()){
                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapTableHeader_ChannelID"), "", "XML_TAG_Channel_ID");
                    child =new DefaultMutableTreeNode(cfgObj);
                    node.add(child);

                    String pid = "";
                    // Host-mode channels list all primary host IDs joined by comma and space, so
                    // {0, 112} gives "0, 112", and an empty list later shows as N/A. Other
                    // channels show one drive ID, where 0xFF becomes N/A.
                    if((chl.getChannelMode() & 0x201) == Channel.HOST){
                        int[] pids = chl.getHostIdList(true);
                        for(int ii=0; ii<pids.length; ii++){
                            pid += pids[ii];
                            if(ii < (pids.length - 1)){
                                pid += ", ";
                            }
                        }
                    }
                    else{
                        int id = chl.getDriveId(true);
                        if(id == 0xFF){
                            pid = "N/A";
                        }
                        else{
                            pid += id;
                        }
                    }

                    // The label depends on how IDs are assigned: assign-by-location uses the slot
                    // A label, otherwise the PID label when redundant and the plain ID label when
                    // not.
                    if(!device.isAssignByLocation()){
                        if(mainFrame.isRedundantEnabled()){ //redundant enabled
                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelPidLabel")+":", (pid.equals("")?"N/A":pid), "XML_TAG_Channel_PID");
                        }
                        else{
                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListIdLabel")+":", (pid.equals("")?"N/A":pid), "XML_TAG_Channel_PID");
                        }
                    }
                    else{
                        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelSlotALabel")+":", (pid.equals("")?"N/A":pid), "XML_TAG_Channel_PID");
                    }

                    child_child = new DefaultMutableTreeNode(cfgObj);
                    child.add(child_child);

					// Secondary IDs are listed only for redundant configurations, built from the
					// false variants of the same calls, with the slot B label under
					// assign-by-location.
					if(mainFrame.isRedundantEnabled()){
                        String sid = "";
                        if((chl.getChannelMode() & 0x201) == Channel.HOST){
                            int[] sids = chl.getHostIdList(false);
                            for(int ii=0; ii<sids.length; ii++){
                                sid += sids[ii];
                                if(ii < (sids.length - 1)){
                                    sid += ", ";
                                }
                            }
                        }
                        else{
                            int id = chl.getDriveId(false);
                            if(id == 0xFF){
                                sid = "N/A";
                            }
                            else{
                                sid += id;
                            }
                        }

                        if(!device.isAssignByLocation()){
                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelSidLabel")+":", (sid.equals("")?"N/A":sid), "XML_TAG_Channel_SID");
                        }
                        else{
                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelSlotBLabel")+":", (sid.equals("")?"N/A":sid), "XML_TAG_Channel_SID");
                        }

                        child_child = new DefaultMutableTreeNode(cfgObj);
                        child.add(child_child);
					}
                }

                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelTypeLabel")+":", dchl.getChannelTypeString(),"XML_TAG_Channel_Type");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);

                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelModeLabel")+":", chl.getChannelModeString(),"XML_TAG_Channel_Mode");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);

                // Termination and parity are listed only for channel type 0, which DummyChannel
                // names SCSI; each reads a single bit of the channel mode.
                if(chl.getChannelType() == 0){
                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelTerminationLabel")+":", (dchl.getTermination()== DummyChannel.TERMINATION_DISABLE? mainFrame.getProperty("Disabled"):mainFrame.getProperty("Enabled")), "XML_TAG_Channel_Termination");
                    child = new DefaultMutableTreeNode(cfgObj);
                    node.add(child);

                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelParityCheckLabel")+":", (dchl.getParity() == DummyChannel.PARITY_CHECK_DISABLE? mainFrame.getProperty("Disabled"):mainFrame.getProperty("Enabled")),"XML_TAG_Channel_Parity");
                    child = new DefaultMutableTreeNode(cfgObj);
                    node.add(child);
                }

                // The label differs between type 0 and all other types; the value is the current
                // clock period decoded by DummyChannel.
                cfgObj = new CfgInfoObject(null, (chl.getChannelType() == 0? mainFrame.getProperty("hostChannelListPanelCurTxClockLabel_scsi"):mainFrame.getProperty("hostChannelListPanelCurTxClockLabel_fibre")+":"), dchl.getSyncTransferClockString(), "XML_TAG_Channel_TxClock");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);

                // Both width entries are skipped for every channel as soon as any iSCSI host
                // channel exists, because hasIscsiChl looks at all channels, not just this one.
                if(!mainFrame.hasIscsiChl()){
                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelCurTxWidthLabel")+":", dchl.getTransferWidthString(),"XML_TAG_Channel_TxWidth");
                    child = new DefaultMutableTreeNode(cfgObj);
                    node.add(child);
                }

                if(!mainFrame.hasIscsiChl()){
                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListPanelDefTxWidthLabel")+":", dchl.getSyncTransferClockString(),"XML_TAG_Channel_DefTxWidth");
                    child = new DefaultMutableTreeNode(cfgObj);
                    node.add(child);
                }

                // Chip information comes as two parallel arrays, identifiers at index 0 and
                // contents at index 1, paired by position; the loop count follows the identifier
                // array.
                if(mainFrame.realDevice.support348FW){
                    String[] strIdentifier = chl.getChipInformation(0);
                    String[] strContent = chl.getChipInformation(1);
                    int cnt = strIdentifier.length;
                    for(int k=0; k<cnt; k++){
                        cfgObj = new CfgInfoObject(null, strIdentifier[k]+": ", strContent[k],"XML_TAG_Channel_ChipInfor");
                        child = new DefaultMutableTreeNode(cfgObj);
                        node.add(child);
                    }
                }

                // The LUN map is built only for host-mode channels, under a channel node in the
                // LUN section labelled with the physical number.
                if((chl.getChannelMode() & 0x201) == Channel.HOST){
                    int[] pids = chl.getHostIdList(true);
                    int[] sids = chl.getHostIdList(false);
                    //If there is no pid or sid in the channel, we don't show it
                    if(pids.length > 0 || sids.length > 0){ //At least one pid or sid exists
                        //------------------lunSetting Channel Node-------------------------
                        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListChannelLabel"), Integer.toString(chl.getPhysicalChannelNumber()),"XML_TAG_Host_Lun_Channel");
                        node = new DefaultMutableTreeNode(cfgObj);
                        lunSettingNode.add(node);

                        // Primary IDs come first, then secondary ones: with pids {0, 1} and sids
                        // {5}, j runs from 0 to 2 and yields IDs 0, 1 and 5.
                        for(int j=0; j<(pids.length + sids.length); j++){
                            //One iteration per host id
                            int id;
                            if(j < pids.length){
                                id = pids[j];
                            }
                            else{
                                id = sids[j - pids.length];
                            }

                            //------------lunSetting SCSIID NODE-------------------------------
                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostChannelListScsiID"), Integer.toString(id),"XML_TAG_Host_Lun_SCSI_ID");
                            child = new DefaultMutableTreeNode(cfgObj);
                            node.add(child);

                            // LUN indexes run from 0 to getCurrentLuns minus 1, so a setting of 8
                            // probes LUNs 0 to 7, and a setting of 0 probes none.
                            int maxlun = device.getPage61().getCurrentLuns()-1;
                            for(int index=0; index<=maxlun; index++){
                                // Any exception while reading or describing one LUN ends the work
                                // on that LUN, keeping the nodes already added, and the loop moves
                                // on to the next index.
                                try{
                                    // Lookups use the logical channel number, while the tree
                                    // labels show the physical one.
                                    Vector v = device.getHostLun(chl.getLogicalChannelNumber(), id, index);
                                    // Only LUNs with at least one mapping entry get a node; LUNs
                                    // with none are left out.
                                    if(v.size() > 0){
                                        //---------------lun -------------------------------------
                                        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLunNo")+":",Integer.toString(index), "XML_TAG_Host_Lun_Number");
                                        child_child = new DefaultMutableTreeNode(cfgObj);
                                        child.add(child_child);

                                        LunPackage lunPack = (LunPackage)v.get(0);
                                        // The first package decides the layout: a nonzero package
                                        // type makes every entry in the vector a filter, otherwise
                                        // only that first entry is shown as a plain mapping.
                                        if (lunPack.getPackageType() != 0) { //This is a filter
                                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterEntry"), "", "XML_TAG_Host_Lun_Filter_Entry");
                                            child3 = new DefaultMutableTreeNode(cfgObj);
                                            child_child.add(child3);

                                            // Read-only mode is decided once for the whole LUN: if
                                            // any filter has a null mask or the mask string
                                            // compared here, every filter on that LUN omits its
                                            // host ID, mask, type, access mode and name entries.
                                            boolean isReadOnlyMode = false;
                                            int ii = 0;
                                            for (; ii<v.size(); ii++) { //Check for read-only mode
                                                LunPackage filter = (LunPackage)v.get(ii);
                                                if (filter.getIdMask() == null || filter.getIdMask().equals("0000000000000000"))
                                                { // read only mode
                                                    isReadOnlyMode = true;
                                                    break;
                                                }
                                            }

                                            for (int fIndex=0; fIndex<v.size(); fIndex++) {
                                                LunPackage filter = (LunPackage)v.get(fIndex);

                                                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilter"),Integer.toString(fIndex), "XML_TAG_Host_Lun_Filter");
                                                child4 = new DefaultMutableTreeNode(cfgObj);
                                                child3.add(child4);

                                                // LD or LV IDs are shown in uppercase hexadecimal,
                                                // so 171 becomes AB.
                                                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLdLvID")+":",Integer.toHexString(filter.getLogicalVolumeId()).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                                child5 = new DefaultMutableTreeNode(cfgObj);
                                                child4.add(child5);

                                                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionIndex")+":",Integer.toString(filter.getPartitionNo()), "XML_TAG_Host_Lun_Partition_Index");
                                                child5 = new DefaultMutableTreeNode(cfgObj);
                                                child4.add(child5);

                                                // The partition size is found by trying the ID as a
                                                // logical drive first and then as a logical volume;
                                                // the partition number indexes that object's
                                                // partition list.
                                                DummyLD ld = mainFrame.getLd(filter.getLogicalVolumeId());
                                                DummyLV lv = null;
                                                long size=0;
                                                ArrayList partList;
                                                if (ld != null)
                                                {
                                                    partList = ld.getPartition();
                                                }
                                                else {
                                                    lv = mainFrame.getLv(filter.getLogicalVolumeId());
                                                    partList = lv.getPartition();
                                                }
                                                size = Long.parseLong(partList.get(filter.getPartitionNo()).toString());

                                                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionSize")+":", Long.toString(size), "XML_TAG_Host_Lun_Partition_Size");
                                                child5 = new DefaultMutableTreeNode(cfgObj);
                                                child4.add(child5);

                                                if (!isReadOnlyMode) //detail info
                                                {
                                                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterHostID")+":", filter.getHostId(), "XML_TAG_Host_Lun_Filter_Host_ID");
                                                    child5 = new DefaultMutableTreeNode(cfgObj);
                                                    child4.add(child5);

                                                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterIdMask")+":", filter.getIdMask(), "XML_TAG_Host_Lun_Filter_ID_Mask");
                                                    child5 = new DefaultMutableTreeNode(cfgObj);
                                                    child4.add(child5);

                                                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterType")+":", ""+(filter.getIncludeMode() == 0 ? mainFrame.getProperty("hostLunMapFrameFilterType_Include") : mainFrame.getProperty("hostLunMapFrameFilterType_Exclude")), "XML_TAG_Host_Lun_Filter_Type");
                                                    child5 = new DefaultMutableTreeNode(cfgObj);
                                                    child4.add(child5);

                                                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterAccessMode")+":", ""+(filter.getProtectMode() == 0 ? mainFrame.getProperty("hostLunMapFrameAccessMode_ReadWrite") : mainFrame.getProperty("hostLunMapFrameAccessMode_ReadOnly")), "XML_TAG_Host_Lun_Filter_Access_Mode");
                                                    child5 = new DefaultMutableTreeNode(cfgObj);
                                                    child4.add(child5);

                                                    cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapFilterGroupName")+":", filter.getName(), "XML_TAG_Host_Lun_Filter_Name");
                                                    child5 = new DefaultMutableTreeNode(cfgObj);
                                                    child4.add(child5);
                                                }


                                            }
                                        }
                                        else { //lun package
                                            // A plain mapping shows the same ID, partition index
                                            // and partition size as a filter, but directly under
                                            // the LUN node without a filter wrapper.
                                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapLdLvID")+":",Integer.toHexString(lunPack.getLogicalVolumeId()).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
                                            child3 = new DefaultMutableTreeNode(cfgObj);
                                            child_child.add(child3);

                                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionIndex")+":",Integer.toString(lunPack.getPartitionNo()), "XML_TAG_Host_Lun_Partition_Index");
                                            child3 = new DefaultMutableTreeNode(cfgObj);
                                            child_child.add(child3);

                                            DummyLD ld = mainFrame.getLd(lunPack.getLogicalVolumeId());
                                            DummyLV lv = null;
                                            long size=0;
                                            ArrayList partList;
                                            if (ld != null)
                                            {
                                                partList = ld.getPartition();
                                            }
                                            else {
                                                lv = mainFrame.getLv(lunPack.getLogicalVolumeId());
                                                partList = lv.getPartition();
                                            }
                                            size = Long.parseLong(partList.get(lunPack.getPartitionNo()).toString());

                                            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapPartitionSize")+":", Long.toString(size), "XML_TAG_Host_Lun_Partition_Size");
                                            child3 = new DefaultMutableTreeNode(cfgObj);
                                            child_child.add(child3);

                                        }
                                    }
                                } catch(Exception ex) {
                                }
                            }

                        }

                    }
                }

            }

        }

    }

    //set Host Side LUN Setting Data
    public void setHostSideTreeNodeData(){
        hostSideParamNode.removeAllChildren();

        //------------------queue count node-------------------------
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideMaxQueueIo")+":", mainFrame.realDevice.getPage61().getCurrentHostQueCount() == 0? mainFrame.getProperty("HostSideMaxQueueIoAuto"): Integer.toString(1<<(mainFrame.realDevice.getPage61().getCurrentHostQueCount()-1)),"XML_TAG_HostSide_MaxIoCount");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
		hostSideParamNode.add(node);

		//------------------LUNs per ID node-------------------------
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideLunOfScsi")+":",  mainFrame.realDevice.getPage61().getCurrentLuns()==1? Integer.toString(mainFrame.realDevice.getPage61().getCurrentLuns())+" LUN": Integer.toString(mainFrame.realDevice.getPage61().getCurrentLuns())+" LUNs", "XML_TAG_HostSide_LunsPerID");
		node = new DefaultMutableTreeNode(cfgObj);
		hostSideParamNode.add(node);

		//auth with chap
		if(mainFrame.hasIscsiChl()){
			// Positions 3 and 4 of getHostSideParameter hold bits 0 and 1 of the PAGE69 mode, or 0
			// when that page is missing; a value matching none of the listed cases leaves the
			// entry empty.
			Vector v = mainFrame.getHostSideParameter();
			int index= Integer.parseInt((String)v.elementAt(3));
			String au="";
			if (index == -1)
				au = mainFrame.getProperty("AuthwithChapDefault");
			else if (index == 0)
				au = mainFrame.getProperty("AuthwithChapDisable");
			else if (index == 1)
				au = mainFrame.getProperty("AuthwithChapEnable");
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideLoginAuthWithChap")+":",au,"XML_TAG_HostSide_LoginAuth");
			node = new DefaultMutableTreeNode(cfgObj);
			hostSideParamNode.add(node);

			//jumbo frames
			index= Integer.parseInt((String)v.elementAt(4));
			String jumbo="";
			if (index == 0)
				jumbo = mainFrame.getProperty("Disable");
			else if (index== 1)
				jumbo = mainFrame.getProperty("Enable");
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideJumboFrame")+":", jumbo,"XML_TAG_HostSide_JumboFrames");
			node = new DefaultMutableTreeNode(cfgObj);
			hostSideParamNode.add(node);
		}

        // The entries up to the fibre option appear only with 347 firmware support and are read
        // from PAGE61.
        PAGE61 page = device.getPage61();
        if(mainFrame.support347Firmware){
            //MaximumConcurrentHostLUNConnections
            int maxLun = page.getMaximumConcurrentHostLUNConnections();
            // A limit of 4 is shown as the default label in parentheses followed by 4; any other
            // value shows the bare number.
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideMaxConcurrentHostLUNConnection")+":" , maxLun == 4?"("+mainFrame.getProperty("HostSideMaxConcurrentHostLUNConnectDefaultValue")+")"+String.valueOf(maxLun):String.valueOf(maxLun),"XML_TAG_HostSide_MaxConcurrentHostLUNConnection");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
            //NumberOfReservedIOResourcesperHostLUNConnection
            int noResIoTag = page.getNumberOfReservedIOResourcesperHostLUNConnection();
            // A reserved tag count of 32 gets the same kind of prefix, reusing the connection
            // default label key.
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect")+":",noResIoTag == 32?"("+mainFrame.getProperty("HostSideMaxConcurrentHostLUNConnectDefaultValue")+")"+String.valueOf(noResIoTag):String.valueOf(noResIoTag),"XML_TAG_HostSide_TagsReservedPerHostLUNConnection");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);

            //PeripheralDeviceType
            int periDevType = page.getPeripheralDeviceType();
            String periDevTypeString = "";

            // Indexes 0 to 9 map to a label prefixed with the type code written in the string; any
            // other index leaves the value empty.
            switch(periDevType){
                case 0:periDevTypeString="(TYPE = 0X7F) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeNoDevice");break;
                case 1:periDevTypeString="(TYPE = 0X0) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeDirectAccess");break;
                case 2:periDevTypeString="(TYPE = 0X1) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeSeqAccess");break;
                case 3:periDevTypeString="(TYPE = 0X3) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeProcessor");break;
                case 4:periDevTypeString="(TYPE = 0X5) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeCD");break;
                case 5:periDevTypeString="(TYPE = 0X6) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeScanner");break;
                case 6:periDevTypeString="(TYPE = 0X7) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeMo");break;
                case 7:periDevTypeString="(TYPE = 0XC) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeStroageArray");break;
                case 8:periDevTypeString="(TYPE = 0XD) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeEncloService");break;
                case 9:periDevTypeString="(TYPE = 0X1F) "+mainFrame.getProperty("HostSidePeripheralDeviceTypeUnknown");break;
                default:break;
            }
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSidePeripheralDeviceType")+":",periDevTypeString,"XML_TAG_HostSide_PeripheralDevType");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
            //PeripheralQualifier
            int modeFlag = page.getPeripheralDeviceModesFlags();
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSidePeripheralQualifier")+":", (modeFlag & 1) == 0?mainFrame.getProperty("HostSidePeripheralQualifierConnect"):mainFrame.getProperty("HostSidePeripheralQualifierNoConnect"),"XML_TAG_HostSide_PeripheralDevQualifier");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
            //DevSupportRemovableMedium
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSidePeripheralDevSupportMedia")+":",((modeFlag & 2)>>1) == 0?mainFrame.getProperty("HostSidePeripheralDevSupportMediaDis"):mainFrame.getProperty("HostSidePeripheralDevSupportMediaEn"),"XML_TAG_HostSide_DevSupportRemovableMedia");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
            //LUNApplicability
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideLUNApplicability")+":",((modeFlag & 16)>>4) == 0?mainFrame.getProperty("HostSideLUNApplicabilityAll"):mainFrame.getProperty("HostSideLUNApplicabilityLUN0"),"XML_TAG_HostSide_LunApplicability");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
            //CylinderHeadSector
            int cylinder = page.getCylinderHeadSectorMappingIndex();
            // The map starts empty so that a failed fetch still leaves a map to search; on success
            // it is the count map of the valid-value list fetched with arguments 6, 1 and 8.
            HashMap cylinderMap = new HashMap();
            try{
                cylinderMap = device.getHostSideValidValueList(6, 1, 8).getvalueCountMap();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            
            // The initial array holds only nulls, so when no key equals the current index the
            // entry shows the default label; a match replaces it with the array stored in the map.
            String[] valueCount = new String[37];
            Iterator j = cylinderMap.keySet().iterator();
            while (j.hasNext()){
                Integer key = (Integer)j.next();
                if (key.intValue() == cylinder){
                    valueCount = (String[])cylinderMap.get(key);
                    break;
                }
            }
            // For a match, element 0 picks the template: "0" selects the zero variant, anything
            // else the normal one. #Cylinder#, #Head# and #Sector# are then replaced by elements
            // 0, 1 and 2, each "0" becoming the variable label; {"0", "8", "32"} gives the zero
            // template with the variable label, 8 and 32.
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideCylinderHeadSector")+":", valueCount[0] == null ? mainFrame.getProperty("HostSideCylinderHeadSectorDefault") :((valueCount[0].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderHeadSectorValues")+"- " + mainFrame.getProperty("HostSideCylinderHeadSectorValuesDescZero").replaceAll("#Cylinder#", ((valueCount[0].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderComboBoxVariable")) : valueCount[0])).replaceAll("#Head#", ((valueCount[1].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderComboBoxVariable")) : valueCount[1])).replaceAll("#Sector#", ((valueCount[2].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderComboBoxVariable")) : valueCount[2]))):(mainFrame.getProperty("HostSideCylinderHeadSectorValues")+"- " + mainFrame.getProperty("HostSideCylinderHeadSectorValuesDesc").replaceAll("#Cylinder#", ((valueCount[0].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderComboBoxVariable")) : valueCount[0])).replaceAll("#Head#", ((valueCount[1].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderComboBoxVariable")) : valueCount[1])).replaceAll("#Sector#", ((valueCount[2].compareTo("0") == 0) ? (mainFrame.getProperty("HostSideCylinderComboBoxVariable")) : valueCount[2])))),"XML_TAG_HostSide_CylinderHeadSector");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
        }

        //Fibre Connection Option
        if(mainFrame.hasFibreHostChl()){
            long flag = page.getMode();
            String fibreOpt="";
            // Bits 4 and 5 of the PAGE61 mode choose the option: mode 0x20 gives 2, the Auto
            // label, and a value of 3 leaves the entry empty.
            switch((int)((flag & 0x00000030)>>4)){
            case 0:
                fibreOpt= mainFrame.getProperty("HostSideFibreOptLoop");
                break;
            case 1:
                fibreOpt= mainFrame.getProperty("HostSideFibreOptPoint");
                break;
            case 2:
                fibreOpt= mainFrame.getProperty("HostSideFibreOptAuto");
                break;
            default:
                break;
            }
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("HostSideFibreOpt")+":", fibreOpt,"XML_TAG_HostSide_FibreConnectOption");
            node = new DefaultMutableTreeNode(cfgObj);
            hostSideParamNode.add(node);
        }

    }

    //set Drive Side Ctlr Parameter Data
    public void setDriveSideTreeNodeData(){
        drvSideParamNode.removeAllChildren();
        // Shadows the device field with mainFrame.realDevice, which is the same object.
        Device device = mainFrame.realDevice;

        //------------------DelayTime Node-------------------------
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideAccDelayTime")+"("+mainFrame.getProperty("Sec")+"):",  device.getPage62().getCurrentTimeDelayToAccess() == 0? mainFrame.getProperty("DriveSideDiskAccNoDelay"): ""+(5*device.getPage62().getCurrentTimeDelayToAccess()),"XML_TAG_DriveSide_DelayTime");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        drvSideParamNode.add(node);

        //------------------SCSI Check Period Node-------------------------
        if(!device.support361FW){
            float floatValue = (device.getPage62().getCurrentSCSICheckPeriod())/100f;
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideCheckPeriod")+"("+mainFrame.getProperty("Sec")+"):",  (device.getPage62().getCurrentSCSICheckPeriod() == 0? mainFrame.getProperty("Disabled"): Float.toString(floatValue)),"XML_TAG_DriveSide_DriveCheckPeriod");
            node = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(node);
        }

        //------------------S/F Device Check Period Node-------------------------
        try{
            // Each valid-value list is fetched with arguments 6, 2 and a field number, and an
            // empty list under 347 support clears the matching flag. If the first fetch throws,
            // the second check is skipped and both flags keep their previous state.
            ValidValueList valueList = device.getPageDataValueList(6, 2, 6);
            if((mainFrame.support347FW) && (valueList.getNumberOfValue() == 0))
            {
                supportSAFTEckPeriod = false;
            }

            valueList = null;
            valueList = device.getPageDataValueList(6, 2, 8);
            if((mainFrame.support347FW) && (valueList.getNumberOfValue() == 0))
            {
                supportSpinDown = false;
            }
        }
        catch(Exception ex)
        {

        }
        if(supportSAFTEckPeriod)
        {
            float floatValue = (device.getPage62().getCurrentSAFTEPollingPeriod())/100f;
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideSFDeviceCheckPeriod")+"("+mainFrame.getProperty("Sec")+"):",  (device.getPage62().getCurrentSAFTEPollingPeriod() == 0? mainFrame.getProperty("Disabled"): Float.toString(floatValue)),"XML_TAG_DriveSide_DeviceCheckPeriod");
            node = new DefaultMutableTreeNode(cfgObj);
            drvSideParamNode.add(node);
        }


        //------------------FailedSwap CheckPeriod Node-------------------------
		float floatValue = (device.getPage62().getCurrentAutoDetectFailedDrivePeriod())/100f;
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideFailSwapCheckPeriod"+(mainFrame.realDevice.support361FW?"_361":""))+"("+mainFrame.getProperty("Sec")+"):",
								   (device.getPage62().getCurrentAutoDetectFailedDrivePeriod()== 0 ? mainFrame.getProperty("Disabled"): Float.toString(floatValue)),"XML_TAG_DriveSide_SwapCheckPeriod"
								   );
		node = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(node);

		//------------------DriveIo Timeout Node-------------------------
		floatValue = (device.getPage62().getCurrentSCSIIOTimeout())/100f;
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideDiskIoTimeout")+"("+mainFrame.getProperty("Sec")+"):", Float.toString(floatValue),"XML_TAG_DriveSide_DriveIoTimeout");
		node = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(node);

		//------------------Auto Assign Global Spare Node-------------------------
		long mode = device.getPage62().getMode();
		cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideAutoAssignGlobalSpare")+":", (((mode & 0x00040000)==0L)? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled")),"XML_TAG_DriveSide_AutoAssignGlobal");
		node = new DefaultMutableTreeNode(cfgObj);
		drvSideParamNode.add(node);
        
		if(mainFrame.isDrvSpinUp()){
			//------------------Drive Spin Up Node-------------------------
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideDriveSpinUp")+":", ((mode & 0x00000001)==0L? mainFrame.getProperty("Disabled") : mainFrame.getProperty("Enabled")),"XML_TAG_DriveSide_DriveSpinUp");
			node = new DefaultMutableTreeNode(cfgObj);
			drvSideParamNode.add(node);
		}
        
		// The max tag, SMART, spin-down, bad block and delayed write entries all sit under this
		// SMART capability test. A tag setting of n shows 2 to the power n minus 1, so 5 gives 16,
		// and 0 shows Disabled.
		if(mainFrame.isSupportSMART()){
			//------------Max Disk Tag--------------------------
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideMaxTag")+":", (device.getPage62().getCurrentGlobalSCSITags() == 0 ? mainFrame.getProperty("Disabled") : (""+(1<<(device.getPage62().getCurrentGlobalSCSITags()-1)))),"XML_TAG_DriveSide_MaxTagCount");
			node = new DefaultMutableTreeNode(cfgObj);
			drvSideParamNode.add(node);

			//--------------SMART-----------------------
			long smart = (mode & 0x00030000)>>16;
			String smartMode = "";
			if (smart==0L)
				smartMode = mainFrame.getProperty("Disabled");
			else if (smart==1L)
				smartMode = mainFrame.getProperty("DriveSideDetectOnly");
			else if (smart==2L)
				smartMode = mainFrame.getProperty("DriveSideCloneOnly");
			else if (smart==3L)
				smartMode =mainFrame.getProperty("DriveSideCopyAndReplace");

			// A label equal to copy & replace, ignoring case, is stored as CopyAndReplace, so the
			// value carries no ampersand, which CfgInfoObject does not escape.
			cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideSmart")+":", smartMode.equalsIgnoreCase("copy & replace") ?"CopyAndReplace" : smartMode,"XML_TAG_DriveSide_SmartMode");
			node = new DefaultMutableTreeNode(cfgObj);
			drvSideParamNode.add(node);

			//--------------SpindownIdleDelay-----------------------
			floatValue = (device.getPage62().getCurrentDriveSpindownIdlePeriod())*0.25f;
			if(device.support348FW && supportSpinDown){
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideSpindownIdleDelay")+"("+mainFrame.getProperty("Sec")+"):",  (device.getPage62().getCurrentDriveSpindownIdlePeriod() == 0? mainFrame.getProperty("Disabled"): Float.toString(floatValue)),"XML_TAG_DriveSide_SpinDownIdleDelay");
				node = new DefaultMutableTreeNode(cfgObj);
				drvSideParamNode.add(node);
			}
			else if(mainFrame.hasSATADrvChl() && mainFrame.support347FW){
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideSpindownIdleDelay")+"("+mainFrame.getProperty("Sec")+"):",  (device.getPage62().getCurrentDriveSpindownIdlePeriod() == 0? mainFrame.getProperty("Disabled"): Float.toString(floatValue)),"XML_TAG_DriveSide_SpinDownIdleDelay");
				node = new DefaultMutableTreeNode(cfgObj);
				drvSideParamNode.add(node);
			}

			//--------------BadBlockReassignment Threshold-----------------------
			floatValue = device.getPage62().getBadBlockReassignWarningThresholdIndex();
			if(mainFrame.isFwSupport("Drv_Side_BadBlockReassignThreshold") && mainFrame.getSets("supportBadBlockReassign").equals("ture")){
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideBadBlockReassignmentThreshold")+"("+mainFrame.getProperty("%")+"):",  (device.getPage62().getBadBlockReassignWarningThresholdIndex()== 0? mainFrame.getProperty("DriveSideBadBlockAnyMediaError"): Float.toString(floatValue)),"XML_TAG_DriveSide_BadBlockReassignmentThreshold");
				node = new DefaultMutableTreeNode(cfgObj);
				drvSideParamNode.add(node);
			}

			// Bit 2 is inverted for display: a cleared bit reads Enabled and a set bit Disabled.
			// The 348 test comes first; without it the entry needs 347 support and a SATA drive
			// channel.
			if(device.support348FW){
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideCacheDelayWrite")+":", ((mode & 0x00000004)==0L ? mainFrame.getProperty("Enabled") : mainFrame.getProperty("Disabled")),"XML_TAG_DriveSide_CacheDelayWriteDisable");
				node = new DefaultMutableTreeNode(cfgObj);
				drvSideParamNode.add(node);
			}
			else if(mainFrame.support347FW && mainFrame.hasSATADrvChl()){
				cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DriveSideCacheDelayWrite")+":", ((mode & 0x00000004)==0L ? mainFrame.getProperty("Enabled") : mainFrame.getProperty("Disabled")),"XML_TAG_DriveSide_CacheDelayWriteDisable");
				node = new DefaultMutableTreeNode(cfgObj);
				drvSideParamNode.add(node);
			}
		}
    }

    //set Disk Array Pane Data
    public void setDiskArrayTreeNodeData(){
        diskArrayParamNode.removeAllChildren();

        Device device =  mainFrame.realDevice;
        // All four PAGE41 values are read before any lookup, so a failing lookup below affects
        // only its own entry.
        int index = device.getPage41().getCurrentRebuildPriIndex();
        int mode = device.getPage41().getWriteVeriMode();
        int index1 = device.getPage41().getMaximumDriveResponseTimeout();
        int avIndex = device.getPage41().getAVOptimizationValidOptionDescList();

        String avValue = "";
        AvOptimizationDescriptor lst = null;
        // The AV optimization text is the map value whose key equals avIndex; if no key matches or
        // the descriptor fetch throws, avValue stays empty.
        try{
            lst = mainFrame.realDevice.getAvOptDescriptor(4,1,5);
            HashMap avOptMap = lst.getAvOpMap();
            Iterator i = avOptMap.keySet().iterator();
            while(i.hasNext()){
                Integer key = (Integer)i.next();
                if(key.intValue() == avIndex){
                    avValue = (String)avOptMap.get(key);
                    break;
                }
            }
        }
        catch(Exception ex){
        }

        String priority="";
        String timeout="";
        ValidValueList maxResTime = null;
        // Starts as four zeros; if the valid-value list cannot be read, the timeout for index 3
        // prints 0.
        int[] timeoutList = new int[4];
        try{
            maxResTime = mainFrame.realDevice.getPageDataValueList(4,1,4);
            timeoutList = maxResTime.getValueList();
        }
        catch(Exception ex){
        }

        // Indexes -1 to 2 map to fixed labels and index 3 to element 3 of the device's value list;
        // any other index leaves the timeout empty.
        if (index1==-1) {
            timeout = mainFrame.getProperty("ResponseTimeoutDefault");
        } else if (index1==0) {
            timeout = mainFrame.getProperty("ResponseTimeoutDisable");
        } else if (index1==1) {
            timeout = mainFrame.getProperty("ResponseTimeout160");
        } else if (index1==2) {
            timeout = mainFrame.getProperty("ResponseTimeout320");
        } else if (index1==3){
            timeout = String.valueOf(timeoutList[index1]);
        }
        // Rebuild priority indexes -1 to 3 map to fixed labels; any other index leaves the entry
        // empty.
        if(index == -1){
            priority = mainFrame.getProperty("PriorityDefault");
        } else if (index==0){
            priority = mainFrame.getProperty("PriorityLow");
        } else if (index==1){
            priority = mainFrame.getProperty("PriorityNormal");
        } else if (index==2){
            priority = mainFrame.getProperty("PriorityImproved");
        } else if (index==3){
            priority = mainFrame.getProperty("PriorityHigh");
        }

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneRebuildPri")+":", priority,"XML_TAG_DiskArray_Priority");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(node);

        // Write-verify uses bit 1 for initialization, bit 2 for rebuild and bit 0 for normal
        // writes, so mode 5 enables rebuild and normal but not initialization.
        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneWriteVerifyInit")+":", ((mode & 2) ==0? mainFrame.getProperty("Disabled"): mainFrame.getProperty("Enabled")),"XML_TAG_DiskArray_InitialWrite");
        node = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(node);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneWriteVerifyRebuild")+":", ((mode & 4) ==0? mainFrame.getProperty("Disabled"): mainFrame.getProperty("Enabled")),"XML_TAG_DiskArray_RebuildWrite");
        node = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(node);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneWriteVerifyNormal")+":", ((mode & 1) ==0? mainFrame.getProperty("Disabled"): mainFrame.getProperty("Enabled")),"XML_TAG_DiskArray_NormalWrite");
        node = new DefaultMutableTreeNode(cfgObj);
        diskArrayParamNode.add(node);

        // The timeout and AV entries depend on named capabilities checked against the current
        // firmware version.
        if(mainFrame.isFwSupport("Maximum_Drive_Response_Timeout")){
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneMaxResponseTimeout")+":", timeout,"XML_TAG_DiskArray_ResponseTimeout");
            node = new DefaultMutableTreeNode(cfgObj);
            diskArrayParamNode.add(node);
        }

        if(mainFrame.isFwSupport("AV_Optimization_Setting")){
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("DiskArrayPaneAvOptimization")+":", avValue,"XML_TAG_DiskArray_AVOptimization");
            node = new DefaultMutableTreeNode(cfgObj);
            diskArrayParamNode.add(node);
        }
    }

    //set Cache Pane Data
    public void setCacheParameterNodeData(){
        cacheParamNode.removeAllChildren();

        Device device =  mainFrame.realDevice;

        // PAGE31 mode: bit 0 drives the write-back entry, bit 8 chooses sequential over random
        // optimization and bits 16 to 18 hold the flush period.
        long mode = device.getPage31().getMode();
        String value = "";

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneCacheWb")+":", (((mode & 1) ==0L )? mainFrame.getProperty("Disabled"): mainFrame.getProperty("Enabled")),"XML_TAG_CacheParam_WritePolicy");
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(node);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPaneOptimize")+":", (((mode & 0x00000100) ==0L) ? mainFrame.getProperty("CtlrParaPaneRandomIo"): mainFrame.getProperty("CtlrParaPaneSeqIo")),"XML_TAG_CacheParam_OptimizeOption");
        node = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(node);

        // Reduces the mode to its period field: 0x00040000 gives 4, shown as 120, and 7 leaves the
        // value empty.
        mode = (mode&0x00070000)>>16;
        if (mode==0L)
            value = mainFrame.getProperty("Disabled");
        else if (mode==1L)
            value = mainFrame.getProperty("CtlrParaPaneContinuous");
        else if (mode==2L)
            value = Integer.toString(30);
        else if (mode==3L)
            value = Integer.toString(60);
		else if (mode==4L)
			value = Integer.toString(120);
        else if (mode==5L)
            value = Integer.toString(300);
        else if (mode==6L)
            value = Integer.toString(600);

        cfgObj = new CfgInfoObject(null, mainFrame.getProperty("CtlrParaPanePeriodCacheFlushTime")+":", value,"XML_TAG_CacheParam_CacheSyncPeriod");
        node = new DefaultMutableTreeNode(cfgObj);
        cacheParamNode.add(node);
    }


    //set Communication Data
    public void setCommunicationNodeData(){
        communicationSettingNode.removeAllChildren();

        // Each element is an int pair {emulation bit, baud index} from getRs232Parameter; COM
        // ports are numbered from 1.
        Vector v = mainFrame.getRs232Parameter();
        for(int i=0; i<v.size(); i++){
            int[] rs232 = (int[]) v.elementAt(i);
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("COM"),Integer.toString(i+1),"XML_TAG_Communication_Rs232");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            communicationSettingNode.add(node);

            // The baud rate is 300 times 2 to the power of the index: index 5 gives 9600 and index
            // 0 gives 300.
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneBaudRate")+":",Integer.toString((int)(300*(Math.pow(2,rs232[1])))),"XML_TAG_Communication_Rs232_Baudrate");
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneTermEmu")+":",(rs232[0]==0?mainFrame.getProperty("Disabled"):mainFrame.getProperty("Enabled")),"XML_TAG_Communication_Rs232_Emulation");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);
        }

        // Each element is a String array from getNetworkParameter with mode at 0, address at 1,
        // mask at 2, gateway at 3 and MAC at 4; LAN ports are numbered from 0, unlike COM ports.
        v = mainFrame.getNetworkParameter();
        for(int i=0; i<v.size(); i++){
            String[] value = (String[])v.elementAt(i);
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("LAN")+":",Integer.toString(i),"XML_TAG_Communication_Lan");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            communicationSettingNode.add(node);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneMacAddr")+":",value[4],"XML_TAG_Communication_Lan_MacAddr");
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            int mode = Integer.parseInt(value[0]);
            String modeString = "";
            if(value[1].equals("0.0.0.0")){
                mode = -1; //No Channel
                modeString = mainFrame.getProperty("None");
            }
            else{
                // Modes 0 to 3 map to the Static, DHCP, BOOTP and RARP labels; other values leave
                // the mode text empty but still list the address fields.
                if(mode == 0){
                    modeString = mainFrame.getProperty("Static");
                }
                else if(mode == 1){
                    modeString = mainFrame.getProperty("DHCP");
                }
                else if(mode == 2){
                    modeString = mainFrame.getProperty("BOOTP");
                }
                else if(mode == 3){
                    modeString = mainFrame.getProperty("RARP");
                }
            }

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpMode")+":",modeString,"XML_TAG_Communication_Lan_Mode");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            if(mode != -1){
                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpAddr")+":",value[1],"XML_TAG_Communication_Lan_IpAddr");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);

                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpSubMask")+":",value[2],"XML_TAG_Communication_Lan_SubMask");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);

                cfgObj = new CfgInfoObject(null, mainFrame.getProperty("cfgParaPaneIpGeteway")+":",value[3],"XML_TAG_Communication_Lan_Gateway");
                child = new DefaultMutableTreeNode(cfgObj);
                node.add(child);

            }
        }

    }

    //set WWName Tree NodeData
    public void setWWNnameTreeNodeData(){
        // Reloads the alias list from the device on each call; each alias node has an empty value
        // and holds name and host ID entries.
        wwnAliasSettingNode.removeAllChildren();
        mainFrame.initWWNLabel();
        ArrayList wwns = mainFrame.WNs;

        for(int i=0; i<wwns.size(); i++){
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWNalias"), "", "XML_TAG_WWN_Alias");
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(cfgObj);
            wwnAliasSettingNode.add(node);

            DummyWWName wwn = (DummyWWName)wwns.get(i);
            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWNname")+":", wwn.wwname, "XML_TAG_WWN_Name");
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);

            cfgObj = new CfgInfoObject(null, mainFrame.getProperty("hostLunMapWWNhostID")+":", wwn.hostid, "XML_TAG_WWN_Host_ID");
            child = new DefaultMutableTreeNode(cfgObj);
            node.add(child);
        }
    }

    /**
     * PrintWriter buffers its output, so the flush must happen before the bytes are read;
     * characters are encoded with the platform default charset.
     */
    public byte[] outputAsByteArray_Text(){
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        java.io.PrintWriter out = new java.io.PrintWriter(buf);
        outputAsByteArray(rootNode, 0/*Text*/, 0, out);
        out.flush();
        return buf.toByteArray();
    }

    /**
     * Only the two type strings tested here produce output, and any other string returns an empty
     * array; HostLunSetting writes the LUN section alone under a copy of the root.
     */
    public byte[] outputAsByteArray_XML(String type){
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        java.io.PrintWriter out = new java.io.PrintWriter(buf);
        if(type == "rootNode"){
            outputAsByteArray(rootNode, 1/*XML*/, 0, out);
        }
        else if(type == "HostLunSetting"){
            outputAsByteArray(checkNodeMember(rootNode), 1/*XML*/, 0, out);
        }

        out.flush();
        return buf.toByteArray();
    }

    /**
     * Builds a new root that shares rootNode's user object and attaches a deep copy of
     * lunSettingNode. The copy matters because DefaultMutableTreeNode.add removes a node from its
     * current parent, so adding the live section would detach it from rootNode.
     */
    private DefaultMutableTreeNode checkNodeMember(DefaultMutableTreeNode rootNode){
        DefaultMutableTreeNode outputLunSettingNode = new DefaultMutableTreeNode(rootNode.getUserObject());
        outputLunSettingNode.removeAllChildren();
        if(lunSettingNode != null){
            outputLunSettingNode.add(copyTree(lunSettingNode));
        }
        return outputLunSettingNode;
    }

    /**
     * Copies the node structure recursively, but the user objects are shared, so both trees hold
     * the same CfgInfoObject instances.
     */
    private DefaultMutableTreeNode copyTree(DefaultMutableTreeNode src){
        DefaultMutableTreeNode copy = new DefaultMutableTreeNode(src.getUserObject());
        for (int i = 0; i < src.getChildCount(); i++){
            copy.add(copyTree((DefaultMutableTreeNode)src.getChildAt(i)));
        }
        return copy;
    }

    /**
     * A null node writes nothing; depth only adds one tab per level in text output and is ignored
     * for XML.
     */
    private void outputAsByteArray(DefaultMutableTreeNode node, int type/*Text,XML*/, int depth, java.io.PrintWriter out){
        if (node != null)
        {
            CfgInfoObject info = (CfgInfoObject) node.getUserObject();

            // A leaf in text mode is one tabbed line from CfgInfoObject.toString; in XML it is an
            // element whose content is the value and whose name is the tag looked up in the sets
            // file.
            if(node.getChildCount() <= 0){ /* single node - with no child */
                if(type == 0){
                    for(int i=0; i<depth; i++){
                        out.write("\t");
                    }

                    // Line endings follow the running system: CR LF when os.name starts with WIN
                    // in any case, LF otherwise.
                    if(System.getProperty("os.name").toUpperCase().startsWith("WIN")){
                        out.write(info.toString() + "\r\n");
                    }
                    else{
                        out.write(info.toString() + "\n");
                    }
                }
                else {
                    // getSets returns not-defined for a missing key, so an unknown XmlTagKey
                    // produces elements named not-defined.
                    out.write( "<" + mainFrame.getSets(info.XmlTagKey) +
                               ">" + info.getValueString() +
                               "</" + mainFrame.getSets(info.XmlTagKey) + ">\n");
                }
            }
            else{   //dir
                if(type == 0){ //Text
                    for(int i=0; i<depth; i++){
                        out.write("\t");
                    }
                    if(System.getProperty("os.name").toUpperCase().startsWith("WIN")){
                        out.write(info.toString() + "\r\n");
                    }
                    else{
                        out.write(info.toString() + "\n");
                    }

                    for (int i = 0; i < node.getChildCount(); i++ )
                    {
                        outputAsByteArray((DefaultMutableTreeNode)node.getChildAt(i),type, depth+1, out);
                    }
                }
                else{
                    // A non-empty value becomes an attrib attribute on the opening element, which
                    // is how channel and root nodes carry their values; section wrappers have
                    // none.
                    String property = "";
                    if(!info.getValueString().equals(""))
                        property = " attrib=\"" + info.getValueString() + "\"";

                    out.write( "<" + mainFrame.getSets(info.XmlTagKey) + property + ">\n");
                    for (int i = 0; i < node.getChildCount(); i++ ){
                        outputAsByteArray((DefaultMutableTreeNode)node.getChildAt(i),type, depth+1, out);
                    }

                    // Each branch's closing element is followed by a blank line.
                    out.write( "</" + mainFrame.getSets(info.XmlTagKey) + ">\n\n");
                }
            }
        }
    }

    /**
     * Runs the section parsers in a fixed order and returns the message of the first one returning
     * nonzero; an empty string means each one returned 0. Sections are found by tag names from the
     * sets file, the names outputAsByteArray writes, and network and serial settings are located
     * by the LAN and RS-232 element tags.
     */
    private String XMLparserTree(Element root){
        String str=""; //return value, "" means no error

        //Host Side Setting
        if(hostSideParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_HostSide_Setting"))) != 0){
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg2");
            return str;
        }

        //Drive Side Setting
        if (drvSideParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_DriveSide_Setting"))) !=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg3");
            return str;
        }

        //DiskArray Setting
        if (dskArrayParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_DiskArray_Setting")))!=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg4");
            return str;
        }

        //Cache Param Setting
        if (cacheParamParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_CacheParam_Setting"))) !=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg5");
            return str;
        }

        //Network Setting
        if (netSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Communication_Lan"))) !=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg6");
            return str;
        }

        //Channel Setting
        if (channelSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Channel_Setting")))!=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg7");
            return str;
        }

        //Controller Setting
        if (ctrlSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Controller_Setting"))) !=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg8");
            return str;
        }

        //LUN Setting

        if (lunSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Host_Lun_Setting"))) !=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg9");
            return str;
        }

        //WWN Setting
        if (WWNSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_WWN_Setting"))) !=0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg11");
            return str;
        }

        //Communication Setting
        if (comportSettingParser(root.getElementsByTagName(mainFrame.getSets("XML_TAG_Communication_Rs232"))) != 0) {
            str = mainFrame.getProperty("InfoPaneRestoreFromXml_msg10");
            return str;
        }

        return str;

    }

    /**
     * For each matching section element, walks its direct children: a channel element with
     * attributes sets logChNo from its first attribute, and each SCSI ID child with attributes
     * sets scsiid and passes that element on to lunParser.
     */
    private int lunSettingParser(NodeList nodes){
        int retCode = 0;
        Node root;
        // logChNo and scsiid start at -1 and keep their last values across elements, so a channel
        // element whose first attribute has a null value reuses the previous channel number.
        int logChNo = -1;
        int scsiid = -1;
        boolean isChanged = false;
        for (int i=0; i < nodes.getLength() ; i++) {
            root = nodes.item(i);
            Node child = root.getFirstChild();

            while (child != null) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Node node =child;
                    if (child.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_Channel")) && (child.getAttributes().getLength()>0)) {
                        Node fChild = child.getAttributes().item(0);
                        if (fChild.getNodeValue()!=null) {
                            // parseInt throws NumberFormatException for non-numeric text, and
                            // nothing here catches it, so it reaches the caller.
                            logChNo = Integer.parseInt(fChild.getNodeValue());
                        }
                        NodeList nChild = child.getChildNodes();
                        fChild = null;
                        for (int j=0; j< nChild.getLength() ;j++) {
                            Node iChild = (Node) nChild.item(j);
                            if (iChild.getNodeType() == Node.ELEMENT_NODE
                                && iChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_Host_Lun_SCSI_ID"))
                                && (iChild.getAttributes().getLength())>0) {

                                fChild = iChild.getAttributes().item(0);
                                scsiid = Integer.parseInt(fChild.getNodeValue());
                                lunParser(iChild, logChNo, scsiid);
                            }
                        }
                    }

                }
                child = child.getNextSibling();
            }
        }
        return retCode;
    }

    /**
     * Reads only the first WWN section element. For each alias element, text children of the name
     * and host ID elements set name and id; after every child the pair is checked and, once both
     * are non-empty, passed to device.addWwn and reset.
     */
    private int WWNSettingParser(NodeList nodes){
        int retCode = 0;

        String name="";
        String id="";
        int nameId=0;
        int idId = 0;
        Device device =  mainFrame.realDevice;

        Node root1 = nodes.item(0);
        if (root1 != null) {
            Node child1 = root1.getFirstChild();
            while (child1 != null) {
                if (child1.getNodeType() == Node.ELEMENT_NODE) {
                    Node node =child1;
                    if (child1.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_WWN_Alias"))) {
                        NodeList nChild = child1.getChildNodes();
                        for (int j=0; j<nChild.getLength(); j++) {
                            Node iChild = (Node) nChild.item(j);
                            if (iChild.getNodeType() == Node.ELEMENT_NODE &&
                                iChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_WWN_Name"))) {
                                NodeList sChild = iChild.getChildNodes();
                                for (int k=0; k<sChild.getLength(); k++) {
                                    Node lChild = (Node) sChild.item(k);
                                    if (lChild.getNodeType() == Node.TEXT_NODE) {
                                        // When there are several text children, the last one wins,
                                        // since each one overwrites name.
                                        name = lChild.getNodeValue();
                                        nameId++;
                                    }
                                }
                            }
                            else if (iChild.getNodeType() == Node.ELEMENT_NODE &&
                                iChild.getNodeName().equalsIgnoreCase(mainFrame.getSets("XML_TAG_WWN_Host_ID"))) {
                                NodeList sChild = iChild.getChildNodes();
                                for (int k=0; k<sChild.getLength(); k++) {
                                    Node lChild = (Node) sChild.item(k);
                                    if (lChild.getNodeType() == Node.TEXT_NODE) {
                                        id = lChild.getNodeValue();
                                        idId++;
                                    }
                                }
                            }
                            try {
                                // name and id are reset only after a successful add, so a name
                                // without a host ID carries into the next alias and pairs with the
                                // first host ID found there; if addWwn throws, the trace prints
                                // and the pair is kept.
                                if (id.compareToIgnoreCase("")!=0 && name.compareToIgnoreCase("")!=0){
                                    device.addWwn(id, name);
                                    id = "";
                                    name = "";
                                }
                            } catch(Exception ex) {
                                    ex.printStackTrace();
                            }

                        }
                    }
                }
                child1 = child1.getNextSibling();
            }
        }

        return retCode;
    }

    private int lunParser(Node lunRoot, int logChNo, int scsiid) {
        int retCode = 0;

        return retCode;
    }

    private int ctrlSettingParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    private int hostSideParamParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    private int dskArrayParamParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    private int drvSideParamParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    private int cacheParamParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }


    private int netSettingParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    private int comportSettingParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    /**
     * enabled in any letter case yields 1; every other string, including Disabled, yields 0.
     */
    int myEmuIdx(String emu) {
        int emuIdx = -1;
        if (emu.equalsIgnoreCase("enabled"))
            emuIdx = 1;
        else
            emuIdx = 0;

        return emuIdx;
    }

    /**
     * Takes the logarithm of num in the given base by dividing natural logarithms, then truncates
     * toward zero: base 2 and num 9600 give about 13.2 and return 13.
     */
    public int myLog (double base, double num) {
        double down = Math.log(base);
        double up = Math.log(num);
        return (int)(up/down);
    }

    private int channelSettingParser(NodeList nodes) {
        int retCode = 0;

        return retCode;
    }

    private boolean canRestoreChMode(int chMode, int chType) {
		boolean rc = true;

        return rc;
    }


    //-------------------------------------------------------------------------
    //Inner class
    //-------------------------------------------------------------------------
    public static class CfgInfoObject {
        /**
         * Holds the model object, such as a Disk, LogicalDrive or LogicalVolume, for entries that
         * have one, and null otherwise.
         */
        Object userObj = null;
        String description;
        String value = "";
        public String XmlTagKey;

        /**
         * Escapes < and > in both description and value so that they can sit inside XML text;
         * other characters, including & and quotes, pass through unchanged.
         */
        public CfgInfoObject(Object obj, String description, String value, String XmlTagKey){
            userObj = obj;
            this.description = description.replaceAll("<", "&lt;").replaceAll(">" ,"&gt;");
            this.value = value.replaceAll("<", "&lt;").replaceAll(">" ,"&gt;");
            this.XmlTagKey = XmlTagKey;
        }

        /**
         * Section-header form: the value stays empty and the description is stored without
         * escaping.
         */
        public CfgInfoObject(Object obj, String description, String XmlTagKey){
            userObj = obj;
            this.description = description;
            this.XmlTagKey = XmlTagKey;
        }

        /**
         * Joins description and value with one space and leaves the value out when empty:
         * description COM and value 1 give COM 1, while a section shows only its label.
         */
        public String toString(){
            String rc = description;
            if(!value.equals("")){
                rc = rc + " " + value;
            }
            return rc;
        }

        public String getValueString(){
            return value;
        }
    }

    /**
     * Bundles the language labels, the sets file of XML tag names and the capability checks that
     * the section setters rely on; it reads both the outer device field and its own realDevice,
     * which are the same object.
     */
    public class MainFrame{
        Device realDevice;
        public UnicodeProperties lang = new UnicodeProperties();
        /**
         * Maps each XmlTagKey and option key to its value; read through getSets.
         */
        public java.util.Properties sets = new java.util.Properties();
        boolean support347Firmware = false;
        public boolean support347FW;
        public ArrayList WNs = new ArrayList();

        /**
         * Both resource files are read from the jalterix package next to CfgDatTree, the language
         * file decoded as UTF-16. Any failure is ignored, leaving the tables empty or partly
         * loaded, so lookups then return not-defined.
         */
        public MainFrame(Device device){
            realDevice = device;
            lang.clear();
            try{
                lang.load(CfgDatTree.class.getResourceAsStream("jalterix.en.lang"), "UTF-16");
                 sets.load(CfgDatTree.class.getResourceAsStream("ApiPackage.sets"));
            }catch (Exception ex) {}

            // Both 347 fields hold the same value copied from the device at construction; later
            // changes on the device are not seen.
            support347Firmware = device.support347FW;
            support347FW = support347Firmware;
        }

        public String getProperty(String propName){
            // A missing key returns the text not-defined instead of null, so label concatenation
            // never meets null.
            return lang.getProperty(propName, "not-defined");
        }

        public String getSets(String propName){
            // #P# becomes two newlines and #BR# one; a missing key still yields not-defined, since
            // the default contains neither marker.
            return sets.getProperty(propName, "not-defined").replaceAll("#P#","\n\n").replaceAll("#BR#","\n");
        }

        public boolean showFilterPanel(){
            // Returns false, so the WWN section is neither created nor filled.
            return false;
        }

        public boolean hasIscsiChl(){
            boolean ret = false;
            ArrayList chls = device.dataManager.getEIObjects(10);
            for(int i=0; i<chls.size(); i++){
                Channel chl = (Channel)chls.get(i);
                // Type 17 equals DummyChannel.TYPE_LAN_PORT, which getChannelTypeString names
                // iSCSI in host mode; the first such channel ends the search.
                if((chl.getChannelType() == 17) && ((chl.getChannelMode() & 0x201) == Channel.HOST)){
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        /**
         * Returns true as soon as any channel of type 2 is found; its mode is not checked.
         */
        public boolean hasFibreHostChl() {
            boolean ret = false;
            ArrayList chls = device.dataManager.getEIObjects(10);
            for(int i=0; i<chls.size(); i++){
                Channel chl = (Channel)chls.get(i);
                if (chl.getChannelType() == 2) {//5 is SAS 2 is FC
                    ret =true;
                    break;
                }
            }
            return ret;
        }

        /**
         * Size 512 with memory type 5 gives 512MB (ECC DDR): bit 0 adds ECC, bit 2 DDR and bit 1
         * SDRAM in that order, and the trailing space is trimmed. A size of 0 or less gives an
         * empty string, and no type bits give just 512MB.
         */
        public String getCachesize(){
            String CacheSize="";
            int cacheSize = realDevice.getCachesize();
            int memType = realDevice.getMemoryType();
            if (cacheSize <= 0)
                CacheSize = "";
            else
            {
                String mType = "";
                if ((memType&1)>0) mType=mType+"ECC ";
                if ((memType&4)>0) mType=mType+"DDR ";
                if ((memType&2)>0) mType=mType+"SDRAM ";
                if (mType.length()>0)
                    mType =" ("+ mType.substring(0,mType.length()-1)+")";
                CacheSize = cacheSize + "MB"+mType;
            }
            return CacheSize;
        }

        /**
         * Codes 0, 1, 2 and 4 read Good, while 252 to 255 and any unlisted code read Bad. Labels
         * are read through the outer mainFrame field, which holds this same instance once the
         * constructor has assigned it.
         */
        public String getDiskStatusString(Disk disk)	{
		String txt = "";
		switch (disk.getDriveStatus()) {
			case 0:
				 if (disk.getReservedSpaceSize() >0 )
					 txt =mainFrame.getProperty("DriveStatus_Good");
				 else
					 txt = mainFrame.getProperty("DriveStatus_Good");
				 break;
			case 1:
			case 2:
			case 4:
				 txt =mainFrame.getProperty("DriveStatus_Good");
				 break;
			case 3:
				txt =mainFrame.getProperty("DriveStatus_LSapre");
				break;
			case 5:
				txt =mainFrame.getProperty("DriveStatus_Rebuilding");
				break;
			case 6:
				txt =mainFrame.getProperty("DriveStatus_Adding");
				break;
			case 7:
				txt = mainFrame.getProperty("DriveStatus_Ceding");
				break;
			case 9:
			    txt =mainFrame.getProperty("DriveStatus_GSpare");
			    break;
			case 15:
			     txt = mainFrame.getProperty("DriveStatus_NotReady");
				 break;
			case 17:
			case 18:
				txt = mainFrame.getProperty("DriveStatus_Cloning");
				break;
			case 19:
			    txt =mainFrame.getProperty("DriveStatus_Copying");
				break;
			case 25:
			     txt = mainFrame.getProperty("DriveStatus_FormatRwTest");
				 break;
			case 63:
				txt = mainFrame.getProperty("DriveStatus_DriveAbsent");
				break;
			case 252:
			case 253:
			case 254:
			case 255:
				txt =mainFrame.getProperty("DriveStatus_Bad");
				break;
			default:
				txt = mainFrame.getProperty("DriveStatus_Bad");
				break;
		}
		return txt;
	}

        /**
         * Levels 0 to 6 map directly; level 7 reads RAID 6 only when variation is 1 and N level is
         * 2, otherwise it falls through to UNKNOW like any unlisted level.
         */
        public String getRaidLvString(int raid, int raidv, int raidn) {
		String lv="";
		switch (raid){
			case 0:	lv="Single Drive"; break;
			case 1: lv="NRAID"; break;
			case 2:	lv="RAID 0"; break;
			case 3:	lv="RAID 1"; break;
			case 4:	lv="RAID 3"; break;
			case 5:	lv="RAID 4"; break;
			case 6:	lv="RAID 5"; break;
			case 7:	if (raidv==1 && raidn==2) { lv="RAID 6"; break; }
			default: lv = "UNKNOW";
		}
		return lv;
	}

        /**
         * Type 0 chooses between the primary and secondary controller labels, type 1 between slot
         * A and slot B; idx 0 picks the first and any other idx the second, and the key is then
         * looked up with getProperty.
         */
        public String getCtlrAssignItem(int type, int idx) {
            String propName = null;

            switch (type) {
                case 0: // type= 0 : controller assign;
                    if (idx == 0)
                        propName = "PrimaryController";
                    else
                        propName = "SecondaryController";
                    break;
                case 1: // type= 1 : channel assign;
                    if (idx == 0)
                        propName = "SlotAController";
                    else
                        propName = "SlotBController";
                    break;
                default: break;
            }

            return getProperty(propName);
        }

        /**
         * True when PAGE52, fetched as dataManager object 7, reports redundant configuration 1 or
         * 2.
         */
        public boolean isRedundantEnabled(){
            boolean ret = false;
            PAGE52 p52 = ((PAGE52)device.dataManager.getEIObject(7));
            if(p52.getCurrentRedundantConCfg() == 1 || p52.getCurrentRedundantConCfg() == 2){
                ret = true;
            }
            return ret;
        }

        /**
         * Returns twelve strings that callers read by position: queue count, LUNs, fibre option,
         * the two PAGE69 bits (both 0 when the page is null), peripheral type, mode flag bits 0, 1
         * and 4, the cylinder-head-sector index and the two connection indexes.
         */
        public Vector getHostSideParameter(){
		Vector v = new Vector();

		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getCurrentHostQueCount()));
		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getCurrentLuns()));
		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getFibreConnOpt()));
		if (realDevice.getPage69() !=null ) {
			v.addElement(java.lang.Integer.toString(realDevice.getPage69().getMode() & 0x1));
			v.addElement(java.lang.Integer.toString((realDevice.getPage69().getMode() &0x2)>>1));
		}
		else {
			v.addElement(java.lang.Integer.toString(0));
			v.addElement(java.lang.Integer.toString(0));
		}

		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getPeripheralDeviceType()));
		int modeFlag = realDevice.getPage61().getPeripheralDeviceModesFlags();
		v.addElement(java.lang.Integer.toString(modeFlag & 0x01));
		v.addElement(java.lang.Integer.toString((modeFlag & 0x02)>>1));
		v.addElement(java.lang.Integer.toString((modeFlag & 0x10)>>4));
		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getCylinderHeadSectorMappingIndex()));
		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getMaxConcurrentHostLUNConnectIndex()));
		v.addElement(java.lang.Integer.toString(realDevice.getPage61().getReservedIOResourcesperHostLUNConnectIndex()));
		return v;
	    }

       /**
        * Checks the named capability against the firmware version reported by the outer device.
        */
       public boolean isFwSupport(String propName) {
           String curFW = device.getFWVersion();
           return device.isFwSupport(propName, curFW);
       }

       /**
        * Requires the SAS spin-up capability first; then any drive-mode channel of FIBER, SCSI or
        * SAS type, or any DrvRCC channel of FIBER, SCSI or SATA type, makes it true.
        */
       public boolean isDrvSpinUp(){
           boolean spinup = false;
           if(mainFrame.isFwSupport("SAS_support_DrvMotorSpinUp")){
               ArrayList chls = device.dataManager.getEIObjects(10);
               for(int i=0; i<chls.size(); i++){
                   Channel chl = (Channel)chls.get(i);
                   //DRIVE
                   if((chl.getChannelMode() & 0x201) == Channel.DRIVE){
                       if((chl.getChannelType() == Channel.FIBER) || (chl.getChannelType() == Channel.SCSI) || (chl.getChannelType() == Channel.SAS)){
                           spinup = true;
                           break;
                       }
                   }
                   //DriveRCC
                   else if((chl.getChannelMode() & 0x201) == Channel.DrvRCC){
                       if((chl.getChannelType() == Channel.FIBER) || (chl.getChannelType() == Channel.SCSI) || (chl.getChannelType() == Channel.SATA)){
                           spinup = true;
                           break;
                       }
                   }
               }
           }
           return spinup;
       }

       /**
        * Without the SATA SMART capability only drive-mode FIBER or SCSI channels count; with it,
        * drive-mode SATA and SAS count too, as do DrvRCC channels of FIBER, SCSI or SATA type.
        */
       public boolean isSupportSMART(){
           boolean smart = false;
           if(!mainFrame.isFwSupport("SATA_support_SMART")){
               ArrayList chls = device.dataManager.getEIObjects(10);
               for(int i=0; i<chls.size(); i++){
                   Channel chl = (Channel)chls.get(i);
                   if((chl.getChannelMode() & 0x201) == Channel.DRIVE){//DRIVE
                       if((chl.getChannelType() == Channel.FIBER) || (chl.getChannelType() == Channel.SCSI)){ // FC && SCSI
                       smart = true;
                       break;
                       }
                   }
               }
           }
           else{
               ArrayList chls = device.dataManager.getEIObjects(10);
               for(int i=0; i<chls.size(); i++){
                   Channel chl = (Channel)chls.get(i);
                   if((chl.getChannelMode() & 0x201) == Channel.DRIVE){//DRIVE
                       if((chl.getChannelType() == Channel.FIBER) || (chl.getChannelType() == Channel.SCSI)
                          || (chl.getChannelType() == Channel.SATA) || (chl.getChannelType() == Channel.SAS)){
                          smart = true;
                          break;
                       }
                   }
                   else if((chl.getChannelMode() & 0x201) == Channel.DrvRCC){//DriveRCC
                       if((chl.getChannelType() == Channel.FIBER) || (chl.getChannelType() == Channel.SCSI) || (chl.getChannelType() == Channel.SATA)){
                          smart = true;
                          break;
                       }
                   }
               }
           }
           return smart;
       }

       /**
        * Returns at the first drive-mode SATA channel and false when none exists.
        */
       public boolean hasSATADrvChl(){
           ArrayList chls = device.dataManager.getEIObjects(10);
           for(int i=0; i<chls.size(); i++){
               Channel chl = (Channel)chls.get(i);
               if((chl.getChannelMode() & 0x201) == Channel.DRIVE){ //Drive
                   if(chl.getChannelType() == Channel.SATA){
                       return true;
                   }
               }
           }
           return false;
       }

       /**
        * The port count comes from the outer device's PAGE21 and per-port values from realDevice,
        * the same object; each entry is {mode bit 0, baud index}, and a count of 0 gives an empty
        * vector.
        */
       public Vector getRs232Parameter() {
    		Vector v = new Vector();
    		int rs232PortCnt = device.getPage21().getRs232Count();
    	    int[] rs232BuadIndex = new int[rs232PortCnt];
    	    int[] rs232Emulation = new int[rs232PortCnt];
    	    int[][] temp = new int[rs232PortCnt][2];

    	    for (int i=0;i<rs232PortCnt;i++) {
    	        rs232BuadIndex[i] = (int) realDevice.getPage21().getCurrentBaudRateIndex(i);
    	        rs232Emulation[i] = (int) realDevice.getPage21().getMode(i)&0x1;
    	        temp[i][0] = rs232Emulation[i];
    	        temp[i][1] = rs232BuadIndex[i];
    	        v.addElement (temp[i]);
    	    }

    		return v;
    	}


       /**
        * Builds one seven-element String array per network channel: IP mode, address, mask,
        * gateway, MAC, physical channel number and a port note.
        */
       public Vector getNetworkParameter() {
    		Channel lans[] = (Channel[])realDevice.getNetworkChannel();
    		int lanPortCnt = lans.length;
    		String lanPortParam[][] = new String[lanPortCnt][7];
    		Vector v = new Vector();

    		for (int i=0;i<lanPortCnt;i++) {
    			ArrayList mechList = new ArrayList();
    			byte[] IPEntry = lans[i].getIPEntry(mechList);
    			int iptype=0;
                // More than one reported mechanism counts as static, 0; exactly one uses its type
                // when it is 1, 2 or 3 and 0 otherwise; none also gives 0.
                if (mechList.size() > 1)
    				iptype = 0; //static
    			else if (mechList.size()==1) {
                    int type = ((Integer)mechList.get(0)).intValue();
    				if (type == 1)
    					iptype=1;
    				else if( type == 2)
    					iptype=2;
    				else if (type== 3)
    					iptype=3;
    			}
    			// If any getter throws, the trace prints and the remaining positions stay null,
    			// but the array is still added below.
    			try{
                    lanPortParam[i][0] = Integer.toString(iptype);
                    lanPortParam[i][1] = lans[i].getIPString(IPEntry);
                    lanPortParam[i][2] = lans[i].getIPMaskString(IPEntry);
                    lanPortParam[i][3] = lans[i].getIPGateString(IPEntry);
                    lanPortParam[i][4] = lans[i].getMacHexString();
                    lanPortParam[i][5] = java.lang.Integer.toString(lans[i].getPhysicalChannelNumber());
    			}
    			catch(Exception ex){
    				ex.printStackTrace();
    			}

    			// Logical channel 255 marks the entry as the management port; all others get an
    			// empty note.
    			if(lans[i].getLogicalChannelNumber() == 255){
    				lanPortParam[i][6] = "Management port";
    			}
    			else{
    				lanPortParam[i][6] = "";
    			}

    			v.addElement (lanPortParam[i]);
    		}
    		return v;
    	}

       /**
        * Reloads WNs from the host LUN list read with channel 0xFF, ID 0 and LUN 0xFF, making one
        * DummyWWName per package from its name and host ID; a failure keeps whatever was added
        * before it.
        */
       private void initWWNLabel(){
    		WNs.clear();
    		try{
    			Vector v = realDevice.getHostLun(0xFF, 0, 0xFF);
    			Iterator i = v.iterator();
    	        while (i.hasNext())
    	        {
    	            LunPackage entry=(LunPackage) i.next();
    				DummyWWName wwn = new DummyWWName(entry.getName(), entry.getHostId());
    				WNs.add(wwn);
    			}
    		}
    		catch (Exception ex)
    		{
    			//do nothing
    		}
    	}

        /**
         * Returns a new DummyLD for the first logical drive whose ID matches, or null; the channel
         * LUN builder uses the null to fall back to getLv.
         */
        public DummyLD getLd(int id)
    	{
    		DummyLD ld = null;
    		ArrayList lds  = realDevice.dataManager.getEIObjects(12);
    		for( int i = 0; i < lds.size(); i++ )
    		{
    			LogicalDrive obj = (LogicalDrive)lds.get(i);
    			if ( obj.getId() == id )
    			{
    				ld = new DummyLD(this, realDevice, obj);
    				break;
    			}
    		}
    		return ld;
    	}

        /**
         * The same search over logical volumes in category 13, returning null when no ID matches.
         */
        public DummyLV getLv(int id)
    	{
    		DummyLV lv = null;
    		ArrayList lvs  = realDevice.dataManager.getEIObjects(13);
    		for( int i = 0; i < lvs.size(); i++ )
    		{
    			LogicalVolume obj = (LogicalVolume)lvs.get(i);
    			if ( obj.getId() == id )
    			{
    				lv = new DummyLV(this, realDevice, obj);
    				break;
    			}
    		}
    		return lv;
    	}

        /**
         * Used as the root label: the model name, the word Array, then the API address in
         * parentheses.
         */
        public String toString(){
            String name = realDevice.getModelName()+" Array ";
            name=name+"("+api.ip+")";
            return name;
        }

    }

    /**
     * Copies status, state, sizes and conditions once from a LogicalDrive. Without 347 support
     * each predicate tests those bits directly; with it, each delegates to the LogicalDrive.
     * getStatusString combines the results into a comma-terminated list.
     */
    public class DummyLD{
        boolean support347Firmware;
        long status;
        long fullStatus;
        long state;
        long status347 = 0;
        long state347 = 0;
        int raidLv;
        long ldSize;
        long ldSizeToBe;
        long stateCondition347;
        MainFrame mainFrame;
        Device device;
        LogicalDrive ld;

        public DummyLD(MainFrame mainFrame, Device device, LogicalDrive realLD){
            this.mainFrame = mainFrame;
            this.device = device;
            this.ld = realLD;
            this.support347Firmware = mainFrame.support347Firmware;
		    // status and status347 come from the same getter, as do state and state347; fullStatus
		    // is read separately and drives several tests in getStatusString.
		    this.fullStatus = realLD.getFullStatus();
		    this.status = realLD.getStatus();
		    this.state = realLD.getState();
		    this.status347 = realLD.getStatus();
		    this.state347 = realLD.getState();
		    this.ldSize = realLD.getLogicalDriveSize();
		    this.ldSizeToBe = realLD.getSizeToBeSize();
		    this.stateCondition347 = realLD.getStateConditions();
		    this.raidLv = realLD.getRaidLevel();
        }

        /**
         * Without 347 support, degraded means the low three bits of fullStatus equal 3 with state
         * bit 0 clear, e.g. fullStatus 0x03 and state 0x00.
         */
        public boolean isDrvDegraded(){
            if(!support347Firmware
               && ((fullStatus&0x07)==0x03)
               && ((state & 0x01)==0)){
                return true;
            }
			if(support347Firmware){
				return ld.isDrvDegraded();
			}
            return false;
        }

        /**
         * Offline expansion counts as expansion; without 347 support, status and state both equal
         * to 255 count as well.
         */
        public boolean isExpand(){
            if(isExpandOffline()){
                return true;
            }

            if(!support347Firmware && (status == 255) && (state == 255)) {
                return true;
            }

			if(support347Firmware){
				return ld.isExpand();
			}
            return false;
        }

        /**
         * Without 347 support, offline expansion needs status other than 2, state bit 1 set and
         * the current size still below the target: status 0, state 0x02, size 100 and target 200
         * give true.
         */
        public boolean isExpandOffline(){
			if(!support347Firmware && status!= 0x02 && // not idle
			   (state & 0x02) > 0 && // in expanding mode
			   (getSize() < getSizeToBe())) { //expand not finished
				return true;
			}
			if (support347Firmware) {
				return ld.isExpandOffline();
			}
			return false;
		}

        /**
         * Without 347 support, low status bits equal to 2 mean offline init, so online init is
         * false; otherwise state bit 1 makes it true.
         */
        public boolean isInitOnline(){
            boolean rc = false;
            if(!support347Firmware && (((status & 0x07)) == 0x02)){
                rc = false;
            }
            else if ((!support347Firmware && (state & 0x02) > 0)){
                rc = true;
            }

            if(support347Firmware){
                rc = ld.isInitOnline();
            }
            return rc;
        }

        /**
         * Without 347 support, good means status masked with 0x87 and state masked with 0x47 are
         * both zero, or status bit 7 is set, so status 0x80 reads good whatever the state.
         */
        public boolean isGood(){
            boolean rc = false;
			if(!support347Firmware && (((status & 0x87)==0x00 && (state & 0x47)==0x00) ||
			   ((status & 0x80)==0x80))){
				rc = true;
			}

            if(support347Firmware){
                rc = ld.isGood();
            }
            return rc;
        }

        public boolean isInitOffline(){
            boolean rc = false;
            if(!support347Firmware && (((status & 0x07)) == 0x02)){
                rc = true;
            }

            if(support347Firmware){
                rc = ld.isInitOffline();
            }
            return rc;
        }

        /**
         * Without 347 support, rebuilding means low status bits equal to 1, or 3 with state bit 0
         * set.
         */
        public boolean isRebuild(){
            if(!support347Firmware && ((status & 0x07) == 0x01)){
                return true;
            }
            if(!support347Firmware && ((status & 0x07) == 0x03) && ((state&0x01) == 0x01)){
                return true;
            }

            if(support347Firmware){
                return ld.isRebuild();
            }
            return false;
        }

        /**
         * Without 347 support, add-drive and migrate share one test, state bit 2 or bit 6; bit 6
         * alone also marks the paused forms below.
         */
        public boolean isAddDrive(){
            if(!support347Firmware && (((state&0x04) > 0) ||
                                       ((state&0x40) > 0))){
                return true;
            }

            if(support347Firmware){
                return ld.isAddDrive();
            }
            return false;
        }

        public boolean isMigrateDrive(){
            if(!support347Firmware && (((state&0x04) > 0) ||
                                       ((state&0x40) > 0))){
                return true;
            }

            if(support347Firmware){
                return ld.isMigrateDrive();
            }
            return false;
        }

        public boolean isAddDrivePause(){
            if(!support347Firmware && ((state&0x40) > 0)){
                return true;
            }

            if(support347Firmware){
                return ld.isAddDrivePause();
            }
            return false;
        }

        public boolean isMigrateDrivePause(){
            if(!support347Firmware && ((state&0x40) > 0)){
                return true;
            }

            if(support347Firmware){
                return ld.isMigrateDrivePause();
            }
            return false;
        }

        public long getSize(){
            return ldSize;
        }

        public long getSizeToBe(){
            return ldSizeToBe;
        }

        /**
         * Produces Slot followed by each slot number and a comma, then drops the last character:
         * slots 1, 2 and 4 give Slot 1,2,4, and with no disks the dropped character is the space,
         * giving Slot.
         */
        public String getLDMemberString() {
            StringBuffer diskSlots = new StringBuffer("Slot ");
            Disk dk = null;

            for (Iterator i = ld.getDiskList().iterator(); i.hasNext(); ) {
                dk = (Disk) i.next();
                diskSlots.append(String.valueOf(dk.getSlotNumber()));
                diskSlots.append(",");
            }
            return diskSlots.deleteCharAt(diskSlots.length() - 1).toString();
        }

        /**
         * Appends labels in a fixed order, each ending in a comma. The offline test assigns
         * instead of appending, so it discards earlier labels and keeps only later ones: without
         * 347 support, fullStatus 0x84 first adds Dead, then the text becomes just the offline
         * label.
         */
        public String getStatusString() {
            String ret = "";

            if(support347Firmware && isDrvDegraded()){
                ret += mainFrame.getProperty("LogicalDriveStatus_Degrad") + ",";
            }
			// Expansion is reported at most once: without 347 support through isExpand; with it,
			// state347 bits 2 and 3 both set mean online expansion and bit 2 alone offline. Online
			// init is checked only when none of these matched.
			if((!support347Firmware && isExpand())){
				ret += mainFrame.getProperty("LogicalDriveStatus_Expand") + ",";
            }
            else if ((support347Firmware && (state347 & 0x0C) == 0x0C)) {
				ret += mainFrame.getProperty("LogicalDriveStatus_OnLineExpand")+",";
			}
            else if ((support347Firmware && (state347 & 0x0C) == 0x04)) {
				ret += mainFrame.getProperty("LogicalDriveStatus_OffLineExpand")+",";
			}
			else if (isInitOnline()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_OnLineInit")+",";
            }

			if (isInitOffline()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_OffLineInit")+",";
            }

			if (isGood()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Good")+",";
            }

			// Without 347 support the remaining tests read the low three bits of fullStatus: 1
			// rebuild, 3 drive failure or degraded rebuild by state bit 0, 4 dead, 5 invalid, 6
			// incomplete, 7 absent; with it most tests compare the low byte of status347.
			if (!support347Firmware && ((fullStatus&0x07) == 0x01)) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Rebuild")+",";
            }
            else if(support347Firmware && isRebuild()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Rebuild")+",";
            }

			if (!support347Firmware && ((fullStatus&0x07)== 0x03) && (state&0x01)==0) {
                ret += mainFrame.getProperty("LogicalDriveStatus_DriveFail")+",";
            }
            else if (support347Firmware && (status347 & 0xFF)==0x03 && (state347&0x01)==0) {
                ret += mainFrame.getProperty("LogicalDriveStatus_DriveFail")+",";
            }

			if (!support347Firmware && ((fullStatus&0x07) == 0x04)) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Dead")+",";
            }
            else if (support347Firmware && (status347 & 0xFF)==0x04) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Dead")+",";
            }

			if (!support347Firmware && ((fullStatus&0x07) == 0x05)) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Invalid")+",";
            }
            else if (support347Firmware && (status347 & 0xFF)==0x05) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Invalid")+",";
			}

			if (!support347Firmware && ((fullStatus&0x07) == 0x06)) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Incomplete")+",";
            }
            else if (support347Firmware && (status347 & 0xFF)==0x06) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Incomplete")+",";
            }

            if(!support347Firmware && ((fullStatus&0x07) == 0x07)) {
                ret += mainFrame.getProperty("LogicalDriveStatus_DriveAbsent")+",";
            }
            else if(support347Firmware && (status347 &0xFF) == 0x07) {
                ret += mainFrame.getProperty("LogicalDriveStatus_DriveAbsent")+",";
			}

			if (!support347Firmware && (fullStatus& 0x80)==0x80) {
				ret = mainFrame.getProperty("LogicalDriveStatus_OffLine")+",";
			}
			else if (support347Firmware && (stateCondition347 & 0x02) == 0x02) {
                ret = mainFrame.getProperty("LogicalDriveStatus_OffLine")+",";
            }

            if (!support347Firmware && ((fullStatus&0x07) == 0x03) && ((state&0x01)==1)){
				ret += mainFrame.getProperty("LogicalDriveStatus_DegradRebuild")+",";
			}

            if (!support347Firmware && ((fullStatus&0x07) == 0x00) && ((state&0x01)==1)) {
				ret += mainFrame.getProperty("LogicalDriveStatus_Parity")+",";
			}
            else if (support347Firmware && (status347 & 0xFF) == 0x00 && (state347&0x01)==1) {
                ret += mainFrame.getProperty("LogicalDriveStatus_Parity")+",";
            }

            if(!support347Firmware && ((state & 0x4)==0x4)) {
				ret += mainFrame.getProperty("LogicalDriveStatus_AddDrive")+",";
			}
			else if(support347Firmware && isAddDrive() && !isAddDrivePause()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_AddDrive")+",";
			}

            if(!support347Firmware && ((state & 0x40)==0x40)) {
				ret += mainFrame.getProperty("LogicalDriveStatus_AddDrivePause")+",";
			}
			else if(support347Firmware && isAddDrivePause()) {
				ret += mainFrame.getProperty("LogicalDriveStatus_AddDrivePause")+",";
			}
            if(support347Firmware && isMigrateDrive() && !isMigrateDrivePause()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_MigrateLD")+",";
            }
            if(support347Firmware && isMigrateDrivePause()) {
                ret += mainFrame.getProperty("LogicalDriveStatus_MigrateLDPause")+",";
            }
            return ret;
        }

        /**
         * Parses element 1 of each Vector in the device's partition list for this drive's ID as a
         * long; on an exception the trace prints and the partitions read so far are returned.
         */
        public java.util.ArrayList getPartition() {
    		ArrayList partition = new ArrayList();

    		try{
    			for(Iterator j=device.getPartitionAllList(ld.getId()).iterator(); j.hasNext();) {
    				Vector vec = (Vector)j.next();
    				long size	= java.lang.Long.parseLong(vec.get(1).toString());
    				partition.add(new java.lang.Long(size));
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}

    		return partition;
    	}

    }

    /**
     * Lists the partitions of one logical volume, in the same form as DummyLD.getPartition.
     */
    public class DummyLV{
        MainFrame mainFrame;
        Device device;
        LogicalVolume realLV;

        public DummyLV(MainFrame mainFrame, Device device, LogicalVolume realLV){
            this.mainFrame = mainFrame;
            this.device = device;
            this.realLV = realLV;
        }

        public java.util.ArrayList getPartition()
    	{
    		ArrayList partition = new ArrayList();

    		try{
    			for(Iterator j=device.getPartitionAllList(realLV.getId()).iterator(); j.hasNext();) {
    				Vector vec = (Vector)j.next();
    				long size	= java.lang.Long.parseLong(vec.get(1).toString());
    				partition.add(new java.lang.Long(size));
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}

    		return partition;
    	}
    }

    /**
     * Decodes one Channel's type and mode into display text; the type is read once at
     * construction, the mode on each call.
     */
    public class DummyChannel{
        MainFrame mainFrame;
        Device device;
        Channel realChannel;
        int channelType;

        public static final int TYPE_SCSI = 0;
        public static final int TYPE_FIBRE = 2;
        public static final int TYPE_PATA = 3;
        public static final int TYPE_SATA = 4;
        public static final int TYPE_SAS = 5;
        public static final int TYPE_LAN_PORT = 0x11;
        public static final int TYPE_iSCSI = 0x20;

        public static final int TERMINATION_NONE = -1;
        public static final int TERMINATION_DISABLE = 0;
        public static final int TERMINATION_ENABLE = 1;

        /** Parity Check */
        public static final int PARITY_CHECK_DISABLE = 0;
        public static final int PARITY_CHECK_ENABLE = 1;


        public DummyChannel(MainFrame mainFrame, Device device, Channel realChannel){
            this.mainFrame = mainFrame;
            this.device = device;
            this.realChannel = realChannel;
            this.channelType = realChannel.getChannelType();
        }

        public String getChannelTypeString(){
            String ret = "";

            if (channelType == TYPE_SCSI)
                ret = "SCSI";
            else if (channelType == TYPE_FIBRE)
                ret = "Fibre";
            else if (channelType == TYPE_LAN_PORT){
                if((realChannel.getChannelMode() & 0x201) == Channel.HOST){
                    ret = "iSCSI";
                }
                else{
                    ret = "LAN";
                }
            }
            else if (channelType == TYPE_PATA)
                ret = "PATA";
            else if (channelType == TYPE_SATA)
                ret = "SATA";
            else if (channelType == TYPE_SAS)
                ret = "SAS";

            return ret;
        }

        /**
         * Returns bit 1 of the mode, which the channel builder compares with TERMINATION_DISABLE.
         */
        public int getTermination(){
            return (realChannel.getChannelMode() & 0x02)>>1;
        }

        /**
         * Returns bit 2 of the mode, compared with PARITY_CHECK_DISABLE by the channel builder.
         */
        public int getParity(){
            return (realChannel.getChannelMode() & 0x04)>>2;
        }

        public String getSyncTransferClockString(){
            return getSyncTransferClockString(realChannel.getCurrentXferClock(), true);
        }

        /**
         * For the current value a period of 0 gives an empty string, otherwise Auto. Unlisted
         * periods use integer division per family: 32000 divided by the period for Fibre, SATA and
         * SAS, so 20 gives 1600 MHz; 3200 for PATA, so 40 gives 80 MHz; and 250 in the final
         * branch, so 5 gives 50 MHz.
         */
        public String getSyncTransferClockString(int syncTxPeriod, boolean isCurrent) {
            String ret = "";

            if (channelType == TYPE_FIBRE || channelType == TYPE_SATA  || channelType == TYPE_SAS){
                if (syncTxPeriod == 0)
                    if (isCurrent)
                        ret = "";
                    else
                        ret = "Auto";
                else if (syncTxPeriod == 96)
                    ret = "330 MHz";
                else if (syncTxPeriod == 72)
                    ret = "440 MHz";
                else if (syncTxPeriod == 48)
                    ret = "660 MHz";
                else if (syncTxPeriod == 32)
                    ret = "1 GHz";
                else if (syncTxPeriod == 24)
                    ret = "1.33 GHz";
                else if (syncTxPeriod == 21)
                    ret = "1.5 GHz";
                else if (syncTxPeriod == 16)
                    ret = "2 GHz";
                else if (syncTxPeriod == 10)
                    ret = "3.0 GHz";
                else if (syncTxPeriod == 8)
                    ret = "4 GHz";
                else
                    ret = (32000/syncTxPeriod) + " MHz";
            }
            else if (channelType == TYPE_PATA){
                if (syncTxPeriod == 0)	{
                    if (isCurrent)
                        ret = "";
                    else
                        ret = "Auto";
                }
                else if (syncTxPeriod==96)
                    ret ="33 MHz";
                else if (syncTxPeriod==72)
                    ret = "44 MHz";
                else if (syncTxPeriod== 48)
                    ret = "66 MHz";
                else if (syncTxPeriod==32)
                    ret = "100 MHz";
                else if (syncTxPeriod==24)
                    ret = "133 MHz";
                else if (syncTxPeriod==21)
                    ret = "150 MHz";
                else {
                    ret = (3200/syncTxPeriod) + " MHz";
                }
            }
            else if (channelType == TYPE_LAN_PORT && ((realChannel.getChannelMode() & 0x201) == Channel.HOST)){ // iSCSI LAN
                if (syncTxPeriod == 0x00) {
                	ret = "Link not detected";
                }
                else if(syncTxPeriod == 0x01){
                	ret = "Link detected - currently negotiating";
                }
                else if (syncTxPeriod == 0x02){
                	ret = "Negotiated to 10Mb/sec, Half Duplex";
                }
                else if (syncTxPeriod == 0x03){
                	ret = "Negotiated to 100Mb/sec, Half Duplex";
                }
                else if (syncTxPeriod == 0x04){
                	ret = "Negotiated to 1Gb/sec, Half Duplex";
                }
                else if (syncTxPeriod == 0x08){
                	ret = "Negotiated to 10Mb/sec, Full Duplex";
                }
                else if (syncTxPeriod == 0x09) {
                	ret = "Negotiated to 100Mb/sec, Full Duplex";
                }
                else if (syncTxPeriod == 0x0A) {
                	ret = "Negotiated to 1Gb/sec, Full Duplex";
                }
                else if (syncTxPeriod == 0xFF) {
                	ret = "Link detected but negotiation failed";
                }

            }
            else{
                // Every remaining type, including a LAN port outside host mode and type 0x20, uses
                // this table, where 0 reads Async.
                if ((syncTxPeriod) == 0) {  //Async
                    ret = "Async";
                }
                else if ((syncTxPeriod)== 100)
                    ret ="2.5 MHz";
                else if ((syncTxPeriod)==87)
                    ret = "2.8 MHz";
                else if ((syncTxPeriod)==75)
                    ret = "3.3 MHz";
                else if ((syncTxPeriod)==62)
                    ret = "4.0 MHz";
                else if ((syncTxPeriod)==50)
                    ret = "5.0 MHz";
                else if ((syncTxPeriod)==43)
                    ret = "5.8 MHz";
                else if ((syncTxPeriod)==37)
                    ret = "6.7 MHz";
                else if ((syncTxPeriod)==31)
                    ret = "8.0 MHz";
                else if ((syncTxPeriod)==25)
                    ret = "10.0 MHz";
                else if ((syncTxPeriod)==18)
                    ret = "13.8 MHz";
                else if ((syncTxPeriod)==15)
                    ret = "16.6 MHz";
                else if ((syncTxPeriod)==12)
                    ret = "20 MHz";
                else if ((syncTxPeriod)==11)
                    ret = "33 MHz";
                else if ((syncTxPeriod)==10)
                    ret = "40 MHz";
                else if ((syncTxPeriod)==9)
                    ret = "80 MHz";
                else if ((syncTxPeriod)==8)
                    ret = "160 MHz";
                else if ((syncTxPeriod)==7)
                    ret = "320 MHz";
                else {
                    ret = ((250/(syncTxPeriod))) + " MHz";
                }
            }

            return ret;
        }

        public String getTransferWidthString(){
            return getTransferWidthString(realChannel.getCurrentXferWidth());
        }

        /**
         * SCSI shows Narrow for width 0 and Wide otherwise. The other named types show their name
         * only when the current clock string is non-empty, so a current period of 0 on Fibre,
         * PATA, SATA or SAS gives an empty width.
         */
        public String getTransferWidthString(int width){
            String ret = "";

            if (channelType == TYPE_SCSI && (width==0))
                ret = "Narrow";
            else if (channelType == TYPE_SCSI)
                ret ="Wide";
            else if (channelType == TYPE_FIBRE){
                if (getSyncTransferClockString().equals(""))
                    ret = "";
                else
                    ret = "Serial";
            }
            else if (channelType == TYPE_LAN_PORT){
                ret = "Network I/O";
            }
            else if (channelType == TYPE_PATA) {
                if (getSyncTransferClockString().equals(""))
                    ret = "";
                else
                    ret = "PATA";
            }
            else if (channelType == TYPE_SATA) {
                if (getSyncTransferClockString().equals(""))
                    ret = "";
                else
                    ret = "SATA";
            }
            else if (channelType == TYPE_SAS) {
                if (getSyncTransferClockString().equals(""))
                    ret = "";
                else
                    ret = "SAS";
            }
            else if (channelType == TYPE_iSCSI){
                if (getSyncTransferClockString().equals(""))
                    ret = "";
                else
                    ret = "iSCSI";
            }
			return ret;
        }

        /**
         * Bit 6 of the type marks a fixed RCC channel and the low six bits give the type. Fixed
         * RCC channels allow ID changes when mode bit 0 is clear; FIBER, SCSI or host network
         * channels allow it unless both bits of 0x201 are set, value 513; SAS host channels allow
         * it in every case.
         */
        public boolean canChangeId(){
            int fixRcc = (realChannel.getChannelType() & 0x40) > 0 ? 1: 0;
            int chlType = realChannel.getChannelType() & 0x3F;
            int chlMode = realChannel.getChannelMode() & 0x201;
            boolean ret = false;
            if(fixRcc > 0 && ((chlMode & 1) == 0)){ //DRIVERCC
                    ret = true;
            }
            if(fixRcc == 0 && ((chlType == Channel.FIBER || chlType == Channel.SCSI)
                               || (chlType == Channel.Network && chlMode == Channel.HOST) )){
                if(chlMode != 513){
                    ret = true;
                }
            }
            if(chlType == Channel.SAS && chlMode == Channel.HOST){
                ret = true;
            }
            return ret;
        }
    }

    //-------------------class channelComparator-------------------------------------
    public class ChannelComparator implements Comparator
    {
        String physical="";

        public ChannelComparator() {
        }

        public ChannelComparator(String p) {
            physical = p;
        }

        /**
         * Subtracts physical channel numbers for an ascending order; both branches compute the
         * same result.
         */
        public int compare(Object o1, Object o2){
            if (physical.equals("")) {
                return (((Channel) o1).getPhysicalChannelNumber() -
                ((Channel) o2).getPhysicalChannelNumber());
            }
            else {
                return (((Channel) o1).getPhysicalChannelNumber() -
                    ((Channel) o2).getPhysicalChannelNumber());
            }
        }

        public boolean equals(Object obj){
            throw new UnsupportedOperationException("Method equals() not yet implemented.");
        }
    }

    /**
     * Pairs a WWN name with its host ID; toString puts the host ID first, e.g. 3, followed by the
     * name.
     */
    public class DummyWWName{
        public String wwname;
        public String hostid;

        public DummyWWName(String wwname, String hostid){
            this.wwname = wwname;
            this.hostid = hostid;
        }

        public String toString(){
            return hostid+", "+wwname;
        }
    }

}
