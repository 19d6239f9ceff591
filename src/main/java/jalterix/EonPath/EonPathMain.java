/*
 * Keeps a client-side snapshot of EonPath multipath state read through an Agent, and shapes it
 * into Swing list models for path operations. A constructor connects, pings the service, and then
 * runs init(), which reloads the LUNs, the multipath devices, the available and unused LUN lists
 * and, if enabled, inband RAID device data. The luns list is the shared source for everything
 * else. Multipath devices are linked to the LUNs that share their serial number. Each per-device
 * initX(uid) method filters luns by state bits and by the chosen device's serial into one list
 * model, so MDs and luns must already be loaded.
 */
package jalterix.EonPath;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.DefaultListModel;

import tool.Tool;

public class EonPathMain {

	/**
	 * Filled only by initInband, with one Device per inband device after its pages, channels,
	 * disks, logical drives and volumes have been loaded.
	 */
	public ArrayList raid_devices = new ArrayList();
	/**
	 * EonPathLun objects from the agent, sorted by ascending index after initLuns.
	 */
	public ArrayList luns = new ArrayList();
	public ArrayList<EonPathMultipathDev> MDs = new ArrayList<EonPathMultipathDev>();
	public ArrayList<EonPathLun> AvailableLuns = new ArrayList<EonPathLun>();
	/**
	 * LUNs whose state bit 1 is clear, rebuilt from luns by initNotUsedLUNs.
	 */
	public ArrayList<EonPathLun> NotUsedLUNs = new ArrayList<EonPathLun>();

	public Agent agent;
	public Agent inbandAgent;

	/**
	 * Each list model below is cleared and refilled by its matching init method.
	 */
	public DefaultListModel listAvailableLuns = new DefaultListModel();
	public DefaultListModel listAddPath = new DefaultListModel();
	public DefaultListModel listRemovePath = new DefaultListModel();
	public DefaultListModel listSetPathOK = new DefaultListModel();
	public DefaultListModel listSetPathActive = new DefaultListModel();
	public DefaultListModel listSetPathPassive = new DefaultListModel();
	public DefaultListModel listViewStatistics = new DefaultListModel();
	String myIp;
	int myPort;

	/**
	 * Passed unchanged to Device.initControllerPagesData for every inband device.
	 */
	int cfg_pages[][] = {
		{0, 0, 96},
		{1, 8, 108}
	};

	/**
	 * Static, so it is shared by all instances; initAvailableLuns sets it to true before it
	 * re-checks the LUNs.
	 */
	public static boolean isOSSupport = true;
	boolean supportMPIOFrontView=false;
	boolean supportWindows=false;


	public EonPathMain (
			String ip,
			int port,
			boolean isSSL,
			boolean supportMPIOFrontView
	) throws IOException, ConnectException, AgentException, EIException {
		this.supportMPIOFrontView=supportMPIOFrontView;
		myIp = ip;
		myPort = port;

		agent = new Agent(ip, port, isSSL);
		// Pinging right after connecting makes the constructor fail early with an exception if the
		// service does not answer, before init() runs.
		agent.EonPathPing();

		init();
	}

	public EonPathMain (
			String ip,
			int port,
			boolean isSSL,
			boolean supportMPIOFrontView,
			boolean supportWindows
	) throws IOException, ConnectException, AgentException, EIException {
		this.supportMPIOFrontView=supportMPIOFrontView;
		this.supportWindows=supportWindows;
		myIp = ip;
		myPort = port;

		agent = new Agent(ip, port, isSSL);
		agent.EonPathPing();

		init();
	}

	/**
	 * initLuns must run before initMDs, because initMDs links devices to the current luns;
	 * initAvailableLuns then reloads both again.
	 */
	public void init() throws AgentException, EIException, IOException {
		System.err.println("=============================initLuns==================================");
		initLuns();
		System.err.println("=============================initMDs==================================");
		initMDs();
		System.err.println("=============================init Available LUNs==================================");
		initAvailableLuns();
		System.err.println("=============================init Not Used LUNs==================================");
		initNotUsedLUNs();
		System.err.println("=============================init Inband==================================");
		if(this.supportMPIOFrontView){
			initInband();
		}
		System.err.println("OS Support Eonpath ? = "+isOSSupport);
	}

	public void initInband() throws AgentException, EIException, IOException{
		Device dev;
		Device d;
		ArrayList Devs;
		int devPort = 58632;
		boolean devSSL = false;
		// Tries port 58632 without SSL first. On an AgentException it retries on 58630 with SSL
		// and records that choice, so the per-device connections below use the same port and SSL
		// setting. Other exceptions are rethrown unchanged, or wrapped in an IOException that
		// keeps the cause.
		try {
			inbandAgent = new Agent(myIp, 58632, (byte) 4, false);
		} catch (Exception ex) {
			if (ex instanceof AgentException) {
				inbandAgent = new Agent(myIp, 58630, (byte) 4, true);
				devPort = 58630;
				devSSL = true;
			} else if (ex instanceof IOException) {
				throw (IOException) ex;
			} else if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			} else {
				IOException ioe = new IOException(ex.toString());
				ioe.initCause(ex);
				throw ioe;
			}
		}
		inbandAgent.login();

		inbandAgent.getAllComm();
		System.err.println("got " +inbandAgent.devices.size() + " device(s)");

		if(inbandAgent.devices.size() < 1 || inbandAgent.devices.size() == 1)
		{
		}

		// Cleared before refilling, so repeated calls do not add duplicate devices.
		raid_devices.clear();

		Devs = inbandAgent.devices;

		for (int i = 0; i < Devs.size(); i++) {
			d = (Device) Devs.get(i);
			// A separate connection per device, built from the uid and deviceID reported by the
			// inband agent.
			dev = new Device(myIp, devPort, d.uid, d.deviceID, (byte) 4, devSSL);

			dev.initControllerPagesData(cfg_pages);

			dev.initAllChannels();
			dev.initAllDisks();
			dev.initAllLogicalDrives();
			dev.initAllLogicalVolumes();

			// Each device is closed once its data is loaded; the object is kept only as a data
			// snapshot.
			dev.close();

			raid_devices.add(dev);
		}
		// Reached only if every device loaded; an exception above skips logout and close.
		inbandAgent.logout();
		inbandAgent.close();
	}

	public void initLuns() throws AgentException {
		ArrayList _luns = agent.EonPathGetLuns();

		// Copying and then using clear/addAll keeps the same luns list object, so any holder of
		// the reference sees the new contents.
		ArrayList tmpLUNs = new ArrayList(_luns);

		luns.clear();
		luns.addAll(tmpLUNs);
		// Orders LUNs by index, e.g. indexes 3,1,2 become 1,2,3; every later list follows this
		// order.
		Collections.sort(luns, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((EonPathLun)o1).index - ((EonPathLun)o2).index;
			}});

		// Relinks the existing devices to the new LUN objects. The serial match here is
		// case-sensitive.
		for(int MD_i=0; MD_i<MDs.size(); MD_i++){
			EonPathMultipathDev md = MDs.get(MD_i);
			md.clearLUNs();

			int idxMd=0;
			for(Iterator i=luns.iterator(); i.hasNext(); ){
				EonPathLun lun = (EonPathLun)(i.next());
				if(lun.getLunSN().equals(md.getLunSN())){
					// Numbers each device's LUNs from 0 in index order, e.g. two matching LUNs get
					// 0 and 1.
					lun.indexInMD = idxMd++;
					md.insertLUN(lun);
				}
			}
		}
	}

	public void initMDs() throws AgentException{
		ArrayList<EonPathMultipathDev> _MDs=agent.EonPathGetMDs();
		ArrayList<EonPathMultipathDev> tmpMDs=new ArrayList<EonPathMultipathDev>(_MDs);

		MDs.clear();
		MDs.addAll(tmpMDs);

		for(int MD_i=0; MD_i<MDs.size(); MD_i++){
			EonPathMultipathDev md = MDs.get(MD_i);
			md.clearLUNs();

			int idxMd=0;
			for(Iterator i=luns.iterator(); i.hasNext(); ){
				EonPathLun lun = (EonPathLun)(i.next());
				if(lun.getLunSN().equals(md.getLunSN())){
					lun.indexInMD = idxMd++;
					md.insertLUN(lun);
				}
			}
		}
	}

	/**
	 * Reloads luns and MDs from the agent first, so the result does not depend on earlier calls.
	 */
	public void initAvailableLuns() throws AgentException{
		AvailableLuns.clear();
		listAvailableLuns.removeAllElements();

		initLuns();
		initMDs();

		isOSSupport=true;
		if(!this.supportWindows){
			// Only when not in Windows mode, and only the first LUN is checked: a result of -1
			// from Tool.getInt on its major number string clears isOSSupport.
			if(luns.size()>0 && Tool.getInt(((EonPathLun)luns.get(0)).getMajorNumber(),0,((EonPathLun)luns.get(0)).getMajorNumber().length)==-1 ){
				isOSSupport=false;
			}
		}
		for(Iterator i=luns.iterator(); i.hasNext(); ){
			EonPathLun lun = (EonPathLun)(i.next());
			String sn = lun.getLunSN();

			// A LUN is available only if no device has its serial (ignoring case) and no LUN with
			// that serial was added already. The duplicate check comes before the state check, so
			// a later path of the same serial can be added when an earlier one failed on state.
			boolean found = false;
			for(Iterator j=MDs.iterator(); j.hasNext(); ){
				EonPathMultipathDev md = (EonPathMultipathDev)(j.next());
				if(md.getLunSN().equalsIgnoreCase(sn)){
					found = true;
				}
			}
			if(!found){
				for(Iterator k = AvailableLuns.iterator(); k.hasNext(); ){
					EonPathLun availLun = (EonPathLun) k.next();
					if(availLun.getLunSN().equalsIgnoreCase(lun.getLunSN())){
						found = true;
					}
				}
			}
			// Accepts state bit 1 clear, or bit 2 set; e.g. state 0, 2 or 3 passes and state 1
			// does not.
			if(!found && (((lun.getState() & 1)!=1)
					|| ((lun.getState() & 2)==2))){
				AvailableLuns.add(lun);
				listAvailableLuns.addElement(lun);
			}
		}

		// Adds every LUN matching each device's serial (ignoring case) without clearing first, on
		// top of what initMDs inserted.
		for(Iterator j=MDs.iterator(); j.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev)(j.next());
			for(Iterator i=luns.iterator(); i.hasNext(); ){
				EonPathLun lun = (EonPathLun)(i.next());
				String sn = lun.getLunSN();

				if(md.getLunSN().equalsIgnoreCase(sn)){
					md.insertLUN(lun);
				}
			}
		}

		System.err.println("AvailableLuns "+AvailableLuns);
	}

	public void initNotUsedLUNs(){
		if(NotUsedLUNs==null){
			return;
		}

		NotUsedLUNs.clear();

		// Uses luns as last loaded; nothing is fetched here.
		for(Iterator i=luns.iterator();i.hasNext(); ){
			EonPathLun lun = (EonPathLun)(i.next());

			if((lun.getState() & 1) == 0)
				NotUsedLUNs.add(lun);
		}

		for(int index=0; index<NotUsedLUNs.size(); index++){
			Tool.printDebugMsg("Not Used LUNs "+NotUsedLUNs.get(index));
		}
	}

	/**
	 * uid must belong to a loaded device. Otherwise selectedMD stays null, and the serial
	 * comparison throws NullPointerException for the first LUN that reaches it. The other
	 * initX(uid) methods share this rule.
	 */
	public void initAddPath(long uid) 
		throws AgentException {
		listAddPath.clear();

		EonPathMultipathDev selectedMD=null;
		for(Iterator i=MDs.iterator(); i.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev) i.next();
			if(md.getUniqueId() == uid){
				selectedMD=md;
				break;
			}
		}

		ArrayList tmpList=new ArrayList();
		for(Iterator lunIt=luns.iterator(); lunIt.hasNext(); ){
			EonPathLun lun = (EonPathLun) lunIt.next();
			// Offers paths of the chosen serial whose state bit 1 is clear.
			if((lun.getState()&1) != 1 &&
					lun.getLunSN().equalsIgnoreCase(selectedMD.getLunSN()))
				tmpList.add(lun);
		}
		// The copy is not sorted, so the order is that of luns.
		ArrayList sortList=new ArrayList();
		sortList.addAll(tmpList);

		for(int index=0; index<sortList.size(); index++){
			listAddPath.addElement(sortList.get(index));
		}
	}

	public void initSetPathOK(long uid)
		throws AgentException {
		listSetPathOK.clear();

		EonPathMultipathDev selectedMD=null;
		for(Iterator i=MDs.iterator(); i.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev) i.next();
			if(md.getUniqueId() == uid){
				selectedMD=md;
				break;
			}
		}

		ArrayList tmpList=new ArrayList();
		for(Iterator lunIt=luns.iterator(); lunIt.hasNext(); ){
			EonPathLun lun = (EonPathLun) lunIt.next();
			// Bit 1 set and bit 2 clear, e.g. state 1 or 5 passes.
			if(((lun.getState() & 1) == 1)
					&& ((lun.getState() & 2) == 0)
					&& lun.getLunSN().equalsIgnoreCase(selectedMD.getLunSN())){
				tmpList.add(lun);
			}
		}
		ArrayList sortList=new ArrayList();
		sortList.addAll(tmpList);

		for(int index=0; index<sortList.size(); index++){
			listSetPathOK.addElement(sortList.get(index));
		}
	}

	public void initSetPathActive(long uid)
		throws AgentException {
		listSetPathActive.clear();

		EonPathMultipathDev selectedMD=null;
		for(Iterator i=MDs.iterator(); i.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev) i.next();
			if(md.getUniqueId() == uid){
				selectedMD=md;
				break;
			}
		}

		ArrayList tmpList=new ArrayList();
		for(Iterator lunIt=luns.iterator(); lunIt.hasNext(); ){
			EonPathLun lun = (EonPathLun) lunIt.next();
			// Bit 1 and bit 4 both set, e.g. state 5 or 7.
			if(((lun.getState() & 1) == 1)
					&& ((lun.getState() & 4) == 4)
					&& lun.getLunSN().equalsIgnoreCase(selectedMD.getLunSN())){
				tmpList.add(lun);
			}
		}

		ArrayList sortList=new ArrayList();
		sortList.addAll(tmpList);

		for(int index=0; index<sortList.size(); index++){
			listSetPathActive.addElement(sortList.get(index));
		}
	}

	public void initSetPathPassive(long uid)
		throws AgentException {
		listSetPathPassive.clear();

		EonPathMultipathDev selectedMD=null;
		for(Iterator i=MDs.iterator(); i.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev) i.next();
			if(md.getUniqueId() == uid){
				selectedMD=md;
				break;
			}
		}

		ArrayList tmpList=new ArrayList();
		for(Iterator lunIt=luns.iterator(); lunIt.hasNext(); ){
			EonPathLun lun = (EonPathLun) lunIt.next();

			int state = lun.getState();
			// Bit 1 and bit 2 set with bit 4 clear, e.g. state 3 passes but 7 and 5 do not.
			if(((state & 1) == 1) && ((state & 2) != 0) && ((state & 4) != 4) && lun.getLunSN().equalsIgnoreCase(selectedMD.getLunSN())){
				tmpList.add(lun);
			}
		}

		ArrayList sortList=new ArrayList();
		sortList.addAll(tmpList);

		for(int index=0; index<sortList.size(); index++){
			listSetPathPassive.addElement(sortList.get(index));
		}
	}

	public void initViewStatistics(long uid)
		throws AgentException {

		listViewStatistics.clear();

		EonPathMultipathDev selectedMD=null;
		for(Iterator i=MDs.iterator(); i.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev) i.next();
			if(md.getUniqueId() == uid){
				selectedMD=md;
				break;
			}
		}

		ArrayList tmpList=new ArrayList();
		for(Iterator lunIt=luns.iterator(); lunIt.hasNext(); ){
			EonPathLun lun = (EonPathLun) lunIt.next();
			// Same filter as initRemovePath: bit 1 and bit 2 set, e.g. state 3 or 7.
			if(((lun.getState()&1)==1)
					&& ((lun.getState()&2) != 0)
					&& lun.getLunSN().equalsIgnoreCase(selectedMD.getLunSN())){
				tmpList.add(lun);
			}
		}

		ArrayList sortList=new ArrayList();
		sortList.addAll(tmpList);

		for(int index=0; index<sortList.size(); index++){
			listViewStatistics.addElement(sortList.get(index));
		}
	}

	public void initRemovePath(long uid)
		throws AgentException{
		
		listRemovePath.clear();
		
		EonPathMultipathDev selectedMD=null;
		for(Iterator i=MDs.iterator(); i.hasNext(); ){
			EonPathMultipathDev md = (EonPathMultipathDev) i.next();
			if(md.getUniqueId() == uid){
				selectedMD=md;
				break;
			}
		}

		ArrayList tmpList=new ArrayList();
		for(Iterator lunIt=luns.iterator(); lunIt.hasNext(); ){
			EonPathLun lun = (EonPathLun) lunIt.next();

			if(((lun.getState()&1)==1) 
					&& ((lun.getState()&2) != 0) 
					&& lun.getLunSN().equalsIgnoreCase(selectedMD.getLunSN()))
				tmpList.add(lun);
		}
		ArrayList sortList=new ArrayList();
		sortList.addAll(tmpList);

		for(int index=0; index<sortList.size(); index++){
			listRemovePath.addElement(sortList.get(index));
		}
	}

	/**
	 * Reloads luns and MDs over the agent, then tests the state of the passed lun object, not its
	 * reloaded copy. AddPath needs bit 1 clear and RemovePath bit 1 set, and both need a device
	 * with the same serial. Any other op returns false, and a null op throws.
	 */
	public boolean LunCanDoOP(EonPathLun lun, String op)
		throws AgentException {
		initLuns();
		initMDs();

		boolean ret=false;

		if(op.equalsIgnoreCase("AddPath")){
			if((lun.getState() & 1) != 1){
				boolean found = false;
				for(Iterator i=MDs.iterator(); i.hasNext(); ){
					EonPathMultipathDev md = (EonPathMultipathDev) i.next();
					if(md.getLunSN().equalsIgnoreCase(lun.getLunSN())){
						found = true;
						break;
					}
				}
				return found;
			}else return false;
		}else if(op.equalsIgnoreCase("RemovePath")){
			if((lun.getState() & 1) == 1){
				boolean found = false;
				for(Iterator i=MDs.iterator(); i.hasNext(); ){
					EonPathMultipathDev md = (EonPathMultipathDev) i.next();
					if(md.getLunSN().equalsIgnoreCase(lun.getLunSN())){
						found = true;
						break;
					}
				}
				return found;
			}else return false;
		}
		return ret;
	}

	public String toString() {
		// agent is set by every constructor, so it is non-null here.
		return "EonPath Service(" + agent.ip + ")";
	}

	public void close(){
		// Only the main agent; initInband closes inbandAgent itself.
		agent.close();
	}

	public static void main(String args[]) {
		try {
			// Connects without SSL and without inband loading, runs init, then closes; any failure
			// is printed.
			EonPathMain main = new EonPathMain("192.168.199.226", 58670,false,false);
			main.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
