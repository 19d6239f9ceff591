package jalterix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AgentJPasswordPanelClosure implements ActionListener {
    private final Agent.JPasswordPanel adaptee;

    AgentJPasswordPanelClosure(Agent.JPasswordPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOk_actionPerformed(e);
    }
}
