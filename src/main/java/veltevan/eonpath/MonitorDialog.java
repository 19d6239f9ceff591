package veltevan.eonpath;

import jalterix.AgentException;
import jalterix.data.EonPathDevStats;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMemberDevStats;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;

import tool.IftThread;
import tool.Tool;

/**
 * A window with the live throughput (read + write bytes per second) of one
 * multipath device, or of one path of it; its own thread polls the EonPath
 * statistics every second until the window is closed.
 */
public class MonitorDialog extends JDialog
{
	private static final int STATISTICS_POLL_THREAD_IN_SECS = 1;

	DesktopFrame desk;
	int MPIOMainFrameCode = 0;
	long mdUniqueId = 0;
	long lunUniqueId = 0;
	boolean onePath = false;

	StatisticMonitor monitor;
	MonitorThread thread;
	JLabel labValue = new JLabel();

	/**
	 * Statistics of a multipath device (all its paths)
	 */
	public MonitorDialog(DesktopFrame desk, int mpioMainFrameCode, long mdUniqueId, String title)
	{
		this(desk, mpioMainFrameCode, mdUniqueId, 0, false, title);
	}

	/**
	 * Statistics of one path (LUN) of a multipath device
	 */
	public MonitorDialog(DesktopFrame desk, int mpioMainFrameCode, long mdUniqueId, long lunUniqueId, String title)
	{
		this(desk, mpioMainFrameCode, mdUniqueId, lunUniqueId, true, title);
	}

	private MonitorDialog(DesktopFrame desk, int mpioMainFrameCode, long mdUniqueId, long lunUniqueId,
			boolean onePath, String title)
	{
		super(desk, title, false);
		this.desk = desk;
		this.MPIOMainFrameCode = mpioMainFrameCode;
		this.mdUniqueId = mdUniqueId;
		this.lunUniqueId = lunUniqueId;
		this.onePath = onePath;
		try
		{
			jbInit();
			pack();
			setLocationRelativeTo(desk);
			setVisible(true);
			thread.start();
		}
		catch (Exception ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		if (onePath)
		{
			EonPathLun lun = getLUNByUID(lunUniqueId);
			if (lun != null)
				setTitle(getTitle() + " - " + lun.getDevPathName());
		}

		labValue.setFont(new Font("SansSerif", Font.BOLD, 14));
		labValue.setHorizontalAlignment(SwingConstants.CENTER);
		monitor = new StatisticMonitor(labValue, 100);
		monitor.setPreferredSize(new Dimension(500, 250));
		this.getContentPane().setBackground(MainFrame.mainBackground);
		this.getContentPane().add(labValue, BorderLayout.NORTH);
		this.getContentPane().add(monitor, BorderLayout.CENTER);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				thread.setStop();
			}
		});
		thread = new MonitorThread();
	}

	EonPathLun getLUNByUID(long lunKey)
	{
		EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
		if (mpioMainFrame == null)
			return null;
		ArrayList luns = mpioMainFrame.eonpath.luns;
		for (int i = 0; i < luns.size(); i++)
		{
			EonPathLun lun = (EonPathLun)luns.get(i);
			if (lun.getUniqueId() == lunKey)
				return lun;
		}
		return null;
	}

	/**
	 * unique id of a device from its major and minor numbers, as StatisticsPanel keys its rows
	 */
	static long toUniqueId(int major, int minor)
	{
		return (((long)major) & 0xFFFFFFFFl) << 32 | (minor & 0xFFFFFFFFl);
	}

	class MonitorThread extends IftThread
	{
		/**
		 * polls the statistics every STATISTICS_POLL_THREAD_IN_SECS seconds and shows
		 * the rate from the difference to the previous sample
		 */
		public void run()
		{
			try
			{
				EonPathDevStats oldDevStat = null;
				do
				{
					sleep(STATISTICS_POLL_THREAD_IN_SECS * 1000);
					if (status != STATUS_RUN)
						continue;

					EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
					if (mpioMainFrame == null || mpioMainFrame.isClosed())
					{
						// the EonPath window has been closed, so has its agent
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								MonitorDialog.this.dispose();
							}
						});
						return;
					}

					try
					{
						ArrayList stats = mpioMainFrame.eonpath.agent.EonPathGetStats();
						if (stats == null)
							continue;

						EonPathDevStats devStat = null;
						Iterator i = stats.iterator();
						while (i.hasNext())
						{
							EonPathDevStats tmpStat = (EonPathDevStats)i.next();
							if (toUniqueId(tmpStat.getMajorNumber(), tmpStat.getMinorNumber()) == mdUniqueId)
							{
								devStat = tmpStat;
								break;
							}
						}
						if (devStat == null)
							continue;

						double total = 0;
						if (oldDevStat != null)
						{
							Iterator ii = devStat.memberDevStats.iterator();
							while (ii.hasNext())
							{
								EonPathMemberDevStats memberStat = (EonPathMemberDevStats)ii.next();
								if (onePath
										&& toUniqueId(memberStat.getMajorNumber(), memberStat.getMinorNumber()) != lunUniqueId)
									continue;
								Iterator oldii = oldDevStat.memberDevStats.iterator();
								while (oldii.hasNext())
								{
									EonPathMemberDevStats oldMemberStat = (EonPathMemberDevStats)oldii.next();
									if (memberStat.getMajorNumber() == oldMemberStat.getMajorNumber()
											&& memberStat.getMinorNumber() == oldMemberStat.getMinorNumber())
									{
										total += (memberStat.getReadBytes() - oldMemberStat.getReadBytes());
										total += (memberStat.getWriteBytes() - oldMemberStat.getWriteBytes());
										break;
									}
								}
							}
						}
						oldDevStat = devStat;

						final double rate = total / STATISTICS_POLL_THREAD_IN_SECS;
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								monitor.surf.setCounterCurrentValue(rate);
								monitor.repaint();
							}
						});
					}
					catch (AgentException ex)
					{
						Tool.printDebugMsg(ex);
					}
				}
				while (status != STATUS_STOP);
			}
			catch (InterruptedException ex)
			{}
		}
	}
}
