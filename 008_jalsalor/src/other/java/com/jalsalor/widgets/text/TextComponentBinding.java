/*
 * Supplies a text component's text to the inherited ComponentBinding refresh. Document edits call
 * updateClientProperty only while the property under the first key is set. Replacing the document
 * moves the listener to the new document and always refreshes.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class TextComponentBinding extends ComponentBinding implements DocumentListener {

	private JTextComponent textComponent;
	
	public TextComponentBinding(JTextComponent component) {
		super(component);
		this.textComponent = component;
		this.install();
	}
			
	@Override
	public void changedUpdate(DocumentEvent e) {
		// Edits are ignored while the client property under the first key is null.
		if (textComponent.getClientProperty(keys[0]) != null) {
			updateClientProperty();
		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}	
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		// The listener is attached to the new document and detached from the old one, so only
		// edits to the current document are reported. The refresh that follows is not gated by the
		// first-key check.
		if (keys[1].equals(evt.getPropertyName())) {
			Document newDocument = (Document) evt.getNewValue();
			if (newDocument != null) {
				newDocument.addDocumentListener(this);
			}
			Document oldDocument = (Document) evt.getOldValue();
			if (oldDocument != null) {
				oldDocument.removeDocumentListener(this);
			}
			updateClientProperty();
		}
	}
    
    @Override
	protected void install() {
		super.install();
		// Only a non-null document receives the listener.
		if (textComponent.getDocument() != null) {
			textComponent.getDocument().addDocumentListener(this);
		}
	}
    
    @Override
	protected void uninstall() {
    	super.uninstall();
    	if (textComponent.getDocument() != null) {
			textComponent.getDocument().removeDocumentListener(this);
		}
	}

	@Override
	public Object computeValue() {
		return textComponent.getText();
	}
        private static final String[] keys;

    // decodes the key strings by XOR with a repeating five-value mask
    static {
        String[] encoded = { "", "" };
        int[] mask = { 50, 29, 47, 6, 79 };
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
