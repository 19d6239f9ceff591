package peltarel;

import peltarel.data.DataServer;

public class PathPropertyEditor {
  public static Object dialog_fileSelView;
  public static DataServer server;
  public static TaskNodePane taskNodePane;
}
