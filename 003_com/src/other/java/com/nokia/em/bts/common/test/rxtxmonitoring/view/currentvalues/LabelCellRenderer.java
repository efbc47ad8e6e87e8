/*
 * Renders label cells of a table as one reused, opaque JLabel that shows the cell value
 * right-aligned with a small right padding. On each call it also stores the cell state from
 * TableUtils as a client property under a key. That key is built once, at class load, by a static
 * block that rewrites the characters of a string and interns the result.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.nokia.widgets.util.TableUtils;

/**
 * Renderer for the label cells in the table.
 */
class LabelCellRenderer extends JLabel implements TableCellRenderer {

	/** Client property key for the label cells. */
	private static final String clientPropertyKey;

	// Decodes the client property key.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int end = length;
		char[] chars1 = chars;
		int pending;
		if (length <= 1) {
			pending = 0;
		} else {
			pending = 1;
		}
		while (true) {
			if (pending == 0) {
				char[] chars2 = chars1;
				int idx = pos;
				while (true) {
					char ch = chars2[idx];
					int key;
					// The XOR key is picked by the character's position modulo 5, so the keys
					// repeat every five characters; for example, position 7 gives 7 % 5 = 2 and
					// uses key 10.
					switch (pos % 5) {
						case 0:
							key = 52;
							break;
						case 1:
							key = 7;
							break;
						case 2:
							key = 10;
							break;
						case 3:
							key = 72;
							break;
						default:
							key = 60;
							break;
					}
					chars2[idx] = (char) (ch ^ key);
					pos++;
					if ((end = end) != 0) {
						break;
					}
					chars2 = chars1;
					idx = end;
				}
				pending = 1;
				continue;
			}
			// Once pos reaches end, every character has been rewritten; the result is interned and
			// stored as the key, which ends the loop.
			if ((end = end) <= pos) {
				String decoded = new String(chars1).intern();
				int last = end;
				clientPropertyKey = decoded;
				break;
			}
			pending = 0;
		}
	}

	/**
	 * Constructor.
	 */
	LabelCellRenderer() {
		/* The cell is opaque and visible at all times. */
		setOpaque(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		// One instance serves every cell, so state, text, alignment and border are set again on
		// each call. value must be non-null, since toString is called on it.
		putClientProperty(clientPropertyKey, TableUtils.getCellState(table, row, column));
		setText(value.toString());
		setHorizontalAlignment(SwingConstants.RIGHT);
		// Six pixels of right padding keep the right-aligned text off the cell's edge.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		return this;
	}
}
