package com.nokia.em.elm.gui.crossconnections;

import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

/**
 * Printable report of the cross-connections of the FlexiHopper/FlexiBus and XC 2.1 nodes. It
 * prints the lines of the saved report (CrossConnectionWriter), so the printed and the saved
 * reports are the same.
 */
public class CrossConnectionPrinter extends PPrintableDoc {
	private CrossConnectionModelGroup crossConnectionModel;
	private String siteName;

	public CrossConnectionPrinter(CrossConnectionModelGroup crossConnectionModel, String siteName) {
		this.crossConnectionModel = crossConnectionModel;
		this.siteName = siteName;
	}

	/**
	 * Lays out the report; the model group must hold its cross-connections when this runs.
	 */
	public void doPrinting() {
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// The writer closes the stream; closing a ByteArrayOutputStream has no effect, so its
		// contents can still be read. This shares the single writer instance, so it must not
		// overlap a save.
		CrossConnectionWriter.getInstance().saveCrossConnectionsRequest(report, crossConnectionModel, siteName);
		// toString uses the platform default charset, the same one the writer's PrintWriter
		// encodes with.
		addLines(this, report.toString());
	}

	/**
	 * Adds each line of a saved report to the document as a text.
	 */
	public static void addLines(PPrintableDoc doc, String report) {
		// readLine drops both "\n" and "\r\n", so each saved line becomes one printed text.
		BufferedReader reader = new BufferedReader(new StringReader(report));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// An empty text is given as one space, so the empty line keeps its height.
				doc.add(new PPrintText(line.length() == 0 ? " " : line, doc));
			}
		} catch (IOException e) {
			// A StringReader does not fail.
			throw new IllegalStateException(e);
		}
	}
}
