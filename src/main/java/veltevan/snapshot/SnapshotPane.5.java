package veltevan.snapshot;

import com.borland.jbcl.control.GroupBox;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import tool.SwingWorker;
import tool.Tool;

public class SnapshotPane extends JPanel
    implements JobCreater,SetTextCall{
  MainFrame parent;
JTable BATTable;
  JTable BASTable;
  JTable SASTable;
  JTable MediaExtentTable;

  public DummySAS selectedSAS = null;
  public DummySASMediaExtent selectedSASMe = null;
  public DummyBAS selectedBAS = null;
  public DummyBAT selectedBAT = null;

  public SpaceThresholdFrame spaceFrame;
  public SASSpaceConfigFrame sasspaceFrame;
  public CreateSASFrame sasFrame;
  public CreateBASFrame basFrame;

  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem11 = new JMenuItem();
  JMenuItem jMenuItem12 = new JMenuItem();
  JMenuItem jMenuItem13 = new JMenuItem();

  JMenuItem jMenuItem14 = new JMenuItem();
  JMenuItem jMenuItem15 = new JMenuItem();
  
  JMenu jMenuBatUnmap = new JMenu();

  JPopupMenu jPopupMenu1_mnu = new JPopupMenu();
  JMenuItem jMenuItem1_mnu = new JMenuItem();
  JMenuItem jMenuItem11_mnu = new JMenuItem();
  JMenuItem jMenuItem12_mnu = new JMenuItem();
  JMenuItem jMenuItem13_mnu = new JMenuItem();
  JMenu jMenuBatUnmap_mnu = new JMenu();

  GroupBox groupBoxBAT = new GroupBox();
  JOptionPanel msg;
  int typeToUse;

  SnapshotPane_jPopupMenu1_actionAdapter menu1Action = null;

  void BATTable_mouseClicked(MouseEvent e) {
    int selectedIndex = BATTable.getSelectedRow();
    if (selectedIndex == -1 || selectedIndex >= BATTable.getRowCount())
		return;

    int col=0;

    int eIndex = 0;
    if(e != null){
      eIndex = BATTable.rowAtPoint(new Point(e.getX(), e.getY()));
      col = BATTable.columnAtPoint(new Point(e.getX(), e.getY()));

    }else{
      eIndex = 0;
    }

    if (eIndex >= 0 && eIndex < BATTable.getRowCount())
      selectedBAT = (DummyBAT) BATTable.getModel().
          getValueAt(eIndex, 0);
    else
      selectedBAT = null;

    if (selectedBAT == null && (selectedIndex >= 0 &&
				selectedIndex < BATTable.getRowCount()))
      selectedBAT = (DummyBAT) BATTable.getModel().
          getValueAt(selectedIndex, 0);

    // the menus are rebuilt unless this is a left double click with snapshot labels enabled
    if (e == null || e.getClickCount() != 2 || e.getButton() != 1
        || !parent.getSets("enableSnapshotLabel").equals("true")) {
        if (selectedBAT == null) {

          parent.mnuCmd.setVisible(false);
          return;
        }
        jMenuItem1.setEnabled(true);
        jMenuItem1_mnu.setEnabled(true);

        jPopupMenu1_mnu.removeAll();
        jPopupMenu1_mnu.add(jMenuItem1_mnu);
        if(parent.UserLevel==0) {
              if(typeToUse==0) {
                jPopupMenu1_mnu.add(jMenuItem11_mnu);
                if(parent.getCurrentDevice().isRedundantEnabled()==true) {
                  jPopupMenu1_mnu.add(jMenuItem13_mnu);
                }
              }
        }

        jPopupMenu1_mnu.add(jMenuBatUnmap_mnu);
        jPopupMenu1_mnu.add(jMenuItem12_mnu);

        Vector mapTo = selectedBAT.getLunMap();
        int[] data;

        jMenuBatUnmap.removeAll();
        jMenuBatUnmap.setVisible(false);
        jMenuBatUnmap_mnu.removeAll();
        jMenuBatUnmap_mnu.setVisible(false);

        if (mapTo.size() > 0) {
          JMenuItem mnu_unmap;
          JMenuItem unmap;
          for (int i = 0; i < mapTo.size(); i++) {

            data = (int[]) (int[]) mapTo.get(i);
            mnu_unmap = new JMenuItem();
            unmap = new JMenuItem();
							
            mnu_unmap.setText("CHL " + data[0]+" / ID "+data[1]+" / LUN "+data[2]);
            unmap.setText("CHL " + data[0]+" / ID "+data[1]+" / LUN "+data[2]); 							
            
			      mnu_unmap.setActionCommand("UNMAP_BAT " + i);
            unmap.setActionCommand("UNMAP_BAT " + i);
            mnu_unmap.addActionListener(menu1Action); 

            unmap.addActionListener(menu1Action);
            jMenuBatUnmap_mnu.add(mnu_unmap);


            jMenuBatUnmap.add(unmap);
          }
          jMenuBatUnmap_mnu.setVisible(true);
          jMenuBatUnmap.setVisible(true);

        }

        parent.mnuCmd.removeAll();
		if (BATTable.getSelectedRowCount() > 1) {
			// several rows selected: only the first item is offered
			jPopupMenu1_mnu.removeAll();
			jPopupMenu1_mnu.add(jMenuItem1_mnu);
			jPopupMenu1.removeAll();
			jPopupMenu1.add(jMenuItem1);
		} else {
			jPopupMenu1_mnu.removeAll();
			jPopupMenu1_mnu.add(jMenuItem1_mnu);
			jPopupMenu1.removeAll();
			jPopupMenu1.add(jMenuItem1);
			if (parent.UserLevel == 0 && typeToUse == 0) {
				jPopupMenu1.add( jMenuItem11 );
				jPopupMenu1_mnu.add( jMenuItem11_mnu );
				if( parent.getCurrentDevice().isRedundantEnabled()==true ) {
					jPopupMenu1.add( jMenuItem13 );
					jPopupMenu1_mnu.add( jMenuItem13_mnu );
				}
			}
			jPopupMenu1.add( jMenuBatUnmap );
			jPopupMenu1.add( jMenuItem12 );

			if( parent.getCurrentDevice().realDevice.isVolCopySupported_EI() ){
				jPopupMenu1.add( jMenuItem14 );
				jPopupMenu1.add( jMenuItem15 );
			}
			jPopupMenu1_mnu.add( jMenuBatUnmap_mnu );
			jPopupMenu1_mnu.add( jMenuItem12_mnu );
		}

        NeedDelBAT.clear();
        for (int i = 0; i < BATTable.getSelectedRowCount(); i++)
          NeedDelBAT.add( (DummyBAT) BATTable.getModel().
                          getValueAt(BATTable.getSelectedRows()[i], 0));

        // adding an item to mnuCmd removes it from jPopupMenu1_mnu
        for (int i = 0; i < jPopupMenu1_mnu.getComponentCount(); ) {
          parent.mnuCmd.add( (JMenuItem)jPopupMenu1_mnu.getComponent(0));
        }
        parent.mnuCmd.setVisible( true );

          if( e != null ){
              if (e.isPopupTrigger() || (e.getButton() == 3 || (col==0&&e.getButton() == 1)))
                  jPopupMenu1.show( BATTable , e.getX(), e.getY());
          }
          groupBoxBAT.revalidate();
          groupBoxBAT.repaint();
    }

  }

  ArrayList NeedDelBAT = new ArrayList();
  
  
    void clearSuspectDataBASOwnedSAS() {
      try {
          DummyBAS dBAS = selectedBAS;
          dBAS.crearSuspectDataOwnedSAS();

      }
      catch (Exception ex) {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
      }
  }


  void recoverBASOwnedSAS() {
      try {
          DummyBAS dBAS = selectedBAS;
          dBAS.recoverOwnedSAS();
      }
      catch (Exception ex) {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
      }
  }

  void clearSuspectDataBAS() {
    try {
        DummyBAS dBAS = selectedBAS;
        dBAS.crearSuspectData();

    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}
  void recoverBAS() {
    try {
        DummyBAS dBAS = selectedBAS;
        dBAS.recover();
    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}
  void bringOnlineBAS() {
	  try {
	      DummyBAS dBAS = selectedBAS;
	      dBAS.bringOnline();
	  }
	  catch (Exception ex) {
	      Tool.printDebugMsg(ex);
	      ex.printStackTrace();
	  }
		
	}
  void clearSuspectDataSAS() {
    try {
        DummySAS dSAS = selectedSAS;
        dSAS.crearSuspectData();

    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}
  void recoverSAS() {
    try {
        DummySAS dSAS = selectedSAS;
        dSAS.recover();
    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}

void bringOnlineSASME(){
  try{
      DummySASMediaExtent dSasMe = selectedSASMe;
      dSasMe.bringOnline();
  }catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
  }
}

void bringOnlineSAS(){
	try{
	      DummySAS dSAS = selectedSAS;
	      dSAS.bringOnline();
	  }catch (Exception ex) {
	      Tool.printDebugMsg(ex);
	      ex.printStackTrace();
	  }
	}
		

  
  void createSAS() {
    sasFrame.setLocation(80, 100);
    sasFrame.setTitle(parent.getProperty("configSnapshot_createSAS"));
	sasFrame.setHostChannelList(parent.getCurrentDevice().HCs, true);
    sasFrame.pack();
    sasFrame.setModal(true);
    sasFrame.show(0);
    sasFrame.setVisible(true);
    SASTable.changeSelection(SASTable.getRowCount() - 1, 0, false, false);
    if (selectedSAS != null) {
      initSasMeTableModel(selectedSAS);
      initBasBelongSasTableModel(selectedSAS);
      BASTable.revalidate();
      BASTable.repaint();
      MediaExtentTable.revalidate();
      MediaExtentTable.repaint();
    }
  }

  void extendSAS() {
    DummySAS  dSAS = null ;
    if( selectedSAS != null )
    {
    	dSAS = selectedSAS;
	    if( dSAS.getBelongMediaExtent().size() >= dSAS.realSAS.maxMECount )
	    {
	    	msg.showMessageDialog( parent.getProperty( "configSnapshot_extendSAS_MediaExtentExcess" ),parent.getProperty("MessageTitleWarning"),2 );
	    	return;
	    }
    }	    
    sasFrame.setLocation(80, 100);
    sasFrame.show(1);
    sasFrame.setModal(true);
    sasFrame.setTitle(parent.getProperty("configSnapshot_extendSAS"));
    sasFrame.pack();
    sasFrame.setVisible(true);
  }

 

  void delSAS() {

    DummySAS delSAS = selectedSAS;
    // find the logical drive / volume holding the SAS media extent, to refresh its mapping afterwards
	long sasUid = delSAS.realSAS.getSASUid();
    DummySASMediaExtent dSASMe = parent.getCurrentDevice().getSASMediaExtentBySAS( sasUid );
    DummyLD dLD = parent.getCurrentDevice().getLd( dSASMe.realSASMediaExtent.getLdLvId() );                
    DummyLV dLV = parent.getCurrentDevice().getLv( dSASMe.realSASMediaExtent.getLdLvId() );

    if (delSAS != null) {
      if (delSAS.getBelongBAS().size() == 0) {
      	Iterator i = parent.getCurrentDevice().SMSs.values().iterator();
      	while(i.hasNext())
      	{
      		DummySMS dSMS = (DummySMS)i.next();
      		if(parent.getCurrentDevice().getSAS(dSMS.realSMS.getSASUid())==delSAS)
      		{
        		msg.showMessageDialog( parent.getProperty("configSnapshot_delSASHasSMS"), 
        				parent.getProperty("notificationDialogTitle_Warning"), 
								2);
        		return ;
      		}
      	}
      	parent.m_freezeDlg.setModal(true);

		new SwingWorker() {
			public Object construct() {
				try
				{
					parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));
					delSAS.delMe();
					parent.getCurrentDevice().initDummySAS_ME();

                    if(dLD!=null) {
                        dLD.mapping( false );
                    }else if(dLV!=null) {
                        dLV.mapping();
                    }
					
					SASTable.revalidate();
					SASTable.repaint();
					MediaExtentTable.revalidate();
					MediaExtentTable.repaint();
					
				}
				catch(Exception e)
				{
					Tool.printDebugMsg(e);
					parent.m_freezeDlg.setVisible(false);
					SASTable.revalidate();
		      		SASTable.repaint();
		      		MediaExtentTable.revalidate();
					MediaExtentTable.repaint();
					
		        	msg.showMessageDialog( parent.getProperty("configSnapshot_deleteSASFailed"), 
		        			parent.getProperty("notificationDialogTitle_Error"), 
									0);
		        	e.printStackTrace();
				}
				parent.m_freezeDlg.setVisible(false);
				return this;
			}
		}.start();
		
		parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));
		parent.m_freezeDlg.setVisible(true);
	  
      }
      else {
      	msg.showMessageDialog( parent.getProperty("configSnapshot_deleteSASFailed_withChild"), 
      			parent.getProperty("notificationDialogTitle_Warning"), 
								2);
      	return ;
      }
    }
  }

 
  void delSASWithChild() {

	  DummySAS delSAS = selectedSAS;
	  if (delSAS != null) {
		  	
		  	Iterator i = parent.getCurrentDevice().SMSs.values().iterator();
	      	while(i.hasNext())
	      	{
	      		DummySMS dSMS = (DummySMS)i.next();
	      		if(parent.getCurrentDevice().getSAS(dSMS.realSMS.getSASUid())==delSAS)
	      		{
	        		msg.showMessageDialog( parent.getProperty("configSnapshot_delSASHasSMS"), 
	        				parent.getProperty("notificationDialogTitle_Warning"), 
									2);
	        		return ;
	      		}
	      	}

		  parent.m_freezeDlg.setModal(true);
		  new SwingWorker() {
				public Object construct() {
					try {
						if (delSAS.getBelongBAS().size() > 0) {
							delSAS.setSASReset();
						}

						if (delSAS.getBelongBAS().size() == 0) {
							delSAS.delMe();
						}
						else {
							parent.m_freezeDlg.setVisible(false);
						}
					}

					catch (Exception e) {
						Tool.printDebugMsg(e);
						parent.m_freezeDlg.setVisible(false);
						SASTable.revalidate();
						SASTable.repaint();
						MediaExtentTable.revalidate();
						MediaExtentTable.repaint();

						msg.showMessageDialog(parent.getProperty(
								"configSnapshot_deleteSASFailed"),
								parent.getProperty(
										"notificationDialogTitle_Error"),
								0);
						e.printStackTrace();
					}

					return this;
				}
			}.start();

		  parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));
		  parent.m_freezeDlg.setVisible(true);
		  
	  }
  }

  void spaceSAS() {
    int index = SASTable.getSelectedRow();

    try {
      if (index >= 0) {
        DummyDevice device = parent.getCurrentDevice();
        DummySAS sas = (DummySAS) selectedSAS;
        sas.realSAS.spaceThres = device.realDevice.getSpaceThreadHold(sas.realSAS);
        sasspaceFrame.showIt(sas);
      }
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  void spaceBAS() {
    int index = BASTable.getSelectedRow();

    try {
      if (index >= 0) {
        DummyDevice  device = parent.getCurrentDevice();
        DummyBAS  bas = (DummyBAS) selectedBAS;
          
          bas.realBAS.spaceThres = device.realDevice.getSpaceThreadHold(bas.
              realBAS);

        spaceFrame.showIt(bas);
      }
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  
void createBAS() {
    DummySAS dSAS = (DummySAS) selectedSAS;

    if (dSAS != null) {
      basFrame.setLocation(80, 100);
      basFrame.showIt(dSAS);
    }
  }
  
  /*---------------------------------------------------------------------------
 * call reset command
 ---------------------------------------------------------------------------*/
  void resetSAS(){
	  DummySAS sas = selectedSAS;
	  int code = sas.getCodeOfCanDoOp("reset");
	  String retMsg = "";
	  switch(code){
		  case 1: break;
		  case 2://image mapped
			  retMsg = parent.getProperty( "configSnapshot_Msg_ResetSnapshotSet_ImageMapped" );
			  break;
		  case 6://nothing to delete
			  retMsg = parent.getProperty("configSnapshotPanel_msgNoSSToDel" );
			  break;
		  default:
			  break;
	  }
	  if(code!=1)
	  {
      	msg.showMessageDialog( retMsg, 
      			parent.getProperty("notificationDialogTitle_Warning"), 
              			  2);
      	return ;
	  }

	  if( sas != null )
      {
	      parent.m_freezeDlg.setModal(true);
	      new SwingWorker(){
	    	  public Object construct(){
	    		  try{
	    			  sas.setSASReset();
	    		  }catch(Exception e){
	    			  Tool.printDebugMsg(e);
	    			  parent.m_freezeDlg.setVisible(false);

	    			  e.printStackTrace();
	    			  msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgResetSCFail"), 
	    					  parent.getProperty("notificationDialogTitle_Error"),
	    					          0);
	    		  }
			  return this;
	    	  }
	      }.start();
	     parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));	     
	     parent.m_freezeDlg.setVisible(true);
      }
  } 

  void resetBAS(){
	  DummyBAS bas = selectedBAS;
	  int code = bas.getCodeOfCanDoOp("reset");
	  String retMsg = "";
	  switch(code){
	  case 1: break;
	  case 2://Image BAS Mapped 
		  retMsg = parent.getProperty("configSnapshot_Msg_ResetSnapshotSet_ImageMapped");
		  break;
	  case 3://No Image BAS
		  retMsg = parent.getProperty("configSnapshot_Msg_ResetSnapshotSet_NoImage");
		  break;
	  case 4://Other Error
		  retMsg = parent.getProperty("configSnapshot_Msg_ResetSnapshotSet_Fail");
		  break;
	  case 8:
		  retMsg = parent.getProperty( "SplitMirror_RollbackCannotDelBAS" )+" .";
		  break;
	  default:
		  break;
	  }
	  if(code!=1)
	  {
      	msg.showMessageDialog( retMsg, 
      			parent.getProperty("notificationDialogTitle_Warning"),
								2);
      	return ;
	  }

	  if( bas != null )
      {
	      parent.m_freezeDlg.setModal(true);
	      new SwingWorker(){
	    	  public Object construct(){
	    		  try{
	    			  bas.setBASReset();
	    		  }catch(Exception e){
	    			  Tool.printDebugMsg(e);
	    			  parent.m_freezeDlg.setVisible(false);
		        	  e.printStackTrace();
		        	  msg.showMessageDialog(parent.getProperty("configSnapshot_resetBASFailed"), 
		        			  parent.getProperty("notificationDialogTitle_Error"),
									0);
	    		  }
			  return this;
	    	  }
	      }.start();
	     parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAS"));
	     parent.m_freezeDlg.setVisible(true);
      }
  }
}
