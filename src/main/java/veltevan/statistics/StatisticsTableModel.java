package veltevan.statistics;

import javax.swing.table.DefaultTableModel;

public class StatisticsTableModel extends DefaultTableModel {
}
