package com.jalsalor.laf;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.UIResource;

/**
 * Lets a label, or a text component shown as a label, show its parent's background while its own
 * background is the look and feel's, and fill its area once the program gives it a background of
 * its own. The label UIs install it on their component, and again when one of its properties
 * changes; an opacity the program set itself is left as it is.
 */
public class BackgroundHelper {

	public void install(JComponent c) {
		// A background that is null, or a UIResource from the look and feel, leaves the component
		// transparent. Only a colour the program set makes it opaque.
		Color background = c.getBackground();
		LookAndFeel.installProperty(c, "opaque",
				Boolean.valueOf(background != null && !(background instanceof UIResource)));
	}

	/** Nothing to take back: install only sets the component's opacity, which the next UI installs anew. */
	public void uninstall() {
	}
}
