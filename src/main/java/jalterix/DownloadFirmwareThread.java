/*
 * Runs one firmware download on its own thread. The type code picks which FirmwareDown download
 * method is called, and once that call returns, the thread removes itself from the shared
 * downloadfirmwarethreadlist while holding that list's lock.
 */
package jalterix;

public class DownloadFirmwareThread extends Thread {

    public static int DISK =0;
    public static int SBOD =1;
    public static int CONTROLLER =2;

    protected int status = -1;

    protected String statusstring = "action init";

    FirmwareDown firmwaredown = null;

    int type = -1; 
    int logChlNo;
    int phyChlNo;
    int deviceId;
    int deviceLun;

    String filename;


    public DownloadFirmwareThread(FirmwareDown firmwaredown, int type, int logChlNo, int phyChlNo, int deviceId, int deviceLun, String filename) {
	this.firmwaredown = firmwaredown;

	this.type = type ;
	this.logChlNo =logChlNo ;
	this.phyChlNo =phyChlNo ;
	this.deviceId =deviceId ;
	this.deviceLun =deviceLun ;

	this.filename = filename;

    }

    public void getStatus(int status, String statustring) {
	
    }


    public void run() {

	// A type other than DISK, SBOD or CONTROLLER starts no download, but the thread is still
	// removed from the list below.
	if(type == SBOD)
	    firmwaredown.downloadtoSBod(this, logChlNo, deviceId, deviceLun, filename);
	else if(type == DISK)
	    firmwaredown.downloadtoDisk(this, logChlNo, deviceId, deviceLun, filename);
	else if(type == CONTROLLER)
	    firmwaredown.downloadtoController(this, filename);
	    

	synchronized(firmwaredown.downloadfirmwarethreadlist) {
	    firmwaredown.downloadfirmwarethreadlist.remove(this);
	}
	
    }
}
