package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.widgets.table.RowFilterTable;

/**
 * Checks the cells of a RowFilterTable.
 */
public class TableCellChecker {
	/** Table model whose cells are checked. */
	private RowFilterTable model;

	/**
	 * Creates table checker.
	 * 
	 * @param model
	 *        table model whose cells are checked
	 */
	public TableCellChecker(RowFilterTable model) {
		this.model = model;
	}

	/**
	 * Does the table contain any not supported cell. An empty table counts as not supported.
	 * 
	 * @return was a not supported cell found.
	 */
	public boolean hasUnsupportedCell() {
		boolean stateFlag = AbstractMeasurementTableModel.stateFlag;
		if (model.getRowCount() == 0) {
			return true;
		}

		for (int column = 0; column < model.getColumnCount(); column++) {
			for (int row = 0; row < model.getRowCount(); row++) {
				if (!model.isCellSupported(row, column)) {
					return true;
				}
				if (stateFlag) {
					break;
				}
			}
			if (stateFlag) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Is there any cell containing warning.
	 * 
	 * @return warning was found
	 */
	public boolean hasFlaggedCell() {
		boolean stateFlag = AbstractMeasurementTableModel.stateFlag;
		for (int column = 0; column < model.getColumnCount(); column++) {
			for (int row = 0; row < model.getRowCount(); row++) {
				if (model.hasWarning(row, column)) {
					return true;
				}
				if (stateFlag) {
					break;
				}
			}
			if (stateFlag) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Is there any cell containing warning that is not currently filtered out. Warnings belonging only to filtered out rows are skipped.
	 * 
	 * @return warning was found for a non-filtered row
	 */
	public boolean hasFlaggedActiveCell() {
		boolean stateFlag = AbstractMeasurementTableModel.stateFlag;
		for (int column = 0; column < model.getColumnCount(); column++) {
			for (int row = 0; row < model.getRowCount(); row++) {
				if (model.hasWarning(row, column) && model.isCellVisible(row, column)){
					return true;
				}
				if (stateFlag) {
					break;
				}
			}
			if (stateFlag) {
				return false;
			}
		}
		return false;
	}

}
