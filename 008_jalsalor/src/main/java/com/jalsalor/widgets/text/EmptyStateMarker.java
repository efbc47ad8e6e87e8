/*
 * Keeps a boolean client property on a text component equal to "the marker client property is
 * Boolean.TRUE and the document is empty". It recomputes that value after every document edit and
 * whenever the watched property changes. The listeners are registered in the constructor on the
 * document the component holds at that moment.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Keeps a client property of a {@link JTextComponent} telling whether the component is marked
 * and its underlying document is empty.
 */
public class EmptyStateMarker implements PropertyChangeListener, DocumentListener {

	private JTextComponent component;

	/**
	 * The component must be non-null; the constructor registers this object on the component and
	 * on its current document.
	 */
	public EmptyStateMarker(JTextComponent component) {
		this.component = component;
		this.component.addPropertyChangeListener(this);
		this.component.getDocument().addDocumentListener(this);
	}

	/**
	 * Only Boolean.TRUE counts as marked, so null or any other value gives false.
	 */
	public boolean isMarked() {
		return Boolean.TRUE.equals(component.getClientProperty(keys[0]));
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateMarker();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateMarker();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only changes to the property under the second key trigger a recompute; all other
		// property events are ignored.
		if (evt.getPropertyName().equals(keys[1])) {
			updateMarker();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateMarker();
	}

	private void updateMarker() {
		// For example, marked with length 0 stores true; typing one character fires insertUpdate,
		// length becomes 1, and false is stored.
		component.putClientProperty(keys[2], isMarked() && (component.getDocument().getLength() == 0));
	}
        private static final String[] keys;

    // decodes the key strings by XOR with a repeating five-value mask
    static {
        String[] encoded = { "", "", "" };
        int[] mask = { 61, 59, 63, 105, 83 };
        keys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] ^= mask[pos % 5];
            }
            keys[index] = new String(chars).intern();
        }
    }
}
