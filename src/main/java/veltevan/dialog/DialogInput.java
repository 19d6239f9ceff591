package veltevan.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import veltevan.MainFrame;

/**
 * Modal dialog asking for a name (InputField) and, when a second label is given, a
 * comment (InputArea); Show() returns both texts, flagCancel tells whether the user cancelled
 */
public class DialogInput {
  public JTextArea InputArea = new JTextArea(4, 24);
  public JTextField InputField = new JTextField(24);
  public boolean flagCancel = true;

  JDialog dialog;
  JPanel panInput = new JPanel(new GridBagLayout());
  JButton butOk = new JButton();
  JButton butCancel = new JButton();

  public DialogInput(MainFrame parent, String title, String fieldLabel) {
    this(parent, title, fieldLabel, null);
  }

  public DialogInput(MainFrame parent, String title, String fieldLabel, String areaLabel) {
    dialog = new JDialog(parent.desk, title, true);
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4, 4, 4, 4);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.gridy = 0;
    panInput.add(new JLabel(fieldLabel), c);
    c.gridx = 1;
    panInput.add(InputField, c);
    if (areaLabel != null) {
      c.gridx = 0;
      c.gridy = 1;
      panInput.add(new JLabel(areaLabel), c);
      c.gridx = 1;
      InputArea.setLineWrap(true);
      panInput.add(new JScrollPane(InputArea), c);
    }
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
   * @return the name and the comment typed
   */
  public String[] Show() {
    flagCancel = true;
    dialog.setVisible(true);
    dialog.dispose();
    return new String[] {InputField.getText(), InputArea.getText()};
  }
}
