package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditUtils;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for list node.
 * 
 */
public class RNWEditListTableModel extends AbstractTableModel implements
		PValidatableTableModel {

	/**
	 * Node which is displayed in a table.
	 */
	private final RAMLNode myNode;

	/**
	 * Flag which tells if all the entries should be disabled because list is
	 * unchangeable.
	 */
	private boolean myIsPerpetuallyDisabledFlag = false;

	/**
	 * Callback to manipulation panel.
	 */
	private RNWEditListTableModelListener myListTableModelListener;

	/**
	 * List table entries.
	 */
	private List<RNWEditListTableEntry[]> myEntries;

	/**
	 * List table new node maximum occurrences
	 */
	private int myMaxOccurs;

	/**
	 * List table new node class name.
	 */
	private String myClassName;

	/**
	 * Flag which indicates whether vendor specific parameters should be shown,
	 * or not.
	 */
	private final boolean myShowVendorParams;

	/**
	 * Constructor.
	 * 
	 * @param node
	 *            Table model node.
	 * @param showVendorParams
	 *            whether vendor specific parameters are shown.
	 */
	public RNWEditListTableModel(final RAMLNode node,
			final boolean showVendorParams) {
		this.myNode = node;
		this.myShowVendorParams = showVendorParams;
		// Entries must be built first, because the max occurs and class name are read from the
		// first entry of the first row.
		initMyEntries();
		// Must run before getRowCount is used, since myMaxOccurs stays 0 until set and no extra
		// empty row would be offered.
		setMaxOccursAndClassName();
		disableIfUnmodifiable();
	}

	/**
	 * Marks list fully uneditable if it is unchangeable.
	 */
	private void disableIfUnmodifiable() {
		if (myNode instanceof ListBean) {
			final ListBean itemList = (ListBean) this.myNode;
			if (itemList.getMetaData().isUnChangeable()) {
				myIsPerpetuallyDisabledFlag = true;
			}
		}
	}

	/**
	 * Checks is all the entries in the list disabled.
	 * 
	 * @return Whether list is disabled.
	 */
	public boolean isPerpetuallyDisabled() {
		return myIsPerpetuallyDisabledFlag;
	}

	/**
	 * Initializes list entries.
	 */
	private void initMyEntries() {
		myEntries = new ArrayList<RNWEditListTableEntry[]>();
		for (final RAMLNode listItem : myNode.getChilds()) {
			final List<RAMLMetaParameter> metaParameters = listItem
					.getMetaParameters();
			// Sorting fixes the column order so that every row lays its parameters out in the same
			// columns as row 0, which supplies the headers.
			Collections.sort(metaParameters);
			final RNWEditListTableEntry[] rowEntry = parseListItem(listItem,
					metaParameters);
			myEntries.add(rowEntry);
		}
	}

	@Override
	public int getRowCount() {
		// add 1 to the end to the row count if we are not at the max occurs of
		// the list and list is editable
		// if max occurs is met, we cannot have another empty row at the end.
		if (myNode.isList() && myEntries.size() < myMaxOccurs
				&& isListEditable((ListBean) myNode)) {
			return myEntries.size() + 1;
		}
		return myEntries.size();
	}

	@Override
	public int getColumnCount() {
		// add two cause we have row number column and deletion column
		return myEntries.get(0).length + 2;
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		// 0th column contains the row number unless the row is empty
		if (columnIndex == 0) {
			// The trailing new-item row has no number; a real row at index 2 shows "3".
			if (!isEmptyRow(rowIndex)) {
				return rowIndex + 1;
			} else {
				return "";
			}
		}
		// for the empty row (at the end of our list, if list is editable) we
		// return "" for all columns, except checkbox column
		if (isEmptyRow(rowIndex) && !isDeleteCheckbox(columnIndex)) {
			return "";
		}

		// the last column is the delete check box, so we return false by
		// default
		if (isDeleteCheckbox(columnIndex)) {
			return Boolean.FALSE;
		}

		// Column 1 is entry 0, because column 0 holds the row number.
		return myEntries.get(rowIndex)[columnIndex - 1].getValue();
	}

	@Override
	public void setValueAt(final Object value, final int row, final int col) {

		// case when checkbox is checked to delete (remove) row
		if (isDeleteCheckbox(col) && Boolean.TRUE.equals(value)) {
			handleRowDeletion(row);
			return;
		}

		// case when new row entry is added (since we add the row count also to
		// number of rows)
		if (isEmptyRow(row)) {
			handleNewRowEntry(value.toString(), row, col);
			return;
		}

		// case when we edit a row
		// we do not allow editing in the first column and in the last column
		// (delete checkbox)
		if (col <= myEntries.get(row).length && !isRowCountColumn(col)) {
			handleEntryEdited(value, row, col);
			return;
		}
	}

	@Override
	public String getColumnName(final int column) {
		// return empty string for 1st column and column outside of the list
		if (column == 0 || column > myEntries.get(0).length) {
			return "";
		}
		return myEntries.get(0)[column - 1].getColumnHeader();
	}

	@Override
	public Class getColumnClass(final int c) {

		if (c == getDeleteColumnIndex()) {
			return Boolean.class;
		}

		/**
		 * first row might be empty, for that not so usual case we fail safe
		 * with returning object for class instead of null
		 */
		final Object value = getValueAt(0, c);
		return value == null ? Object.class : value.getClass();

	}

	@Override
	public boolean isCellEditable(final int row, final int col) {
		if (isDeleteCheckbox(col)) {
			// last column is checkbox
			return isCheckboxAllowedToDelete(row);
		} else if (row >= 0) {
			if (col == 0) {
				// first column always non editable (row count)
				return false;
			}
			if (isEmptyRow(row)) {
				// each but first cell of the last row are editable (for the
				// addition of the new item list)
				return true;
			}
			// rest of the entries are editable if they are not locked, not a
			// bit list and do not have a value that is "Set by the system"
			return isEntryEditable(row, col);
		}
		return false;
	}

	/**
	 * Returns index of a column where delete checkboxes are.
	 * 
	 * @return column index.
	 */
	public int getDeleteColumnIndex() {
		// With 3 entries per row, the delete column is 4, one past the last entry column 3.
		return myEntries.get(0).length + 1;
	}

	/**
	 * Returns a List Table Entry at a particular row and column.
	 * 
	 * @param row
	 *            row
	 * @param col
	 *            column
	 * @return List Table Entry at the specified row and column.
	 */
	public RNWEditListTableEntry getEntryAt(final int row, final int col) {
		if (isEmptyRow(row)) {
			return null;
		}
		// Unlike the table columns, col here is a direct index into the entry array, with no
		// row-number offset.
		return myEntries.get(row)[col];
	}

	/**
	 * Returns list of entries.
	 * 
	 * @return list of entries.
	 */
	public List<RNWEditListTableEntry[]> getEntries() {
		return myEntries;
	}

	/**
	 * Returns whether the row is an empty row following the last row of a list
	 * 
	 * @param row
	 *            the row to be checked
	 * @return true if row is empty(i.e new item entry)
	 */
	public boolean isEmptyRow(final int row) {
		// Any index at or beyond the entry count counts as the new-item row, not just size().
		return myEntries.size() <= row;
	}

	@Override
	public boolean isMandatory(final int row, final int column) {
		if (isNotWithinInnerTable(row, column)) {
			return false;
		}
		// Mandatory is read from row 0, so a column counts as mandatory for every row.
		return myEntries.get(0)[column - 1].isMandatory();
	}

	@Override
	public boolean isValid(final int row, final int column) {
		if (isNotWithinInnerTable(row, column)) {
			return true;
		}
		return myEntries.get(row)[column - 1].isValid();
	}

	@Override
	public boolean isMissing(final int row, final int column) {
		if (isNotWithinInnerTable(row, column)) {
			return false;
		}
		if (myEntries.get(row)[column - 1].getValue() == null
				|| myEntries.get(row)[column - 1].getValue().isEmpty()) {
			return true;
		}
		return false;
	}

	/**
	 * Determines whether the cell lies outside the parameter entries (row
	 * count column, empty new row or delete checkbox column).
	 * 
	 * @param row
	 *            row to be checked
	 * @param column
	 *            column to be checked
	 * @return true if the cell holds no parameter entry.
	 */
	private boolean isNotWithinInnerTable(final int row, final int column) {
		return isRowCountColumn(column) || isEmptyRow(row)
				|| isDeleteCheckbox(column);
	}

	/**
	 * Callback which notifies the main panel about the changes which needs to
	 * be done in the tree.
	 * 
	 * @param listener
	 *            callback to manipulation panel
	 */
	public void setListTableModelListener(
			final RNWEditListTableModelListener listener) {
		this.myListTableModelListener = listener;
	}

	/**
	 * Creates the table entries for the showable parameters of a list item.
	 * 
	 * @param listItem
	 *            to be parsed
	 * @param metaParameters
	 *            meta parameters
	 * @return List table entry array
	 */
	private RNWEditListTableEntry[] parseListItem(final RAMLNode listItem,
			final List<RAMLMetaParameter> metaParameters) {
		final List<RNWEditListTableEntry> rowEntry = new ArrayList<RNWEditListTableEntry>();
		for (final RAMLMetaParameter ramlMP : metaParameters) {
			if (!(RAMLEditUtils.isParameterShowable(listItem, myNode, ramlMP,
					myShowVendorParams))) {
				continue;
			}
			RNWEditListTableEntry entry = new RNWEditListTableEntry();

			// if parameter is a bit list, we create column for each bit, for
			// bit list itself we just create an
			// empty column, since beginning of the bit list is filled with
			// entries taken from META parameters
			final RAMLSimpleType type = ((RAMLSimpleType) ramlMP.getValueType());
			if (type instanceof RAMLBitList) {
				// The point records the row index, which is the current count before this row is
				// added, and the table column of the bit list, +1 for the row-number column. Each
				// bit entry shares it so that its sibling bit columns can be found again.
				final Point locInTable = new Point(myEntries.size(),
						rowEntry.size() + 1);
				entry = new RNWEditListTableEntry(ramlMP, listItem, locInTable,
						true);
				rowEntry.add(entry);
				final RAMLBitList bitList = (RAMLBitList) type;
				for (final RAMLBit bit : bitList.getBits()) {
					entry = new RNWEditListTableEntry(bit, ramlMP, listItem,
							locInTable);
					rowEntry.add(entry);
				}
			} else {
				entry = new RNWEditListTableEntry(ramlMP, listItem);
				rowEntry.add(entry);
			}
		}

		return rowEntry.toArray(new RNWEditListTableEntry[rowEntry.size()]);
	}

	/**
	 * Determines whether the delete checkbox should be enabled.
	 * 
	 * @param row
	 *            to be checked if allowed tot delete.
	 * @return true if allowed to delete, otherwise false
	 */
	private boolean isCheckboxAllowedToDelete(final int row) {
		if (!isEmptyRow(row)) {
			// there needs to be other list items besides to allow deletion of
			// list item (all the rest at the end should be deletable)
			final List<RAMLNode> childNodes = myNode.getChilds();
			// The last remaining item can never be deleted; the bounds check guards against
			// entries and children being out of step.
			return childNodes != null && childNodes.size() > 1
					&& row < childNodes.size()
					&& childNodes.get(row).isDeletable();
		} else {
			// if it is empty row, then it is not allowed to delete
			return false;
		}
	}

	/**
	 * Determines whether the entry at the position is editable.
	 * 
	 * @param row
	 *            row of the entry
	 * @param col
	 *            column of the entry
	 * @return true if the entry is not locked, not a bit list and not set by
	 *         the system.
	 */
	private boolean isEntryEditable(final int row, final int col) {
		final RAMLMetaParameter metaP = myEntries.get(row)[col - 1]
				.getMetaParameter();
		if (metaP.isLocked() || myEntries.get(row)[col - 1].isBitList()
				|| metaP.isSetByTheSystem()) {
			return false;
		}
		return true;
	}

	/**
	 * Sets maximum occurrences and class name of the node which is new entry
	 * in the list.
	 */
	private void setMaxOccursAndClassName() {
		try {
			// The first entry's node is either a ListItemBean or a ListParamBean; a failed cast
			// falls through to the other type. This needs at least one row with one entry.
			final ListItemBean node = (ListItemBean) getEntries().get(0)[0]
					.getListItemNode();
			myMaxOccurs = node.getMetaData().getMaxOccurs();
			myClassName = node.getName();
		} catch (final Exception e) {
			final ListParamBean node = (ListParamBean) getEntries().get(0)[0]
					.getListItemNode();
			myMaxOccurs = node.getMetaData().getMaxOccurs();
			myClassName = node.getName();
		}
	}

	/**
	 * Entry at desired row/column is edited.
	 * 
	 * @param value
	 *            new value for table.
	 * @param row
	 *            row which is edited.
	 * @param col
	 *            column which is edited.
	 */
	private void handleEntryEdited(final Object value, final int row,
			final int col) {

		final RNWEditListTableEntry entryToBeEdited = myEntries.get(row)[col - 1];
		if (entryToBeEdited.isBit()) {
			// A bit edit rewrites the whole parent bit list, taking the other bits from their
			// current cells.
			entryToBeEdited.setBitValueOfParent(getBitValuesOnUi(
					Boolean.valueOf(value.toString()), row, col, entryToBeEdited));
		} else if (value instanceof Boolean) {
			entryToBeEdited.setStringValue(value.toString());
		} else {
			entryToBeEdited.setStringValue(value.toString());
		}
		// The listener must be set before any edit, otherwise this throws.
		myListTableModelListener.tableModelUpdated();
		fireTableDataChanged();
	}

	/**
	 * Row at desired location is deleted.
	 * 
	 * @param row
	 *            row for deletion.
	 */
	private void handleRowDeletion(final int row) {
		// 1. update tree
		myListTableModelListener
				.nodeDeleted(deleteNodeFromParent(getToBeDeletedNode(row)));
		// 2. mark dirty
		myListTableModelListener.tableModelUpdated();
		// 3. Remove the row entry
		deleteEntriesAt(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * New item is added to the list.
	 * 
	 * @param value
	 *            string value.
	 * @param row
	 *            row which is edited.
	 * @param col
	 *            column which is edited.
	 */
	private void handleNewRowEntry(final String value, final int row,
			final int col) {
		// if we have a value for the new row, then we add the new list item
		if (value.length() == 0) {
			// An empty value entered in the new row adds nothing.
			return;
		}
		// update tree
		myListTableModelListener.nodeAdded(myClassName);
		// re-initialize entire table to include the new added element
		initMyEntries();
		// col - 1 turns the table column into an entry index.
		final RNWEditListTableEntry entryToBeEdited = getEntryAt(row, col - 1);
		entryToBeEdited.setStringValue(value);
		fireTableDataChanged();
		myListTableModelListener.tableModelUpdated();
	}

	/**
	 * Returns current bit values of a bit field.
	 * 
	 * @param value
	 *            New value which is being set in table.
	 * @param editingRow
	 *            Row that is being edited.
	 * @param editingCol
	 *            Column that is being edited.
	 * @param entry
	 *            Entry of bit field being edited.
	 * @return bit values as shown in the table, with the edited bit replaced
	 *         by the new value.
	 */
	private boolean[] getBitValuesOnUi(final Boolean value,
			final int editingRow, final int editingCol,
			final RNWEditListTableEntry entry) {
		final RAMLBitList bitList = (RAMLBitList) entry.getMetaParameter()
				.getValueType();
		final boolean[] currentUiValues = new boolean[bitList.getBits().size()];
		for (int arrayIterator = 0, columnIterator = entry
				.getBitListLocationInUi().y + 1; arrayIterator < currentUiValues.length; arrayIterator++, columnIterator++) {
			if (columnIterator == editingCol) {
				currentUiValues[arrayIterator] = value;
			} else {
				currentUiValues[arrayIterator] = Boolean
						.parseBoolean(getValueAt(editingRow, columnIterator)
								.toString());
			}

		}
		return currentUiValues;
	}

	/**
	 * Determines whether column contains delete checkboxes.
	 * 
	 * @param column
	 *            column to be checked
	 * @return true if checkboxes are in desired column, otherwise false.
	 */
	private boolean isDeleteCheckbox(final int column) {
		return column == getDeleteColumnIndex();
	}

	/**
	 * Determines whether the column is the column that contains ordinal
	 * number of the row in it.
	 * 
	 * @param column
	 *            column to be checked.
	 * @return true if column is the row number column, otherwise false.
	 */
	private boolean isRowCountColumn(final int column) {
		return column == 0;
	}

	/**
	 * Determines which node is about to be deleted.
	 * 
	 * @param row
	 *            from which the node is to be deleted.
	 * @return node to be deleted.
	 */
	private RAMLNode getToBeDeletedNode(final int row) {
		return getEntries().get(row)[0].getListItemNode();
	}

	/**
	 * Delete entries at the row.
	 * 
	 * @param row
	 *            row from which the entries need to be removed.
	 */
	private void deleteEntriesAt(final int row) {
		getEntries().remove(row);
	}

	/**
	 * Removes node from its parent in the tree.
	 * 
	 * @param deletedNode
	 *            the node which is to be deleted.
	 * @return the deleted node.
	 */
	private RAMLNode deleteNodeFromParent(final RAMLNode deletedNode) {
		final RAMLNode parent = (RAMLNode) deletedNode.getParent();
		parent.removeChild(deletedNode);
		return deletedNode;
	}

	/**
	 * Determines whether the list is editable, i.e. neither set by system nor
	 * locked.
	 * 
	 * @param list
	 *            list which is to be checked.
	 * @return true if list is neither set by system nor locked.
	 */
	private boolean isListEditable(final ListBean list) {
		return !list.getMetaData().isSetByTheSystem()
				&& !list.getMetaData().isLocked();
	}
}
