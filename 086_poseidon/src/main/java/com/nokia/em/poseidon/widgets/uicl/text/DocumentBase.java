package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DocumentBase extends PlainDocument {

	protected static final String MINUS_SIGN = "-"; //$NON-NLS-1$

	protected static final String DECIMAL_SEPARATOR;

	/**
	 * Notifies all {@link ErrorReportingDocumentListener}s registered to this {@link DocumentBase} about an update error. Assumes
	 * that {@link ErrorReportingDocumentListener}s are registered with this {@link DocumentBase} using its
	 * addDocumentListener(DocumentListener) method.
	 */
	protected void notifyError() {
		Object[] listeners = this.listenerList.getListenerList();
		// Process the DocumentListener from last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i + 1] instanceof ErrorReportingDocumentListener) {
				((ErrorReportingDocumentListener) listeners[i + 1]).notifyUpdateError();
			}
		}
	}

	public boolean isEmpty() {
		boolean retVal = true;
		try {
			String value = this.getText(0, this.getLength());
			retVal = value == null ? true : value.trim().length() == 0;
		}
		catch (BadLocationException e) {
			// no message should be displayed here
		}
		return retVal;
	}

	public void clearValue() {
		try {
			this.remove(0, this.getLength());
		}
		catch (BadLocationException ble) {

		}
	}

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 75;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		DECIMAL_SEPARATOR = new String(chars).intern();
	}
}
