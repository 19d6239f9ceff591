package jalterix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentJPasswordPanelClosure2 implements ActionListener {
    private final Agent.JPasswordPanel adaptee;

    AgentJPasswordPanelClosure2(Agent.JPasswordPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancel_actionPerformed(e);
    }
}
