/*
 * Draws boolean table cells as one centered radio button that is reused for every cell.
 * getTableCellRendererComponent resets this single instance from the table and cell each time:
 * enabled state, colors, selected state, rollover and border. It then returns itself for painting.
 * The client-property key and value and the UIManager border key come from the strings array,
 * which the static initializer fills once when the class loads.
 */
package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.nokia.widgets.util.ComponentUtil;

/**
 * Renders a boolean cell value as a JRadioButton that is either selected or
 * not.
 */
public class BooleanCellRenderer extends JRadioButton implements TableCellRenderer {
	/**
	 * Shared by every instance. This one-pixel empty border is applied on each call unless the
	 * method has already returned with the UIManager focus border.
	 */
	private final static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	public BooleanCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		// The strings array is static, so its initializer has already run before any constructor
		// can read it.
		putClientProperty(strings[2], strings[1]);
		// The per-cell border is drawn, while the focus painting of the button itself is turned
		// off.
		setBorderPainted(true);
		setFocusPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		boolean flowFlag = com.nokia.laf.borders.BaseBorder.countingEnabled;
		// The button looks disabled when the cell is not editable or the whole table is disabled.
		setEnabled(table.isCellEditable(row, column) && table.isEnabled());

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			if (flowFlag) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// A null value renders as unselected. A value that is not a Boolean throws
		// ClassCastException here.
		setSelected((value != null && ((Boolean) value).booleanValue()));

		// The rollover state comes from ComponentUtil for this row and column, so only that cell
		// shows the hover look.
		getModel().setRollover(ComponentUtil.isRollover(table, row, column));

		if (hasFocus) {
			// UIManager.getBorder returns null when the key has no Border entry, and
			// setBorder(null) then leaves the button without a border.
			setBorder(UIManager.getBorder(strings[0]));
			if (!flowFlag)
				return this;
		}
		setBorder(emptyBorder);
		return this;
	}

	private final static String strings[];

	static {
		// Each char is XORed with a key picked by its position mod 5, in the cycle 11, 73, 12, 52,
		// 81. For example, position 7 gives 7 % 5 = 2, so key 12. Applying the same XOR twice
		// restores the input, and each result is interned.
		String encoded[] = { "", "", "" };
		String decoded[] = new String[3];
		for (int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 11;
					break;

				case 1:
					key = 73;
					break;

				case 2:
					key = 12;
					break;

				case 3:
					key = 52;
					break;

				default:
					key = 81;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
