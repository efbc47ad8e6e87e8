/*
 * Table cell renderer that lays out each cell with an inset of 8 on its right side.
 */
package com.nokia.em.bts.common.logcollection;

import com.jalsalor.widgets.table.BaseCellRenderer;
import com.jalsalor.widgets.table.ExtendedTable;

import java.awt.Component;
import java.awt.Insets;

class RightMarginCellRenderer extends BaseCellRenderer {

	RightMarginCellRenderer() {
	}

	/**
	 * Lets the base renderer configure itself for the cell first, then replaces its margin and
	 * returns itself.
	 */
	public Component rendererWithRightMargin(ExtendedTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setMargin(new Insets(0, 0, 0, 8));
		return this;
	}
}
