/*
 * Single reusable JLabel renderer that shows each cell's toString right-aligned with six pixels of
 * right padding. It also records the background TableUtils computes for that cell as a client
 * property under a decoded key. Every call reconfigures and returns the same instance.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.widgets.util.TableUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class RightAlignedCellRenderer extends JLabel implements TableCellRenderer {

	private static final String key = decode("");

	RightAlignedCellRenderer() {
		super();
		// Without opacity a JLabel paints no background of its own.
		setOpaque(true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Color background = TableUtils.getCellBackground(table, row, column);
		// The background is stored as a client property, not passed to setBackground, so only code
		// that reads this property sees it.
		putClientProperty(key, background);
		// value must be non-null because toString is called on it directly.
		String stringValue = value.toString();
		this.setText(stringValue);
		this.setHorizontalAlignment(SwingConstants.RIGHT);
		// A new border is built on every call. The zero top, left and bottom values leave only the
		// right gap.
		Border padded = BorderFactory.createEmptyBorder( 0, 0, 0, 6);
		setBorder(padded);
		// The same label serves every cell, so each call overwrites the previous cell's text and
		// property.
		return this;
	}

	// strings are stored XOR-masked
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask depends on the position mod 5. For example, index 5 wraps back to the
			// case-0 mask.
			switch (i % 5) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
