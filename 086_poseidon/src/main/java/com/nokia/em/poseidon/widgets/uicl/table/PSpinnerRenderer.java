/*
 * Renders a right-aligned cell with a spinner snapshot from ButtonImageRenderer. The spinner is
 * enabled only when the table is enabled and the cell is editable, and cells that NetUtils reports
 * as disabled are shown disabled.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import com.nokia.laf.util.NetUtils;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PSpinnerRenderer extends ButtonImageRenderer<JSpinner> {

	public PSpinnerRenderer() {
		super(new JSpinner());
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		boolean cellDisabled = NetUtils.isCellDisabled(table, row, column);
		if (!skipChecks) {
			if (cellDisabled) {
				// setEnabled must come before the super call, which copies the renderer's enabled
				// state onto the spinner before painting it.
				setEnabled(false);
				return super.getTableCellRendererComponent(table, value,
						isSelected, hasFocus, row, column);
			}
			setEnabled(table.isEnabled() && table.isCellEditable(row, column));
		} else {
			setEnabled(cellDisabled);
		}
		return super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
	
}
