package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * This is an updater for a text component.
 * Its goal is to store an empty state information of
 * the component in clientProperties, so it is possible for ComponentUI
 * to determine whether the component is in an empty state.
 *
 */
public class EmptyStateUpdater implements PropertyChangeListener, DocumentListener {

	/** Stores the observed text component */
	private JTextComponent component;

	public EmptyStateUpdater(JTextComponent component) {
		this.component = component;
		this.component.addPropertyChangeListener(this);
		this.component.getDocument().addDocumentListener(this);
	}

	/**
	 * Returns whether the component is marked by its client property.
	 *
	 */
	public boolean isMarked() {
		return Boolean.TRUE.equals(this.component.getClientProperty(strings[1]));
	}

	/**
	 * This method is executed when the document's attributes change.
	 *
	 * @param e the document event
	 * @see javax.swing.event.DocumentListener
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		updateMarker();
	}

	/**
	 * This method is executed when some text is inserted into the document.
	 * 
	 * @param e the document event
	 * @see javax.swing.event.DocumentListener
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateMarker();
	}

	/**
	 * This method is executed when a property is changed.
	 *
	 * @param evt the property change event
	 * @see java.beans.PropertyChangeListener
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(strings[0])) {
			updateMarker();
		}
	}

	/**
	 * This method is executed when some text is removed from the document.
	 *
	 * @param e the document event
	 * @see javax.swing.event.DocumentListener
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		updateMarker();
	}

	/**
	 * Updates marker value in clientProperties.
	 */
	private void updateMarker() {
		this.component.putClientProperty(strings[2], isMarked() && this.component.getDocument().getLength() == 0);
	}

	private static final String[] strings;
	static {
		String[] strs = new String[3];
		int idx = 0;
		int type = -1;
		String str = "";
		char[] chars;
		for (;;type++) {
			int off = 0;
			chars = str.toCharArray();
			// decodes the literal with a position-dependent XOR key
			do {
				char c = chars[off];
				int key;
				switch (off % 5) {
					case 0: key = 58; break;
					case 1: key = 86; break;
					case 2: key = 104; break;
					case 3: key = 90; break;
					default: key = 6; break;
				}
				chars[off] = (char) (c ^ key);
				off++;
			} while (off < chars.length);
			strs[idx++] = new String(chars).intern();
			switch (type) {
				case -1: str = ""; continue;
				case 0: str = ""; continue;
			}
			break;
		}
		strings = strs;
	}
}
