package peltarel;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

/** edits a password in a password field; Enter or leaving the field ends the edit */
public class PwdStringPropertyEditor extends AbstractPropertyEditor {

	public PwdStringPropertyEditor() {
		JPasswordField field = new JPasswordField();
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				firePropertyChange(null, getValue());
			}
		});
		field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				firePropertyChange(null, getValue());
			}
		});
		editor = field;
	}

	public Object getValue() {
		return new String(((JPasswordField) editor).getPassword());
	}

	public void setValue(Object value) {
		((JPasswordField) editor).setText(value == null ? "" : value.toString());
	}
}
