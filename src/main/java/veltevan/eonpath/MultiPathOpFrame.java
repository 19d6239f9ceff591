/*
 * Implements a modal dialog that picks paths for one multipath device and then adds, removes,
 * re-states or monitors them. show(type, idx) clears the previous picks and finds the device whose
 * index matches idx in the main frame's MDs. It then asks the eonpath model to fill that
 * operation's candidate list and puts the list in the left pane. The ">>" button copies the
 * highlighted candidate into selectedLuns and the right pane. OK hides the dialog and runs the
 * agent calls on a SwingWorker, one selected LUN at a time, stopping at the first failure and
 * picking its message from the exception status.
 */
package veltevan.eonpath;

import jalterix.AgentException;
import jalterix.EonPath.EonPathException;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.FreezePanel;

import tool.SwingWorker;
import tool.Tool;

public class MultiPathOpFrame extends InternalDialog implements SetTextCall
{
	/**
	 * Property keys, not display text: each is resolved through desk.getProperty when a dialog is
	 * shown.
	 */
	private static final String DEF_NOTIFY_TITLE = "MessageTitleNotify"; 
	private static final String DEF_ERROR_TITLE = "MessageTitleError";
	private static final String DEF_CONFIRM_TITLE = "MessageTitleQuestion";
	
	/**
	 * Keys for setPathStatus outcomes; the EonPathException status chooses among the INVALID,
	 * CANNOT_SET and NOT_SUPPORT keys, and any other status falls back to FAIL.
	 */
	private static final String DEF_SET_PATH_CONFIRM = "MultiPathSetPathConfirm";
	private static final String DEF_SET_PATH_SUCCESS = "MultiPathSetPathSuccess";
	private static final String DEF_SET_PATH_FAIL = "MultiPathSetPathFail";
	private static final String DEF_SET_PATH_INVALID_MD = "MultiPathSetPathInvalidMd";
	private static final String DEF_SET_PATH_INVALID_LUN = "MultiPathSetPathInvalidLun";
	private static final String DEF_SET_PATH_INVALID_STATUS = "MultiPathSetPathInvalidStatus";
	private static final String DEF_SET_PATH_CANNOT_SET = "MultiPathSetPathCantSet";
	private static final String DEF_SET_PATH_NOT_SUPPORT = "MultiPathSetPathNotSupport";
	
	/**
	 * Keys for DoAddPath outcomes, chosen the same way from statuses -1, 2 and 3, with FAIL for
	 * anything else.
	 */
	private static final String DEF_ADD_PATH_CONFIRM = "MultiPathAddPathConfirm";
	private static final String DEF_ADD_PATH_SUCCESS = "MultiPathAddPathSuccess";
	private static final String DEF_ADD_PATH_FAIL = "MultiPathAddPathFail";
	private static final String DEF_ADD_PATH_INVALID_MD = "MultiPathAddPathInvalidMd";
	private static final String DEF_ADD_PATH_INVALID_LUN = "MultiPathAddPathInvalidLun";
	private static final String DEF_ADD_PATH_NOT_SUPPORT = "MultiPathAddPathNotSupport";
	
	VerticalFlowLayout vFlowLayout1 		= new VerticalFlowLayout();
	VerticalFlowLayout vFlowLayout2 		= new VerticalFlowLayout();
	VerticalFlowLayout vFlowLayout3 		= new VerticalFlowLayout();
	FlowLayout flowLayout1 			  		= new FlowLayout();
	
	/**
	 * panContent holds the candidate list, the ">>" button and the picked list side by side;
	 * panButton holds only OK, below them.
	 */
	JPanel panContent 			= new JPanel();
	JPanel panLeft 				= new JPanel();
	JPanel panRight 				= new JPanel();
	JPanel panButton 			= new JPanel();
	
	JScrollPane jScrollAvailable 			= new JScrollPane();
	JScrollPane jScrollSelected 			= new JScrollPane();
	/**
	 * availLunList gets a new model on every show call; selectedLunList keeps selectedListModel
	 * for the dialog's whole life.
	 */
	JList availLunList			  			= new JList();
	JList selectedLunList			  		= new JList();
	
	JButton butSelected 						= new JButton();
	JButton butOk 							= new JButton();

	/**
	 * Operation codes passed to show and kept in type; butOk_actionPerformed dispatches on the
	 * same values.
	 */
	public static final int TYPE_ADD_PATH = 1;
	public static final int TYPE_REMOVE_PATH = 2;
	public static final int TYPE_SET_PATH_OK = 3;
	public static final int TYPE_SET_PATH_ACTIVE = 4;
	public static final int TYPE_SET_PATH_PASSIVE = 5;
	public static final int TYPE_VIEW_STATISTICS = 6;
	
	/**
	 * 0 matches no operation, so until show stores a valid code, OK only refreshes the graph pane.
	 */
	int type = 0;
	DesktopFrame desk;
	/**
	 * Key handed to desk.getContainer each time the owning EonPathMainFrame is needed; the frame
	 * itself is not kept in a field.
	 */
	int MPIOMainFrameCode=0;
	
	/**
	 * Index in the candidate list of the last entry moved with ">>"; it stays -1 until the first
	 * move.
	 */
	int availableListIndex=-1;
	
    /**
     * Filled by decideSelectMD; the agent calls use its unique id.
     */
    EonPathMultipathDev selectedMD = null;
  
	/**
	 * The dialog's owner is the main frame looked up through the same code that is stored for
	 * later lookups.
	 */
	public MultiPathOpFrame(DesktopFrame desk, int mpioMainHashCode)
	{
		super((EonPathMainFrame)desk.getContainer(mpioMainHashCode),"",true,false);
		this.desk = desk;
        MPIOMainFrameCode=mpioMainHashCode;
        jbInit();
        setText();
	} 
	
	/**
	 * Builds the widgets once, and the dialog is reused across show calls. selectedListModel is
	 * declared further down, but field initializers run before the constructor body, so it is
	 * already set when it is attached here.
	 */
	private void jbInit()
	{
		butOk.setText( desk.getProperty( "ButOk"));
		butOk.setBackground( MainFrame.buttonColor);
		butOk.setMinimumSize( new Dimension( 70, 27));
		butOk.setPreferredSize( new Dimension( 70, 27));
		butOk.addActionListener( new MultiPathOpFrame_butOk_actionAdapter( this));

		butSelected.setText( ">>");
		butSelected.setBackground( MainFrame.buttonColor);
		butSelected.setMinimumSize( new Dimension( 70, 27));
		butSelected.setPreferredSize( new Dimension( 70, 27));
		butSelected.addActionListener( new MultiPathOpFrame_butSelected_actionAdapter( this));
		
		availLunList.setBackground( MainFrame.secondBackground);
		availLunList.setSelectionForeground( MainFrame.listSelectedForeground);
		availLunList.setSelectionBackground( MainFrame.selectedBackground);
		// Single selection means each ">>" click moves exactly one candidate; the picked list
		// keeps the default selection mode.
		availLunList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		selectedLunList.setBackground( MainFrame.secondBackground);
		selectedLunList.setSelectionForeground( MainFrame.listSelectedForeground);
		selectedLunList.setSelectionBackground( MainFrame.selectedBackground);
		selectedLunList.setModel( selectedListModel);

		jScrollAvailable.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollAvailable.getViewport().setBackground( MainFrame.mainBackground);
		jScrollAvailable.setAutoscrolls( true);
		jScrollAvailable.setMinimumSize( new Dimension( 200 , 220));
		jScrollAvailable.setPreferredSize( new Dimension( 200 , 220));
		jScrollAvailable.getViewport().setView( availLunList);
			
		jScrollSelected.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollSelected.getViewport().setBackground( MainFrame.mainBackground);
		jScrollSelected.setAutoscrolls( true);
		jScrollSelected.setMinimumSize( new Dimension( 200 , 220));
		jScrollSelected.setPreferredSize( new Dimension( 200 , 220));
		jScrollSelected.getViewport().setView( selectedLunList);
	
		panLeft.setBackground( MainFrame.mainBackground);
		panLeft.setLayout( vFlowLayout2);
		panLeft.add( jScrollAvailable, null);
		
		panRight.setBackground( MainFrame.mainBackground);
		panRight.setLayout( vFlowLayout3);
		panRight.add( jScrollSelected, null);

		panContent.setBackground( MainFrame.mainBackground);
		panContent.add( panLeft);
		panContent.add( butSelected);
		panContent.add( panRight);

		getContentPane().setLayout( vFlowLayout1);
		// Hiding instead of disposing keeps this instance and its lists alive, so the next show
		// call can reuse them.
		setDefaultCloseOperation( HIDE_ON_CLOSE);
		getContentPane().setBackground( MainFrame.mainBackground);
		
		panButton.setLayout( flowLayout1);
		panButton.setBackground( MainFrame.mainBackground);
		panButton.add( butOk, null);
		
		// selectedLuns has no initializer at its declaration, so show and the ">>" handler depend
		// on jbInit having created it first.
		selectedLuns = new Vector();
		
		getContentPane().add( panContent, null);
		getContentPane().add( panButton, null);
		
		setResizable( false);
	}
	
	/**
	 * Scans the main frame's MDs linearly for the entry whose index equals selectedMDIdx. If none
	 * matches, selectedMD keeps whatever value it had before, so a stale device can remain
	 * selected.
	 */
	private void decideSelectMD()
	{
		EonPathMainFrame mpioMainFrame=(EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);
		
		ArrayList MDs = mpioMainFrame.eonpath.MDs;
		Iterator i = MDs.iterator();
		while( i.hasNext())
		{
			EonPathMultipathDev md = (EonPathMultipathDev)i.next();
			if( selectedMDIdx==md.index)
			{
				selectedMD = md;
				break;
			}
		}
	}
	
	/**
	 * Display copy of selectedLuns; both are filled together and cleared together.
	 */
	DefaultListModel selectedListModel = new DefaultListModel();
	/**
	 * When false, each ">>" click replaces the earlier pick instead of adding to it.
	 */
	boolean allowMultiSelect = true;
	
	/**
	 * The order matters: old picks are cleared, the device index is stored, and decideSelectMD
	 * resolves it before the operation's init call uses selectedMD.getUniqueId().
	 */
	public void show( int type, int selectedIdx) 
	{
		selectedLuns.clear();
		selectedLunIndex.clear();
		selectedMDIdx = selectedIdx;
		
		// A wait cursor covers the agent round trip; each operation case resets it before it
		// returns or breaks.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		this.type=type;
		
        EonPathMainFrame mpioMainFrame=(EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);
		selectedListModel.clear();
		decideSelectMD();
		
		switch( type)
		{
		// If initAddPath throws, the exception is only logged. Whether the dialog opens then
		// depends only on the size of listAddPath.
		case TYPE_ADD_PATH:
			try
			{
				mpioMainFrame.eonpath.initAddPath(selectedMD.getUniqueId());
			}
			catch( Exception ex)
			{
				Tool.printDebugMsg( ex);
				ex.printStackTrace();
			}
			
			// With no candidates, the user gets a warning and the dialog stays hidden, so OK can
			// never run with an empty candidate list.
			if( mpioMainFrame.eonpath.listAddPath.size()==0)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathNoValidPath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				return;
			} 
				
			// The model is the eonpath object's own list, not a copy.
			// butSelectedLun_actionPerformed casts it to DefaultListModel, so each of these lists
			// has to be one.
			availLunList.setModel( mpioMainFrame.eonpath.listAddPath);
			
			setModal( true);
			setTitle( desk.getProperty( "MultiPathAddPath"));
			// pack runs before the centering code below, because that code reads getSize and needs
			// the packed size.
			pack();

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		// Same sequence as add-path, using initRemovePath and listRemovePath.
		case TYPE_REMOVE_PATH:
			try
			{
				mpioMainFrame.eonpath.initRemovePath(selectedMD.getUniqueId());
			}
			catch( Exception ex)
			{
				Tool.printDebugMsg( ex);
				ex.printStackTrace();
			}
			
			if( mpioMainFrame.eonpath.listRemovePath.size()==0)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathNoValidPath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				return;
			} 
				
			availLunList.setModel( mpioMainFrame.eonpath.listRemovePath);
			
			setModal( true);
			setTitle( desk.getProperty( "MultiPathRemovePath"));
			pack();

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		// Same sequence; OK later passes status 2 for this operation.
		case TYPE_SET_PATH_OK:
			try
			{
				mpioMainFrame.eonpath.initSetPathOK(selectedMD.getUniqueId());
			}
			catch( Exception ex)
			{
				Tool.printDebugMsg( ex);
				ex.printStackTrace();
			}
			
			if( mpioMainFrame.eonpath.listSetPathOK.size()==0)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathNoValidPath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				return;
			} 
				
			availLunList.setModel( mpioMainFrame.eonpath.listSetPathOK);
			
			setModal( true);
			setTitle( desk.getProperty( "MultiPathSetPathOk"));
			pack();

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		// Same sequence; OK later passes status 0 for this operation.
		case TYPE_SET_PATH_ACTIVE:
			try
			{
				mpioMainFrame.eonpath.initSetPathActive(selectedMD.getUniqueId());
			}
			catch( Exception ex)
			{
				Tool.printDebugMsg( ex);
				ex.printStackTrace();
			}
			
			if( mpioMainFrame.eonpath.listSetPathActive.size()==0)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathNoValidPath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				return;
			} 
				
			availLunList.setModel( mpioMainFrame.eonpath.listSetPathActive);
			
			setModal( true);
			setTitle( desk.getProperty( "MultiPathSetPathActive"));
			pack();

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		// Same sequence; OK later passes status 1 for this operation.
		case TYPE_SET_PATH_PASSIVE:
			try
			{
				mpioMainFrame.eonpath.initSetPathPassive(selectedMD.getUniqueId());
			}
			catch( Exception ex)
			{
				Tool.printDebugMsg( ex);
				ex.printStackTrace();
			}
			
			if( mpioMainFrame.eonpath.listSetPathPassive.size()==0)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathNoValidPath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				return;
			} 
				
			availLunList.setModel( mpioMainFrame.eonpath.listSetPathPassive);
			
			setModal( true);
			setTitle( desk.getProperty( "MultiPathSetPathPassive"));
			pack();

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		// Same sequence; OK later opens a MonitorDialog for a single LUN instead of looping over
		// the picks.
		case TYPE_VIEW_STATISTICS:
			try
			{
				mpioMainFrame.eonpath.initViewStatistics(selectedMD.getUniqueId());
			}
			catch( Exception ex)
			{
				Tool.printDebugMsg( ex);
				ex.printStackTrace();
			}
			
			if( mpioMainFrame.eonpath.listViewStatistics.size()==0)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathNoValidPath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				return;
			} 
				
			availLunList.setModel( mpioMainFrame.eonpath.listViewStatistics);
			
			setModal( true);
			setTitle( desk.getProperty( "MultiPathViewStatistics"));
			pack();

			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			break;
		// Unknown codes return before the dialog is positioned or made visible.
		default:
			return;
		}

		// center the dialog on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 			
		Dimension frameSize = this.getSize(); 			
		// The size is clamped to the screen so the offsets below never go negative. For example, a
		// 500x300 dialog on a 1280x1024 screen is placed at ((1280-500)/2, (1024-300)/2) = (390,
		// 362). A dialog taller than the screen is clamped to its height and gets y = 0.
		if ( frameSize.height > screenSize.height ) 				
		{ 					
			frameSize.height = screenSize.height; 				
		} 				
		if ( frameSize.width > screenSize.width ) 				
		{ 					
			frameSize.width = screenSize.width; 					
		} 				
		setLocation(( screenSize.width - frameSize.width) / 2, ( screenSize.height - frameSize.height) / 2 ); 			
		setVisible(true); 		
	}
	
	/**
	 * Required by SetTextCall and called once from the constructor; it has an empty body, so the
	 * texts come from jbInit and show.
	 */
	public void setText() 
	{
		
	}
	
	/**
	 * Only affects later ">>" clicks; picks already made are kept until the next click or show.
	 */
	public void setAllowMultiSel( boolean multisel)
	{
		allowMultiSelect = multisel;
	}
	
	/**
	 * Runs on the SwingWorker thread. The user confirms once, then each selected LUN is added to
	 * the device in the order it was picked. The loop stops at the first failure, and LUNs added
	 * before it stay added.
	 */
	private void DoAddPath( FreezePanel fp)
	{
		EonPathMainFrame mpioMainFrame=(EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);
		if( mpioMainFrame==null)
			return;
		
		EonPathMultipathDev md = selectedMD;
		if( md==null){
			return;
		}

		// Any answer other than 0 (OK) cancels before any agent call; the worker then hides the
		// freeze panel.
		if( 0 != mpioMainFrame.msg.showConfirmDialog(desk.getProperty(DEF_ADD_PATH_CONFIRM), 
													desk.getProperty(DEF_CONFIRM_TITLE), 
													JOptionPane.OK_CANCEL_OPTION,
													JOptionPane.QUESTION_MESSAGE)){
			return;
		}

		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		for( int i=0; i<selectedLuns.size(); ++i)
		{
			EonPathLun lun = (EonPathLun)selectedLuns.get(i);
		
			if( lun==null){
				return;
			}

			try{
				mpioMainFrame.eonpath.agent.EonPathAddPath(md.getUniqueId(), lun.getUniqueId());
				// Between calls the graph is refreshed and selectedMD is resolved again from the
				// current MDs. After the last call this is skipped, because reInitAll below
				// reloads everything.
				if( i!=selectedLuns.size()-1)
				{
					mpioMainFrame.eonPathViewPane.graphPane.refresh();
					decideSelectMD();
				}
			}
			catch( EonPathException ex){
				mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				System.out.println("EonPathAddPath.status = "+ex.status);
				// Status mapping: -1 means not supported, 2 an invalid multipath device, 3 an
				// invalid LUN, and any other value shows the generic failure message.
				switch(ex.status){
				case -1://command not supported
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_ADD_PATH_NOT_SUPPORT),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				case 2://invalid multiPath device num
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_ADD_PATH_INVALID_MD),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				case 3://invalid lun 
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_ADD_PATH_INVALID_LUN),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				default:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_ADD_PATH_FAIL),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
				}
				return;
			}
			catch( AgentException ex){//just say it is fail
				mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_ADD_PATH_FAIL),
														desk.getProperty(DEF_ERROR_TITLE),
														JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// The freeze panel is hidden before the success message so the message is not covered. The
		// worker also hides it once this method returns.
		fp.setVisible(false);
		mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_ADD_PATH_SUCCESS),
												desk.getProperty(DEF_NOTIFY_TITLE),
												JOptionPane.INFORMATION_MESSAGE);
		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Reloads the main frame's data after all adds succeed; a failed reload is only
			// printed.
			mpioMainFrame.reInitAll();
		} catch (AgentException e1) {
			e1.printStackTrace();
		}
		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Unlike add and set, this asks for no confirmation and does no null checks. Polling stays off
	 * for the whole loop and is switched back on along every exit path shown.
	 */
	private void DoRemovePath( FreezePanel fp)
	{
		EonPathMainFrame mpioMainFrame=( EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);

		mpioMainFrame.eonPathViewPane.polling.setKeepPolling(false);
		// Paths are removed one by one in pick order; the first failure ends the loop, and earlier
		// removals stay in effect.
		for( int i=0;i<selectedLuns.size();++i)
		{
			EonPathLun lun = (EonPathLun)selectedLuns.get(i);
			
			try
			{
				mpioMainFrame.eonpath.agent.EonPathRemovePath( selectedMD.getUniqueId(), lun.getUniqueId());
				if( i!=selectedLuns.size()-1)
				{
					mpioMainFrame.eonPathViewPane.graphPane.refresh();
					decideSelectMD();
				}
			}
			catch( AgentException aex)
			{
				Tool.printDebugMsg( aex);
				aex.printStackTrace();
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathRemoveFail"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
				mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
				return;
			}
			catch( EonPathException eex)
			{
				Tool.printDebugMsg( eex);
				eex.printStackTrace();
				// Statuses -1 and 1 to 4 each have their own warning; any other status shows
				// nothing, but polling is still resumed.
				switch( eex.status)
				{
				case -1:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathCmdNotSupport"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
					break;
				case 1:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathRemoveFail"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
					break;
				case 2:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathInvalidMDIdx"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
					break;
				case 3:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathInvalidMemberDev"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
					break;
				case 4:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathCantRemovePath"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
					break;
					
				}
				mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
				return;
			}
			catch( Exception e){
				e.printStackTrace();
				mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
				return;
			}
		}

		fp.setVisible(false);
		
		mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathRemovePathSucc"),
																desk.getProperty("MessageTitleInfo"),
																JOptionPane.INFORMATION_MESSAGE);

		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			mpioMainFrame.reInitAll();
		} catch (AgentException e1) {
			e1.printStackTrace();
		}
		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Forces an immediate repaint with the reloaded data before normal polling restarts.
		mpioMainFrame.eonPathViewPane.polling.paintRightAway();
		mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
	}

	/**
	 * Sends status to EonPathSetDisk for each picked LUN; the OK handler passes 2, 0 or 1
	 * according to the operation. The caller pauses polling around this call, and on success this
	 * repaints through paintRightAway instead of calling reInitAll.
	 */
	private void setPathStatus(int status)
	{
		EonPathMainFrame mpioMainFrame=(EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);
		
		if( mpioMainFrame==null)
			return;
		
		EonPathMultipathDev md = selectedMD;
		
		if( md==null)
		{
			return;
		}

		// Cancelling here returns before the cursor changes; the worker still hides the freeze
		// panel.
		if( 0 != mpioMainFrame.msg.showConfirmDialog(desk.getProperty(DEF_SET_PATH_CONFIRM), 
				desk.getProperty(DEF_CONFIRM_TITLE), 
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE))
		{
			return;
		}
		
		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		for( int i=0; i< selectedLuns.size(); ++i)
		{
			EonPathLun lun = (EonPathLun)selectedLuns.get(i);
		
			if( lun==null)
			{
				return;
			}

			try
			{
				mpioMainFrame.eonpath.agent.EonPathSetDisk( md.getUniqueId(), 
																					lun.getUniqueId(), 
																					status);
				if( i!=selectedLuns.size()-1)
				{
					mpioMainFrame.eonPathViewPane.graphPane.refresh();
					decideSelectMD();
				}
			}
			catch( EonPathException ex)
			{
				mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				
				// Statuses -1 and 2 to 5 each have their own message; anything else shows the
				// generic set-path failure.
				switch( ex.status){
				case -1://command not supported
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_NOT_SUPPORT),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				case 2://invalid multiPath device num	
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_INVALID_MD),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				case 3://invalid lun 
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_INVALID_LUN),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				case 4://invalid status	
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_INVALID_STATUS),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				case 5://can't set path 		
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_CANNOT_SET),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
					break;
				default:
					mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_FAIL),
							desk.getProperty(DEF_ERROR_TITLE),
							JOptionPane.ERROR_MESSAGE);
				}
				return;
			}
			catch( AgentException ex){//just say it is fail
				mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_FAIL),
														desk.getProperty(DEF_ERROR_TITLE),
														JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Only a repaint happens here, unlike add and remove, which reload through reInitAll.
		mpioMainFrame.eonPathViewPane.polling.paintRightAway();
		mpioMainFrame.eonPathViewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		mpioMainFrame.msg.showMessageDialog( desk.getProperty( DEF_SET_PATH_SUCCESS),
												desk.getProperty(DEF_NOTIFY_TITLE),
												JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	/**
	 * Refuses to act while nothing has been moved to the picked list. Otherwise it hides the
	 * dialog and starts the operation on a SwingWorker. Every operation except statistics shows a
	 * FreezePanel that the worker hides when it finishes.
	 */
	private void butOk_actionPerformed(ActionEvent e)
	{
		EonPathMainFrame mpioMainFrame=(EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);
				

		if( selectedLunList.getModel().getSize()== 0)
		{
			mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathSelFreeLUN"),
																desk.getProperty( "MessageTitleWarning"),
																JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		switch( type)
		{
		case TYPE_ADD_PATH:
			setVisible(false);
			// Declared final so the anonymous worker can hide the panel it was given.
			final FreezePanel fp= new FreezePanel(mpioMainFrame.desk, mpioMainFrame.desk.getProperty("MessageAddingPath"));
			SwingWorker work = new SwingWorker()
			{
				public Object construct()
				{	
					try
					{
						// Errors not handled inside DoAddPath are printed, and the second try
						// still hides the panel.
						DoAddPath( fp);	
					}          
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
					try
					{
						fp.setVisible(false);
					}
					catch (Exception ee){}

					return this;
				}
			};		
			work.start();
			fp.setVisible(true);
			break;
		case TYPE_REMOVE_PATH:
			setVisible(false);
			final FreezePanel fp2= new FreezePanel( mpioMainFrame.desk,
																	mpioMainFrame.desk.getProperty( "MessageRemovingPath"));
			SwingWorker work2 = new SwingWorker()
			{
				public Object construct()
				{	
					try
					{
						DoRemovePath( fp2);	
					}          
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
					try
					{
						fp2.setVisible(false);
					}
					catch (Exception ee){}

					return this;
				}
			};		
			work2.start();
			fp2.setVisible(true);
			break;
		case TYPE_SET_PATH_OK:
			setVisible(false);
			final FreezePanel fp3= new FreezePanel( mpioMainFrame.desk,
																	mpioMainFrame.desk.getProperty( "MessageSettingPathOK"));
			SwingWorker work3 = new SwingWorker()
			{
				public Object construct()
				{	
					try
					{
						// Polling is turned off so the periodic repaint does not run while the
						// path state is changing; 2 is the status used for the OK state.
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(false);
						setPathStatus(2);
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
					try
					{
						fp3.setVisible(false);
					}
					catch (Exception ee){}
					return this;
				}
			};		
			work3.start();
			fp3.setVisible(true);
			break;
		case TYPE_SET_PATH_ACTIVE:
			setVisible(false);
			final FreezePanel fp4= new FreezePanel( mpioMainFrame.desk,
																	mpioMainFrame.desk.getProperty( "MessageSettingPathActive"));
			SwingWorker work4 = new SwingWorker()
			{
				public Object construct()
				{	
					try
					{
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(false);
						// Same pattern as the OK case, with status 0 for active.
						setPathStatus(0);
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
					try
					{
						fp4.setVisible(false);
					}
					catch (Exception ee){}
					return this;
				}
			};		
			work4.start();
			fp4.setVisible(true);
			break;
		case TYPE_SET_PATH_PASSIVE:
			setVisible(false);
			final FreezePanel fp5= new FreezePanel( mpioMainFrame.desk,
																	mpioMainFrame.desk.getProperty( "MessageSettingPathPassive"));
			SwingWorker work5 = new SwingWorker()
			{
				public Object construct()
				{	
					try
					{
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(false);
						// Same pattern as the OK case, with status 1 for passive.
						setPathStatus(1);
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
					try
					{
						fp5.setVisible(false);
					}
					catch (Exception ee){}
					return this;
				}
			};		
			work5.start();
			fp5.setVisible(true);
			break;
		// Statistics use selectedLun, the last entry moved with ">>", not the whole list. The
		// empty-list check above guarantees a move since the last show, because show clears
		// selectedListModel and each move refills it together with selectedLun.
		case TYPE_VIEW_STATISTICS:
			setVisible(false);
			SwingWorker work6 = new SwingWorker()
			{
				public Object construct()
				{	
					try
					{
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(false);
						new MonitorDialog(desk, MPIOMainFrameCode, selectedMD.getUniqueId(),selectedLun.getUniqueId(),selectedMD.toString());
						mpioMainFrame.eonPathViewPane.polling.paintRightAway();
						mpioMainFrame.eonPathViewPane.polling.setKeepPolling(true);
					}
					catch (Exception ee)
					{
						ee.printStackTrace();
					}
					return this;
				}
			};		
			work6.start();
			break;			
		}
		// Runs on the event thread right after the worker starts, so it may run before the agent
		// calls finish.
		mpioMainFrame.eonPathViewPane.graphPane.refresh();
	}

	/**
	 * Device index given to show and matched by decideSelectMD against each device's index.
	 */
	int selectedMDIdx = -1;
	/**
	 * LUNs in the order they were picked, which is also the order of the agent calls.
	 */
	Vector selectedLuns;
	EonPathLun selectedLun = null;
	/**
	 * Keys are candidate-list indices turned into strings (index 2 becomes "2"); they are used
	 * only to block the same candidate from being picked twice.
	 */
	HashMap selectedLunIndex = new HashMap();

	/**
	 * Copies the highlighted candidate into the picked list. With multi-select on, picking index
	 * 2, then 2 again, then 4 stores keys "2" and "4", and the second click returns silently. With
	 * multi-select off, everything is cleared first, so picking the same entry again simply
	 * replaces it.
	 */
	private void butSelectedLun_actionPerformed(ActionEvent e)
	{
		if( !allowMultiSelect)
		{
			selectedListModel.clear();
			selectedLuns.clear();
			selectedLunIndex.clear();
		}
		
        EonPathMainFrame mpioMainFrame=(EonPathMainFrame)desk.getContainer( MPIOMainFrameCode);
		// getSelectedIndex is -1 when nothing is highlighted, which leads to the warning; any real
		// selection is below the model size.
		if( availLunList.getSelectedIndex() < availLunList.getModel().getSize()
			&& availLunList.getSelectedIndex() != -1)
		{
			availableListIndex = availLunList.getSelectedIndex();
			// skip entries already moved to the selected list
			if( selectedLunIndex.get( availableListIndex+"")!=null)
				return;
			selectedLun=(EonPathLun)((DefaultListModel)availLunList.getModel()).elementAt(availLunList.getSelectedIndex());
			selectedListModel.addElement( selectedLun);
			selectedLuns.add(selectedLun);
			selectedLunIndex.put( availableListIndex+"", availableListIndex+"");
		}
		else
			mpioMainFrame.msg.showMessageDialog( desk.getProperty( "MultiPathSelFreeLUN"),
    																	desk.getProperty( "MessageTitleWarning"), 
    																	JOptionPane.WARNING_MESSAGE);		
    }

	/**
	 * Forwards OK clicks to the private handler; as an inner class it can call the outer class's
	 * private methods.
	 */
	class MultiPathOpFrame_butOk_actionAdapter implements ActionListener
	{
		MultiPathOpFrame adaptee;

		MultiPathOpFrame_butOk_actionAdapter( MultiPathOpFrame adaptee)
		{
			this.adaptee = adaptee;
		}
		public void actionPerformed( ActionEvent e)
		{
			adaptee.butOk_actionPerformed( e);
		}
	}

	/**
	 * Forwards ">>" clicks to butSelectedLun_actionPerformed in the same way.
	 */
	class MultiPathOpFrame_butSelected_actionAdapter implements ActionListener
	{
		MultiPathOpFrame adaptee;

		MultiPathOpFrame_butSelected_actionAdapter( MultiPathOpFrame adaptee)
		{
			this.adaptee = adaptee;
		}
		public void actionPerformed( ActionEvent e)
		{
			adaptee.butSelectedLun_actionPerformed( e);
		}
	}
}
