/*
 * Filters a file chooser by name suffix and keeps directories visible, reporting the description
 * it was given.
 */
package com.nokia.em.bts.common.gps.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter
{
    final String[] fileExtensions;
    final String description;

    ExtensionFileFilter(String[] extensions, String description)
    {
      this.fileExtensions = extensions;
      this.description = description;
    }

    public boolean accept(File file)
    {
      // Directories are always accepted so the chooser can still navigate into folders.
      if (file.isDirectory())
      {
        return true;
      }

      for (String str : this.fileExtensions)
      {
        // Only the file name is lowercased, so the extensions must already be lowercase: "MAP.TXT"
        // matches ".txt" but not ".TXT".
        if (file.getName().toLowerCase().endsWith(str)) return true;
      }

      return false;
    }

    public String getDescription()
    {
      return description;
    }
}
