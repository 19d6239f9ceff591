package veltevan.parameter;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * Configuration pane of the controller parameters: one tab per parameter group
 */
public class CfgParameterPane extends JPanel implements SetTextCall {
  public CommunicationParamPanel commParamPanel;
  public CtlrParamPanel ctlrParamPanel;
  public DrvSideParamPanel drvSidePanel;
  public DiskArrayParamPanel dskArrayPanel;
  public HostSideParamPanel hostSidePanel;
  public ThresholdPanel thresholdPanel;
  public TriggerParamPanel triggerPanel;

  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  PanelTitle panTitle;
  JTabbedPane tpanParam = new JTabbedPane();

  public CfgParameterPane(MainFrame parent) {
    this.parent = parent;
    rootNode = new DefaultMutableTreeNode(parent.getProperty("configParameterString"));
    panTitle = new PanelTitle(parent, parent.getProperty("configParameterString"));
    commParamPanel = new CommunicationParamPanel(parent);
    ctlrParamPanel = new CtlrParamPanel(parent);
    hostSidePanel = new HostSideParamPanel(parent);
    drvSidePanel = new DrvSideParamPanel(parent);
    dskArrayPanel = new DiskArrayParamPanel(parent);
    thresholdPanel = new ThresholdPanel(parent);
    triggerPanel = new TriggerParamPanel(parent);
    setLayout(new BorderLayout());
    setBackground(MainFrame.mainBackground);
    tpanParam.setBackground(MainFrame.mainBackground);
    tpanParam.add(new JScrollPane(commParamPanel), "");
    tpanParam.add(new JScrollPane(ctlrParamPanel), "");
    tpanParam.add(new JScrollPane(hostSidePanel), "");
    tpanParam.add(new JScrollPane(drvSidePanel), "");
    tpanParam.add(new JScrollPane(dskArrayPanel), "");
    tpanParam.add(thresholdPanel, "");
    tpanParam.add(new JScrollPane(triggerPanel), "");
    add(panTitle, BorderLayout.NORTH);
    add(tpanParam, BorderLayout.CENTER);
    setTabTitles();
  }

  void setTabTitles() {
    tpanParam.setTitleAt(0, parent.getProperty("cfgParaPaneCommunicate"));
    tpanParam.setTitleAt(1, parent.getProperty("ControllerSetting"));
    tpanParam.setTitleAt(2, parent.getProperty("HostSidePara"));
    tpanParam.setTitleAt(3, parent.getProperty("DriveSidePara"));
    tpanParam.setTitleAt(4, parent.getProperty("DiskArrayPaneParmeter"));
    tpanParam.setTitleAt(5, parent.getProperty("cfgParaPaneThreshold"));
    tpanParam.setTitleAt(6, parent.getProperty("cfgParaPaneTrigger"));
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("configParameterString"));
    panTitle.setTitle(parent.getProperty("configParameterString"));
    setTabTitles();
    commParamPanel.setText();
    ctlrParamPanel.setText();
    hostSidePanel.setText();
    drvSidePanel.setText();
    dskArrayPanel.setText();
    thresholdPanel.setText();
    triggerPanel.setText();
  }

  public void refresh() {
    commParamPanel.refresh();
    ctlrParamPanel.refresh();
    hostSidePanel.refresh();
    drvSidePanel.refresh();
    dskArrayPanel.refresh();
    thresholdPanel.refresh();
    triggerPanel.refresh();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
      if (node == null) return;
      if (node.getUserObject().equals(parent.getProperty("configParameterString"))) {
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(CfgParameterPane.this);
        parent.actionViewPane.revalidate();
        parent.actionViewPane.repaint();
      }
    }
  }
}
