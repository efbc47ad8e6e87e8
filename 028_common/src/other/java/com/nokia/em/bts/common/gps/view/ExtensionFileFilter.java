/*
 * Acts as a file-chooser filter that always lets directories through, so the user can keep
 * browsing. It accepts a file only when its lower-cased name ends with one of the given suffixes,
 * and it returns the stored description as the filter's label.
 */
package com.nokia.em.bts.common.gps.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter
  extends FileFilter
{
  private final String[] fileExtensions;
  private final String description;

  ExtensionFileFilter(FileAutoConfReport paramFileAutoConfReport, String[] paramArrayOfString, String paramString)
  {
    this.fileExtensions = paramArrayOfString;
    this.description = paramString;
  }
  
  @Override
  public boolean accept(File paramFile)
  {
    boolean bool = FileAutoConfReport.flag;
    if (paramFile.isDirectory()) {
      return true;
    }
    for (String str : this.fileExtensions)
    {
      // Only the file name is lower-cased, so suffixes are compared as given; for example
      // "REPORT.XML" becomes "report.xml" and matches ".xml".
      if (paramFile.getName().toLowerCase().endsWith(str)) {
        return true;
      }
      if (bool) {
        break;
      }
    }
    return false;
  }
  
  @Override
  public String getDescription()
  {
    return this.description;
  }
}
