package com.lib.xmlobject;

import jalterix.CfgDatTree.CfgInfoObject;
import jalterix.Device;
import jalterix.message.SetPageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import veltevan.DummyChannel;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.channel.ChannelComparator;

import tool.UnicodeProperties;

/**
 * The configuration list of a device: one tree of CfgInfoObject nodes
 * (system information, controller, drives, logical drives and volumes,
 * channels with their host LUN map, WWN names and parameters), built from
 * the device model of the window; it can be written as text or XML.
 */
public class InfoTreeNodeList {
  MainFrame parent;
  Properties sets;
  DefaultMutableTreeNode rootNode;
  SWType swType;
  CfgInfoObject cfgObj;

  DefaultMutableTreeNode sysInfoNode;
  DefaultMutableTreeNode ctlrSettingNode;
  DefaultMutableTreeNode phyDrvInforNode;
  DefaultMutableTreeNode ldSettingNode;
  DefaultMutableTreeNode lvSettingNode;
  DefaultMutableTreeNode chSettingNode;
  DefaultMutableTreeNode lunSettingNode;
  DefaultMutableTreeNode wwnAliasSettingNode;
  DefaultMutableTreeNode hostSideParamNode;
  DefaultMutableTreeNode cacheParamNode;
  DefaultMutableTreeNode communicationSettingNode;

  public InfoTreeNodeList(Device device, DefaultMutableTreeNode rootNode, Properties sets,
                          UnicodeProperties property, UnicodeProperties fwDef, InfoTreeNodeList.SWType swType) {
    // without a device window there is no model to build the tree from: the list writes what the root holds
    this.rootNode = rootNode;
    this.sets = sets;
    this.swType = swType;
  }

  public InfoTreeNodeList(MainFrame parent, DefaultMutableTreeNode rootNode, InfoTreeNodeList.SWType swType) {
    this.parent = parent;
    this.rootNode = rootNode;
    this.swType = swType;
  }

  DefaultMutableTreeNode addNode(DefaultMutableTreeNode node, String description, String value, String tag) {
    cfgObj = new CfgInfoObject(null, description, value == null ? "" : value, tag);
    DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
    node.add(child);
    return child;
  }

  DefaultMutableTreeNode addNode(String description, String tag) {
    cfgObj = new CfgInfoObject(null, parent.getProperty(description), tag);
    DefaultMutableTreeNode child = new DefaultMutableTreeNode(cfgObj);
    rootNode.add(child);
    return child;
  }

  String onOff(boolean on) {
    return on ? parent.getProperty("Enabled") : parent.getProperty("Disabled");
  }

  /** The notices' thread rebuilds the list while the event thread may be saving it */
  public synchronized void initTreeData() {
    rootNode.removeAllChildren();
    DummyDevice device = parent.getCurrentDevice();
    sysInfoNode = addNode("SystemInformation", "XML_TAG_System_Information");
    ctlrSettingNode = addNode("ControllerSetting", "XML_TAG_Controller_Setting");
    phyDrvInforNode = addNode("PhyDrvInformation", "XML_TAG_PhysicalDrive_Setting");
    ldSettingNode = addNode("LogicalDriveSetting", "XML_TAG_LogicalDrive_Setting");
    lvSettingNode = addNode("LogicalVolumeSetting", "XML_TAG_LogicalVolume_Setting");
    chSettingNode = addNode("ChannelSetting", "XML_TAG_Channel_Setting");
    lunSettingNode = addNode("hostLunMapLunList", "XML_TAG_Host_Lun_Setting");
    wwnAliasSettingNode = null;
    if (device.showFilterPanel()) {
      wwnAliasSettingNode = addNode("hostLunMapWWN", "XML_TAG_WWN_Setting");
    }
    hostSideParamNode = addNode("HostSidePara", "XML_TAG_HostSide_Setting");
    cacheParamNode = addNode("CtlrParaPaneCache", "XML_TAG_CacheParam_Setting");
    communicationSettingNode = addNode("cfgParaPaneCommunicate", "XML_TAG_Communication_Setting");

    setSysInfoTreeNodeData(device);
    setPhysicalDriveTreeNodeData(device);
    setLogicalDriveTreeNodeData(device);
    setLogicalVolumeTreeNodeData(device);
    setChannelTreeNodeDataWithHostLunMap(device);
    if (wwnAliasSettingNode != null) {
      setWWNnameTreeNodeData(device);
    }
    setParameterNodeData(device);
  }

  void setSysInfoTreeNodeData(DummyDevice device) {
    addNode(sysInfoNode, parent.getProperty("ControllerSetting_CpuType") + ":",
            device.ctlrParameter.controllerParam.getCputype(), "XML_TAG_Controller_CpuType");
    addNode(sysInfoNode, parent.getProperty("ControllerSetting_CacheSize") + ":",
            device.ctlrParameter.controllerParam.getCacheSize(), "XML_TAG_Controller_CacheSize");
    addNode(sysInfoNode, parent.getProperty("ControllerSetting_FwVersion") + ":",
            device.ctlrParameter.controllerParam.getFwVersion(), "XML_TAG_Controller_FwVersion");
    addNode(sysInfoNode, parent.getProperty("ControllerSetting_BrVersion") + ":",
            device.ctlrParameter.controllerParam.getBrVersion(), "XML_TAG_Controller_BrVersion");
    addNode(sysInfoNode, parent.getProperty("ControllerSetting_SerialNo") + ":",
            device.ctlrParameter.controllerParam.getSerialNumber(), "XML_TAG_Controller_SerialNo");

    String name = device.ctlrParameter.controllerParam.getControllerName();
    addNode(ctlrSettingNode, parent.getProperty("CtlrParaPaneCtlrName") + ":",
            name == null || name.equals("") ? parent.getProperty("N/A") : name, "XML_TAG_Controller_Name");
    addNode(ctlrSettingNode, parent.getProperty("CtlrParaPaneCtlrModel") + ":",
            device.getModelName(), "XML_TAG_Model_Name");
  }

  void setPhysicalDriveTreeNodeData(DummyDevice device) {
    ArrayList drvs = new ArrayList(device.drives.values());
    Collections.sort(drvs, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ( (DummyDrive) o1).slot - ( (DummyDrive) o2).slot;
      }
    });
    for (int i = 0; i < drvs.size(); i++) {
      DummyDrive drv = (DummyDrive) drvs.get(i);
      if (drv.status <= DummyDrive.STATUS_EMPTY) {
        continue;
      }
      DefaultMutableTreeNode node = addNode(phyDrvInforNode, "", parent.getProperty("DriveInfor_Slot") + " " + drv.slot,
                                            "XML_TAG_PhysicalDrive");
      if (drv.physicakChlNum >= 0) {
        addNode(node, parent.getProperty("DriveInfor_Chl") + " ", Integer.toString(drv.physicakChlNum),
                "XML_TAG_DrivePhysicalChannelNum");
        addNode(node, parent.getProperty("DriveInfor_ID") + " ", Integer.toString(drv.scsiID),
                "XML_TAG_DrivePhysicalSCSIID");
      }
      addNode(node, parent.getProperty("DriveInfor_Size") + " ", Long.toString(drv.size), "XML_TAG_DrivePhysicalSize");
      addNode(node, parent.getProperty("DriveInfor_Status") + " ", drv.getStatusString(), "XML_TAG_DrivePhysicalStatus");
      addNode(node, parent.getProperty("DriveInfor_Speed") + " ", drv.speed, "XML_TAG_DrivePhysicalSpeed");
      if (drv.logicalDriveID != 0) {
        addNode(node, parent.getProperty("DriveInfor_LD") + " ", drv.getLdIdString(), "XML_TAG_DrivePhysicalLD");
      }
      addNode(node, parent.getProperty("DriveVendorProductId") + ":", drv.getVendor().trim(),
              "XML_TAG_DrivePhysicalVendorProductID");
    }
  }

  void addPartitionNodes(DefaultMutableTreeNode node, ArrayList partList) {
    DefaultMutableTreeNode child = addNode(node, parent.getProperty("partitionPanelLabel"), "", "XML_TAG_Partition_Setting");
    long offset = 0;
    for (int j = 0; j < partList.size(); j++) {
      long size = Long.parseLong(partList.get(j).toString());
      addNode(child, parent.getProperty("partitionPanelPartIndex") + ":", Integer.toString(j), "XML_TAG_Partition_Index");
      addNode(child, parent.getProperty("partitionPanelPartOffsetMB") + ":", Long.toString(offset), "XML_TAG_Partition_Offset");
      addNode(child, parent.getProperty("partitionPanelPartSizeMB") + ":", Long.toString(size), "XML_TAG_Partition_Size");
      offset += size;
    }
  }

  void setLogicalDriveTreeNodeData(DummyDevice device) {
    ArrayList lds = new ArrayList(device.LDs.values());
    Collections.sort(lds, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ( (DummyLD) o1).getIndex() - ( (DummyLD) o2).getIndex();
      }
    });
    for (int i = 0; i < lds.size(); i++) {
      DummyLD ld = (DummyLD) lds.get(i);
      DefaultMutableTreeNode node = addNode(ldSettingNode, parent.getProperty("LogicalDrive"), ld.getIdString(),
                                            "XML_TAG_LogicalDrive");
      addNode(node, parent.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel") + ":", ld.getRaidLvString(),
              "XML_TAG_LogicalDrive_RaidLevel");
      addNode(node, parent.getProperty("SizeWithUnitLabel_MB") + ":", Long.toString(ld.getSize()), "XML_TAG_LogicalDrive_Size");
      addNode(node, parent.getProperty("SizeWithStripeLabel_KB") + ":", Integer.toString(ld.getStripeSize()),
              "XML_TAG_LogicalDrive_StripeSize");
      if (device.isRedundantEnabled()) {
        addNode(node, parent.getProperty("ControllerAssignment_Label") + ":", parent.getCtlrAssignItem(ld.getAssign(), true),
                "XML_TAG_LogicalVolume_Assignment");
      }
      addNode(node, parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Status") + ":", ld.getStatusString(),
              "XML_TAG_LogicalDrive_Status");
      String members = "";
      for (int j = 0; j < ld.drives.size(); j++) {
        members += (j > 0 ? "," : "Slot ") + ( (DummyDrive) ld.drives.get(j)).slot;
      }
      addNode(node, parent.getProperty("Label_Member") + ":", members, "XML_TAG_LogicalDrive_Member");
      addPartitionNodes(node, ld.getPartition());
    }
  }

  void setLogicalVolumeTreeNodeData(DummyDevice device) {
    ArrayList lvs = new ArrayList(device.LVs.values());
    Collections.sort(lvs, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ( (DummyLV) o1).getIndex() - ( (DummyLV) o2).getIndex();
      }
    });
    for (int i = 0; i < lvs.size(); i++) {
      DummyLV lv = (DummyLV) lvs.get(i);
      DefaultMutableTreeNode node = addNode(lvSettingNode, parent.getProperty("LogicalVolume"), lv.getIdString(),
                                            "XML_TAG_LogicalVolume");
      addNode(node, parent.getProperty("SizeWithUnitLabel_MB") + ":", Long.toString(lv.getSize()), "XML_TAG_LogicalVolume_Size");
      String members = "";
      for (int j = 0; j < lv.LDs.size(); j++) {
        members += (j > 0 ? "," : "LD ") + ( (DummyLD) lv.LDs.get(j)).getIdString();
      }
      addNode(node, parent.getProperty("Label_Member") + ":", members, "XML_TAG_LogicalVolume_Member");
      if (device.isRedundantEnabled()) {
        addNode(node, parent.getProperty("ControllerAssignment_Label") + ":", parent.getCtlrAssignItem(lv.getAssign(), true),
                "XML_TAG_LogicalVolume_Assignment");
      }
      addPartitionNodes(node, lv.getPartition());
    }
  }

  String idList(int[] ids) {
    String rc = "";
    for (int i = 0; i < ids.length; i++) {
      rc += (i > 0 ? ", " : "") + ids[i];
    }
    return rc.equals("") ? parent.getProperty("N/A") : rc;
  }

  void setChannelTreeNodeDataWithHostLunMap(DummyDevice device) {
    ArrayList chls = new ArrayList();
    for (int i = 0; i < device.lstmodChannelList.size(); i++) {
      chls.add(device.lstmodChannelList.get(i));
    }
    Collections.sort(chls, new ChannelComparator("Physical"));
    for (int i = 0; i < chls.size(); i++) {
      DummyChannel chl = (DummyChannel) chls.get(i);
      DefaultMutableTreeNode node = addNode(chSettingNode, parent.getProperty("hostChannelListChannelLabel"),
                                            Integer.toString(chl.getChannelPhysicalNum()), "XML_TAG_Channel_PhyNumber");
      DefaultMutableTreeNode child = addNode(node, parent.getProperty("hostLunMapTableHeader_ChannelID"), "", "XML_TAG_Channel_ID");
      if (device.isRedundantEnabled()) {
        addNode(child, parent.getProperty("hostChannelListPanelPidLabel") + ":", idList(chl.getPID()), "XML_TAG_Channel_PID");
        addNode(child, parent.getProperty("hostChannelListPanelSidLabel") + ":", idList(chl.getSID()), "XML_TAG_Channel_SID");
      }
      else {
        addNode(child, parent.getProperty("hostChannelListIdLabel") + ":", idList(chl.getPID()), "XML_TAG_Channel_PID");
      }
      addNode(node, parent.getProperty("hostChannelListChannelTypeLabel") + ":", chl.getChannelTypeString(), "XML_TAG_Channel_Type");
      addNode(node, parent.getProperty("hostChannelListChannelModeLabel") + ":", chl.getChannelModeString(), "XML_TAG_Channel_Mode");
      if (chl.getChannelType() == DummyChannel.TYPE_SCSI) {
        addNode(node, parent.getProperty("hostChannelListPanelTerminationLabel") + ":",
                onOff(chl.getTermination() != DummyChannel.TERMINATION_DISABLE), "XML_TAG_Channel_Termination");
        addNode(node, parent.getProperty("hostChannelListChannelParityCheckLabel") + ":",
                onOff(chl.getParity() != DummyChannel.PARITY_CHECK_DISABLE), "XML_TAG_Channel_Parity");
      }
      addNode(node, parent.getProperty(chl.getChannelType() == DummyChannel.TYPE_SCSI ?
                                       "hostChannelListPanelCurTxClockLabel_scsi" :
                                       "hostChannelListPanelCurTxClockLabel_fibre") + ":",
              chl.getSyncTransferClockString(), "XML_TAG_Channel_TxClock");
      if (!device.hasIscsiChl()) {
        addNode(node, parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ":", chl.getTransferWidthString(),
                "XML_TAG_Channel_TxWidth");
      }
      if ((chl.getChannelMode() & DummyChannel.MODE_RCC) == DummyChannel.MODE_HOST) {
        setHostLunTreeNodeData(device, chl);
      }
    }
  }

  void setHostLunTreeNodeData(DummyDevice device, DummyChannel chl) {
    ArrayList ids = new ArrayList(chl.pscsiid.values());
    ids.addAll(chl.sscsiid.values());
    if (ids.size() == 0) {
      return;
    }
    DefaultMutableTreeNode node = addNode(lunSettingNode, parent.getProperty("hostChannelListChannelLabel"),
                                          Integer.toString(chl.getChannelPhysicalNum()), "XML_TAG_Host_Lun_Channel");
    for (int j = 0; j < ids.size(); j++) {
      DummySCSIID scsi = (DummySCSIID) ids.get(j);
      DefaultMutableTreeNode child = addNode(node, parent.getProperty("hostChannelListScsiID"),
                                             Integer.toString(scsi.scsiid), "XML_TAG_Host_Lun_SCSI_ID");
      for (int k = DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++) {
        DummyLun lun = scsi.dummylun[k];
        if (lun.mapped && !lun.extended) {
          DefaultMutableTreeNode lunNode = addNode(child, parent.getProperty("hostLunMapLunNo") + ":",
                                                   Integer.toString(lun.lunno), "XML_TAG_Host_Lun_Number");
          addLunTarget(device, lunNode, lun.logicalDriveID + lun.logicalVolumeID, lun.partitionno);
        }
        else if (lun.Filters.size() > 0) {
          DefaultMutableTreeNode lunNode = addNode(child, parent.getProperty("hostLunMapLunNo") + ":",
                                                   Integer.toString(lun.lunno), "XML_TAG_Host_Lun_Number");
          DefaultMutableTreeNode entry = addNode(lunNode, parent.getProperty("hostLunMapFilterEntry"), "",
                                                 "XML_TAG_Host_Lun_Filter_Entry");
          for (int f = 0; f < lun.Filters.size(); f++) {
            DummyFilter filter = (DummyFilter) lun.Filters.get(f);
            DefaultMutableTreeNode fNode = addNode(entry, parent.getProperty("hostLunMapFilter"), Integer.toString(f),
                                                   "XML_TAG_Host_Lun_Filter");
            addLunTarget(device, fNode, filter.logicalDriveId + filter.logicalVolumeId, filter.partitionNo);
            if (!lun.isReadOnlyMode()) {
              addNode(fNode, parent.getProperty("hostLunMapFilterHostID") + ":", filter.hostid,
                      "XML_TAG_Host_Lun_Filter_Host_ID");
              addNode(fNode, parent.getProperty("hostLunMapFilterIdMask") + ":", filter.hostidmask,
                      "XML_TAG_Host_Lun_Filter_ID_Mask");
              addNode(fNode, parent.getProperty("hostLunMapFilterType") + ":",
                      parent.getProperty(filter.filtertype == 0 ? "hostLunMapFrameFilterType_Include" :
                                         "hostLunMapFrameFilterType_Exclude"), "XML_TAG_Host_Lun_Filter_Type");
              addNode(fNode, parent.getProperty("hostLunMapFilterAccessMode") + ":",
                      parent.getProperty(filter.accessmode == 0 ? "hostLunMapFrameAccessMode_ReadWrite" :
                                         "hostLunMapFrameAccessMode_ReadOnly"), "XML_TAG_Host_Lun_Filter_Access_Mode");
              addNode(fNode, parent.getProperty("hostLunMapFilterGroupName") + ":", filter.groupname,
                      "XML_TAG_Host_Lun_Filter_Name");
            }
          }
        }
      }
    }
  }

  void addLunTarget(DummyDevice device, DefaultMutableTreeNode node, int id, int partNo) {
    addNode(node, parent.getProperty("hostLunMapLdLvID") + ":", Integer.toHexString(id).toUpperCase(), "XML_TAG_Host_Lun_LdLvID");
    addNode(node, parent.getProperty("hostLunMapPartitionIndex") + ":", Integer.toString(partNo),
            "XML_TAG_Host_Lun_Partition_Index");
    ArrayList partList = null;
    if (device.getLd(id) != null) {
      partList = device.getLd(id).getPartition();
    }
    else if (device.getLv(id) != null) {
      partList = device.getLv(id).getPartition();
    }
    if (partList != null && partNo >= 0 && partNo < partList.size()) {
      addNode(node, parent.getProperty("hostLunMapPartitionSize") + ":", partList.get(partNo).toString(),
              "XML_TAG_Host_Lun_Partition_Size");
    }
  }

  void setWWNnameTreeNodeData(DummyDevice device) {
    for (int i = 0; i < device.WNs.size(); i++) {
      DummyWWName wwn = (DummyWWName) device.WNs.get(i);
      DefaultMutableTreeNode node = addNode(wwnAliasSettingNode, parent.getProperty("hostLunMapWWNalias"), "", "XML_TAG_WWN_Alias");
      addNode(node, parent.getProperty("hostLunMapWWNname") + ":", wwn.wwname, "XML_TAG_WWN_Name");
      addNode(node, parent.getProperty("hostLunMapWWNhostID") + ":", wwn.hostid, "XML_TAG_WWN_Host_ID");
    }
  }

  void setParameterNodeData(DummyDevice device) {
    // host side: [0] queued I/O count index, [1] LUNs per ID, [2] fibre connection option,
    // [3] CHAP, [4] jumbo frame, [5] peripheral device type, [6] qualifier, [7] removable media,
    // [8] LUN applicability
    Vector v = device.ctlrParameter.getHostSideParameter();
    int queue = Integer.parseInt(v.get(0).toString());
    addNode(hostSideParamNode, parent.getProperty("HostSideMaxQueueIo") + ":",
            queue == 0 ? parent.getProperty("HostSideMaxQueueIoAuto") : Integer.toString(1 << (queue - 1)),
            "XML_TAG_HostSide_MaxIoCount");
    addNode(hostSideParamNode, parent.getProperty("HostSideLunOfScsi") + ":", v.get(1).toString(), "XML_TAG_HostSide_LunsPerID");
    if (device.hasFibreHostChl()) {
      String[] fibreOpt = {"HostSideFibreOptLoop", "HostSideFibreOptPoint", "HostSideFibreOptAuto"};
      int opt = Integer.parseInt(v.get(2).toString());
      addNode(hostSideParamNode, parent.getProperty("HostSideFibreOpt") + ":",
              opt >= 0 && opt < fibreOpt.length ? parent.getProperty(fibreOpt[opt]) : v.get(2).toString(),
              "XML_TAG_HostSide_FibreConnectOption");
    }
    if (device.hasIscsiChl()) {
      addNode(hostSideParamNode, parent.getProperty("HostSideLoginAuthWithChap") + ":", onOff(v.get(3).toString().equals("1")),
              "XML_TAG_HostSide_LoginAuth");
      addNode(hostSideParamNode, parent.getProperty("HostSideJumboFrame") + ":", onOff(v.get(4).toString().equals("1")),
              "XML_TAG_HostSide_JumboFrames");
    }
    addNode(hostSideParamNode, parent.getProperty("HostSidePeripheralQualifier") + ":",
            parent.getProperty(v.get(6).toString().equals("0") ? "HostSidePeripheralQualifierConnect" :
                               "HostSidePeripheralQualifierDisconnect"), "XML_TAG_HostSide_PeripheralDevQualifier");
    addNode(hostSideParamNode, parent.getProperty("HostSidePeripheralDevSupportMedia") + ":",
            parent.getProperty(v.get(7).toString().equals("0") ? "HostSidePeripheralDevSupportMediaDis" :
                               "HostSidePeripheralDevSupportMediaEn"), "XML_TAG_HostSide_DevSupportRemovableMedia");
    addNode(hostSideParamNode, parent.getProperty("HostSideLUNApplicability") + ":",
            parent.getProperty(v.get(8).toString().equals("0") ? "HostSideLUNApplicabilityAll" :
                               "HostSideLUNApplicabilityLun0"), "XML_TAG_HostSide_LunApplicability");

    addNode(cacheParamNode, parent.getProperty("CtlrParaPaneCacheWb") + ":",
            onOff(device.ctlrParameter.controllerParam.getWriteBackStatus() == 1), "XML_TAG_CacheParam_WritePolicy");

    v = device.ctlrParameter.getRs232Parameter();
    for (int i = 0; i < v.size(); i++) {
      int[] rs232 = (int[]) v.get(i);
      DefaultMutableTreeNode node = addNode(communicationSettingNode, parent.getProperty("COM"), Integer.toString(i + 1),
                                            "XML_TAG_Communication_Rs232");
      addNode(node, parent.getProperty("cfgParaPaneBaudRate") + ":", Integer.toString( (int) (300 * Math.pow(2, rs232[1]))),
              "XML_TAG_Communication_Rs232_Baudrate");
      addNode(node, parent.getProperty("cfgParaPaneTermEmu") + ":", onOff(rs232[0] != 0), "XML_TAG_Communication_Rs232_Emulation");
    }
    v = device.ctlrParameter.getNetworkParameter();
    String[] ipModes = {"Static", "DHCP", "BOOTP", "RARP"};
    for (int i = 0; i < v.size(); i++) {
      String[] lan = (String[]) v.get(i);
      DefaultMutableTreeNode node = addNode(communicationSettingNode, parent.getProperty("LAN") + ":", Integer.toString(i),
                                            "XML_TAG_Communication_Lan");
      addNode(node, parent.getProperty("cfgParaPaneMacAddr") + ":", lan[1], "XML_TAG_Communication_Lan_MacAddr");
      int mode = Integer.parseInt(lan[0]);
      addNode(node, parent.getProperty("cfgParaPaneIpMode") + ":",
              mode >= 0 && mode < ipModes.length ? parent.getProperty(ipModes[mode]) : parent.getProperty("None"),
              "XML_TAG_Communication_Lan_Mode");
      if (mode == 0) {
        addNode(node, parent.getProperty("cfgParaPaneIpAddr") + ":", lan[11], "XML_TAG_Communication_Lan_IpAddr");
        addNode(node, parent.getProperty("cfgParaPaneIpSubMask") + ":", lan[12], "XML_TAG_Communication_Lan_SubMask");
        addNode(node, parent.getProperty("cfgParaPaneIpGeteway") + ":", lan[13], "XML_TAG_Communication_Lan_Gateway");
      }
    }
  }

  String getSets(String key) {
    return parent != null ? parent.getSets(key) : sets.getProperty(key, "not-defined");
  }

  public synchronized byte[] outputAsByteArray_Text() {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintWriter out = new PrintWriter(buf);
    outputAsByteArray(rootNode, 0 /*Text*/, 0, out);
    out.flush();
    return buf.toByteArray();
  }

  /**
   * @param type "rootNode" the whole list, "HostLunSetting" the host LUN map in the root's element
   */
  public synchronized byte[] outputAsByteArray_XML(String type) {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintWriter out = new PrintWriter(buf);
    if (type.equals("HostLunSetting")) {
      CfgInfoObject info = (CfgInfoObject) rootNode.getUserObject();
      out.write("<" + getSets(info.XmlTagKey) + attrib(info) + ">\n");
      outputAsByteArray(lunSettingNode, 1 /*XML*/, 1, out);
      out.write("</" + getSets(info.XmlTagKey) + ">\n\n");
    }
    else {
      outputAsByteArray(rootNode, 1 /*XML*/, 0, out);
    }
    out.flush();
    return buf.toByteArray();
  }

  String attrib(CfgInfoObject info) {
    return info.getValueString().equals("") ? "" : " attrib=\"" + xml(info.getValueString()).replaceAll("\"", "&quot;") + "\"";
  }

  /** CfgInfoObject has turned < and > into &lt; and &gt; already */
  static String xml(String value) {
    return value.replaceAll("&(?!lt;|gt;)", "&amp;");
  }

  void outputAsByteArray(DefaultMutableTreeNode node, int type /*Text,XML*/, int depth, PrintWriter out) {
    if (node == null) {
      return;
    }
    CfgInfoObject info = (CfgInfoObject) node.getUserObject();
    if (type == 0) {
      for (int i = 0; i < depth; i++) {
        out.write("\t");
      }
      out.write(info.toString() + System.getProperty("line.separator"));
    }
    else if (node.getChildCount() <= 0) {
      out.write("<" + getSets(info.XmlTagKey) + ">" + xml(info.getValueString()) + "</" + getSets(info.XmlTagKey) + ">\n");
      return;
    }
    else {
      out.write("<" + getSets(info.XmlTagKey) + attrib(info) + ">\n");
    }
    for (int i = 0; i < node.getChildCount(); i++) {
      outputAsByteArray((DefaultMutableTreeNode) node.getChildAt(i), type, depth + 1, out);
    }
    if (type == 1) {
      out.write("</" + getSets(info.XmlTagKey) + ">\n\n");
    }
  }

  /**
   * Sends the host-side and cache parameters, the host LUN map, the WWN names and the RS-232
   * settings of a configuration XML file to the device, and tells the user how it went.
   */
  public void readXmlAndSetting(String file) {
    String title = parent.getProperty("InfoPaneMnuCfgFromFileXML");
    Element root;
    try {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
    }
    catch (Exception ex) {
      parent.msg.showMessageDialog(parent.getProperty("InfoPaneRestoreFromXml_msg1"), title, JOptionPane.ERROR_MESSAGE);
      return;
    }
    String str = XMLparserTree(root);
    parent.getCurrentDevice().ctlrParameter.update();
    parent.inforPane.refresh();
    if (str.equals("")) {
      parent.msg.showMessageDialog(parent.getProperty("InfoPaneRestoreFromXml_msg0"), title, JOptionPane.INFORMATION_MESSAGE);
    }
    else {
      parent.msg.showMessageDialog(str, title, JOptionPane.ERROR_MESSAGE);
    }
  }

  String XMLparserTree(Element root) {
    if (hostSideParamParser(root) != 0) {
      return parent.getProperty("InfoPaneRestoreFromXml_msg2");
    }
    if (cacheParamParser(root) != 0) {
      return parent.getProperty("InfoPaneRestoreFromXml_msg5");
    }
    if (lunSettingParser(root) != 0) {
      return parent.getProperty("InfoPaneRestoreFromXml_msg9");
    }
    if (WWNSettingParser(root) != 0) {
      return parent.getProperty("InfoPaneRestoreFromXml_msg11");
    }
    if (comportSettingParser(root) != 0) {
      return parent.getProperty("InfoPaneRestoreFromXml_msg10");
    }
    return "";
  }

  /** @return the text of the first element of that tag key under node, null when there is none */
  String text(Element node, String key) {
    NodeList nodes = node.getElementsByTagName(getSets(key));
    return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
  }

  Element[] elements(Element node, String key) {
    NodeList nodes = node.getElementsByTagName(getSets(key));
    Element[] rc = new Element[nodes.getLength()];
    for (int i = 0; i < rc.length; i++) {
      rc[i] = (Element) nodes.item(i);
    }
    return rc;
  }

  static int log2(long n) {
    int rc = 0;
    for (; n > 1; n >>= 1) {
      rc++;
    }
    return rc;
  }

  int hostSideParamParser(Element root) {
    Element[] nodes = elements(root, "XML_TAG_HostSide_Setting");
    if (nodes.length == 0) {
      return 0;
    }
    try {
      SetPageData page = new SetPageData(6, 1);
      String value = text(nodes[0], "XML_TAG_HostSide_MaxIoCount");
      if (value != null) {
        page.addDataBlock(2, 0, value.equals(parent.getProperty("HostSideMaxQueueIoAuto")) ? 0 : log2(Long.parseLong(value)) + 1);
      }
      value = text(nodes[0], "XML_TAG_HostSide_LunsPerID");
      if (value != null) {
        page.addDataBlock(3, 0, log2(Long.parseLong(value)) + 1);
      }
      String[] fibreOpt = {"HostSideFibreOptLoop", "HostSideFibreOptPoint", "HostSideFibreOptAuto"};
      value = text(nodes[0], "XML_TAG_HostSide_FibreConnectOption");
      for (int i = 0; value != null && i < fibreOpt.length; i++) {
        if (value.equals(parent.getProperty(fibreOpt[i]))) {
          page.addDataBlock(1, 0x30, i << 4);
        }
      }
      value = text(nodes[0], "XML_TAG_HostSide_PeripheralDevQualifier");
      if (value != null) {
        page.addDataBlock(6, 1, value.equals(parent.getProperty("HostSidePeripheralQualifierConnect")) ? 0 : 1);
      }
      value = text(nodes[0], "XML_TAG_HostSide_DevSupportRemovableMedia");
      if (value != null) {
        page.addDataBlock(6, 2, value.equals(parent.getProperty("HostSidePeripheralDevSupportMediaEn")) ? 2 : 0);
      }
      value = text(nodes[0], "XML_TAG_HostSide_LunApplicability");
      if (value != null) {
        page.addDataBlock(6, 0x10, value.equals(parent.getProperty("HostSideLUNApplicabilityAll")) ? 0 : 0x10);
      }
      parent.getCurrentDevice().realDevice.setPageData(page);
      String chap = text(nodes[0], "XML_TAG_HostSide_LoginAuth");
      String jumbo = text(nodes[0], "XML_TAG_HostSide_JumboFrames");
      if (chap != null && jumbo != null && parent.getCurrentDevice().hasIscsiChl()) {
        page = new SetPageData(6, 9);
        page.addDataBlock(1, 1, chap.equals(parent.getProperty("Enabled")) ? 1 : 0);
        page.addDataBlock(1, 2, jumbo.equals(parent.getProperty("Enabled")) ? 2 : 0);
        parent.getCurrentDevice().realDevice.setPageData(page);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return -1;
    }
    return 0;
  }

  int cacheParamParser(Element root) {
    String value = text(root, "XML_TAG_CacheParam_WritePolicy");
    if (value == null) {
      return 0;
    }
    try {
      SetPageData page = new SetPageData(3, 1);
      page.addDataBlock(1, 1, value.equals(parent.getProperty("Enabled")) ? 1 : 0);
      parent.getCurrentDevice().realDevice.setPageData(page);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return -1;
    }
    return 0;
  }

  /**
   * Maps the LUNs and adds the filters of the file that are free on the device; the file names
   * channels by their physical number.
   */
  int lunSettingParser(Element root) {
    DummyDevice device = parent.getCurrentDevice();
    try {
      Element[] chls = elements(root, "XML_TAG_Host_Lun_Channel");
      for (int i = 0; i < chls.length; i++) {
        DummyChannel chl = device.getChannel(Integer.parseInt(chls[i].getAttribute("attrib")));
        Element[] ids = elements(chls[i], "XML_TAG_Host_Lun_SCSI_ID");
        for (int j = 0; j < ids.length; j++) {
          if (ids[j].getAttribute("attrib").equals("")) {
            continue;
          }
          Integer id = new Integer(ids[j].getAttribute("attrib"));
          DummySCSIID scsi = (DummySCSIID) (chl.pscsiid.containsKey(id) ? chl.pscsiid.get(id) : chl.sscsiid.get(id));
          Element[] luns = elements(ids[j], "XML_TAG_Host_Lun_Number");
          for (int k = 0; k < luns.length; k++) {
            int lun = Integer.parseInt(luns[k].getAttribute("attrib"));
            if (scsi != null && scsi.dummylun[lun].mapped) {
              continue;
            }
            Element[] filters = elements(luns[k], "XML_TAG_Host_Lun_Filter");
            if (filters.length == 0) {
              device.realDevice.setHostLun(chl.getChannelLogicalNum(), id.intValue(), lun, -1, -1,
                                           (int) Long.parseLong(text(luns[k], "XML_TAG_Host_Lun_LdLvID"), 16),
                                           Integer.parseInt(text(luns[k], "XML_TAG_Host_Lun_Partition_Index")));
            }
            for (int f = 0; f < filters.length; f++) {
              String hostId = text(filters[f], "XML_TAG_Host_Lun_Filter_Host_ID");
              String mask = text(filters[f], "XML_TAG_Host_Lun_Filter_ID_Mask");
              device.realDevice.addHostLunFilter(chl.getChannelLogicalNum(), id.intValue(), lun,
                  parent.getProperty("hostLunMapFrameFilterType_Exclude").equals(text(filters[f], "XML_TAG_Host_Lun_Filter_Type")) ? 1 : 0,
                  parent.getProperty("hostLunMapFrameAccessMode_ReadOnly").equals(text(filters[f], "XML_TAG_Host_Lun_Filter_Access_Mode")) ? 1 : 0,
                  (int) Long.parseLong(text(filters[f], "XML_TAG_Host_Lun_LdLvID"), 16),
                  Integer.parseInt(text(filters[f], "XML_TAG_Host_Lun_Partition_Index")),
                  mask == null ? "0000000000000000" : mask, hostId == null ? "0000000000000000" : hostId,
                  text(filters[f], "XML_TAG_Host_Lun_Filter_Name"));
            }
          }
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return -1;
    }
    return 0;
  }

  int WWNSettingParser(Element root) {
    DummyDevice device = parent.getCurrentDevice();
    Element[] alias = elements(root, "XML_TAG_WWN_Alias");
    next:
    for (int i = 0; i < alias.length; i++) {
      String hostId = text(alias[i], "XML_TAG_WWN_Host_ID");
      for (int j = 0; j < device.WNs.size(); j++) {
        if (((DummyWWName) device.WNs.get(j)).hostid.equalsIgnoreCase(hostId)) {
          continue next;
        }
      }
      int count = device.WNs.size();
      device.addWwn(parent, new DummyWWName(text(alias[i], "XML_TAG_WWN_Name"), hostId));
      if (device.WNs.size() == count) {
        return -1;
      }
    }
    return 0;
  }

  int comportSettingParser(Element root) {
    Element[] ports = elements(root, "XML_TAG_Communication_Rs232");
    try {
      for (int i = 0; i < ports.length; i++) {
        int port = Integer.parseInt(ports[i].getAttribute("attrib")) - 1;
        parent.getCurrentDevice().realDevice.setRs232Baudrate(port,
            log2(Long.parseLong(text(ports[i], "XML_TAG_Communication_Rs232_Baudrate")) / 300));
        parent.getCurrentDevice().realDevice.setRs232Termination(port,
            text(ports[i], "XML_TAG_Communication_Rs232_Emulation").equals(parent.getProperty("Enabled")) ? 1 : 0);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return -1;
    }
    return 0;
  }

  public enum SWType {
    Unknown;
  }
}
