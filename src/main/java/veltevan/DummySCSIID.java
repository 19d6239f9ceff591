/*
 * Models one SCSI ID on a host channel with a fixed array of LUN slots. It keeps the device
 * controller and the local LUN model in step when drives or volumes are mapped or unmapped and
 * when host filters are attached. Each mutator first makes the matching call on device.realDevice
 * when one exists. It changes the local DummyLun only after that call succeeds, so a failed call
 * leaves the model as it was. Without a real device only the local model changes. Instances are
 * ordered, hashed and compared by scsiid alone, ignoring channelId.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import tool.Tool;

public class DummySCSIID implements Comparable {
	private DummyDevice device;
    public int channelId = -1;
	public int scsiid = 0;
	/**
	 * Static bounds shared by every instance; the array gets maxlun+1 slots, so with 7 there are 8
	 * slots indexed 0 to 7.
	 */
	public static int lowlun = 0;
	public static int maxlun = 7;
	public DummyLun [] dummylun;
    public String nodeName = "";
    public String portName = "";
	public DummySCSIID( DummyDevice device, int channelId, int scsiid)
	{
		this.scsiid = scsiid;
		this.device = device;
        this.channelId = channelId;
		dummylun = new DummyLun[maxlun+1];

		// Only slots from lowlun upward are filled; any slot below lowlun stays null.
		for( int i=lowlun;i<=maxlun;i++) dummylun[i] = new DummyLun(device,channelId,scsiid, i);
	}

	/**
	 * lunno must fall within the array, and partitionNo must index the drive's partition list,
	 * whose Long entry gives the size passed on as an int.
	 */
	public boolean addlun( int lunno, DummyLD ld, int channelId, int partitionNo, boolean extended)
	{
        if( device.realDevice != null)
        {
		try{
		    device.realDevice.setHostLun( channelId, scsiid, lunno, -1, -1, ld.getId(), partitionNo);
		    }catch( Exception ex){Tool.printDebugMsg( ex); ex.printStackTrace();return false;}
        }
		// The volume id is stored as 0 here, while the volume overload stores 0 for the drive id
		// and raid level.
		dummylun[lunno].add( ld.getId(), 0, partitionNo, ld.getRaidLv(), ((Long)ld.getPartition().get(partitionNo)).intValue(), extended);
		return true;
	}
	public boolean addlun( int lunno, DummyLV lv, int channelId, int partitionNo, boolean extended)
	{
		if( device.realDevice != null)
		{
			try{device.realDevice.setHostLun( channelId, scsiid, lunno, -1, -1, lv.getId(), partitionNo);}catch( Exception ex){return false;}
		}

		dummylun[lunno].add( 0, lv.getId(), partitionNo, 0, ((Long)lv.getPartition().get(partitionNo)).intValue(), extended);
		return true;
	}
	
	public boolean removelun( int lunno, int channelId, int partNo,MainFrame parent)
	{
        if( device.realDevice != null)
        {
		try{device.realDevice.deleteHostLun( channelId, scsiid, lunno);}
        catch( Exception ex)
        {
            // On a controller failure an error dialog is shown and the method returns false before
            // any local state is touched.
            parent.msg.showMessageDialog( parent.getProperty("MSG_DelLun") + " "+parent.getProperty("Fail")+"!", parent.getProperty("MSG_DelLun"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        }
		DummyLun lun = dummylun[lunno];
		// addlun stores 0 in whichever id does not apply, so the sum yields the mapped id. It is
		// looked up as a drive first, then as a volume.
		int id = lun.logicalDriveID + lun.logicalVolumeID;
		DummyLD ld = device.getLd( id);
        // A negative partNo clears this channel/ID/LUN mapping from every drive and volume,
        // passing -1 as the partition.
        if( partNo >= 0)
        {
		if( ld != null) ld.delMap( partNo, channelId, scsiid, lunno);
		else{DummyLV lv = device.getLv( id); if( lv != null) lv.delMap( partNo, channelId, scsiid, lunno);}
        }
        else
        {
            ArrayList lds;
            lds = new ArrayList( device.LDs.values());
            for( int i=0; i < lds.size(); i++){DummyLD myLd = (DummyLD)lds.get(i); myLd.delMap( -1, channelId, scsiid, lunno);}
            ArrayList lvs;
            lvs = new ArrayList( device.LVs.values());
            for( int i=0; i < lvs.size(); i++){DummyLV myLv = (DummyLV)lvs.get(i); myLv.delMap( -1, channelId, scsiid, lunno);}
        }
		dummylun[lunno].remove();
		return true;
	}

	public boolean removeFilter()
	{
		return false;
	}
	public int getscsiid() {return scsiid;}
	public DummyLun getLun( int lunno) {return dummylun[ lunno];}

    /**
     * Unlike addlun, controller exceptions propagate to the caller. An object that is neither a
     * DummyLD nor a DummyLV skips the controller call but still gets the filter added locally.
     */
    public void addFilter( int lunno, Object ldlv, int channelId, int partitionNo, DummyFilter filter) throws EIException, AgentException
    {
        if( device.realDevice != null)
        {
            if( ldlv instanceof DummyLD){DummyLD ld=(DummyLD)ldlv; device.realDevice.addHostLunFilter( channelId, scsiid, lunno, filter.filtertype, filter.accessmode, ld.getId(), partitionNo, filter.hostidmask, filter.hostid, filter.groupname);}
            else if( ldlv instanceof DummyLV){DummyLV lv=(DummyLV)ldlv; device.realDevice.addHostLunFilter( channelId, scsiid, lunno, filter.filtertype, filter.accessmode, lv.getId(), partitionNo, filter.hostidmask, filter.hostid, filter.groupname);}
        }
        DummyLun lun = getLun( lunno);
		lun.addfilter( filter);

    }

	public void addSnapshotFilter_mask( int lunno, int channelId, long BATId, DummyFilter filter){
        if( device.realDevice != null)
        {
		// A failure is only logged and the local filter is not added.
		try{device.realDevice.addSnapshotLunFilter_mask( channelId, scsiid, lunno, filter.filtertype, filter.accessmode, BATId, filter.hostidmask, filter.hostid, filter.groupname);}catch( Exception ex){Tool.printDebugMsg( ex); ex.printStackTrace();return;}
		}
		DummyLun lun = getLun( lunno);
		lun.addfilter( filter);
	}
	public void addSnapshotFilter( int lunno, long BATId, DummyFilter filter)
	{
		// A limit of 0 means no cap. Otherwise, for example with a limit of 4 and 4 filters in
		// place, a warning is shown and nothing changes.
		if( device.getMaxBATcanMap() != 0){
			if( device.getSnapshotFilterCount() >= device.getMaxBATcanMap()){
				device.mainFrame.msg.showMessageDialog( device.mainFrame.getProperty("hostLunMapMenu_MapFilterMaxBATperSystem") + " !", 
						device.mainFrame.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
				return ;
			}
		}
		if( device.realDevice != null)
		{
			try{device.realDevice.addSnapshotLunFilter( channelId, scsiid, lunno, filter.filtertype, filter.accessmode, BATId, filter.hostidmask, filter.hostid, filter.groupname);}catch( Exception ex){Tool.printDebugMsg( ex); ex.printStackTrace(); 
            device.mainFrame.msg.showMessageDialog( device.mainFrame.getProperty("hostLunMapFilter_addSnapshotFailed"), 
            		device.mainFrame.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
			return;}
		}
		DummyLun lun = getLun( lunno);
		// The controller has already received the caller's mask. Only the stored filter, which is
		// the caller's own object, gets the all-zero mask.
		filter.hostidmask = "0000000000000000";
		lun.addfilter( filter);
	}
    
    /**
     * A null argument leaves the previous value in place.
     */
    public void setIdentifier(String nName, String pName){
    	if(nName != null)
    		nodeName = nName;
    	if(pName != null)
    		portName = pName;
    }
    
	/**
	 * Returns the difference of the IDs, so 3 against 5 gives -2. A non-DummySCSIID argument
	 * throws ClassCastException here and in equals.
	 */
	public int compareTo( Object o) {return scsiid-((DummySCSIID)o).scsiid;}
	public int hashCode() {return scsiid;}
	public boolean equals( Object o) {return scsiid==((DummySCSIID)o).scsiid;}
}
