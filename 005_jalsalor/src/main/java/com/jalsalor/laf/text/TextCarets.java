package com.jalsalor.laf.text;

/**
 * The caret of the look and feel's text components, under the name that its text UIs create it.
 */
public final class TextCarets {
	/**
	 * No instances: the class only holds the caret class.
	 */
	private TextCarets() {
	}

	/** The NetCaret: it selects the text on a focus gain by the keyboard and asks for the focus on a press. */
	public static class FieldCaret extends NetCaret.UIResource {
	}
}
