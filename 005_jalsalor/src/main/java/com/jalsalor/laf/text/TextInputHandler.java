package com.jalsalor.laf.text;

import javax.swing.text.JTextComponent;

/**
 * Follows a text component's focus, document and properties to restyle it: the TextStyleListener
 * under the name that the look and feel's text UIs use.
 */
public class TextInputHandler extends TextStyleListener {
	public TextInputHandler(String keyPrefix, JTextComponent c) {
		// This adds nothing to TextStyleListener; the key prefix and component are passed on as
		// given.
		super(keyPrefix, c);
	}
}
