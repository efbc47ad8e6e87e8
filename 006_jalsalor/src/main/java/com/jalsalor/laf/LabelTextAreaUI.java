/*
 * Gives text areas that act as labels their look: it extends the themed text area delegate,
 * replaces a missing or UIResource background with a color read from UIManager, and attaches a
 * BackgroundHelper to the component. Swing's installUI runs installDefaults first, so the helper
 * exists before installUI hands it the component. The helper is reinstalled when a watched
 * property changes and dropped in uninstallDefaults.
 */
package com.jalsalor.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class LabelTextAreaUI extends ThemedTextAreaUI {

	/**
	 * Decoded once at class load; index 1 names the UIManager background color and index 0 names
	 * the property whose change reinstalls the helper.
	 */
	private static final String[] PROPERTY_KEYS = {
		unscramble(""), unscramble("")
	};

	/** Removes the character mask from an embedded key string. */
	private static String unscramble(String masked) {
		// XORs each char with one of five masks chosen by index modulo 5, so index 7 uses the mask
		// for 2 (74); the result is interned.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 47;
				break;
			case 2:
				mask = 74;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 98;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent c) {
		return new LabelTextAreaUI();
	}

	private BackgroundHelper backgroundHelper;

	public void installDefaults() {
		super.installDefaults();
		backgroundHelper = new BackgroundHelper();
		// Only a null or UIResource background is replaced, so a color the application set itself
		// survives a look-and-feel change.
		if (getComponent().getBackground() == null || getComponent().getBackground() instanceof UIResource) {
			getComponent().setBackground(UIManager.getColor(PROPERTY_KEYS[1]));
		}
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		backgroundHelper.install(c);
	}

	@Override
	protected void paintSafely(Graphics g) {
		ThemeManager.applyRenderingHints(g);
		super.paintSafely(g);
	}
	
	public void uninstallDefaults() {
		super.uninstallDefaults();
		backgroundHelper = null;
	}
	
	public void propertyChange(PropertyChangeEvent ev) {
		super.propertyChange(ev);
		if (ev.getPropertyName().equals(PROPERTY_KEYS[0])) {
			// Other property names get only the superclass handling; this one re-applies the
			// helper to the component that fired the event.
			backgroundHelper.install((JComponent)ev.getSource());
		}
	}
	
}
