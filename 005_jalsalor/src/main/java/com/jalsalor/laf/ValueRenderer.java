package com.jalsalor.laf;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders the value shown under a column's header (the table's header values row): the value's
 * text centred in the header's font, on a transparent background.
 */
public class ValueRenderer extends DefaultTableCellRenderer {

	public ValueRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
		setOpaque(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JTableHeader header = table == null ? null : table.getTableHeader();
		if (header != null) {
			setFont(header.getFont());
			setForeground(header.getForeground());
		}
		setText(value == null ? "" : value.toString());
		return this;
	}
}
