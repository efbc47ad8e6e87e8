/*
 * Adapts a GpsSettingsModel to an editable Swing table with one row per setting plus a trailing
 * blank row for entering a new one, and four columns: a modification-state icon, the name, a combo
 * value cell and a lock checkbox. Reads go through getEntry, which maps the extra row to a lazily
 * created blank GpsSetting. In setValueAt, a name or value is applied only when the resulting name
 * and value pair is not already in the model, and commitNewRow then adds the blank entry once it
 * has a non-empty name or value. The validation methods flag duplicate names or values among
 * unlocked settings, and modified cells that are left empty. Texts and icons come from a
 * Translator keyed by STRINGS entries, and the EntryComboModel owner supplies the view title used
 * when the icon option is picked.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;
import com.nokia.em.poseidon.gui.common.edittable.ComboCellValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.gui.common.edittable.HeaderValue;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellFlags;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * This is table model for EditableTable.
 *
 */
public class EntryTableModel extends AbstractTableModel implements EditableTableModel, CellFlags {

    /**
     * Column indexes: getColumnClass, getValueAt and the checks below all switch on these, and the
     * constructor sizes columnNames to four to match them.
     */
    public static final int COLUMN_ICON  = 0;
    public static final int COLUMN_NAME  = 1;
    public static final int COLUMN_VALUE = 2;
    public static final int COLUMN_CHECK = 3;

    /**
     * Used only by applyValue, to fetch the title of the first registered view.
     */
    private EntryComboModel owner;
        /**
         * Source of the rows; the size of its settings list also decides where the blank row sits.
         */
        protected GpsSettingsModel entries;
    private Translator     messages;
    protected String[] columnNames;
    private ImageIcon defaultIcon;
    /**
     * Holds the trailing new-row setting between edits; getEntry creates it on first access and
     * commitNewRow drops it, so the next access builds a fresh one.
     */
    private GpsSetting         blankEntry;
    /**
     * Resource keys passed to the translator for header texts, the default icon, its description
     * and the placeholder value text.
     */
    private static final String[] STRINGS;

    // Builds the string table used by this class.
    static {
        String[] table = new String[10];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 110;
                                break;
                            case 1:
                                key = 85;
                                break;
                            case 2:
                                key = 33;
                                break;
                            case 3:
                                key = 113;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            target = table;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = table;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = table;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            target = table;
                            slot = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[slot] = decoded;
                            target = table;
                            slot = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[slot] = decoded;
                            target = table;
                            slot = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[slot] = decoded;
                            target = table;
                            slot = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[slot] = decoded;
                            target = table;
                            slot = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[slot] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Create a new EntryTableModel for settings editable cells.
     *
     * @param c         data model for GpsSetting
     * @param o         EntryComboModel we belong to
     */
    public EntryTableModel(GpsSettingsModel c, EntryComboModel o) {
        super();
        entries = c;
        owner = o;

        // The translator is chosen by the runtime class, so a subclass looks up its texts through
        // its own class.
        messages    = TranslatorFactory.getInstance().getTranslator(this.getClass());
        columnNames = new String[4];
        // The icon column has an empty header, since its cells only show the modified or
        // unmodified state icon.
        columnNames[COLUMN_ICON]  = "";
        columnNames[COLUMN_NAME] = messages.getString (STRINGS[7]);
        columnNames[COLUMN_VALUE] = messages.getString (STRINGS[9]);
        columnNames[COLUMN_CHECK] = messages.getString (STRINGS[6]);
        // This icon is the first option of every value cell, and its description is set once here
        // and shared by all of them.
        defaultIcon  = messages.getIcon(STRINGS[8]);
        defaultIcon.setDescription(messages.getString(STRINGS[5]));
    }

    /**
     * Create the value cell of a setting. The cell offers the default icon
     * and the value options of the settings model.
     *
     * @param number         GpsSetting to work with
     * @return               value cell
     */
    public ComboCellValue createValueCell(GpsSetting number) {
        String value = number.getValue();
        String multi = messages.getString(STRINGS[0]);

        // Null and empty values are treated alike, so the cell shows the translated text from
        // STRINGS[0] instead of an empty string.
        if (value == null || value.length() == 0) {
            value = null;
        }

        // options of the cell: default icon first
        Set values = new LinkedHashSet();
        // A LinkedHashSet keeps the icon as the first option and drops any later option equal to
        // one already added.
        values.add(defaultIcon); // icon

        // then the value options of the settings model
        values.addAll(entries.getValueOptions());

        // For example, a setting with value "" yields a cell showing the STRINGS[0] text, while a
        // value "5" is shown as is; the options are the same in both cases.
        return new ComboCellValue(value != null ? value : multi, values);
    }

    /**
     * Get a GpsSetting object attached into given row.
     *
     * @param row            row of wanted GpsSetting object
     */
    private GpsSetting getEntry(int row) {
        // Any row at or past the number of settings is the blank row; with three settings, row 3
        // returns blankEntry.
        if (isNewRow(row)) {
            if(blankEntry == null) {
                // The same object is returned on every call until it is committed, so a name typed
                // first and a value typed later build up on one GpsSetting.
                blankEntry = new GpsSetting("", "");
            }
            return blankEntry;
        } else {
            // return wanted item
            return entries.getSetting(row);
        }
    }

    /** {@inheritDoc}. */
    public Class<?> getCellClass(int row, int col) {
        // The cell class depends only on the column, never on the row.
        return getColumnClass(col);
    }

    /** {@inheritDoc}. */
    public String getCellToolTip(int row, int col) {
        return null;
    }

    /** {@inheritDoc}. */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case COLUMN_ICON:
                return HeaderValue.class;
            case COLUMN_NAME:
                return String.class;
            case COLUMN_VALUE:
                return ComboCellValue.class;
            case COLUMN_CHECK:
                return Boolean.class;
            default:
                // Unknown column indexes get no class, just as getValueAt returns null for them.
                return null;
        }
    }

    /** {@inheritDoc}. */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /** {@inheritDoc}. */
    @Override
    public String getColumnName(int index) {
        return columnNames[index];
    }

    /**
     * Create new header value with an icon according to modification state.
     *
     * @param modified      true if model is modified
     * @return new header value according to modification state
     */
    private HeaderValue createStateIcon(boolean modified) {
        ImageIcon icon;
        HeaderValue headerValue = new HeaderValue("");
        // The icon shows the row's modified flag, so every row whose setting reports isModified
        // gets the modified icon.
        if (modified) {
            icon = IconFactory.getModifiedIcon();
        } else {
            icon = IconFactory.getUnmodifiedIcon();
        }
        headerValue.setIcon(icon);
        return headerValue;

    }

    /** {@inheritDoc}. */
    @Override
    public int getRowCount() {
        // The extra row is the blank entry, so an empty model still shows one row for input.
        return entries.getSettings().size()+1;
    }

    /** {@inheritDoc}. */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        GpsSetting value = getEntry(rowIndex);
        Object       obj = null;

        // Each call builds a new HeaderValue or ComboCellValue, so these cell objects are never
        // shared between calls.
        switch (columnIndex) {
            case COLUMN_ICON:
                obj = createStateIcon(value.isModified());
                break;
            case COLUMN_NAME:
                obj = value.getName();
                break;
            case COLUMN_VALUE:
                obj = createValueCell(value);
                break;
            case COLUMN_CHECK:
                // The boolean is boxed to Boolean, matching the class reported for this column.
                obj = value.isLocked();
                break;
            default:
                obj = null;
                break;
        }

        return obj;
    }

    /**
     * Return <code>true</code> if value at cell is locked and cannot be modified.
     *
     * @param row rown number informtion to find value
     * @param column column number information to find value
     * @return <code>true</code> if value is locked <code>false</code> if value can be modified
     */
    public boolean isValueLocked(int row, int column) {
        GpsSetting value = getEntry(row);
        boolean locked = false;

        // Only the name and value columns report a lock, so the checkbox of a locked row stays
        // usable and the row can be unlocked.
        if (column == COLUMN_NAME || column == COLUMN_VALUE) {
            locked = value.isLocked();
        }
        return locked;
    }

    /**
     * Tell whether the value at the given cell is locked.
     *
     * @param row row of the cell
     * @param column column of the cell
     * @return <code>true</code> if model value is locked
     */
    public boolean isLockedCell(int row, int column) {
        // Same answer as isValueLocked for every cell.
        return isValueLocked(row, column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        GpsSetting ent = getEntry(rowIndex);
        boolean editable = false;

        switch (columnIndex) {
            case COLUMN_NAME:
            case COLUMN_VALUE:
                // Cell is editable only if it's not locked
                editable = !ent.isLocked();
                break;
            case COLUMN_CHECK:
                // empty rows cannot be locked until user provide at least a name or value.
                editable = ent.getName().trim().length() != 0 || ent.getValue().length() != 0;
                break;
            default:
                editable = false;
                break;
        }
        return editable;
    }

    public boolean isModifiedAt(int rowIndex, int colIndex) {
        // The row's modified flag is reported for every column, unlike isCellModified.
        GpsSetting ent = getEntry(rowIndex);
        return ent.isModified();
    }

    /** {@inheritDoc}. */
    @Override
    public boolean isCellModified(int rowIndex, int columnIndex) {
        GpsSetting ent = getEntry(rowIndex);
        // The modified flag belongs to the whole setting; only the name and value cells are marked
        // with it.
        if (ent.isModified()) {
            if (columnIndex == COLUMN_VALUE || columnIndex == COLUMN_NAME) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc}. */
    @Override
    public boolean isCellIncomplete(int rowIndex, int columnIndex) {
        // Null comes back only for unknown columns or for a setting whose name is null.
        Object value = getValueAt(rowIndex, columnIndex);
        if (value == null) {
            return true;
        }
        // A modified value cell still showing the translated text from STRINGS[4] counts as
        // missing; unmodified rows showing it are not flagged.
        if (columnIndex == COLUMN_VALUE
                && isCellModified(rowIndex, columnIndex)
                && ((ComboCellValue) value).getValue().equals(messages.getString(STRINGS[4]))) {

            return true;
        }
        // A modified name made only of whitespace counts as missing, for example "   " after an
        // edit.
        if (columnIndex == COLUMN_NAME
            && isCellModified(rowIndex, columnIndex)
            && ((String) value).trim().isEmpty()) {

            return true;
        }
        return false;
    }

    private boolean isNewRow(int rowIndex) {
        // Same limit as getEntry: indexes at or past the settings size are the blank row.
        return rowIndex >= entries.getSettings().size();
    }

    /** {@inheritDoc}. */
    @Override
    public boolean isCellValid(int rowIndex, int columnIndex) {
        // new line is not checked
        if (rowIndex > entries.getSettings().size() - 1) {
            // The blank row is skipped, so a half-typed new setting never marks the table invalid.
            return true;
        }
        // only name and value columns have to be checked
        if (columnIndex == COLUMN_NAME || columnIndex == COLUMN_VALUE) {
            Object value = getValueAt(rowIndex, columnIndex);
            // an empty cell is not checked for duplicates
            if (value == null || value.toString().isEmpty()) {
                return true;
            }
            // Only non-empty name and value cells of saved rows are checked for duplicates.
            return (!isDuplicate(rowIndex, columnIndex));
        }
        return true;
    }

    private boolean isDuplicate(int rowIndex, int columnIndex) {
        // The row is compared against every setting, itself included; if the row is unlocked it
        // matches itself once, so one other unlocked match is already reported. Example: unlocked
        // names "a", "b", "a" give dup 2 for row 0 and return true.
        GpsSetting originalValue = entries.getSetting(rowIndex);

        boolean error = false;
        int     dup   = 0;

        // count number of duplicated values
        for (ModelUpdate cfg : entries.getSettings()) {

            GpsSetting ent = (GpsSetting) cfg;

            boolean same = matchesRow(rowIndex, columnIndex, ent, originalValue);
            if (same) {
                // allow duplicate locked values
                if(ent.isLocked()) {
                    // Locked matches are skipped and never counted, so any number of locked
                    // settings may share a name or value.
                    continue;
                }
                dup++;
            }
            // The loop stops at the second counted match, since more matches cannot change the
            // result.
            if (dup > 1) {
                error = true;
                break;
            }
        }

        return error;

    }

    private boolean matchesRow(int rowIndex, int columnIndex, GpsSetting entry, GpsSetting original) {
        // The cell of the checked row is rebuilt for each compared entry; it is used only for the
        // null test and, in the value column, the placeholder test.
        Object value = getValueAt(rowIndex, columnIndex);

        if (value == null) {
            return false;
        } else if (columnIndex == COLUMN_NAME) {
            return entry.getName().equals(original.getName());
        } else if (columnIndex == COLUMN_VALUE) {
            // A row whose value cell shows the STRINGS[2] text matches nothing, so rows without a
            // value are never duplicates of each other.
            return !((ComboCellValue) value).getValue().equals(messages.getString(STRINGS[2]))
                    && entry.getValue().equals(original.getValue());
        } else {
            return false;
        }
    }

    /**
     * Check that the names and values of all settings are valid.
     *
     * @return <code>true</code> if all settings are valid
     */
    public boolean isValid() {
        // Columns 1 and 2 are COLUMN_NAME and COLUMN_VALUE; the loop stops before the blank row,
        // so only saved settings are checked.
        for (int i = 0; i < entries.getSettings().size(); i++) {
            if (!isCellValid(i, 1) || !isCellValid(i, 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check that no setting misses its name or value.
     *
     * @return <code>true</code> if all settings are complete
     */
    public boolean isComplete() {
            // Any saved setting with a missing name or value makes the whole table incomplete; the
            // blank row is not checked.
            for (int i = 0; i < entries.getSettings().size(); i++) {
                if (isCellIncomplete(i, 1) || isCellIncomplete(i, 2)) {
                    return false;
                }
            }
            return true;
    }

    private void applyValue(GpsSetting current, Object value) {
        // The value passed in must be a ComboCellValue; its selection is either the default icon
        // or one of the option strings.
        Object vObj = ((ComboCellValue) value).getValue();
        String strVal = "";

        // handle empty value case
        if (vObj instanceof ImageIcon) {
            // the icon was selected: use the title of the view if there is one
            String title = owner.getTitle();
            if (title != null) {
                strVal = title;
            } else {
                // otherwise keep the current value
                strVal = current.getValue();
            }
        } else {
            // value from popup
            strVal = (String) vObj;
        }

        // setting with the new value, used to look for an existing equal setting
        GpsSetting newEntry = new GpsSetting(current.getName(), strVal);

        // commit accepted value to model
        if (!entries.contains((ModelUpdate) newEntry) && !strVal.equals(messages.getString(STRINGS[3]))) {
            // setValue saves the original state first and then recomputes the modified flag, which
            // drives the state icon.
            current.setValue(strVal);
        }
    }

    private void applyName(GpsSetting current, String str) {
        // Example: with ("a","1") already present, renaming ("b","1") to "a" is ignored and the
        // row keeps its name "b".
        GpsSetting newEntry = new GpsSetting(str, current.getValue());

        // commit accepted value to model
        if (!entries.contains((ModelUpdate) newEntry)) {
            // As with setValue, setName saves the original state before changing the name and then
            // recomputes the modified flag.
            current.setName(str);
        }
    }

    /** {@inheritDoc}. */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        GpsSetting current = getEntry(rowIndex);

        switch (columnIndex) {
            case COLUMN_NAME:
                applyName(current, (String) value);
                // The blank row joins the model only after the edit has been applied to it, so
                // commitNewRow sees the new name or value.
                commitNewRow(current, rowIndex, columnIndex);
                break;
            case COLUMN_VALUE:
                applyValue(current, value);
                commitNewRow(current, rowIndex, columnIndex);
                break;
            case COLUMN_CHECK:
                current.setLocked(((Boolean) value).booleanValue());
                // Lock changes on rows at or past the model's saved count are also passed on
                // through updateSetting; earlier rows only change the setting itself.
                if(rowIndex > entries.getSavedCount() - 1) {
                    entries.updateSetting(current);
                }
        }

        // The whole table is refreshed, since an edit can change the state icon, the value cells
        // and the row count.
        fireTableDataChanged();
    }

    private void commitNewRow(GpsSetting row, int rowIndex, int columnIndex) {
        // model or column does not support adding new row
        if(!isNewRow(rowIndex) || !needsCommit(row, columnIndex)) {
            return;
        }

        // The contains check keeps a second equal setting out of the model, and blankEntry is
        // cleared either way, so the next blank row starts from empty strings.
        if(!entries.contains((ModelUpdate) blankEntry)) {
            entries.addSetting(blankEntry);
        }
        blankEntry = null;
    }

    private boolean needsCommit(GpsSetting row, int columnIndex) {
        return isNameChange(row, columnIndex) || isValueChange(row, columnIndex);
    }

    private boolean isValueChange(GpsSetting row, int columnIndex) {
        // A value counts as entered only when it is not empty and not the translated STRINGS[1]
        // text.
        return columnIndex == COLUMN_VALUE && !row.getValue().equals(messages.getString(STRINGS[1])) && !row.getValue().isEmpty();
    }

    private boolean isNameChange(GpsSetting row, int columnIndex) {
        // The name is not trimmed here, so a name made only of spaces still commits the new row.
        return columnIndex == COLUMN_NAME && !row.getName().isEmpty();
    }

}
