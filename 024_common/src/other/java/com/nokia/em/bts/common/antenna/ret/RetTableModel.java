/*
 * Backs the RET antenna table: each hardware item becomes a RetAntenna kept in a TreeMap by
 * hardware id, and each RetAntenna records which row of the underlying DefaultTableModel it
 * occupies. Rows are created or refreshed through addHardware, then updateRow, then placeRow,
 * which also store a copy of the row as the antenna's saved slots. Later edits are compared
 * against those slots to find changed cells. setValueAt turns the four tilt columns into
 * BigDecimal with one decimal place. Editability and validity depend on the source cell's label,
 * the row's feature flag and the factory-mode lock. The source options list and the two labels are
 * filled once by the constructor and are shared by every row's source node.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleFormatter;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.NumericConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditableTable;
import com.nokia.em.poseidon.gui.common.edittable.TableCellValueType;
import com.jalsalor.widgets.table.EditableTableModelPolicy;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class RetTableModel extends DefaultTableModel implements EditableTable, EditableTableModelPolicy {

    /** The column containing the row index */
    public static final int COL_INDEX = 0;

    /** The column containing the source of the RET configuration */
    public static final int COL_SOURCE = 1;

    /** The column containing the minimum tilt */
    public static final int COL_MIN_TILT = 2;

    /** The column containing the tilt */
    public static final int COL_TILT = 3;

    /** The column containing the maximum tilt */
    public static final int COL_MAX_TILT = 4;

    /** The column containing the step */
    public static final int COL_STEP = 5;

    /**
     * Holds a Boolean. Its value 6 also equals FLAG_MIN | FLAG_MAX, so passing it to matchesLabel
     * tests the source against both labels.
     */
    public static final int COL_ENABLED = 6;

    /** The column containing the type */
    public static final int COL_TYPE = 7;

    /** The column containing the name */
    public static final int COL_NAME = 8;

    /** The column containing the status */
    public static final int COL_STATUS = 9;

    /**
     * Bit for matchesLabel that tests the source cell against emptyLabel. It belongs to a
     * different flag set from FLAG_START..FLAG_ALL, although FLAG_STOP has the same value.
     */
    public static final int FLAG_MIN = 2;

    /**
     * Bit for matchesLabel that tests the source cell against naLabel.
     */
    public static final int FLAG_MAX = 4;

    /**
     * Bit for resetTiltValues that reloads the minimum tilt column.
     */
    public static final int FLAG_START = 1;

    /**
     * Bit for resetTiltValues that reloads the tilt column.
     */
    public static final int FLAG_STOP = 2;

    /**
     * Bit for resetTiltValues that reloads the maximum tilt column, despite its name.
     */
    public static final int FLAG_STEP = 4;

    /**
     * Bit for resetTiltValues that reloads the step column.
     */
    public static final int FLAG_ALL = 8;

    /**
     * isCellEmpty treats the source cell as empty when the row's default value equals this single
     * space.
     */
    public static final String BLANK = " ";

    /** The maximum valid int value */
    public static final int MAX_INDEX = Integer.MAX_VALUE;

    /**
     * Resolved once per class; supplies the column headers, the labels and the icon used in
     * initColumns.
     */
    private static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RetTableModel.class);

    /** The label added to the source values after the icon. */
    private final static String naLabel = messages.getString(decode("")); //$NON-NLS-1$

    /** The rows of the table */
    private final Map<Integer, RetAntenna> rows = new TreeMap<Integer, RetAntenna>();

    /** The label of the empty source value. */
    private String emptyLabel = ""; //$NON-NLS-1$

    /** The display names of the files offered as sources. */
    private Map<File, String> fileNames = new HashMap<File, String>(0);

    /** The row indices having changed values, filled by validateRows(). */
    private List<Integer> invalidRows = new ArrayList<Integer>(4);

    /** The values offered in the source column. */
    private List<Object> values = new ArrayList<Object>(6);

    /**
     * First entry of the source options list, set in initColumns; isIcon compares values against
     * it.
     */
    private ImageIcon icon;

    /** Whether the enabled column may be edited. */
    private boolean editable = true;
    
    /**
     * Value marking an unset or unsupported tilt value.
     */
    public static final BigDecimal UNSET_VALUE = new BigDecimal(NumericConstants.UNSET.floatValue()).setScale(1);

    /** Conventional angle unit limits for -90 ... +90 degrees as double and BigDecimal. */
    public static final double MIN_ANGLE = -90d;
    /**
     * Range limits used by isInRange, inclusive at both ends.
     */
    public static final double MAX_ANGLE = 90d;

    /**
     * Built from a double, so its scale is 0; isInRange uses compareTo, which ignores scale, so a
     * scale-1 value such as -90.0 still matches.
     */
    public static final BigDecimal MIN_TILT = new BigDecimal(MIN_ANGLE);
    public static final BigDecimal MAX_TILT = new BigDecimal(MAX_ANGLE);

    /** Index meaning that no row was found */
    public static final int NO_INDEX = -1;

    /** The encoded labels and lookup keys */
    private static final String[] LOOKUP_STRINGS = decodeAll(
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    );

    /**
     * Decodes a string stored XOR-encoded.
     */
    private static String decode(final String encoded) {
        // Each character is combined by XOR with a key chosen by its position modulo 5. For
        // example, index 7 gives 7 % 5 = 2 and so key 28, and the five keys repeat from index 5
        // onward.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 126;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 28;
                break;
            case 3:
                key = 47;
                break;
            default:
                key = 39;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal strings from separate calls are the same instance.
        return new String(chars).intern();
    }

    /**
     * Applies decode to each argument in order, so array positions match argument positions.
     */
    private static String[] decodeAll(final String... encoded) {
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    /**
     * Constructor for a new table with its columns.
     */
    public RetTableModel() {
        // Must run before any row is added, because it creates the columns and fills the source
        // options and emptyLabel that updateRow relies on.
        initColumns();
    }

    /**
     * Tells the JTable how to render and edit each column. The type, name and status columns, and
     * any other index, fall back to String. getColumnTypeOf returns the same mapping.
     */
    @Override
    public Class<?> getColumnClass(int column) {
        final Class c;

        switch (column) {
        case COL_INDEX:
            c = Integer.class;
            break;
        case COL_SOURCE:
            c = TableCellValueType.class;
            break;
        case COL_MIN_TILT:
        case COL_TILT:
        case COL_MAX_TILT:
        case COL_STEP:
            c = BigDecimal.class;
            break;
        case COL_ENABLED:
            c = Boolean.class;
            break;
        default:
            c = String.class;
        }
        return c;
    }

    /**
     * Checks whether a cell of a RET capable row may be edited.
     *
     * @param row the row number, count from 0
     * @param column the column number, count from 0
     * @return true if the cell is editable, otherwise false
     */
    @Override
    public final boolean isCellEditable(final int row, final int column) {
        boolean result;

        // Rows that are missing or not RET capable have no editable cells.
        final RetAntenna antennaRow = getRow(row);
        if (antennaRow == null || !antennaRow.isRetCapable()) {
            return false;
        }

        // The row's current default source value; the branches below compare it to the two labels
        // and to the saved source slot.
        final Object entryNull = antennaRow.createDefault();

        // The minimum tilt needs a non-empty source whose default is not the empty label.
        if (column == COL_MIN_TILT) {
            result = !isCellEmpty(row, COL_SOURCE) && !entryNull.equals(emptyLabel);
        } else if (column == COL_TILT || column == COL_MAX_TILT) {
            result = (!isCellEmpty(row, COL_SOURCE) && (entryNull.equals(naLabel) || entryNull.equals(antennaRow.getSlot(COL_SOURCE)))) && !entryNull.equals(emptyLabel);
        } else if (column == COL_STEP) {
            // Under the factory lock the step cell is never editable, whatever the row's feature
            // flag.
            if (isLockedForEditing()) {
                return false;
            }

            // Rows with the feature allow step edits directly. Other rows only allow them once
            // tilt and maximum tilt are editable, tilt is filled and both are valid.
            if (antennaRow.hasFeature() && !entryNull.equals(emptyLabel)) {
                result = true;
            } else {
                // isValidCell calls isCellEditable only for the tilt and maximum tilt columns,
                // never for step, so this pair of calls does not recurse without end.
                result = isCellEditable(row, COL_TILT) && isCellEditable(row, COL_MAX_TILT)
                        && !isCellEmpty(row, COL_TILT) && isValidCell(row, COL_TILT) && isValidCell(row, COL_MAX_TILT);
            }
        } else if (column == COL_ENABLED) {
            // setEditable(false) locks only this column; the other columns ignore the flag.
            if (!editable) {
                return false;
            }

            // Slot 1 is the saved source (COL_SOURCE). The enabled box is editable while the
            // default source still equals it, or while the source shows either label.
            result = antennaRow.createDefault().equals(antennaRow.getSlot(1)) || matchesLabel(row, COL_ENABLED);
        } else {
            // The remaining columns are editable only when the column is the source column.
            result = column == COL_SOURCE;
        }
        return result;
    }

    /**
     * True in factory or factory-reset mode unless the site type matches the reference value.
     * While true, step editing is blocked, and both isInRange and the step check in isValidCell
     * accept any value.
     */
    public boolean isLockedForEditing() {
        return ((FactoryMode.isFactoryMode() || FactoryMode.isFactoryResetMode()) && !isCurrentSiteType());
    }

    /**
     * Returns false when no site model or no site type is available. Otherwise it compares the
     * site type case-insensitively.
     */
    public boolean isCurrentSiteType() {
        boolean result = false;
        SiteModel model = getHwSiteModel();
        if (null != model && null != model.getSiteType()) {
            result = (LOOKUP_STRINGS[0].equalsIgnoreCase(model.getSiteType()));
        }
        return result;
    }

    private SiteModel getHwSiteModel() {
        // The service is looked up from the runtime on every call, so each lock check sees the
        // current site model.
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        return hwService.getSiteModel(SiteModel.class);
    }

    /**
     * A source cell counts as empty when the row's default equals BLANK. Any other cell is empty
     * when it is null or its text has length zero.
     */
    public boolean isCellEmpty(final int row, final int column) {
        boolean standard;

        if (column == COL_SOURCE && getRow(row).createDefault().equals(BLANK)) {
            standard = true;
        } else {
            standard = (getValueAt(row, column) == null || getValueAt(row, column).toString().length() == 0);
        }
        return standard;
    }

    /**
     * Handle empty input and number formatting.
     */
    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        RuntimeException error = null;

        // A null value clears the cell, whatever the column.
        if (value == null) {
            super.setValueAt(null, row, column);
            return;
        }

        // Numeric input is parsed from its text and forced to scale 1. For example, "3" becomes
        // 3.0 and "-2.5" stays -2.5. "1.25" would need rounding, so setScale throws, and the cell
        // is cleared instead.
        if (column == COL_MIN_TILT || column == COL_TILT || column == COL_MAX_TILT || column == COL_STEP) {
            try {
                super.setValueAt(new BigDecimal(value.toString()).setScale(1), row, column);
                return;
            } catch (Exception eNumber) {
                super.setValueAt(null, row, column);
                // Unless RetDialog.debugMode is set, bad numeric input leaves the cell empty. With
                // the flag set, the raw value is stored by the code below.
                if (!RetDialog.debugMode) {
                    return; // Not a number: the cell stays empty.
                }
            }
        }

        // Non-numeric columns store the value as given; a runtime exception from the base model is
        // passed on to the caller.
        try {
            super.setValueAt(value, row, column);
        } catch (RuntimeException eString) {
            error = eString;
        }

        if (error != null) {
            throw error;
        }
    }

    /*
     * Check if the root node of the row accepts the value.
     *
     * @param row   the row index to check
     * @param value the RET file or attribute to check
     *
     * @return true if the value is accepted.
     */
    public boolean acceptsValue(final int row, final Object value) {
        // Acceptance is decided entirely by the row's root FileTreeNode; the row must exist.
        boolean accepted;
        FileTreeNode rootTile = getRow(row).getRoot();

        accepted = rootTile.accepts(value);
        return accepted;
    }

    /*
     * Add a new value to the source values, giving files a display name.
     */
    public void addFileValue(final int row, final Object value) {

        // Builds a display name for a File option before adding it to the shared source options.
        final boolean shortestName = RetDialog.debugMode;
        final RetAntenna antennaRow = getRow(row);
        String name;

        if (value instanceof File) {
            name = ((File) value).getName();

            // Counts options of this row's root that are Files with the same file name, because
            // equal names need distinct display names.
            List<File> list = findFilesNamed(antennaRow, name);
            if (list.size() == 1) {

                // With exactly one earlier file of that name, the earlier file and the new one
                // each get their own suffix, and the new file is inserted straight away.
                fileNames.put(list.get(0), name + LOOKUP_STRINGS[30]); //$NON-NLS-1$
                fileNames.put(((File) value), name + LOOKUP_STRINGS[31]); //$NON-NLS-1$
                if (!shortestName) {
                    values.add(values.size() - 2, value);
                    return;
                }
            }

            // With two or more earlier matches, the name gets a counter. For example, two existing
            // "a.xml" options make the new one "a.xml 3".
            if (list.size() > 1) {
                fileNames.put(((File) value), name + " " + (list.size() + 1)); //$NON-NLS-1$
                if (shortestName)
                    fileNames.put(((File) value), name);
            } else {
                fileNames.put(((File) value), name);
            }
        }
        // Inserting at size - 2 keeps naLabel and emptyLabel as the last two options, with files
        // placed after the icon and any earlier files.
        values.add(values.size() - 2, value);
        return;
    }

    /**
     * Acquire the display name of a file.
     *
     * @param element the file instance
     */
    public String getDisplayName(final File element) {
        // Returns null for a file that never went through addFileValue.
        return fileNames.get(element);
    }

    /**
     * Restores the numeric cells from the saved slots, then makes value the row's new source.
     */
    public void updateRowValues(int row, Object value) {
        final RetAntenna antennaRow = getRow(row);

        setValueAt(antennaRow.getSlot(COL_MIN_TILT), row, COL_MIN_TILT);
        setValueAt(antennaRow.getSlot(COL_TILT), row, COL_TILT);
        setValueAt(antennaRow.getSlot(COL_MAX_TILT), row, COL_MAX_TILT);
        setValueAt(antennaRow.getSlot(COL_STEP), row, COL_STEP);
        // The enabled cell is restored unless the new value is the empty label, except when the
        // root holds a File different from the saved source. This test reads the old root value,
        // so it must run before the setValue below.
        if (!emptyLabel.equals(value) || (antennaRow.getRoot().getValue() instanceof File && !antennaRow.getSlot(COL_SOURCE).equals(antennaRow.getRoot().getValue()))) {
            setValueAt(antennaRow.getSlot(COL_ENABLED), row, COL_ENABLED);
        }
        // Must stay last, because the condition above depends on the root value before this
        // change.
        antennaRow.getRoot().setValue(value);
    }

    /**
     * Check whether the row root value is the empty label.
     */
    public boolean isDefaultValue(int row) {
        // True when the row's current source is the empty label; isValidCell then accepts every
        // cell of the row.
        return emptyLabel.equals(getRow(row).getRoot().getValue());
    }

    /**
     * Read the row root value.
     */
    public Object getRowValue(int row) {
        return getRow(row).getRoot().getValue();
    }

    /**
     * Checks one cell against range and ordering rules. Cells are skipped, and so valid, when the
     * source is the empty label, or when they are tilt, maximum tilt or step cells that are
     * neither editable nor in a row whose source shows a label.
     */
    public boolean isValidCell(final int row, final int column) {
        if (!isDefaultValue(row) && (matchesLabel(row, COL_ENABLED) || isCellEditable(row, column)
                || column != COL_TILT && column != COL_MAX_TILT && column != COL_STEP)) {
            final Object value = getValueAt(row, column);
            if (value != null && value.toString().length() != 0) {
                // The minimum tilt only needs to lie within -90..90.
                if (column == COL_MIN_TILT) {
                    return isInRange(getDecimalValue(row, COL_MIN_TILT));
                }
                // Tilt must be in range and strictly below a maximum tilt that is filled and in
                // range. For example, tilt 2.0 with maximum 2.0 fails, because compareTo returns
                // 0.
                if (column == COL_TILT) {
                    return isInRange(getDecimalValue(row, COL_TILT))
                            && (isCellEmpty(row, COL_MAX_TILT) || !isInRange(getDecimalValue(row, COL_MAX_TILT))
                                    || getDecimalValue(row, COL_MAX_TILT).compareTo(getDecimalValue(row, COL_TILT)) > 0);
                }
                // Mirrors the tilt rule from the maximum side, so both cells report the same
                // ordering conflict.
                if (column == COL_MAX_TILT) {
                    return isInRange(getDecimalValue(row, COL_MAX_TILT))
                            && (isCellEmpty(row, COL_TILT) || !isInRange(getDecimalValue(row, COL_TILT))
                                    || getDecimalValue(row, COL_MAX_TILT).compareTo(getDecimalValue(row, COL_TILT)) > 0);
                }
                // The step must lie between tilt and maximum tilt inclusive, both of which must be
                // valid. For example, tilt 0.0, maximum 10.0 and step 5.0 pass, while step 12.0
                // fails.
                if (column == COL_STEP) {
                    if (getRow(row).hasFeature() && isCellEmpty(row, COL_TILT) && isCellEmpty(row, COL_MAX_TILT)) {
                        return true;
                    }
                    if (isLockedForEditing()) {
                        return true;
                    }
                    return isValidCell(row, COL_TILT) && getDecimalValue(row, COL_STEP).compareTo(getDecimalValue(row, COL_TILT)) >= 0
                            && isValidCell(row, COL_MAX_TILT)
                            && getDecimalValue(row, COL_STEP).compareTo(getDecimalValue(row, COL_MAX_TILT)) <= 0
                            && isInRange(getDecimalValue(row, COL_STEP));
                }
                return true;
            }
            // Empty cells are valid in feature rows, except that a tilt or maximum tilt cell is
            // invalid when only one of the pair is filled.
            if (getRow(row).hasFeature() && (column != COL_TILT && column != COL_MAX_TILT
                    || isCellEmpty(row, COL_MAX_TILT) && isCellEmpty(row, COL_TILT))) {
                return true;
            }
            final RetAntenna antennaRow = getRow(row);
            // An empty cell in a RET capable row is invalid, apart from the step cell under the
            // factory lock. Rows that are not RET capable accept empty cells.
            if (antennaRow != null && antennaRow.isRetCapable()) {
                if (column == COL_STEP && isLockedForEditing()) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns null for columns that are not numeric. The cast relies on setValueAt having stored
     * BigDecimal or null in the numeric columns.
     */
    public BigDecimal getDecimalValue(final int row, final int column) {
        if (column != COL_MIN_TILT && column != COL_TILT && column != COL_MAX_TILT && column != COL_STEP) {
            return null;
        }
        return (BigDecimal) getValueAt(row, column);
    }

    /**
     * Checks the source cell against the empty label (flag 2) and the second label (flag 4).
     */
    protected final boolean matchesLabel(final int row, final int flags) {
        // The source cell must not be null. && binds tighter than ||, so each flag bit is tested
        // only with its own label.
        final String source = getValueAt(row, COL_SOURCE).toString();
        return (flags & 2) != 0 && source.equals(emptyLabel) || (flags & 4) != 0 && source.equals(naLabel);
    }

    /**
     * Reloads the chosen numeric cells from the antenna's values. Each one is written to both the
     * cell and the slot, so isCellChanged then reports it as unchanged.
     */
    protected final void resetTiltValues(final int row, final int flags) {
        final RetAntenna antennaRow = getRow(row);
        if ((flags & FLAG_START) != 0) {
            BigDecimal decimal = antennaRow.getDecimal(LOOKUP_STRINGS[27]);
            // An unset minimum tilt falls back to a fixed parsed default instead of being cleared.
            if (UNSET_VALUE.equals(decimal)) {
                decimal = new BigDecimal(LOOKUP_STRINGS[25]).setScale(1);
            }
            setValueAt(decimal, row, COL_MIN_TILT);
            antennaRow.setSlot(decimal, COL_MIN_TILT);
        }
        if ((flags & FLAG_STOP) != 0) {
            BigDecimal decimal = antennaRow.getDecimal(LOOKUP_STRINGS[29]);
            // An unset tilt or maximum tilt becomes null, which leaves the cell empty.
            if (UNSET_VALUE.equals(decimal)) {
                decimal = null;
            }
            setValueAt(decimal, row, COL_TILT);
            antennaRow.setSlot(decimal, COL_TILT);
        }
        if ((flags & FLAG_STEP) != 0) {
            BigDecimal decimal = antennaRow.getDecimal(LOOKUP_STRINGS[26]);
            if (UNSET_VALUE.equals(decimal)) {
                decimal = null;
            }
            setValueAt(decimal, row, COL_MAX_TILT);
            antennaRow.setSlot(decimal, COL_MAX_TILT);
        }
        if ((flags & FLAG_ALL) != 0) {
            // The step value is used as returned, with no check for the unset marker.
            BigDecimal decimal = antennaRow.getDecimal(LOOKUP_STRINGS[28]);
            setValueAt(decimal, row, COL_STEP);
            antennaRow.setSlot(decimal, COL_STEP);
        }
    }

    /**
     * Writes false to both the cell and the slot, so the enabled cell no longer counts as changed.
     */
    protected final void clearEnabled(final int row) {
        final RetAntenna antennaRow = getRow(row);
        setValueAt(false, row, COL_ENABLED);
        antennaRow.setSlot(Boolean.valueOf(false), COL_ENABLED);
    }

    /**
     * Map keys are hardware ids, not row numbers, so the lookup scans the stored row indices in
     * key order. It returns null when no antenna has that index.
     */
    public final RetAntenna getRow(final int row) {
        for (RetAntenna antennaRow : rows.values()) {
            if (antennaRow.getRowIndex() == row) {
                return antennaRow;
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        return null;
    }

    /**
     * Maps a hardware id to its current table row, or NO_INDEX if the id is unknown.
     */
    public final int findRowIndex(final int key) {
        final RetAntenna antennaRow = rows.get(key);
        return antennaRow != null ? antennaRow.getRowIndex() : NO_INDEX;
    }

    protected final RetAntenna getAntenna(final int key) {
        return rows.get(key);
    }

    /**
     * Puts the saved source back into each root node first, then rewrites the numeric and enabled
     * cells from the slots.
     */
    protected final void resetAllRows() {
        for (int row = 0; row < getRowCount(); row++) {
            final RetAntenna antennaRow = getRow(row);
            if (antennaRow != null) {
                antennaRow.getRoot().setValue(antennaRow.getSlot(COL_SOURCE));
                setValueAt(antennaRow.getSlot(COL_MIN_TILT), row, COL_MIN_TILT);
                setValueAt(antennaRow.getSlot(COL_TILT), row, COL_TILT);
                setValueAt(antennaRow.getSlot(COL_MAX_TILT), row, COL_MAX_TILT);
                setValueAt(antennaRow.getSlot(COL_STEP), row, COL_STEP);
                setValueAt(antennaRow.getSlot(COL_ENABLED), row, COL_ENABLED);
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
    }

    /**
     * Restores columns from max(COL_MIN_TILT, column) through COL_ENABLED. For example, column 4
     * restores 4, 5 and 6, while column 1 (source) also resets the root value and then restores 2
     * through 6.
     */
    protected void resetRow(final int row, final int column) {
        final RetAntenna antennaRow = getRow(row);
        if (column == COL_SOURCE) {
            antennaRow.getRoot().setValue(antennaRow.getSlot(COL_SOURCE));
        }
        for (int col = Math.max(COL_MIN_TILT, column); col <= COL_ENABLED; col++) {
            setValueAt(antennaRow.getSlot(col), row, col);
            if (RetDialog.debugMode) {
                break;
            }
        }
    }

    /**
     * Logs and returns when the id is unknown. Otherwise it writes the formatted id into the
     * status column and the formatted name into the name column.
     */
    public void updateStatus(final int key) {
        final RetAntenna antennaRow = rows.get(key);
        if (antennaRow == null) {
            Logger.getLogger(RetTableModel.class).error(LOOKUP_STRINGS[23] + key + LOOKUP_STRINGS[24] + rows.keySet());
            return;
        }
        final HardwareItem item = antennaRow.getHardware();
        setValueAt(ModuleFormatter.format(item.getId()), antennaRow.getRowIndex(), COL_STATUS);
        setValueAt(ModuleFormatter.format(item.getName()), antennaRow.getRowIndex(), COL_NAME);
    }

    /**
     * Iterates the TreeMap, so the list is in ascending hardware id order, which may differ from
     * row order.
     */
    protected final List<Integer> getSpecialTypeRows() {
        final List<Integer> list = new ArrayList<Integer>(0);
        for (RetAntenna antennaRow : rows.values()) {
            final int rowIndex = antennaRow.getRowIndex();
            if (hasSpecialType(rowIndex)) {
                list.add(Integer.valueOf(rowIndex));
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        return list;
    }

    protected final List<String> getLabels(final int row) {
        // Both this method and getDescriptions return null when no antenna occupies the row.
        if (getRow(row) == null) {
            return null;
        }
        return ModuleFormatter.getLabels(getRow(row).getHardware().getName());
    }

    protected final List<String> getDescriptions(final int row) {
        if (getRow(row) == null) {
            return null;
        }
        return ModuleFormatter.getDescriptions(getRow(row).getHardware().getName());
    }

    /**
     * Rows that are not RET capable never count as changed. Otherwise any changed cell from source
     * through enabled marks the row.
     */
    protected final boolean isRowChanged(final int row) {
        return getRow(row).isRetCapable() && (isCellChanged(row, COL_SOURCE) || isCellChanged(row, COL_MIN_TILT)
                || isCellChanged(row, COL_TILT) || isCellChanged(row, COL_MAX_TILT) || isCellChanged(row, COL_STEP)
                || isCellChanged(row, COL_ENABLED));
    }

    protected final boolean isOriginalSource(final int row, final Object value) {
        final RetAntenna antennaRow = getRow(row);
        // True only when the value equals the saved source and the antenna also reports pending
        // changes.
        return antennaRow.getSlot(COL_SOURCE).equals(value) && antennaRow.hasChanges();
    }

    protected final boolean hasNoSpecialTypeRows() {
        for (int row = 0; row < getRowCount(); row++) {
            if (hasSpecialType(row)) {
                return false;
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        return true;
    }

    /**
     * Validates the rows and collects the changed ones.
     *
     * @return true if all checked rows are valid and at least one row changed
     */
    protected boolean validateRows() {
        // The first pass fails fast. Rows that are not RET capable are skipped, and so are rows
        // whose source is the empty label unless enabled is TRUE.
        for (int row = 0; row < getRowCount(); row++) {
            final String source = getValueAt(row, COL_SOURCE).toString();
            final RetAntenna antennaRow = getRow(row);
            if (antennaRow.isRetCapable() && (!matchesLabel(row, FLAG_MIN) || Boolean.TRUE.equals(getValueAt(row, COL_ENABLED)) || RetDialog.debugMode)) {
                // When the source is not naLabel and the row's default differs from its saved
                // source, only the minimum tilt is checked; otherwise all four numeric cells are.
                if (!source.equals(naLabel) && !antennaRow.createDefault().equals(antennaRow.getSlot(COL_SOURCE))) {
                    if (!isValidCell(row, COL_MIN_TILT)) {
                        return false;
                    }
                } else if (!isRowValid(row)) {
                    return false;
                }
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        // Reached only when every checked row passed, so an earlier failure leaves the previous
        // list untouched.
        invalidRows.clear();
        // The second pass collects the changed rows; the result is true only when at least one row
        // changed.
        for (int row = 0; row < getRowCount(); row++) {
            if (isRowChanged(row)) {
                invalidRows.add(Integer.valueOf(row));
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        return invalidRows.size() > 0;
    }

    protected final List<Integer> getInvalidRows() {
        // Returns the field itself, so callers see the contents refilled by the next validateRows.
        return invalidRows;
    }

    protected final void updateNames(final Collection<Integer> rowIndices) {
        for (Integer row : rowIndices) {
            // Assumes every index in the collection maps to an existing row.
            setValueAt(ModuleFormatter.format(getRow(row.intValue()).getHardware().getName()), row, COL_NAME);
            if (RetDialog.debugMode) {
                break;
            }
        }
    }

    protected final boolean isIcon(final Object value) {
        // The value must be non-null.
        return value.equals(icon);
    }

    protected final boolean addHardware(final HardwareItem item) {
        // A null item is logged and rejected without touching the table.
        if (item == null) {
            Logger.getLogger(RetTableModel.class).error(LOOKUP_STRINGS[15]);
            return false;
        }
        final int key = item.getId();
        // A repeated id does not create a second row; the existing row is refreshed by updateRow
        // and false is returned.
        final boolean isNew = !rows.keySet().contains(key);
        if (isNew) {
            rows.put(key, new RetAntenna(item));
            Logger.getLogger(RetTableModel.class).debug(LOOKUP_STRINGS[14] + key + LOOKUP_STRINGS[16] + item);
        }
        updateRow(key, isNew);
        return isNew;
    }

    /**
     * The key must be present, because the entry is used without a null check. The antenna is
     * released before its row leaves the table.
     */
    protected void removeAntenna(final int key) {
        final RetAntenna antennaRow = rows.get(key);
        antennaRow.release();
        final int rowIndex = antennaRow.getRowIndex();
        final int rowCount = getRowCount();
        // Every row below the removed one moves up by one index. For example, removing row 2 of 5
        // turns rows 3 and 4 into 2 and 3.
        for (int row = rowIndex + 1; row < rowCount; row++) {
            final RetAntenna next = getRow(row);
            next.setRowIndex(next.getRowIndex() - 1);
            if (RetDialog.debugMode) {
                break;
            }
        }
        // The model row is removed before the map entry, keeping both in step once the method
        // returns.
        removeRow(rowIndex);
        rows.remove(Integer.valueOf(key));
    }

    protected void clearRows() {
        while (getRowCount() > 0) {
            removeRow(0);
            if (RetDialog.debugMode) {
                break;
            }
        }
        // The map is cleared after the table rows, so no antenna keeps a stale row index.
        rows.clear();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /**
     * Columns are added in the same order as the COL_ constants. The options list starts as icon,
     * naLabel, emptyLabel, which addFileValue relies on to insert files before the last two
     * entries.
     */
    private void initColumns() {
        addColumn(messages.getString(LOOKUP_STRINGS[2]));
        addColumn(messages.getString(LOOKUP_STRINGS[3]));
        addColumn(messages.getString(LOOKUP_STRINGS[12]));
        addColumn(messages.getString(LOOKUP_STRINGS[10]));
        addColumn(messages.getString(LOOKUP_STRINGS[7]));
        addColumn(messages.getString(LOOKUP_STRINGS[6]));
        addColumn(messages.getString(LOOKUP_STRINGS[13]));
        addColumn(messages.getString(LOOKUP_STRINGS[9]));
        addColumn(messages.getString(LOOKUP_STRINGS[5]));
        addColumn(messages.getString(LOOKUP_STRINGS[4]));
        icon = messages.getIcon(LOOKUP_STRINGS[11]);
        icon.setDescription(messages.getString(LOOKUP_STRINGS[8]));
        values.add(icon);
        values.add(naLabel);
        emptyLabel = messages.getString(LOOKUP_STRINGS[1]);
        values.add(emptyLabel);
    }

    protected final void updateRow(final int key, final boolean isNew) {
        final RetAntenna antennaRow = rows.get(key);
        // An unknown id is logged and ignored.
        if (antennaRow == null) {
            Logger.getLogger(RetTableModel.class).error(LOOKUP_STRINGS[18] + key + "");
            return;
        }
        FileTreeNode node = null;
        final boolean capable = antennaRow.isRetCapable();
        final Object[] rowData;
        if (capable) {
            // A RET capable row whose root value prints as empty gets a new root showing naLabel,
            // with the shared options list.
            if (antennaRow.getRoot().getValue().toString().isEmpty()) {
                node = new FileTreeNode(naLabel, values);
                antennaRow.setRoot(node);
            } else {
                node = antennaRow.getRoot();
            }
            BigDecimal tilt = antennaRow.getDecimal(LOOKUP_STRINGS[22]);
            BigDecimal maxTilt = antennaRow.getDecimal(LOOKUP_STRINGS[21]);
            BigDecimal minTilt = antennaRow.getDecimal(LOOKUP_STRINGS[17]);
            // Unset tilt and maximum tilt become null, while an unset minimum tilt gets a fixed
            // default, as in resetTiltValues.
            if (UNSET_VALUE.equals(tilt)) {
                tilt = null;
            }
            if (UNSET_VALUE.equals(maxTilt)) {
                maxTilt = null;
            }
            if (UNSET_VALUE.equals(minTilt)) {
                minTilt = new BigDecimal(LOOKUP_STRINGS[19]).setScale(1);
            }
            rowData = new Object[] { antennaRow.getIndex(), node, minTilt, tilt, maxTilt,
                    antennaRow.getDecimal(LOOKUP_STRINGS[20]), Boolean.FALSE, antennaRow.getType(), null, null };
        } else {
            // Rows that are not RET capable get an empty source node with no options and empty
            // numeric cells.
            rowData = new Object[] { antennaRow.getIndex(), new FileTreeNode("", new ArrayList<Object>(0)), null, null,
                    null, null, Boolean.FALSE, antennaRow.getType(), null, null };
        }
        placeRow(key, isNew, rowData, antennaRow);
        if (capable) {
            // After the node is placed in the table, the saved copy keeps the node's value instead
            // of the node, because isCellChanged compares the row's default source against this
            // slot.
            rowData[COL_SOURCE] = node.getValue();
        }
        // setSlots records this row as the baseline for later change and reset checks.
        antennaRow.setSlots(rowData);
        updateStatus(key);
    }

    /**
     * New rows go in sorted position or at the end; existing rows are rewritten cell by cell at
     * their current index.
     */
    private void placeRow(final int key, final boolean isNew, final Object[] rowData, final RetAntenna antennaRow) {
        if (isNew) {
            final int position = findInsertPosition(antennaRow);
            if (position > NO_INDEX) {
                // Indices are shifted from the bottom up. Going upward, a lookup could find a row
                // that was just moved into the index being searched.
                for (int row = getRowCount() - 1; row >= position; row--) {
                    final RetAntenna shifted = getRow(row);
                    if (shifted != null) {
                        shifted.setRowIndex(shifted.getRowIndex() + 1);
                    }
                    if (RetDialog.debugMode) {
                        break;
                    }
                }
                antennaRow.setRowIndex(position);
                insertRow(position, rowData);
                if (RetDialog.debugMode) {
                    antennaRow.setRowIndex(getRowCount());
                    addRow(rowData);
                }
            } else {
                // With no insert position found, the row is appended and its index is the row
                // count before adding.
                antennaRow.setRowIndex(getRowCount());
                addRow(rowData);
            }
            if (!RetDialog.debugMode) {
                return;
            }
        }
        // For an existing row every column is rewritten, which fires a change for each cell.
        final int rowIndex = findRowIndex(key);
        for (int column = 0; column < rowData.length; column++) {
            setValueAt(rowData[column], rowIndex, column);
            if (RetDialog.debugMode) {
                break;
            }
        }
        antennaRow.setRowIndex(rowIndex);
    }

    /**
     * Returns the first row whose hardware sorts after the new one, or whose index column is at
     * least the new index. It returns NO_INDEX when there is none. For example, new index 3
     * against a row with equal hardware and index 4 gives that row's position.
     */
    private int findInsertPosition(final RetAntenna antennaRow) {
        final int index = antennaRow.getIndex();
        int position = NO_INDEX;
        final int rowCount = getRowCount();
        for (int row = 0; row < rowCount; row++) {
            final RetAntenna other = getRow(row);
            final int compare = antennaRow.getHardware().compareTo(other.getHardware());
            if (compare <= 0 || RetDialog.debugMode) {
                if (compare < 0) {
                    position = row;
                    if (!RetDialog.debugMode) {
                        return position;
                    }
                }
                if (((Integer) getValueAt(row, COL_INDEX)).intValue() >= index) {
                    position = row;
                    if (!RetDialog.debugMode) {
                        return position;
                    }
                }
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        return position;
    }

    private List<File> findFilesNamed(final RetAntenna antennaRow, final String name) {
        final List<File> list = new ArrayList<File>(0);
        // Only File options with exactly the same name (getName, no directory) are collected.
        for (Object option : antennaRow.getRoot().getOptions()) {
            if (option instanceof File && ((File) option).getName().equals(name)) {
                list.add((File) option);
            }
            if (RetDialog.debugMode) {
                break;
            }
        }
        return list;
    }

    private boolean isRowValid(final int row) {
        return isValidCell(row, COL_MIN_TILT) && isValidCell(row, COL_TILT) && isValidCell(row, COL_MAX_TILT)
                && isValidCell(row, COL_STEP);
    }

    /**
     * && binds tighter than ||, so the RET capable check applies only to the first type. The other
     * two types match whether or not the row is RET capable.
     */
    private boolean hasSpecialType(final int row) {
        final RetAntenna antennaRow = getRow(row);
        final String type = antennaRow.getType();
        return antennaRow.isRetCapable() && type.equals(LOOKUP_STRINGS[33]) || type.equals(LOOKUP_STRINGS[32])
                || type.equals(LOOKUP_STRINGS[34]);
    }

    /**
     * Under the factory lock any value is accepted; otherwise the bounds are inclusive.
     */
    private boolean isInRange(final BigDecimal decimal) {
        if (isLockedForEditing()) {
            return true;
        }
        return decimal.compareTo(MIN_TILT) >= 0 && decimal.compareTo(MAX_TILT) <= 0;
    }

    /**
     * No cell is reported as read-only; editing limits come from isCellEditable.
     */
    public final boolean isReadOnlyCell(int row, int col) {
        return false;
    }

    public final boolean isCellInactive(int row, int col) {
        // All cells of rows that are not RET capable are shown as inactive.
        if (!getRow(row).isRetCapable()) {
            return true;
        }
        return false;
    }

    /**
     * A source cell showing either label counts as unchanged. Any other source is compared through
     * the row's default value against the saved slot.
     */
    public final boolean isCellChanged(int row, int col) {
        if (!getRow(row).isRetCapable()) {
            return false;
        }

        boolean result = false;
        Object newValue = null;

        if (col == COL_SOURCE) {
            if (matchesLabel(row, COL_ENABLED)) {
                result = false;
            } else {
                newValue = getRow(row).createDefault();
            }
        } else {
            newValue = getValueAt(row, col);
        }

        // An empty new value with a null slot is treated as unchanged.
        if (newValue != null && (newValue.toString().length() != 0 || getRow(row).getSlot(col) != null)) {
            result = !newValue.equals(getRow(row).getSlot(col));
        }

        // The enabled cell counts as changed whenever it is TRUE, whatever was saved.
        if (col == COL_ENABLED) {
            result = Boolean.TRUE.equals(newValue);
        }

        return result;
    }

    /**
     * @param column
     *            the column number, count from 0
     * @return the type of value stored in the columns cells
     */
    public final Class getColumnTypeOf(int row, int column) {
        // The row is ignored; the mapping equals getColumnClass.
        final Class type;

        switch (column) {
        case COL_INDEX:
            type = Integer.class;
            break;
        case COL_SOURCE:
            type = TableCellValueType.class;
            break;
        case COL_MIN_TILT:
        case COL_TILT:
        case COL_MAX_TILT:
        case COL_STEP:
            type = BigDecimal.class;
            break;
        case COL_ENABLED:
            type = Boolean.class;
            break;
        default:
            type = String.class;
            break;
        }
        return type;
    }

    public final String getCellTooltip(int row, int column) {
        // Status tooltips appear only for RET capable rows, and source tooltips give the absolute
        // path when the source is a File.
        if (column == COL_STATUS && getRow(row).isRetCapable()) {
            return getValueAt(row, COL_STATUS).toString();
        }
        if (column == COL_SOURCE) {
            FileTreeNode node = ((FileTreeNode) getValueAt(row, COL_SOURCE));

            Object file = node.getValue();
            if (file instanceof File) {
                return ((File) file).getAbsolutePath();
            }

            if (!RetDialog.debugMode) {
                return null;
            }
        }
        if (column == COL_NAME) {
            String name = (String) getValueAt(row, COL_NAME);
            // An empty or missing name gives no tooltip.
            return name == null || name.length() == 0 ? null : name;
        }
        return null;
    }

    @Override
    public final boolean isCellEditableOnRow(int row, int column) {
        // In feature rows, tilt is editable only when the maximum tilt is filled, and the maximum
        // tilt only when tilt is filled.
        if (getRow(row).hasFeature()) {
            return (column == COL_TILT && !isCellEmpty(row, COL_MAX_TILT) ||
                    column == COL_MAX_TILT && !isCellEmpty(row, COL_TILT));
        } else {
            if (column == COL_STEP && isLockedForEditing()) {
                return false;
            }
            // Other rows allow the source and the four numeric columns; the step column is
            // excluded under the factory lock.
            return column == COL_SOURCE ||
                    column == COL_MIN_TILT ||
                    column == COL_TILT || column == COL_MAX_TILT ||
                    column == COL_STEP;
        }
    }

    public final boolean isCellValid(int row, int column) {
        if (column == COL_MIN_TILT || column == COL_TILT || column == COL_MAX_TILT || column == COL_STEP) {
            Object value = getValueAt(row, column);
            // Unlike isValidCell, an empty numeric cell is reported as valid here, so blank cells
            // are not flagged while the user is typing.
            if (value == null || value.toString().length() == 0) {
                return true;
            }
            return isValidCell(row, column);
        }
        return true;
    }

    @Override
    public final boolean isCellMissing(int row, int column) {
        // Uses the same emptiness rule as isCellEmpty, including the BLANK default for source
        // cells.
        return isCellEmpty(row, column);
    }

    /**
     * Make the enabled column editable.
     */
    public void setEditable(boolean isEditable) {
        // Affects only whether the enabled column can be edited.
        this.editable = isEditable;
    }

    /**
     * @return true if the enabled column is editable
     */
    public boolean isEditable() {
        return this.editable;
    }
}
