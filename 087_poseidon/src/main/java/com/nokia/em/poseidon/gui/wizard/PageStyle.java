/*
 * Holds a fixed set of display settings for a wizard page: two image icons, a general icon, a
 * color and an integer size. All five are set once in the constructor and are read directly as
 * package-visible final fields. A static text table is built when the class loads, and only
 * toString reads it, to join the class name, the color and the size into one line.
 */
package com.nokia.em.poseidon.gui.wizard;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class PageStyle {
	/**
	 * The fields are final and have no getters, so classes in this package read them directly; the
	 * constructor stores nulls as given.
	 */
	final ImageIcon normalIcon;
	final ImageIcon activeIcon;
	/**
	 * Declared as the wider Icon type, although the constructor accepts only an ImageIcon for it.
	 */
	final Icon icon;
	final Color color;
	final int size;
	private static final String[] STRINGS;

	// decodes the encoded string table at class load
	static {
		// Slots are filled in order: the first pass runs with state -1 and writes slot 0, then
		// state 0 writes slot 1 and only then is the table assigned to STRINGS.
		String[] table = new String[2];
		String[] target = table;
		int slot = 0;
		String encoded = "";
		int state = -1;
		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int index = pos;
					while (true) {
						char ch = work[index];
						int key;
						// Each character is XORed with one of five keys chosen by its position
						// modulo 5, so position 5 reuses the key of position 0.
						switch (pos % 5) {
							case 0:
								key = 73;
								break;
							case 1:
								key = 79;
								break;
							case 2:
								key = 70;
								break;
							case 3:
								key = 70;
								break;
							default:
								key = 123;
								break;
						}
						work[index] = (char) (ch ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						index = end;
					}
					phase = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String decoded = new String(buffer).intern();
					int limit = end;
					switch (current) {
						case 0:
							target[slot] = decoded;
							STRINGS = table;
							break decode;
						default:
							target[slot] = decoded;
							target = table;
							slot = 1;
							encoded = "";
							state = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}
	
	
	public PageStyle(ImageIcon normalIcon, ImageIcon activeIcon, ImageIcon icon, Color color, int size) {
		this.normalIcon = normalIcon;
		this.activeIcon = activeIcon;
		this.icon = icon;
		this.color = color;
		this.size = size;
	}
	
	/*	(non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Yields the runtime class name, then table entry 1, the color's own text, entry 0 and the
		// size; a null color prints as null through string concatenation.
		return getClass().getName() + STRINGS[1] + color + STRINGS[0] + size;
	}
}
