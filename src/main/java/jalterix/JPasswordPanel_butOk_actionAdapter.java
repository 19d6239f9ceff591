package jalterix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JPasswordPanel_butOk_actionAdapter implements ActionListener {
    private final Agent.JPasswordPanel adaptee;

    JPasswordPanel_butOk_actionAdapter(Agent.JPasswordPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOk_actionPerformed(e);
    }
}
