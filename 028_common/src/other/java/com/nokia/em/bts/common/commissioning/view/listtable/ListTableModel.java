/*
 * Adapts the children of one EditNode into a Swing table model: each child becomes a row of
 * ParameterCell objects built from its sorted parameters, and the table adds an id column at index
 * 0 and a delete check column after the last cell. The constructor loads rows first, then reads
 * the row limit and title from the first cell's editor, then sets the read-only flag, so the model
 * cannot be built with no rows or no cells. An extra blank row is appended when the node can grow.
 * Text typed there, checked deletions and cell edits all report back through the TableCallback,
 * which must be set before any edit.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainerNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlLeafNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfEditNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CompositeItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CompositeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.gui.raml.edit.EditHelper;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.table.CellStatusModel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Table model with one row per child edit node and one cell per parameter, plus an id column
 * and a check column for deleting rows.
 * 
 */
public class ListTableModel extends AbstractTableModel implements CellStatusModel {

    /**
     * One array per child edit node, in child order; array index i is shown in table column i + 1.
     */
    private List<ParameterCell[]> rows;
    private final EditNode editModel;
    /**
     * Set once from the edit node's metadata and never cleared afterwards.
     */
    private boolean readOnly = false;
    /**
     * Receives refresh, model and title notifications; every editing path calls it without a null
     * check, so it must be set first.
     */
    private TableCallback listener;

    /**
     * Maximum number of rows, read from the first cell editor's metadata; getRowCount offers a
     * blank new row only below it.
     */
    private int rowLimit;
    private String title;

    /**
     * Passed to EditHelper.isIncluded to decide which parameters get cells.
     */
    private final boolean includeAll;

    public ListTableModel(EditNode editModel, boolean includeAll) {
        this.editModel = editModel;
        this.includeAll = includeAll;

        loadRows();
        loadMetadata();
        updateReadOnly();
    }

    /**
     * Only ScfEditNode models are checked; other edit node types leave the model writable.
     */
    private void updateReadOnly() {
        if (editModel instanceof ScfEditNode) {
            ScfEditNode editNode = (ScfEditNode) editModel;

            if (editNode.getMetadataNode().isReadOnly()){
                readOnly = true;
            }
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    private void loadRows() {
        // When RamlValueUtil.changeCount is not zero the loop stops after the first child, giving
        // a single row.
        boolean changeCountFlag = RamlValueUtil.changeCount == 0;
        // A fresh list replaces the old one, so earlier ParameterCell objects and row indexes are
        // dropped on each reload.
        rows = new ArrayList<ParameterCell[]>();
        for (EditNode node : editModel.getChildren()) {
            List<MetadataNode> children = node.getParameters();
            // Sorting fixes the parameter order, and with it the column order, to the MetadataNode
            // natural ordering; the list returned by getParameters is sorted in place.
            Collections.sort(children);
            ParameterCell[] cells = buildCells(node, children);
            rows.add(cells);

            if (!changeCountFlag) {
                break;
            }
        }
    }

    public int getRowCount() {

        // One row beyond the data is offered for adding a child only when the node is extensible,
        // below rowLimit, and neither locked nor fixed; for example two rows with rowLimit 5
        // report 3. The cast requires an extensible model to be an ScfEditNode.
        if (editModel.isExtensible() && rows.size() < rowLimit && isEditable((ScfEditNode) editModel)) {
            return rows.size() + 1;
        }

        return rows.size();
    }

    /**
     * rows.get(0).length = number of columns without id and checkbox
     */
    public int getColumnCount() {
        // For example three cells per row give five columns: id at 0, cells at 1 to 3, check at 4.
        // At least one row must exist.
        return rows.get(0).length + 2; // 2 compensates for id and check columns
    }

    public Object getValueAt(int row, int column) {
        // Column 0 shows the 1-based row number, blank for the new row.
        if (column == 0) { // id column
            return isNewRow(row) ? "" : (row + 1);

        } else if (isNewRow(row) && !isCheckColumn(column)) {
            // The new row is blank in every value column; its check column falls through to FALSE
            // below.
            return "";
        }
        if (isCheckColumn(column)) {
            // Checkboxes always read unchecked; ticking one deletes the row at once in setValueAt
            // instead of storing state.
            return Boolean.FALSE;
        }
        // Table column c maps to cell c - 1 because column 0 is the id column.
        return rows.get(row)[column - 1].getDisplayText();
    }

    public void setValueAt(Object value, int row, int column) {
        // A true check value deletes the row; for an existing row, a false check value and any id
        // column value are ignored by the empty branches below.
        if (isCheckColumn(column) && Boolean.TRUE.equals(value)) {
            deleteRow(row);
        } else if (isNewRow(row)) {
            // Any non-check column of the new row goes to setTextValue, where an empty string is
            // ignored.
            setTextValue(value.toString(), row, column);

        } else if (column > rows.get(row).length) {

        } else if (isNameColumn(column)) {

        } else {
            setCellValue(value, row, column);
        }
    }

    public String getColumnName(int column) {
        // Headers come from row 0's cell labels; the id and check columns have empty names.
        if (column == 0 || column > rows.get(0).length) {
            return "";
        }
        return rows.get(0)[column - 1].getLabel();
    }

    public Class getColumnClass(int column) {
        if (column == getCheckColumn()) {
            return Boolean.class;
        }
        // The class is taken from row 0's value, so the id column reports Integer when a data row
        // exists and a value column reports the runtime class of the first row's display text,
        // with Object for null.
        Object value = getValueAt(0, column);
        return value == null ? Object.class : value.getClass();
    }

    /**
     * isCellEditable is responsible for checking if the dialog cells should be changed by editing, or in other words is editing allowed to value cells (not ID
     * column, not check column)
     */
    public boolean isCellEditable(int row, int column) {
        // The check column is editable only on deletable existing rows (see isEditableRow); the id
        // column never is, and every other column of the new row is.
        if (isCheckColumn(column)) {
            return isEditableRow(row);
        } else if (row < 0) {
            return false;
        } else if (column == 0) {
            return false;
        } else if (isNewRow(row)) {
            return true;
        } else {
            return isCellEditableValue(row, column);
        }
    }

    /**
     * Always the column right after the last cell, e.g. 4 when rows have three cells.
     */
    public int getCheckColumn() {
        return rows.get(0).length + 1;
    }

    /**
     * Takes a cell index, not a table column, so table callers pass column - 1; returns null for
     * the new row.
     */
    public ParameterCell getCell(int row, int column) {
        if (isNewRow(row)) {
            return null;
        }
        return rows.get(row)[column];
    }

    /**
     * Returns the live list, so changes made through it alter the model without firing table
     * events.
     */
    public List<ParameterCell[]> getRows() {
        return rows;
    }

    /**
     * Any index at or past the data rows counts as the new row.
     */
    public boolean isNewRow(int row) {
        return rows.size() <= row;
    }

    @Override
    public boolean isCellEnabled(int row, int column) {
        // Locked cells (id, check and new-row cells) are reported disabled.
        if (isLockedCell(row, column)) {
            return false;
        }

        // Enablement is read from row 0 for every row, so it is decided per column.
        return rows.get(0)[column - 1].isEnabled();
    }

    @Override
    public boolean canRemoveCell(int row, int column) {
        // Locked cells report as removable without consulting a cell.
        if (isLockedCell(row, column)) {
            return true;
        }
        return rows.get(row)[column - 1].canRemove();
    }

    @Override
    public boolean isCellEmpty(int row, int column) {
        // Locked cells are never reported empty; otherwise a null or zero-length display text
        // counts as empty.
        if (isLockedCell(row, column)) {
            return false;
        }
        if (rows.get(row)[column - 1].getDisplayText() != null && !rows.get(row)[column - 1].getDisplayText().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isLockedCell(int row, int column) {
        return isNameColumn(column) || isNewRow(row) || isCheckColumn(column);
    }

    public void setListener(TableCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds one row's cells in column order, keeping only the parameters that
     * EditHelper.isIncluded accepts.
     */
    private ParameterCell[] buildCells(EditNode editNode, List<MetadataNode> children) {
        boolean changeCountFlag = RamlValueUtil.changeCount == 0;
        List<ParameterCell> list = new ArrayList<ParameterCell>();

        for (MetadataNode node : children) {

            // A nonzero changeCount bypasses the inclusion check and, through the breaks below,
            // stops after the first parameter and the first composite item, appending a plain cell
            // for the composite node after that item.
            if (EditHelper.isIncluded(editNode, editModel, node, includeAll) || !changeCountFlag) {
                ParameterCell cell = new ParameterCell();
                MetadataValue value = (MetadataValue) node.getValue();

                if (value instanceof CompositeValue) {
                    // Location holds the row index (this row is appended after the call, so
                    // rows.size() is its index) and the table column of the composite header cell.
                    // For example, a composite as first parameter gets y = 1, and its three items
                    // land in columns 2 to 4, which is what buildSelection walks.
                    Point location = new Point(rows.size(), list.size() + 1);
                    cell = new ParameterCell(node, editNode, location, true);
                    list.add(cell);

                    CompositeValue composite = (CompositeValue) value;
                    for (CompositeItem item : composite.getItems()) {
                        // Item cells share the header's location so each can find its composite's
                        // first column.
                        cell = new ParameterCell(item, node, editNode, location);
                        list.add(cell);
                        if (!changeCountFlag) {
                            break;
                        }
                    }
                    if (!changeCountFlag) {
                        cell = new ParameterCell(node, editNode);
                        list.add(cell);
                    }

                } else {
                    cell = new ParameterCell(node, editNode);
                    list.add(cell);
                }
            }
            if (!changeCountFlag) {
                break;
            }
        }

        ParameterCell[] cells = list.toArray(new ParameterCell[list.size()]);

        return cells;
    }

    /**
     * A row can be deleted only while more than one child exists and its edit node is deletable,
     * so the last remaining row is never deletable.
     */
    private boolean isEditableRow(int row) {
        if (isNewRow(row)) {
            return false;
        }

        List<EditNode> editNodeList = editModel.getChildren();

        if (editNodeList != null && editNodeList.size() > 1 && row < editNodeList.size()) {
            return editNodeList.get(row).isDeletable();
        }

        return false;
    }

    private boolean isCellEditableValue(int row, int column) {
        MetadataNode node = rows.get(row)[column - 1].getNode();
        // Value cells are editable unless the metadata is fixed or locked or the cell is flagged.
        if (node.isFixed() == false && rows.get(row)[column - 1].isFlagged() == false && node.isLocked() == false) {
            return true;
        }
        return false;
    }

    /**
     * Treats the first cell's editor as a container node and, if anything in that attempt throws,
     * as a leaf node; a failure in the fallback propagates out of the constructor.
     */
    private void loadMetadata() {
        try {
            RamlContainerNode node = (RamlContainerNode) getRows().get(0)[0].getEditor();
            rowLimit = node.getMetadata().getMaxCount();
            title = node.getTitle();
        } 
        catch(Exception ex) {
            // try if leaf node instead of container node
            RamlLeafNode leafNode = (RamlLeafNode) getRows().get(0)[0].getEditor();
            rowLimit = leafNode.getMetadata().getMaxCount();
            title = leafNode.getTitle();
        } 
    }

    private void setCellValue(Object value, int row, int column) {
        // Cells whose isMetadataValue is true take the edit as one boolean bit of a composite and
        // store the whole bit array via setFromBits; with changeCount zero that ends the edit,
        // otherwise the text is also set below.
        boolean changeCountFlag = RamlValueUtil.changeCount == 0;
        ParameterCell cell = rows.get(row)[column - 1];
        if (cell.isMetadataValue()) {
            cell.setFromBits(buildSelection(Boolean.valueOf(value.toString()), row, column, cell));
            if (changeCountFlag) {
                listener.refresh();
                fireTableDataChanged();
                return;
            }
        }

        if (value instanceof Boolean) {
            cell.setValueText(value.toString());
            if (!changeCountFlag) {
                cell.setValueText(value.toString());
            }
        } else {
            cell.setValueText(value.toString());

        }
        listener.refresh();
        fireTableDataChanged();
    }

    /**
     * Detaches the row's edit node from its parent and passes it to the listener before dropping
     * the row; the edit node must be read from rows before removeRow shifts later rows up.
     */
    private void deleteRow(int row) {
        listener.setModel(refreshEditModel(getRowEditModel(row)));
        listener.refresh();

        removeRow(row);
        fireTableRowsDeleted(row, row);
    }

    private void setTextValue(String value, int row, int column) {
        // Blank input on the new row changes nothing.
        if (value.length() == 0) {
            return;
        }

        // The listener gets the title first, then rows are reloaded from the edit node's children
        // so this row's cell is looked up in the fresh rows; column - 1 turns the table column
        // into a cell index.
        listener.setText(title);
        loadRows();
        getCell(row, column - 1).setValueText(value);

        fireTableDataChanged();
        listener.refresh();
    }

    /**
     * Rebuilds the whole bit array of a composite, whose items sit in the table columns after its
     * header, starting at location.y + 1. For a header at column 1 with three items and an edit in
     * column 3, u runs 2, 3, 4: bit 1 takes the new value, and bits 0 and 2 are parsed from the
     * current display text.
     */
    private boolean[] buildSelection(Boolean value, int row, int column, ParameterCell cell) {
        boolean changeCountFlag = RamlValueUtil.changeCount == 0;
        CompositeValue composite = (CompositeValue) cell.getNode().getValue();
        boolean[] items = new boolean[composite.getItems().size()];

        for (int i = 0, u = cell.getLocation().y + 1; i < items.length; i++, u++) {

            if (u == column) {
                items[i] = value;
                if (!changeCountFlag) {
                    items[i] = Boolean.parseBoolean(getValueAt(row, u).toString());
                }
            } else {
                items[i] = Boolean.parseBoolean(getValueAt(row, u).toString());
            }

            // With a nonzero changeCount only the first bit is filled.
            if (!changeCountFlag) {
                break;
            }
        }

        return items;
    }

    private boolean isCheckColumn(int column) {
        return column == getCheckColumn();
    }

    private boolean isNameColumn(int column) {
        return column == 0;
    }

    /**
     * The first cell's editor is taken as the row's edit node.
     */
    private EditNode getRowEditModel(int row) {
        return (EditNode) getRows().get(row)[0].getEditor();
    }

    private void removeRow(int row) {
        getRows().remove(row);

    }

    /**
     * Detaches the node from its parent in the edit tree and returns it unchanged for the
     * listener.
     */
    private EditNode refreshEditModel(EditNode editModel) {
        ((EditNode) editModel.getParent()).removeChild(editModel);
        return editModel;
    }

    /**
     * A locked or fixed metadata node blocks the blank new row.
     */
    private boolean isEditable(ScfEditNode editModel){    	
    	if (editModel.getMetadataNode().isLocked()){
    		return false;
    	}    	
		
    	if (editModel.getMetadataNode().isFixed()) {
    		return false;
    	}
		
		return true;
	}
}
