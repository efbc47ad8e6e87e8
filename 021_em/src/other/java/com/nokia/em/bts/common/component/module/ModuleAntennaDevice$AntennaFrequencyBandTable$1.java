/*
 * Renders table cells right-aligned. Non-empty values go through a DecimalFormat built from a
 * fixed pattern, while null or blank values are shown unformatted. The pattern is computed once,
 * when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;

/**
 * Formats numbers and aligns them right.
 **/
class ModuleAntennaDevice$AntennaFrequencyBandTable$1 extends PDefaultTableCellRenderer  {

	ModuleAntennaDevice$AntennaFrequencyBandTable$1(ModuleAntennaDevice$AntennaFrequencyBandTable table) {
		super();
		owner=table;
	}
	final ModuleAntennaDevice$AntennaFrequencyBandTable owner;
	private static final String pattern=decode("");
	
	@Override
	protected void setValue(Object value) {

		  // Null or blank-text values skip formatting, since DecimalFormat.format throws on null
		  // or non-number input.
		  if (value == null || value.toString().isEmpty())
		  {
			  super.setValue(value);
			  setHorizontalAlignment(SwingConstants.RIGHT);
	          return;
		  }
	
	      // A fresh formatter is built on each call, so no DecimalFormat instance is shared
	      // between calls.
	      DecimalFormat decimalFormat=new DecimalFormat(pattern);
	      String formattedNumber = decimalFormat.format(value);
	      super.setValue(formattedNumber);
		  setHorizontalAlignment(SwingConstants.RIGHT);

	}

	/**
	 * Decodes an obfuscated string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// Keys repeat every five characters, so positions 0 and 5 use the same key.
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 79;
				break;
			}
			chars[i] ^= key;
			i++;
		} while (i < chars.length);
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}
	
}
