/*
 * Paints a table cell's Boolean value as a centred radio button, reusing one button instance for
 * every cell it draws. Each call resets the enabled state, colours, checked state, rollover and
 * border from the table and cell arguments, so nothing from the previously painted cell carries
 * over.
 */
package com.jalsalor.widgets.table;

import com.jalsalor.widgets.util.ComponentUtil;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class RadioCellRenderer extends JRadioButton implements TableCellRenderer {
	/**
	 * One-pixel empty inset on every side, shared by all instances; it replaces any focus border
	 * whenever a call ends on the non-focus path.
	 */
	private static final Border cellBorder;
	private static final String[] keys;
	
	public RadioCellRenderer() {
		this.setHorizontalAlignment(0);
		this.putClientProperty(RadioCellRenderer.keys[1], RadioCellRenderer.keys[0]);
		this.setBorderPainted(true);
		this.setFocusPainted(false);
	}
	
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
		final boolean active = RenderFlags.active;
		// A cell the table reports as not editable, or any cell of a disabled table, draws the
		// button disabled.
		this.setEnabled(table.isCellEditable(row, column) && table.isEnabled());
		if (isSelected) {
			this.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			if (active) {
				this.setForeground(table.getForeground());
				this.setBackground(table.getBackground());
			}
		}
		else {
			this.setForeground(table.getForeground());
			this.setBackground(table.getBackground());
		}
		// A null value draws unchecked; a non-null value that is not a Boolean throws
		// ClassCastException here.
		this.setSelected(value != null && (Boolean)value);
		this.getModel().setRollover(ComponentUtil.isRolloverCell(table, row, column));
		if (hasFocus) {
			this.setBorder(UIManager.getBorder(RadioCellRenderer.keys[2]));
			if (!active) {
				return this;
			}
		}
		this.setBorder(RadioCellRenderer.cellBorder);
		return this;
	}
	
	// Strings are stored XOR-encoded with a rotating five-value key.
	private static String decode(String value) {
		// Masks cycle by index: character 7 gives 7 % 5 = 2 and is XORed with 63; the result is
		// interned, so equal decoded strings share one instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 106;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 74;
				break;
			default:
				mask = 85;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	static {
		final String[] array = new String[3];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		keys = array;
		cellBorder = new EmptyBorder(1, 1, 1, 1);
	}
}
