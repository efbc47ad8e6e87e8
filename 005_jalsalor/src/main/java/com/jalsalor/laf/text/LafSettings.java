package com.jalsalor.laf.text;

/**
 * The settings of the look and feel's text components, and their caret under the name that its
 * text UIs create it.
 */
public final class LafSettings {
	// The text views' and listeners' branch flags: zero takes their normal path.
	public static int mode;
	public static int VERTICALtriplet;

	/**
	 * No instances: the class holds only static settings and the caret class.
	 */
	private LafSettings() {
	}

	/** The NetCaret: it selects the text on a focus gain by the keyboard and asks for the focus on a press. */
	public static class LafCaret extends NetCaret.UIResource {
	}
}
