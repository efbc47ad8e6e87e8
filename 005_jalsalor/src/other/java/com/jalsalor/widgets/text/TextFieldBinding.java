/*
 * Exposes a text component's current text as a bound value and reports edits through valueChanged.
 * A document listener is attached in install and detached in uninstall. Inserts, removals and
 * attribute changes all funnel into changedUpdate, which reports only while a client property
 * keyed by strings[0] is set on the component. When the component fires the property keyed by
 * strings[1], the listener moves from the old document to the new one.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Implementation of data binding in text fields
 */
class TextFieldBinding extends ComponentBinding implements DocumentListener {
	/**
	 * Component TextFieldBinding is bound to.
	 */
	private JTextComponent component;
	private static final String[] strings;
	static {
		strings = new String[] { decode(""), decode("") };
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, and the result is
		// interned.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	protected void install() {
		super.install();
		if (this.component.getDocument() != null) {
			this.component.getDocument().addDocumentListener(this);
		}
	}

	protected void uninstall() {
		super.uninstall();
		if (this.component.getDocument() != null) {
			this.component.getDocument().removeDocumentListener(this);
		}
	}

	/**
	 * Constructor.
	 * @param component component text field binding is bound to. 
	 */
	public TextFieldBinding(JTextComponent component) {
		super(component);

		// The field must be assigned before install, which reads it.
		this.component = component;
		install();
	}

	public void changedUpdate(DocumentEvent event) {
		if (this.component.getClientProperty(strings[0]) != null) {
			valueChanged();
		}
		return;

	}

	public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	}

	public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	}

	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);

		if (strings[1].equals(event.getPropertyName())) {
			Document document;

			// The event's values are cast to Document, and the change is reported whether or not
			// the client property checked in changedUpdate is set.
			if ((document = (Document) event.getNewValue()) != null)
				document.addDocumentListener(this);

			if ((document = (Document) event.getOldValue()) != null)
				document.removeDocumentListener(this);

			valueChanged();
		}

		return;
	}

	public Object getValue() {
		return this.component.getText();
	}
}
