/*
 * Builds plain-text report headers: a line of equals signs, then the element type, name and
 * current local time, then the same line again, each line ended with the system line separator
 * from ElmUtils.
 */
package com.nokia.em.elm.gui;

import com.nokia.em.elm.ElmUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportHeaderUtils {
	private static final DateFormat dateFormatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss z");
        
	public static String getHeader(String elementType, String name) {
		String separator = getSeparatorLine();
		String crlf= ElmUtils.getSystemLineSeparator();
		return separator + elementType + " on " + name + ", " + getTimeString() + crlf + separator;
	}
        
	public static String getTimeString() {
		Date date = new Date();
		return dateFormatter.format(date);
	}
        
	public static String getSeparatorLine() {
		return "========================================================================" + ElmUtils.getSystemLineSeparator();
	}        
}
