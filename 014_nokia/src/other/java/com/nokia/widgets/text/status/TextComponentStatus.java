/*
 * Tracks changes for a text component, taking its full text as the current value. Binding adds a
 * document listener beside the inherited property listener. A property change named names[0]
 * carrying a Document moves the listener to the new document and refreshes, so edits keep being
 * seen after the document is replaced.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentStatus extends ComponentStatus implements DocumentListener {
	private JTextComponent textComponent;
	
	public TextComponentStatus(JTextComponent c) {
		super(c);
		textComponent = c;
		bind();
	}
	@Override
	protected void bind() {
		super.bind();
		// A component without a document gets only property notifications until a new document
		// arrives.
		if (textComponent.getDocument() != null) textComponent.getDocument().addDocumentListener(this);
	}
	@Override
	protected void unbind() {
		super.unbind();
		if (textComponent.getDocument() != null) textComponent.getDocument().removeDocumentListener(this);
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
		// Edits refresh only while the client property under names[1] is set, which skips the
		// clear-and-repaint that refresh would otherwise do on every keystroke.
		if (textComponent.getClientProperty(names[1]) != null) 
			refresh();
	}
	@Override
	public void insertUpdate(DocumentEvent e) {
		this.changedUpdate(e);
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		this.changedUpdate(e);
	}
	@Override
	public Object currentValue() {
		return textComponent.getText();
	}
	@Override
	public void propertyChange(PropertyChangeEvent ev) {
		super.propertyChange(ev);
		if (names[0].equals(ev.getPropertyName())) {
			// The new document gets the listener before the old one loses it; either value may be
			// null, and refresh then recomputes against the new text.
			Document o = (Document)ev.getNewValue(); 
			if (o != null) o.addDocumentListener(this); 
			o = (Document)ev.getOldValue(); 
			if (o!=null) o.removeDocumentListener(this);
			refresh();
		}
	}
	// Decodes an entry of the obfuscated string table
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 39;
					break;
				default:
					mask = 11;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
	private static final String[] names = {decode(""), decode("")};
	
}
