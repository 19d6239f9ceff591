package veltevan.snapshot;

import jalterix.CfgDatTree.CfgInfoObject;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;

/**
 * Fills the tree of a SnapshotTreePanel: the snapshot volumes (BAS) of the list given with
 * their images (BAT), or each snapshot container (SAS) with its volumes and images, its media
 * extents, or its split mirror sets (SMS). A node reads "<kind>:<16 hex uid>", an image node
 * "<kind>:<uid>;<name>".
 */
public class SnapshotTreeNodeList {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  ArrayList basList;
  int type;

  public SnapshotTreeNodeList(MainFrame parent, DefaultMutableTreeNode rootNode, ArrayList basList, int type) {
    this.parent = parent;
    this.rootNode = rootNode;
    this.basList = basList;
    this.type = type;
  }

  DefaultMutableTreeNode newNode(Object obj, String kindKey, String uid) {
    return new DefaultMutableTreeNode(new CfgInfoObject(obj, parent.getProperty(kindKey) + ":" + uid, "", ""));
  }

  void addBAS(DefaultMutableTreeNode node, DummyBAS bas) {
    DefaultMutableTreeNode basNode = newNode(bas, "configSnapshot_LunFilterBasListUid", bas.realBAS.getBASIdString());
    node.add(basNode);
    for (Iterator i = bas.getBelongBAT().iterator(); i.hasNext(); ) {
      DummyBAT bat = (DummyBAT) i.next();
      basNode.add(newNode(bat, "configSnapshot_LunFilterBatListUid", bat.realBAT.getBATIdString() + ";" + bat.realBAT.getName()));
    }
  }

  public void initTreeData() {
    rootNode.removeAllChildren();
    if (type == SnapshotTreePanel.TYPE_LUN_MAP) {
      if (basList == null) return;
      for (Iterator i = basList.iterator(); i.hasNext(); ) {
        addBAS(rootNode, (DummyBAS) i.next());
      }
      return;
    }
    for (Iterator i = parent.getCurrentDevice().SASs.values().iterator(); i.hasNext(); ) {
      DummySAS sas = (DummySAS) i.next();
      DefaultMutableTreeNode sasNode = newNode(sas, "configSnapshot_LunFilterSASListUid", sas.realSAS.getSASIdString());
      rootNode.add(sasNode);
      if (type == SnapshotTreePanel.TYPE_SAS_INFOR) {
        for (Iterator j = sas.getBelongBAS().iterator(); j.hasNext(); ) {
          addBAS(sasNode, (DummyBAS) j.next());
        }
      }
      else if (type == SnapshotTreePanel.TYPE_SAS_ME_INFOR) {
        for (Iterator j = sas.getBelongMediaExtent().iterator(); j.hasNext(); ) {
          DummySASMediaExtent me = (DummySASMediaExtent) j.next();
          sasNode.add(newNode(me, "configSnapshot_LunFilterSasMediaExtentUid", me.realSASMediaExtent.getMediaExtendIdString()));
        }
      }
      else {
        for (Iterator j = sas.getBelongSMS().iterator(); j.hasNext(); ) {
          DummySMS sms = (DummySMS) j.next();
          sasNode.add(newNode(sms, "SplitMirror_SMSTable_SplitMirrorSet_Id", sms.realSMS.getSMSIdString()));
        }
      }
    }
  }
}
