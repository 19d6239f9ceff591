package veltevan.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;

/**
 * Modal dialog asking for the name and the priority of a split mirror pair; Show() returns
 * the name and the index of the priority chosen (priority = index * 2 + 1)
 */
public class SMPDialogInput {
  public JTextField InputField = new JTextField(20);
  public boolean flagCancel = true;
  public JComboBox priorityComboBox = new JComboBox();

  JDialog dialog;
  JButton butOk = new JButton();
  JButton butCancel = new JButton();

  public SMPDialogInput(MainFrame parent, String title, String nameLabel, String priorityLabel) {
    dialog = new JDialog(parent.desk, title, true);
    priorityComboBox.addItem(parent.getProperty("SplitMirror_CboxLow"));
    priorityComboBox.addItem(parent.getProperty("SplitMirror_CboxMedium"));
    priorityComboBox.addItem(parent.getProperty("SplitMirror_CboxHigh"));
    JPanel panInput = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4, 4, 4, 4);
    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0;
    c.gridy = 0;
    panInput.add(new JLabel(nameLabel), c);
    c.gridx = 1;
    panInput.add(InputField, c);
    c.gridx = 0;
    c.gridy = 1;
    panInput.add(new JLabel(priorityLabel), c);
    c.gridx = 1;
    panInput.add(priorityComboBox, c);
    butOk.setText(parent.getProperty("ButOk"));
    butCancel.setText(parent.getProperty("ButCancel"));
    butOk.setBackground(MainFrame.buttonColor);
    butCancel.setBackground(MainFrame.buttonColor);
    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        flagCancel = false;
        dialog.setVisible(false);
      }
    });
    butCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
      }
    });
    JPanel panButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
    panButton.add(butOk);
    panButton.add(butCancel);
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(panInput, BorderLayout.CENTER);
    dialog.getContentPane().add(panButton, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(butOk);
    dialog.pack();
    dialog.setLocationRelativeTo(parent);
  }

  /**
   * Shows the dialog until the user closes it
   * @return the name and the index of the priority chosen
   */
  public String[] Show() {
    flagCancel = true;
    dialog.setVisible(true);
    dialog.dispose();
    return new String[] {InputField.getText(), Integer.toString(priorityComboBox.getSelectedIndex())};
  }
}
