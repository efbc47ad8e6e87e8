package com.nokia.em.poseidon.gui.userauthentication;

import com.jalsalor.widgets.text.WidgetTextField;

public class ClipboardTextField extends WidgetTextField {

	public ClipboardTextField() {
		super();
	}
	
	// Copying to the clipboard is disabled for this field.
	public void copy() {
	}
	
	// Pasting from the clipboard is disabled for this field.
	public void paste() {
	}
	
}
