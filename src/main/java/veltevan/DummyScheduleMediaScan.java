/*
 * Wraps one media-scan schedule entry for display, and builds a localized description from the
 * identifier type. An entry is filled either from a MediaScanScheduleDescriptor (mapping) or from
 * a raw value array (dummyMapping). The two paths differ in one way: mapping shows a special label
 * for a logical drive id of 0, while dummyMapping prints the id as it is. The getters only read
 * fields that the constructors have already set.
 */
package veltevan;

import jalterix.data.MediaScanScheduleDescriptor;

public class DummyScheduleMediaScan {

	/**
	 * Supplies every label through getProperty, so it must be non-null before either mapping runs
	 * for a type that has a case.
	 */
	MainFrame parent;
	MediaScanScheduleDescriptor realScheduleDescriptor;
	/**
	 * Fields that the current identifierType does not use keep their default of 0.
	 */
	int mode = 0 ; 
	int priority = 0;
	int identifierType = 0;
	int logicalChannelNumber = 0 ;
	int driveId = 0;
	int lun = 0;
	int slotNumber = 0;
	int logicalDriveId = 0;
	/**
	 * Stays null when identifierType matches no case, so getDescription can return null.
	 */
	String description ;
	
	
	/**
	 * Leaves every field at its default and description null; nothing calls mapping here.
	 */
	public DummyScheduleMediaScan() {
		super();
	}
	
	public DummyScheduleMediaScan(MainFrame parent,MediaScanScheduleDescriptor realScheduleDescriptor) {
		super();
		this.parent = parent;
		this.realScheduleDescriptor = realScheduleDescriptor;
		mapping();
	}
	
	/**
	 * How many values are read depends on identifierType: type 0 needs three entries (channel,
	 * drive, lun), types 1 and 17 need one, and 18, 25 and 26 read none.
	 */
	public DummyScheduleMediaScan(MainFrame parent,int mode,int priority , int identifierType , int[] values ) {
		super();
		this.parent = parent;
		realScheduleDescriptor = realScheduleDescriptor;
		this.mode = mode ;
		this.priority = priority;
		this.identifierType = identifierType ;
		dummyMapping(values);
	}
	
	/**
	 * Mirrors mapping but takes identifiers from the array by position; a shorter array than the
	 * type needs throws ArrayIndexOutOfBoundsException.
	 */
	private void dummyMapping(int[] values) {
		switch (identifierType) {
		case 0:
			logicalChannelNumber = values[0] ;
			driveId = values[1];
			lun = values[2];
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - "+ parent.getProperty("MediaScan_logicalChannelNumber") +": " + logicalChannelNumber + ", "+ parent.getProperty("MediaScan_driveId") +": " + driveId + ", " + parent.getProperty("MediaScan_lun") +": " + lun ;
			break;
		case 1:
			
			slotNumber = values[0];
			description =parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " +  parent.getProperty("MediaScan_slotNumber") +": " + slotNumber ;
		break;
		case 17:
			
			logicalDriveId = values[0] ;
			// Shown in uppercase hex, for example 255 becomes "FF"; unlike mapping, an id of 0
			// prints as "0" rather than the all-drives label.
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") +" - "+ parent.getProperty("MediaScan_ldId") +": " + Integer.toHexString(logicalDriveId).toUpperCase() ;
		break;
		case 18:
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + parent.getProperty("MediaScan_spareDrives") ;
		break;
		case 25:
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " +  parent.getProperty("MediaScan_assignDrives") ;
		break;
		case 26:
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + parent.getProperty("MediaScan_eligibleDrives") ;
		break;
		default:
			break;
		}
	}
	
	/**
	 * Copies mode, priority and type from the descriptor first, because the switch below depends
	 * on identifierType.
	 */
	private void mapping() {
		mode = realScheduleDescriptor.getMode() ; 
		priority = realScheduleDescriptor.getPriority();
		identifierType = realScheduleDescriptor.getDestinationIdentifierType();
		switch (identifierType) {
		case 0:
			logicalChannelNumber = realScheduleDescriptor.getLogicalChannelNumber() ;
			driveId = realScheduleDescriptor.getDriveId();
			lun = realScheduleDescriptor.getLun();
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - "+  parent.getProperty("MediaScan_logicalChannelNumber") +": " + logicalChannelNumber + ", "+ parent.getProperty("MediaScan_driveId") +": " + driveId + ", " + parent.getProperty("MediaScan_lun") +": " + lun ;
			break;
		case 1:
			slotNumber = realScheduleDescriptor.getSlotNumber();
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " +  parent.getProperty("MediaScan_slotNumber") +": " + slotNumber ;
		break;
		case 17:
			logicalDriveId = realScheduleDescriptor.getLogicalDriveId() ;
			if(logicalDriveId == 0 ){
				// an id of 0 stands for all logical drives
				description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + parent.getProperty("MediaScan_allLd");
				
			}else{
				description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") +" - "+ parent.getProperty("MediaScan_ldId") +": " +  Integer.toHexString(logicalDriveId).toUpperCase() ;}
		break;
		case 18:
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + parent.getProperty("MediaScan_spareDrives") ;
		break;
		case 25:
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + parent.getProperty("MediaScan_assignDrives") ;
		break;
		case 26:
			description = parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan") + " - " + parent.getProperty("MediaScan_eligibleDrives") ;
		break;
		default:
			break;
		}
	}

	public String getDescription() {
		return description;
	}
	public int getMode() {
		return mode;
	}
	
	/**
	 * Tests only bit 0 of mode: mode 2 gives true, mode 3 gives false.
	 */
	public boolean getIsExeConcurrently(){
		if( (0x01 & getMode() ) == 0 )
			return true;
		else
			return false;
	}
	
	public int getIdentifierType() {
		return identifierType;
	}
	
	public int getPriority() {
		return priority;
	}

	public int getSlotNum() {
		return slotNumber;
	}

	public int getLdId() {
		return logicalDriveId;
	}

	public int getLogicalChannelNumber() {
		return logicalChannelNumber;
	}

	public int getLogicalDriveId() {
		return driveId;
	}
	
	
}
