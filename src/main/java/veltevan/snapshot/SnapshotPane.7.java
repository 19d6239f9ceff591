package veltevan.snapshot;

import jalterix.EIException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLun;
import veltevan.DummySAS;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.dialog.DialogInput;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import tool.SwingWorker;
import tool.Tool;

public class SnapshotPane extends JPanel implements JobCreater, SetTextCall {
    MainFrame parent;

    JTable BASTable;


    public DummySAS selectedSAS = null;
    public DummyBAS selectedBAS = null;

    JOptionPanel msg;

    int typeToUse;

    ArrayList NeedDelBAT = new ArrayList();

    void jPopupMenu2_actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("resetBAS")) {

        } else if (e.getActionCommand().equals("del")) {
            if (msg.showConfirmDialog(parent.getProperty("configSnapshotPanel_askDelSS"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                delBAS();
            }
        } else if (e.getActionCommand().equals("space")) {
            spaceBAS();
        } else if (e.getActionCommand().equals("backup")) {
            purgeBAS();
        } else if (e.getActionCommand().equals("prune")) {
            purgeBAS();
            System.out.println("prune");
        } else if (e.getActionCommand().equals("clearSuspectDataBAS")) {
            clearSuspectDataBAS();
        } else if (e.getActionCommand().equals("recoverBAS")) {
            recoverBAS();
        } else if (e.getActionCommand().equals("bringOnlineBAS")) {
            bringOnlineBAS();
        } else if (e.getActionCommand().equals("clearSuspectDataBASOwnedSAS")) {
            clearSuspectDataBASOwnedSAS();
        } else if (e.getActionCommand().equals("recoverBASOwnedSAS")) {
            recoverBASOwnedSAS();
        }

        else if (e.getActionCommand().equals("takeSnapshot")) {
            takeSnapshot();
        } else if (e.getActionCommand().startsWith("setGroupLun")) {
            setGroupLun();
        } else if (e.getActionCommand().equals("hostLunMapA")) {
            long BASUid = selectedBAS.realBAS.getBASUid();
            DummyBAS dBAS = parent.getCurrentDevice().getBAS(BASUid);
            if (dBAS == null) {
                return;
            }
            parent.hostlunpanel.lunframe.setMapObj(dBAS);
            lunMapWithBASOrBAT(0, true);
            dBAS.initModels();
            if (selectedSAS != null) {
                initBasBelongSasTableModel(selectedSAS);
            }
        } else if (e.getActionCommand().equals("hostLunMapB")) {
            long BASUid = selectedBAS.realBAS.getBASUid();
            DummyBAS dBAS = parent.getCurrentDevice().getBAS(BASUid);
            if (dBAS == null) {
                return;
            }
            parent.hostlunpanel.lunframe.setMapObj(dBAS);
            lunMapWithBASOrBAT(0, false);
            dBAS.initModels();
            if (selectedSAS != null) {
                initBasBelongSasTableModel(selectedSAS);
            }

        } else if (e.getActionCommand().equals("hostLunUnmap")) {

        } else if (e.getActionCommand().equals("setName")) {

            if (typeToUse != 0) {
                int index = BASTable.getSelectedRow();
                DialogInput dlipt = new DialogInput(parent,
                        parent.getProperty("txtDialogInput_Title_InputLabel"),
                        parent.getProperty("txtDialogInput_Label_InputName"),
                        parent.getProperty("txtDialogInput_Label_InputComment"));
                BASTable.changeSelection(index, 0, false, false);
                DummyBAS bas = selectedBAS;

                try {

                    if ((BASTable.getValueAt(index, 4) == null) || (BASTable.getValueAt(index, 4) == "")) {
                        dlipt.InputField.setText("");
                        dlipt.InputArea.setText("");
                    } else {
                        dlipt.InputField.setText(bas.realBAS.getName());
                        dlipt.InputArea.setText(bas.realBAS.getComment());
                    }
                } catch (Exception nameEx) {
                    Tool.printDebugMsg(nameEx);
                    nameEx.printStackTrace();
                }
                String[] inputs = new String[2];
                inputs = dlipt.Show();
                if (dlipt.flagCancel)
                    return;
                if (bas != null) {
                    if (inputs[0].length() > 32) {
                        msg.showMessageDialog(parent.getProperty("configSnapshot_setNameExceed32"),
                                parent.getProperty("EvtOptSeverityWarning"), 2);
                        return;
                    }
                    if (inputs[1].length() > 32) {
                        msg.showMessageDialog(parent.getProperty("configSnapshot_setCommentExceed32"),
                                parent.getProperty("EvtOptSeverityWarning"), 2);
                        return;
                    }

                    try {
                        bas.realBAS.setName(inputs[0]);
                        bas.realBAS.setComment(inputs[1]);
                        if (selectedSAS != null) {
                            initBasBelongSasTableModel(selectedSAS);
                        }
                        bas.initModels();

                        BASTable.setValueAt(inputs[0], index, 4);
                        BASTable.setValueAt(inputs[1], index, 9);
                    } catch (Exception ex) {
                        Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                        msg.showMessageDialog(parent.getProperty("configSnapshot_setNameFail"),
                                parent.getProperty("EvtOptSeverityCritical"), 0);
                    }
                }
                reinit();
            }

        } else if (e.getActionCommand().startsWith("UNMAP_BAS ")) {
            if (msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapLun"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }

            DummyBAS bas = selectedBAS;
            int spaceIndex = e.getActionCommand().indexOf(" ");
            final int idx = Integer.parseInt(e.getActionCommand().substring(spaceIndex + 1,
                                                                        e.getActionCommand().length()));
            Vector mapTo = bas.getLunMap();
            int[] data = (int[])mapTo.get(idx);
            final int chlNo = data[0];
            final int id = data[1];
            final int lunNo = data[2];
            final int filterNo = data[3];

            boolean got = false;
            Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
            while (chls.hasNext() && !got){
                Map.Entry en = (Map.Entry)chls.next();
                DummyChannel chl = (DummyChannel)en.getValue();
                if ((chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) || chl.getChannelPhysicalNum() != chlNo)
                    continue;
                DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
                DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
                chl.pscsiid.values().toArray(pids);
                chl.sscsiid.values().toArray(sids);
                for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size() && !got; j++){
                    DummySCSIID scsi;
                    if (j < chl.pscsiid.size()){
                        scsi = pids[j];
                    }
                    else{
                        scsi = sids[j - chl.pscsiid.size()];
                    }
                    if (scsi.scsiid == id){
                        for (int i = DummySCSIID.lowlun;i <= DummySCSIID.maxlun && !got; i++){
                            DummyLun lun = scsi.dummylun[i];
                            if (lun.lunno == lunNo){
                                if (!lun.extended && filterNo == -1){ // lun
                                    scsi.removelun(lunNo, chl.logicalNum, lun.partitionno, parent);
                                    got = true;
                                    reinit();
                                }
                                else if (lun.extended && filterNo >= 0){ // filter
                                    int fIdx = 0;
                                    Iterator filters = lun.Filters.iterator();
                                    while (filters.hasNext() && !got) {
                                        DummyFilter filter = (DummyFilter)filters.next();
                                        if (fIdx == filterNo) {
                                            lun.removefilter(chl.logicalNum, id, fIdx, filter);
                                            got = true;
                                            reinit();
                                        }
                                        fIdx++;
                                    }
                                }
                            }

                        }
                    }
                 }
            }
            parent.hostlunpanel.refresh();
        }

    }


    private void delBAT() {
        DummyBAT bat = null;
        int code = 1;
        String retMsg = "";

        Iterator i = NeedDelBAT.iterator();
        while (i.hasNext()) {
            bat = (DummyBAT) i.next();
            code = bat.getCodeOfCanDoOp("delete");
            if (code != 1) {
                if (bat != null) {
                    switch (code) {
                    case 2:
                        retMsg = parent.getProperty("hostLunMapFrameMsg_HasMapped");
                        break;
                    case 6:
                        retMsg = parent.getProperty("configSnapshotPanel_msgRollBackInProgress");
                        break;
                    }
                    break;
                }
            }
        }

        if (code != 1) {
            msg.showMessageDialog(retMsg, parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }

        final int batssize = NeedDelBAT.size();
        if (NeedDelBAT.size() >= 1) {
            try {
                parent.m_freezeDlg.setModal(true);

                new SwingWorker() {
                    public Object construct() {
                        try {
                            DummyBAT bat = null;
                            Iterator i = NeedDelBAT.iterator();
                            while (i.hasNext()) {
                                bat = (DummyBAT) i.next();
                                System.out.println("bat id:" + bat.realBAT.getBATIdString());
                                boolean needCreateOneBAT = false;

                                DummyBAS dBAS = bat.getOwnBAS();
                                ArrayList belongBATs = null;
                                int belongBATCnt = 0;
                                int belongActivatedBATCnt = 0;

                                belongBATs = dBAS.getBelongBAT();
                                belongBATCnt = belongBATs.size();

                                belongActivatedBATCnt = 0;
                                Iterator belongIter = belongBATs.iterator();
                                while (belongIter.hasNext()) {
                                    DummyBAT dbat = (DummyBAT) belongIter.next();
                                    if (dbat.realBAT.isActive() || dbat.realBAT.getActActualTime() > 0) {
                                        belongActivatedBATCnt++;
                                    }
                                }
                                // all BAT slots of the BAS are in use: a new one is created after deletion
                                if (belongActivatedBATCnt == dBAS.realBAS.getMaximumNumOfBAT()) {
                                    needCreateOneBAT = true;
                                }

                                if (batssize > 1) {
                                    bat.duringMultiDelMe(true, true);
                                } else {
                                    bat.duringMultiDelMe(false, true);
                                }
                                if (needCreateOneBAT) {
                                    dBAS.createBAT();
                                    dBAS.update();
                                }
                            }

                            bat.endMultiDelMe();

                            parent.dataServicePane.basTreePane.refresh();
                            parent.dataServicePane.basTreePane.revalidate();
                            parent.dataServicePane.basTreePane.repaint();
                        } catch (EIException ei) {
                            parent.m_freezeDlg.setVisible(false);
                            if (ei.status == 1) {
                                msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"),
                                                      parent.getProperty("notificationDialogTitle_Error"),
                                                      JOptionPane.ERROR_MESSAGE);
                            }
                        } catch (Exception e) {
                            Tool.printDebugMsg(e);
                            e.printStackTrace();
                            parent.m_freezeDlg.setVisible(false);
                            msg.showMessageDialog(parent.getProperty("configSnapshot_deleteBATFailed") +
                                                  " while deleting...",
                                                  parent.getProperty("notificationDialogTitle_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                        }
                        return this;
                    }
                }.start();
                parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAT"));
                parent.m_freezeDlg.setVisible(true);
            } catch (Exception e) {
                Tool.printDebugMsg(e);
                e.printStackTrace();
                parent.m_freezeDlg.setVisible(false);
                msg.showMessageDialog(parent.getProperty("configSnapshot_deleteBATFailed"),
                                      parent.getProperty("notificationDialogTitle_Error"),
                                      JOptionPane.ERROR_MESSAGE);
            }
        }
    }

}
