/*
 * Connects to a storage controller over the network, caches readable descriptions of the
 * controller, its disks and its SBOD enclosures, and sends firmware files to any of the three on
 * background threads. login must run first: it builds the Device that every other method uses and
 * fills the cached info arrays from scans of the device's disk objects, where a drive status whose
 * high nibble is 0x8 marks an SBOD and any other status a disk. Each Download... method starts a
 * DownloadFirmwareThread, records it in a shared list and returns at once. The downloadto methods
 * take such a thread and write its status (1 while sending, 2 once the last chunk goes out, 0 when
 * done) and its status string, which the get...Status methods read back by matching thread type,
 * or logical channel and SCSI ID. A controller download can set a flag that RollingController
 * needs before it will act.
 */
package jalterix;

import jalterix.data.Disk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class FirmwareDown{
    private String password=null;
    int stat;
    String statstring;
    /**
     * Built by login and used by every other method; calling them before login leaves it null, and
     * the try/catch wrappers in most methods then turn the failure into false.
     */
    private Device device=null;
    /**
     * Holds each DownloadFirmwareThread started here; its entries decide whether a new download of
     * the same target is refused and where status lookups read from.
     */
    Vector downloadfirmwarethreadlist=new Vector();
    /**
     * Set only by downloadtoController when the last record's reply is 0 with a second word of 1,
     * and cleared only by a successful RollingController.
     */
    boolean rollingornot=false;
    /**
     * Parallel to sbodinfolist: entry i is the enclosure number of the i-th SBOD found by
     * ListSBodInformation.
     */
    int[] sbodenclist=null;
    /**
     * Entry i holds the active alternate logical channels of SBOD i when it reports more than one,
     * otherwise null.
     */
    int[][] redundantsbodenclist=null;
    /**
     * diskenclist, diskslotlist and diskinfolist are parallel arrays filled by
     * ListDisksInformation, one entry per good disk.
     */
    int[] diskenclist=null;
    int[] diskslotlist=null;
    String[] diskinfolist=null;
    String controllerinfo=null;
    String[] sbodinfolist=null;
    int diskcount=0;
    int sbodcount=0;

    /**
     * Receives the response bytes of the last inquirytarget call.
     */
    byte[] sensebuf=null;

    public void setpassword(String passwd){
	password=passwd;
    }

    public void logout(){
	try{
	    device.close();
	}catch(Exception e){

	}
    }
    /**
     * With no password set, the lock is forced with an empty string; any exception, including a
     * null device, yields false.
     */
    public boolean SetLock(){
	try{
	    if(password==null){
		device.forceLock("",0);

	    }else{
		device.forceLock(password,0);

	    }
	    return true;
	}catch(Exception e){
	    return false;
	}
    }

    public boolean login(String ip,int port){
	try{
	    // Every earlier cached result refers to the old connection, so a second login replaces the
	    // Device outright.
	    device= new Device(null,ip,port, (byte)0x4,false);
	    // Controller page and disk initialisation failures are only printed, so login still
	    // succeeds with partial data; failures in the channel, peripheral and SAFTE steps abort
	    // with false.
	    try{
	    	device.initControllerPagesData();
	    }catch(Exception e){
		e.printStackTrace();
	    }

	    device.initAllChannels();
	    device.initPeripheralDevice();
	    device.initAllSAFTEDevices();
	    try{
		device.initAllDisks();
	    }catch(Exception e){
		e.printStackTrace();
	    }
	    // Clears the cached lists before rebuilding them, so a rebuild that fails part way leaves
	    // nulls instead of data from an earlier login.
	    sbodenclist=null;
	    diskenclist=null;
	    diskslotlist=null;
	    diskinfolist=null;
	    controllerinfo=null;
	    sbodinfolist=null;
	    redundantsbodenclist=null;
	    ListControllerInformation();
	    ListDisksInformation();
	    ListSBodInformation();
	    return true;
	}catch(Exception e){
	    return false;
	}
    }

    public boolean login(String ip){
	// Uses 58632 as the default port.
	return login(ip,58632);
    }
    public boolean resetController(){
	try{
	    // Reset, shutdown and the rolling step all go through ResetShutDownEngageController with
	    // codes 2, 3 and 1 respectively.
	    device.systemFunction.ResetShutDownEngageController(2);
	    return true;
	}catch(Exception e){
	    return false;
	}
    }
    public boolean shutdownController(){
	try{
	    device.systemFunction.ResetShutDownEngageController(3);
	    return true;
	}catch(Exception e){
	    return false;
	}
    }

    public boolean RollingController(){
	// Refuses to act unless a controller download has flagged that the new firmware needs this
	// step; the flag stays set if the call throws, so it can be retried.
	if(!rollingornot)return false;
	try{
	    device.systemFunction.ResetShutDownEngageController(1);
	}catch(Exception e){
	    return false;
	}
	rollingornot=false;
	return true;

    }

    private void ListControllerInformation(){
	// Each line is appended in turn, so if a getter throws the string keeps the lines already
	// built, or stays null if the first one fails.
	try{
	    controllerinfo= "Model: " +device.getModelName() + "\n";
	    controllerinfo+= "Vendor: " + device.getLogoName() + "\n";
	    controllerinfo+= "Firmware version: " + device.getFWVersion() + "\n";
	    controllerinfo += "Serial number: " + device.getSerialNum()+"\n";
	    controllerinfo+= "Uniqe ID: " + device.getUID() + "\n";
	    controllerinfo+=new String("Name: ") + device.getControllerName() + "\n";
	    controllerinfo+=new String("status: ") + device.getRedundantStatusString() + "\n";
	    controllerinfo+="CPU: " + device.getCPUType() + "\n";
	    controllerinfo+="Memory: " + device.getCachesize();
	}catch(Exception e){

	}
    }
    private int ListDisksInformation(){
	int count=0;
	try{
	    // drive status 0x8X marks an SBOD, everything else is a disk
	    for(Iterator i1=device.dataManager.getEIObjects(11).iterator();i1.hasNext();){
		Disk disk=(Disk)i1.next();
		if( ( disk.getDriveStatus() & 0xf0) != 0x80){
		    if(disk.isGood()){
			count++;
		    }
		}

	    }

	    diskinfolist=new String[count];
	    diskenclist=new int[count];
	    diskslotlist=new int[count];
	    count=0;
	    for(Iterator i1=device.dataManager.getEIObjects(11).iterator();i1.hasNext();){
		Disk disk=(Disk)i1.next();
		if( ( disk.getDriveStatus() & 0xf0) != 0x80){
		    if(disk.isGood()){
			// The enclosure vector carries the enclosure number at index 0 and the slot number at
			// index 2, both as decimal strings.
			Vector diskencvector=device.getSlotOfEnclosureByDisk(disk);
			String disktempstr=(String)diskencvector.get(0);
			diskenclist[count]=Integer.parseInt(disktempstr);
			disktempstr=(String)diskencvector.get(2);
			diskslotlist[count]=Integer.parseInt(disktempstr);
			diskinfolist[count] = "enclose no: " + (String)diskencvector.get(0) + "\n";
			diskinfolist[count] += "slot no: " + (String)diskencvector.get(2) + "\n";
			diskinfolist[count] +="size : " + disk.getDiskSize()+"\n";
			diskinfolist[count] +="status: " + disk.getDriveStatusString()+"\n";
			diskinfolist[count] +="vendor: " + disk.getVendor()+"\n";
			diskinfolist[count] +="Firmware: " + disk.getFWString()+"\n";
			diskinfolist[count] +="Serial number: " + disk.getSerialNumber();
			count++;
		    }
		}

	    }
	}catch(Exception e){
	}
	// If the fill loop throws, count holds only the entries written, so diskcount can be smaller
	// than the array length.
	diskcount=count;
	return count;
    }


    private int ListSBodInformation(){
	int count=0;
	try{
	    // Unlike the disk scan, SBODs are counted without an isGood check.
	    for(Iterator i1=device.dataManager.getEIObjects(11).iterator();i1.hasNext();){
		Disk disk=(Disk)i1.next();
		if( ( disk.getDriveStatus() & 0xf0) == 0x80 )count++;

	    }
	    sbodinfolist=new String[count];
	    sbodenclist=new int[count];
	    redundantsbodenclist=new int[count][];
	    count=0;
	    for(Iterator i1=device.dataManager.getEIObjects(11).iterator();i1.hasNext();){
		Disk disk=(Disk)i1.next();
		if( ( disk.getDriveStatus() & 0xf0) != 0x80)continue;

		Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
		String sbodtempstr=(String)sbodencvector.get(0);
		sbodenclist[count]=Integer.parseInt(sbodtempstr);
		sbodinfolist[count] = "enclose no: " + (String)sbodencvector.get(0) + "\n";
		sbodinfolist[count] +="status: " + disk.getDriveStatusString();
		sbodinfolist[count] +="vendor: " + disk.getVendor();
		sbodinfolist[count] +="Firmware: " + disk.getFWString();
		sbodinfolist[count] +="Serial number: " + disk.getSerialNumber();
		// More than one active alternate logical channel marks a redundant SBOD; that channel
		// array is kept so the download can reach both paths.
		if(disk.getActiveAltLogicalChl().length>1){
		    redundantsbodenclist[count]=disk.getActiveAltLogicalChl();
		    sbodinfolist[count] +="redudant jbod: enabled";
		}else{
		    redundantsbodenclist[count]=null;
		    sbodinfolist[count] +="redudant jbod: disabled";
		}
		count++;
	    }
	}catch(Exception e){

	}
	// As with diskcount, a failure part way leaves sbodcount at the number of entries actually
	// filled.
	sbodcount=count;
	return count;
    }

    public int getControllerDownloadStatus(){
	// Returns the first controller thread in the list, so an old finished thread keeps answering
	// as long as it stays there; 0 means no controller thread exists.
	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.type==DownloadFirmwareThread.CONTROLLER)return downloadfirmwarethreaditerator.status;
	}
	return 0;
    }
    public String getControllerDownloadStatusString(){
	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.type==DownloadFirmwareThread.CONTROLLER)return downloadfirmwarethreaditerator.statusstring;
	}
	return "";
    }

    public int getDiskDownloadStatus(int encno,int slotno){
	Disk disk=null;
	// Looks up the disk at the given enclosure and slot, skipping SBODs, then matches download
	// threads by logical channel and SCSI ID without checking their type.
	for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
	    disk=(Disk)i.next();
	    if( ( disk.getDriveStatus() & 0xf0) == 0x80 )continue;
	    Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
	    String sbodtempstr1=(String)sbodencvector.get(0);
	    String sbodtempstr2=(String)sbodencvector.get(2);
	    if(Integer.parseInt(sbodtempstr1)!=encno)continue;
	    if(Integer.parseInt(sbodtempstr2)!=slotno)continue;
	    break;
	}

	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.logChlNo!=disk.getLogicalChannelNumber())continue;
	    if(downloadfirmwarethreaditerator.deviceId!=disk.getScsiID())continue;
	    return downloadfirmwarethreaditerator.status;
	}
	return 0;
    }
    public String getDiskDownloadStatusString(int encno,int slotno){
	Disk disk=null;
		for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
	    disk=(Disk)i.next();
	    if( ( disk.getDriveStatus() & 0xf0) == 0x80 )continue;
	    Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
	    String sbodtempstr1=(String)sbodencvector.get(0);
	    String sbodtempstr2=(String)sbodencvector.get(2);
	    if(Integer.parseInt(sbodtempstr1)!=encno)continue;
	    if(Integer.parseInt(sbodtempstr2)!=slotno)continue;
	    break;
	}
	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.logChlNo!=disk.getLogicalChannelNumber())continue;
	    if(downloadfirmwarethreaditerator.deviceId!=disk.getScsiID())continue;
	    return downloadfirmwarethreaditerator.statusstring;
	}
	return "";
    }

    public int getSbodDownloadStatus(int encno){
	Disk disk=null;
	// Stops at the first SBOD whose enclosure number equals encno; disk is null only when the
	// device has no disk objects at all.
	for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
	    disk=(Disk)i.next();
	    if( ( disk.getDriveStatus() & 0xf0) != 0x80 )continue;
	    Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
	    String sbodtempstr1=(String)sbodencvector.get(0);
	    String sbodtempstr2=(String)sbodencvector.get(2);
	    if(Integer.parseInt(sbodtempstr1)==encno)break;

	}
	if(disk==null)return 0;
	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.logChlNo!=disk.getLogicalChannelNumber())continue;
	    if(downloadfirmwarethreaditerator.deviceId!=disk.getScsiID())continue;
	    return downloadfirmwarethreaditerator.status;
	}
	return 0;

    }
    public String getSbodDownloadStatusString(int encno){
	Disk disk=null;
	for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
	    disk=(Disk)i.next();
	    if( ( disk.getDriveStatus() & 0xf0) != 0x80 )continue;
	    Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
	    String sbodtempstr1=(String)sbodencvector.get(0);
	    String sbodtempstr2=(String)sbodencvector.get(2);
	    if(Integer.parseInt(sbodtempstr1)==encno)break;
		}
	if(disk==null)return "";
	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.logChlNo!=disk.getLogicalChannelNumber())continue;
	    if(downloadfirmwarethreaditerator.deviceId!=disk.getScsiID())continue;
	    return downloadfirmwarethreaditerator.statusstring;
	}
	return "";

    }

    public boolean DownloadFirmwareToController(String filename){
	// Only one controller thread may exist in the list; while one is present, every further
	// request returns false.
	for(Iterator i=downloadfirmwarethreadlist.iterator();i.hasNext();){
	    DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)i.next();
	    if(downloadfirmwarethreaditerator.type==DownloadFirmwareThread.CONTROLLER)return false;
	}
	DownloadFirmwareThread downloadfirmwarethread=new DownloadFirmwareThread(this,DownloadFirmwareThread.CONTROLLER,0,0,0,0,filename);
	downloadfirmwarethreadlist.add(downloadfirmwarethread);
	downloadfirmwarethread.start();
	return true;
    }


    public boolean DownloadFirmwareToDisks(String filename,int encno,int slotno){
	Disk disk=null;
	boolean found=false;
	try{
	    // Finds the non-SBOD object at this enclosure and slot, then refuses if a disk thread
	    // already targets the same logical channel and SCSI ID or if the disk is not good; the
	    // thread is started with LUN 0.
	    for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
		disk=(Disk)i.next();
		if( ( disk.getDriveStatus() & 0xf0) == 0x80 )continue;
		Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
		String sbodtempstr1=(String)sbodencvector.get(0);
		String sbodtempstr2=(String)sbodencvector.get(2);
		if(Integer.parseInt(sbodtempstr1)!=encno)continue;
		if(Integer.parseInt(sbodtempstr2)!=slotno)continue;
		found=true;
		break;
	    }
	    if(!found)return false;


	    for(Iterator y=downloadfirmwarethreadlist.iterator();y.hasNext();){
		DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)y.next();
		if(downloadfirmwarethreaditerator.type!=DownloadFirmwareThread.DISK)continue;
		if(downloadfirmwarethreaditerator.logChlNo!=disk.getLogicalChannelNumber())continue;
		if(downloadfirmwarethreaditerator.deviceId!=disk.getScsiID())continue;
		return false;
	    }
	    if(!disk.isGood())return false;
	    DownloadFirmwareThread downloadfirmwarethread=new DownloadFirmwareThread(this,DownloadFirmwareThread.DISK,disk.getLogicalChannelNumber(), disk.getPhysicalChannelNumber() ,disk.getScsiID(),0,filename);
	    downloadfirmwarethreadlist.add(downloadfirmwarethread);
	    downloadfirmwarethread.start();
	    return true;
	}catch(Exception e){
	    return false;
	}
    }


    public boolean DownloadFirmwareToSBods(String filename,int encno){
	Disk disk=null;
	boolean found=false;
	try{
	    // Takes the first SBOD in enclosure encno; a second request for the same logical channel
	    // and SCSI ID is refused while its SBOD thread is in the list.
	    for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
		disk=(Disk)i.next();
		if( ( disk.getDriveStatus() & 0xf0) != 0x80 )continue;
		Vector sbodencvector=device.getSlotOfEnclosureByDisk(disk);
		String sbodtempstr=(String)sbodencvector.get(0);
		if(Integer.parseInt(sbodtempstr)==encno){
		    found=true;
		    break;
		}
	    }
	    if(!found)return false;
	    for(Iterator y=downloadfirmwarethreadlist.iterator();y.hasNext();){
		DownloadFirmwareThread downloadfirmwarethreaditerator=(DownloadFirmwareThread)y.next();
		if(downloadfirmwarethreaditerator.type!=DownloadFirmwareThread.SBOD)continue;
		if(downloadfirmwarethreaditerator.logChlNo!=disk.getLogicalChannelNumber())continue;
		if(downloadfirmwarethreaditerator.deviceId!=disk.getScsiID())continue;
		return false;
	    }
	    DownloadFirmwareThread downloadfirmwarethread=new DownloadFirmwareThread(this,DownloadFirmwareThread.SBOD,disk.getLogicalChannelNumber(),disk.getPhysicalChannelNumber(),disk.getScsiID(),0,filename);
	    downloadfirmwarethreadlist.add(downloadfirmwarethread);
	    downloadfirmwarethread.start();
	    return true;
	}catch(Exception e){
	    return false;
	}
    }
    /**
     * Sends a six-byte SCSI INQUIRY (opcode 0x12, allocation length 0xfc = 252) in three stages:
     * issue, receive data, fetch response. Synchronized on this object, like downloadtoController.
     */
    private synchronized byte[] inquirytarget(int logChlNo,int deviceId,int deviceLun){
	long commandtag;
	byte[] cdb=new byte[6];
	byte[] output=null;
	int[] offsetAndCopiedLen={0,0};
	try{
	    // SCSI INQUIRY, retried while the command is busy
	    while(true){
		try{
		    int options=0;
		    options=144;
		    cdb[0]=(byte)0x12;
		    cdb[4]=(byte)0xfc;
		    commandtag = device.issueSimpleCmd(logChlNo,deviceId,deviceLun,options,32,252,20,cdb);
		    break;
		}catch(IssueScsiCmdException e){
		    // Status 1 on any stage means retry the same stage; any other failure ends the inquiry
		    // with null.
		    if(e.status == 1){
			continue;
		    }
		    return null;
		}
	    }

	    while(true){
		try{
		    offsetAndCopiedLen=device.issueScsiCmdRecv(commandtag,0,252);
		    output=device.issuerecvData;
		    break;
		}catch(IssueScsiCmdException e){
		    if(e.status == 1){
			continue;
		    }
		    return null;
		}
	    }

	    while(true){
		try{
		    // The response stage also loops again when ioOpStatus is 65535 instead of giving up.
		    sensebuf=device.issueScsiCmdGetResp(commandtag,0,32);
		    break;
		}catch(IssueScsiCmdException e){

		    if(e.status == 1)continue;
		    if(e.ioOpStatus !=65535){
			return null;
		    }
		}
	    }
	    return output;
	}catch(Exception e){
	    return null;
	}




    }




    /**
     * Sends firmware to an SBOD with SCSI WRITE BUFFER (0x3b): a 128-byte header, then the file in
     * 512-byte chunks numbered from 0, then a 15-second pause. For a redundant SBOD the whole
     * sequence is repeated on the alternate logical channel, then a final 150-second wait runs
     * before the thread is marked done.
     */
    protected boolean downloadtoSBod(DownloadFirmwareThread downloadfirmwarethread,int logChlNo,int deviceId,int deviceLun,String filename){
	byte[] buffer=new byte[512];
	byte[] cdb=new byte[10];
	byte[] data=null;
	long fwLen=0;
	int offset=0;
	int result=-1;
	int secscount=0;
	int redudantsbodlogChlNo=-1;

	try{
	    Disk disk=null;
	    // find the alternate channel of a redundant SBOD
	    for(Iterator i=device.dataManager.getEIObjects(11).iterator();i.hasNext();){
		disk=(Disk)i.next();
		if(disk.getLogicalChannelNumber()!=logChlNo)continue;
		if(disk.getScsiID()!=deviceId)continue;
		if(disk.getActiveAltLogicalChl().length>1){
		    for(int j=0;j<disk.getActiveAltLogicalChl().length;j++){
			if(disk.getActiveAltLogicalChl()[j]!=disk.getLogicalChannelNumber())redudantsbodlogChlNo=disk.getActiveAltLogicalChl()[j];
		    }
		}
	    }
	    while(true){
		// Each pass reopens the file and restarts at offset 0, because the second pass resends the
		// whole image over the other channel.
		offset=0;
		File infile = new File(filename);
		FileInputStream fwis = new FileInputStream(infile);
		fwLen = infile.length();
		if(fwLen<=0)return false;
		cdb[0]=(byte)0x3b;
		cdb[1]=(byte)0x81;
		Tool.setValue(cdb,0,2,2);
		Tool.setValue(cdb,128,4,2);
		// 128-byte download header, checksummed at offset 8
		data=new byte[128];
		// The header starts all zero, so the checksum is computed with its own field at offset 8
		// still zero and written there last; the file length goes in as its low 32 bits at offset
		// 12.
		Arrays.fill(data,(byte)0x00);
		Tool.setValue(data,64206,0,2);
		Tool.setValue(data,257,2,2);
		Tool.setValue(data,128,4,2);
		Tool.setValue(data,129,6,2);
		Tool.setValue(data,(int)(fwLen&0xffffffffL),12,4);
		Tool.setValue(data,195898285,16,4);
		Tool.setValue(data,device.sdp_checksum(data,data.length),8,2);
		while(true){
		    result = device.SendCommandtoTarget(1,logChlNo,deviceId,deviceLun,cdb,data,0);
		    if(result<=0){
			// A result of -2 resends the header; any other non-positive result aborts the
			// download.
			if(result==-2)continue;
			return false;
		    }
		    break;
		}
		secscount=0;
		while(offset < fwLen){
		    cdb[0]=(byte)0x3b;
		    cdb[1]=(byte)0x82;
		    int readlength=fwis.read(buffer);
		    downloadfirmwarethread.status=1;
		    // The pass label follows from the channel: with no alternate it is single; after the
		    // switch below logChlNo equals the alternate, which marks the second pass. For
		    // example, a 1300-byte file goes as chunks of 512, 512 and 276 numbered 0, 1 and 2,
		    // and status becomes 2 on the third because 1024 + 276 >= 1300.
		    if(redudantsbodlogChlNo==-1)downloadfirmwarethread.statusstring="signle sbod firmware file is sending " +(offset+readlength) + "/" +fwLen;
		    else if(redudantsbodlogChlNo==logChlNo)downloadfirmwarethread.statusstring="second redudant sbod firmware file is sending " +(offset+readlength) + "/" +fwLen;
		    else downloadfirmwarethread.statusstring="first redudant sbod firmware file is sending " +(offset+readlength) + "/" +fwLen;
		    if(offset+readlength>=fwLen){
			if(redudantsbodlogChlNo==-1)downloadfirmwarethread.statusstring="signle sbod firmware is downloading";
			else if(redudantsbodlogChlNo==logChlNo)downloadfirmwarethread.statusstring="second redudant sbod firmware is downloading";
			else downloadfirmwarethread.statusstring="first redudant sbod firmware is downloading";
			downloadfirmwarethread.status=2;
		    }
		    Tool.setValue(cdb,secscount++,2,2);
		    Tool.setValue(cdb,readlength,4,2);
		    // Retries while the send returns a non-positive value other than -1; -1 breaks out and
		    // then fails the download.
		    while(true){
			result = device.SendCommandtoTarget(1,logChlNo,deviceId,deviceLun,cdb,buffer,0);
			if(!(result<=0))break;
			if(result==-1)break;
		    }
		    if(result<=0){
			return false;
		    }
		    // Advances by the count the send returns rather than by readlength.
		    offset += result;
		}
		try{
		    Thread.sleep(15000);
		}catch(Exception e){

		}
		// Ends after one pass for a single SBOD, or after the second pass once logChlNo has been
		// switched to the alternate.
		if(redudantsbodlogChlNo==-1)break;
		if(redudantsbodlogChlNo>=0 && redudantsbodlogChlNo==logChlNo)break;
		logChlNo=redudantsbodlogChlNo;
	    }
	}catch(Exception e){
	    return false;
	}
	try{
	    Thread.sleep(150000);
	}catch(Exception e){

	}
	downloadfirmwarethread.statusstring="sbod firmware was downloaded";
	downloadfirmwarethread.status=0;
	return true;


    }






    /**
     * Sends disk firmware with WRITE BUFFER (0x3b, second byte 0x07) in 2048-byte chunks, carrying
     * the file offset in CDB bytes 3 to 5 and the chunk length in bytes 6 to 8. For example, a
     * 5000-byte file goes as 2048, 2048 and 904 bytes at offsets 0, 2048 and 4096, provided each
     * send reports the full chunk.
     */
    protected boolean downloadtoDisk(DownloadFirmwareThread downloadfirmwarethread,int logChlNo,int deviceId,int deviceLun,String filename){
	BufferedInputStream in=null;
	byte[] buffer=new byte[2048];
	byte[] cdb=new byte[10];
	byte[] sensebuf=null;

	long fwLen=0;
	int offset=0;
	int result=-1;
	try{
	    File fw = new File(filename);
	    FileInputStream fwis = new FileInputStream(fw);
	    fwLen = fw.length();
	    if(fwLen<=0)return false;

	    while(offset < fwLen){
		int readlength=fwis.read(buffer);
		cdb[0]=(byte)0x3b;
		cdb[1]=(byte)0x07;
		// Each three-byte field is written with Tool.setValue and then passed through
		// Tool.offsetbytereverse over the same span; the two calls must keep covering the same
		// bytes.
		Tool.setValue(cdb,offset,3,3);
		Tool.setValue(cdb,readlength,6,3);
		cdb=Tool.offsetbytereverse(cdb,3,3);
		cdb=Tool.offsetbytereverse(cdb,6,3);
		downloadfirmwarethread.status=1;
		downloadfirmwarethread.statusstring="disk firmware file is sending " +(offset+readlength) + "/" +fwLen;
		if(offset+readlength>=fwLen){
		    downloadfirmwarethread.statusstring="disk firmware is downloading";
		    downloadfirmwarethread.status=2;
		}
		// Same retry rule as the SBOD path: loop on non-positive results other than -1, then fail
		// if still non-positive.
		while(true){
		    result = device.SendCommandtoTarget(1,logChlNo,deviceId,deviceLun,cdb,buffer,0);
		    if(!(result<=0))break;
		    if(result==-1)break;
		}

		if(result<=0){
		    return false;
		}
		offset += result;
	    }
	}catch(Exception e){
	    return false;

	}
	// An INQUIRY is sent once the image is through; its result is ignored and the thread is marked
	// done either way.
	inquirytarget(logChlNo,deviceId,deviceLun);
	downloadfirmwarethread.statusstring="disk firmware was downloaded";
	downloadfirmwarethread.status=0;
	return true;
    }



    /**
     * Sends the controller image as one boot-record first record announcing the total length, then
     * subsequent records of up to 2048 bytes at increasing download offsets.
     */
    protected synchronized boolean downloadtoController(DownloadFirmwareThread downloadfirmwarethread,String filename){
	long fwLen=0;
	int dlOffset=0;
	int fileOffset = 0;
	int len = -1;
	byte[] data=new byte[2048];
	int[] eistatus=null;
	try{
	    File fw = new File(filename);
	    fwLen = fw.length();
	    if(fwLen<=0)return false;

	    device.systemFunction.DownloadFirmwareBootRecordFirstRecord(0,(int)fwLen,0);

	    fileOffset = 0;
	    if(fwLen>0){
		FileInputStream fwis = new FileInputStream(fw);
		while(fileOffset<fwLen){
	            len = fwis.read(data);
		    downloadfirmwarethread.status=1;
		    downloadfirmwarethread.statusstring="controller firmware file is sending " +(fileOffset+len) + "/" +fwLen;
		    if(fileOffset+len>=fwLen){
			downloadfirmwarethread.statusstring="controller firmware is downloading";
			downloadfirmwarethread.status=2;
			// no I/O timeout while the last record is being flashed
			device.agent.setIOTimeout(0);
			eistatus = device.systemFunction.DownloadFirmwareBootRecordSubsequentRecord(data,dlOffset,len);
			device.agent.setIOTimeout(1);
		    }else{
			eistatus = device.systemFunction.DownloadFirmwareBootRecordSubsequentRecord(data,dlOffset,len);
		    }
		    fileOffset += len;
		    dlOffset += len;
		}
		// Only the reply to the last record is checked: a first word of 0 with a second word of 1
		// sets the flag RollingController needs.
		if(eistatus==null)return false;
		if(eistatus[0] == 0){
		    if(eistatus[1] == 0x1)rollingornot=true;
		}
	    }
	}catch(Exception Ex){
	    Ex.printStackTrace();
	    return false;
	}
	downloadfirmwarethread.statusstring="controller firmware was downloaded";
	downloadfirmwarethread.status=0;
	return true;
    }

}
