/*
 * File chooser filter that always accepts directories so they can be browsed into, and accepts
 * files whose lower-cased name ends with any given extension. Its description is the label shown
 * for the filter.
 */
package com.nokia.em.bts.common.gps.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class GPSMaintenanceAccessView$17 extends FileFilter {
  
  final String[] extensions;
  
  final String description;
  
  final GPSMaintenanceAccessView view;
  
  GPSMaintenanceAccessView$17(GPSMaintenanceAccessView view_, String[] extensions_, String description_) {
    super();
    this.view = view_;
    this.extensions = extensions_;
    this.description = description_;
  }
  
  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    String[] extensions = this.extensions;
    for (String extension : extensions) {
      // Only the name is lower-cased, so extensions must be given in lower case: "A.TXT" becomes
      // "a.txt" and matches ".txt" but not ".TXT". An empty extension array rejects every file.
      if (f.getName().toLowerCase().endsWith(extension)) { return true; }
    }
    return false;
  }
  
  @Override
  public String getDescription() {
    return this.description;
  }
}
