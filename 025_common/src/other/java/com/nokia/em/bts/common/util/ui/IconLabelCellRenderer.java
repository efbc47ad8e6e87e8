/*
 * Renders a table cell as a panel holding a text label and an icon label, both reused for every
 * cell. The panel's colours follow the selection state and its border follows the focus state. The
 * labels are then filled through textAt and iconAt, which subclasses override to choose the text
 * and icon for each cell; the base versions give the value's string and no icon.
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

import com.nokia.widgets.labels.LabelWidget;

public class IconLabelCellRenderer extends DefaultTableCellRenderer {

	/**
	 * These are the layout constraints and UIManager border keys filled once by the static block.
	 * Entries 0 and 1 place the icon and text labels, entry 2 is the unfocused border key and
	 * entry 3 is the focused one.
	 */
	private static final String[] strings;

	private JPanel panel;

	protected LabelWidget textLabel;

	protected LabelWidget iconLabel;

	public IconLabelCellRenderer() {
		super();
		panel = new JPanel(new BorderLayout());
		textLabel = new LabelWidget();
		iconLabel = new LabelWidget();
		// Only the text label is padded: 6 pixels at the top, bottom and right, and 3 on the left.
		textLabel.setBorder(BorderFactory.createEmptyBorder(6, 3, 6, 6));
		panel.add(textLabel, strings[1]);
		panel.add(iconLabel, strings[0]);
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		if(isSelected) {
			panel.setBackground(table.getSelectionBackground());
			panel.setForeground(table.getSelectionForeground());
			if(BuildFlags.flag != 0) {
				panel.setBackground(table.getBackground());
				panel.setForeground(table.getForeground());
			}
		} else {
			panel.setBackground(table.getBackground());
			panel.setForeground(table.getForeground());
		}
		if(hasFocus) {
			panel.setBorder(UIManager.getBorder(strings[3]));
			if(BuildFlags.flag != 0) {
				panel.setBorder(UIManager.getBorder(strings[2]));
			}
		} else {
			panel.setBorder(UIManager.getBorder(strings[2]));
		}
		// Both labels are set again on every call because they are shared across cells. A null
		// icon from iconAt clears the previous cell's icon.
		textLabel.setText(textAt(value, row, column));
		iconLabel.setIcon(iconAt(table, row, column));
		return panel;
	}

	/**
	 * {@inheritDoc} Overriden to not set {@code value} to {@code this} as
	 * we use the method {@link #textAt} to determine the text.
	 */
	public void setValue(Object value) {
		// This writes to textLabel, since the panel, not this renderer, is the component the table
		// paints.
		textLabel.setText((value == null) ? "" : value.toString());
	}

	public Icon iconAt(JTable table, int row, int col) {
		return null;
	}

	public String textAt(Object value, int row, int col) {
		return (value == null) ? "" : value.toString();
	}

	// Decodes the XOR-obfuscated layout constraint and border keys.
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 51;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 125;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		// The array is assigned only after all four entries are built, so constructors always see
		// the complete set.
		strings = decoded;
	}
}
