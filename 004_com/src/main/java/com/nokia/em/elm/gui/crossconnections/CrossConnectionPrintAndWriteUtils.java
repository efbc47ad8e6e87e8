package com.nokia.em.elm.gui.crossconnections;

import com.nokia.em.elm.gui.ReportHeaderUtils;

/**
 * Texts shared by the printed and the saved cross-connection reports.
 */
public final class CrossConnectionPrintAndWriteUtils {

	private CrossConnectionPrintAndWriteUtils() {
	}

	/**
	 * The title row of a cross-connection report: the site and the time of the report, in the
	 * form of the other ELM reports (ReportHeaderUtils).
	 */
	public static String getCCReportHeaderRow(String siteName) {
		// A null siteName appears as the text "null"; the title does not go through null2NA.
		return "Cross-connections on " + siteName + ", " + ReportHeaderUtils.getTimeString();
	}
}
