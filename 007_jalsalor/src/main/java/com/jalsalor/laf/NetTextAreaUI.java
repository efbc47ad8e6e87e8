package com.jalsalor.laf;

import com.nokia.widgets.labels.PMultiLineLabel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

/**
 * Modified Look And Feel UI delegate for <code>JTextArea</code>s.
 */
public class NetTextAreaUI extends BasicTextAreaUI {
	/**
	 * Creates a UI for a <code>JTextArea</code>.
	 * 
	 * @param c the text area
	 * @return the UI object
	 */
	public static ComponentUI createUI(final JComponent c) {
		// PMultiLineLabel is a text area subclass, so it arrives here through the text area UI
		// lookup. It is routed to its own delegate instead of getting text area painting.
		if (c instanceof PMultiLineLabel) {
			return NetMultiLineLabelUI.createUI(c);
		}
		return new NetTextAreaUI();
	}

	/**
	 * Paints a <code>JTextArea</code>.
	 * 
	 * @param g the graphics object
	 */
	@Override
	protected void paintSafely(final Graphics g) {
		// Antialiasing hints must be set on the Graphics before the base class paints background
		// and text.
		NetLookAndFeel.toggleTextAntialiasing(g);
		super.paintSafely(g);
	}

}
