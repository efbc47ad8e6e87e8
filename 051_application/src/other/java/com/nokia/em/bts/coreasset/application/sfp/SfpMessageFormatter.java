/*
 * Builds a text message for a histogram column from its lower and upper bounds, each followed by
 * an optional suffix string. formatMessage picks one of three templates by which bounds are
 * present, and formatPart builds the pieces those templates are filled with.
 */
package com.nokia.em.bts.coreasset.application.sfp;

import com.nokia.em.bts.coreasset.application.sfp.parser.HistogramColumn;
import com.nokia.em.bts.coreasset.application.tools.ToolBase;

import java.text.MessageFormat;

public class SfpMessageFormatter {
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String decode(String encoded) {
		int[] key = { 60, 119, 68, 30, 46 };
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		return new String(chars).intern();
	}

	public String formatMessage(HistogramColumn reportItem, String osString) {
		final boolean countEnabled = FormatterFlags.enabled;
		String columnFrom, columnTo;
		columnFrom = reportItem.getFrom();
		columnTo = reportItem.getTo();
		String partFrom, partTo;
		partFrom = formatPart(columnFrom, osString);
		partTo = formatPart(columnTo, osString);
		
		String message;
		// When both bounds are non-blank the two-argument template is used. With only an upper
		// bound the first template is used, with only a lower bound the second, and with neither
		// the result is a single space. For example, from "10", to "20" and suffix "%" fill in "10
		// %" and "20 %".
		if (columnFrom != null && !columnFrom.trim().isEmpty() && columnTo != null && !columnTo.trim().isEmpty()) {
			message = MessageFormat.format(STRINGS[2], partFrom, partTo);
		} else if ((columnFrom == null || columnFrom.trim().isEmpty()) && columnTo != null) {
			message = MessageFormat.format(STRINGS[0], partTo);
		} else if (columnFrom != null && (columnTo == null || columnTo.trim().isEmpty())) {
			message = MessageFormat.format(STRINGS[1], partFrom);
		} else {
			if (countEnabled) {
				ToolBase.counter++;
			}
			message = " ";
		}

		return message;
	}
	
	public String formatPart(String part, String osString) {
		// A null or blank part becomes a single space. Otherwise the suffix is appended after one
		// space, or nothing is appended when the suffix is blank.
		String formatedPart = " ";
		String summary;
		if (part != null && !part.trim().isEmpty()) {
			summary = part + prefixWithSpace(osString);
		} else {
			summary = formatedPart;
		}
		return summary;
	}
	
	private String prefixWithSpace(String string) {
		String result = "";
		if (string != null && !string.trim().isEmpty()) {
			result = " " + string;
		}
		return result;
	}
}
