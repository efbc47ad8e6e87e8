/*
 * Filters the CSV export file chooser: it accepts directories, so the user can navigate, and files
 * whose lower-cased name ends with STRINGS[0], and it reports STRINGS[1] as its description.
 * exportCsv compares the chooser's active filter with this instance to decide whether to append an
 * extension to a name that has no dot.
 */
package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for the chart's data export dialog.
 */
class ExtensionFilter extends FileFilter {
	
	final ChartPanel2 chart;

	// string table; each entry is decoded with a rotating XOR mask
	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] { "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 109;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 54;
						break;
					default:
						mask = 15;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

    ExtensionFilter(ChartPanel2 chart) {
        super();
        this.chart = chart;
    }

    @Override
    public boolean accept(File file) {
        // Lower-casing the name makes the suffix match regardless of the case of the name.
        return file.isDirectory() || file.getName().toLowerCase().endsWith(STRINGS[0]);
    }

    @Override
    public String getDescription() {
        return STRINGS[1];
    }

}
