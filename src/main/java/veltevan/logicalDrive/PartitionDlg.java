package veltevan.logicalDrive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.WindowConstants;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.partition.PartitionPanel;

/**
 * Modal dialog for editing the partitions of a logical drive or volume
 */
public class PartitionDlg extends InternalDialog {
  PartitionPanel panPartition;

  public PartitionDlg(MainFrame mainFrame, DummyLD ld) {
    super(mainFrame, mainFrame.getProperty("maintainLdPanel_LdMenu_editPartition"), true, true);
    init(mainFrame, ld);
  }

  public PartitionDlg(MainFrame mainFrame, DummyLV lv) {
    super(mainFrame, mainFrame.getProperty("configExistLvPanel_Menu_EditPartition"), true, true);
    init(mainFrame, lv);
  }

  void init(MainFrame mainFrame, Object ldlv) {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    panPartition = new PartitionPanel(this, mainFrame);
    panPartition.setBackground(MainFrame.mainBackground);
    panPartition.setPartition(ldlv);
    panPartition.setModifiable(2);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panPartition, BorderLayout.CENTER);
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = getSize();
    setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    setVisible(true);
  }
}
