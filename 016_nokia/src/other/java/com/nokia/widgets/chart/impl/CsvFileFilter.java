/*
 * A save-dialog filter that shows directories and files whose lower-cased names end with the
 * suffix STRINGS[0], described by STRINGS[1]. exportCsv checks whether this exact instance is
 * still selected to decide if the extension must be added.
 */
package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {
	
	final com.nokia.widgets.chart.impl.ChartPanel owner;
	
	CsvFileFilter(ChartPanel owner) { this.owner = owner; }

	  public boolean accept(File f) {
	    // Directories are accepted so the user can still move between folders in the dialog.
	    if ( f.isDirectory() || f.getName().toLowerCase().endsWith(STRINGS[0])) {
	      return true;
	    } else {
	      return false;
	    }
	  }

	  public String getDescription() {
	    return STRINGS[1];
	  }

    // string table, decoded once when the class is loaded
    static private final String[] STRINGS;

    static {
        String[] strings = new String[2];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * Uses the same position-modulo-5 XOR scheme as the chart panel's table, but with its own five
     * keys.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
