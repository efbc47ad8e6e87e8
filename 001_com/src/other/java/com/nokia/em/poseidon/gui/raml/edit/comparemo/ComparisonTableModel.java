/*
 * Holds the comparison rows in a DefaultTableModel. Column 0 holds the entry object, a
 * RamlMetadataEntry or a ConstantValue. Columns 1 and 3 hold the left and right values, and column
 * 4 holds extra row data. Cell changes are judged by comparing cells with the left and right
 * EditNode. For a ConstantValue row, column 4 holds the parent entry's row index, and the parent's
 * column 4 holds two boolean lists, left then right. Editing a constant row therefore rewrites the
 * parent's value as an encoded boolean array. The model also stores view flags that
 * ComparisonTable sets when sorting and filtering.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.RamlItemValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ConstantValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.table.DifferenceTableModel;

import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for the comparison table.
 * */
public class ComparisonTableModel extends DefaultTableModel implements DifferenceTableModel {

    private EditNode left;

    private EditNode right;

    /**
     * Set once a differing value is written to column 1, and cleared only by clearChanged(1).
     */
    private boolean leftChanged;

    /**
     * The same as leftChanged, but for column 3.
     */
    private boolean rightChanged;

    /**
     * The three view flags start as left shown, right hidden and sort off, the same state
     * sortByThird sets.
     */
    protected boolean leftVisible = true;

    protected boolean rightVisible = false;

    protected boolean sortSelected = false;

    private boolean filtered = false;

    public ComparisonTableModel(Object[][] data, String[] columnNames, EditNode left, EditNode right) {
        super(data, columnNames);
        this.left = left;
        this.right = right;
    }

    /**
     * Only the value columns of editable, non-root entries can be edited.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        Object model = getValueAt(row, 0);

        // A constant row is editable in columns 1, 2 and 3 unless the constant is read-only.
        if (model instanceof ConstantValue) {
            ConstantValue entry = (ConstantValue) model;
            if (entry.isReadOnly()) {
                return false;
            }
            return column == 1 || column == 2 || column == 3 ? true : false;
        }

        RamlMetadataEntry entry = (RamlMetadataEntry) model;

        // Boolean-array entries are never edited directly; their value changes through the
        // constant rows that setValueAt folds back into them.
        if (entry.getValue() instanceof BooleanArrayValue) {
            return false;
        }

        if (entry.isEditable()) {
            return false;
        }

        if (entry.isRootType()) {
            return false;
        }

        if (entry.isExpanded()) {
            return false;
        }

        if( entry.isRoot() ) {
            return false;
        }

        return column == 1 || column == 2 || column == 3 ? true : false;
    }

    /**
     * Only columns 1 and 3 have flags; any other column index is ignored.
     */
    private void markChanged(int columnIndex) {

        if (columnIndex == 1) {
            this.leftChanged = true;
        }
        if (columnIndex == 3) {
            this.rightChanged = true;
        }

    }

    public void clearChanged(int columnIndex) {
        if (columnIndex == 1) {
            this.leftChanged = false;
        }

        if (columnIndex == 3) {
            this.rightChanged = false;
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // The value is stored first, so isCellChanged compares the new value with the original.
        super.setValueAt(aValue, row, column);
        if (isCellChanged(row, column)) {
            markChanged(column);
        }

        Object model = getValueAt(row, 0);
        if (model instanceof ConstantValue) {

            // For a constant row, column 4 holds the parent row index. Writing the rebuilt value
            // to the parent's same column calls setValueAt again for the parent row. The parent is
            // not a constant, so the recursion stops after one level.
            int rowpos = (Integer) getValueAt(row, 4);
            String value = buildBooleanValue(aValue, row, column, rowpos);
            setValueAt(value, rowpos, column);
        }

    }

    /**
     * Updates one boolean in the parent's list and returns the whole list encoded by the parent's
     * BooleanArrayValue, as a string.
     */
    private String buildBooleanValue(Object aValue, int row, int column, int rowpos) {
        RamlMetadataEntry parent = (RamlMetadataEntry) getValueAt(rowpos, 0);
        List[] l = (List[]) getValueAt(rowpos, 4);

        List boolList;
        // Column 1 uses the left list at index 0; any other column uses the right list at index 1.
        if (column == 1) {
            boolList = l[0];
        }
        else {
            boolList = l[1];
        }

        // Child rows sit directly below their parent in order, so parent row 5 and edited row 7
        // give index 7 - 5 - 1 = 1. parseBoolean turns any text other than a case-insensitive
        // "true" into false.
        boolList.set(row - rowpos - 1, Boolean.parseBoolean((String) aValue));
        BooleanArrayValue ba = (BooleanArrayValue) parent.getValue();
        boolean[] values = new boolean[boolList.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (Boolean) boolList.get(i);
        }

        return String.valueOf(ba.encode(values));

    }

    /**
     * Checks if a table cell value is changed from original
     *
     * @param row Row index.
     * @param column Column index.
     * @return whether the cell differs from the original value
     */
    public boolean isCellChanged(int row, int column) {
        EditNode editNode = getEditor(column);
        Object value = getValueAt(row, column);

        // Columns without an edit node, that is any column but 1 and 3, never count as changed.
        if (null == editNode) {
            return false;
        }

        Object model = getValueAt(row, 0);
        if (model instanceof ConstantValue) {
            ConstantValue cv = (ConstantValue) model;
            // Reads the edit node's value for the parent entry's name and parses it as an integer.
            // It then asks the constant which boolean that value gives, and the cell differs when
            // its text is not that boolean's string.
            int pos = Integer.parseInt(editNode.getValue( ((RamlMetadataEntry)getValueAt( (Integer) getValueAt(row, 4), 0 )).getName() ).getValue());
            String itemValue = cv.getItem(pos) ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
            return !value.equals(itemValue);

        } else {
            RamlMetadataEntry entry = (RamlMetadataEntry) model;

            if (entry == null || entry.isRootType())
                return false;

            if( entry.isRoot() ) {
                // A root row compares its cell with the edit node's path instead of a named value.
                return !editNode.getPath().equals(value);
            }

            RamlItemValue riv = editNode.getValue(entry.getName());
            // An empty original counts as changed only if the cell is now non-empty: original null
            // and cell "5" is changed, while original null and an empty cell is not.
            if( riv == null || riv.getValue() == null || "".equals(riv.getValue()) ) {
                return getValueAt(row, column) != null && !"".equals(getValueAt(row, column));
            }

            // Otherwise the original is put through LogicalFormatter and compared with the cell by
            // string equality.
            return !LogicalFormatter.format(riv).equals(getValueAt(row, column));
        }
    }

    private EditNode getEditor(int column) {
        if (column == 1) {
            return left;
        }
        if (column == 3) {
            return right;
        }
        return null;
    }

    /**
     * A row has a change when either value column differs from its original.
     */
    public boolean hasChange(int row) {
        return isCellChanged(row, 1) || isCellChanged(row, 3);
    }

    public boolean isChangedFlag(int column) {
        if (column == 1) {
            return leftChanged;
        }
        if (column == 3) {
            return rightChanged;
        }
        return false;
    }

    /**
     * Replaces the node for column 1 or 3; other columns are ignored, and the change flags are
     * left as they are.
     */
    public void setEditor(int column, EditNode RamlItem) {
        if (column == 1) {
            left = RamlItem;
        }
        if (column == 3) {
            right = RamlItem;
        }
    }

    /**
     * Answers the DifferenceTableModel question with the same original-value comparison as
     * isCellChanged.
     */
    public boolean isCellDifferent(int row, int col) {
        return isCellChanged(row, col);
    }

    /**
     * No cell is ever selectable, whatever the indexes.
     */
    public boolean isSelectable(int arg0, int arg1) {
        return false;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isLeftVisible() {
        return leftVisible;
    }

    public void setLeftVisible(boolean l) {
        this.leftVisible = l;
    }

    public boolean isRightVisible() {
        return rightVisible;
    }

    public void setRightVisible(boolean rightVisible) {
        this.rightVisible = rightVisible;
    }

    public boolean isSortSelected() {
        return sortSelected;
    }

    public void setSortSelected(boolean sortSelected) {
        this.sortSelected = sortSelected;
    }
}
