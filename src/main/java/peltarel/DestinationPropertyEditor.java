package peltarel;

import java.beans.PropertyEditorSupport;

import peltarel.data.DataServer;

/**
 * Editor of a restore's destination path, typed as text. TargetSheetPage hands it the view
 * of a data server's folders; no request in the code lists them, so none is shown.
 */
public class DestinationPropertyEditor extends PropertyEditorSupport {
  public static Object dialog_dirSelView;
  public static Object restoreNodePane;
  public static DataServer server;
}
