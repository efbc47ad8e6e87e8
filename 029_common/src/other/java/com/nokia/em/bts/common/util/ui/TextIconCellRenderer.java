/*
 * Renders a cell as a panel holding a text label and an icon label arranged with BorderLayout. The
 * same panel and labels are reused for every cell. Subclasses supply the content by overriding
 * getCellText and getCellIcon. Before filling the labels, the panel's background, foreground and
 * UIManager border are set from the selection and focus state.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.widgets.labels.FormLabel;

public class TextIconCellRenderer extends DefaultTableCellRenderer {
	protected FormLabel textLabel = new FormLabel();
	protected FormLabel iconLabel = new FormLabel();

	private JPanel panel = new JPanel(new BorderLayout());

	public TextIconCellRenderer() {
		// Empty-border insets are top 6, left 3, bottom 6, right 6 pixels.
		textLabel.setBorder(BorderFactory.createEmptyBorder(6, 3, 6, 6));
		panel.add(textLabel, decodedStrings[2]);
		panel.add(iconLabel, decodedStrings[3]);
	}

	/**
	 * Returns no icon by default; an override can return one per cell, and null leaves the icon
	 * label blank.
	 */
	public Icon getCellIcon(JTable table, int rowIndex, int columnIndex) {
		return null;
	}

	public String getCellText(Object value, int rowIndex, int columnIndex) {
		return (value == null) ? "" : value.toString();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		int debug = DebugFlags.enabled;

		if (isSelected) {
			panel.setBackground(table.getSelectionBackground());
			panel.setForeground(table.getSelectionForeground());
			// When DebugFlags.enabled is nonzero, selected cells are drawn with the table's normal
			// colours.
			if (debug != 0) {
				panel.setBackground(table.getBackground());
				panel.setForeground(table.getForeground());
			}
		} else {
			panel.setBackground(table.getBackground());
			panel.setForeground(table.getForeground());
		}
		if (hasFocus) {
			panel.setBorder(UIManager
					.getBorder(decodedStrings[0]));
			if (debug != 0) {
				panel.setBorder(UIManager
						.getBorder(decodedStrings[1]));
			}
		} else {
			panel.setBorder(UIManager.getBorder(decodedStrings[1]));
		}

		// Text and icon are set on every call because the panel is shared, so content from the
		// previously rendered cell would otherwise remain.
		textLabel.setText(getCellText(value, row, column));
		iconLabel.setIcon(getCellIcon(table, row, column));
		return panel;
	}

	public void setValue(Object value) {
		// Only the text label changes here, with null shown as an empty string; the icon label is
		// left as it was.
		textLabel.setText((value == null) ? "" : value.toString());
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// The XOR mask repeats every five characters, chosen by index mod 5.
			switch (index % 5) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 65;
				break;
			default:
				mask = 63;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	static private final String[] decodedStrings = {
			decode(""), decode(""), decode(""), decode("") };
}
