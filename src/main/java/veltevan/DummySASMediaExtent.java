/*
 * Wraps a SAS media extent from the device layer for the UI. create asks the real device to set
 * the extent. The constructor then blocks, polling every half second and showing the completion
 * percentage in the freeze dialog until the create/delete state leaves 0. It finally registers the
 * wrapper in the device's SASMEs map. Other methods refresh the real object's data, find the
 * owning DummySAS by matching SAS id strings, and turn online and mount states into localized
 * labels.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SASMediaExtent;

import java.util.Iterator;

public class DummySASMediaExtent
{
	DummyDevice dummyDevice;
	public boolean deleting = false;
	public SASMediaExtent realSASMediaExtent;
	boolean dummyMode;

	/**
	 * Performs the controller call and wraps its result in one step; the returned wrapper is
	 * already registered in SASMEs, so callers need not add it.
	 */
	public static DummySASMediaExtent create( DummySAS dummySAS, long ldID, int partIdx, long MEOffset, long MESize, DummyDevice dummyDevice)
            throws AgentException, EIException
	{
		return new DummySASMediaExtent( dummyDevice, 
                dummyDevice.realDevice.setSASExtend( dummySAS.realSAS.getSASUid(), ldID, partIdx, MEOffset, MESize) );
	}
	public DummySASMediaExtent( DummyDevice dummyDevice, SASMediaExtent realSASMediaExtent) throws AgentException, EIException
	{
		this.dummyDevice = dummyDevice;
		this.dummyMode = dummyMode;
		this.realSASMediaExtent = realSASMediaExtent;
        // Holds the last percentage read in the loop; it stays 0 when the state is already nonzero
        // on entry.
        int p = 0;
        // poll the extent until its creation has finished, showing progress
        while (this.realSASMediaExtent.getCreateDeleteState() == 0)
        {
            p = this.realSASMediaExtent.getCompletePercentage();
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_expandingSAS") +" ("+ p +"%)");
            try{Thread.sleep( 500 );} catch (InterruptedException e){ e.printStackTrace();}
            ((SASMediaExtent)this.realSASMediaExtent).device.refreshEIObjectData( realSASMediaExtent);
        }
        // The closing 100% message appears only when the last reading taken in the loop was
        // nonzero.
        if( p != 0)
        {
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_expandingSAS") +" (100%)");
        }
		// Keyed by the extent UID in lowercase hex, so UID 255 is stored under "ff".
		dummyDevice.SASMEs.put( Long.toHexString( this.realSASMediaExtent.getMediaExtentUid()), this);
	}

	public DummySASMediaExtent update( ) throws AgentException, EIException
	{
		if( dummyMode) return this;
		((SASMediaExtent)realSASMediaExtent).device.refreshEIObjectData(realSASMediaExtent);
		return this;
	}

	public DummySAS getOwnSAS( )
	{
		DummySAS sas;
		// Linear scan over all SAS wrappers that returns the first one whose id string matches, or
		// null when none does.
		Iterator i = dummyDevice.SASs.values().iterator();
		while( i.hasNext()){
			sas = (DummySAS)i.next();
			if( sas.realSAS.getSASIdString().equals( realSASMediaExtent.getSASIdString())) return sas;
		}
		return null;
	}

	public void bringOnline() throws AgentException, EIException
	{
        realSASMediaExtent.bringOnline();
        // Refreshes the cached data so that a following isOnline call reflects the new state.
        update();
	}
	
	/**
	 * Both branches end in " ,", so callers can append further status text.
	 */
	public String getStatusString(){
        String ret = "";
        if(realSASMediaExtent.isOnline()){
            ret += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline");
            ret += " ,";
        }else{
            ret += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline");
            ret += " ,";
        }
         
        return ret;
    }
    
    public String getMountStateString(){
        String ret = "";
        // Mount states outside 0 to 3 produce an empty string.
        switch( realSASMediaExtent.getMountState()){
        case 0:
            ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress") +",";
            break;
        case 1:
            ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded") +",";
            break;
        case 2:
            ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed") +",";
            break;
        case 3:
            ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect") +",";
            break;
        }
        return ret;
    }
    
}
