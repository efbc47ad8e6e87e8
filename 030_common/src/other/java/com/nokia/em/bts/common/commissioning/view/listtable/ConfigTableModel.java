/*
 * Adapts an EditableItem's children into table rows. Each child becomes one ValueCell array built
 * from its visible, sorted metadata, with each array-valued parameter expanded into a parent cell
 * followed by one cell per element. Column 0 shows 1-based row numbers, columns 1 to n show cells
 * 0 to n-1, and column n+1 is the boolean delete column. For multi-instance sources an add row is
 * appended while the count is under maxOccurs and the node is neither hidden nor read-only. Column
 * count and names come from the first row, so at least one child must exist. Edit paths call the
 * TableListener, so it must be set before any edit.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.commissioning.scf.raml.ChildNode;
import com.nokia.em.bts.common.commissioning.scf.raml.MetadataNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueItem;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.poseidon.gui.raml.edit.ParameterVisibility;
import com.nokia.widgets.table.CellEditRules;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ConfigTableModel extends AbstractTableModel implements CellEditRules {

    /**
     * Null until setChangeListener is called, and every edit path dereferences it.
     */
    private TableListener changeListener;

    private final EditableItem sourceModel;

    private List<ValueCell[]> rows;
    private final boolean editable;

    /**
     * Read from the root metadata's maxOccurs in loadConfig, this caps when the add row appears.
     */
    private int maxRowCount;
    private String configName;

    public ConfigTableModel(final EditableItem sourceModel, boolean editable) {
        this.sourceModel = sourceModel;
        this.editable = editable;

        // loadRows must run first because loadConfig reads the editor of the first row's first
        // cell.
        loadRows();
        loadConfig();
    }

    private void loadRows() {
        rows = new ArrayList<ValueCell[]>();
        for (final EditableItem configurationItem : (List<EditableItem>) (List) sourceModel.getChildren()) {

            final List metadatas = configurationItem.getMetadataList();
            // Sorting by the metadata's natural order keeps the column order the same from row to
            // row.
            Collections.sort(metadatas);
            final ValueCell[] cells = buildCells(configurationItem, metadatas);
            rows.add(cells);
        }
    }

    @Override
    public int getRowCount() {

        // With maxRowCount 4 and 3 rows this reports 4, and index 3 is the add row. The cast
        // requires a multi-instance source to be a ChildNode.
        if (sourceModel.isMultiInstance() && rows.size() < maxRowCount &&
                canAddRow((ChildNode) sourceModel)) {
            return rows.size() + 1;
        }
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        // Adds the row-number and delete columns, so 5 cells give 7 columns with the delete column
        // at index 6.
        return rows.get(0).length + 2;
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            if (!isAddRow(row)) {
                return row + 1;
            }
            return "";
        }

        if (isAddRow(row) && !isValueColumn(column)) {
            return "";
        }

        // The delete column always reads false, so a tick is never kept. setValueAt acts on it
        // instead.
        if (isValueColumn(column)) {
            return false;
        }

        return rows.get(row)[column - 1].getDisplayText();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

        // Ticking the delete checkbox removes the row instead of storing a value.
        if (isValueColumn(column) && Boolean.TRUE.equals(value)) {
            deleteRow(row);
            return;
        }

        if (isAddRow(row)) {
            setNewValue(value.toString(), row, column);
            return;
        }

        if (column > rows.get(row).length || isHeaderColumn(column)) {
            return;
        }

        setCellValue(value, row, column);
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0 || column > rows.get(0).length) {
            return "";
        }

        return rows.get(0)[column - 1].getWrappedText();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == getLastColumnIndex()) {
            return Boolean.class;
        }

        // The class is taken from row 0, which gives Integer for column 0 and the display text's
        // class, or Object when it is null, for cell columns.
        final Object valueAt = getValueAt(0, columnIndex);
        return valueAt == null ? Object.class : valueAt.getClass();
    }

    @Override
    public boolean isCellEditable(int row, int column) {

        // The delete checkbox is editable only for rows that isRemovable accepts.
        if (isValueColumn(column)) {
            return isRemovable(row);
        }

        if (row < 0) {
            return false;
        }
        if (column == 0) {
            return false;
        }

        // Every add-row cell except column 0 accepts input, and that input goes to setNewValue.
        if (isAddRow(row)) {
            return true;
        }

        return isEditableCell(row, column);
    }

    public int getLastColumnIndex() {
        int i = rows.get(0).length + 1;
        return i;
    }

    public ValueCell getCell(int row, int column) {
        // Returns null for the add row, and CommissioningListTable relies on that to fall back to
        // the row above.
        if (isAddRow(row)) {
            return null;
        }
        return rows.get(row)[column];
    }

    public List<ValueCell[]> getRows() {
        return rows;
    }

    public boolean isAddRow(final int row) {
        return rows.size() <= row;
    }

    @Override
    public boolean isColumnEditable(int row, int column) {
        if (isLocked(row, column)) {
            return false;
        }
        // Editability is judged from the first row's cell for the column, whatever the row.
        return rows.get(0)[column - 1].isEditable();
    }

    public boolean isReadOnlyCell(final int row, final int column) {
        if (isLocked(row, column)) {
            return true;
        }

        return rows.get(row)[column - 1].isValid();
    }

    @Override
    public boolean isBlankCell(final int row, final int column) {
        // Locked cells never count as blank. Other cells are blank when their display text is null
        // or empty.
        if (isLocked(row, column)) {
            return false;
        }

        if (rows.get(row)[column - 1].getDisplayText() != null
                && !rows.get(row)[column - 1].getDisplayText().isEmpty()) {
            return false;
        }

        return true;
    }

    private boolean isLocked(final int row, final int column) {
        return isHeaderColumn(column) || isAddRow(row) || isValueColumn(column);
    }

    public void setChangeListener(TableListener changeListener) {
        this.changeListener = changeListener;
    }

    // Create list of ValueCells for this row
    private ValueCell[] buildCells(final EditableItem rowItem, final List<RamlMetadata2> metadatas) {

        List<ValueCell> cells = new ArrayList<ValueCell>();
        for (final RamlMetadata2 metadata : metadatas) {

            // Parameters that are hidden for this row and editing mode get no cell.
            if (!ParameterVisibility.isVisible(rowItem, sourceModel, metadata, editable)) {
                continue;
            }

            ValueCell fixed = new ValueCell();
            final ListValue values = (ListValue) metadata.getValueType();
            if (values instanceof ArrayValue) {
                // x is the index this row will take, because it has not been added yet. y is the
                // parent's table column, shifted one for the row-number column. A parent at cell
                // index 2 gets y = 3, and its elements fill columns 4 and up.
                final Point location = new Point(rows.size(), cells.size() + 1);
                final ValueCell parent = new ValueCell(metadata, rowItem, location, true);
                cells.add(parent);

                List<ValueItem> items = ((ArrayValue) values).getElements();
                for (final ValueItem item : items) {
                    cells.add(new ValueCell(item, metadata, rowItem, location));
                }

            } else {
                fixed = new ValueCell(metadata, rowItem);
                cells.add(fixed);
            }
        }

        return cells.toArray(new ValueCell[cells.size()]);
    }

    private boolean isRemovable(int row) {

        if (isAddRow(row)) {
            return false;
        }
        final List children = sourceModel.getChildren();
        // The last remaining child can never be removed, and the row must map to an existing
        // child.
        return children != null && children.size() > 1 && row < children.size()
                && ((EditableItem) children.get(row)).isRemovable();
    }

    private boolean isEditableCell(final int row, final int column) {
        RamlMetadata2 metadata = rows.get(row)[column - 1].getMetadata();

        if (metadata.isReadOnly() || rows.get(row)[column - 1].isHighlighted() || metadata.isHidden()) {
            return false;
        }
        return true;
    }

    private void loadConfig() {
        try {
            // The first cell's editor is tried as a MetadataNode. On any exception it is read as
            // an ScfElement, which gives the same two values.
            MetadataNode metadata = (MetadataNode) getRows().get(0)[0].getEditor();
            maxRowCount = metadata.getRootMetadata().getMaxOccurs();
            configName = metadata.getName();
        } catch (Exception ex) {
            ScfElement partialLog = (ScfElement) getRows().get(0)[0].getEditor();
            maxRowCount = partialLog.getRootMetadata().getMaxOccurs();
            configName = partialLog.getName();
        }
    }

    private void setCellValue(Object value, int row, int column) {
        final ValueCell cell = rows.get(row)[column - 1];

        // Cells with a definition rebuild the whole boolean array of their parameter, not just one
        // flag.
        if (cell.hasDefinition()) {
            boolean[] newFlags = buildRowValues(Boolean.valueOf(value.toString()), row, column, cell);
            cell.setFlags(newFlags);
            changeListener.refresh();
            fireTableDataChanged();
            return;
        }

        if (value instanceof Boolean) {
            cell.commit(value.toString());
        } else {
            cell.commit(value.toString());
        }
        changeListener.refresh();
        fireTableDataChanged();
    }

    private void deleteRow(final int row) {

        // The record is looked up before the row is removed. attachRow detaches it from its parent
        // and hands it to bindEditor, and then the local row is dropped and the deletion event
        // fired.
        EditableItem item = getRowRecord(row);
        changeListener.bindEditor(attachRow(item));
        changeListener.refresh();
        removeRow(row);
        fireTableRowsDeleted(row, row);
    }

    private void setNewValue(String s, int row, int column) {
        // Empty input is ignored, so the add row stays as it is.
        if (s.length() == 0) {
            return;
        }

        changeListener.updateValue(configName);
        // Rows are reloaded after the listener's update, so getCell at this row returns a real
        // cell to commit into.
        loadRows();

        final ValueCell cell = getCell(row, column - 1);
        cell.commit(s);

        fireTableDataChanged();
        changeListener.refresh();
    }

    private boolean[] buildRowValues(Boolean modified, int row, int column, ValueCell cell) {
        final ArrayValue multiValue = (ArrayValue) cell.getMetadata().getValueType();
        final int width = multiValue.getElements().size();
        boolean[] modifiedFlags = new boolean[width];

        // With parent y = 3 and 3 elements, columns 4, 5 and 6 are read. Editing column 5 to true
        // gives {value at 4, true, value at 6}. parseBoolean treats any text other than "true",
        // ignoring case, as false.
        for (int i = 0, col = cell.getLocation().y + 1; i < modifiedFlags.length; i++, col++) {
            if (col == column) {
                modifiedFlags[i] = modified;
            } else {
                modifiedFlags[i] = Boolean.parseBoolean(getValueAt(row, col).toString());
            }
        }
        return modifiedFlags;
    }

    private boolean isValueColumn(final int column) {
        return column == getLastColumnIndex();
    }

    private boolean isHeaderColumn(final int column) {
        return column == 0;
    }

    private EditableItem getRowRecord(int row) {
        EditableItem item = getRows().get(row)[0].getEditor();
        return item;
    }

    private void removeRow(int row) {
        getRows().remove(row);
    }

    private boolean canAddRow(final ChildNode item) {
        return !item.getNodeMetadata().isHidden() && !item.getNodeMetadata().isReadOnly();
    }

    private EditableItem attachRow(EditableItem item) {
        // Removes the item from its parent and returns that same item.
        final EditableItem parent = (EditableItem) item.getParent();
        parent.removeChild(item);
        return item;
    }
}
