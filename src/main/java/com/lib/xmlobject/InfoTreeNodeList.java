package com.lib.xmlobject;

import jalterix.Device;
import java.util.Properties;
import javax.swing.tree.DefaultMutableTreeNode;
import tool.UnicodeProperties;
import veltevan.MainFrame;

public class InfoTreeNodeList {
  public InfoTreeNodeList(Device device, DefaultMutableTreeNode defaultMutableTreeNode, Properties properties, UnicodeProperties unicodeProperties, UnicodeProperties unicodeProperties2, InfoTreeNodeList.SWType sWType) {
    // GAP: not written yet
  }

  public InfoTreeNodeList(MainFrame mainFrame, DefaultMutableTreeNode defaultMutableTreeNode, InfoTreeNodeList.SWType sWType) {
    // GAP: not written yet
  }

  public void initTreeData() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] outputAsByteArray_Text() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] outputAsByteArray_XML(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void readXmlAndSetting(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public enum SWType {
    Unknown;
  }
}
