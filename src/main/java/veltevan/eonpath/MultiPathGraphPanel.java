/*
 * Draws one multipath device with its LUN paths and offers right-click menus that change load
 * balancing or path state through the main frame's agent. generateGraph reloads the main frame's
 * LUN and device lists, builds a MyLunDevice per LUN of the chosen device into devS, draws path
 * lines and state labels into the off-screen image imgBuf, and places icon labels with XYLayout;
 * paintComponent copies imgBuf onto the panel. Every method finds the EonPathMainFrame afresh
 * through dFrame.getContainer(MPIOMainFrameCode), and actions look the device and LUN up again by
 * unique id. The LUN menu counts states over devS, so generateGraph must run first.
 */
package veltevan.eonpath;

import jalterix.AgentException;
import jalterix.EonPath.EonPathException;
import jalterix.EonPath.EonPathMain;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.FreezePanel;

import tool.SwingWorker;

public class MultiPathGraphPanel extends JPanel implements SetTextCall
{
	/**
	 * Property keys, not display text: each is passed to dFrame.getProperty to fetch the menu
	 * label or message shown to the user.
	 */
	private static final String DEF_MNU_ADD_PATH  				        = "MultiPathAddPath";
	private static final String DEF_MNU_REMOVE_PATH			            = "MultiPathRemovePath";
	private static final String DEF_MNU_SET_PATH_OK             	    = "MultiPathSetPathOk";
	private static final String DEF_MNU_SET_PATH_ACTIVE     		    = "MultiPathSetPathActive";
	private static final String DEF_MNU_SET_PATH_PASSIVE    		    = "MultiPathSetPathPassive";

    /**
     * Dialog title keys shared by every confirm, success and error message below.
     */
    private static final String DEF_NOTIFY_TITLE                = "MessageTitleNotify";
    private static final String DEF_ERROR_TITLE                 = "MessageTitleError";
    private static final String DEF_CONFIRM_TITLE               = "MessageTitleQuestion";

    private static final String DEF_ADD_PATH_CONFIRM            = "MultiPathAddPathConfirm";
    private static final String DEF_ADD_PATH_SUCCESS            = "MultiPathAddPathSuccess";
    private static final String DEF_ADD_PATH_FAIL               = "MultiPathAddPathFail";
    private static final String DEF_ADD_PATH_INVALID_MD         = "MultiPathAddPathInvalidMd";
    private static final String DEF_ADD_PATH_INVALID_LUN        = "MultiPathAddPathInvalidLun";
    private static final String DEF_ADD_PATH_NOT_SUPPORT        = "MultiPathAddPathNotSupport";

    private static final String DEF_REMOVE_PATH_CONFIRM         = "MultiPathRemovePathConfirm";
    private static final String DEF_REMOVE_PATH_SUCCESS         = "MultiPathRemovePathSuccess";
    private static final String DEF_REMOVE_PATH_FAIL            = "MultiPathRemovePathFail";
    private static final String DEF_REMOVE_PATH_INVALID_MD      = "MultiPathRemovePathInvalidMd";
    private static final String DEF_REMOVE_PATH_INVALID_LUN     = "MultiPathRemovePathInvalidLun";
    private static final String DEF_REMOVE_PATH_CANNOT_REMOVE   = "MultiPathRemovePathCantRemove";
    private static final String DEF_REMOVE_PATH_NOT_SUPPORT     = "MultiPathRemovePathNotSupport";

    private static final String DEF_SET_PATH_CONFIRM            = "MultiPathSetPathConfirm";
    private static final String DEF_SET_PATH_SUCCESS            = "MultiPathSetPathSuccess";
    private static final String DEF_SET_PATH_FAIL               = "MultiPathSetPathFail";
    private static final String DEF_SET_PATH_INVALID_MD         = "MultiPathSetPathInvalidMd";
    private static final String DEF_SET_PATH_INVALID_LUN        = "MultiPathSetPathInvalidLun";
    private static final String DEF_SET_PATH_INVALID_STATUS     = "MultiPathSetPathInvalidStatus";
    private static final String DEF_SET_PATH_CANNOT_SET         = "MultiPathSetPathCantSet";
    private static final String DEF_SET_PATH_NOT_SUPPORT        = "MultiPathSetPathNotSupport";

    private static final String DEF_SET_LOAD_BALANCE            = "MultiPathSetLoadBalance";
    private static final String DEF_SET_LOAD_BALANCE_SET_FAILOVER      = "MultiPathSetLbFailOver";
    private static final String DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE = "MultiPathSetLbMiniQueue";
    private static final String DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN = "MultiPathSetLbRoundRobin";
    private static final String DEF_SET_LOAD_BALANCE_SET_VENDOR_SPEC = "MultiPathSetLbVendorSpec";
    /**
     * The confirm text's #POLICY# placeholder is replaced in setLoadBalance by the label of the
     * chosen policy.
     */
    private static final String DEF_SET_LOAD_BALANCE_CONFIRM    = "MultiPathSetLbConfirm";
    private static final String DEF_SET_LOAD_BALANCE_SUCCESS    = "MultiPathSetLbSuccess";
    private static final String DEF_SET_LOAD_BALANCE_FAIL       = "MultiPathSetLbFail";
    private static final String DEF_SET_LOAD_BALANCE_INVALID_MD = "MultiPathSetLbInvalidMd";
    private static final String DEF_SET_LOAD_BALANCE_INVALID_STATUS = "MultiPathSetLbInvalidStatus";

	private static final String DEF_VIEW_STATISTICS			        = "MultiPathViewStatistics";

	/**
	 * Labels for the four path states that getStateString picks from the LUN state bits.
	 */
	private static final String DEF_LUN_STATE_NOT_USED 		        = "MultiPathLunStateNotUsed";
	private static final String DEF_LUN_STATE_FAILED	                = "MultiPathLunStateFailed";
	private static final String DEF_LUN_STATE_PASSIVE 		        = "MultiPathLunStatePassive";
	private static final String DEF_LUN_STATE_ACTIVE       		        = "MultiPathLunStateActive";

	private Font font = new Font("Arial", Font.PLAIN, 9);

    /**
     * Key handed to dFrame.getContainer to reach the owning EonPathMainFrame; every method
     * resolves the frame through it instead of keeping a reference, and treats a null result as
     * nothing to do.
     */
    private int MPIOMainFrameCode = 0;
	private DesktopFrame dFrame=null;

    /**
     * The device drawn by the latest generateGraph call; replaced on each call.
     */
    MyMultiPathDevice myMpDev=null;
	HashMap myFreeLunDevs=new HashMap();

    /**
     * Off-screen image holding the lines and text of the current graph, and the Graphics2D that
     * draws into it; generateGraph replaces both, and imgBuf is what paintComponent copies to the
     * screen.
     */
    BufferedImage imgBuf;
    Graphics2D g=null;

	/**
	 * Horizontal distance in pixels from the device icon's right edge to the LUN icon; path lines
	 * are hGap less two spaceWidth margins long.
	 */
	final int hGap=300;
	final int vGap=50;
    /**
     * The XYLayout lets add() place each icon at the absolute point given in its XYConstraints.
     */
    XYLayout xYLayout1= new XYLayout();
    /**
     * Picture label placed below the drawn paths at the end of generateGraph.
     */
    JLabel MPIOExplain=null;


	/**
	 * Any exception from jbInit is swallowed, so the panel is still built but may lack its layout
	 * or explain label.
	 */
	public MultiPathGraphPanel(DesktopFrame _top, int _MPIOMainFrameCode)
	{
		dFrame = _top;
        MPIOMainFrameCode = _MPIOMainFrameCode;

		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
		}

	}

	/**
	 * Sets the background and the absolute layout, and loads the explain image once so
	 * generateGraph can re-add the same label on each call.
	 */
	private void jbInit() throws Exception
	{
		setBackground(MainFrame.mainBackground);
		setLayout(xYLayout1);
		MPIOExplain = new JLabel(dFrame.getImageIcon("mpio_expPic"));
	}

    /**
     * Reloads the main frame's LUN list and then its device list; an AgentException stops the
     * reload quietly. Nothing is redrawn here, so the graph keeps showing the old states until
     * generateGraph runs again.
     */
    public void refresh()
    {
        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
        if (mpioMainFrame==null) return;
        try{
            mpioMainFrame.eonpath.initLuns();
            mpioMainFrame.eonpath.initMDs();
        }catch(AgentException e){
        }
    }

    /**
     * Removes the icon labels and asks for a new layout and paint; imgBuf is left as it was, so
     * paintComponent goes on drawing the last path lines.
     */
    public void clearGraph(){
        this.removeAll();
        this.revalidate();
        this.repaint();
    }

    /**
     * Linear scan of the main frame's device list for the first entry whose unique id equals
     * mdKey; returns null when the frame is gone or no entry matches.
     */
    public EonPathMultipathDev getMDByUID(long mdKey)
    {
        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
        if (mpioMainFrame==null)return null;

        for(int i=0; i<mpioMainFrame.eonpath.MDs.size(); i++)
            if (((EonPathMultipathDev)mpioMainFrame.eonpath.MDs.get(i)).getUniqueId()==mdKey)
                return (EonPathMultipathDev)mpioMainFrame.eonpath.MDs.get(i);

        return null;
    }

    /**
     * Same scan as getMDByUID, over the main frame's LUN list.
     */
    public EonPathLun getLUNByUID(long lunKey)
    {
        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
        if (mpioMainFrame==null) return null;

        for(int i=0; i<mpioMainFrame.eonpath.luns.size(); i++)
            if (((EonPathLun)mpioMainFrame.eonpath.luns.get(i)).getUniqueId()==lunKey)
                return (EonPathLun)mpioMainFrame.eonpath.luns.get(i);

        return null;
    }

    /**
     * MyLunDevice objects for the graph now shown, refilled by generateGraph and read by every
     * LUN's GetPathCanDoOP, so the LUN menus reflect all paths of the device, not only the one
     * clicked.
     */
    ArrayList devS = new ArrayList();
    /**
     * Synchronized so two calls cannot interleave while devS, imgBuf and the child labels are
     * rebuilt. If mdKey matches no device, the panel is cleared instead.
     */
    public synchronized void generateGraph(long mdKey){

        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
        if (mpioMainFrame==null) return;

        EonPathMultipathDev md = this.getMDByUID(mdKey);
        if (md!=null)
        {
            // Panel width is fixed; height grows by each LUN icon's height plus 50, then 40 more.
            // Two LUNs with 100-pixel icons give 2*150+40 = 340.
            int width = 755;
            int height = 0;

            myMpDev = new MyMultiPathDevice(md.getUniqueId());

            // Reloads LUNs then devices and repaints the main frame before the LUN list of md is
            // walked below; a failure is printed and drawing goes on with whatever lists are held.
            try {
                mpioMainFrame.eonpath.initLuns();
                mpioMainFrame.eonpath.initMDs();
                mpioMainFrame.rePaintAll();
            }
            catch (AgentException e) {
                e.printStackTrace();
            }
            ArrayList luns=mpioMainFrame.eonpath.luns;

                        // devS is emptied first so menus built later count only this device's
                        // paths.
                        devS.clear();
            int idxMd=0;
			// Each LUN of md becomes one MyLunDevice in devS, in the device's own list order,
			// which sets the drawing order from top to bottom.
			for(int i=0; i<md.LUNs.size(); i++)
			{
                EonPathLun lun=(EonPathLun)md.LUNs.get(i);
                        myMpDev.setIndexInMD(idxMd++);
				MyLunDevice myLun=new MyLunDevice(mdKey, lun);
                        devS.add(myLun);
				height += myLun.height+50;
            }

            height+=40;

            // set panel size
            setSize(width, height);

            //=================================================
            // Create image buffer and draw elements into it
            //=================================================
            imgBuf = new BufferedImage(mpioMainFrame.getWidth(), height, BufferedImage.TYPE_INT_RGB);
            // The buffer takes the main frame's width rather than the 755 set above; filling it
            // with the main background first keeps areas without lines the same colour as the
            // panel.
            g = imgBuf.createGraphics();
            g.setColor(MainFrame.mainBackground);
            g.fillRect(0, 0, mpioMainFrame.getWidth(), height);
            g.setColor(Color.BLACK);

            // Top-left corner of the device icon; every line and icon below is placed relative to
            // it.
            int startX=20;
            int startY=80;
            // Old icon labels are dropped before the new ones are added.
            this.removeAll();
            this.revalidate();
            this.repaint();
            this.add(myMpDev.myIcon, new XYConstraints(startX, startY, -1, -1));

            // h is the vertical offset from startY of the next path line; it is 0 before the first
            // line is drawn.
            int h=0;

            // Dashed 2-pixel stroke for paths whose slot is unused (gray), the default 1-pixel
            // stroke for the others.
            float[] dashvalues = { 6, 6 };
            BasicStroke stroke_dash = new BasicStroke(2, BasicStroke.CAP_ROUND,
                                                      BasicStroke.JOIN_ROUND,
                                                      10, dashvalues, 0);
            BasicStroke stroke_normal = new BasicStroke();
            // segmentHeight is set on the first path and then used as the spacing between lines;
            // spaceWidth is the gap left at each end of a line.
            int segmentHeight=0;
            int spaceWidth=30;


                Iterator i = devS.iterator();
                    while (i.hasNext()) {
                    MyLunDevice myLun = (MyLunDevice)i.next();
                        // While h is still 0 the LUN icon is placed hGap pixels right of the
                        // device icon's right edge, level with its top.
                        if (h == 0)
                            add(myLun.myIcon, new XYConstraints(startX + myMpDev.width + hGap, startY + h, -1, -1));

                        // Comparing with == works because getStateColor returns the Color.GRAY
                        // constant itself for an unused slot.
                        if (myLun.getStateColor() == Color.GRAY)
                            g.setStroke(stroke_dash);
                        else
                            g.setStroke(stroke_normal);

                        // draw the horizontal line to the LUN
                    if (h == 0)// first path
                    {
                        // The LUN icon height, less 10, is shared among all paths. With a
                        // 110-pixel icon and two paths, segmentHeight is 50, so the first line
                        // sits at y 80+25 = 105 and h becomes 25 then 75, putting the second line
                        // at 155.
                        segmentHeight = (myLun.height - 10) / devS.size();
                        // Lines start spaceWidth right of the device icon and stop spaceWidth
                        // short of the LUN icon: with a 60-pixel device icon, x1 = 20+60+30 = 110
                        // and x2 = 110+300-60 = 350.
                        int x1 = startX + myMpDev.width + spaceWidth;
                        int y1 = startY + segmentHeight / 2;
                        int x2 = x1 + hGap - 2 * spaceWidth;
                        int y2 = y1;

                        g.setColor(myLun.getStateColor());
                        g.drawLine(x1, y1, x2, y2);
                        // A label such as "Path 0:  " followed by the state text, centred over the
                        // line and 5 pixels above it.
                        String StateString = "Path "+ myLun.indexInMD + ":  " + myLun.getStateString();
                        int textwidth = g.getFontMetrics(g.getFont()).stringWidth(StateString);
                        g.drawString(StateString, (x1 + x2) / 2 - textwidth / 2, y1 - 5);

                        // Moves h to the first line's height so the step after the branch puts the
                        // next line one segment lower.
                        h += segmentHeight / 2;
                    }
                    else{
                        // Later paths reuse the x range of the first and sit at startY plus the
                        // current h.
                        int x1 = startX + myMpDev.width + spaceWidth;
                        int y1 = startY + h;
                        int x2 = x1 + hGap - 2 * spaceWidth;
                        int y2 = y1;

                        g.setColor(myLun.getStateColor());
                        g.drawLine(x1, y1, x2, y2);
                        String StateString = "Path " +myLun.indexInMD+":  "+ myLun.getStateString();
                        int textwidth = g.getFontMetrics(g.getFont()).stringWidth(StateString);
                        g.drawString(StateString, (x1 + x2) / 2 - textwidth / 2, y1 - 5);
                    }

                        // Every path, the first included, steps h down by one segment.
                        h += segmentHeight;

                    }

            // The explain picture goes one device-icon height below the last offset reached.
            h += myMpDev.height;
            add(MPIOExplain, new XYConstraints(startX, startY + h, -1, -1));

            }
            else
                clearGraph();

        // Runs on both branches so the new labels are laid out and imgBuf is painted.
        revalidate();
        repaint();
    }


    /**
     * Implements SetTextCall with no action; menu texts are read from dFrame properties each time
     * a popup is built.
     */
    public void setText()
    {
    }

    /**
     * Swing paints children after paintComponent, so the icon labels appear on top of the lines
     * copied from imgBuf at the panel's origin.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawImage(imgBuf, 0, 0, null);
    }

	/**
	 * Inner class representing the multipath device
	 */
	class MyMultiPathDevice implements MouseListener
	{
		/**
		 * Both labels get this object as mouse listener; width and height come from the icon and
		 * drive the layout in generateGraph.
		 */
		JLabel myIcon=null;
		JLabel myLabel=null;
		public int width=0;
		public int height=0;
		JPopupMenu pmnu=new JPopupMenu();
		/**
		 * Unique id of the device; showPopMenu and the actions resolve it again with getMDByUID
		 * rather than holding the device object.
		 */
		private long mpId;
        int indexInMD=0;

		/**
		 * The icon is loaded by name from dFrame, and its size becomes this device's width and
		 * height.
		 */
		MyMultiPathDevice(long _mpId)
		{
			mpId=_mpId;

			ImageIcon icon=dFrame.getImageIcon("mpio_multiPath_Device2");
			myIcon=new JLabel(icon);
			myIcon.addMouseListener(this);
			myLabel=new JLabel();
			myLabel.addMouseListener(this);

			width=icon.getIconWidth();
			height=icon.getIconHeight();
		}
        public int getIndexInMD(){return indexInMD;}
        public void setIndexInMD(int i){indexInMD=i;}
		public void mouseClicked(MouseEvent e)
		{}
		/**
		 * Hover feedback: red while the pointer is over a label, black again on exit.
		 */
		public void mouseEntered(MouseEvent e)
		{
			myLabel.setForeground(Color.RED);
		}

		public void mouseExited(MouseEvent e)
		{
			myLabel.setForeground(Color.BLACK);
		}

		public void mouseReleased(MouseEvent e)
		{}

		/**
		 * Menus open on the press; showPopMenu filters out anything but a right-button press.
		 */
		public void mousePressed(MouseEvent e)
		{
			showPopMenu(e);
		}

		/**
		 * Rebuilt on each right-click so the checked policy matches the device's current
		 * load-balance policy. Either the platform's popup trigger or a BUTTON3 press opens it, so
		 * a right press still works where the trigger only comes with the release.
		 */
		private void showPopMenu(MouseEvent e)
		{
			// right click
			if (!e.isPopupTrigger() && e.getButton()!=MouseEvent.BUTTON3)
				return;

            // A menu already on screen is left as it is rather than rebuilt under the user.
            if (pmnu.isVisible()){
                return;
            }

            // No menu when the main frame is gone or the device is no longer in its list.
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;


            EonPathMultipathDev md = getMDByUID(mpId);
            if (md == null) return;
			//============================= Add operations to popup menu

			pmnu.removeAll();

			// Load Balance operation
			JMenu mnuLb=new JMenu();
			// Submenu of policy choices; its check boxes only mark the current policy, and picking
			// any of them asks for confirmation before anything changes.
			mnuLb.setText(dFrame.getProperty(DEF_SET_LOAD_BALANCE));
			pmnu.add(mnuLb);

                JCheckBoxMenuItem mnuLbFailover=new JCheckBoxMenuItem();
				mnuLbFailover.setText(dFrame.getProperty(DEF_SET_LOAD_BALANCE_SET_FAILOVER));
				mnuLbFailover.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						actionPerformed_mnuLbFailover(e);
					}
				});
                // Policy 0 checks failover.
                if (md.getLoadBalancePolicy() == 0)
                    mnuLbFailover.setSelected(true);
				mnuLb.add(mnuLbFailover);

			    JCheckBoxMenuItem mnuLbMiniQueue=new JCheckBoxMenuItem();
				mnuLbMiniQueue.setText(dFrame.getProperty(DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE));
				mnuLbMiniQueue.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						actionPerformed_mnuLbMiniQueue(e);
					}
				});
                // Policies 1 and 3 both check the mini-queue item.
                if (md.getLoadBalancePolicy() == 1 || md.getLoadBalancePolicy() == 3)
                    mnuLbMiniQueue.setSelected(true);
				mnuLb.add(mnuLbMiniQueue);

			    JCheckBoxMenuItem mnuLbRoundRobin=new JCheckBoxMenuItem();
				mnuLbRoundRobin.setText(dFrame.getProperty(DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN));
				mnuLbRoundRobin.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						actionPerformed_mnuLbRoundRobin(e);
					}
				});
                // Policy 2 checks round robin; any other value leaves all three unchecked.
                if (md.getLoadBalancePolicy() == 2)
                    mnuLbRoundRobin.setSelected(true);
				mnuLb.add(mnuLbRoundRobin);

			// View Statistics operation
			JMenuItem mnuViewStatistics=new JMenuItem();
			// Statistics entry, present for every device.
			mnuViewStatistics.setText(dFrame.getProperty(DEF_VIEW_STATISTICS));
			mnuViewStatistics.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					actionPerformed_mnuViewStatistics(e);
				}
			});
			pmnu.add(mnuViewStatistics);

			// Shown at the click point inside the component that got the press.
			pmnu.show(e.getComponent(), e.getX(), e.getY());
		}


		/**
		 * Resolves the device again and builds a MonitorDialog for its unique id, labelled with
		 * md.toString(); does nothing if the frame or device is gone.
		 */
		void actionPerformed_mnuViewStatistics(ActionEvent e)
		{
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;

            EonPathMultipathDev md = getMDByUID(mpId);
            if (md==null) return;

            MonitorDialog monitorDlg=new MonitorDialog(dFrame,MPIOMainFrameCode, md.getUniqueId(), md.toString());
		}

		/**
		 * Policy codes passed to setLoadBalance: 0 failover, 1 mini queue, 2 round robin, 3 vendor
		 * specific; they also index the policies array there.
		 */
		void actionPerformed_mnuLbFailover(ActionEvent e)
		{
            setLoadBalance(0);
		}

        void actionPerformed_mnuLbMiniQueue(ActionEvent e)
		{
            setLoadBalance(1);
		}

        void actionPerformed_mnuLbRoundRobin(ActionEvent e)
		{
            setLoadBalance(2);
		}

        void actionPerformed_mnuLbVendorSpec(ActionEvent e)
		{
            setLoadBalance(3);
		}

        /**
         * Asks for confirmation, sends the policy to the agent, reloads the device list and
         * refreshes the MD table. policy must be 0 to 3, since it indexes policies directly.
         */
        private void setLoadBalance(int policy){
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;

            EonPathMultipathDev md = getMDByUID(mpId);
            if (md==null) return;

            // Order must match the policy codes: index 0 failover through 3 vendor specific.
            String[] policies = {
                                     DEF_SET_LOAD_BALANCE_SET_FAILOVER,
                                     DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE,
                                     DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN,
                                     DEF_SET_LOAD_BALANCE_SET_VENDOR_SPEC};

            // replaceAll reads its first argument as a regex and its second as a replacement
            // pattern, so a '$' or '\' in the policy label is treated specially.
            int op =mpioMainFrame.msg.showConfirmDialog(
                    dFrame.getProperty(DEF_SET_LOAD_BALANCE_CONFIRM).replaceAll("#POLICY#", dFrame.getProperty(policies[policy])),
                    dFrame.getProperty(DEF_CONFIRM_TITLE),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            // Only 0, the value of JOptionPane.OK_OPTION, goes on; any other result returns with
            // nothing sent.
            if (op != 0) return;

            // On success the device list is reloaded before the message, so the table refresh
            // afterwards reads the new policy.
            try
            {
                // set the load balance policy of the md
                mpioMainFrame.eonpath.agent.EonPathSetLB(md.getUniqueId(),policy);

                //reinit
                try {
                    // A failed reload is ignored; the success message still shows since the agent
                    // call did not throw.
                    mpioMainFrame.eonpath.initMDs();
                } catch (AgentException ex) {
                }
                mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_LOAD_BALANCE_SUCCESS),
                                                    dFrame.getProperty(DEF_NOTIFY_TITLE),
                                                    JOptionPane.INFORMATION_MESSAGE);

                // refresh the MD table view pane
                DefaultTableModel model = (DefaultTableModel) mpioMainFrame.eonPathViewPane.tabMD.getModel();
                // Tells the MD table to re-read all rows from its model.
                model.fireTableDataChanged();

            }
            catch (EonPathException ex)
            {
                // Agent status codes: -1 not supported, 2 invalid device id, 3 invalid device
                // status, anything else a generic failure. An AgentException ends the method with
                // no message.
                switch (ex.status)
                {
                    case -1:        // not supported
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_NOT_SUPPORT),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 2:        // invalid md id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_LOAD_BALANCE_INVALID_MD),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 3:   // invalid md status
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_LOAD_BALANCE_INVALID_STATUS),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;

                    default:
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_LOAD_BALANCE_FAIL),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (AgentException ex)
            {
            }
        }

    }

	/**
	 * One LUN path of the drawn device: keeps its ids, LUN object and icon, gives generateGraph
	 * its line colour and state text, and builds the path menu on right-click.
	 */
	class MyLunDevice implements MouseListener
	{
		/**
		 * width and height come from the LUN icon; generateGraph uses height both for the panel
		 * height and to space the path lines.
		 */
		public int width=0;
		public int height=0;
		JLabel myIcon=null;
		JLabel myLabel=null;
		JPopupMenu pmnu=new JPopupMenu();
		/**
		 * mpId is the owning device's id; lunId is this LUN's id, used to look the LUN up again
		 * before each action.
		 */
		private long mpId;
		private long lunId;
        /**
         * md is resolved once at construction and supplies md.index to the menu actions; lun is
         * the object from the device's LUN list and is what GetPathCanDoOP and the state methods
         * read.
         */
        EonPathMultipathDev md;
        EonPathLun lun;
        /**
         * -1 until the constructor copies the LUN's own index; it is the number shown in the "Path
         * n" label.
         */
        int indexInMD=-1;

		MyLunDevice(long _mpId, EonPathLun lun)
		{
			mpId=_mpId;
            lunId=lun.getUniqueId();
            this.lun=lun;
            md=getMDByUID(mpId);

            indexInMD=lun.indexInMD;
			ImageIcon icon=dFrame.getImageIcon("mpio_LUN2");
            // HTML text listing the LUN's ids in hex, for example an id of 26 shows as "1a", and
            // its device path.
            String Msg="<html><body>";
            Msg+=" Enclosure ID : "+Integer.toHexString(lun.getLunUid()) +
                    "<BR>";
            // A partition index up to 128 labels the id as an LD ID; above that, for example 129,
            // the same getLunLDId value is labelled a Snapshot Image ID.
            if(lun.getLunPartIdx()<=128)
                Msg+=" LD ID : "+Integer.toHexString(lun.getLunLDId()) +
                    "<BR>";
            else
                Msg+=" Snapshot Image ID : "+Integer.toHexString(lun.getLunLDId()) +
                    "<BR>";
            // The device path line appears only when the name is non-empty; getDevPathName must
            // not return null here.
            if(!lun.getDevPathName().equalsIgnoreCase(""))
                Msg+="Device Path: "+lun.getDevPathName()+"<BR>";
            Msg+="</body></html>";
			// Both labels get this object as mouse listener, as for the device.
			myIcon=new JLabel(icon);
			myIcon.addMouseListener(this);
			myLabel=new JLabel();
			myLabel.addMouseListener(this);

			width=icon.getIconWidth();
			height=icon.getIconHeight();
		}


		public void mouseClicked(MouseEvent e)
		{}

		/**
		 * As for the device, menus open on the press and showPopMenu filters the button.
		 */
		public void mousePressed(MouseEvent e)
		{
			showPopMenu(e);
		}

		public void mouseReleased(MouseEvent e)
		{}

		public void mouseEntered(MouseEvent e)
		{
			myLabel.setForeground(Color.RED);
		}

		public void mouseExited(MouseEvent e)
		{
			myLabel.setForeground(Color.BLACK);
		}

        /**
         * Counts, over every LUN in devS rather than only this one, how many paths allow each
         * operation. Slots: 0 add (slot unused), 1 remove (active), 2 set OK (not active), 3 set
         * active (active with passive bit), 4 set passive (active without it), 5 view statistics
         * (active). States 0, 3 and 7 give {1, 2, 0, 1, 1, 2}.
         */
        private int[] GetPathCanDoOP()
        {
                        int [] CanDoOP=new int[6];//0:CanDoAddPath,1:CanDoDelPath,2:CanDoSetPathOK,3:CanDoSetPathActive,4:CanDoSetPathPassive,5:CanDoViewStatistics,
                        for(int i=0;i<CanDoOP.length;i++)
                             CanDoOP[i]=0;
            // With no main frame every count stays 0.
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
			if (mpioMainFrame==null) return CanDoOP;
            Iterator i = devS.iterator();
            while (i.hasNext()) {
                MyLunDevice myLun = (MyLunDevice)i.next();
                EonPathLun lun = myLun.lun;
                // Entries without a LUN object are skipped.
                if(lun==null)continue;

                // state bits: 1 = slot used, 2 = active, 4 = passive
                int state=lun.getState();
                // An unused slot counts only toward adding a path; the remaining checks are
                // skipped.
                if( (state & 1)==0)
                {//LUN SLOT NO USE
                   CanDoOP[0]++;
                   continue;
                }
                if( (state & 2)!=0)
                { //IS ACTIVE
                   CanDoOP[1]++;
                }
                // The not-active and active branches exclude each other, so each used slot adds to
                // exactly one of slots 2, 3 or 4.
                if( (state & 2)==0)
                {       //NOT ACTIVE
                     CanDoOP[2]++;
                }
                else{
                    // Active with the passive bit set can be made active; active without it can be
                    // made passive.
                    if( (state & 4)==4){
						CanDoOP[3]++;
                    }
					else{//NOT PASSIVE
                        CanDoOP[4]++;
	        	    }
                }
                // Same test as slot 1, so slots 1 and 5 always hold the same count.
                if( (state & 2)!=0)
                    CanDoOP[5]++;//can view state
            }

            // Local debug switch; set to true to print each count to standard output.
            boolean DumpCanDoOP=false;
            if(DumpCanDoOP)
            {
                for(int i1=0;i1<CanDoOP.length;i1++)
                     System.out.println("CanDoOP["+i1+"]="+CanDoOP[i1]);
            }
            return CanDoOP;
        }

     	/**
     	 * Builds the path menu from GetPathCanDoOP's counts: an item appears only when its count
     	 * is above 0. Each item hands an operation code and md.index to the main frame's MD
     	 * operation frame. Add, remove, set active and set passive are disabled when
     	 * EonPathMain.isOSSupport is false.
     	 */
     	private void showPopMenu(MouseEvent e)
		{
			// if it is not right click, return
			if (!e.isPopupTrigger() && e.getButton()!=MouseEvent.BUTTON3)
				return;

            // A menu already showing stays as it is.
            if (pmnu.isVisible())
                return;

            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
			if (mpioMainFrame==null) return;

            // Counts are taken before the LUN lookup below.
            int CanDoOP[]=GetPathCanDoOP();

            ArrayList luns = mpioMainFrame.eonpath.luns;

            // No menu when this LUN is no longer in the main frame's list.
            EonPathLun lun = getLUNByUID(lunId);
            if (lun==null) return;
			//============================= Add operations to popup menu
			pmnu.removeAll();
            if(CanDoOP[0]>0){//can add path
                JMenuItem mnuAddPath=new JMenuItem();
                mnuAddPath.setText(dFrame.getProperty(DEF_MNU_ADD_PATH));
                mnuAddPath.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // The operation frame is opened from construct() of a tool.SwingWorker
                        // started by work.start(); any exception there is printed and dropped.
                        SwingWorker work = new SwingWorker() {
                            public Object construct() {
			                    try{
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.setAllowMultiSel(true);
                                    // Operation code 1 is add path; md.index comes from the device
                                    // resolved when this MyLunDevice was built.
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.show(1, md.index); // add path
			                    }catch (Exception ee) {
                                	ee.printStackTrace();
		                        }
				                return this;
                            }
                        }
                        ;
                        work.start();
                    }
                });
                if (!EonPathMain.isOSSupport)
                    mnuAddPath.setEnabled(false);
                pmnu.add(mnuAddPath);
            }

            // Operation code 2, offered when any path is active.
            if(CanDoOP[1]>0){//can remove path
                JMenuItem mnuRemovePath=new JMenuItem();
                mnuRemovePath.setText(dFrame.getProperty(DEF_MNU_REMOVE_PATH));
                mnuRemovePath.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
					    SwingWorker work = new SwingWorker() {
                        public Object construct() {
			                    try {
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.setAllowMultiSel(true);
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.show(2, md.index); // remove path
			                    }
			                    catch (Exception ee) {
                                	ee.printStackTrace();
		                        }
                                return this;
                            }
                        }
                        ;
                        work.start();
                    }
                });
                if (!EonPathMain.isOSSupport)
                    mnuRemovePath.setEnabled(false);
                pmnu.add(mnuRemovePath);
            }

		    // Operation code 4, offered when an active path has its passive bit set.
		    if(CanDoOP[3]>0){//can set path active
			    JMenuItem mnuSetPathActive=new JMenuItem();
			    mnuSetPathActive.setText(dFrame.getProperty(DEF_MNU_SET_PATH_ACTIVE));
			    mnuSetPathActive.addActionListener(new ActionListener()
			    {
				    public void actionPerformed(ActionEvent e)
				    {
					    SwingWorker work = new SwingWorker() {
                        public Object construct() {
			                    try {
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.setAllowMultiSel(true);
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.show(4, md.index); // set path active
			                    }catch (Exception ee) {
                                	ee.printStackTrace();
		                        }
                                return this;
                            }
                        }
                        ;
                        work.start();
				    }
			    });
                if (!EonPathMain.isOSSupport)
                    mnuSetPathActive.setEnabled(false);
			    pmnu.add(mnuSetPathActive);
            }
		    // Operation code 5, offered when an active path lacks the passive bit.
		    if(CanDoOP[4]>0){//can set path passive
			    JMenuItem mnuSetPathPassive=new JMenuItem();
			    mnuSetPathPassive.setText(dFrame.getProperty(DEF_MNU_SET_PATH_PASSIVE));
			    mnuSetPathPassive.addActionListener(new ActionListener()
			    {
				    public void actionPerformed(ActionEvent e)
				    {
					    SwingWorker work = new SwingWorker() {
                        public Object construct() {
			                    try {
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.setAllowMultiSel(true);
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.show(5, md.index); // set path passive
			                    }
                                catch (Exception ee) {
                                	ee.printStackTrace();
		                        }
                                return this;
                            }
                        }
                        ;
                        work.start();
				    }
			    });
                if (!EonPathMain.isOSSupport)
                    mnuSetPathPassive.setEnabled(false);
			    pmnu.add(mnuSetPathPassive);
            }
            // Operation code 6; the only item not disabled on unsupported systems, and the only
            // one that turns multi-select off.
            if(CanDoOP[5]>0){//can view statistics
			    JMenuItem mnuViewStatistics=new JMenuItem();
			    mnuViewStatistics.setText(dFrame.getProperty(DEF_VIEW_STATISTICS));
			    mnuViewStatistics.addActionListener(new ActionListener()
			    {
				    public void actionPerformed(ActionEvent e)
				    {
					    SwingWorker work = new SwingWorker() {
                        public Object construct() {
			                    try {
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.setAllowMultiSel(false);
                                    mpioMainFrame.eonPathViewPane.eonpathMDOpFrame.show(6, md.index); // view statistics
			                    }
                                catch (Exception ee) {
                                	ee.printStackTrace();
		                        }
                                return this;
                            }
                        }
                        ;
                        work.start();
				    }
			    });
			    pmnu.add(mnuViewStatistics);
        	}
			// Shown at the press point even when no item was added.
			pmnu.show(e.getComponent(), e.getX(), e.getY());
		}

        /**
         * Confirms, asks the agent to add this LUN as a path of the device, hides fp on success
         * and reports the result. After any outcome past the confirm, reInitAll reloads everything
         * under a wait cursor. fp must be non-null when the agent call succeeds.
         */
        void actionPerformed_mnuAddPath(ActionEvent e, FreezePanel fp)
        {
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;

            EonPathMultipathDev md = getMDByUID(mpId);
            if (md==null) return;

           EonPathLun lun = getLUNByUID(lunId);
            if (lun==null) return;

            // Only 0, OK_OPTION's value, goes on.
            int op =mpioMainFrame.msg.showConfirmDialog(
                    dFrame.getProperty(DEF_ADD_PATH_CONFIRM),
                    dFrame.getProperty(DEF_CONFIRM_TITLE),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (op != 0) return;

            // The wait cursor is reset on each failure path before its message, and again after
            // reInitAll at the end.
            mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try
            {
                // add the lun as a path of the md
                mpioMainFrame.eonpath.agent.EonPathAddPath(md.getUniqueId(), lun.getUniqueId());
                // fp is hidden only after the agent call returns without an exception.
                fp.setVisible(false);
                mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_SUCCESS),
                                                    dFrame.getProperty(DEF_NOTIFY_TITLE),
                                                    JOptionPane.INFORMATION_MESSAGE);
            }
            catch (EonPathException ex)
            {
		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The raw status is printed to standard output before its message is picked.
		System.out.println("EonPathAddPath.status = " + ex.status) ;	
                // Status codes: -1 not supported, 2 invalid device id, 3 invalid LUN id, anything
                // else a generic failure.
                switch (ex.status)
                {
                    case -1:        // not supported
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_NOT_SUPPORT),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 2:        // invalid md id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_INVALID_MD),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 3:        // invalid lun id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_INVALID_LUN),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;

                    default:
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_FAIL),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (AgentException ex)
            {
		    // Agent failures other than EonPathException get the generic failure message.
		    mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_ADD_PATH_FAIL),
                                                    dFrame.getProperty(DEF_ERROR_TITLE),
                                                    JOptionPane.ERROR_MESSAGE);
            }

	    // Runs after success and failure alike, so the lists are reloaded either way; a reload
	    // failure is only printed.
	    mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                mpioMainFrame.reInitAll();
            } catch (AgentException e1) {
                e1.printStackTrace();
            }
	    mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        /**
         * Same flow as actionPerformed_mnuAddPath for removing this LUN path, with the ids printed
         * before the agent call and one more status code.
         */
        void actionPerformed_mnuRemovePath(ActionEvent e, FreezePanel fp)
        {
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;

            EonPathMultipathDev md = getMDByUID(mpId);
            if (md==null) return;

            EonPathLun lun = getLUNByUID(lunId);
            if (lun==null) return;

            int op =mpioMainFrame.msg.showConfirmDialog(
                    dFrame.getProperty(DEF_REMOVE_PATH_CONFIRM),
                    dFrame.getProperty(DEF_CONFIRM_TITLE),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (op != 0) return;

	    mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try
            {
                // remove the lun path from the md
		System.out.println("remove md ="+md.getUniqueId() + "lun ="+lun.getUniqueId());
                mpioMainFrame.eonpath.agent.EonPathRemovePath(md.getUniqueId(), lun.getUniqueId());

                fp.setVisible(false);
                mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_SUCCESS),
                                                    dFrame.getProperty(DEF_NOTIFY_TITLE),
                                                    JOptionPane.INFORMATION_MESSAGE);

            }
            catch (EonPathException ex)
            {
                mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		System.out.println("EonPathRemovePath.status = " + ex.status);
                // Status 4 means the path cannot be removed; -1, 2, 3 and the default match the
                // add-path cases.
                switch (ex.status)
                {
                    case -1:        // not supported
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_NOT_SUPPORT),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 2:        // invalid md id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_INVALID_MD),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
		    	break ;
                    case 3:        // invalid lun id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_INVALID_LUN),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;

                    case 4:        // path can not be removed
					mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_CANNOT_REMOVE),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;

                    default:
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_FAIL),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (AgentException ex)
            {
                mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_REMOVE_PATH_FAIL),
                                                    dFrame.getProperty(DEF_ERROR_TITLE),
                                                    JOptionPane.ERROR_MESSAGE);
            }

            // Reloads after any outcome past the confirm, as in adding a path.
            mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try {
                mpioMainFrame.reInitAll();
            } catch (AgentException ex) {
                ex.printStackTrace();
            }
            mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));


        }

        /**
         * Status codes sent by setPathStatus: 2 for OK, 0 for active, 1 for passive.
         */
        void actionPerformed_mnuSetPathOk(ActionEvent e)
		{
            setPathStatus(2);
		}
        void actionPerformed_mnuSetPathActive(ActionEvent e)
		{
            setPathStatus(0);
		}

        void actionPerformed_mnuSetPathPassive(ActionEvent e)
		{
            setPathStatus(1);
		}

        /**
         * Confirms, sends the status to the agent for this device and LUN, and on success shows a
         * message and calls refresh to reload LUNs and devices; the graph itself is not redrawn
         * here. The cursor is set back to default on every path after the confirm.
         */
        private void setPathStatus(int status){
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;

            EonPathMultipathDev md = getMDByUID(mpId);
            if (md==null) return;

            EonPathLun lun = getLUNByUID(lunId);
            if (lun==null) return;

            int op =mpioMainFrame.msg.showConfirmDialog(
                    dFrame.getProperty(DEF_SET_PATH_CONFIRM),
                    dFrame.getProperty(DEF_CONFIRM_TITLE),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (op != 0) return;

            mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            try
            {
                // EonPathSetDisk receives the device id, LUN id and the status code chosen by the
                // caller.
                mpioMainFrame.eonpath.agent.EonPathSetDisk(md.getUniqueId(), lun.getUniqueId(), status);
                mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_SUCCESS),
                                                    dFrame.getProperty(DEF_NOTIFY_TITLE),
                                                    JOptionPane.INFORMATION_MESSAGE);
                // reload LUNs and MDs
                refresh();
            }
            catch (EonPathException ex)
            {
                mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                // Status codes: -1 not supported, 2 invalid device id, 3 invalid LUN id, 4 invalid
                // LUN status, 5 status cannot be set, anything else a generic failure.
                switch (ex.status)
                {
                    case -1:        // not supported
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_NOT_SUPPORT),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 2:        // invalid md id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_INVALID_MD),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 3:   // invalid lun id
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_INVALID_LUN),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 4:   // invalid lun status
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_INVALID_STATUS),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;
                    case 5:  // can not set this status
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_CANNOT_SET),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                        break ;

                    default:
                        mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_FAIL),
                                dFrame.getProperty(DEF_ERROR_TITLE),
                                JOptionPane.ERROR_MESSAGE);
                }
            }
            catch (AgentException ex)
            {
                // Other agent failures get the generic message.
                mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                mpioMainFrame.msg.showMessageDialog(dFrame.getProperty(DEF_SET_PATH_FAIL),
                                                    dFrame.getProperty(DEF_ERROR_TITLE),
                                                    JOptionPane.ERROR_MESSAGE);
            }

            // Also runs after success, restoring the cursor set before the agent call.
            mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        /**
         * Like the device version but passes this LUN's id too, so the dialog is built for one
         * path.
         */
        void actionPerformed_mnuViewStatistics(ActionEvent e)
		{
            EonPathMainFrame mpioMainFrame = (EonPathMainFrame)dFrame.getContainer(MPIOMainFrameCode);
            if (mpioMainFrame==null) return;

            EonPathMultipathDev md = getMDByUID(mpId);
            if (md==null) return;

            EonPathLun lun = getLUNByUID(lunId);
            if (lun==null) return;

            MonitorDialog monitorDlg=new MonitorDialog(dFrame, MPIOMainFrameCode,
                    md.getUniqueId(), lun.getUniqueId(), md.toString());
		}

        /**
         * Colour of this path's line: gray for an unused slot, red when the active bit is clear,
         * blue when active with the passive bit, green otherwise. States 0, 1, 7 and 3 give gray,
         * red, blue and green.
         */
        public Color getStateColor()
        {
            // Without a LUN the line uses the main foreground colour.
            if (lun==null) return MainFrame.mainForeground;
            // state bits: 1 = slot used, 2 = active, 4 = passive
            int state=lun.getState();
            // Bits are tested in this order, so an unused slot is gray whatever its other bits
            // are.
            if( (state & 1)==0)
                return Color.GRAY;

            if( (state & 2)==0)
                return Color.RED;
            if( (state & 4)!=0)
                       return Color.BLUE;
            return Color.GREEN;
        }

        /**
         * Text for the path label, chosen by the same bit tests in the same order as getStateColor
         * so colour and text agree: unused, failed, passive, active. Empty when there is no LUN.
         */
        public String getStateString()
        {
            if (lun==null) return "";

            int state=lun.getState();
            if( (state & 1)==0)
                return dFrame.getProperty(DEF_LUN_STATE_NOT_USED);

            // A used slot without the active bit is reported as failed.
            if( (state & 2)==0)
                return dFrame.getProperty(DEF_LUN_STATE_FAILED);

			// Same passive test as GetPathCanDoOP uses to split slots 3 and 4.
			if( (state & 4)==4)
                return dFrame.getProperty(DEF_LUN_STATE_PASSIVE);
            else
                return dFrame.getProperty(DEF_LUN_STATE_ACTIVE);
        }
    }
}
