package jalterix;

import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.event.Event;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class ApiPackage {

	public Device device = null;
	
	public String ip = null;
	private int port = 0;
	private String password = "";
	
	public boolean debugMode = true;
	private CfgDatTree cfg;

	/**
	 * 進行登出及登入的操作
	 * @param ip 待登入的裝置IP
	 * @param port 待登入的裝置Port
	 * @return 這個裝置是否成功進行登入的操作
	 */
	public boolean login(String ip, int port)
	{
		boolean ret = false;
				
		if (device != null) {
			try
			{
				logout();
			}
			catch (Exception ex)
			{
				if (debugMode)ex.printStackTrace();
			}
			device = null;
		}
			
		try
		{
			this.ip = ip;
			this.port = port;
			device = new Device(null, this.ip, this.port, (byte) 0x04, false);
			
			try
			{
				device.initControllerPagesData();
				device.initAllChannels();
				device.initPeripheralDevice();
				device.initAllSAFTEDevices();
				device.initAllDisks();
			}
			catch (Exception e)
			{
				// ignore exception here
			}
			
			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;
		
	}

	/**
	 * 關閉與裝置的連線
	 * @return 是否成功登出
	 */
	public boolean logout()
	{

		boolean ret = false;

		try
		{
			device.close();
			
			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * 將設定檔轉換為TXT格式並存到指定的目錄中
	 * @param path 存放TXT格式設定檔的目錄
	 * @return 是否成功匯出
	 */
	public boolean getCfg2Txt(String path)
	{
		boolean ret = false;

		try
		{
			String filename = String.valueOf(device.uid).toUpperCase() + ".txt";

			if (path.endsWith(File.separator) == false)
			{
				filename = File.separator + filename;
			}

			File f = new File(path + filename);
			CfgDatTree cfg = new CfgDatTree(this);
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(f));
			
			out.write(cfg.outputAsByteArray_Text());
			
			out.close();
			
			ret = true;
		}
		catch (Exception ex)
		{

		}

		return ret;

	}

	/**
	 * 將設定檔轉換為XML格式並存到指定的目錄中
	 * @param path 存放XML格式設定檔的目錄
	 * @return 是否成功匯出
	 */
	public boolean getCfg2Xml(String path)
	{
		boolean ret = false;

		try
		{
			String filename = String.valueOf(device.uid).toUpperCase() + ".xml";

			if (path.endsWith(File.separator) == false)
			{
				filename = File.separator + filename;
			}

			File f = new File(path + filename);
			CfgDatTree cfg = new CfgDatTree(this);
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(f));
			
			out.write(cfg.outputAsByteArray_XML("rootNode"));
			
			out.close();
			
			ret = true;
		}
		catch (Exception ex)
		{

		}

		return ret;

	}

	/**
	 * 以設定的密碼強制鎖定裝置
	 * @return 是否成功強制鎖定
	 */
	public boolean setForceLock()
	{
		boolean ret = false;
		
		try
		{
			device.forceLock(password, password.length());
			
			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;
		
	}
	
	/**
	 * 設定登入時輸入的密碼，以便自動登入
	 * @param pw
	 */
	public void setPassword(String pw)
	{
		password = pw;
	}

	/**
	 * 讓硬碟LED燈閃爍
	 * @param cimonstring
	 * @return 這個硬碟LED燈是否有閃爍
	 */
	public boolean setIdentifyDisk(String cimonstring)
	{
		boolean ret = false;
		int encno = -1, slotno = -1, i, j, z;
		byte diskbyteinfo[] = cimonstring.getBytes();

		if (diskbyteinfo.length < 4)
			return ret;
		
		if (diskbyteinfo[0] != 't')
			return ret;
		
		if (cimonstring.compareTo("d") > 0)
		{

			for (i = 1, z = 0; i < diskbyteinfo.length; i++)
			{
				
				if (encno == -1)
					encno = 0;
				
				if (slotno == -1)
					slotno = 0;
				
				if (diskbyteinfo[i] == 'd')
				{
					z++;
					continue;
				}
				
				j = ((int) diskbyteinfo[i]) - 48;
				
				if (j < 0 || j > 9)
					return ret;
				
				if (z == 0)
					encno = (encno * 10) + j;
				else
					slotno = (slotno * 10) + j;

			}

			return setIdentifyDisk(encno, slotno);
			
		}

		return ret;

	}

	/**
	 * 讓指定的硬碟LED燈閃爍
	 * @param encno
	 * @param slotno
	 * @return 這個硬碟LED燈是否有閃爍
	 */
	public boolean setIdentifyDisk(int encno, int slotno)
	{
		boolean ret  = false;
		ArrayList disks = null;
		
		try
		{
			device.initAllDisks();
			disks = device.dataManager.getEIObjects(11);
		}
		catch (Exception ex)
		{
			return ret;
		}
				
		for (int i = 0; i < disks.size(); i++)
		{
			Disk disk = ((Disk) disks.get(i));
			Vector diskencvector = device.getSlotOfEnclosureByDisk(disk);
			
			if (Integer.parseInt((String) diskencvector.get(0)) != encno)
				continue;
			
			if (Integer.parseInt((String) diskencvector.get(2)) != slotno)
				continue;
			
			try
			{
				device.scanScsiDevice(disk.getLogicalChannelNumber(), disk
						.getScsiID(), disk.getScsiLun(), 17, 1);
				ret = true;
			}
			catch (Exception ex)
			{
				if (debugMode) ex.printStackTrace();
			}
			break;

		}
		
		return ret;

	}

	/**
	 * 進行對控制器韌體更新
	 * @param file_path
	 * @return 是否成功進行韌體更新
	 */
	public boolean setDownloadFw(String file_path)
	{

		boolean ret = false;
		long offset = 0, len = 0, fwLen = 0;
		byte[] data = new byte[1024];
		int[] status = new int[2];
		boolean retry = false;
		boolean failed = false;
		
		try
		{
			File fw = new File(file_path);
			fwLen = fw.length();
			
			if (fwLen > 0)
			{
				status = device.systemFunction.DownloadFirmwareBootRecordFirstRecord(0, (int) fwLen, 0);
				FileInputStream fwis = new FileInputStream(fw);
				
				device.getAgent().setIOTimeout(0);
				
				while (offset < fwLen)
				{
					
					len = fwis.read(data);
					
					do
					{
						
						try
						{
							if (debugMode)
							{
								if ((offset + (long) len) >= fwLen)
									Tool.printDebugMsg("downloaded... " + offset + ", wait for flash & program, ");
								else
									Tool.printDebugMsg("downloading... " + offset);
							}
							
							status = device.miscDownloadFirmwareSubsequentRecord(data, (int) offset, (int) len);
							retry = false;
							ret = true;
						}
						catch (AgentException aEx)
						{
							if (debugMode) aEx.printStackTrace();
						
							if (aEx.status == Code.agent_busy)
							{
								// try again
								retry = true;
							}
							else
							{
								ret = false;
								retry = false;
								failed = true;
							}
							
						}
						catch (Exception ex)
						{
							if (debugMode)ex.printStackTrace();
							failed = true;
						}
						
					} while (retry);
					
					offset += len;

				}

				if (failed)
					ret = false;

				device.getAgent().setIOTimeout(1);
				
				
				if (debugMode)
					Tool.printDebugMsg(status[0] + ":" + status[1]);
				
			}

		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;
		
	}

	/**
	 * 開啟或關閉指定的JBOD的服務燈號<br>
	 * @param encno The enclosure ID
	 * @param turnOn true|false
	 * @return 是否成功開啟或關閉指定的JBOD的服務燈號
	 */
	public boolean setServiceLed(int encno, boolean turnOn)
	{
		int ledDesc = -1;
		boolean ret = false;
		Integer encid;
		Vector jbod;
		Iterator i;
		boolean found = false;

		encid = (Integer) device.enclosure.get(4);
		
		if (encid.intValue() == encno)
		{
			ledDesc = Integer.parseInt((String) device.enclosure.get(5));
			found = true;
		}
		else
		{
			
			i = device.dataManager.getEIObjects(DataManager.JBOD).iterator();
			while (i.hasNext())
			{
				
				jbod = (Vector) i.next();
				encid = (Integer) jbod.get(4);
				
				if (encno != encid.intValue())
					continue;
				
				ledDesc = Integer.parseInt((String) jbod.get(5));
				found = true;
				break;

			}

		}

		if (!found)
			return ret;

		try
		{
			
			device.setDeviceConfigurationModeValue(1, ledDesc, 1,
					64, (turnOn ? 0x00L : 0x40L));
			
			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;

	}

	/**
	 * 清除指定的控制器事件紀錄<br>
	 * @param evtIdx
	 * @return 是否成功清除指定的控制器事件紀錄
	 */
	public boolean clearEvtLog(int evtIdx)
	{
		boolean ret = false;

		try
		{
			
			if (evtIdx == 0)
				device.clearAgentEventLog(0L);
			else
				device.clearAgentEventLog((long) (evtIdx + 1));
			
			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * 重置控制器<br>
	 * @return 是否成功重置控制器
	 */
	public boolean resetController()
	{
		boolean ret = false;
		
		try
		{
			device.miscResetShutdownController(2);
			
			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;
		
	}

	/**
	 * 將指定的LD邏輯磁碟設定為離線的狀態<br>
	 * @param id
	 * @return 是否成功將指定的LD邏輯磁碟設定為離線
	 */
	public boolean offlineLd(int id)
	{
		boolean ret = false;
		
		try
		{
			if (device.support351FW)
			{
				device.setLogicalDriveOffline(id);
				ret = true;
			}
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;
		
	}

	/**
	 * 將指定的LV邏輯卷宗設定為離線的狀態<br>
	 * @param id
	 * @return 是否成功將指定的LV邏輯磁碟設定為離線
	 */
	public boolean offlineLv(int id)
	{
		boolean ret = false;

		try
		{
			if (device.support351FW)
			{
				device.setLogicalDriveOffline(id);
				ret = true;
			}
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}
		
		return ret;

	}

	/**
	 * 將二進制的事件記錄匯出<br>
	 * @param path 匯出目錄
	 * @return 是否成功匯出
	 */
	public boolean getEvts2Bin(String path)
	{
		boolean ret = false;

		try
		{
			String filename = String.valueOf(device.uid).toUpperCase() + ".evt";
			
			if (path.endsWith(File.separator) == false)
			{
				filename = File.separator + filename;
			}

			long[] evtidx = device.agent.getEventIndex(device.deviceID);
			long cur = evtidx[0], ear = evtidx[3];
			
			File f = new File(path + filename);
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(f));
			
			ArrayList evts = new ArrayList();
			
			while (ear < cur)
			{
				
				evts.clear();
				ear = device.agent.getEvent(ear, 1024, evts, device.deviceID);
				if (evts.size() == 0)
					break;
				ear += evts.size();
				
				for (int j = 0; j < evts.size(); j++)
					out.write(((Event) evts.get(j)).getSourceByte());
			}

			out.close();

			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * 將二進制的動作記錄匯出<br>
	 * @param path 匯出目錄
	 * @return 是否成功匯出
	 */
	public boolean getActs2Bin(String path)
	{
		boolean ret = false;

		try
		{
			String filename = String.valueOf(device.uid).toUpperCase() + ".act";
			
			if (path.endsWith(File.separator) == false)
			{
				filename = File.separator + filename;
			}

			File f = new File(path + filename);
			BufferedOutputStream out = new BufferedOutputStream(
					new FileOutputStream(f));

			out.write(device.agent.readFileExt3("/log/" + String.valueOf(device.uid) + ".act"));

			out.close();

			ret = true;
		}
		catch (Exception ex)
		{
			if (debugMode)ex.printStackTrace();
		}

		return ret;

	}

}
