package peltarel;

import peltarel.data.DataServer;

public class DestinationPropertyEditor {
  public static Object dialog_dirSelView;
  public static Object restoreNodePane;
  public static DataServer server;
}
