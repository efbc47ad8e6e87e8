package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * This class is a cell renderer for the frequency history table. Purpose of
 * this renderer is that cells containing "N/A" text are rendered in grayish
 * color and otherwise black colored.
 */
public class FreqHistoryTableNARenderer extends PDefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());

	/**
	 * Constructor
	 * 
	 * @param alignment
	 */
	public FreqHistoryTableNARenderer(int alignment) {
		super(alignment);
	}

	/**
	 * Returns component representing content of each of the cells in the table.
	 * 
	 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Call base class method to get the basic component
		JLabel renderedComponent = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The value is compared with the localised N/A text, so the match follows the current
		// bundle; a null value never matches and gets the black foreground.
		if (myResourceBundle.getString("TuneClockManually.NA_Text").equals(value)  ) {
			renderedComponent.setForeground(new Color(153, 153, 153));
		} else {
			// The foreground is set on every call because the same label is reused for all cells,
			// so a gray colour would otherwise carry over to later cells.
			renderedComponent.setForeground(new Color(0, 0, 0));
		}
		return renderedComponent;
	}

}
