/*
 * Radio button delegate that reuses all of PaintedRadioButtonUI's installation and painting but
 * reads its UIManager keys under its own prefix. createUI returns one shared instance.
 */
package com.jalsalor.laf;

public class VariantRadioButtonUI extends PaintedRadioButtonUI {
	private static final VariantRadioButtonUI sharedInstance;
	private static final String variantKey;
	private static final String propertyPrefix;
	static {
		propertyPrefix = decode("");
		variantKey = decode("");
		sharedInstance = new VariantRadioButtonUI();
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 120 : k == 1 ? 17 : k == 2 ? 102 : k == 3 ? 93 : 92));
		}
		return new String(chars).intern();
	}

	public static javax.swing.plaf.ComponentUI createUI(javax.swing.JComponent c) {
		return VariantRadioButtonUI.sharedInstance;
	}

	/**
	 * Every prefixed UIManager lookup and the color installation in the superclass go through this
	 * method, so this prefix decides which defaults they read.
	 */
	public String getPropertyPrefix() {
		return VariantRadioButtonUI.propertyPrefix;
	}
}
