/*
 * Treats a text component's text as its value and refreshes on every document edit, but only while
 * the client property named by PROPERTY_NAMES[0] is set. Install and uninstall also add and remove
 * the document listener on the current document. A property change named by PROPERTY_NAMES[1]
 * carries Document values, and the listener moves from the old document to the new one before a
 * refresh.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentStatusBinder extends StatusBinder implements
		DocumentListener {

	/**
	 * The same object as the inherited component field, typed as a text component so getText and
	 * getDocument can be called.
	 */
	private JTextComponent component;
	
	private static final String[] PROPERTY_NAMES = {
		decode(""), decode("")
	};
	
	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public TextComponentStatusBinder(final JTextComponent component) {
		super(component);
		// Assigned before install, because install reads the document through this field.
		this.component = component;
		install();
	}
	
	@Override
	public Object readValue() {
		return component.getText();
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		// Without this client property, edits do not refresh, so the status stays as it last was.
		if (component.getClientProperty(PROPERTY_NAMES[0]) != null) {
			refresh();
		}
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		changedUpdate(e);
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (PROPERTY_NAMES[1].equals(evt.getPropertyName())) {
			Document newDocument = (Document) evt.getNewValue();
			if (newDocument != null) {
				newDocument.addDocumentListener(this);
			}
			Document oldDocument = (Document) evt.getOldValue();
			if (oldDocument != null) {
				oldDocument.removeDocumentListener(this);
			}
			// The text can differ under the new document, so the status is recomputed at once.
			refresh();
		}
	}
	
	@Override
	protected void uninstall() {
		super.uninstall();
		// Detaches only from the current document; a document replaced earlier had its listener
		// removed in propertyChange.
		if (component.getDocument() != null) {
			component.getDocument().removeDocumentListener(this);
		}
	}
	
	@Override
	protected void install() {
		super.install();
		if (component.getDocument() != null) {
			component.getDocument().addDocumentListener(this);
		}
	}
}
