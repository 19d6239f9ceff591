/*
 * Renders one calendar day as a scroll pane whose view stacks the day number above job panels that
 * the owning CalendarPane supplies. setDay loads those panels and builds an HTML tooltip from
 * their rules, and render rebuilds the view from panJobs. The pane's selCell and seljpan hold the
 * selected cell and job, and beSelected and render keep the borders and highlights in step with
 * them.
 */
package veltevan.snapshot;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ndmp.data.Rule;

class DayCell extends JScrollPane
{
	private int        	day;
	JLabel            	labDay = new JLabel();
	VerticalFlowLayout  layContainer = new VerticalFlowLayout(0,
                                 0, 0, true, false);
	private Component	self;
	
	Object			value;
	int				col = -1;			//col of Table
	int				row = -1;			//row of Table
	
	public CalendarPane	pane;
	DayCellMouseListener mouseListener;
	Vector				panJobs = new Vector();		//job panels of the current day
	JPanel				panCenter = new JPanel();
	JPanel				mainPane1 = new JPanel();

	StringBuffer		myTip = new StringBuffer();

	public DayCell(int day, CalendarPane pane, int row, int col) {
		self = this;
		this.row = row;	
		this.col = col;	
		this.pane = pane;
		mouseListener = new DayCellMouseListener(this);
		this.setBackground(CalendarPane.parent.mainBackground);
		this.setForeground(CalendarPane.parent.mainForeground);
		mainPane1.setBackground(CalendarPane.parent.mainBackground);
		mainPane1.setForeground(CalendarPane.parent.mainForeground);
		this.getViewport().add(mainPane1,BorderLayout.NORTH);		 
		mainPane1.setLayout(new FlowLayout());
		mainPane1.add(panCenter,0);
		// A viewport holds a single view, so panCenter becomes the scrolled content that render
		// fills.
		this.getViewport().add(panCenter);
		panCenter.setLayout(layContainer); 
		panCenter.setBackground(CalendarPane.parent.mainBackground);
		panCenter.setForeground(CalendarPane.parent.mainForeground);
		setDay(day);
	}

	public void beSelected(boolean isSelected) {
		if (isSelected) {
			// Deselecting the previous cell first keeps one cell selected. If this cell was
			// already selected, its jobs are deselected too, so clicking it again clears the job
			// highlight.
			if (pane.selCell != null) pane.selCell.beSelected(false);
			pane.selCell = this;
			this.setBorder(BorderFactory.createRaisedBevelBorder());
		} else {
			if (this.equals(pane.selCell))  pane.selCell = null;
			for (int i = 0; panJobs != null && i < panJobs.size(); i++) {
				JobPanel panJob = (JobPanel)panJobs.get(i);
				panJob.beSelected(false);
			}
			this.setBorder(BorderFactory.createLoweredBevelBorder());
		}
		render();
	}

	public void setDay(int day)	{
		this.day = day;
		labDay.setText(String.valueOf(this.day));
		
		// Emptied for every day, so a day of zero or less shows no jobs and gets no new tooltip.
		panJobs.clear();
		if (this.day > 0) {
			panJobs.addAll(pane.getJobPanels(this));

			if (panJobs.size() > 0) {
				System.out.println("day "+day+" has "+panJobs.size()+" jobs, "+String.valueOf(((JobPanel)panJobs.get(0)).job.group)+", "+
									((JobPanel)panJobs.get(0)).job.bu_type);
			}

			if (myTip.length() > 0) myTip.delete(0, myTip.length());
			myTip.append("<html>");
			for (int i = 0; panJobs != null && i < panJobs.size(); i++) {
				JobPanel panJob = (JobPanel)panJobs.get(i);
				// This also clears the pane's seljpan when it is one of these jobs, so render will
				// not highlight that job again.
				panJob.beSelected(false);
			
				// Adds one tooltip line per rule of every job: two jobs with one and two rules
				// give three lines.
				for (int j = 0; j < panJob.job.rules.size(); j++) {
					myTip.append(pane.schPane.ruleDialog.getRuleDescription((Rule)panJob.job.rules.get(j))+"<BR>");
				}
			}
			myTip.append("</html>");
		}
		render();
	}
	
	public void clear(int day) {
		this.day = day;
		labDay.setText(String.valueOf(this.day));
		// Does not render, so the old label and job panels stay on screen until render runs.
		panJobs.clear();
	}

	public void render() {
		panCenter.removeAll();
		if (day > 0)	{
			// Borders change only while some cell is selected; with none, each cell keeps its
			// current border.
			if (pane.selCell != null) {
				if (this.equals(pane.selCell)) 
					this.setBorder(BorderFactory.createRaisedBevelBorder());
				else 
					this.setBorder(BorderFactory.createLoweredBevelBorder());
				
			}
			panCenter.add(labDay);
			
			for (int i = 0; panJobs != null && i < panJobs.size(); i++) {
				JobPanel panJob = (JobPanel)panJobs.get(i);
				// JobPanel equality compares schedules, so a newly built panel for the selected
				// job is highlighted again.
				if (pane.seljpan != null && pane.seljpan.equals(panJob))
					panJob.beSelected(true);
					
				panCenter.add(panJob);
			}
			panCenter.revalidate();
			panCenter.repaint();
		}
	}

	public int getDay()
	{
		return day;
	}
	
	public void setStyle(boolean isToday) {
	
		if (isToday) {
			labDay.setForeground(Color.RED);
			labDay.setFont(getFont().deriveFont(Font.BOLD));
		} else {
			labDay.setForeground(Color.BLACK);
			labDay.setFont(getFont().deriveFont(Font.PLAIN));
		}
	}

	public String getToolTipText() {
		return myTip.toString();
	}
	
}
