package veltevan.snapshot;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import veltevan.DummyBAS;
import veltevan.DummySAS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;

public class SnapshotPane extends JPanel implements JobCreater, SetTextCall {
    MainFrame parent;
    JTable BATTable;
    JTable BASTable;
    JTable SMSTable;
    JTable SASTable;
    JTable MediaExtentTable;

    public DummySAS selectedSAS = null;
    public DummyBAS selectedBAS = null;
    ArrayList selectedBASs = new ArrayList();
    JPopupMenu jPopupMenu3 = new JPopupMenu();
    JMenuItem jMenuItem31 = new JMenuItem();
    JMenuItem jMenuItem32 = new JMenuItem();
    JMenuItem jMenuItem33 = new JMenuItem();
    JMenuItem jMenuItem34 = new JMenuItem();
    JMenuItem jMenuItem35 = new JMenuItem();
    JMenuItem jMenuItemBringOnlineSAS = new JMenuItem();
    JMenuItem jMenuItemRecoverSAS = new JMenuItem();
    JMenuItem jMenuItemClearSuspectDataSAS = new JMenuItem();

    JPopupMenu jPopupMenu3_mnu = new JPopupMenu();
    JMenuItem jMenuItem31_mnu = new JMenuItem();
    JMenuItem jMenuItem32_mnu = new JMenuItem();
    JMenuItem jMenuItem33_mnu = new JMenuItem();
    JMenuItem jMenuItem34_mnu = new JMenuItem();
    JMenuItem jMenuItem35_mnu = new JMenuItem();
    JMenuItem jMenuItemBringOnlineSAS_mnu = new JMenuItem();
    JMenuItem jMenuItemRecoverSAS_mnu = new JMenuItem();
    JMenuItem jMenuItemClearSuspectDataSAS_mnu = new JMenuItem();

    JPopupMenu jPopupMenu2 = new JPopupMenu();
    JMenuItem jMenuItem21 = new JMenuItem();
    JMenuItem jMenuItem22 = new JMenuItem();
    JMenuItem jMenuItem26 = new JMenuItem();
    JMenuItem jMenuItem27 = new JMenuItem();
    JMenuItem jMenuItem28 = new JMenuItem();
    JMenuItem jMenuItem29 = new JMenuItem();
    JMenuItem jMenuItem210 = new JMenuItem();
    JMenuItem jMenuItem211 = new JMenuItem();
    JMenu jmenuLunMap = new JMenu();
    JPopupMenu jPopupMenu2_mnu = new JPopupMenu();
    JMenuItem jMenuItem21_mnu = new JMenuItem();
    JMenuItem jMenuItem22_mnu = new JMenuItem();
    JMenuItem jMenuItem26_mnu = new JMenuItem();
    JMenuItem jMenuItem27_mnu = new JMenuItem();
    JMenuItem jMenuItem28_mnu = new JMenuItem();
    JMenuItem jMenuItem29_mnu = new JMenuItem();
    JMenuItem jMenuItem210_mnu = new JMenuItem();
    JMenuItem jMenuItem211_mnu = new JMenuItem();
    JMenu jmenuLunMap_mnu = new JMenu();

    JMenuItem jMenuItemBASBringOnline = new JMenuItem();
    JMenuItem jMenuItemRecoverBAS = new JMenuItem();
    JMenuItem jMenuItemClearSuspectDataBAS = new JMenuItem();
    JMenuItem jMenuItemRecoverBASOwnedSAS = new JMenuItem();
    JMenuItem jMenuItemClearSuspectDataBASOwnedSAS = new JMenuItem();
    JMenuItem jMenuItemBASBringOnline_mnu = new JMenuItem();
    JMenuItem jMenuItemRecoverBAS_mnu = new JMenuItem();
    JMenuItem jMenuItemClearSuspectDataBAS_mnu = new JMenuItem();
    JMenuItem jMenuItemRecoverBASOwnedSAS_mnu = new JMenuItem();
    JMenuItem jMenuItemClearSuspectDataBASOwnedSAS_mnu = new JMenuItem();

    public void SASTable_mouseClicked(MouseEvent e) {
        int selectedIndex = SASTable.getSelectedRow();
        if (selectedIndex == -1 || selectedIndex >= SASTable.getRowCount()) {
            selectedIndex = 0;
        }
        int col = 0;
        int eIndex = 0;
        if (e != null) {
            eIndex = SASTable.rowAtPoint(new Point(e.getX(), e.getY()));
            col = SASTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        else {
            eIndex = 0;
        }

        SASTable.changeSelection(eIndex, col, false, false);

        if (eIndex >= 0 && eIndex < SASTable.getRowCount()) {
            selectedSAS =
                    (DummySAS) SASTable.getModel().
                    getValueAt(eIndex, 0);
        }
        else {
            selectedSAS = null;
        }
        if (selectedSAS == null && selectedIndex >= 0 &&
            selectedIndex < SASTable.getRowCount()) {
            selectedSAS =
                    (DummySAS) SASTable.getModel().
                    getValueAt(selectedIndex, 0);
        }
        if (selectedSAS == null) {
            jMenuItem32.setEnabled(false);
            jMenuItem33.setEnabled(false);
            jMenuItem34.setEnabled(false);
            jMenuItem35.setEnabled(false);
            jMenuItemBringOnlineSAS.setEnabled(false);
            jMenuItemRecoverSAS.setEnabled(false);
            jMenuItemClearSuspectDataSAS.setEnabled(false);

            jMenuItem32_mnu.setEnabled(false);
            jMenuItem33_mnu.setEnabled(false);
            jMenuItem34_mnu.setEnabled(false);
            jMenuItem35_mnu.setEnabled(false);
            jMenuItemBringOnlineSAS_mnu.setEnabled(false);
            jMenuItemRecoverSAS_mnu.setEnabled(false);
            jMenuItemClearSuspectDataSAS_mnu.setEnabled(false);
        }
        else {
            jMenuItem32.setEnabled(true);
            jMenuItem33.setEnabled(true);
            jMenuItem34.setEnabled(true);
            jMenuItem35.setEnabled(true);

            jMenuItem32_mnu.setEnabled(true);
            jMenuItem33_mnu.setEnabled(true);
            jMenuItem34_mnu.setEnabled(true);
            jMenuItem35_mnu.setEnabled(true);
            if (parent.getSets("supportBringOnline").equals("true") &&
                !selectedSAS.realSAS.isOnline()) {
                jMenuItemBringOnlineSAS.setEnabled(true);
                jMenuItemBringOnlineSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemBringOnlineSAS.setEnabled(false);
                jMenuItemBringOnlineSAS_mnu.setEnabled(false);
            }
            if (selectedSAS.realSAS.isInconsistencies()) {
                jMenuItemRecoverSAS.setEnabled(true);
                jMenuItemRecoverSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemRecoverSAS.setEnabled(false);
                jMenuItemRecoverSAS_mnu.setEnabled(false);
            }
            if (selectedSAS.realSAS.isRecoveredButDataSuspected()) {
                jMenuItemClearSuspectDataSAS.setEnabled(true);
                jMenuItemClearSuspectDataSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemClearSuspectDataSAS.setEnabled(false);
                jMenuItemClearSuspectDataSAS_mnu.setEnabled(false);
            }

            if (selectedSAS != null) {
                initSasMeTableModel(selectedSAS);
                initBasBelongSasTableModel(selectedSAS);
                if (parent.getCurrentDevice().realDevice.
                    isVolCopySupported_EI()) {
                    initSMSTableModel(selectedSAS);
                }
            }
            BASTable.revalidate();
            BASTable.repaint();
            SMSTable.revalidate();
            SMSTable.repaint();
            MediaExtentTable.revalidate();
            MediaExtentTable.repaint();
        }

        jPopupMenu3_mnu.add(jMenuItem31_mnu);
        if (parent.getCurrentDevice().isSnapshotSASExtendSupported()) {
            jPopupMenu3_mnu.add(jMenuItem32_mnu);
        }
        jPopupMenu3_mnu.add(jMenuItem33_mnu);
        jPopupMenu3_mnu.add(jMenuItem34_mnu);
        jPopupMenu3_mnu.add(jMenuItem35_mnu);
        jPopupMenu3_mnu.add(jMenuItemBringOnlineSAS_mnu);
        jPopupMenu3_mnu.add(jMenuItemRecoverSAS_mnu);
        jPopupMenu3_mnu.add(jMenuItemClearSuspectDataSAS_mnu);

        parent.mnuCmd.removeAll();
        // adding an item to mnuCmd moves it out of the popup menu
        while (jPopupMenu3_mnu.getComponentCount() > 0) {
            parent.mnuCmd.add((JMenuItem) jPopupMenu3_mnu.getComponent(0));
        }
        parent.mnuCmd.setVisible(true);

        if (e != null &&
            (e.isPopupTrigger() || e.getButton() == 3 ||
             (col == 0 && e.getButton() == 1))) {
            jPopupMenu3.show(SASTable, e.getX(), e.getY());
        }

        if(parent.getCurrentDevice().getDataServiceExpiredDay() != 0xffff &&
           parent.getCurrentDevice().getDataServiceExpiredDay() != 0xfffe) {
            if(jMenuItem31.isEnabled()) jMenuItem31.setEnabled(true);
            if(jMenuItem32.isEnabled()) jMenuItem32.setEnabled(true);
            if(jMenuItem35.isEnabled()) jMenuItem35.setEnabled(true);

            if(jMenuItem31_mnu.isEnabled()) jMenuItem31_mnu.setEnabled(true);
            if(jMenuItem32_mnu.isEnabled()) jMenuItem32_mnu.setEnabled(true);
            if(jMenuItem35_mnu.isEnabled()) jMenuItem35_mnu.setEnabled(true);
        }else {
            jMenuItem31.setEnabled(false);
            jMenuItem32.setEnabled(false);
            jMenuItem35.setEnabled(false);

            jMenuItem31_mnu.setEnabled(false);
            jMenuItem32_mnu.setEnabled(false);
            jMenuItem35_mnu.setEnabled(false);


        }

    }

    //---------------------BAS TABLE ACTION----------------------------//
    HashMap toolTipHM = new HashMap();
    JOptionPanel msg;
    int typeToUse;
    SnapshotPane_jPopupMenu2_actionAdapter menu2Action = null;
    String secreteWord = "";
    String secreteAnswer = "resetbart";

    public void BASTable_mousePressed(MouseEvent e) {
        secreteWord = "";
    }

    public void BASTable_mouseReleased(MouseEvent e) {
        if (secreteWord.equalsIgnoreCase(secreteAnswer)) {
            if (msg.showConfirmDialog(parent.
                                      getProperty(
                                              "configSnapshotPanel_askResetSS"),
                                      parent.getProperty(
                                              "notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                resetBAS();
            }
        }
    }

    void BASTable_mouseClicked(MouseEvent e) {
        selectedBASs.clear();
        for (int i = 0; i < BASTable.getSelectedRowCount(); i++) {
            DummyBAS selBAS = (DummyBAS)BASTable.
               getValueAt(BASTable.getSelectedRows()[i], 0);
            if (!selectedBASs.contains(selBAS))
                 selectedBASs.add(selBAS);
        }


        int selectedIndex = BASTable.getSelectedRow();
        if (selectedIndex == -1 || selectedIndex >= BASTable.getRowCount()) {
            return;
        }
        int col = 0;
        int eIndex = 0;
        if (e != null) {
            eIndex = BASTable.rowAtPoint(new Point(e.getX(), e.getY()));
            col = BASTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        else {
            eIndex = 0;
        }
        if (eIndex >= 0 && eIndex < BASTable.getRowCount()) {
            selectedBAS =
                    (DummyBAS) BASTable.getModel().
                    getValueAt(eIndex, 0);

        }
        else {
            selectedBAS = null;
        }
        if (selectedBAS == null && selectedIndex >= 0 &&
            selectedIndex < BASTable.getRowCount()) {
            selectedBAS =
                    (DummyBAS) BASTable.getModel().
                    getValueAt(selectedIndex, 0);
        }
        BATTable.revalidate();
        BATTable.repaint();
        if (selectedBAS != null) {
            jMenuItem21.setEnabled(true);
            jMenuItem26.setEnabled(true);
            jMenuItem21_mnu.setEnabled(true);
            jMenuItem26_mnu.setEnabled(true);

            if (parent.getSets("supportBringOnline").equals("true") &&
                !selectedBAS.realBAS.isOnline()) {
                jMenuItemBASBringOnline.setEnabled(true);
                jMenuItemBASBringOnline_mnu.setEnabled(true);
            }
            else {
                jMenuItemBASBringOnline.setEnabled(false);
                jMenuItemBASBringOnline_mnu.setEnabled(false);
            }
            if (selectedBAS.realBAS.isInconsistencies()) {
                jMenuItemRecoverBAS.setEnabled(true);
                jMenuItemRecoverBAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemRecoverBAS.setEnabled(false);
                jMenuItemRecoverBAS_mnu.setEnabled(false);
            }
            if (selectedBAS.realBAS.isRecoveredButDataSuspected()) {
                jMenuItemClearSuspectDataBAS.setEnabled(true);
                jMenuItemClearSuspectDataBAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemClearSuspectDataBAS.setEnabled(false);
                jMenuItemClearSuspectDataBAS_mnu.setEnabled(false);
            }
            if (selectedBAS.realBAS.isInconsistenciesOwnedSAS()) {
                jMenuItemRecoverBASOwnedSAS.setEnabled(true);
                jMenuItemRecoverBASOwnedSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemRecoverBASOwnedSAS.setEnabled(false);
                jMenuItemRecoverBASOwnedSAS_mnu.setEnabled(false);
            }
             if (selectedBAS.realBAS.isRecoveredButDataSuspectedOwnedSAS()) {
                jMenuItemClearSuspectDataBASOwnedSAS.setEnabled(true);
                jMenuItemClearSuspectDataBASOwnedSAS_mnu.setEnabled(true);
            }
         
           else {
                jMenuItemClearSuspectDataBASOwnedSAS.setEnabled(false);
                jMenuItemClearSuspectDataBASOwnedSAS_mnu.setEnabled(false);
            }
            jMenuItem27.setEnabled(true);
            jMenuItem27_mnu.setEnabled(true);


            if (typeToUse == 0 && selectedBAS != null) {
                initBATTableModel(selectedBAS);
            }
            BATTable.revalidate();
            BATTable.repaint();

            jPopupMenu2_mnu.removeAll();
            if (typeToUse == 1) {
                jPopupMenu2_mnu.add(jMenuItem21_mnu);
                jPopupMenu2_mnu.add(jMenuItem22_mnu);

            }
            if (parent.UserLevel == 0) {
                if (typeToUse == 1) {
                    jPopupMenu2_mnu.add(jMenuItem28_mnu);
                    if (parent.getCurrentDevice().isRedundantEnabled())
                        jPopupMenu2_mnu.add(jMenuItem29_mnu);
                }

            }

            Vector mapTo = selectedBAS.getLunMap();
            jmenuLunMap_mnu.removeAll();
            jmenuLunMap_mnu.setVisible(false);
            jmenuLunMap.removeAll();
            jmenuLunMap.setVisible(false);
            if (mapTo.size() > 0) {
                for (int i = 0; i < mapTo.size(); i++) {
                    int data[] = (int[]) mapTo.get(i);
                    JMenuItem mnu_unmap = new JMenuItem();
                    JMenuItem unmap = new JMenuItem();
                    if (data[3] == -1) {
                        mnu_unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                          " / LUN " + data[2]);
                        unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                      " / LUN " + data[2]);
                    }
                    else {
                        mnu_unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                          " / LUN " + data[2] + " / FILTER " +
                                          data[3]);
                        unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                      " / LUN " + data[2] + " / FILTER " +
                                      data[3]);
                    }
                    mnu_unmap.setActionCommand("UNMAP_BAS " + i);
                    unmap.setActionCommand("UNMAP_BAS " + i);
                    mnu_unmap.addActionListener(menu2Action);
                    unmap.addActionListener(menu2Action);

                    jmenuLunMap_mnu.add(mnu_unmap);
                    jmenuLunMap.add(unmap);

                }
                jmenuLunMap_mnu.setVisible(true);
                jmenuLunMap.setVisible(true);
                if (typeToUse == 1) {
                    jPopupMenu2_mnu.add(jmenuLunMap_mnu);
                }
            }

            if (typeToUse == 0) {
                if(BASTable.getSelectedRowCount()>1){
                   jPopupMenu2_mnu.removeAll();
                   jPopupMenu2_mnu.add(jMenuItem211_mnu);
                   jPopupMenu2.removeAll();
                   jPopupMenu2.add(jMenuItem211);
                } else if(BASTable.getSelectedRowCount()==1){
                  jPopupMenu2_mnu.removeAll();
                  jPopupMenu2_mnu.add(jMenuItem27_mnu);
                  jPopupMenu2.removeAll();
                  jPopupMenu2.add(jMenuItem27);
                }
            }


            if (typeToUse == 1) {
                jPopupMenu2_mnu.add(jMenuItem210_mnu);
            }

            parent.mnuCmd.removeAll();
            // adding an item to mnuCmd moves it out of the popup menu
            while (jPopupMenu2_mnu.getComponentCount() > 0) {
                parent.mnuCmd.add((JMenuItem) jPopupMenu2_mnu.getComponent(0));
            }
            parent.mnuCmd.setVisible(true);

            if (e != null &&
                (e.isPopupTrigger() || e.getButton() == 3 ||
                 (col == 0 && e.getButton() == 1))) {
                jPopupMenu2.show(BASTable, e.getX(), e.getY());
            }

        }
        else {
            parent.mnuCmd.setVisible(false);
            return;
        }

        if(parent.getCurrentDevice().getDataServiceExpiredDay() != 0xffff &&
    	   parent.getCurrentDevice().getDataServiceExpiredDay() != 0xfffe) {
             jMenuItem21.setEnabled(!selectedBAS.rollBack());
             jMenuItem21_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem22.setEnabled(!selectedBAS.rollBack());
             jMenuItem22_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem26.setEnabled(!selectedBAS.rollBack());
             jMenuItem27.setEnabled(!selectedBAS.rollBack());
             jMenuItem28.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);
             jMenuItem29.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);

             jMenuItem26_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem27_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem28_mnu.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);
             jMenuItem29_mnu.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);
             jMenuItem210.setEnabled(!selectedBAS.rollBack());
             jMenuItem210_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem211.setEnabled(!selectedBAS.rollBack()&&selectedBASs.size()>1);
             jMenuItem211_mnu.setEnabled(!selectedBAS.rollBack()&&selectedBASs.size()>1);
        }else {
            jMenuItem26.setEnabled(false);
            jMenuItem27.setEnabled(false);


            jMenuItem26_mnu.setEnabled(false);
            jMenuItem27_mnu.setEnabled(false);
            jMenuItem211.setEnabled(false);
            jMenuItem211_mnu.setEnabled(false);
        }

    }
}
