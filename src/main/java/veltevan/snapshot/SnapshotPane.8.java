package veltevan.snapshot;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.snapshot.SnapshotException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummyDevice;
import veltevan.DummySAS;
import veltevan.DummySMP;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import tool.SwingWorker;
import tool.Tool;

public class SnapshotPane extends JPanel implements JobCreater,SetTextCall{
    MainFrame parent;
    JTable BASTable;
    public DummyBAS selectedBAS = null;
    ArrayList selectedBASs = new ArrayList();

    SchedulePane purgeFrame;

    JOptionPanel msg;

    private void setGroupLun()
    {

      parent.m_freezeDlg.setModal(true);
      parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );

      final SwingWorker worker = new SwingWorker() {
        public Object construct()
        {
          if(selectedBASs.size()>0){

            DummyBAS dBAS;
            ArrayList belongBATs ;
            DummyBAT dBAT;

            Iterator i = selectedBASs.iterator();

            while( i.hasNext()){
              dBAS = (DummyBAS)i.next();

              int code = -1;
              int belongBATCnt = dBAS.getBelongBAT().size();
              int canCreateCnt =0;
              long activateID = -1;

              //get DummySAS for checking the canDoOp of object SnapShot
              DummySAS sas = parent.getCurrentDevice().getSAS(dBAS.realBAS.getSASUid());

                code = sas.getCodeOfCanDoOp("takeSnapshot");
                if(code == 5){
                    msg.showMessageDialog( parent.getProperty("configSnapshotPanel_msgCreateMEFail") ,
                                       parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);

                    parent.m_freezeDlg.setVisible(false);
                    return this;
                }

                code = dBAS.getCodeOfCanDoOp("takeSnapshot");
                canCreateCnt = dBAS.realBAS.getMaximumNumOfBAT();

                if(code == 8){
                  msg.showMessageDialog(parent.getProperty("SplitMirror_RollbackCannotTakeSnapshot") ,
                                           parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                  parent.m_freezeDlg.setVisible(false);
                  return this;
                }else if(code == 4){
                                  msg.showMessageDialog(parent.getProperty("configSnapshot_createBATExceedLtd") ,
                                                        parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                                   parent.m_freezeDlg.setVisible(false);
                                   return this;
                }else if(code == 5){
                 msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSSFail") ,
                                parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                 parent.m_freezeDlg.setVisible(false);
                 return this;
                }
                  //if current count is less than the maximum number of BATs
                  if(belongBATCnt < dBAS.realBAS.getMaximumNumOfBAT())
                  {
                    try
                    {
                      dBAS.createBAT();
                      while( true){
                        try{Thread.currentThread().sleep(500L);
                        }catch(Exception e){ e.printStackTrace();}
                                  //exit the loop, when it's created ok.
                         if( dBAS.getBelongBAT().size() != belongBATCnt) break;
                      } //while

                    }catch( Exception ex)
                    {   Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                        if( ex instanceof EIException)
                        {
                            if( ((EIException)ex).status == 1){
                              msg.showMessageDialog( parent.getProperty( "configSnapshot_operationIsInProgress") ,
                                          parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                            }else{
                              msg.showMessageDialog(
                                  parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                          parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);

                            }
                        }else{
                            msg.showMessageDialog(
                                parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                        parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);

                        }
                        parent.m_freezeDlg.setVisible(false);
                        return this;
                      }
                    }
            } //while

          //do setActive
          ArrayList BATs = new ArrayList();
          i = selectedBASs.iterator();

          //calc the selected target
          while( i.hasNext() ){
            dBAS = (DummyBAS)i.next();
            belongBATs = dBAS.getBelongBAT();
            dBAT = (DummyBAT)belongBATs.get(0);
            BATs.add(dBAT);

          } //while

          //Check if the activated BAT is available
          if (parent.getCurrentDevice().getAvailableActivatedBATCnt() == 0 ) {
            msg.showMessageDialog(
                parent.getProperty("configSnapshot_takeSnapshotFailed"),
                parent.getProperty("MessageTitleWarning"),
                JOptionPane.ERROR_MESSAGE);
            parent.m_freezeDlg.setVisible(false);
            return  -1;

          }

          //setAct
          int[] purgeId = new int[BATs.size()];
          byte[][] retVol = new byte[BATs.size()][];

          //get purgeId
          for (int s = 0; s < BATs.size(); s++) {
            dBAT = (DummyBAT) BATs.get(s);
            try {
              purgeId[s] = dBAT.ownBASSetPurge();
            }
            catch (Exception ex) {
              Tool.printDebugMsg("can't get purgeId!!! " + ex.toString());
              System.out.println("can't get purgeId!!!");
              ex.printStackTrace();
            }
          }

          if (parent.getCurrentDevice().realDevice.getAgent().inband) {
            //Lock BAT's PVOL then activate snapshot
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try {
                //Lock BAT's PVOL
                retVol[s] = dBAT.lock();
              }
              catch (SnapshotException sEx) {
                if (sEx.status == 65534) {
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_filterError"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }
                else if (sEx.status == 65533) {
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_flushFail"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }
                else if (sEx.status == 65532){
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_fsLocked"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }
                else if (sEx.status == 65531){
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_flushTimeout"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }

                parent.m_freezeDlg.setVisible(false);
                return this;

              }
              catch (Exception ex) {

                if( ex instanceof AgentException){
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();

                    msg.showMessageDialog(
                                      parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                              parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);

                    parent.m_freezeDlg.setVisible(false);
                    return this;
                }
              }
            }//for


            //Do activate snapshot
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try{
                dBAT.act(purgeId[s]);
              }catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(
                    parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                            parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                parent.m_freezeDlg.setVisible(false);
                return this;
              }

            }

            //Do Unlock PVOL
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try {
                dBAT.unlock(retVol[s]);
              }
              catch (Exception ex) {
                if( ex instanceof AgentException || ex instanceof SnapshotException) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(
                    parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                            parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                parent.m_freezeDlg.setVisible(false);
                return this;
                }
              }//catch
            }//for
          }else{
            //Out of band: activate without dBAT.lock() and dBAT.unlock()
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try{
                dBAT.act(purgeId[s]);
              }catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(
                    parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                            parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                parent.m_freezeDlg.setVisible(false);
                return this;
              }

            }



          }




          parent.m_freezeDlg.setVisible(false);
        }
        return this ;
      }
    };
    worker.start();

    parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );
    parent.m_freezeDlg.setVisible(true);
  }


    void takeSnapshot()
    {
        parent.m_freezeDlg.setModal(true);
         parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );


        final SwingWorker exec = new SwingWorker() {
            public Object construct()  {

                DummyBAS dBAS = selectedBAS;

                long activateID = -1;

                if ( dBAS != null )
                {
                    int code = -1;
                    ArrayList belongBATs = null;
                    int belongBATCnt = 0;
                    int canCreateCnt =0;
                    //get DummySAS for checking the canDoOp of object SnapShot
                    DummySAS sas = parent.getCurrentDevice().getSAS(dBAS.realBAS.getSASUid());
                    code = sas.getCodeOfCanDoOp("takeSnapshot");
                    if(code == 5){
                      msg.showMessageDialog( parent.getProperty("configSnapshotPanel_msgCreateMEFail") ,
                                         parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                      parent.m_freezeDlg.setVisible(false);
                      return this;
                    }

                    //get DummyBAS for checking the canDoOp of object SnapShot
                    code = dBAS.getCodeOfCanDoOp("takeSnapshot");
                    canCreateCnt = dBAS.realBAS.getMaximumNumOfBAT();
                    belongBATs = dBAS.getBelongBAT();
                    belongBATCnt = belongBATs.size();
                    if(code == 8){
                      msg.showMessageDialog(parent.getProperty("SplitMirror_RollbackCannotTakeSnapshot") ,
                                               parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                      parent.m_freezeDlg.setVisible(false);
                      return this;
                    }else if(code == 4){
                      msg.showMessageDialog(parent.getProperty("configSnapshot_createBATExceedLtd") ,
                                            parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                       parent.m_freezeDlg.setVisible(false);
                       return this;
                    }else if(code == 5){
                     msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSSFail") ,
                                    parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                     parent.m_freezeDlg.setVisible(false);
                     return this;
                    }
                    try
                    {
                        //if current count of BAT is less than the maximum number of BATs:
                        if(belongBATCnt < canCreateCnt)

                        {

                            try
                            {
                                dBAS.createBAT( );
                            }
                            catch( Exception ex)
                            {
                              Tool.printDebugMsg(ex);
                              ex.printStackTrace();
                              msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                                   parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                              parent.m_freezeDlg.setVisible(false);
                              return this;
                            }
                        } //do create

                        //check SetActive
                        belongBATs = dBAS.getBelongBAT();
                        DummyBAT dBAT = (DummyBAT)belongBATs.get(0);
                        activateID = dBAT.setAct();

                    } //end try
                    catch( Exception e )
                    {
                        Tool.printDebugMsg(e);
                        e.printStackTrace();
                        if( e instanceof EIException)
                            {
                                if( ((EIException)e).status == 1) //STATUS_STILL_IN_PROGRESS :
                                   {
                                       msg.showMessageDialog( parent.getProperty("configSnapshot_operationIsInProgress") ,
                                                               parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                                   }else{ //other code
                                       msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                                              parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                                   }
                            }else { //other exception

                                 msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                                        parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                             }

                    } //end catch
                } //do operation

                try {
                    Thread.currentThread().sleep(2000);
                } catch (Exception e) {
                }
                parent.m_freezeDlg.setVisible(false);

                if ( activateID != -1 ) {

                    parent.desk.m_dlgMsg.setMessageWithTime(
                        "2000," + parent.getProperty("configSnapshot_setActiveWithID") +
                        " " + Long.toHexString(activateID).toUpperCase());

                }


                return this;
            } //end construct
        }; //end SwingWorker inner class

          exec.start();

        parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );
        parent.m_freezeDlg.setVisible(true);
    } //end takeSnapshot


    void purgeBAS()
    {
            DummyDevice device = parent.getCurrentDevice();
            DummyBAS bas = selectedBAS;
            try
            {
                if( BASTable.getSelectedRow() >= 0 )
                {
                    bas.realBAS.backups.clear();
                    bas.realBAS.backups.addAll( device.realDevice.getBackupSchedule(bas.realBAS) );
                    purgeFrame.setReadWrite();
                    purgeFrame.show(bas);
                }

            } catch (Exception e) {
               Tool.printDebugMsg(e);
               e.printStackTrace();
            }


    }


    void delBAS(){

      DummyBAS delBAS = selectedBAS;

      int code = delBAS.getCodeOfCanDoOp("delete");
      String retMsg = "";
      if(code!=1){

        switch(code){
          case 2:
            retMsg = parent.getProperty("hostLunMapFrameMsg_HasMapped");
            break;
          case 8:
            retMsg = parent.getProperty("SplitMirror_RollbackCannotDelBAS") + " .";
            break;
          case 6:
           retMsg = parent.getProperty("configSnapshotPanel_msgSelBATTryAgain");
           break;

        }
        msg.showMessageDialog(retMsg,
                              parent.getProperty("notificationDialogTitle_Warning"),
                              JOptionPane.WARNING_MESSAGE);

        return;
      }


        if( delBAS != null ) {

          try {

            parent.m_freezeDlg.setModal(true);
            final SwingWorker exec =  new SwingWorker() {
                  public Object construct() {

                    try {
                      delBAS.delMe();
                      parent.getCurrentDevice().initDummyBAS();
                      parent.dataServicePane.basTreePane.refresh();
                      parent.dataServicePane.basTreePane.revalidate();
                      parent.dataServicePane.basTreePane.repaint();
                    } catch (Exception e) {
                      Tool.printDebugMsg(e);
                      parent.m_freezeDlg.setVisible(false);
                      msg.showMessageDialog(parent.getProperty(
                          "configSnapshot_deleteBASFailed"),
                                            parent.getProperty("notificationDialogTitle_Error"),
                                            JOptionPane.ERROR_MESSAGE);

                      e.printStackTrace();
                    }

                          parent.m_freezeDlg.setVisible(false);
                          return this;
                    } //construct
                };
                exec.start();

             parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAS") );
             parent.m_freezeDlg.setVisible(true);

            } catch (Exception ex) {
               Tool.printDebugMsg(ex);
               ex.printStackTrace();
                msg.showMessageDialog( parent.getProperty("configSnapshot_deleteBASFailed") + " !" ,
                                       parent.getProperty("notificationDialogTitle_Error"),
                                       JOptionPane.ERROR_MESSAGE);
            }
        }
    } // end delBAS()


    void delBASWithChild(){

      DummyBAS delBAS = selectedBAS;

      //get DummyBAS for checking the canDoOp of object SnapShot
      int code = delBAS.getCodeOfCanDoOp("delete");
      String retMsg = "";
      if(code!=1){

        switch(code){
          case 2:
            retMsg = parent.getProperty("hostLunMapFrameMsg_HasMapped");
            break;
          case 8:
            retMsg = parent.getProperty("SplitMirror_RollbackCannotDelBAS") + " .";
            break;
          case 6:
           retMsg = parent.getProperty("hostLunMapFrameMsg_delMemberImage");
           break;

        }
        msg.showMessageDialog(retMsg,
                              parent.getProperty("notificationDialogTitle_Warning"),
                              JOptionPane.WARNING_MESSAGE);

        return;
      }


        if( delBAS != null ) {
            parent.m_freezeDlg.setModal(true);
            final SwingWorker exec = new SwingWorker() {
                public Object construct()
                 {

                    try {
                      delBAS.delMe();
                    } catch (Exception e) {
                        Tool.printDebugMsg(e);
                        parent.m_freezeDlg.setVisible(false);
                        msg.showMessageDialog(parent.getProperty(
                            "configSnapshot_deleteBASFailed"),
                                              parent.getProperty(
                            "notificationDialogTitle_Error"),
                                              JOptionPane.ERROR_MESSAGE);

                        e.printStackTrace();
                    }
                    return this;
                }
            };
            exec.start();
             parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAS") );
             parent.m_freezeDlg.setVisible(true);
        }
    } // end delBASWithChild

    /**
    * Create a job for each SMP whose sync is in progress
    */
    public void createPreviousJob() {
      //Check all SMPs and create a job for each syncing one
      Iterator iter = parent.getCurrentDevice().SMPs.values().iterator();

      while ( iter.hasNext() ) {
        DummySMP dSMP = (DummySMP)iter.next();

        if ( dSMP.realSMP.syncIsInProgress() ) {

          boolean abortable = true;
          JobKeyObject jobKey = null;
          String description = "";
          Date start = new Date();
          long sec = start.getTime()+20000L;
          Date predict = new Date(sec);

          //Job description
          description = parent.getProperty("SplitMirror_Msg_Syning").replaceAll("#SMP_ID#",dSMP.realSMP.getSMPIdString());

          jobKey = new JobKeyObject(4, 32, 208, dSMP.realSMP.getSMPUid(), this);
          abortable = false;

          //Create job
          parent.getCurrentDevice().JobPool.addJob(
            4,
            description,
            start,
            predict,
            jobKey,
            abortable);
        }

      }
    }

    public void jobFinish(JobKeyObject jobKey) {

    }

    public void jobAbort(JobKeyObject jobKey) {

    }
}
