package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.hwmodel.EACLineModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

public class EACTestControlsTableModel extends EACTableModel {

	/**
	 * Public constructor for EACTestControlsTableModel.
	 * 
	 * @param eacModel
	 *            the EAC model
	 */
	public EACTestControlsTableModel(EACModel eacModel) {
		super(eacModel);
		// Each entry maps a view column to a model column, so view column 0 reads model column 8
		// and view column 4 reads model column 3; the array length must match the seven names
		// below.
		int[] columnMapping = { 8, 1, 0, 2, 3, 7, 4 };
		setColumnMapping(columnMapping);
		// Names follow view order, one per entry of the column mapping; the first column has an
		// empty-key title.
		String[] columnNames = { myRB.getString(""), myRB.getString("unitColumn"), myRB.getString("LineIdColumn"), myRB.getString("NameColumn"),
				myRB.getString("ControlStateColumn"), myRB.getString("ProgressColumn"), myRB.getString("TestStatusColumn") };
		setColumnNames(columnNames);
	}

	/**
	 * Method checks is table's cell editable.
	 * 
	 * @param rowIndex
	 *            - row of the cell
	 * @param columnIndex
	 *            - column of the cell
	 * @return - true - cell is editable, otherwise false
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Cases test model column indexes, so they stay valid if the view order is remapped.
		switch (getRealColumnIndex(columnIndex)) {
		case 3:
			// The state column is locked while output states are being changed.
			return !myEACModel.isChanginStates(EACStateChangeListener.EAC_TYPE.OUTPUT);

		case 4:
			EACTestLine line = super.getLine(rowIndex);
			// The test status column is editable only once the line's sending progress is OK.
			return line.getProgress() == EACLineModel.SendingProgress.OK;
		default:
			break;
		}
		return false;
	}

	/**
	 * Only the state and test status columns can show as disabled, and only when they are not
	 * editable; every other column reports false.
	 */
	public boolean isCellDisabled(int row, int column) {
		switch (getRealColumnIndex(column)) {
		case 3:
		case 4:
			return !isCellEditable(row, column);
		default:
			return false;
		}

	}

	/**
	 * Method returns table's cell value.
	 * 
	 * @param rowIndex
	 *            - row of the cell
	 * @param columnIndex
	 *            - column of the cell
	 * @return - the value of the cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		EACTestLine line = super.getLine(rowIndex);
		switch (getRealColumnIndex(columnIndex)) {
		case 3:
			boolean viewState = line.getState() == EACStateChangeListener.EAC_STATE.ON_ENABLE;
			value = viewState ? myRB.getString("StateActive") : myRB.getString("StateInactive");
			break;
		case 4:
			// Any status other than NOT_TESTED or FAULTY is shown as OK.
			value = line.getTestStatus() == EACTestLine.TestStatus.NOT_TESTED ? myRB.getString("TestStatusUndone") : (line.getTestStatus() == EACTestLine.TestStatus.FAULTY ? myRB
					.getString("TestStatusFaulty") : myRB.getString("TestStatusOk"));
			break;
		default:
			value = super.getValueAt(rowIndex, columnIndex);
			break;
		}
		return value;
	}

	/**
	 * Method used to handle change event for some cell of table.
	 * 
	 * @param aValue
	 *            - holds cell's new value
	 * @param rowIndex
	 *            - row which cell is changed
	 * @param columnIndex
	 *            - column which cell is changed
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		// Edits are ignored offline, and no update event is fired.
		if (!isOnlineMode()) {
			return;
		}

		EACTestLine line = getLine(rowIndex);

		switch (getRealColumnIndex(columnIndex)) {
		case 3:
			// Any value other than the active text, including null, becomes OFF_DISABLE.
			EACStateChangeListener.EAC_STATE eacState = myRB.getString("StateActive").equals(aValue) ? EACStateChangeListener.EAC_STATE.ON_ENABLE
					: EACStateChangeListener.EAC_STATE.OFF_DISABLE;
			// Restore values are stored and the modified flag is set only on a real state change.
			if (!eacState.equals(line.getState())) {
				storeRestoreValues(line);
				line.setState(eacState);
				line.setModified(true);
			}
			break;
		default:
			line.storeOriginalValues();
			super.setValueAt(aValue, rowIndex, columnIndex);
			break;
		}
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * Method returns an array with state text values
	 * 
	 * @return an array with state text values
	 */
	public String[] getStateText() {
		// Index 0 is inactive and 1 is active.
		return new String[] { myRB.getString("StateInactive"), myRB.getString("StateActive") };
	}

	/**
	 * Method returns an array with test status text values
	 * 
	 * @return an array with test status text values
	 */
	public String[] getTestStatusText() {
		// Order matches the checks in getValueAt: not tested, faulty, ok.
		return new String[] { myRB.getString("TestStatusUndone"), myRB.getString("TestStatusFaulty"), myRB.getString("TestStatusOk") };
	}
}
