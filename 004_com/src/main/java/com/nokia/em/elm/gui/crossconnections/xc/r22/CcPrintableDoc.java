package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.nokia.em.elm.gui.crossconnections.CrossConnectionPrinter;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;

import java.io.ByteArrayOutputStream;

/**
 * Printable report of the XC 2.2 cross-connections, built entirely when the object is
 * constructed. It prints the lines of the saved report (CrossConnectionWriterXC22), so the printed
 * and the saved reports are the same.
 */
public class CcPrintableDoc extends PPrintableDoc {
	private CrossConnectionModelGroup crossConnectionModel;

	/**
	 * The whole report is built here, so later changes to the model do not show in this document.
	 */
	public CcPrintableDoc(CrossConnectionModelGroup crossConnectionModel) {
		this.crossConnectionModel = crossConnectionModel;
		// The model group must already hold its cross-connections when this constructor runs.
		doPrinting();
	}

	protected void doPrinting() {
		// The model root must be an ElmModelRoot, or the cast throws.
		String siteName = ((ElmModelRoot) crossConnectionModel.getModelRoot()).getSiteName();
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		CrossConnectionWriterXC22.getInstance().saveCrossConnectionsRequest(report, crossConnectionModel, siteName);
		// The report is written to memory and turned into text with the platform's default charset
		// before being split into lines.
		CrossConnectionPrinter.addLines(this, report.toString());
	}
}
