package peltarel;

public class FilesPropertyEditor {
  public static Object dialog_fileSelView;
  public static Object restoreNodePane;
}
