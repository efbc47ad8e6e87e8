package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.event.DocumentListener;

/**
 * Adds a notifyUpdateError method to the {@link DocumentListener} interface. Use this interface when an error during update of a
 * {@link DocumentBase} occurs.
 * 
 */

public interface ErrorReportingDocumentListener extends DocumentListener {
	/**
	 * Notifies this {@link ErrorReportingDocumentListener} about an update error on a {@link DocumentBase}.
	 */
	public void notifyUpdateError();
}
