package veltevan.message;

import java.io.File;
import javax.swing.filechooser.FileFilter;

public class OutputFileFilter extends FileFilter {
  String extension;
  String description;

  public OutputFileFilter(String extension, String description) {
    this.extension = extension;
    this.description = description;
  }

  public boolean accept(File f) {
    return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
  }

  public String getDescription() {
    return description;
  }
}
