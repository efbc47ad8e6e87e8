package com.jalsalor.laf;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * The table header renderers that the header UIs put in place of a look and feel's own one.
 */
public class HeaderRenderers {

	private HeaderRenderers() {
	}

	/**
	 * A header cell: the column's name centred, in the header's font and colours, with the look and
	 * feel's header cell border.
	 */
	public static class DefaultHeaderRenderer extends DefaultTableCellRenderer implements UIResource {

		public DefaultHeaderRenderer() {
			setHorizontalAlignment(JLabel.CENTER);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// With no table, or no header, the colours and font stay as the last render left them,
			// since this one label serves every cell.
			JTableHeader header = table == null ? null : table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
			setText(value == null ? "" : value.toString());
			// The border is looked up on each call, so it follows the defaults in place at the
			// time.
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			return this;
		}
	}
}
