/*
 * Renders threshold band table cells as right-aligned labels and puts a warning icon on rows that
 * the diagnostic model reports as flagged.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;
import com.nokia.widgets.icons.Icons;

public class ThresholdBandCellRenderer extends DefaultTableCellRenderer {

	private RFDiagnosticModel diagnostic;

	public ThresholdBandCellRenderer(final RFDiagnosticModel diagnostic) {
		this.diagnostic = diagnostic;
		// Every cell from this renderer is right-aligned, including text columns.
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		// The superclass returns this same label, already filled with the value and the selection
		// and focus colours, so only the icon is changed here.
		final JLabel label = (JLabel) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column);

		if (this.diagnostic.isRowFlagged(row)) {
			label.setIcon(Icons.getWarningIcon());
			
			// In test mode a flagged row does not return here, so the icon is cleared below.
			if (!ThresholdBandTableModel.testMode) {
				return label;
			}
		}

		// The label is reused for every cell, so without this an icon from a flagged row would
		// stay on the next cells painted.
		label.setIcon(null);
		return label;
	}
}
