/*
 * A Swing table model and cell policy that lays out the children of an EditNode as rows of
 * ValueCellModel cells. Each accepted metadata item gives one cell, and a choice value gives a
 * checkbox cell followed by one cell per option. Table column 0 shows the 1-based row number,
 * columns 1..n map to cells 0..n-1, and column n+1 is the delete column. n is read from the first
 * row, so the source needs at least one child. When the source is addable, under its limit and
 * neither hidden nor locked, an empty new row follows the real rows. Edits and deletes update
 * cells or the node tree and notify the listener, which must be set before any edit.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlMetadataEditor;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceOption;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChoiceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.gui.raml.edit.EditFilter;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.table.CellPolicy;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MetadataTableModel extends AbstractTableModel implements CellPolicy {

    private final EditNode source;
    private boolean readOnly = false;
    private ListTableListener listener;
    private List<ValueCellModel[]> rows;
    /**
     * Row limit read by loadMetadata from the metadata of the first cell's editor. getRowCount
     * compares against it before offering the new row.
     */
    private int maxRows;
    /**
     * Passed to the listener when text is typed into the new row.
     */
    private String title;
    /**
     * Passed to EditFilter to decide which metadata items become cells.
     */
    private final boolean showAll;

    /**
     * buildRows must run first because loadMetadata reads the first cell of the first row.
     */
    public MetadataTableModel(EditNode source, boolean showAll) {
        this.source = source;
        this.showAll = showAll;
        buildRows();
        loadMetadata();
        checkReadOnly();
    }

    /**
     * Only a RamlItem source with fixed status is read-only. Other sources stay editable.
     */
    private void checkReadOnly() {
        if (source instanceof RamlItem && ((RamlItem) source).getStatus().isFixed()) {
            readOnly = true;
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Replaces the whole row list. The metadata is sorted by its natural order, so the cells line
     * up in the same order in every row.
     */
    private void buildRows() {
        rows = new ArrayList<ValueCellModel[]>();
        for (EditNode node : ((List<EditNode>) source.getChildren())) {
            List<Metadata> metadataList = node.getMetadataList();
            Collections.sort(metadataList);
            ValueCellModel[] values = buildCells(node, metadataList);
            rows.add(values);
        }

    }

    @Override
    public int getRowCount() {
        // Adds the empty new row when the source allows it. An addable source is cast to RamlItem,
        // so it must be one. Example: 3 rows with a limit of 5 give 4.
        if (source.isAddable()
                && rows.size() < maxRows
                && isEditableRow((RamlItem) source)) {
            return rows.size() + 1;
        } else {
            return rows.size();
        }
    }

    @Override
    public int getColumnCount() {
        // Example: rows of 4 cells give 6 columns (row number, 4 cells, delete).
        return rows.get(0).length + 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The new row shows blanks and an unticked delete box. The delete box is always unticked,
        // because ticking it removes the row at once.
        if (columnIndex == 0) {
            if (!isNewRow(rowIndex)) {
                return rowIndex + 1;
            } else {
                return "";
            }
        } else if (isNewRow(rowIndex) && !isBooleanColumn(columnIndex)) {
            return "";
        } else if (isBooleanColumn(columnIndex)) {
            return Boolean.FALSE;
        } else {
            return rows.get(rowIndex)[(columnIndex - 1)].getValue();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Ticking delete removes the row immediately. Text typed into the new row goes to
        // setTextValue. The row-number column, and any column beyond the cells (including delete
        // set to false), is ignored.
        if (isBooleanColumn(column) && Boolean.TRUE.equals(value)) {
            deleteRow(row);
            return;
        }

        if (isNewRow(row)) {
            setTextValue(value.toString(), row, column);
        } else if (column > rows.get(row).length || isFirstColumn(column)) {
            return;
        } else {
            setCellValue(value, row, column);
        }
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0 || column > rows.get(0).length) {
            return "";
        } else {
            return rows.get(0)[column - 1].getDisplayText();
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Class getColumnClass(int column) {
        if (column == getBooleanColumn()) {
            return Boolean.class;
        }
        // The class comes from row 0's value. If row 0 is the new row it gets a blank string, so
        // the class is String.
        Object value = getValueAt(0, column);
        if (value == null) {
            return Object.class;
        } else {
            return value.getClass();
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The delete column is checked before the row<0 guard, so canRemoveRow decides it for any
        // row index.
        if (isBooleanColumn(column)) {
            return canRemoveRow(row);
        } else if (row < 0) {
            return false;
        } else if (column == 0) {
            return false;
        } else if (isNewRow(row)) {
            return true;
        } else {
            return isValueEditable(row, column);
        }
    }

    public int getBooleanColumn() {
        return rows.get(0).length + 1;
    }

    /**
     * The column here is a cell index, not a table column. Null marks the new row.
     */
    public ValueCellModel getCell(int row, int column) {
        if (isNewRow(row)) {
            return null;
        }

        return rows.get(row)[column];
    }

    public List<ValueCellModel[]> getRows() {
        return rows;
    }

    /**
     * An index equal to rows.size() is the new row shown by getRowCount.
     */
    public boolean isNewRow(int rowIndex) {
        return rows.size() <= rowIndex;
    }

    @Override
    public boolean isCellEnabled(int rowIndex, int columnIndex) {
        if (isLockedCell(rowIndex, columnIndex)) {
            return false;
        } else {
            // The enabled state comes from the first row's cell in that column, whatever row is
            // asked about.
            return rows.get(0)[(columnIndex - 1)].isEnabled();
        }
    }

    @Override
    public boolean hasCellValue(int rowIndex, int columnIndex) {
        // Locked cells (row number, new row, delete) always report a value and never report empty.
        if (isLockedCell(rowIndex, columnIndex)) {
            return true;
        } else {
            return rows.get(rowIndex)[(columnIndex - 1)].hasValue();
        }
    }

    @Override
    public boolean isCellEmpty(int rowIndex, int columnIndex) {
        if (isLockedCell(rowIndex, columnIndex)) {
            return false;
        } else {
            boolean empty = rows.get(rowIndex)[(columnIndex - 1)].getValue() == null
                    || rows.get(rowIndex)[(columnIndex - 1)].getValue().isEmpty();
            return empty;
        }
    }

    private boolean isLockedCell(int rowIndex, int columnIndex) {
        return isFirstColumn(columnIndex) || isNewRow(rowIndex) || isBooleanColumn(columnIndex);
    }

    public void setListener(ListTableListener listener) {
        this.listener = listener;
    }

    /**
     * A choice value gets a shared location: x is the index of the row being built (it is not yet
     * in rows), and y is the table column of its checkbox. Example: with two cells already
     * present, the checkbox sits at column 3 and its options at columns 4 and up.
     */
    private ValueCellModel[] buildCells(EditNode editNode, List<Metadata> metadataList) {
        List<ValueCellModel> cells = new ArrayList<ValueCellModel>();
        for (Metadata metadata : metadataList) {
            if (!EditFilter.accepts(editNode, source, metadata, showAll)) {
                continue;
            }

            ValueCellModel cell = new ValueCellModel();
            TypedValue value = (TypedValue) metadata.getTypedValue();
            if (value instanceof ChoiceValue) {
                Point location = new Point(rows.size(), cells.size() + 1);
                ValueCellModel checkBox = new ValueCellModel(metadata,
                        editNode, location, true);
                cells.add(checkBox);
                List<ChoiceOption> options = ((ChoiceValue) value).getOptions();
                for (ChoiceOption option : options) {
                    ValueCellModel optionCell = new ValueCellModel(
                            option, metadata, editNode, location);
                    cells.add(optionCell);
                }
            } else {
                cell = new ValueCellModel(metadata, editNode);
                cells.add(cell);
            }
        }
        return cells.toArray(new ValueCellModel[cells.size()]);
    }

    /**
     * Needs more than one child, so the last remaining row can never be deleted.
     */
    private boolean canRemoveRow(int row) {
        if (isNewRow(row)) {
            return false;
        }

        List children = source.getChildren();
        return children != null && children.size() > 1
                && row < children.size() && ((EditNode) children.get(row)).isRemovable();
    }

    private boolean isValueEditable(int rowIndex, int columnIndex) {
        Metadata md = rows.get(rowIndex)[(columnIndex - 1)].getMetadata();
        return !md.isLocked() && !rows.get(rowIndex)[(columnIndex - 1)].isEditable() && !md.isHidden();
    }

    /**
     * If the first cell's editor is not a RamlScfNode, the cast fails and the same values are read
     * from it as a RamlMetadataEditor.
     */
    private void loadMetadata() {
        try {
            RamlScfNode node = (RamlScfNode) ((ValueCellModel[]) getRows().get(0))[0].getEditor();
            maxRows = node.getMetadata().getLimit();
            title = node.getTitle();
        } catch (Exception e) {
            RamlMetadataEditor node = (RamlMetadataEditor) ((ValueCellModel[]) getRows().get(0))[0].getEditor();
            maxRows = node.getMetadata().getLimit();
            title = node.getTitle();
        }
    }

    private void setCellValue(Object value, int row, int column) {
        ValueCellModel cell = rows.get(row)[(column - 1)];
        // Cells with an override store all option bits together, rebuilt from every option column
        // of their choice.
        if (cell.hasOverride()) {
            boolean[] values = buildBooleanValues(Boolean.valueOf(value.toString()), row, column, cell);
            cell.setBits(values);
        } else if (value instanceof Boolean) {
            cell.setValue(value.toString());
        } else {
            cell.setValue(value.toString());
        }

        // The listener is notified before the table refresh, and a listener must have been set.
        listener.onChange();
        fireTableDataChanged();
    }

    /**
     * The listener gets the row's node before the row is dropped from rows. The delete event is
     * fired last so the view sees the new size.
     */
    private void deleteRow(int row) {
        listener.onEditorChanged(addToParent(getRowItem(row)));
        listener.onChange();
        removeRowItem(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * Empty text is ignored. The listener is told first and rows are then rebuilt, so getCell
     * finds a real cell at this index only if the rebuilt rows now reach it.
     */
    private void setTextValue(String text, int row, int column) {
        if (text.length() == 0) {
            return;
        }

        listener.onTextChanged(title);
        buildRows();
        ValueCellModel cell = getCell(row, column - 1);
        cell.setValue(text);
        fireTableDataChanged();
        listener.onChange();
    }

    /**
     * Option columns start just after the checkbox column. Example: a checkbox at column 3 with 3
     * options at columns 4 to 6, edited at column 5 to true, gives [value at 4, true, value at 6].
     */
    private boolean[] buildBooleanValues(Boolean value, int row, int bitColum, ValueCellModel model) {
        ChoiceValue choice = (ChoiceValue) model.getMetadata().getTypedValue();
        boolean[] values = new boolean[choice.getOptions().size()];
        for (int i = 0, col = model.getLocation().y + 1; i < values.length; i++, col++) {
            if (col == bitColum) {
                values[i] = value;
            } else {
                values[i] = Boolean.parseBoolean(getValueAt(row, col).toString());
            }
        }
        return values;
    }

    private boolean isBooleanColumn(int column) {
        return column == getBooleanColumn();
    }

    private boolean isFirstColumn(int column) {
        return column == 0;
    }

    private EditNode getRowItem(int row) {
        return ((ValueCellModel[]) getRows().get(row))[0].getEditor();
    }

    private void removeRowItem(int row) {
        getRows().remove(row);
    }

    private EditNode addToParent(EditNode ns) {
        ((EditNode) ns.getParent()).addChild(ns);
        return ns;
    }

    /**
     * Only the new row depends on this; the cast in getRowCount requires the source to be a
     * RamlItem.
     */
    private boolean isEditableRow(RamlItem source) {
        return !source.getStatus().isHidden() && !source.getStatus().isLocked();
    }
}
