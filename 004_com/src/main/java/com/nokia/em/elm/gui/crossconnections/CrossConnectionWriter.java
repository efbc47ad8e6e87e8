package com.nokia.em.elm.gui.crossconnections;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;

import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes the cross-connections of the FlexiHopper/FlexiBus and XC 2.1 nodes to a text report, in the
 * layout of the XC 2.2 report (CrossConnectionWriterXC22): a centred title, then each table with
 * its cross-connections (label, the two termpoints with their timeslots, granularity).
 * These cross-connections have no connection types, so no type-specific fields are written.
 */
public class CrossConnectionWriter {

	private static final int MAX_LINE_LENGTH = 72;

	/**
	 * A single shared instance keeps the writer in a field, so two saves must not overlap.
	 */
	private static CrossConnectionWriter theInstance = new CrossConnectionWriter();

	private PrintWriter p;

	private CrossConnectionWriter() {
	}

	public static CrossConnectionWriter getInstance() {
		return theInstance;
	}

	/**
	 * Writes the cross-connections of both banks to the given stream and closes it.
	 */
	public void saveCrossConnectionsRequest(OutputStream os, CrossConnectionModelGroup crossConnectionModel, String siteName) {
		// A new PrintWriter on every call replaces the field; it encodes with the platform default
		// charset.
		this.p = new PrintWriter(os);
		writeHeader(siteName);
		writeBank(crossConnectionModel.getFirstBank(), 1);
		p.println();
		p.println();
		// Both banks must be non-null; each is written even when it is inactive.
		writeBank(crossConnectionModel.getSecondBank(), 2);
		p.println();
		writeSeparatorLine('=');
		this.p.flush();
		// Also closes the caller's stream, so nothing can be written to it after this.
		this.p.close();
	}

	private void writeBank(CrossConnectionBank bank, int bankNo) {
		writeSeparatorLine('=');
		p.println("Table " + bankNo + (bank.isActive() ? " (active)" : " (inactive)"));
		p.println("Cross connections:");
		// An empty bank gets an explicit line, so the report never shows an empty table.
		if (bank.getCrossConnections().isEmpty()) {
			p.println("No cross-connections");
		} else {
			for (CrossConnection cc : bank.getCrossConnections()) {
				writeSeparatorLine('-');
				writeCC(cc);
			}
		}
	}

	private void writeCC(CrossConnection cc) {
		p.println("    Label : " + null2NA(cc.getLabel()));
		p.println("    Termpoint 1 : " + termPointSdn(cc.getFirstTermPoint()));
		p.println("    Termpoint 1 Timeslot : " + null2NA(cc.getFirstTS()));
		p.println("    Termpoint 2 : " + termPointSdn(cc.getSecondTermPoint()));
		p.println("    Termpoint 2 Timeslot : " + null2NA(cc.getSecondTS()));
		p.println("    Granularity : " + null2NA(cc.getGranularity()));
	}

	private void writeHeader(String siteName) {
		writeSeparatorLine('=');
		String headerTitle = CrossConnectionPrintAndWriteUtils.getCCReportHeaderRow(siteName);
		// Centred when shorter than a line.
		if (headerTitle.length() < MAX_LINE_LENGTH) {
			// Half the spare width, rounded down: a 52-character title gets (72 - 52) / 2 = 10
			// spaces.
			for (int spaces = (MAX_LINE_LENGTH - headerTitle.length()) / 2; spaces > 0; spaces--) {
				p.print(" ");
			}
		}
		p.println(headerTitle);
		p.println();
		writeSeparatorLine('=');
		p.println();
		p.println();
	}

	private void writeSeparatorLine(char c) {
		for (int i = 0; i < MAX_LINE_LENGTH; i++) {
			p.print(c);
		}
		p.println();
	}

	private static String termPointSdn(Channel channel) {
		// A missing channel is written as "N/A", the same as a missing sdn.
		return (channel != null) ? null2NA(channel.getSdn()) : null2NA(null);
	}

	/** null and the text "null" are written as "N/A", as in the XC 2.2 report. */
	private static String null2NA(String value) {
		return (value == null || value.equals("null")) ? "N/A" : value;
	}
}
