package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Variant of {@link MenuItemUI} with its own property prefix.
 * 
 * @see javax.swing.JMenuItem
 */
public class AltMenuItemUI extends MenuItemUI {

	private static final String PROPERTY_PREFIX;

	static {
		// the property prefix is stored XOR-encoded
		char[] key = { 4, 28, 33, 37, 39 };
		char[] chars = "".toCharArray(); //$NON-NLS-1$
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % key.length];
		}
		PROPERTY_PREFIX = new String(chars).intern();
	}

	public static ComponentUI createUI(JComponent c) {
		return new AltMenuItemUI();
	}

	@Override
	protected String getPropertyPrefix() {
		return PROPERTY_PREFIX;
	}

}
