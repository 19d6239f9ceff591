package veltevan.snapshot;

import java.awt.event.ActionEvent;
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
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.dialog.DialogInput;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import tool.SwingWorker;
import tool.Tool;

public class SnapshotPane extends JPanel implements JobCreater, SetTextCall
{
    public DummyBAS selectedBAS = null;
    public DummyBAT selectedBAT = null;

	MainFrame parent;
    JTable BATTable;
    JOptionPanel msg;

	int typeToUse;

    void lunMapWithBASOrBAT(int type, boolean primary)
    {
    	Object o = parent.hostlunpanel.lunframe.getMapObj();

    	Object objLdLv = null;
    	if(type == 0)
    	{
    		objLdLv = ((DummyBAS)o).getLdLv(((DummyBAS)o).realBAS.getLdLvId());
    	}
    	else if(type == 1)
    	{
    		objLdLv = ((DummyBAT)o).getOwnBAS().getLdLv(((DummyBAT)o).getOwnBAS().realBAS.getLdLvId());
    	}

        parent.hostlunpanel.lunframe.setHostChannelList(parent.getCurrentDevice().HCs, primary, false);
        parent.hostlunpanel.lunframe.pack();
        parent.hostlunpanel.lunframe.setModal(true);

        parent.hostlunpanel.lunframe.jButton6.setVisible(true);
        parent.hostlunpanel.lunframe.show(0, false);

        for(int i=0; i<parent.hostlunpanel.lunframe.allLdLvListModel.size(); i++)
        	{
                Object obj = parent.hostlunpanel.lunframe.allLdLvListModel.elementAt(i);
                if (obj instanceof DummyLD)
                {
                    DummyLD rc1 = (DummyLD) obj;
                    if(o instanceof DummyBAS)
            		{
                    	DummyBAS objBAS = (DummyBAS)o;
                    	if(rc1.getId() == objBAS.realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	 	    	        	if(o instanceof DummyBAS)
 	 	    	        	{
 	 	    			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	else
 	 	    	        	{
 	 	       			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	break;
 	    	        	}
            		}
                    else
            		{
                    	DummyBAT objBAT = (DummyBAT)o;
                    	if(rc1.getId() == objBAT.getOwnBAS().realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	        	        	if(o instanceof DummyBAS)
 	        	        	{
 	        			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	        	        	}
 	        	        	else
 	        	        	{
 	     			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	        	        	}
 	    	        	break;
 	    	        	}
            		}
                }
                else if (obj instanceof DummyLV)
                {
                    DummyLV rc1 = (DummyLV) obj;
                    if(o instanceof DummyBAS)
            		{
                    	DummyBAS objBAS = (DummyBAS)o;
                    	if(rc1.getId() == objBAS.realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	 	    	        	if(o instanceof DummyBAS)
 	 	    	        	{
 	            			parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	else
 	 	    	        	{
 	 	       			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	break;
 	    	        	}
            		}
                    else
            		{
                    	DummyBAT objBAT = (DummyBAT)o;
                    	if(rc1.getId() == objBAT.getOwnBAS().realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	        	        	if(o instanceof DummyBAS)
 	        	        	{
     	        			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	        	        	}
 	        	        	else
 	        	        	{
 	    	       			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	        	        	}
 	    	        	break;
 	    	        	}
            		}
                }
            }
            parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setEnabled(false);
            parent.hostlunpanel.lunframe.ldlabelpanel.setEnabled(false);
            parent.hostlunpanel.lunframe.partitionpanel.setModifiable(0);

            if(type == 0)
            {
                parent.hostlunpanel.lunframe.jButton5.setVisible(true);
                parent.hostlunpanel.lunframe.jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());
            }
            else
            {
                parent.hostlunpanel.lunframe.jButton5.setVisible(false);
                parent.hostlunpanel.lunframe.jButton6.setVisible(true);
            }

            String id = "";
            if(type == 0)
            {
            	id = ((DummyBAS)o).realBAS.getBASIdString();
            }
            else if(type == 1)
            {
            	id = ((DummyBAT)o).realBAT.getBATIdString();
            }
            parent.hostlunpanel.lunframe.groupBox15.setLabel(parent.getProperty("configSnapshotPanel_lunFramMapping"));
            if(type == 0)
            	parent.hostlunpanel.lunframe.groupBox10.setLabel(parent.getProperty("configSnapshotPanel_SSPartitionInfo") + " ID" + id.toUpperCase() + ".");
            else
            	parent.hostlunpanel.lunframe.groupBox10.setLabel(parent.getProperty("configSnapshotPanel_SIPartitionInfo") + " ID" + id.toUpperCase() + ".");
            parent.hostlunpanel.lunframe.setVisible(true);

            parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setEnabled(true);
            parent.hostlunpanel.lunframe.ldlabelpanel.setEnabled(true);
            parent.hostlunpanel.lunframe.partitionpanel.setModifiable(1);
    }

    void rb_AllBAT_actionPerformed(ActionEvent e)
    {
        if(typeToUse == 0 && selectedBAS != null)
            this.initBATTableModel(selectedBAS);
    }

    void rb_Manual_actionPerformed(ActionEvent e)
    {
        if(typeToUse == 0 && selectedBAS != null)
            this.initBATTableModel(selectedBAS);
    }

    void rb_Scheduling_actionPerformed(ActionEvent e)
    {
        if(typeToUse == 0 && selectedBAS != null)
            this.initBATTableModel(selectedBAS);
    }

    void jPopupMenu3_actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("clearSuspectDataSAS"))
        {
            clearSuspectDataSAS();
        }
        else if (e.getActionCommand().equals("recoverSAS"))
        {
            recoverSAS();
        }
        else if (e.getActionCommand().equals("bringOnlineSAS"))
        {
            bringOnlineSAS();
        }
        else if (e.getActionCommand().equals("createSAS"))
        {
            createSAS();
        }
        else if (e.getActionCommand().equals("del"))
        {
            if(msg.showConfirmDialog(
                    parent.getProperty("configSnapshotPanel_askDelSC"),
                    parent.getProperty("notificationDialogTitle_Question"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                delSAS();
        }
        else if(e.getActionCommand().equals("extend"))
        {
            extendSAS();
        }
        else if(e.getActionCommand().equals("space"))
        {
            spaceSAS();
        }
        else if(e.getActionCommand().equals("createBAS"))
        {
            createBAS();
        }

    }

    void jPopupMenu1_actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals("delBAT"))
        {
            if(msg.showConfirmDialog(
                    parent.getProperty("configSnapshotPanel_askDelSI"),
                    parent.getProperty("notificationDialogTitle_Question"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                delBAT();
        }
        else if(e.getActionCommand().equals("hostLunMap"))
        {
            if (this.selectedBAT.getCodeOfCanDoOp("map") != 1)
        	{
        		msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgOnlyOneCanMap"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
        		return;
        	}
           	DummyBAT dBAT = this.selectedBAT;

           	if(dBAT == null)
           		return;
           	parent.hostlunpanel.lunframe.setMapObj(dBAT);

           	lunMapWithBASOrBAT(1,true);

    		initBATTableModel(dBAT.getOwnBAS());
        }
        else if(e.getActionCommand().equals("hostLunMapB"))
        {
        	if(this.selectedBAT.getCodeOfCanDoOp("map") != 1)
        	{
        		msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgOnlyOneCanMap"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
        		return;
        	}

        	DummyBAT dBAT = this.selectedBAT;
        	if(dBAT == null)
        		return;
        	parent.hostlunpanel.lunframe.setMapObj(dBAT);

        	lunMapWithBASOrBAT(1,false);

        	initBATTableModel(dBAT.getOwnBAS());
        }
        else if(e.getActionCommand().equals("hostLunUnmap"))
        {
        }
		else if(e.getActionCommand().equals("setName"))
		{
			if(parent.UserLevel != 0)
				return;
			DialogInput dlipt = new DialogInput(parent,
					parent.getProperty("txtDialogInput_Title_InputLabel"),
					parent.getProperty("txtDialogInput_Label_InputName"),
					parent.getProperty("txtDialogInput_Label_InputComment"));
			int index = BATTable.getSelectedRow();
			try
			{
				if(BATTable.getValueAt(index, 5) == null || BATTable.getValueAt(index, 5) == "")
				{
					dlipt.InputField.setText("");
					dlipt.InputArea.setText("");
				}
				else
				{
					dlipt.InputField.setText(this.selectedBAT.realBAT.getName());
					dlipt.InputArea.setText(this.selectedBAT.realBAT.getComment());
				}
			}
			catch(Exception e2)
			{
				Tool.printDebugMsg(e2);
				e2.printStackTrace();
			}

			String[] s = new String[2];
			s = dlipt.Show();
			if(dlipt.flagCancel)
				return;
			if(this.selectedBAT != null)
			{
				if(s[0].length() > 32)
				{
				    msg.showMessageDialog(
							parent.getProperty("configSnapshot_setSINameExceed32"),
							parent.getProperty("EvtOptSeverityWarning"),
							JOptionPane.WARNING_MESSAGE);
				    return;
				}
				else if(s[1].length() > 32)
				{
				    msg.showMessageDialog(
							parent.getProperty("configSnapshot_setSICommentExceed32"),
							parent.getProperty("EvtOptSeverityWarning"),
							JOptionPane.WARNING_MESSAGE);
				    return;
				}
				try
				{
					this.selectedBAT.realBAT.setName(s[0]);
					this.selectedBAT.realBAT.setComment(s[1]);
					BATTable.setValueAt(s[0], index, 5);
					BATTable.setValueAt(s[1], index, 9);
				}
				catch(Exception ex)
				{
				    Tool.printDebugMsg(ex);
				    ex.printStackTrace();
					msg.showMessageDialog(
							parent.getProperty("configSnapshotPanel_msgSetNameCommentFail"),
							parent.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		else if(e.getActionCommand().startsWith("UNMAP_BAT "))
		{
		    if(msg.showConfirmDialog(
			    		parent.getProperty("hostLunMapFrameTitle_UnmapLun"),
			            parent.getProperty("notificationDialogTitle_Question"),
			            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		        return;
			DummyBAT bat = selectedBAT;
		    int a = e.getActionCommand().indexOf(" ");
		    int idx = Integer.parseInt(e.getActionCommand().substring(a+1, e.getActionCommand().length()));
			Vector map = bat.getLunMap();
			int[] data = (int[])map.get(idx);
			int chlNo = data[0];
			int id = data[1];
			int lunNo = data[2];
			int filterNo = data[3];
			//remove the lun or filter from the matching host channel
			DummyChannel chl = null;
			boolean got = false;
			Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
			while(chls.hasNext() && !got)
			{
				Map.Entry en = (Map.Entry)chls.next();
				chl = (DummyChannel)en.getValue();
				if((!chl.pscsiid.isEmpty() || !chl.sscsiid.isEmpty())
					&& chl.getChannelPhysicalNum() == chlNo) //the HostChannel to remove from
				{
					DummySCSIID scsi = null;
					DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
					DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
					chl.pscsiid.values().toArray(pids);
					chl.sscsiid.values().toArray(sids);
					for(int j=0; j<(chl.pscsiid.size() + chl.sscsiid.size()) && !got; j++)
					{
						if(j < chl.pscsiid.size())
							scsi = pids[j];
						else
							scsi = sids[j - chl.pscsiid.size()];
						if(scsi.scsiid == id)
						{
						    DummySCSIID scsiid = scsi;
							for(int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun && !got; i++)
							{
							    DummySCSIID scsiid1 = scsi;
								DummyLun lun = scsi.dummylun[i];
								if(lun.lunno == lunNo)
								{
									if(!lun.extended && filterNo == -1)
									{
										scsi.removelun(lunNo,chl.logicalNum,lun.partitionno,parent);
										got = true;
										reinit();
									}
									else if(lun.extended && filterNo >= 0)
									{
										//removefilter
										int fIdx = 0;
										Iterator filters = lun.Filters.iterator();
										while(filters.hasNext() && !got)
										{
										    DummyFilter filter = (DummyFilter)filters.next();
											if(fIdx == filterNo)
											{
												lun.removefilter(chl.logicalNum,id,fIdx, filter);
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
			}

			parent.hostlunpanel.refresh();
		}
		else if(e.getActionCommand().equals("rollback"))
		{
			int status = this.selectedBAT.getCodeOfCanDoOp("rollBack");
			if(status == 6)
		    {
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgRollBackInProgress") +
						" .",
						parent.getProperty("MessageTitleWarning"),
						JOptionPane.WARNING_MESSAGE);
		        return;
		    }
			else if(status == 7)
		    {
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgRollBackSSMapped") +
						" .",
						parent.getProperty("MessageTitleWarning"),
						JOptionPane.WARNING_MESSAGE);
		        return;
		    }
			else if(status == 8)
		    {
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgRollbackUnmapFirst") +
						" .",
						parent.getProperty("MessageTitleWarning"),
						JOptionPane.WARNING_MESSAGE);
		        return;
		    }
		    parent.m_freezeDlg.setModal(true);
			new SwingWorker()
			{
		        public Object construct()
		        {
		            try
		            {
		            	selectedBAT.rollback();
		            }
		            catch (Exception e)
		            {
			    		e.printStackTrace();
						Tool.printDebugMsg(e);
				        parent.m_freezeDlg.setVisible(false);
				           	msg.showMessageDialog(
				                   	parent.getProperty("SplitMirror_RollbackFailed") +
				                    " !",
				                    parent.getProperty("MessageTitleError"),
				        			JOptionPane.ERROR_MESSAGE);
		            }
		            parent.m_freezeDlg.setVisible(false);
		            return this;
		        };
			}.start();
	        parent.m_freezeDlg.setMsg(parent.getProperty("SplitMirror_SMPTable_RollBackInProgress") +
	                ": " + this.selectedBAT.realBAT.getBATIdString());
	        parent.m_freezeDlg.setVisible(true);
		}
		else if(e.getActionCommand().equals("volcpy"))
		{
			try
			{
				parent.splitMirrorPane.createSMSFrame.createSrcDataStep1(this.selectedBAT);
			}
			catch(Exception ex)
			{
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgVolcpySASFail"),
						parent.getProperty("MessageTitleError"),
						JOptionPane.ERROR_MESSAGE);
			}
			parent.splitMirrorPane.createSMSFrame.show(3, 2, 2);
		}
    }

}
