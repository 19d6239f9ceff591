/*
 * Shows a non-modal "Please Wait" dialog from its own thread and polls it once a second. It ends
 * on Cancel, on a closed dialog, or when flag.close is set, and interrupts the worker unless the
 * flag ended it.
 */
package tool;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class WaitDialog extends Thread {
	JDialog wait;
	JOptionPane pane;
	String op[] = { "Cancel" };
	SwingWorker worker;
	WaitFlag flag;
	
	public WaitDialog(String title, SwingWorker worker, Component owner, WaitFlag flag) {
		this.worker = worker;
		this.flag = flag;
		pane = new JOptionPane(title, JOptionPane.INFORMATION_MESSAGE,
				JOptionPane.OK_CANCEL_OPTION, new ImageIcon(WaitDialog.class
						.getResource("rolling.gif")), op);
		wait = pane.createDialog(owner, "Please Wait");		
		// The dialog is non-modal, so show() returns at once and run can go on to poll the pane.
		wait.setModal(false);
	}
	
	public static void init(String title, SwingWorker worker, Component owner, WaitFlag flag){
		(new WaitDialog(title, worker, owner, flag)).start();
	}
	
	public void run() {
		wait.show();
		Object os = "";
		// os starts as an empty string so the loop runs at least once; a null value from the pane
		// means its dialog was closed.
		while (os != null && !os.toString().equalsIgnoreCase("cancel") && !flag.close) {			
			os = pane.getValue();
			try {
				Thread.sleep(1000);
			}
			catch(Exception e){}
		}
		// The worker is interrupted only when the user ended the wait.
		if(!flag.close)
			worker.interrupt();
		
		wait.dispose();
	}

}
