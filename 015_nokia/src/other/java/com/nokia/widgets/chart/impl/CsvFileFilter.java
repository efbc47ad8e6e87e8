/*
 * Restricts the export file chooser to directories and to files whose lower-cased name ends with
 * the suffix in table entry 0, and labels that choice with entry 1. Accepting directories keeps
 * folders listed for navigation. The table is decoded at class load with the same five-key XOR
 * scheme as ChartPanel, using its own key values.
 */
package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {
	
	final ChartPanel chartPanel;

	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	CsvFileFilter(ChartPanel chartPanel) {
		this.chartPanel = chartPanel;
	}

	// XOR-decodes an entry of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 60;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 75;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean accept(File f) {
		// Lower-casing the name makes the suffix match case-insensitive, provided entry 0 is
		// itself lower case.
		return f.isDirectory()
				|| f.getName().toLowerCase()
						.endsWith(STRINGS[0]);
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}
}
