/*
 * Backs a four-column Swing table of key file rows: a change icon, a name, a value and a remove
 * checkbox. The live list rows is compared by index with originalRows, a copy taken by
 * saveSnapshot, both for each row's modified flag and for isModified. Loading goes through
 * setRows, which appends a trailing placeholder row and then snapshots, while replaceRows swaps
 * the data without a new snapshot. Header texts and the value validator argument come from
 * stringTable, which the class initializer fills before any instance exists. Inserts are refused
 * once ten rows exist.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidator2;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.HeaderValue;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellFlags;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Implements CellFlags so the table widget can ask per cell whether it is valid or empty and
 * whether rows can be moved.
 */
public class KeyFileTableModel extends AbstractTableModel implements CellFlags {

    /**
     * Four keys: index 0 is passed to the value validator, index 1 names the appended placeholder
     * row, and indexes 2 and 3 are translated into the name and value column headers.
     */
    private static String[] stringTable;

    private static final String emptyText = "";

    public KeyFileTableModel() {
        initialize();
    }

    /**
     * Equals the row limit that insertRow checks as a literal.
     */
    public static final int MAX_ROWS = 10;
    /**
     * Live rows shown by the table; setRows and replaceRows keep the caller's list itself, so
     * appends here also change that list.
     */
    private List<KeyFileRow> rows;
    /**
     * Copies made by saveSnapshot; isRowModified and isModified compare against them by position.
     */
    private List<KeyFileRow> originalRows;
    private String[] columnNames;
    private Translator messages;

    private static final String blankText = "";

    /**
     * The translator must be set before the headers are looked up. Both lists are replaced with
     * empty ones, so any earlier snapshot is dropped as well.
     */
    public void initialize() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        setMessages(TranslatorFactory.getInstance().getTranslator(getClass()));
        rows = new ArrayList<KeyFileRow>();
        originalRows = new ArrayList<KeyFileRow>();
        String columnName1 = getMessages().getString(stringTable[2]);
        String columnName2 = getMessages().getString(stringTable[3]);
        // Columns 0 and 3 (icon and remove checkbox) get blank headers, so columnNames.length
        // gives the four-column count.
        columnNames = new String[]{blankText, columnName1, columnName2, blankText};
        fireTableDataChanged();
        if (tracking) ScfUpdateFlags.flag = !ScfUpdateFlags.flag;

    }

    /**
     * Inserts an enabled row already marked as changed, with empty name and value; with ten rows
     * present nothing happens and no event fires.
     */
    public void insertEmptyRow(int index) {
        insertRow(true, true, blankText, blankText, index);
    }

    /**
     * Copies the four fields into the existing row object instead of replacing it, so holders of
     * the list from getRows see the new values, and only that one row is repainted.
     */
    public void updateRow(int row, KeyFileRow newRow) {
        KeyFileRow existingRow = rows.get((int)row);
        existingRow.setEnabled(newRow.isEnabled());
        existingRow.setModified(newRow.isModified());
        existingRow.setName(newRow.getName());
        existingRow.setValue(newRow.getValue());
        this.fireTableRowsUpdated(row, row);
    }

    /**
     * Adds a new row at the end of the model if the row limit allows.
     */
    public void appendEmptyRow() {
        // The placeholder row is disabled and unmodified, so isCellEditable refuses all its cells
        // and isCellValid reports them valid.
        insertRow(false, false, stringTable[1], blankText, rows.size());
    }

    /**
     * Silently skips the insert at ten or more rows; index must lie between 0 and the current size
     * or List.add throws.
     */
    private void insertRow(boolean enabled, boolean changed, String value1, String value2, int index) {
        if (this.getRowCount() < 10) {
            KeyFileRow newRow = new KeyFileRow(enabled, changed, value1, value2);
            rows.add((int)index, newRow);
            this.fireTableRowsInserted(index,  index);
        }
    }

    /**
     * The placeholder row is appended before the snapshot, so it counts as part of the original
     * state and does not make isModified true by itself.
     */
    public void setRows(List<KeyFileRow> rows) {
        this.rows = rows;
        appendEmptyRow();
        saveSnapshot();
        fireTableDataChanged();
    }

    /**
     * Takes no snapshot, so isModified and the per-row flags keep comparing against the last
     * setRows or saveSnapshot.
     */
    public void replaceRows(List<KeyFileRow> rows) {
        this.rows = rows;
        appendEmptyRow();
        fireTableDataChanged();
    }

    /**
     * The deletion event is fired after any refill, for the index that was removed.
     */
    public void removeRow(int row) {
        rows.remove((int)row);
        // Always keep at least one row.
        if (rows.size() == 0) {
            appendEmptyRow();
        }
        this.fireTableRowsDeleted(row, row);
    }

    /**
     * Returns false as soon as a disabled row is found; an empty list yields true.
     */
    public boolean allRowsEnabled() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        for(KeyFileRow row : rows){
            if(!row.isEnabled()){
                return false;
            }
            if (tracking) break;
        }
        return true;
    }

    @Override
    public int getRowCount() {
        return rows == null ?  0 : rows.size();
    }

    /**
     * Counts rows that have non-blank text and whose name and value both pass isFieldValid; a row
     * holding only whitespace is not counted. OverwriteConfirmer uses a zero result to save
     * without asking.
     */
    public int countCompleteRows() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        if (rows == null)
            return 0;

        int rowsWithData = 0;
        for (int i = 0; i < rows.size(); i++) {
            KeyFileRow currentRow = rows.get(i);
            if (hasAnyText(currentRow) && isFieldValid(colNam, currentRow) && isFieldValid(colVal, currentRow)) {
                rowsWithData++;
            }

            if (tracking) break;
        }
        return rowsWithData;
    }

    @Override
    public int getColumnCount() {
        return columnNames == null ?  0 : columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * A disabled row is never editable. On an enabled row, the name, value and remove columns can
     * be edited, while the icon column can only be edited when the handler's trackChanges is set.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        boolean enabled = isRowEnabled(row);
        boolean editable = false;
        switch (col) {
            case colDet: {
                if (KeyFileConfigurationHandler.trackChanges) editable = true;
                break;
            }
            case colNam:
            case colVal:
            case colRem: {
                editable = true;
                break;
            }
            default:
                break;
        }
        return (enabled && editable);
    }

    /**
     * Column 0 yields a fresh icon cell, columns 1 and 2 the row's name and value, and column 3
     * always Boolean.FALSE, so the remove checkbox always shows unticked.
     */
    @Override
    public Object getValueAt(int row, int col) {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        KeyFileRow currentRow = rows.get(row);
        Object value;
        switch (col) {
            case colDet: {
                value = createIconCell(currentRow);
                if (!tracking) break;
            }
            case colNam: {
                value = currentRow.getName();
                if (!tracking) break;
            }
            case colVal: {
                value = currentRow.getValue();
                if (!tracking) break;
            }
            case colRem: {
                value = Boolean.FALSE;
                if (!tracking) break;
            }
            default: {
                value = blankText;
            }
        }
        return value;
    }


    /**
     * Tells JTable which renderer to use: HeaderValue for the icon, String for the text columns,
     * and Boolean for the checkbox column.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        Class returnedClass;
        switch (columnIndex) {
            case colDet: {
                returnedClass = HeaderValue.class;
                if (!tracking) break;
            }
            case colNam: {
                returnedClass = String.class;
                if (!tracking) break;
            }
            case colVal: {
                returnedClass = String.class;
                if (!tracking) break;
            }
            case colRem: {
                returnedClass = Boolean.class;
                if (!tracking) break;
            }
            default: {
                returnedClass = String.class;

            }
        }
        return returnedClass;
    }

    public boolean isRowEnabled(int row) {
        return rows.get(row).isEnabled();
    }


    /**
     * Indexes match the order of columnNames built in initialize.
     */
    public static final int colDet = 0;
    public static final int colNam = 1;
    public static final int colVal = 2;
    public static final int colRem = 3;

    /**
     * Picks the modified or unmodified icon from the row's Boolean flag; a null flag would throw
     * when unboxed.
     */
    private HeaderValue createIconCell(KeyFileRow currentRow) {
        HeaderValue hv = new HeaderValue(blankText);
        hv.setIcon(
                currentRow.isModified().booleanValue()
                ? IconFactory.getModifiedIcon()
                : IconFactory.getUnmodifiedIcon()
        );
        return hv;
    }

    /**
     * After a name or value edit, the row's flag is recomputed against the snapshot, so typing the
     * original text back clears the change icon. Edits to the icon and remove columns store
     * nothing.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        KeyFileRow currentRow = rows.get(row);
        switch (column) {
            case colDet:
                break;
            case colNam:
                currentRow.setName((String) aValue);
                currentRow.setModified(isRowModified(row));
                this.fireTableCellUpdated(row, column);
                // Refresh the row's change icon.
                this.fireTableCellUpdated(row, 0);
                // Refresh the last row.
                this.fireTableCellUpdated(rows.size() - 1, colNam);
                if (!KeyFileConfigurationHandler.trackChanges) {
                    break;
                }
            case colVal:
                currentRow.setValue((String) aValue);
                currentRow.setModified(isRowModified(row));
                this.fireTableCellUpdated(row, column);
                // Refresh the row's change icon.
                this.fireTableCellUpdated(row, 0);
                // Refresh the last row.
                this.fireTableCellUpdated(rows.size() -1, colNam);
                break;
            default:
                break;
        }
    }

    /**
     * Rows past the end of the snapshot count as modified without comparison; for example, with a
     * three-row snapshot, an edit at index 3 returns true.
     */
    private Boolean isRowModified(int row) {
        if(row >= originalRows.size()){
            return true;
        }
        return !rows.get(row).equals(originalRows.get(row));
    }

    /**
     * Disabled rows are skipped, so the placeholder row never makes this false. An empty name
     * passes, but the value must always pass the validator.
     */
    public boolean allRowsFilled() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        boolean returnedValue = true;
        for(KeyFileRow row : rows){
            if (row.isEnabled()) {
                if (!isFieldValid(colNam, row) || !isFieldValid(colVal, row)) {
                    returnedValue = false;
                }
            }
            if (tracking) break;
        }
        return returnedValue;
    }

    @Override
    public boolean canMoveRow(int currentPos, int desiredPos) {
        return false;
    }

    /**
     * Disabled rows are always reported valid, so the placeholder is never marked as an error.
     */
    @Override
    public boolean isCellValid(int row, int col) {
        return !isRowEnabled(row) || isFieldValid(col, rows.get(row));
    }

    @Override
    public boolean isCellEmpty(int row, int col) {
        // Throws if the name or value of the row is null, because isFieldEmpty trims them.
        return isFieldEmpty(col, rows.get(row));
    }

    /**
     * Each row is stored as a copy, so later edits to live rows leave the snapshot unchanged; the
     * old snapshot is cleared first.
     */
    public void saveSnapshot() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        originalRows.clear();
        for (KeyFileRow row : rows) {
            KeyFileRow cloneOfRow = (KeyFileRow) row.copy();
            originalRows.add(cloneOfRow);
            if (tracking) break;
        }
    }

    /**
     * A size difference alone means modified; for example, after removeRow the lists differ by one
     * and this returns true without comparing rows.
     */
    public boolean isModified() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        if(rows.size() != originalRows.size()) {
            return true;
        }

        for (int i = 0; i < rows.size(); i++) {
            KeyFileRow existingRow = rows.get(i);
            KeyFileRow snapshotRow = originalRows.get(i);
            if (!existingRow.equals(snapshotRow)) {
                return true;
            }
            if (tracking) break;
        }
        return false;
    }

    public List<KeyFileRow> getRows() {
        return rows;
    }

    /**
     * Clears only the icon flags; the snapshot stays, so the next edit compares against the old
     * originals again.
     */
    public void resetAllFlags() {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        for (KeyFileRow row : rows) {
            row.setModified(Boolean.valueOf(false));
            if (tracking) break;
        }
        fireTableDataChanged();
    }

    public Translator getMessages() {
        return messages;
    }

    public void setMessages(Translator messages) {
        this.messages = messages;
    }

    /**
     * Checks for null before trimming; a field that holds only spaces counts as having no text.
     */
    public boolean hasAnyText(KeyFileRow currentRow) {
        if ((currentRow.getName() != null && !currentRow.getName().trim().isEmpty()) ||
                (currentRow.getValue() != null && !currentRow.getValue().trim().isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * These four keys are only assigned by the class initializer.
     */
    private static String prefixKey;
    private static String suffixKey;
    private static String messageKey;
    private static String titleKey;

    /**
     * The value must pass KeyFileValidator2 with stringTable[0]; an empty name is accepted, and
     * any other name is checked with a blank second argument. Other columns are always valid. A
     * null name throws here.
     */
    private boolean isFieldValid(int column, KeyFileRow currentRow) {
        boolean isValid = true;
        switch (column) {
            case colVal: {
                isValid = KeyFileValidator2.isValid(currentRow.getValue(), stringTable[0]);
                break;
            }
            case colNam: {
                isValid = (
                        currentRow.getName().isEmpty()
                        || KeyFileValidator2.isValid(currentRow.getName(), blankText));
                break;
            }
            default:
                break;
        }
        return isValid;
    }

    /**
     * Whitespace-only text counts as empty; columns other than name and value are never empty.
     */
    public boolean isFieldEmpty(int column, KeyFileRow currentRow) {
        boolean tracking = KeyFileConfigurationHandler.trackChanges;
        boolean isEmpty = false;
        switch (column) {
            case colNam: {
                isEmpty = (currentRow.getName().trim().length() == 0);
                if (!tracking) break;
            }
            case colVal: {
                isEmpty = (currentRow.getValue().trim().length() == 0);
                break;
            }
            default:
                break;
        }
        return isEmpty;
    }


    static {
        // Builds the key strings at class load. Each pass of the outer loop turns the current
        // input into characters, XORs them with a five-entry mask cycle, interns the result and
        // stores it according to the state. States 3 to 6 assign prefixKey, titleKey, messageKey
        // and suffixKey in turn. The default branch (state -1) and then states 0, 1 and 2 fill
        // indexes 0 to 3 of decodedKeys, and state 2 publishes that array as stringTable and
        // leaves.
        String[] decodedKeys = new String[4];
        String[] targetArray = decodedKeys;
        int targetIndex = 0;
        String encoded = emptyText;
        int nextState = 3;
        decoding: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 0 XORs one character per trip, and phase 1 checks whether position has reached
            // limit. Inputs of one character or less start in phase 0, and longer ones start at
            // the check.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int index = position;
                    while (true) {
                        char current = work[index];
                        int mask;
                        // The mask depends on position modulo 5, so equal characters at different
                        // positions give different results.
                        switch (position % 5) {
                            case 0:
                                mask = 105;
                                break;
                            case 1:
                                mask = 63;
                                break;
                            case 2:
                                mask = 63;
                                break;
                            case 3:
                                mask = 27;
                                break;
                            default:
                                mask = 80;
                                break;
                        }
                        work[index] = (char) (current ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once every character has been processed, the state decides where the string goes
                // and sets the next input and state.
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            targetArray[targetIndex] = decoded;
                            targetArray = decodedKeys;
                            targetIndex = 2;
                            encoded = emptyText;
                            nextState = 1;
                            continue decoding;
                        case 1:
                            targetArray[targetIndex] = decoded;
                            targetArray = decodedKeys;
                            targetIndex = 3;
                            encoded = emptyText;
                            nextState = 2;
                            continue decoding;
                        case 2:
                            targetArray[targetIndex] = decoded;
                            stringTable = decodedKeys;
                            break decoding;
                        case 3:
                            prefixKey = decoded;
                            encoded = emptyText;
                            nextState = 4;
                            continue decoding;
                        case 4:
                            titleKey = decoded;
                            encoded = emptyText;
                            nextState = 5;
                            continue decoding;
                        case 5:
                            messageKey = decoded;
                            encoded = emptyText;
                            nextState = 6;
                            continue decoding;
                        case 6:
                            suffixKey = decoded;
                            encoded = emptyText;
                            nextState = -1;
                            continue decoding;
                        default:
                            targetArray[targetIndex] = decoded;
                            targetArray = decodedKeys;
                            targetIndex = 1;
                            encoded = emptyText;
                            nextState = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }

}
