/*
 * Shows one schedule inside a day cell as an icon for its first rule's type, followed by that
 * rule's name. The panel and its labels all report clicks to the cell's shared
 * DayCellMouseListener, which maps label clicks back to the panel through JobLabel.parent. The
 * pane's seljpan holds the selected job, and beSelected swaps the colours and keeps at most one
 * job selected, only within the selected cell.
 */
package veltevan.snapshot;

import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ndmp.data.Rule;
import ndmp.data.Schedule;

class JobPanel extends JPanel implements MouseListener
{
	DayCell 		cell = null;
	Schedule		job = null;
	
	JobLabel       iconRepeatedly;
	JobLabel       iconOnce;
	JobLabel       iconInterval;
	
	JobLabel       txt;

	ImageIcon     	imgJobRepeatedly = null;
	ImageIcon     	imgJobOnce = null;
	ImageIcon      	imgJobInterval = null;
	FlowLayout      layFlow = new FlowLayout(FlowLayout.LEFT, 5,0);
	
	
	public JobPanel(DayCell cell, Schedule job) {
		this.cell = cell;
		this.job = job;
		this.setLayout(layFlow);
		
		iconRepeatedly = new JobLabel(this);
		iconOnce = new JobLabel(this);
		iconInterval = new JobLabel(this);
		txt = new JobLabel(this);

		// All three icons are loaded, but only the one that matches the rule type is added below.
		imgJobRepeatedly = cell.pane.parent.getImageIcon("jobTypeRepeatedly");
		imgJobOnce = cell.pane.parent.getImageIcon("jobTypeOnce");
		imgJobInterval = cell.pane.parent.getImageIcon("jobTypeInterval");
 		iconRepeatedly.setIcon(imgJobRepeatedly);
 		iconOnce.setIcon(imgJobOnce);
 		iconInterval.setIcon(imgJobInterval);

		String ruleName = ""; 
		// The rules list must not be empty, or get(0) throws.
		ruleName = ((Rule)job.rules.get(0)).name;
		txt.setText(ruleName);
		
		this.addMouseListener(cell.mouseListener);
		
		iconRepeatedly.addMouseListener(cell.mouseListener);
		iconOnce.addMouseListener(cell.mouseListener);
		iconInterval.addMouseListener(cell.mouseListener);

		txt.addMouseListener(cell.mouseListener);

		this.setBackground(cell.pane.parent.tableRowBackground);
		this.setForeground(cell.pane.parent.tableRowForeground);

		//rule type: 1 interval, 0 once, 2 repeatedly
		if (((Rule)this.job.rules.get(0)).type == 1) {
			this.add(iconInterval);
 		} else if (((Rule)this.job.rules.get(0)).type == 0){
			this.add(iconOnce);
		}
 		else if (((Rule)this.job.rules.get(0)).type == 2){
 			this.add(iconRepeatedly);
 		}
		// For a type other than 0, 1 or 2, only the name is shown.
		this.add(txt);
	}
	
	public ImageIcon getImageIcon() {
		if (((Rule)job.rules.get(0)).type == 1)
			return imgJobInterval;
		else if (((Rule)job.rules.get(0)).type == 0)
			return imgJobOnce;
		else if (((Rule)job.rules.get(0)).type == 2)
			return imgJobRepeatedly;
		// Null for other types, so menu items built with it show text only.
		return null;
	}
	
	public boolean equals(Object o) {
		// Panels are equal when their schedules are equal, which lets render and setDay match a
		// newly built panel against seljpan.
		if (o instanceof JobPanel && ((JobPanel)o).job.equals(this.job))
			return true;
		else
			return false;
	}

	public void beSelected(boolean isSelected) {
		if (isSelected) {
			// The old job is deselected before the guard, so a click on a job outside the selected
			// cell clears the selection without selecting this one.
			if (cell.pane.seljpan!= null) cell.pane.seljpan.beSelected(false);
			if (cell.pane.selCell != null && !cell.pane.selCell.equals(cell)) return;
			cell.pane.seljpan= this;
			this.setBackground(cell.pane.parent.selectedBackground);
			this.setForeground(cell.pane.parent.selectedForeground);
			txt.setBackground(cell.pane.parent.selectedBackground);
			txt.setForeground(cell.pane.parent.selectedForeground);
		} else {
			if (this.equals(cell.pane.seljpan))  cell.pane.seljpan= null;
			this.setBackground(cell.pane.parent.tableRowBackground);
			this.setForeground(cell.pane.parent.tableRowForeground);
			txt.setBackground(cell.pane.parent.tableRowBackground);
			txt.setForeground(cell.pane.parent.tableRowForeground);
		}
		
		this.revalidate();
		this.repaint();
	}
	
	public void mouseClicked(MouseEvent e) {
			beSelected(true);
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
	
	class 	JobLabel extends JLabel implements MouseListener
	{
		/**
		 * Kept so the shared listener can resolve a label click to its panel.
		 */
		JobPanel parent;

		public JobLabel(JobPanel parent) {
			super();
			this.parent = parent;
		}

		public void mouseClicked(MouseEvent e) {
			// Unqualified, this calls the enclosing JobPanel's beSelected.
			beSelected(true);
		}
		
		public void mousePressed(MouseEvent e) {
		}
	
		public void mouseReleased(MouseEvent e) {
		}
		
		public void mouseEntered(MouseEvent e) {
		}
	
		public void mouseExited(MouseEvent e) {
		}
	}
}
