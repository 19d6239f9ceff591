package peltarel;

import javax.swing.JCheckBox;

public class TaskNodePane {
  public JCheckBox chk_rewind;
}
