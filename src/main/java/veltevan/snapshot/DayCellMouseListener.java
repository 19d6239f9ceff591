/*
 * Handles clicks on a day cell, its job panels and their labels, and on the calendar table, and
 * acts on the event source. A right click on the selected cell fills and shows the pane's shared
 * schedule popup, with a new-schedule item preset to that day, plus edit and delete items when a
 * job was hit. A left click selects the job or cell under the pointer. Clicks on cells whose day
 * is zero or less are ignored.
 */
package veltevan.snapshot;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JMenuItem;

import ndmp.data.Rule;

class DayCellMouseListener implements MouseListener 
{
	DayCell			cell = null;
	
	public DayCellMouseListener(DayCell cell) {
		this.cell = cell;
	}

	public void mouseClicked(MouseEvent e) {
		if (cell ==null || cell.getDay() <= 0) 
			return;
			
		Object source = e.getSource();
		// isPopupTrigger depends on the platform and event type, so the right button is accepted
		// as well.
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
			
			if (source instanceof DayCell) {
				if (!((DayCell)source).equals(cell.pane.selCell))  return;
			} else if (!(source instanceof JobPanel) && !(source instanceof JobPanel.JobLabel)) {
				//Failures while looking up the table-cell are ignored
 				try {
					// If the point lies off the grid, rowAtPoint returns -1 and the array lookup
					// throws; the exception is swallowed and the popup is still shown.
					int row = cell.pane.table_cal.rowAtPoint(new Point(e.getX(), e.getY()));
 					int col = cell.pane.table_cal.columnAtPoint(new Point(e.getX(), e.getY()));
					if (!cell.pane.cal_cells[row][col].equals(cell.pane.selCell)) 
						return;
				} catch (Exception ex) {
				}
			}
			
			cell.pane.mpopSchedule.removeAll();
			
			Calendar newCal = Calendar.getInstance();
			 
			// Combines the shown year and month with the clicked day and the current time plus one
			// minute; Calendar is lenient, so a click at 14:59 gives 15:00.
			newCal.set(cell.pane.calendar.get(Calendar.YEAR), 
				cell.pane.calendar.get(Calendar.MONTH), 
				cell.getDay(), 
				(new Date()).getHours(), 
				(new Date()).getMinutes()+1, 0);

			//Preset the datetime used by the new-schedule menu item
			cell.pane.menuItem_sches_action.setDay(newCal.getTime());

			cell.pane.mpopSchedule.add(cell.pane.mitemNewSchedule);

			// Volume copy schedule
			if (CalendarPane.parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
				cell.pane.mpopSchedule.add(cell.pane.mitemNewVCSchedule);
				// The volume copy item appears only with device support and is enabled only with
				// split-mirror support.
				cell.pane.mitemNewVCSchedule.setEnabled(CalendarPane.parent.getCurrentDevice().isSplitMirrorSupported());
			}
			
			if (source instanceof JobPanel) {
				JobPanel pJob = (JobPanel)source;
				pJob.beSelected(true);
				// Item labels use the first rule's name, so each job needs at least one rule.
				JMenuItem menuJob = new JMenuItem("Edit "+((Rule)pJob.job.rules.get(0)).name, pJob.getImageIcon());
				menuJob.addActionListener(new ScheduleAgentPane_menuItem_rules_actionAdapter(cell.pane.schPane, pJob.job));

				cell.pane.mpopSchedule.add(menuJob);
				JMenuItem menuJob2 = new JMenuItem("Delete "+((Rule)pJob.job.rules.get(0)).name, pJob.getImageIcon());
				menuJob2.addActionListener(new ScheduleAgentPane_menuItem_rules_actionAdapter(cell.pane.schPane, pJob.job));

				cell.pane.mpopSchedule.add(menuJob2);
			} else if (source instanceof JobPanel.JobLabel) {
				JobPanel pJob = ((JobPanel.JobLabel)source).parent;
				pJob.beSelected(true);
				JMenuItem menuJob = new JMenuItem("Edit "+((Rule)pJob.job.rules.get(0)).name, pJob.getImageIcon());
				menuJob.addActionListener(new ScheduleAgentPane_menuItem_rules_actionAdapter(cell.pane.schPane, pJob.job));
				cell.pane.mpopSchedule.add(menuJob);
				JMenuItem menuJob2 = new JMenuItem("Delete "+((Rule)pJob.job.rules.get(0)).name, pJob.getImageIcon());
				menuJob2.addActionListener(new ScheduleAgentPane_menuItem_rules_actionAdapter(cell.pane.schPane, pJob.job));

				cell.pane.mpopSchedule.add(menuJob2);
			}
			
			cell.pane.mpopSchedule.show(e.getComponent(), e.getX(), e.getY());
		
		} else if (source instanceof JobPanel) {
			JobPanel pJob = (JobPanel)source;
			pJob.beSelected(true);
		} else if (source instanceof JobPanel.JobLabel) {
			JobPanel pJob = ((JobPanel.JobLabel)source).parent;
			pJob.beSelected(true);
		}else if (source instanceof DayCell) {
			DayCell pCell = (DayCell)source;
			pCell.beSelected(true);
		}else {
			// A click on the table is mapped to a cell; off the grid rowAtPoint returns -1, and
			// the check below skips it.
			int row = cell.pane.table_cal.rowAtPoint(new Point(e.getX(), e.getY()));
			int col = cell.pane.table_cal.columnAtPoint(new Point(e.getX(), e.getY()));
			cell.pane.table_cal.changeSelection(row, col, false, false);
			if (row >= 0 && col >= 0)   cell.pane.cal_cells[row][col].beSelected(true);
		}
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
