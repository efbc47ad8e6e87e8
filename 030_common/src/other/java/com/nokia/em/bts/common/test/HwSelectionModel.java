/*
 * Backs a three-column selection table over the hardware cells supplied by the owning
 * PropertyPanel, with one RowEntry per cell built once in the constructor. Column 0 shows and
 * edits a checkbox, column 1 the cell name and column 2 a per-row text. A separate
 * selectedElements list, together with each row's lock flag, decides which checkboxes may be
 * edited. The row count is fixed at construction, since rows is assigned only in loadRows.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class HwSelectionModel extends EditableTableModel {

	private static final long serialVersionUID = 1L;

	public static final int COLUMN_SELECTED = 0;
	public static final int COLUMN_NAME = 1;
	public static final int COLUMN_ID = 2;

	private static final int COLUMN_COUNT = 3;

	/**
	 * Source of the element list, and receiver of notifyChanged whenever a checkbox value is
	 * written.
	 */
	private PropertyPanel owner;
	private RowEntry[] rows;

	/**
	 * Filled by addSelectedElement; membership makes a row non-editable and exempts it from
	 * uncheckUnselectedRows. Duplicates are not prevented, and removeSelectedElement removes one
	 * occurrence at a time.
	 */
	private List<HwCell> selectedElements;

	public HwSelectionModel(PropertyPanel owner) {
		this.owner = owner;
		this.selectedElements = new ArrayList<HwCell>();
		loadRows();
	}

	private void loadRows() {
		List<HwCell> elements = owner.getElements();

		// Sized to the owner's list as it is at construction; later changes to that list do not
		// add or remove rows.
		rows = new RowEntry[elements.size()];
		for (int i = 0; i < rows.length; i++) {
			HwCell e = elements.get(i);
			rows[i] = new RowEntry(e);
		}
	}

	/**
	 * Despite its name, this sets the lock flag, not the checkbox, of the first row with the id
	 * and fires a full data change; an unknown id changes and fires nothing.
	 */
	private void setRowChecked(int id, boolean checked) {
		for (RowEntry row : rows) {
			if (row.getId() == id) {
				row.setLocked(checked);
				fireTableDataChanged();
				break;
			}
		}
	}

	public void markSelected(HwManagementEvent e) {
		// Renames a row only if it matches the event id and its checkbox is currently ticked;
		// markUnselected drops the checkbox condition.
		updateRowName(e, row->row.getId()==e.getId() && row.isSelected());
	}

	public void markUnselected(HwManagementEvent e) {
		updateRowName(e, row->row.getId()==e.getId());
	}

	private void updateRowName(HwManagementEvent e, Predicate<? super RowEntry> predicate) {
		// Only the first matching row gets the text.
		Arrays.asList(rows).stream().filter(predicate).findFirst().ifPresent(row->row.setRowName(String.valueOf(e.getName())));
	}

	/**
	 * Collects ids of rows whose checkbox is ticked, in row order; a locked row counts only if it
	 * is also ticked.
	 */
	public List<Integer> getCheckedIds() {
		List<Integer> checkedIds = new ArrayList<Integer>();

		for (RowEntry row : rows) {
			if (row.isSelected()) {
				checkedIds.add(row.getId());
			}
		}

		return checkedIds;
	}

	public void clearRowNames() {
		for (RowEntry row : rows) {
			row.setRowName("");
		}
	}

	public void uncheckRow(int id) {
		setRowChecked(id, false);
	}

	public void checkRow(int id) {
		setRowChecked(id, true);
	}

	/**
	 * Linear search by id; the -1 result is checked by callers before they index rows.
	 */
	public int indexOfElement(HwCell e) {
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].getId() == e.getId()) {
				return i;
			}
		}

		return -1;
	}

	public HwCell findElementById(int id) {
		Optional<RowEntry> rowEntry = Arrays.asList(rows).stream().filter(row->row.getId()==id).findFirst();
		// Returns null rather than an empty Optional when no row has the id.
		return rowEntry.isPresent() ? rowEntry.get().getElement() : null;
	}

	/**
	 * Records the element, locks its row, then clears that row's checkbox and text, so the row
	 * shows unticked but cannot be edited. An element with no row is still added to the list.
	 */
	public void addSelectedElement(HwCell e) {
		selectedElements.add(e);
		setRowChecked(e.getId(), true);

		int index =indexOfElement(e);
		if (index != -1) {
			rows[index].setSelected(false);
			rows[index].setRowName("");
		}
	}

	public HwCell getFirstSelectedElement() {
		if (!selectedElements.isEmpty()) {
			return selectedElements.get(0);
		}
		return null;
	}

	/**
	 * Leaves the row's lock flag set, so the row stays non-editable until uncheckRow or
	 * uncheckUnselectedRows clears it.
	 */
	public void removeSelectedElement(HwCell e) {
		if (selectedElements.contains(e)) {
			selectedElements.remove(e);
		}
		int index = indexOfElement(e);
		if (index != -1) {
			rows[index].setRowName("");
		}
	}

	/**
	 * Locks every row; uncheckUnselectedRows reverses this except for rows whose element is in
	 * selectedElements.
	 */
	public void checkAllRows() {
		for (RowEntry row : rows) {
			row.setLocked(true);
		}
		fireTableDataChanged();
	}

	public void uncheckUnselectedRows() {
		for (RowEntry row : rows) {
			if (!selectedElements.contains(row.getElement())) {
				row.setLocked(false);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Per-row state: selected is the checkbox value, locked blocks editing, and rowName is the
	 * column 2 text (null until set). id and name are copied from the element at construction.
	 */
	private static class RowEntry {

		private boolean selected;
		private Integer id;
		private String name;
		private String rowName;
		private boolean locked;
		private HwCell element;

		public RowEntry(HwCell element) {
			this.element = element;
			this.id = this.element.getId();
			this.name = this.element.getName();
			this.selected = false;
			this.locked = false;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public Integer getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getRowName() {
			return rowName;
		}

		public void setRowName(String rowName) {
			this.rowName = rowName;
		}

		public boolean isLocked() {
			return locked;
		}

		public void setLocked(boolean locked) {
			this.locked = locked;
		}

		public HwCell getElement() {
			return element;
		}
	}

	public boolean isCellSelectable(int row, int column) {
		return false;
	}

	public boolean isCellVisible(int row, int column) {
		return true;
	}

	@SuppressWarnings("rawtypes")
	public Class getCellClass(int row, int column) {
		return null;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Class getColumnClass(int columnIndex) {
		switch(columnIndex) {
		case 0:
			// Reporting Boolean for column 0 makes a standard JTable render and edit that column
			// as a checkbox.
			return Boolean.class;
		case 1:
			return String.class;
		case 2:
			return Integer.class;
		default:
			return Object.class;
		}
	}

	public String getCellText(int row, int column) {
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
	public Object getValueAt(int row, int column) {
		if (column == COLUMN_SELECTED) {
			return rows[row].isSelected();
		} else if (column == COLUMN_NAME) {
			// Shows the name captured at construction, not a live value from the element; unknown
			// columns yield an empty string.
			return rows[row].getName();
		} else if (column == COLUMN_ID) {
			return rows[row].getRowName();
		}

		return "";
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Only a checkbox change notifies the owner; the three checks are independent, and each
		// column index matches at most one.
		if (column == COLUMN_SELECTED) {
			rows[row].setSelected((Boolean) value);
			owner.notifyChanged();
		}

		if (column == COLUMN_NAME) {
			rows[row].setId((Integer) value);
		}
		if (column == COLUMN_ID) {
			rows[row].setRowName(value.toString());
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == COLUMN_SELECTED) {
			return !isRowLocked(row, column);
		}
		return false;
	}

	public boolean isRowLocked(int row, int column) {
		// The lock flag counts only for column 0, but membership in selectedElements locks any
		// column; isCellEditable asks only about column 0, where both rules apply.
		if (column == COLUMN_SELECTED && rows[row].isLocked()) { //if locked
			return true;
		} else if (!selectedElements.isEmpty() && selectedElements.contains(rows[row].getElement())) { //if already selected
			return true;
		}
		return false;
	}

	@Override
	public boolean isValidValue(Object object, int row, int column) {
		return false;
	}

	@Override
	public boolean isChangedValue(Object object, int row, int column) {
		return false;
	}

	@Override
	public void setEditable(boolean editable) {

	}

}
