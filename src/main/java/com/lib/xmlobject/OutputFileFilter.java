package com.lib.xmlobject;

import javax.swing.filechooser.FileFilter;

public class OutputFileFilter extends FileFilter {
  public OutputFileFilter(String str, String str2) {
    // GAP: not written yet
  }
}
