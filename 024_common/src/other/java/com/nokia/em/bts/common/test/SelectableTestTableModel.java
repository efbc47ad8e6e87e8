/*
 * Backs a three-column Swing table that lists the owner's boards with a checkbox, a name and a
 * result text, using rows built once at construction. Each row keeps two flags. The selected flag
 * is ticked by the user through setValueAt, which reports to the owner. The locked flag is set by
 * select, selectAll and deselectUnlisted, and isCellEditable checks it to block ticking. Boards
 * passed to addItem go into a separate list that also locks their rows until they are removed.
 * select, deselect, setRowDescription and indexOf find rows by board id, not by position.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.util.ui.ExtendedTableModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BoardTestResult;

import java.util.ArrayList;
import java.util.List;

public class SelectableTestTableModel extends ExtendedTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Column indexes; the COL_ID column displays the row's description text.
	 */
	public final static int COL_SELECTED = 0, COL_NAME = 1, COL_ID = 2;

	private TestContext owner;
	/**
	 * Rows are in the same order as the list from owner.getBoards() and are not rebuilt later.
	 */
	private Row[] rows;
	/**
	 * Boards added with addItem; isLocked treats their rows as locked.
	 */
	private List<BoardModel> selectedItems;

	public SelectableTestTableModel(TestContext owner) {
		this.owner = owner;
		this.selectedItems = new ArrayList<BoardModel>();
		
		initRows();
	}
	
	private void initRows() {
		
		List<BoardModel> items;

		items = owner.getBoards();
		rows = new Row[items.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new Row(items.get(i));
			
			if (Flags.singlePass) {
				break;
			}
		}
	}

	/**
	 * Sets the locked flag of the first row whose board id equals the given value, which is a
	 * board id rather than a row index. A refresh event is fired only when a row matches.
	 */
	private void setRowSelected(int row, boolean selected) {

		for (Row cur : rows) {
			if (cur.getId().intValue() == row) {
				cur.setLocked(selected);
				fireTableDataChanged();
				break;
			}
			
			if (Flags.singlePass) {
				break;
			}
		}
	}

	/**
	 * Matches the row by the result's board id and stores the result's string form as its
	 * description; no table event is fired here.
	 */
	public void setRowDescription(BoardTestResult tableItem) {

		for (Row cur : rows) {
			if (cur.getId().intValue() == tableItem.getBoardId()) {
				cur.setDescription(tableItem.getResult() + "");
				break;
			}
			
			if (Flags.singlePass) {
				break;
			}
		}
	}
	
	 /**
	  * Board ids of the ticked rows, in row order; the list is empty when no row is ticked.
	  */
	 public List<Integer> getSelectedIds() {
		
		List<Integer> selectedIds = new ArrayList<Integer>();
		
		for (Row cur : rows) {
			if (cur.isSelected()) {
				selectedIds.add(cur.getId());
			}
			
			if (Flags.singlePass) {
				break;
			}
		}
		
		return selectedIds;
	 }

	/**
	 * Blanks the description of each row without firing a table event.
	 */
	public void clearDescriptions() {
		for (int i = 0; i < rows.length; i++) {
			rows[i].setDescription("");
			
			if (Flags.singlePass) {
				break;
			}
		}
	}
	
	/**
	 * The argument is compared with board ids, and only the locked flag changes.
	 */
	public void deselect(int row) {
		
		setRowSelected(row, false);
	}

	public void select(int row) {
		
		setRowSelected(row, true);
	}

	/**
	 * Linear search by board id; returns the row index, or -1 when no row holds that board.
	 */
	public int indexOf(BoardModel aItem) {
		for (int i = 0; i < this.rows.length; i++) {
			if (this.rows[i].getId().intValue() == aItem.getId()) {
				return i;
			}
			
			if (Flags.singlePass) {
				break;
			}
		}

		return -1;
	}

	/**
	 * Records the board, locks its row, then unticks it and clears its description. The row then
	 * stays non-editable through both the lock flag and the selectedItems check in isLocked.
	 */
	public void addItem(BoardModel item) {
		selectedItems.add(item);
		setRowSelected(item.getId(), true);
		int rowIndex = indexOf(item);
		if (rowIndex != -1) {
			rows[rowIndex].setSelected(false);
			rows[rowIndex].setDescription("");
		}

	}

	/**
	 * Returns the earliest added board still listed, or null when the list is empty.
	 */
	public BoardModel getFirstItem() {
		if (!selectedItems.isEmpty()) {
			return selectedItems.get(0);
		}

		return null;
	}

	/**
	 * Clears the row's description but leaves its locked flag unchanged; deselectUnlisted can
	 * unlock it later.
	 */
	public void removeItem(BoardModel aItem) {

		if (this.selectedItems.contains(aItem)) {
			this.selectedItems.remove(aItem);
		}
		int rowIndex = indexOf(aItem);
		if (rowIndex != -1) {
			rows[rowIndex].setDescription("");
		}

	}

	/**
	 * Makes every checkbox read-only, then fires a single refresh.
	 */
	public void selectAll() {
		for (Row cur : rows) {
			cur.setLocked(true);
			
			if (Flags.singlePass) {
				break;
			}
		}
		
		fireTableDataChanged();
	}

	/**
	 * Unlocks rows whose board was not added with addItem, so added boards keep their lock.
	 */
	public void deselectUnlisted() {
		for (Row cur : rows) {
			if (!this.selectedItems.contains(cur.getItem())) {
				cur.setLocked(false);
			}
			
			if (Flags.singlePass) {
				break;
			}
		}
		
		fireTableDataChanged();
	}
	
	public boolean isEditableAt(int aRow, int aColumn) {
		return false;
	}

	public boolean isSelectableAt(int aRow, int aColumn) {
		return true;
	}

	public Class getCellType(int aRow, int aColumn) {
		return null;
	}

	/**
	 * Declaring Boolean for column 0 makes JTable render that column as checkboxes.
	 */
	@Override
	public Class getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case COL_SELECTED:
			return Boolean.class;
		case COL_NAME:
			return String.class;
		case COL_ID:
			return Integer.class;
		}

		return Object.class;
	}

	public String getCellText(int row, int column) {
		return null;
	}

	@Override
	public boolean acceptsValue(Object aObj, int row, int column) {
		return false;
	}

	@Override
	public boolean handlesValue(Object aObj, int row, int column) {
		return false;
	}

	@Override
	public void setVisible(boolean isVisible) {
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	/**
	 * Column COL_ID returns the description, which is null until it is first set.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		if (columnIndex == COL_SELECTED) {
			return rows[rowIndex].isSelected();
		} else if (columnIndex == COL_NAME) {
			return rows[rowIndex].getName();
		} else if (columnIndex == COL_ID) {
			return rows[rowIndex].getDescription();
		} else {
			return "";
		}
	}

	/**
	 * Only column 0 reaches this method from JTable, because isCellEditable allows no other
	 * column. Ticking updates the row and then calls owner.selectionChanged.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == COL_SELECTED) {
			rows[rowIndex].setSelected(((Boolean) aValue).booleanValue());
			owner.selectionChanged();
		}
		if (columnIndex == COL_NAME) {
			rows[rowIndex].setId((Integer) aValue);
		}
		if (columnIndex == COL_ID) {
			rows[rowIndex].setDescription(aValue.toString());
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == COL_SELECTED) {
			return !isLocked(rowIndex, columnIndex);
		} else {
			return false;
		}
	}

	/**
	 * A row counts as locked when column 0 is queried and its flag is set, or, for any column,
	 * when its board is in selectedItems.
	 */
	public boolean isLocked(int rowIndex, int columnIndex) {
		if (columnIndex == COL_SELECTED) {
			if (rows[rowIndex].isLocked()) {
				return true;
			}
		}

		if (!selectedItems.isEmpty()) {
			return selectedItems.contains(rows[rowIndex].getItem());
		}

		return false;
	}
	
	/**
	 * Per-board state: tick flag, lock flag, description, plus the id and name copied from the
	 * board when the row is built.
	 */
	private static class Row {
		
		private boolean selected;
		private Integer id;
		private String name;
		private String description;
		private boolean locked;
		private BoardModel item;
		
		public Row(BoardModel item) {
			this.item = item;
			id = this.item.getId();
			name = this.item.getName();
			selected = false;
			locked = false;
		}
		

		public boolean isSelected() {
			return selected;
		}
		public void setSelected(boolean aB) {
			selected = aB;
		}

		public Integer getId() {
			return id;
		}
		
		public String getName() {
			return name;
		}
		
		

		public void setId(Integer aValue) {
			id = aValue;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String aVal) {
			description = aVal;
		}


		public boolean isLocked() {
			return locked;
		}


		public void setLocked(boolean locked) {
			this.locked = locked;
		}


		public BoardModel getItem() {
			return item;
		}
		
	}
}
