/*
 * Backs a Swing table of software-update entries, one row per SwUpdateEntry, with nine columns
 * addressed by the COLUMN_ constants. setEntries installs the list, records each entry's update
 * file in infos, pads the list with blank rows and snapshots clones into originalEntries, which
 * isChanged and hasChanges compare against. setValueAt stores trimmed text or typed values in the
 * entry; column 8 instead drops the row and appends a blank one. Every edit then runs padRows,
 * refreshSelection and a cell-updated event. Row checks rest on two predicates: isMissingData (any
 * field filled or an abnormal state) and isEmptyEntry (serial, version and date all filled). These
 * drive editability, duplicate detection, error and completeness checks. The remark column is
 * looked up among the cabinet hardware models through the runtime services unless the state
 * manager reports offline.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.HeaderValue;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.sitemgr.services.state.OfflineState;
import com.nokia.widgets.table.CellFlags;
import com.nokia.widgets.table.ChangeTracking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Implements CellFlags so renderers can ask which cells are active, empty or invalid. Implements
 * ChangeTracking so edits are reported against the snapshot taken in setEntries.
 */
public class SwUpdateTableModel extends AbstractTableModel implements CellFlags, ChangeTracking
{
    public static final int COLUMN_SELECT = 0;
    public static final int COLUMN_TYPE = 1;
    public static final int COLUMN_SERIAL = 2;
    public static final int COLUMN_VERSION = 3;
    public static final int COLUMN_DATE = 4;
    public static final int COLUMN_FILE = 5;
    public static final int COLUMN_STATE = 6;
    public static final int COLUMN_REMARK = 7;
    public static final int COLUMN_ENABLED = 8;
    private static final int MAX_ROWS = 6;
    private static final int MIN_ROWS = 4;
    private static final int DEFAULT_ROWS = 4;
    /**
     * Supplies the translated column headers built in the constructor.
     */
    private Translator messages;
    /**
     * Distinct update files, each with a non-null path, collected by addInfo while entries are
     * registered.
     */
    private List<SwUpdateFile> infos;
    private String[] columnNames;
    /**
     * The live row list. It is the very list passed to setEntries, so padding rows are appended to
     * the caller's list.
     */
    private List<SwUpdateEntry> entries;
    /**
     * Clones of the rows taken by setEntries. replaceRow and padRows keep it the same length and
     * order as entries, because isChanged reads both lists at the same index.
     */
    private List<SwUpdateEntry> originalEntries;
    /**
     * Set only by replaceRow and cleared by setEntries. It makes hasChanges report true even when
     * every remaining row equals its snapshot.
     */
    private boolean modified;
    /**
     * Cell chosen by refreshSelection, or -1 when none; isCellValid marks that cell. Before any
     * edit both fields hold the int default 0.
     */
    private int selectedRow;
    private int selectedColumn;
    
    public SwUpdateTableModel() {
        // Starting from an empty list, setEntries pads it to six blank rows.
        this(new ArrayList<SwUpdateEntry>());
    }
    
    public SwUpdateTableModel(final List<SwUpdateEntry> list) {
        super();
        this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
        this.infos = new ArrayList<SwUpdateFile>();
        // The first header is a single space and the last is empty. The seven middle labels are
        // translations of the keys in strings, taken in the index order shown rather than
        // sequentially.
        this.columnNames = new String[] { " ", this.messages.getString(SwUpdateTableModel.strings[5]), this.messages.getString(SwUpdateTableModel.strings[1]), this.messages.getString(SwUpdateTableModel.strings[4]), this.messages.getString(SwUpdateTableModel.strings[0]), this.messages.getString(SwUpdateTableModel.strings[3]), this.messages.getString(SwUpdateTableModel.strings[6]), this.messages.getString(SwUpdateTableModel.strings[2]), "" };
        this.modified = false;
        final boolean flag = SwUpdateFile.flag;
        this.setEntries(list);
        if (ScfUpdateFlags.flag) {
            SwUpdateFile.flag = !flag;
        }
    }
    
    /**
     * addInfo skips files whose path is null and files already in infos.
     */
    private void registerInfos(final List<SwUpdateEntry> list) {
        final boolean flag = SwUpdateFile.flag;
        final Iterator<SwUpdateEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            this.addInfo(iterator.next().getUpdateFile());
            if (flag) {
                break;
            }
        }
    }
    
    /**
     * Appends four blank entries whatever the current size.
     */
    private void addEmptyRows() {
        final boolean flag = SwUpdateFile.flag;
        int i = 0;
        while (i < 4) {
            this.entries.add(new SwUpdateEntry());
            if (flag) {
                break;
            }
            ++i;
        }
    }
    
    /**
     * Tops the list up to six rows, so a list of 2 gains 4 and a list of 6 or more gains none.
     */
    private void fillEmptyRows() {
        final boolean flag = SwUpdateFile.flag;
        int i = this.entries.size();
        while (i < 6) {
            this.entries.add(new SwUpdateEntry());
            if (flag) {
                break;
            }
            ++i;
        }
    }
    
    @Override
    public int getRowCount() {
        return this.entries.size();
    }
    
    @Override
    public Object getValueAt(final int row, final int column) {
        final SwUpdateEntry swUpdateEntry = this.entries.get(row);
        switch (column) {
            case 0: {
                return null;
            }
            case 1: {
                return swUpdateEntry.getUpdateFile();
            }
            case 2: {
                return swUpdateEntry.getSerial();
            }
            case 3: {
                return swUpdateEntry.getVersion();
            }
            case 4: {
                return swUpdateEntry.getDate();
            }
            case 5: {
                return swUpdateEntry.getFileName();
            }
            case 6: {
                return swUpdateEntry.getState();
            }
            case 7: {
                // Computed on every call, so each render of the remark column queries the runtime
                // services again.
                return this.getSummary(row);
            }
            case 8: {
                return false;
            }
            default: {
                return null;
            }
        }
    }
    
    /**
     * Returns the rows that isListed accepts, leaving out blank padding rows.
     */
    public List<SwUpdateEntry> getModifiedEntries() {
        return this.getFilledEntries();
    }
    
    public void setEntries(final List<SwUpdateEntry> entries) {
        this.entries = entries;
        this.modified = false;
        this.registerInfos(this.entries);
        // With 3 entries, fillEmptyRows brings the list to 6. With 5 entries, addEmptyRows adds
        // four blanks, giving 9.
        if (this.entries.size() > 4) {
            this.addEmptyRows();
            if (SwUpdateFile.flag) {
                this.fillEmptyRows();
            }
        }
        else {
            this.fillEmptyRows();
        }
        // The snapshot is taken after padding, so each padding row also has a counterpart at the
        // same index.
        this.originalEntries = this.copyEntries();
        this.fireTableDataChanged();
    }
    
    private List<SwUpdateEntry> copyEntries() {
        final boolean flag = SwUpdateFile.flag;
        final ArrayList<SwUpdateEntry> list = new ArrayList<SwUpdateEntry>();
        final Iterator<SwUpdateEntry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            // Stores each entry's clone() result row for row, not the live entry.
            list.add((SwUpdateEntry)iterator.next().clone());
            if (flag) {
                break;
            }
        }
        return list;
    }
    
    private List<SwUpdateEntry> getFilledEntries() {
        final boolean flag = SwUpdateFile.flag;
        final ArrayList<SwUpdateEntry> list = new ArrayList<SwUpdateEntry>();
        final Iterator<SwUpdateEntry> iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            final SwUpdateEntry swUpdateEntry = iterator.next();
            if (this.isListed(swUpdateEntry)) {
                list.add(swUpdateEntry);
            }
            if (flag) {
                break;
            }
        }
        return list;
    }
    
    private boolean isListed(final SwUpdateEntry swUpdateEntry) {
        final SwUpdateState state = swUpdateEntry.getState();
        // True for rows with any filled field or a non-normal state. A null state only matters
        // once isMissingData has returned false.
        return this.isMissingData(swUpdateEntry) || (state != null && !state.isNormal());
    }
    
    @Override
    public String getColumnName(final int column) {
        return this.columnNames[column];
    }
    
    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }
    
    /**
     * The classes match what getValueAt returns, except that column 0 is declared HeaderValue
     * while getValueAt gives null there.
     */
    @Override
    public Class getColumnClass(final int column) {
        switch (column) {
            case 6: {
                return SwUpdateState.class;
            }
            case 0: {
                return HeaderValue.class;
            }
            case 8: {
                return Boolean.class;
            }
            case 1: {
                return SwUpdateFile.class;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 7: {
                return String.class;
            }
            default: {
                return Object.class;
            }
        }
    }
    
    @Override
    public boolean isCellEditable(final int row, final int column) {
        // Column 8 is editable only on rows that hold data, so the replacement done through
        // setValueAt can only hit a filled row.
        if (column == 8) {
            final SwUpdateEntry swUpdateEntry = this.entries.get(row);
            if (swUpdateEntry == null) {
                return false;
            }
            return this.isMissingData(swUpdateEntry);
        }
        else {
            // Columns 0 and 7 are read-only. All other columns can be edited, blank padding rows
            // included.
            if (column != 0 && column != 7) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        final boolean flag = SwUpdateFile.flag;
        final SwUpdateEntry swUpdateEntry = this.entries.get(row);
        switch (column) {
            case 1: {
                swUpdateEntry.setUpdateFile((SwUpdateFile)value);
                if (!flag) {
                    break;
                }
            }
            case 2: {
                // Text columns store value.toString().trim(), so value must be non-null here.
                swUpdateEntry.setSerial(value.toString().trim());
                if (!flag) {
                    break;
                }
            }
            case 3: {
                swUpdateEntry.setVersion(value.toString().trim());
                if (!flag) {
                    break;
                }
            }
            case 4: {
                swUpdateEntry.setDate(value.toString().trim());
                if (!flag) {
                    break;
                }
            }
            case 5: {
                swUpdateEntry.setFileName(value.toString().trim());
                if (!flag) {
                    break;
                }
            }
            case 6: {
                swUpdateEntry.setState((SwUpdateState)value);
                if (!flag) {
                    break;
                }
            }
            case 8: {
                // Any value written to column 8 triggers replaceRow; the value itself is ignored.
                this.replaceRow(row);
                break;
            }
        }
        // Columns 0 and 7 change no data, so they need no re-padding.
        if (column != 7 && column != 0) {
            this.padRows();
        }
        this.refreshSelection(row, column);
        this.fireTableCellUpdated(row, column);
    }
    
    private void replaceRow(final int row) {
        this.modified = true;
        // Removes the row from both lists and appends a blank row to each, keeping them aligned.
        // For example, replacing row 1 of 6 shifts rows 2 to 5 up by one and puts a new blank at
        // index 5.
        this.entries.remove(row);
        this.entries.add(new SwUpdateEntry());
        this.originalEntries.remove(row);
        this.originalEntries.add(new SwUpdateEntry());
    }
    
    private void refreshSelection(final int row, final int column) {
        final boolean flag = SwUpdateFile.flag;
        // A selection that is itself a duplicate cell is kept. Otherwise an edited duplicate cell
        // becomes the selection. Failing that, the last duplicate row is selected, or the
        // selection is cleared to -1.
        if (this.isSafeCell(this.selectedRow, this.selectedColumn)) {
            if (!this.isSafeCell(row, column)) {
                this.selectedColumn = column;
                this.selectedRow = row;
                if (!flag) {
                    return;
                }
            }
            if (this.hasIncompleteRow()) {
                this.selectLastDuplicate();
                if (!flag) {
                    return;
                }
            }
            this.selectedRow = -1;
            this.selectedColumn = -1;
        }
    }
    
    private boolean isSafeCell(final int row, final int column) {
        // Only serial, version and date (columns 2, 3 and 4) can be unsafe, and only on a row that
        // isDuplicate reports.
        return (column != 2 && column != 3 && column != 4) || !this.isDuplicate(row);
    }
    
    /**
     * Scans from the bottom and selects the date column of the highest-index duplicate row.
     */
    private void selectLastDuplicate() {
        final boolean flag = SwUpdateFile.flag;
        int i = this.getRowCount() - 1;
        while (i >= 0) {
            if (this.isDuplicate(i)) {
                this.selectedRow = i;
                this.selectedColumn = 4;
                if (!flag) {
                    return;
                }
            }
            --i;
            if (flag) {
                return;
            }
        }
    }
    
    /**
     * Checks columns 1 to 5 of each row that holds data; any blank one is an error. Blank padding
     * rows are inactive and are skipped.
     */
    public boolean hasErrors() {
        final boolean flag = SwUpdateFile.flag;
        final int rowCount = this.getRowCount();
        int row = 0;
        while (row < rowCount) {
            int column = 1;
            while (column <= 5) {
                if (this.isCellActive(row, column) && this.isCellEmpty(row, column)) {
                    return true;
                }
                ++column;
                if (flag) {
                    break;
                }
            }
            ++row;
            if (flag) {
                break;
            }
        }
        return false;
    }
    
    public boolean hasIncompleteRow() {
        final boolean flag = SwUpdateFile.flag;
        int row = 0;
        while (row < this.getRowCount()) {
            if (this.isDuplicate(row)) {
                return true;
            }
            ++row;
            if (flag) {
                break;
            }
        }
        return false;
    }
    
    /**
     * A row counts only when serial, version and date are all filled. It is a duplicate when
     * another fully filled row satisfies SwUpdateEntry.matches against it.
     */
    private boolean isDuplicate(final int row) {
        final boolean flag = SwUpdateFile.flag;
        final SwUpdateEntry swUpdateEntry = this.entries.get(row);
        if (!this.isEmptyEntry(swUpdateEntry)) {
            return false;
        }
        int other = 0;
        while (other < this.getRowCount()) {
            final SwUpdateEntry swUpdateEntry2 = this.entries.get(other);
            if (other != row && (this.isEmptyEntry(swUpdateEntry2) || flag) && swUpdateEntry.matches(swUpdateEntry2)) {
                return true;
            }
            ++other;
            if (flag) {
                break;
            }
        }
        return false;
    }
    
    private boolean isEmptyEntry(final SwUpdateEntry swUpdateEntry) {
        // True only when none of the three fields is blank.
        return !this.isBlank(swUpdateEntry.getSerial()) && !this.isBlank(swUpdateEntry.getVersion()) && !this.isBlank(swUpdateEntry.getDate());
    }
    
    private boolean isMissingData(final SwUpdateEntry swUpdateEntry) {
        // Calls getUpdateFile().toString() and getState().isNormal() without null checks, so every
        // entry needs a non-null update file and state.
        return !this.isBlank(swUpdateEntry.getUpdateFile().toString()) || !this.isBlank(swUpdateEntry.getDate()) || !this.isBlank(swUpdateEntry.getVersion()) || !this.isBlank(swUpdateEntry.getFileName()) || !this.isBlank(swUpdateEntry.getSerial()) || !swUpdateEntry.getState().isNormal();
    }
    
    /**
     * True only when no row holds any data. An all-blank table therefore counts as complete.
     */
    public boolean isComplete() {
        final boolean flag = SwUpdateFile.flag;
        int row = 0;
        while (row < this.getRowCount()) {
            if (this.isMissingData(this.entries.get(row))) {
                return false;
            }
            ++row;
            if (flag) {
                break;
            }
        }
        return true;
    }
    
    private boolean isBlank(final Object value) {
        // A null value, or one whose toString is empty or whitespace, counts as blank.
        return value == null || value.toString().trim().isEmpty();
    }
    
    private String getSummary(final int row) {
        final SwUpdateEntry swUpdateEntry = this.entries.get(row);
        return this.lookupRemark(swUpdateEntry.getSerial(), swUpdateEntry.getVersion());
    }
    
    private String lookupRemark(final String serial, final String version) {
        final boolean flag = SwUpdateFile.flag;
        // No remark is shown while the state manager reports OfflineState.
        if (((PStateManagerImpl)PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getCurrentState() instanceof OfflineState) {
            return null;
        }
        final Iterator<HardwareModel> iterator = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetType.class).getHardwareModels().iterator();
        while (iterator.hasNext()) {
            final HardwareModel hardwareModel = iterator.next();
            // Returns the remark of the first model whose serial number and version both equal the
            // row's values. The model's own values are dereferenced, so they must be non-null.
            if (hardwareModel.getSerialNumber().equals(serial) && hardwareModel.getVersion().equals(version)) {
                return hardwareModel.getRemark();
            }
            if (flag) {
                break;
            }
        }
        return null;
    }
    
    private void padRows() {
        final boolean flag = SwUpdateFile.flag;
        // Once more than four rows hold data, blank rows are added until there are four. For
        // example, 6 rows with 5 filled leave 1 blank, so 3 are added, giving 9.
        if (this.countFilledRows() > 4) {
            int i = this.countEmptyRows();
            while (i < 4) {
                this.entries.add(new SwUpdateEntry());
                // Adds a matching snapshot row so isChanged stays index-aligned.
                this.originalEntries.add(new SwUpdateEntry());
                ++i;
                if (flag) {
                    break;
                }
            }
            // Fires a full data change because the row count changed, which a single cell event
            // would not convey.
            this.fireTableDataChanged();
        }
    }
    
    private int countEmptyRows() {
        // Rows that isListed rejects, that is, blank padding rows.
        return this.getRowCount() - this.countFilledRows();
    }
    
    private int countFilledRows() {
        final boolean flag = SwUpdateFile.flag;
        int count = 0;
        int i = 0;
        while (i < this.getRowCount()) {
            if (this.isListed(this.entries.get(i))) {
                ++count;
            }
            ++i;
            if (flag) {
                break;
            }
        }
        return count;
    }
    
    public List<SwUpdateFile> getInfos() {
        return this.infos;
    }
    
    public void addInfo(final SwUpdateFile swUpdateFile) {
        // contains relies on SwUpdateFile.equals to spot duplicates.
        if (swUpdateFile.getPath() != null && !this.infos.contains(swUpdateFile)) {
            this.infos.add(swUpdateFile);
        }
    }
    
    public int getSelectedRow() {
        return this.selectedRow;
    }
    
    public int getSelectedColumn() {
        return this.selectedColumn;
    }
    
    @Override
    public boolean isCellActive(final int row, final int column) {
        // The column is ignored, so the whole row is active once it holds any data.
        return this.isMissingData(this.entries.get(row));
    }
    
    @Override
    public boolean isCellEmpty(final int row, final int column) {
        return this.isBlank(this.getValueAt(row, column));
    }
    
    @Override
    public boolean isCellValid(final int row, final int column) {
        // Only the selected cell can be invalid, and only when it is a duplicate serial, version
        // or date cell.
        return this.isSafeCell(row, column) || row != this.selectedRow || column != this.selectedColumn;
    }
    
    public boolean isChanged(final int row, final int column) {
        // A change is shown only in column 0, which stands for the whole row and is compared by
        // equals against the snapshot at the same index.
        return column == 0 && !this.entries.get(row).equals(this.originalEntries.get(row));
    }
    
    public boolean isEditLocked(final int row, final int column) {
        return false;
    }
    
    public boolean hasChanges() {
        final boolean flag = SwUpdateFile.flag;
        if (this.modified) {
            return true;
        }
        int row = 0;
        while (row < this.getRowCount()) {
            if (this.isChanged(row, 0)) {
                return true;
            }
            ++row;
            if (flag) {
                break;
            }
        }
        return false;
    }
    
    /**
     * Translation keys for the header labels, read by index in the constructor.
     */
    private static final String[] strings;
    
    static {
        // Built once when the class loads, before any constructor reads it.
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
        };
    }
    
    // XOR-decodes a string with a five-value repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
