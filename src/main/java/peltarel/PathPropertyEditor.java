package peltarel;

import java.beans.PropertyEditorSupport;

import peltarel.data.DataServer;

/**
 * Editor of a backup task's source path, typed as text. SourceDataSheetPage hands it the view
 * of a data server's files; no request in the code lists them, so none is shown.
 */
public class PathPropertyEditor extends PropertyEditorSupport {
  public static Object dialog_fileSelView;
  public static DataServer server;
  public static TaskNodePane taskNodePane;
}
