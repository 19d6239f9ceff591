package jalterix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JPasswordPanel_butCancel_actionAdapter implements ActionListener {
    private final Agent.JPasswordPanel adaptee;

    JPasswordPanel_butCancel_actionAdapter(Agent.JPasswordPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancel_actionPerformed(e);
    }
}
