package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

/**
 * Printable report of the XC 2.2 cross-connections, built entirely when the object is
 * constructed. It prints the lines of the saved report (CrossConnectionWriterXC22), so the printed
 * and the saved reports are the same.
 */
public class CcPrintableDoc extends PPrintableDoc {
	private CrossConnectionModelGroup crossConnectionModel;

	public CcPrintableDoc(CrossConnectionModelGroup crossConnectionModel) {
		this.crossConnectionModel = crossConnectionModel;
		// The model group must already hold its cross-connections when this constructor runs.
		doPrinting();
	}

	protected void doPrinting() {
		String siteName = ((ElmModelRoot) crossConnectionModel.getModelRoot()).getSiteName();
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		CrossConnectionWriterXC22.getInstance().saveCrossConnectionsRequest(report, crossConnectionModel, siteName);
		BufferedReader reader = new BufferedReader(new StringReader(report.toString()));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				// An empty text is given as one space, so the empty line keeps its height.
				add(new PPrintText(line.length() == 0 ? " " : line, this));
			}
		} catch (IOException e) {
			// A StringReader does not fail.
			throw new IllegalStateException(e);
		}
	}
}
