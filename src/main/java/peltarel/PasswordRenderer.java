package peltarel;

import javax.swing.table.DefaultTableCellRenderer;

public class PasswordRenderer extends DefaultTableCellRenderer {
}
