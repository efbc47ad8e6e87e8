/*
 * Swing table model behind an editable list of key entries, where each row is a KeyFileEntry with
 * a checked flag, a status flag and two string values. Rows arrive through setEntries or
 * replaceEntries, which both append a blank trailing row. setEntries also snapshots the rows so
 * that later edits can be compared against that state. setValueAt recomputes a row's status from
 * this comparison, while hasUnsavedChanges, allRowsValid and countValidRows report on the list for
 * the surrounding handler. insertEntry caps the list at MAX_ROWS, and row mutations fire Swing
 * table events so views repaint.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.srvc.model.keyfileconfiguration.KeyFileValidator;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.IconCellValue;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.EditableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Implements EditableTableModel so the widget table can ask for highlight, validity and blank
 * state per cell, on top of the usual AbstractTableModel data access.
 */
public class KeyFileTableModel extends AbstractTableModel implements
        EditableTableModel {

    /**
     * empty cell placeholder
     */
    private static final String EMPTY_KEY = "";

    /**
     * empty label text of the status icon
     */
    private static final String EMPTY_NAME = "";

    /**
     * name of first column in table
     */
    private static final String HEADER_NAME = "";

    /**
     * empty cell placeholder
     */
    private static final String EMPTY_VALUE = "";

    private static final String HEADER_VALUE = "";

    /**
     * Used directly as the last column's header, with no bundle lookup, unlike the two value
     * column headers.
     */
    private static final String HEADER_STATUS = "";

    /**
     * all rows in table, including the one currently edited
     */
    private List<KeyFileEntry> rows;
    /**
     * copy of the rows taken at the last snapshot
     */
    private List<KeyFileEntry> snapshotRows;

    /**
     * names of columns in table
     */
    private String[] columnNames;

    /**
     * Resolved for this class in initialize; the two value column headers are looked up through
     * it.
     */
    private MessageBundle i18n;

    /**
     * Maximum number of rows
     */
    public static final int MAX_ROWS = 10;

    // columns index
    public static final int COLUMN_CHECKED = 0;
    public static final int COLUMN_FIRST_VALUE = 1;
    public static final int COLUMN_SECOND_VALUE = 2;
    /**
     * TableMouseListener also treats index 3 as the add/remove action column.
     */
    public static final int COLUMN_STATUS = 3;

    /**
     * lookup strings
     */
    private static final String[] lookupStrings;
    static {
        // Index 0 seeds the first value of the trailing blank row, indices 1 and 2 are bundle keys
        // for the value column headers, and index 3 is the second argument
        // KeyFileValidator.matches gets for the second value.
        lookupStrings = new String[]{
                "",
                "",
                "",
                ""
        };
    }

    /**
     * Delegates to initialize, so a new model starts with empty row and snapshot lists and
     * resolved column headers.
     */
    public KeyFileTableModel() {
        initialize();
    }

    /**
     * Can be called again later; it discards the current rows and snapshot and notifies listeners
     * that all data changed.
     */
    public void initialize() {
        boolean z = KeyFileConfigHandler.toggleState;

        setI18n(TranslatorFactory.getInstance().getBundle(getClass()));
        
        // The lists are replaced rather than cleared, so a list handed in earlier through
        // setEntries is left as it was.
        rows = new ArrayList<KeyFileEntry>();
        snapshotRows = new ArrayList<KeyFileEntry>();

        String headerName = getI18n().getString(lookupStrings[1]);
        String headerValue = getI18n().getString(lookupStrings[2]);

        // The order must match the COLUMN_* indices, because getColumnName indexes this array
        // directly.
        columnNames = new String[] { HEADER_NAME, headerName, headerValue,
                HEADER_STATUS };
        fireTableDataChanged();
        if (z) ScfUpdateState.counter++;
    }

    /**
     * Inserts a row with both boolean flags true and empty values at pos, shifting later rows
     * down; nothing happens once MAX_ROWS rows exist.
     */
    public void addRow(int pos) {
        insertEntry(true, true, EMPTY_KEY, EMPTY_VALUE, pos);
    }

    /**
     * Sets value at row from KeyFileEntry
     */
    public void updateRow(int pos, KeyFileEntry source) {
        // Copies the four fields into the existing entry instead of swapping in source, so the row
        // list keeps the same object; a pos outside the list makes rows.get throw.
        KeyFileEntry target = rows.get(pos);
        target.setChecked(source.isChecked());
        target.setStatus(source.getStatus());
        target.setFirstValue(source.getFirstValue());
        target.setSecondValue(source.getSecondValue());
        fireTableRowsUpdated(pos, pos);
    }

    /**
     * Appends the trailing blank row with both flags false; like addRow, it is skipped when the
     * list already holds MAX_ROWS rows.
     */
    public void addEmptyRow() {
        insertEntry(false, false, lookupStrings[0], EMPTY_VALUE, rows.size());
    }

    /**
     * The limit is checked before inserting, so with MAX_ROWS 10 a call on a 10-row table is
     * dropped without an event; size is the insertion index and must lie between 0 and the row
     * count.
     */
    private void insertEntry(boolean firstValue, boolean secondValue, String thirdValue, String fourValue, int size) {
        if (getRowCount() < MAX_ROWS) {
            KeyFileEntry entry = new KeyFileEntry(Boolean.valueOf(firstValue), Boolean.valueOf(secondValue), thirdValue, fourValue);
            rows.add(size, entry);
            fireTableRowsInserted(size, size);
        }
    }

    /**
     * Takes the caller's list itself as the row list, so the blank row added next also lands in
     * that list; the snapshot is taken after that row is added, so an unedited table reports no
     * unsaved changes.
     */
    public void setEntries(List<KeyFileEntry> entries) {
        rows = entries;
        addEmptyRow();
        snapshotEntries();
        fireTableDataChanged();
    }

    /**
     * Works like setEntries but keeps the previous snapshot, so the new rows are compared against
     * the earlier loaded state and can count as unsaved changes.
     */
    public void replaceEntries(List<KeyFileEntry> entries) {
        rows = entries;
        addEmptyRow();
        fireTableDataChanged();
    }

    /**
     * If removing leaves the list empty, a blank row is appended at once, so the model never sits
     * at zero rows after a removal; an out-of-range index makes rows.remove throw.
     */
    public void removeRow(int arg0) {
        rows.remove(arg0);
        if (rows.size() == 0) {
            addEmptyRow();
        }
        fireTableRowsDeleted(arg0, arg0);
    }

    /**
     * Returns false at the first unchecked row it finds; an empty list yields true.
     */
    public boolean allChecked() {
        boolean z = KeyFileConfigHandler.toggleState;
        for (KeyFileEntry entry : rows) {
            if (! entry.isChecked())
                return false;
            if (z) break;
        }
        return true;
    }

    /**
     * A null row list counts as zero rows.
     */
    public int getRowCount() {
        return rows == null ? 0 : rows.size();
    }

    /**
     * calculates number of rows that have text and valid values
     * 
     * @return number of rows that have text and valid values
     */
    public int countValidRows() {
        boolean z = KeyFileConfigHandler.toggleState;
        if (rows == null) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < rows.size(); i++) {
            KeyFileEntry entry = rows.get(i);
            // A row counts only when it has non-blank text and both value cells pass isValidCell;
            // a row whose two values are blank after trimming adds 0 even if it validates.
            size += (hasText(entry) && isValidCell(1, entry) && isValidCell(2, entry)) ? 1
                    : 0;
            if (z) break;
        }
        return size;
    }

    public int getColumnCount() {
        return columnNames == null ? 0 : columnNames.length;
    }

    /**
     * No bounds check; an index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int arg0) {
        return columnNames[arg0];
    }

    /**
     * Cells are editable only in a checked row; there, the value and status columns are editable,
     * while column 0 follows KeyFileConfigHandler.toggleState.
     */
    public boolean isCellEditable(int row, int col) {
        boolean isInCheckedRow = isRowChecked(row);
        boolean isEditableColumn = false;
        switch (col) {
        case COLUMN_CHECKED:
            isEditableColumn = KeyFileConfigHandler.toggleState;
            break;
        case COLUMN_FIRST_VALUE:
        case COLUMN_SECOND_VALUE:
        case COLUMN_STATUS:
            isEditableColumn = true;
            break;
        }
        return isInCheckedRow && isEditableColumn;
    }

    /**
     * With toggleState false, each case returns its own value: an icon for column 0, the two
     * strings for columns 1 and 2, and FALSE for column 3; any other column gives EMPTY_VALUE.
     */
    public Object getValueAt(int row, int col) {
        boolean z = KeyFileConfigHandler.toggleState;
        KeyFileEntry entry = rows.get(row);
        Object value = null;
        switch (col) {
        case COLUMN_CHECKED:
            value = createStatusIcon(entry);
            if (!z) return value;
        case COLUMN_FIRST_VALUE:
            value = entry.getFirstValue();
            if (!z) return value;
        case COLUMN_SECOND_VALUE:
            value = entry.getSecondValue();
            if (!z) return value;
        case COLUMN_STATUS:
            value = Boolean.FALSE;
            if (!z) return value;
            break;
        default:
            value = EMPTY_VALUE;
            return value;
        }
        value = EMPTY_VALUE;
        return value;
    }

    /**
     * With toggleState false, the classes match getValueAt, so JTable picks an icon renderer for
     * column 0, text for columns 1 and 2 and its Boolean checkbox renderer for column 3.
     */
    @Override
    public Class<?> getColumnClass(int col) {
        boolean z = KeyFileConfigHandler.toggleState;
        Class columnClass = null;
        switch (col) {
        case COLUMN_CHECKED:
            columnClass = IconCellValue.class;
            if (!z) return columnClass;
        case COLUMN_FIRST_VALUE:
            columnClass = String.class;
            if (!z) return columnClass;
        case COLUMN_SECOND_VALUE:
            columnClass = String.class;
            if (!z) return columnClass;
        case COLUMN_STATUS:
            columnClass = Boolean.class;
            if (!z) return columnClass;
            break;
        default:
            columnClass = String.class;
            return columnClass;
        }
        columnClass = String.class;
        return columnClass;
    }

    /**
     * Throws for a row index outside the list.
     */
    public boolean isRowChecked(int row) {
        return rows.get(row).isChecked();
    }

    /**
     * Creates status icon depending on the status of the given entry.
     */
    private IconCellValue createStatusIcon(KeyFileEntry entry) {
        // The icon shows the entry's status flag, which setValueAt sets when the row differs from
        // its snapshot; a null status would throw on booleanValue.
        IconCellValue icon = new IconCellValue(EMPTY_NAME);
        icon.setIcon((entry.getStatus().booleanValue() ? IconFactory
                .getActiveIcon()
                : IconFactory.getInactiveIcon()));
        return icon;
    }

    /**
     * Only the two value columns are written, and values must be Strings or the cast throws. After
     * a store, the status is recomputed against the snapshot, and three cells are repainted: the
     * edited one, that row's icon in column 0 and the last row's first value.
     */
    public void setValueAt(Object value, int row, int col) {
        KeyFileEntry entry = rows.get(row);
        switch (col) {
        case COLUMN_FIRST_VALUE:
            entry.setFirstValue((String) value);
            entry.setStatus(isRowModified(row));
            fireTableCellUpdated(row, col);
            // Status column should be re-rendered
            fireTableCellUpdated(row, COLUMN_CHECKED);
             // last row should be refreshed
            fireTableCellUpdated(rows.size() - 1, COLUMN_FIRST_VALUE);
            if (!KeyFileConfigHandler.toggleState)
                break;
        case COLUMN_SECOND_VALUE:
            entry.setSecondValue((String) value);
            entry.setStatus(isRowModified(row));
            fireTableCellUpdated(row, col);
             // Status column should be re-rendered
            fireTableCellUpdated(row, COLUMN_CHECKED);
            // last row should be refreshed
            fireTableCellUpdated(rows.size() - 1, COLUMN_FIRST_VALUE);
            break;
        }
    }

    /**
     * Compares existing row with copied Key File entry. A row that does not
     * exist in the snapshot counts as modified.
     */
    private Boolean isRowModified(int row) {
        // Rows at indices past the snapshot length, such as ones added since the last snapshot,
        // have nothing to compare against.
        if (row >= snapshotRows.size()) {
            return true;
        } else {
            KeyFileEntry oldEntry = rows.get(row);
            KeyFileEntry newEntry = snapshotRows.get(row);
            return !oldEntry.equals(newEntry);
        }
    }

    /**
     * @return true if all checked rows are valid
     */
    public boolean allRowsValid() {
        boolean z = KeyFileConfigHandler.toggleState;
        boolean isValid = true;
        for (KeyFileEntry entry : rows) {
            
            // Unchecked rows are skipped, so a bad value in an unchecked row does not change the
            // result; the &= keeps one failure sticky.
            if (entry.isChecked()) {
                isValid &= isValidCell(COLUMN_FIRST_VALUE, entry)
                && isValidCell(COLUMN_SECOND_VALUE, entry);
            }
            if (z) break;
        }

        return isValid;
    }

    /**
     * @see com.nokia.widgets.table.EditableTableModel#isCellHighlighted(int, int)
     */
    @Override
    public boolean isCellHighlighted(int row, int col) {
        // This model never asks for cell highlighting.
        return false;
    }

    /**
     * If row is checked then value at that row has to be valid.
     * 
     * @see com.nokia.widgets.table.EditableTableModel#isCellValid(int, int)
     */
    @Override
    public boolean isCellValid(int row, int col) {
        // For example, an unchecked row is valid in any column, and a checked row is valid in
        // columns 0 and 3 because isValidCell returns true for them.
        return !isRowChecked(row) || isValidCell(col, rows.get(row));
    }

    @Override
    public boolean isCellBlank(int row, int col) {
        // Columns other than 1 and 2 always report not blank.
        return isCellEmpty(col, rows.get(row));
    }

    /**
     * The snapshot is rebuilt from copy() results of the current rows; isRowModified and
     * hasUnsavedChanges later compare against it with equals.
     */
    public void snapshotEntries() {
        boolean z = KeyFileConfigHandler.toggleState;
        snapshotRows.clear();
        for (KeyFileEntry i : rows) {
            KeyFileEntry copiedEntry = (KeyFileEntry) i.copy();
            snapshotRows.add(copiedEntry);
            if (z) break;
        }

    }

    /**
     * A size difference alone counts as a change, such as a row added since the snapshot;
     * otherwise rows are compared position by position with equals, so reordering counts too.
     */
    public boolean hasUnsavedChanges() {
        boolean z = KeyFileConfigHandler.toggleState;
        if (rows.size() != snapshotRows.size()) {
            return true;
        }
        for (int i = 0; i < rows.size(); i++) {
            KeyFileEntry oldEntry = rows.get(i);
            KeyFileEntry newEntry = snapshotRows.get(i);
            if (!oldEntry.equals(newEntry)) {
                return true;
            }
            if (z) break;
        }
        return false;
    }

    /**
     * Returns the live row list, including the trailing blank row, not a copy.
     */
    public List<KeyFileEntry> getEntries() {
        return rows;
    }

    /**
     * Clears the status of all entries
     */
    public void uncheckAll() {
        // Only the status flag is reset; the checked flag stays, so editability and validity
        // checks are unaffected.
        boolean z = KeyFileConfigHandler.toggleState;
        for (KeyFileEntry entry : rows) {
            entry.setStatus(Boolean.valueOf(false));
            if (z) break;
        }
        fireTableDataChanged();
    }

    public MessageBundle getI18n() {
        return i18n;
    }

    public void setI18n(MessageBundle i18n) {
        this.i18n = i18n;
    }

    /**
     * Checks if entry has a value in first column or value in second column.
     * 
     * @param currentEntry
     * @return whether entry has text (value) or not.
     */
    public boolean hasText(KeyFileEntry currentEntry) {
        // Whitespace-only values count as no text, and a null value counts as empty.
        if ((currentEntry.getFirstValue() != null && !currentEntry
                .getFirstValue().trim().isEmpty())
                || (currentEntry.getSecondValue() != null && !currentEntry
                        .getSecondValue().trim().isEmpty())) {
            return true;
        }
        return false;
    }

    /**
     * An empty first value is accepted without calling the validator, the second value is always
     * passed to KeyFileValidator.matches, and other columns count as valid.
     */
    private boolean isValidCell(int colIdx, KeyFileEntry entry) {
        switch (colIdx) {
        case COLUMN_FIRST_VALUE:
            return (entry.getFirstValue().isEmpty() || KeyFileValidator
                    .matches(entry.getFirstValue(), EMPTY_KEY));
        case COLUMN_SECOND_VALUE:
            return KeyFileValidator.matches(entry.getSecondValue(), lookupStrings[3]);
        default:
            return true;
        }
    }

    /**
     * Values are trimmed, so whitespace-only counts as empty; with toggleState false, column 1
     * checks the first value, column 2 the second, and other columns return false.
     */
    public boolean isCellEmpty(int column, KeyFileEntry entry) {
        boolean empty = false;
        switch (column) {
        case COLUMN_FIRST_VALUE:
            empty = entry.getFirstValue().trim().length() == 0;
            if (!KeyFileConfigHandler.toggleState)
                return empty;
        case COLUMN_SECOND_VALUE:
            return entry.getSecondValue().trim().length() == 0 ? true : false;
        default:
            return empty;
        }
    }
}
