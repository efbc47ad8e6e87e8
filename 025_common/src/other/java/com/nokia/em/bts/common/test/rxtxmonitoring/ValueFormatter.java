/*
 * ValueFormatter formats a channel record's two values, each followed by an optional unit, into
 * one localized string. formatValue renders each value first, and format then chooses one of three
 * translated MessageFormat patterns depending on which values are blank. A single space stands in
 * for a blank value, and it is also the whole result when both values are null.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.text.MessageFormat;

public class ValueFormatter {
	
	private static Translator translator;
	private static final String[] patterns;
	
	static {
		// Pattern 0 is used when only the first value is set, 1 when both are set, and 2 when only
		// the second is set.
		patterns = new String[] {
				decode(""), /*0*/
				decode(""), /*1*/
				decode("")  /*2*/
		};
		
		translator = TranslatorFactory.getInstance().getTranslator(ValueFormatter.class);
	}
	
	public ValueFormatter() {
		
	}
	
	/**
	 * Decodes a string constant that is stored XOR-encoded.
	 */
	private static String decode(String encoded) {
		// This uses the same position-cycled scheme as Formatter, with its own five keys.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 58;
					break;
				case 1:
					key = 55;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 119;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	public String format(ChannelRecord channelRecord, String unit) {
		int sem1 = Formatter.counter;
		String valueA = channelRecord.getFirstValue();
		String valueB = channelRecord.getSecondValue();
		
		String dataText1 = formatValue(valueA, unit);
		String dataText2 = formatValue(valueB, unit);
		
		// The outer test is true when either value is null or whitespace.
		if ((valueA == null || valueA.trim().isEmpty()) 
				|| (valueB == null || valueB.trim().isEmpty()) ) {
			// Pattern 2 needs only a non-null second value, so a first of null with a second of ""
			// gives pattern 2 filled with " ".
			if ((valueA == null || valueA.trim().isEmpty()) && valueB != null) {
				return MessageFormat.format(translator.getString(patterns[2]), dataText2);
			}
			else if (valueA != null && (valueB == null || valueB.trim().isEmpty())) {
				return MessageFormat.format(translator.getString(patterns[0]), dataText1);
			}
			if (ScfUpdateState.counter != 0) {
				Formatter.counter = sem1+1;
			}
			// This result is reached only when both values are null.
			return " ";
		} else {
			return MessageFormat.format(translator.getString(patterns[1]), dataText1, dataText2);
		}
	}
	
	public String formatValue(String value, String unit) {
		String string;
		// Null or whitespace-only values become a single space, so the patterns always have
		// something to fill in.
		if (value == null || value.trim().isEmpty()) {
			string = " ";
		}
		else {
			// A value of "5" with unit "V" gives "5 V".
			string = value + formatUnit(unit);
		}
		return string;
	}
	
	private String formatUnit(String unit) {
		String string;
		// A null or blank unit adds nothing, so "5" stays "5".
		if (unit != null && !unit.trim().isEmpty())  {
			string = " " + unit;
		}
		else {
			string = "";
		}
		return string;
	}
}
