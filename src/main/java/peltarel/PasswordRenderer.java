package peltarel;

import java.util.Arrays;

import javax.swing.table.DefaultTableCellRenderer;

/** shows a password as one '*' a character */
public class PasswordRenderer extends DefaultTableCellRenderer {

	protected void setValue(Object value) {
		char[] c = new char[value == null ? 0 : value.toString().length()];
		Arrays.fill(c, '*');
		setText(new String(c));
	}
}
