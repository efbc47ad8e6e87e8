/*
 * Forwards the full current text of a Swing document to a target callback whenever characters are
 * inserted or removed, and ignores attribute-only changes. Both edit callbacks read the whole
 * document through one helper, so the target receives the complete text rather than the changed
 * fragment.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.setrnd.view.table.action.KeyCommitListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class DocumentChangeListener implements DocumentListener {
	private static final Logger logger = Logger.getLogger(KeyCommitListener.class);	
	private changeListener target;
	private static final String logMessage;
	public DocumentChangeListener(changeListener target) {
		this.target = target;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		String text = getDocumentText(e.getDocument());
		if (text != null) {
			target.textChanged(text);
		}

	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		String text = getDocumentText(e.getDocument());
		if (text != null) {
			target.textChanged(text);
		}
	}

	/**
	 * Attribute changes leave the text unchanged, so nothing is forwarded here.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {

	}

	/**
	 * Reads the document from offset 0 for its full length. If the read fails, the exception is
	 * logged at debug level and the empty string is returned, so the target is then given "".
	 */
	private String getDocumentText(Document document) {
		String text = "";
		try {
			text = document.getText(0, document.getLength());			
		} catch (BadLocationException e) {
			logger.debug(logMessage, e);
		}
		return text;
	}
	static {
		// XOR-decode the stored constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ new char[] { ':', ',', '^', 'S', 'm' }[i % 5]);
		}
		logMessage = new String(chars).intern();
	}
}
