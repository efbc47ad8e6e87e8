/*
 * Models an editable table of configuration items, where each row is a list of cells in column
 * order and a cell is either a CfgItem or a Long key or sequence value. Rows enter through
 * setData, setUninitializedData or addEmptyRow. Each cell item is registered as a child with this
 * table as its listener and its row and column recorded, so cell edits come back through
 * cfgitemValueChanged. The table keeps lists of new, modified and deleted rows alongside the data,
 * and its own value is the flat list of child items, which is validated and encoded as a whole.
 * EditOptions must be set before rows are loaded or added, because every load and add path reads
 * its maximum row count.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.gui.cm.CfgItemListener;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CompositeValidationError;
import com.nokia.em.elm.model.cm.ReflectionUtils;
import com.nokia.em.elm.model.cm.ValidationResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class CfgTable extends CfgItemImpl implements CfgItemListener {
    /**
     * Produces row keys; cloneFieldsTo replaces it with a copy of the key column's sequence when
     * that column has one.
     */
    private Sequence keyGenerator = new SequenceImpl(this);

    private List<Column> columns = new ArrayList<Column>();

    /**
     * Each inner list is one row in column order; cells are CfgItem instances or Long values.
     */
    private List<List<Object>> data = new ArrayList<List<Object>>();
    /**
     * Flat list of every registered cell item across all rows; it is also the table's value and
     * what getChildren returns.
     */
    private List<CfgItem> cfgItems = new ArrayList<CfgItem>();

    private EditOptions editOptions;
    private SortOptions sortOptions;

    /**
     * Rows added through addRow since the data was loaded; deleteRow drops a row from here instead
     * of recording it as deleted.
     */
    private List<List<Object>> newRows = new ArrayList<List<Object>>();
    private List<List<Object>> deletedRows = new ArrayList<List<Object>>();

    /**
     * Rows with a changed cell that are not new, filled by cfgitemValueChanged.
     */
    private List<List<Object>> modifiedRows = new ArrayList<List<Object>>();

    /**
     * Position of the column holding each row's key; addUninitializedRow reads and overwrites the
     * cell at this index.
     */
    private int keyColumnIndex;

    /**
     * Maps each registered cell item to its row and column so cfgitemValueChanged can find the
     * row; deleteRow shifts the stored row indices in place.
     */
    private Map<CfgItem, ItemLocation> cfgItemToLocationMap = new HashMap<CfgItem, ItemLocation>();
    private boolean expandHorizontally = false;

    /**
     * Mutable position of a cell item; the row index is decremented when an earlier row is
     * deleted.
     */
    private class ItemLocation {
        private int rowIndex;
        private int columnIndex;

        public ItemLocation(int rowIndex, int columnIndex) {
            super();
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public void setColumnIndex(int columnIndex) {
            this.columnIndex = columnIndex;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

    }

    public void setExpandsHorizontally(boolean expandHorizontally) {
        this.expandHorizontally = expandHorizontally;
    }

    public boolean getExpandsHorizontally() {
        return expandHorizontally;
    }

    /**
     * Children are revalidated first, then the table itself, whose validate reads each child's
     * stored validity.
     */
    @Override
    public void revalidateSilently() {
        for (CfgItem item : cfgItems) {
            ((CfgItemImpl) item).revalidateSilently();
        }
        super.revalidateSilently();
    }

    /**
     * Validate is method required to run through the cfgItems to validate
     */
    @SuppressWarnings("unchecked")
    @Override
    public ValidationResult validate(Object object) {
        // Folds the children's results into one. While the accumulated result is still valid, a
        // non-OK result replaces it as a clone. Once it is invalid, the next problem wraps both in
        // a CompositeValidationError and later ones are combined into it. For example, three
        // failing items give a clone, then a composite of two, then the third combined in.
        ValidationResult compositeError = ValidationResult.OK;
        // The argument must be a List of CfgItem, as passed by setValue(cfgItems); any other type
        // fails the cast.
        List<CfgItem> items = (List<CfgItem>) object;

        for (CfgItem item : items) {
            ValidationResult result = item.getValidity();
            if (result == ValidationResult.OK) {
                continue;
            }
            if (compositeError.isValid()) {
                compositeError = result.clone();
            } else if (compositeError instanceof CompositeValidationError) {
                ((CompositeValidationError) compositeError).combine(result);
            } else {
                compositeError = new CompositeValidationError(compositeError, result);
            }
        }
        // The warning and title are set only when invalid; an empty list or all-OK children return
        // ValidationResult.OK itself.
        if (!compositeError.isValid()) {
            Logger.getLogger(getClass()).warn("Validation failed (CfgTable): Table content invalid - " + compositeError.getErrorMessage());
            compositeError.setErrorTitle("Table contains invalid items");
        }

        return compositeError;
    }

    /**
     * Runs through child cfgitems of the table and check there is no mandatory fields uninitialized
     * within all of them
     */
    @Override
    public boolean isMandatoryButMissing() {
        for (CfgItem cfgItem : cfgItems) {
            if (cfgItem.isMandatoryButMissing()) {
                return true;
            }
        }
        // An empty table is never reported as missing mandatory content.
        return false;
    }

    /**
     * Ignores the text and reports success, because the table's value comes only from its rows;
     * the method is final, so subclasses keep this.
     */
    @Override
    public final boolean setValueAsString(String valueAsText) {
        return true;
    }

    /**
     * Encodes the current child items rather than the stored value.
     */
    @Override
    public String getValueAsString() {
        return encodeValue(cfgItems);
    }

    /**
     * Concatenates the children's default strings with no separator, so defaults "1" and "2" give
     * "12"; an empty table gives an empty string.
     */
    @Override
    public String getDefaultValueAsString() {
        StringBuilder builder = new StringBuilder();
        for (CfgItem recursiveItem : cfgItems) {
            builder.append(recursiveItem.getDefaultValueAsString());
        }

        return builder.toString();
    }

    @Override
    public boolean setDefaultValueAsString(String newDefaultValue) throws IllegalArgumentException {
        // Not supported by CfgTable
        return true;
    }

    @Override
    public void resetToDefaultValue() {
        // Intentionally left empty
    }

    /**
     * Copies the inherited editable state, then has the source item clone its columns, rows,
     * change lists and options into this table, replacing its items; the source must be a
     * CfgItemImpl.
     */
    @Override
    public void copyUserEditableStateFrom(CfgItem item) {
        super.copyUserEditableStateFrom(item);
        ((CfgItemImpl) item).cloneFieldsTo(this);
    }

    /**
     * Returns the encoded string unchanged.
     */
    @Override
    protected Object decodeValue(String encodedValue) {
        return encodedValue;
    }

    /**
     * Wraps each item's encoded value in pipes, so items encoding to a and b give "|a||b|"; each
     * element must be a CfgItemImpl.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected String encodeValue(Object rawEncodedValue) {
        List<CfgItem> cfgItems = (List<CfgItem>) rawEncodedValue;
        StringBuilder builder = new StringBuilder();
        for (CfgItem item : cfgItems) {
            CfgItemImpl impl = (CfgItemImpl) item;
            builder.append("|");
            builder.append(impl.encodeValue(impl.getValue()));
            builder.append("|");
        }
        return builder.toString();
    }

    /**
     * Gives the target table its own copies of every column, sequence, column default item, row
     * and change list, so edits to one table do not reach the other. setData registers the copied
     * cell items with the target as their listener.
     */
    @Override
    protected void cloneFieldsTo(CfgItemImpl cfgitem) {
        CfgTable cfgTable = (CfgTable) cfgitem;
        List<Column> newColumns = new ArrayList<Column>(columns.size());
        List<List<Object>> newData = new ArrayList<List<Object>>(data.size());
        List<List<Object>> newNewRows = new ArrayList<List<Object>>(newRows.size());
        List<List<Object>> newDeletedRows = new ArrayList<List<Object>>(deletedRows.size());
        List<List<Object>> newModifiedRows = new ArrayList<List<Object>>(modifiedRows.size());

        // clone columns
        for (Column column : columns) {
            Column clonedColumn = new Column();

            clonedColumn.setColumnId(column.getColumnId());
            clonedColumn.setName(column.getName());
            clonedColumn.setType(column.getType());
            clonedColumn.setKey(column.isKey());
            clonedColumn.setColumnIndex(column.getColumnIndex());
            clonedColumn.setVisible(column.isVisible());
            clonedColumn.setMinWidth(column.getMinWidth());
            Sequence seq = column.getSequence();
            if (seq != null) {
                // A fresh sequence of the same class is built for the target and given the
                // source's first number, current value and hidden flag, so the copy continues the
                // same numbering.
                Sequence newSeq = ReflectionUtils.getSequence(seq.getClass().getName(), cfgTable, seq.getFirstNumber());
                newSeq.setCurrentValue(seq.getCurrentValue());
                newSeq.setHidden(seq.isHidden());
                clonedColumn.setSequence(newSeq);

                // The key column's copied sequence also becomes the target's key generator, so new
                // row keys continue from the copied value.
                if (column.isKey()) {
                    cfgTable.setKeyGenerator(newSeq);
                }
            }

            CfgItem defItem = column.getColumnDefaultItem();
            if (defItem != null) {
                CfgItemImpl cfgDefItem = (CfgItemImpl) defItem.getDeepCopy();
                clonedColumn.setColumnDefaultItem(cfgDefItem);
            }

            newColumns.add(clonedColumn);
        }

        // clone data
        for (List<Object> row : data) {
            newData.add(getRowCopy(row));
        }

        // clone new rows (subset of data)
        for (List<Object> row : newRows) {
            newNewRows.add(getRowCopy(row));
        }

        // clone deleted rows (not subset of data)
        for (List<Object> row : deletedRows) {
            newDeletedRows.add(getRowCopy(row));
        }

        for (List<Object> row : modifiedRows) {
            newModifiedRows.add(getRowCopy(row));
        }

        // clone edit & sort options
        EditOptions oldEditOptions = this.getEditOptions();
        // Edit options are rebuilt field by field and share the cell editability verifier, while
        // sort options are cloned.
        EditOptions newEditOptions = new EditOptions();
        newEditOptions.setMaxRows(oldEditOptions.getMaxRows());
        newEditOptions.setVariableRows(oldEditOptions.isVariableRows());
        newEditOptions.setCellEditabilityVerifier(oldEditOptions.getCellEditabilityVerifier());

        SortOptions newSortOptions = this.getSortOptions().clone();

        cfgTable.setKeyColumnIndex(keyColumnIndex);
        // Edit options must be in place before setData, which rejects data longer than their
        // maximum row count.
        cfgTable.setEditOptions(newEditOptions);
        cfgTable.setSortOptions(newSortOptions);
        cfgTable.setColumns(newColumns);
        cfgTable.setData(newData);
        cfgTable.setNewRows(newNewRows);
        cfgTable.setDeleteRows(newDeletedRows);
        cfgTable.setModifiedRows(newModifiedRows);

        cfgTable.setExpandsHorizontally(expandHorizontally);
    }

    /**
     * Copies a row cell by cell: item cells are deep-copied and Long cells re-boxed. Any other
     * type throws IllegalArgumentException, and a null cell throws NullPointerException from
     * getClass.
     */
    private List<Object> getRowCopy(List<Object> row) {
        List<Object> newRow = new ArrayList<Object>(row.size());
        for (Object value : row) {
            Object newCellValue = null;
            if (value instanceof CfgItemImpl) {
                newCellValue = ((CfgItemImpl) value).getDeepCopy();

                // remove table listeners from the copy
                Iterator<CfgItemListener> listenerIt = ((CfgItemImpl) newCellValue).getListeners().iterator();
                // Without this the copied item would still report its edits to the source table;
                // the target table registers itself when the row is loaded through setData.
                while (listenerIt.hasNext()) {
                    // check listeners is CfgTable, then remove
                    CfgItemListener listener = listenerIt.next();
                    if (listener instanceof CfgTable) {
                        listenerIt.remove();
                    }
                }
            } else if (value instanceof Long) {
                Long longValue = (Long) value;
                newCellValue = new Long(longValue.longValue());
            } else {
                throw new IllegalArgumentException("Unsupported type for table column: " + value.getClass().getName());
            }
            newRow.add(newCellValue);
        }
        return newRow;
    }

    public Sequence getKeyGenerator() {
        return keyGenerator;
    }

    public void setKeyGenerator(Sequence keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    /**
     * Each call advances the key generator, so it is called once per row.
     */
    public long getNextRowId() {
        return keyGenerator.getNextValue();
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show in the table.
     */
    public void setColumns(List<Column> columns) {
        if (columns == null) {
            throw new IllegalArgumentException("Column list cannot be null. Use empty "
                    + "list if you want no columns for the table.");
        }
        this.columns = columns;
    }

    /**
     * Unlike getRow, an index outside 0..size-1 throws instead of logging.
     */
    public Column getColumn(int columnIndex) {
        if ((columnIndex >= 0) && (columnIndex < columns.size())) {
            return columns.get(columnIndex);
        } else {
            throw new IllegalArgumentException("Column with specified index " + columnIndex + " does not exist.");
        }
    }

    public List<List<Object>> getData() {
        return data;
    }

    /**
     * An out-of-range index is logged and yields a new empty list not linked to the table, so
     * callers must expect an empty row.
     */
    public List<Object> getRow(int rowIndex) {
        if ((rowIndex >= 0) && (rowIndex < data.size())) {
            return data.get(rowIndex);
        } else {
            Logger.getRootLogger().error("CfgTable row with specified index " + rowIndex + " does not exist.");

            return new ArrayList<Object>();
        }
    }

    /**
     * Item cells are registered at index data.size(), the position the row will take, before the
     * row is stored. Missing trailing columns are then filled with copies of the column default
     * items, and the row is counted as new. The size check uses equality, so it relies on data
     * never exceeding the maximum, which the load paths enforce.
     */
    private void addRow(List<Object> row) {
        if (this.data.size() == editOptions.getMaxRows()) {
            throw new IllegalStateException("Cannot add rows when maximum row count has been reached.");
        }

        int rowIndex = data.size();

        for (int i = 0; i < row.size(); i++) {
            Object cell = row.get(i);
            if (cell instanceof CfgItem) {
                addCfgItem((CfgItem) cell, rowIndex, i);
            }
        }

        for (int i = 0; i < columns.size(); i++) {
            if (i >= row.size()) {
                // Every column past the row's end needs a default item to copy.
                row.add((columns.get(i).getColumnDefaultItem()).getCopy());
            }
        }

        // Add row before setting up dependencies
        data.add(row);
        newRows.add(row);

        // The model group must be a CMModelGroup; its dependency factory wires up the new row's
        // items.
        CMModelGroup group = (CMModelGroup) getModelGroup();
        group.getDependencyFactory().installDependenciesForNewTableRow(this, row);

        // Update validity and fire table value change
        revalidate();
        fireValueChanged();
    }

    /**
     * Builds a row of fresh items configured from the column defaults, all sharing one new key,
     * and appends it through addRow. The row limit is checked before getNextRowId, so a rejected
     * add does not consume a key.
     */
    @SuppressWarnings("unchecked")
    public List<Object> addEmptyRow() {
        if (data.size() == editOptions.getMaxRows()) {
            throw new IllegalStateException("Cannot add rows when maximum row count has been reached.");
        }

        // The row is filled so that its values corresponds to the
        // default items of CfgItems.
        List<Object> row = new ArrayList<Object>();

        long newId = getNextRowId();

        // For example, with a key column and a CfgInt column and a new key of 7, the key cell gets
        // 7 and the CfgInt item gets the object id tableObjectId/7/itemId.
        for (int i = 0; i < columns.size(); i++) {
            Column column = getColumns().get(i);
            Class<?> type = column.getType();
            if (CfgItemImpl.class.isAssignableFrom(type)) {
                // Heading, string, unchecked string, int, boolean, enum and IP columns also copy
                // type-specific limits. The other listed types get only the generic defaults from
                // setColumnDefaultsForItem.
                CfgItemImpl rowItem = null;
                // We have to first create a new item of suitable type, then copy
                // the values from the column's default item then use
                // this new item.
                if (type == CfgHeading.class) {
                    rowItem = new CfgHeading();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgString.class) {
                    rowItem = new CfgString();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgUncheckedString.class) {
                    rowItem = new CfgUncheckedString();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgInt.class) {
                    rowItem = new CfgInt();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgBoolean.class) {
                    rowItem = new CfgBoolean();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgEnum.class) {
                    rowItem = new CfgEnum();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgIP.class) {
                    rowItem = new CfgIP();
                    setTypeSpecificColumnDefaultsForItem(rowItem, column);
                } else if (type == CfgIPOrInterface.class) {
                    rowItem = (CfgItemImpl) new CfgIPOrInterface();
                } else if (type == CfgPassword.class) {
                    rowItem = (CfgItemImpl) new CfgPassword();
                } else if (type == CfgPasswordString.class) {
                    rowItem = (CfgItemImpl) new CfgPasswordString();
                } else if (type == CfgUnitIfSdn.class) {
                    rowItem = (CfgItemImpl) new CfgUnitIfSdn();
                } else {
                    String errorMessage = "The column type, " + type.getName() + " is not supported for use in tables";
                    throw new IllegalStateException(errorMessage);
                }

                setColumnDefaultsForItem(rowItem, column, newId);

                // set value if column has default value, otherwise existing default value is null
                String defaultValue = column.getColumnDefaultItem().getDefaultValueAsString();
                // The column default string is applied twice: as the default value inside
                // setColumnDefaultsForItem and as the initial value here.
                if (defaultValue != null) {
                    rowItem.setValueAsString(defaultValue);
                }

                row.add(rowItem);
            } else {
                // Non-item columns must carry a sequence; the key column takes the row key, and
                // other columns draw their own next value.
                if (column.getSequence() == null) {
                    throw new IllegalStateException("Invalid column type " + type.getName() + ". Only CfgItems and Sequences "
                            + "are currently supported.");
                }
                if (column.isKey()) {
                    row.add(newId);
                } else {
                    row.add(column.getSequence().getNextValue());
                }
            }

        }
        addRow(row);

        // After the row is added, items with READ_AND_WRITE_NO_MODIFY access are switched to
        // READ_AND_WRITE, in this new row only.
        for (Object object : row) {
            if (object instanceof CfgItem) {
                CfgItem cfgItem = (CfgItem) object;
                if (cfgItem.getAccess() == CfgItemAccess.READ_AND_WRITE_NO_MODIFY) {
                    cfgItem.setAccess(CfgItemAccess.READ_AND_WRITE);
                }
            }
        }

        return row;
    }

    /**
     * The column default item must be the same type as the row item, or the cast throws
     * ClassCastException. Checks run in order, so a CfgUncheckedString takes the CfgString branch
     * and a CfgInt subclass takes the CfgInt branch; other types are left unchanged.
     */
    public void setTypeSpecificColumnDefaultsForItem(CfgItemImpl rowItem, Column column) {
        CfgItemImpl columnDefaultItem = (CfgItemImpl) column.getColumnDefaultItem();
        if (rowItem instanceof CfgHeading) {
            CfgHeading heading = (CfgHeading) rowItem;
            heading.setHeadingLevel(((CfgHeading) columnDefaultItem).getHeadingLevel());
        } else if (rowItem instanceof CfgString) {
            CfgString string = (CfgString) rowItem;
            CfgString defaultString = (CfgString) columnDefaultItem;
            string.setMinLen(defaultString.getMinLen());
            string.setMaxLen(defaultString.getMaxLen());
        } else if (rowItem instanceof CfgInt) {
            CfgInt integer = (CfgInt) rowItem;
            CfgInt defaultInt = (CfgInt) columnDefaultItem;
            integer.setMinimum(defaultInt.getMinimum());
            integer.setMaximum(defaultInt.getMaximum());
            integer.setUnitString(defaultInt.getUnitString());
        } else if (rowItem instanceof CfgBoolean) {
            CfgBoolean bool = (CfgBoolean) rowItem;
            CfgBoolean defaultBool = (CfgBoolean) columnDefaultItem;
            bool.setPossibleValues(defaultBool.getTrueString(), defaultBool.getFalseString());
        } else if (rowItem instanceof CfgEnum) {
            CfgEnum enu = (CfgEnum) rowItem;
            CfgEnum defaultEnum = (CfgEnum) columnDefaultItem;
            enu.setChoices(defaultEnum.getChoiceLabels(), defaultEnum.getChoiceValues(), defaultEnum.getChoiceEnables());
        } else if (rowItem instanceof CfgIP) {
            CfgIP ip = (CfgIP) rowItem;
            CfgIP defaultIP = (CfgIP) columnDefaultItem;
            ip.setNetmaskMode(defaultIP.isNetmaskMode());
        }
    }

    /**
     * Copies the generic settings of the column default item to a row item and names it by row
     * key. The debug name and object id take the form tableObjectId/key/itemId, so table T, key 7
     * and item port give T/7/port. Communication and RAML modes are copied and rebound to the row
     * item, while the default item's listeners are added as the same objects.
     */
    @SuppressWarnings("unchecked")
    public void setColumnDefaultsForItem(CfgItemImpl rowItem, Column column, Long newID) {
        CfgItemImpl columnDefaultItem = (CfgItemImpl) column.getColumnDefaultItem();
        rowItem.setModelGroup(myModelGroup);
        rowItem.setMode(columnDefaultItem.getMode());
        rowItem.setMandatory(columnDefaultItem.isMandatory());
        rowItem.setAccess(columnDefaultItem.getAccess());
        rowItem.setEnabled(columnDefaultItem.isEnabled());
        rowItem.setLabel(columnDefaultItem.getLabel());
        rowItem.setDebugName(getObjectId() + "/" + newID.toString() + "/" + columnDefaultItem.getItemId());
        rowItem.setItemId(columnDefaultItem.getItemId());
        rowItem.setObjectId(getObjectId() + "/" + newID.toString() + "/" + columnDefaultItem.getItemId());
        rowItem.setQ1CommunicationMode(columnDefaultItem.getQ1CommunicationMode().getCopy());
        rowItem.getQ1CommunicationMode().setCfgItem(rowItem);
        rowItem.setRamlMode(columnDefaultItem.getRamlMode().getCopy());
        rowItem.getRamlMode().setCfgItem(rowItem);

        for (CfgItemListener listener : columnDefaultItem.getListeners()) {
            rowItem.addListener(listener);
        }

        // set default value
        String defaultValue = columnDefaultItem.getDefaultValueAsString();
        if (defaultValue != null) {
            rowItem.setDefaultValueAsString(defaultValue);
        }

        // set reset command
        rowItem.setResetCommand(columnDefaultItem.getResetType(), columnDefaultItem.getResetCommand());
    }

    /**
     * rowIndex must be in range, since data.get throws otherwise. A row that is still new is only
     * dropped from newRows and leaves no trace in deletedRows; any other row goes to deletedRows.
     * The row's items are unregistered, and item locations below it shift up by one, so deleting
     * row 1 moves an item at row 3 to row 2.
     */
    public void deleteRow(int rowIndex) {

        List<Object> deletedRow = data.get(rowIndex);

        if (newRows.contains(deletedRow)) {
            newRows.remove(deletedRow);
        } else {
            deletedRows.add(deletedRow);
        }

        if (modifiedRows.contains(deletedRow)) {
            modifiedRows.remove(deletedRow);
        }

        data.remove(deletedRow);

        for (Object object : deletedRow) {
            if (object instanceof CfgItem) {
                removeCfgItem((CfgItem) object);
            }
        }

        Iterator<ItemLocation> locationMapIterator = cfgItemToLocationMap.values().iterator();

        while (locationMapIterator.hasNext()) {
            ItemLocation location = locationMapIterator.next();
            int itemRowIndex = location.getRowIndex();
            if (itemRowIndex > rowIndex) {
                location.setRowIndex(--itemRowIndex);
            }
        }

        // Update validity and fire table value change
        revalidate();
        fireValueChanged();
    }

    /**
     * The source must have been registered through addCfgItem, since an unknown item has no
     * location and the lookup gives null. A row is added to modifiedRows once, and never if it is
     * new.
     */
    @Override
    public void cfgitemValueChanged(CfgItem sourceCfgItem) {
        // Update validity and fire CfgTable's value change event
        ItemLocation location = cfgItemToLocationMap.get(sourceCfgItem);
        List<Object> row = data.get(location.getRowIndex());

        if (!newRows.contains(row) && !modifiedRows.contains(row)) {
            modifiedRows.add(data.get(location.getRowIndex()));
        }

        revalidate();
        fireValueChanged();
    }

    /**
     * Validity changes only trigger revalidation; no value change event is fired.
     */
    @Override
    public void cfgitemValidityChanged(CfgItem sourceCfgItem) {
        revalidate();
    }

    @Override
    public void cfgitemPropertiesChanged(CfgItem sourceCfgItem) {
        // CfgTable will not send properties change notifications
    }

    /**
     * Assumes new rows sit at the end of data: with 5 rows of which 2 are new, indices 3 and 4
     * count as new.
     */
    public boolean isNewRow(int rowIndex) {
        return rowIndex >= data.size() - newRows.size();
    }

    public List<List<Object>> getNewRows() {
        return newRows;
    }

    public List<List<Object>> getDeletedRows() {
        return deletedRows;
    }

    /**
     * Stored as given, with no item registration; cloneFieldsTo sets it after setData.
     */
    public void setNewRows(List<List<Object>> newRows) {
        this.newRows = newRows;
    }

    public void setDeleteRows(List<List<Object>> deletedRows) {
        this.deletedRows = deletedRows;
    }

    /**
     * Current items are unregistered before any check, so a rejected list still leaves the table
     * with no children. Password string items are made non-mandatory, every item cell is
     * registered at its position, then the list becomes the data and the child list becomes the
     * table's value. The change lists are not touched.
     */
    public void setData(List<List<Object>> data) {
        clearCfgItems();
        if (data == null) {
            throw new IllegalArgumentException("Data list cannot be null. Use empty " + "list if you want no data for the table.");
        }
        if (data.size() > editOptions.getMaxRows()) {
            throw new IllegalArgumentException("Table data row count exceeds the maximum row " + "count allowed for this table.");
        }

        // Store CfgItems for further reference
        int rowIndex;
        int columnIndex;
        for (rowIndex = 0; rowIndex < data.size(); rowIndex++) {
            List<Object> cfgRow = data.get(rowIndex);
            for (columnIndex = 0; columnIndex < cfgRow.size(); columnIndex++) {
                Object cell = cfgRow.get(columnIndex);
                if (cell instanceof CfgItem) {
                    CfgItem cfgItem = (CfgItem) cell;
                    if (cfgItem instanceof CfgPasswordString) {
                        cfgItem.setMandatory(false);
                    }
                    addCfgItem(cfgItem, rowIndex, columnIndex);
                }
            }
        }

        // Store new values
        this.data = data;

        // Update validity and fire table value change
        setValue(cfgItems);
        revalidate();
    }

    /**
     * Loads rows that still need column settings and keys, rebuilding data row by row through
     * addUninitializedRow. As in setData, items are cleared before the checks, and no row is
     * recorded as new.
     */
    public void setUninitializedData(List<List<Object>> cfgRows) {
        clearCfgItems();
        if (cfgRows == null) {
            throw new IllegalArgumentException("Data list cannot be null. Use empty " + "list if you want no data for  the table.");
        }
        if (cfgRows.size() > editOptions.getMaxRows()) {
            throw new IllegalArgumentException("Table data row count exceeds the maximum row " + "count allowed for this table.");
        }
        this.data = new ArrayList<List<Object>>();

        for (List<Object> row : cfgRows) {
            addUninitializedRow(row);
        }

        // Update validity and fire table value change
        setValue(cfgItems);
        revalidate();
    }

    /*
     * Completes the row with column defaults, applies the column settings to its
     * items and sets the key value, generating a new one if the row has none.
     */
    private void addUninitializedRow(List<Object> row) {
        // The row is appended at the end, so its index is the current size.
        int rowNumber = data.size();
        int columnNumber = 0;
        // The key cell is read before padding, so the row must already reach the key column, and a
        // non-null key must be a Long.
        Object eo = row.get(getKeyColumnIndex());
        long newKey = 0;
        if (eo == null) {
            newKey = getNextRowId();
        } else {
            newKey = ((Long) eo).longValue();
        }

        for (int i = 0; i < columns.size(); i++) {
            if (i >= row.size()) {
                row.add((columns.get(i).getColumnDefaultItem()).getCopy());
            }
        }

        ListIterator<Object> itr = row.listIterator();
        while (itr.hasNext()) {
            Object o = itr.next();
            Column column = getColumns().get(columnNumber);
            if (o instanceof CfgItemImpl) {
                CfgItemImpl cfgItemImpl = (CfgItemImpl) o;
                setTypeSpecificColumnDefaultsForItem(cfgItemImpl, column);
                setColumnDefaultsForItem(cfgItemImpl, column, newKey);

                addCfgItem((CfgItem) o, rowNumber, columnNumber);
            }
            // The key cell is overwritten with the Long key, so a generated key replaces the null.
            if (column.isKey()) {
                itr.set(newKey);
            }
            columnNumber++;
        }
        data.add(row);
    }

    /**
     * This table listens to the item, the item's parent FeSdn and MO id follow the table's, and
     * its position is recorded.
     */
    private void addCfgItem(CfgItem cfgItem, int rowIndex, int columnIndex) {
        cfgItem.addListener(this);
        cfgItem.setParentFeSdn(this.getParentFeSdn());
        cfgItem.setMoId(this.getMoId());
        cfgItems.add(cfgItem);
        ItemLocation location = new ItemLocation(rowIndex, columnIndex);
        cfgItemToLocationMap.put(cfgItem, location);
    }

    /**
     * Unlike clearCfgItems, this also clears the item's dependencies.
     */
    private void removeCfgItem(CfgItem cfgItem) {
        cfgItem.removeListener(this);
        cfgItem.clearDependencies();
        cfgItems.remove(cfgItem);
        cfgItemToLocationMap.remove(cfgItem);
    }

    /**
     * Only detaches the listeners and forgets the items; dependencies are left in place.
     */
    private void clearCfgItems() {
        for (CfgItem item : cfgItems) {
            item.removeListener(this);
        }
        cfgItems.clear();
        cfgItemToLocationMap.clear();

    }

    /**
     * Child items follow the table's parent FeSdn.
     */
    @Override
    public void setParentFeSdn(String fesdn) {
        super.setParentFeSdn(fesdn);
        for (CfgItem item : cfgItems) {
            item.setParentFeSdn(fesdn);
        }
    }

    /**
     * Child items follow the table's MO id.
     */
    @Override
    public void setMoId(String moId) {
        super.setMoId(moId);
        for (CfgItem item : cfgItems) {
            item.setMoId(moId);
        }
    }

    /**
     * Returns the live child list, not a copy.
     */
    @Override
    public Collection<CfgItem> getChildren() {
        return cfgItems;
    }

    public EditOptions getEditOptions() {
        return editOptions;
    }

    public void setEditOptions(EditOptions editOptions) {
        this.editOptions = editOptions;
    }

    public SortOptions getSortOptions() {
        return sortOptions;
    }

    public void setSortOptions(SortOptions sortOptions) {
        this.sortOptions = sortOptions;
    }

    public int getKeyColumnIndex() {

        return this.keyColumnIndex;
    }

    public void setKeyColumnIndex(int keyColumnIndex) {
        this.keyColumnIndex = keyColumnIndex;

    }

    /**
     * Throws IndexOutOfBoundsException if the key column index is outside the column list.
     */
    public Column getKeyColumn() {
        return columns.get(getKeyColumnIndex());
    }

    /**
     * @return the modifiedRows
     */
    public List<List<Object>> getModifiedRows() {
        return modifiedRows;
    }

    /**
     * @param modifiedRows
     *            the modifiedRows to set
     */
    public void setModifiedRows(List<List<Object>> modifiedRows) {
        this.modifiedRows = modifiedRows;
    }

    /**
     * Tables have no text form, so this always returns an empty string.
     */
    @Override
    public String getValueAsText() {
        return "";
    }

    @Override
    public int compareValueTo(String valueAsText) {
        throw new UnsupportedOperationException("CfgTable does not support comparison");
    }

}
