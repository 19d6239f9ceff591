package veltevan.parameter;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

public class CfgParameterPane {
  public CommunicationParamPanel commParamPanel;
  public CtlrParamPanel ctlrParamPanel;
  public DrvSideParamPanel drvSidePanel;
  public DiskArrayParamPanel dskArrayPanel;
  public HostSideParamPanel hostSidePanel;
  public ThresholdPanel thresholdPanel;
  public TriggerParamPanel triggerPanel;

  public CfgParameterPane(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public DefaultMutableTreeNode getRootNode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public TreeSelectionListener getTreeSelectionListener() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
