package com.jalsalor.laf.text;

import javax.swing.text.Keymap;

/**
 * The keymap of a text component that hands its bindings on to the component's own keymap: the
 * DelegatingKeymap under the name that the look and feel's text UIs use.
 */
public class CustomKeymap extends DelegatingKeymap {
	public CustomKeymap(Keymap delegate) {
		// This adds nothing to DelegatingKeymap; the delegate is passed on as given.
		super(delegate);
	}
}
