/*
 * Base renderer for the package's tables. On each call it stores a rollover flag for the cell on
 * itself as a client property, then lets DefaultTableCellRenderer set the text and colours. When
 * the class loads, the inherited static noFocusBorder is replaced with a border from UIManager.
 * The public static skipChecks flag is read by the subclasses to choose between their branches.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import com.nokia.widgets.util.ComponentUtils;

import com.nokia.laf.util.NetUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class PTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Static and public, so changing it affects every instance of the subclasses at once.
	 */
	public static boolean skipChecks = false;
	
	public PTableCellRenderer() {
		this(SwingConstants.LEADING);
	}

	public PTableCellRenderer(int horizontalAlignment) {
		super();
		setHorizontalAlignment(horizontalAlignment);
	}
	
	public void setTextClipOrientation(int orientation) {
		// Stores the orientation as a client property under a key from strings.
		putClientProperty(strings[1], orientation);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		boolean isRollover = ComponentUtils.isRolloveredCell(table, row, column);
		// Recomputed on each call because one renderer instance serves every cell of the table.
		putClientProperty(strings[0], isRollover);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		return this;
	}

///////////////////// Utilities ///////////////////////////

	// strings are stored encoded and decoded when the class is loaded
	private final static String[] strings = {decode(toChars("")),
			decode(toChars(""))};

	// replaces the shared no-focus border of DefaultTableCellRenderer
	static {
		// Replaces the inherited static field once, when the class loads.
		noFocusBorder = UIManager.getBorder(decode(toChars("")));
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x7b;
		}
		return chars;
	}

	/**
	 * XORs each char in place with one of five keys chosen by index mod 5, then interns the
	 * result.
	 */
	private static String decode(char[] chars) {
		int i = 0;
		do {
			switch (i % 5) {
			case 0: chars[i] ^= 50; break;
			case 1: chars[i] ^= 104; break;
			case 2: chars[i] ^= 60; break;
			case 3: chars[i] ^= 89; break;
			default: chars[i] ^= 123; break;
			}
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	////////////////////////////////////////////////////

}
