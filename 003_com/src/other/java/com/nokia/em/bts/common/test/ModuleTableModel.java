/*
 * Table model listing each module returned by the owning TestSession, with a checkbox, name and
 * value column. Rows are built once in the constructor, so modules added to the session later do
 * not appear. Each row has two flags: selected is the checkbox ticked through setValueAt, which
 * notifies the owner, while editable is set by selectRow, selectAll and addModule and locks the
 * checkbox. Modules passed to addModule are also kept in an ordered list that locks their rows and
 * survives deselectUnlisted. Most lookups match rows by module id, but the list is checked with
 * equals.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.ui.ValidatingTableModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ClockStatusEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Class is designed to contain the internal rows for the test modules selected.
 */
public class ModuleTableModel extends ValidatingTableModel {

	private static final long serialVersionUID = 1L;
	public static final int COL_SELECT = 0;
	public static final int COL_NAME = 1;
	public static final int COL_VALUE = 2;
	private static final int COLUMN_COUNT = 3;
	/**
	 * One row per module, in the order of owner.getModules(); the array length never changes after
	 * construction.
	 */
	private ModuleRow[] rows;
	private TestSession owner;
	private List<HwUnit2> selectedModules;

	@SuppressWarnings("nls")
	public ModuleTableModel(TestSession aOwner) {
		owner = aOwner;
		this.selectedModules = new ArrayList<HwUnit2>();
		buildRows();
	}

	private void buildRows() {
		List<HwUnit2> modules = owner.getModules();
		rows = new ModuleRow[modules.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new ModuleRow(modules.get(i));
		}
	}

	/**
	 * Per-row state; id and name are copied from the module when the row is created, so later
	 * changes to the module are not reflected here.
	 */
	private static class ModuleRow {
		private boolean selected;
		private Integer id;
		private String name;
		private String value;
		private boolean editable;
		private HwUnit2 module;

		public ModuleRow(HwUnit2 aModule) {
			module = aModule;
			id = Integer.valueOf(module.getId());
			name = module.getName();
			selected = false;//Added to keep the checkbox unchecked
			editable = false;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean aSelected) {
			selected = aSelected;
		}

		public Integer getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(Integer aId) {
			id = aId;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String aValue) {
			value = aValue;
		}

		public boolean isEditable() {
			return editable;
		}

		public void setEditable(boolean aEditable) {
			editable = aEditable;
		}

		public HwUnit2 getModule() {
			return module;
		}
	}

	/**
	 * Sets the editable flag, not the checkbox flag, and isLockedCell treats that flag as a lock.
	 * Only the first row with a matching id changes, and listeners are told that the whole table
	 * changed.
	 */
	private void setRowSelected(int aId, boolean aSelected) {
		for (ModuleRow row : rows) {
			if (row.getId().intValue() == aId) {
				row.setEditable(aSelected);
				fireTableDataChanged();
				break;
			}
		}
	}

	/**
	 * Sets the value of the module the given event refers to.
	 *
	 * @param e Type of Clock Status Event.
	 */
	public void applyStatus(ClockStatusEvent e) {
		// Only the first row whose id matches the event's module id gets the value, stored in
		// string form; an unknown id changes nothing.
		for (ModuleRow row : rows) {
			if (row.getId().intValue() == e.getModuleId()) {
				row.setValue(String.valueOf(e.getValue()));
				break;
			}
		}
	}

	/**
	 * Ids of the rows whose checkbox is ticked, in table order; the list is empty when none is
	 * ticked.
	 */
	public List<Integer> getSelectedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (ModuleRow row : rows) {
			if (row.isSelected()) {
				ids.add(row.getId());
			}
		}
		return ids;
	}

	public void clearValues() {
		for (ModuleRow row : rows) {
			row.setValue("");//$NON-NLS-1$
		}
	}

	public void deselectRow(int aId) {
		setRowSelected(aId, false);
	}

	public void selectRow(int aId) {
		setRowSelected(aId, true);
	}

	/**
	 * Matches by id, so any module object with the same id is found; returns -1 when no row has
	 * that id.
	 */
	public int indexOfModule(HwUnit2 aModule) {
		int size = this.rows.length;
		for (int i = 0; i < size; i++) {
			if (this.rows[i].getId().intValue() == aModule.getId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Marks the module as selected and locks its row.
	 * @param aModule
	 */
	public void addModule(HwUnit2 aModule) {
		// The list allows duplicates, so adding a module twice keeps two entries. Example: for a
		// module with id 7 in row 2, row 2 is locked, then its checkbox is unticked and its value
		// cleared, and it stays locked even through deselectUnlisted.
		this.selectedModules.add(aModule);
		setRowSelected(aModule.getId(), true);
		//unselecting the selected module
		int rowIndex = indexOfModule(aModule);
		if (rowIndex != -1) {
			this.rows[rowIndex].setSelected(false);
			//making value empty for the added module
			this.rows[rowIndex].setValue("");
		}
	}

	/**
	 *
	 * @return first module in the selected modules list
	 */
	public HwUnit2 firstSelectedModule() {
		// Returns the earliest added module still in the list, or null when the list is empty.
		if (!this.selectedModules.isEmpty()) {
			return this.selectedModules.get(0);
		}
		return null;
	}

	/**
	 * remove module from selected modules list
	 * @param aModule
	 */
	public void removeModule(HwUnit2 aModule) {
		// Removes a single entry, but the row's editable flag stays set, so its checkbox remains
		// locked until deselectRow or deselectUnlisted clears it.
		if (this.selectedModules.contains(aModule)) {
			this.selectedModules.remove(aModule);
		}
		int indexOfModule = indexOfModule(aModule);
		if(indexOfModule!=-1){
			//clearing value for the removed module
			this.rows[indexOfModule].setValue("");
		}


	}
	/**
	 * Locks all rows.
	 */
	public void selectAll() {
		for (ModuleRow row : rows) {
			row.setEditable(true);
		}
		fireTableDataChanged();
	}

	/**
	 * Unlocks all rows whose modules are not in the selected modules list.
	 */
	public void deselectUnlisted() {
		// Membership is tested with equals on the module object, unlike the id matching used
		// elsewhere; rows of listed modules keep their lock.
		for (ModuleRow row : this.rows) {
			if (!this.selectedModules.contains(row.getModule())) {
				row.setEditable(false);
			}
		}
		fireTableDataChanged();
	}

	public boolean isReadOnlyCell(int rowIndex, int columnIndex) {
		return false;
	}

	public boolean isEnabledCell(int rowIndex, int columnIndex) {
		return true;
	}

	public Class getCellClass(int rowIndex, int columnIndex) {
		return null;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case COL_SELECT:
			return Boolean.class;
		case COL_NAME:
			return String.class;
		case COL_VALUE:
			return Integer.class;
		default:
			return Object.class;
		}
	}

	public String getCellTooltip(int rowIndex, int columnIndex) {
		return null;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}



	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == COL_SELECT) {
			return Boolean.valueOf(rows[rowIndex].isSelected());
		}
		if (columnIndex == COL_NAME) {
			return rows[rowIndex].getName();
		}
		if (columnIndex == COL_VALUE) {
			return rows[rowIndex].getValue();
		}
		return "";//$NON-NLS-1$
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Ticking or unticking the checkbox immediately calls back into the owner so it can react
		// to the new selection.
		if (columnIndex == COL_SELECT) {
			rows[rowIndex].setSelected(((Boolean) aValue).booleanValue());
			owner.moduleSelectionChanged();
		}
		if (columnIndex == COL_NAME) {
			rows[rowIndex].setId((Integer) aValue);
		}
		if (columnIndex == COL_VALUE) {
			rows[rowIndex].setValue(aValue.toString());
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == COL_SELECT) {
			// Only the checkbox column can be edited, and only while isLockedCell reports the row
			// as unlocked.
			return isLockedCell(rowIndex, columnIndex) ? false : true;
		}
		return false;
	}

	public boolean isLockedCell(int rowIndex, int columnIndex) {
		if (columnIndex == COL_SELECT && rows[rowIndex].isEditable()) {
			return true;
		}
		// A listed module locks every column of its row, whereas the editable flag locks only the
		// checkbox column.
		if ((!this.selectedModules.isEmpty())
				&& (this.selectedModules.contains(rows[rowIndex].getModule()))) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isInvalid(Object aValue, int row, int col) {
		return false;
	}

	@Override
	public boolean isModified(Object aValue, int row, int col) {
		return false;
	}

	@Override
	public void refresh(boolean aFromUser) {
		// do nothing
	}
}
