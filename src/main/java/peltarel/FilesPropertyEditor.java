package peltarel;

import java.beans.PropertyEditorSupport;

/**
 * Editor of the files to restore, typed as text ("*" = all). SourceSheetPage hands it the
 * view of a backup record's files; no request in the code lists them, so none is shown.
 */
public class FilesPropertyEditor extends PropertyEditorSupport {
  public static Object dialog_fileSelView;
  public static Object restoreNodePane;
}
