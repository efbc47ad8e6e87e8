package com.nokia.em.bts.common.synchronisation;

import com.nokia.widgets.labels.PLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Class to implement header column styles: a centered label with the table
 * header cell border.
 * 
 */
public class TableHeaderColumnIconRenderer implements TableCellRenderer {

	/**
	 * Returns a label showing the header value.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// A new label is made on every call; a null header value shows as an empty label.
		PLabel label = PLabel.createSystemText((value == null) ? ""
				: value.toString());
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		// A non-opaque label lets the header background show through behind the border.
		label.setOpaque(false);

		return label;
	}

}
