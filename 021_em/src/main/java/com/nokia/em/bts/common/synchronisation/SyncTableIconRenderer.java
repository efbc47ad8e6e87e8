package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * This class is a cell renderer for the Reference sources columns's icons.
 */
class SyncTableIconRenderer extends PDefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public SyncTableIconRenderer() {
		// Icons are always centred in the column.
		super(SwingConstants.CENTER);
	}

	/**
	 * Returns component representing content of each of the cells in the table.
	 * 
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 * @param jTable
	 *            A table in which the cell and column resides.
	 * @param value
	 *            The value used to get the renderer.
	 * @param isSelected
	 *            Indication if the content of the gui item should be
	 *            highlighted.
	 * @param hasFocus
	 *            The focus indication.
	 * @param row
	 *            The current row.
	 * @param column
	 *            The current column.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable jTable, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel renderedComponent = (JLabel) super
		.getTableCellRendererComponent(jTable, value, isSelected,
				hasFocus, row, column);
		// The cell value must be an Icon; any other non-null type throws ClassCastException. A
		// null value clears the icon.
		renderedComponent.setIcon((Icon) value);
		// The text is cleared because the base renderer puts the value's toString text on the
		// label next to the icon.
		renderedComponent.setText("");
		return renderedComponent;
	}
}
