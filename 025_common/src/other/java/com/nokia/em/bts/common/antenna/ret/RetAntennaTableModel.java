/*
 * Swing table model that shows one row per site, each with a file selection cell, four decimal
 * cells limited to -90..90, a reset flag and site columns. Rows live in a map keyed by site id.
 * Each RetRow wrapper carries its own table row index and a set of shadow values; table cells are
 * compared with those shadows to find edits and are restored from them on refresh. The constructor
 * must run initColumns first, because it builds the option list and the empty-selection text that
 * the editability, validity and change checks compare against. A caller adds sites with addSite,
 * lets the user edit, then calls validateRows and reads getChangedRows.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfCell;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlUtil;
import com.nokia.em.bts.common.component.module.AngleUtil;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ConfigKeys;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.gui.common.edittable.FileCellEditor;
import com.nokia.widgets.table.RowFilterTable;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Table model for RET antenna settings of the sites.
 */
@SuppressWarnings({
    "rawtypes",
    "unchecked"
})
public class RetAntennaTableModel extends DefaultTableModel
        implements EditableTableModel, RowFilterTable {

    /**
     * Columns indices
     */
    public static final int COLUMN_INDEX = 0;

    // Holds a CellValue for configurable rows, whose options come from the list built in
    // initColumns and extended by addFileValue; the row shadow for this column holds only the
    // selected value.
    public static final int COLUMN_FILE = 1;

    // COLUMN_VALUE_1 to COLUMN_VALUE_4 are indices 2 to 5 and are stored by setValueAt as
    // BigDecimal of scale 1 or null. refreshCells relies on them running consecutively up to
    // COLUMN_FLAG.
    public static final int COLUMN_VALUE_1 = 2;

    // Acts as a lower limit: isValueValid rejects it when COLUMN_VALUE_3 holds a smaller in-range
    // value.
    public static final int COLUMN_VALUE_2 = 3;

    // Acts as the upper limit paired with COLUMN_VALUE_2; COLUMN_VALUE_4 must lie between the two,
    // both ends included.
    public static final int COLUMN_VALUE_3 = 4;

    public static final int COLUMN_VALUE_4 = 5;

    // Boolean reset flag; isCellChanged treats it as changed whenever it is true, whatever its
    // shadow.
    public static final int COLUMN_FLAG = 6;

    // updateRow fills this column with the row's category, and getValueAt blanks it for hidden
    // models.
    public static final int COLUMN_SITE_NAME = 7;

    // Filled by updateRowDisplay and refreshSiteTypes with the formatted model type; unlike the
    // other text columns it stays readable when the model is hidden.
    public static final int COLUMN_SITE_TYPE = 8;

    // Filled by updateRowDisplay with the formatted model id; getCellText returns it only for
    // configurable rows.
    public static final int COLUMN_SITE_ID = 9;

    public static final int COLUMN_LOWER_BOUND = 2;

    // Same bit value as FLAG_COL_4_ALT. hasFlag reads this bit as "the file cell shows the fixed
    // option text", while resetCells reads it as "reset COLUMN_VALUE_3"; a mask of FLAG_COL_3 |
    // FLAG_COL_4 is 6.
    public static final int FLAG_COL_4 = 4;

    /** Flags to reset first value. */
    public static final int FLAG_COL_2 = 1;

    /** Flags to reset second value. */
    public static final int FLAG_COL_3 = 2;

    /** Flags to reset third value. */
    public static final int FLAG_COL_4_ALT = 4;

    /** Flags to reset fourth value. */
    public static final int FLAG_COL_5 = 8;

    /** Text separator. */
    public static final String SEPARATOR = " ";

    /** Value marking an undefined decimal. */
    public static final BigDecimal ZERO_VALUE = new BigDecimal(ConfigKeys.UNDEFINED_VALUE.floatValue()).setScale(1);

    /** Min tilt value. */
    public static final double MIN_TILT = -90D;

    /** Max tilt value. */
    public static final double MAX_TILT = 90D;
    // Built from exact doubles, so the bounds are exactly -90 and 90; isInRange includes both
    // ends.
    public static final BigDecimal MIN_BOUND = new BigDecimal(MIN_TILT);
    public static final BigDecimal MAX_BOUND = new BigDecimal(MAX_TILT);

    /** No row index. */
    public static final int NO_ROW = -1;

    public static final int UNLIMITED = 2147483647;

    /** Shared translator instance. */
    private static final Translator TRANSLATOR = TranslatorFactory.getInstance().getTranslator(RetAntennaTableModel.class);

    /** Option text shown in the file selection list. */
    private static final String TRANSLATED_TEXT = TRANSLATOR.translate(decode(""));

    /** Site ids and table rows. */
    private final Map<Integer, RetRow> rows = new TreeMap<Integer, RetRow>();

    /** Option text for an empty selection. */
    private String EMPTY_VALUE = "";

    /** Display labels of files. */
    private Map<File, String> fileNames = new HashMap<File, String>(0);

    /** List of row indexes with changes. */
    private List<Integer> changedRows = new ArrayList<Integer>(4);

    // Option list passed to each CellValue that updateRow creates. initColumns fills it as default
    // icon, fixed option text, empty text, and addFileValue always inserts before the last two
    // entries so those two stay at the end.
    private List<Object> rowValues = new ArrayList<Object>(6);

    // Set in initColumns and placed first in the option list; isDefaultFile compares a selection
    // with it.
    private ImageIcon defaultIcon;

    /** Whether the reset flag column can be edited. */
    private boolean editable = true;

    // Text table read by position: entries serve as header keys, the icon key, keys of the row's
    // stored decimals, log message parts, label suffixes, a site type and the child node name read
    // by loadScfEntries. Every position number used in this class must stay aligned with this
    // order.
    private static final String[] TEXT_TABLE = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Decode an XOR-encoded string of the string table.
     * 
     * @param text
     *            Encoded text.
     * @return Decoded and interned text.
     */
    private static String decode(final String text) {
        // Each character is XORed with a key picked by its position modulo 5, so running the
        // method on its own output gives back the input; a character at position 7, for example,
        // uses the key of case 2.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets the returned text be shared with equal string constants; comparisons in
        // this class still use equals.
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public RetAntennaTableModel() {
        super();
        // Must run before any site is added, since it sets EMPTY_VALUE and the option list that
        // updateRow, hasFlag and the editability checks read.
        initColumns();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Shares columnTypeOf with getColumnType, so the Swing column class and the editable-table
        // type always agree.
        return this.columnTypeOf(columnIndex);
    }

    // Decides editability per column from the row's current selection. The file column is editable
    // whenever the row is configurable and its model visible. The decimal columns follow from the
    // selection and from each other, and the flag column from the editable switch. Index, name,
    // type and id are never editable.
    @Override
    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        RetRow r = this.findRow(rowIndex);
        // A row index with no wrapper, a non-configurable row or a hidden model makes every cell
        // read-only.
        if ((r == null) || !r.isConfigurable() || !r.getModel().isVisible()) {
            return false;
        }
        Object file = r.getSelectedValue();
        if (columnIndex == COLUMN_VALUE_1) {
            // COLUMN_VALUE_1 needs only a non-blank file cell and a selection other than the empty
            // option text.
            return !this.isCellBlank(rowIndex, COLUMN_FILE) && !file.equals(this.EMPTY_VALUE);
        }
        if ((columnIndex == COLUMN_VALUE_2) || (columnIndex == COLUMN_VALUE_3)) {
            // The two limits also need the selection to be the fixed option text or the file
            // already saved in the shadow, so a newly picked file leaves them locked.
            return !this.isCellBlank(rowIndex, COLUMN_FILE)
                    && (file.equals(this.TRANSLATED_TEXT) || file.equals(r.getShadowValue(COLUMN_FILE)))
                    && !file.equals(this.EMPTY_VALUE);
        } else if (columnIndex == COLUMN_VALUE_4) {
            // Under factory lock COLUMN_VALUE_4 is read-only for every kind of row.
            if (this.isFactoryLocked()) {
                return false;
            }
            // Group rows may edit COLUMN_VALUE_4 as soon as anything but the empty option is
            // chosen, without the limit checks below.
            if (r.isGroup() && !file.equals(this.EMPTY_VALUE)) {
                return true;
            }
            // Other rows open COLUMN_VALUE_4 only when both limits are editable, the lower limit
            // is filled and both limits pass isValueValid. isValueValid never asks about
            // COLUMN_VALUE_4 here, so the two methods do not loop.
            return this.isCellEditable(rowIndex, COLUMN_VALUE_2) && this.isCellEditable(rowIndex, COLUMN_VALUE_3)
                    && !this.isCellBlank(rowIndex, COLUMN_VALUE_2)
                    && this.isValueValid(rowIndex, COLUMN_VALUE_2)
                    && this.isValueValid(rowIndex, COLUMN_VALUE_3);
        } else if (columnIndex == COLUMN_FLAG) {
            // setEditable(false) locks the flag column for every row.
            if (!this.editable) {
                return false;
            }
            // The flag can be ticked while the saved file is still selected, or when the file cell
            // shows the empty or the fixed option text (mask 2 | 4).
            return r.getSelectedValue().equals(r.getShadowValue(COLUMN_FILE))
                    || this.hasFlag(rowIndex, RetAntennaTableModel.FLAG_COL_3 | RetAntennaTableModel.FLAG_COL_4);
        } else {
            return columnIndex == COLUMN_FILE;
        }
    }

    // The table is locked only in offline or template mode, and then only when the site model from
    // the hardware service has no type or a type other than TEXT_TABLE[35]. When locked, isInRange
    // accepts any value and COLUMN_VALUE_4 is neither editable, required nor checked.
    public boolean isFactoryLocked() {
        if (FeatureFlags.isOfflineMode() || FeatureFlags.isTemplateMode()) {
            return (!this.isRetSite());
        }
        return false;
    }

    public boolean isRetSite() {
        AbstractSiteModel sm = this.getSiteModel2();
        if ((null == sm) || (null == sm.getSiteType())) {
            return false;
        }
        // Compared ignoring case, so a differently cased type still matches.
        return TEXT_TABLE[35].equalsIgnoreCase(sm.getSiteType());
    }

    private AbstractSiteModel getSiteModel2() {
        // Looks up the hardware model service on each call; the runtime must have it registered,
        // since the result is used directly.
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        return service.getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Check if a cell is empty.
     * 
     * @param rowIndex
     *            Table row.
     * @param columnIndex
     *            Table column.
     * @return Whether cell is empty.
     */
    public boolean isCellBlank(final int rowIndex, final int columnIndex) {
        // A file cell holding only the separator counts as blank.
        if ((columnIndex == COLUMN_FILE) && this.findRow(rowIndex).getSelectedValue().equals(RetAntennaTableModel.SEPARATOR)) {
            return true;
        }
        // Any other cell is blank when its value is null or its text is empty, which for hidden
        // models includes every column getValueAt masks.
        return (this.getValueAt(rowIndex, columnIndex) == null) || (this.getValueAt(rowIndex, columnIndex).toString().length() == 0);
    }

    // Hidden models keep their stored values; only reads are masked, so showing the model again
    // brings the values back.
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Return empty cell if row is invisible
        if (!this.findRow(rowIndex).getModel().isVisible()) {
            // Value, file, name and id columns read as empty text and the flag as false. The index
            // and site type columns still pass through, so findInsertIndex can still read the
            // index as an Integer.
            if ((columnIndex == COLUMN_FILE) || (columnIndex == COLUMN_VALUE_1) || (columnIndex == COLUMN_VALUE_2)
                    || (columnIndex == COLUMN_VALUE_3) || (columnIndex == COLUMN_VALUE_4) || (columnIndex == COLUMN_SITE_ID)
                    || (columnIndex == COLUMN_SITE_NAME)) {
                return "";
            } else if (columnIndex == COLUMN_FLAG) {
                return false;
            } else {
                return super.getValueAt(rowIndex, columnIndex);
            }
        } else {
            return super.getValueAt(rowIndex, columnIndex);
        }
    }

    // Null is stored as is in any column, which is how a limit becomes empty.
    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        if (aValue == null) {
            super.setValueAt(null, rowIndex, columnIndex);
            return;
        }
        // Decimal cells store a value of scale 1, or null if the value can't be converted.
        if ((columnIndex == RetAntennaTableModel.COLUMN_VALUE_1) || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_2)
                || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_3)
                || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_4)) {
            try {
                // The text of the value is parsed and set to scale 1 without rounding: "3" becomes
                // 3.0 and "12.5" stays 12.5, while "12.34" or "abc" throws and the cell becomes
                // null, which isValueValid then treats as empty.
                super.setValueAt(new BigDecimal(aValue.toString()).setScale(1), rowIndex, columnIndex);
            } catch (Exception exception) {
                super.setValueAt(null, rowIndex, columnIndex);
            }
            return;
        }
        super.setValueAt(aValue, rowIndex, columnIndex);
    }

    // Asks the row's CellValue whether the given entry is among its options.
    public boolean containsValue(final int rowIndex, final Object aFilename) {
        return this.findRow(rowIndex).getCellValue().contains(aFilename);
    }

    // Adds an entry to the option list; a File also gets a display label in fileNames that tells
    // apart files sharing a name. Files are matched by name only, so same-named files from
    // different folders get suffixes.
    public void addFileValue(final int rowIndex, final Object aFilename) {
        RetRow r = this.findRow(rowIndex);
        // Give file a label in case of duplicate names.
        if (aFilename instanceof File) {
            String name = ((File) aFilename).getName();
            List<File> sameNames = this.findFilesNamed(r, name);
            // With exactly one earlier file of that name, both files are relabelled with the
            // suffixes TEXT_TABLE[33] and TEXT_TABLE[34], and the method returns after inserting.
            if (sameNames.size() == 1) {
                this.fileNames.put(sameNames.get(0), name + TEXT_TABLE[33]);
                this.fileNames.put((File) aFilename, name + TEXT_TABLE[34]);
                this.rowValues.add(this.rowValues.size() - 2, aFilename);
                return;
            }
            if (sameNames.size() > 1) {
                // With n earlier files of that name the new one is numbered n + 1: two earlier
                // files make it "name 3".
                this.fileNames.put((File) aFilename, name + " " + (sameNames.size() + 1));
            } else {
                this.fileNames.put((File) aFilename, name);
            }
        }
        // Inserting at size - 2 keeps the fixed option text and the empty text last: [icon,
        // option, empty] becomes [icon, file, option, empty]. Entries that are not files get no
        // label but are still inserted.
        this.rowValues.add(this.rowValues.size() - 2, aFilename);
    }

    // Returns null for a file that addFileValue never labelled.
    public String getFileLabel(final File aFilename) {
        return this.fileNames.get(aFilename);
    }

    // Puts a new selection in the row. It first restores the four decimal cells from the shadow,
    // so no value typed for the old selection survives.
    public void setRowObject(final int rowIndex, final Object aObject) {
        RetRow r = this.findRow(rowIndex);
        this.setValueAt(r.getShadowValue(COLUMN_VALUE_1), rowIndex, COLUMN_VALUE_1);
        this.setValueAt(r.getShadowValue(COLUMN_VALUE_2), rowIndex, COLUMN_VALUE_2);
        this.setValueAt(r.getShadowValue(COLUMN_VALUE_3), rowIndex, COLUMN_VALUE_3);
        this.setValueAt(r.getShadowValue(COLUMN_VALUE_4), rowIndex, COLUMN_VALUE_4);
        // The flag keeps its current value only when the new selection is the empty option text
        // and the old selection is not a file differing from the saved one; in every other case it
        // goes back to its shadow.
        if (!this.EMPTY_VALUE.equals(aObject)
                || ((r.getCellValue().getValue() instanceof File)
                && !r.getShadowValue(COLUMN_FILE).equals(r.getCellValue().getValue()))) {
            this.setValueAt(r.getShadowValue(COLUMN_FLAG), rowIndex, COLUMN_FLAG);
        }
        // The selection changes last, so the check above still sees the old one.
        r.getCellValue().setValue(aObject);
    }

    // A row is blank when its selection equals the empty option text; blank rows pass every
    // isValueValid check.
    public boolean isRowBlank(final int rowIndex) {
        Object o = this.findRow(rowIndex).getCellValue().getValue();
        return this.EMPTY_VALUE.equals(o);
    }

    public Object getRowValue(final int rowIndex) {
        return this.findRow(rowIndex).getCellValue().getValue();
    }

    // Checks one cell. Decimal columns are checked for range and for the order COLUMN_VALUE_2 ≤
    // COLUMN_VALUE_4 ≤ COLUMN_VALUE_3; other columns pass. Empty cells are judged by row kind and
    // lock state.
    public boolean isValueValid(final int rowIndex, final int columnIndex) {
        if (this.isRowBlank(rowIndex)) {
            return true;
        }
        // Limit and COLUMN_VALUE_4 cells that cannot be edited pass unchecked, unless the file
        // cell shows the empty or fixed option text (mask 2 | 4).
        if (!this.hasFlag(rowIndex, RetAntennaTableModel.FLAG_COL_3 | RetAntennaTableModel.FLAG_COL_4)
                && !this.isCellEditable(rowIndex, columnIndex)
                && ((columnIndex == RetAntennaTableModel.COLUMN_VALUE_2) || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_3)
                || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_4))) {
            return true;
        }
        Object value = this.getValueAt(rowIndex, columnIndex);
        if ((value == null) || (value.toString().length() == 0)) {
            // An empty cell of a group row is valid unless it is a limit while the other limit is set.
            if (this.findRow(rowIndex).isGroup()
                    && (((columnIndex != RetAntennaTableModel.COLUMN_VALUE_2) && (columnIndex != RetAntennaTableModel.COLUMN_VALUE_3)) || (this
                    .isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3) && this
                    .isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)))) {
                return true;
            }
            // Rows that are not configurable, or whose model is hidden, accept an empty cell.
            RetRow r = this.findRow(rowIndex);
            if ((r == null) || !r.isConfigurable() || !r.getModel().isVisible()) {
                return true;
            }
            // Under factory lock an empty COLUMN_VALUE_4 is accepted; any other empty cell
            // reaching here is invalid.
            if (columnIndex == COLUMN_VALUE_4 && isFactoryLocked()) {
                return true;
            } else {
                return false;
            }
        }
        if (columnIndex == RetAntennaTableModel.COLUMN_VALUE_1) {
            return this.isInRange(this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_1));
        } else if (columnIndex == RetAntennaTableModel.COLUMN_VALUE_2) {
            // Example: COLUMN_VALUE_2 = 5.0 and COLUMN_VALUE_3 = 3.0 are both in range, but 3.0 <
            // 5.0, so both limit cells are invalid. When COLUMN_VALUE_3 is empty or out of range,
            // COLUMN_VALUE_2 is judged on range alone.
            boolean firstInRange = this.isInRange(this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2));
            if (firstInRange) {
                if (!this.isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3)
                        && this.isInRange(this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3))
                        && (this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3).compareTo(this
                        .getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)) < 0)) {
                    return false; // invalid value must be higher than limit
                }
            }
            return firstInRange;
        } else if (columnIndex == RetAntennaTableModel.COLUMN_VALUE_3) {
            boolean secondInRange = this.isInRange(this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3));
            if (secondInRange) {
                if (!this.isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)
                        && this.isInRange(this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2))
                        && (this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3).compareTo(this
                        .getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)) < 0)) {
                    return false; // invalid value must be higher than limit
                }
            }
            return secondInRange;
        } else if (columnIndex == RetAntennaTableModel.COLUMN_VALUE_4) {
            boolean groupLow1Invalid = false;
            RetRow r = this.findRow(rowIndex);
            // Group rows with both limits empty, and any row under factory lock, accept
            // COLUMN_VALUE_4 as it is.
            if (!r.isGroup() || !this.isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)
                    || !this.isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3)) {
                groupLow1Invalid = this.isFactoryLocked();
            } else {
                groupLow1Invalid = true;
            }
            if (groupLow1Invalid) {
                return true;
            }
            // Each comparison runs only after its limit passes isValueValid, so an invalid limit
            // also makes COLUMN_VALUE_4 invalid. Example: limits 2.0 and 8.0 accept 2.0 and 8.0
            // but reject 8.5.
            boolean valueLargerThenGroupLow1 = this.isValueValid(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)
                    && (this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_4).compareTo(this.getDecimalAt(
                    rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)) >= 0); // equal to is allowed
            if (!valueLargerThenGroupLow1) {
                return false;
            }
            boolean valueSmallerThenGroupUpp2 = this.isValueValid(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3)
                    && (this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_4).compareTo(this.getDecimalAt(
                    rowIndex, RetAntennaTableModel.COLUMN_VALUE_3)) <= 0); // equal to is allowed
            if (!valueSmallerThenGroupUpp2) {
                return false;
            }
            // The range check comes last, after both limit comparisons.
            boolean tiltValueIsValid = this.isInRange(this.getDecimalAt(rowIndex, RetAntennaTableModel.COLUMN_VALUE_4));
            return tiltValueIsValid;
        }
        return true;
    }

    /**
     * Get a decimal value that's at a specific cell.
     * 
     * @param rowIndex
     *            Table row.
     * @param columnIndex
     *            Table column.
     * @return Decimal value.
     */
    public BigDecimal getDecimalAt(final int rowIndex, final int columnIndex) {
        // Returns null for every non-decimal column. For decimal columns it casts the cell,
        // relying on setValueAt having stored a BigDecimal or null.
        if ((columnIndex != RetAntennaTableModel.COLUMN_VALUE_1) && (columnIndex != RetAntennaTableModel.COLUMN_VALUE_2)
                && (columnIndex != RetAntennaTableModel.COLUMN_VALUE_3)
                && (columnIndex != RetAntennaTableModel.COLUMN_VALUE_4)) {
            return null;
        }
        return (BigDecimal) this.getValueAt(rowIndex, columnIndex);
    }

    // Compares the text of the file cell with the option texts, one per mask bit: bit 2 matches
    // the empty option text, bit 4 the fixed option text, and other bits are ignored.
    protected final boolean hasFlag(final int rowIndex, final int aValue) {
        String type = this.getValueAt(rowIndex, COLUMN_FILE).toString();
        return (((aValue & RetAntennaTableModel.FLAG_COL_3) != 0) && type.equals(this.EMPTY_VALUE))
                || (((aValue & RetAntennaTableModel.FLAG_COL_4) != 0) && type.equals(this.TRANSLATED_TEXT));
    }

    /**
     * Reset cell values of the row to the site's values.
     * 
     * @param rowIndex
     *            Table row.
     * @param mask
     *            Flags of the cells to reset.
     */
    protected final void resetCells(final int rowIndex, final int mask) {
        // Reloads the chosen decimal cells from the row's stored decimals. Each value is written
        // into both the table and the shadow, so a reset cell does not count as changed. Mask bits
        // 1, 2, 4 and 8 pick COLUMN_VALUE_1 to COLUMN_VALUE_4; a mask of 9 resets the first and
        // the fourth.
        RetRow r = this.findRow(rowIndex);
        BigDecimal original = null;
        if ((mask & RetAntennaTableModel.FLAG_COL_2) != 0) {
            original = r.getDecimal(TEXT_TABLE[0]);
            // An undefined first value falls back to the default parsed from TEXT_TABLE[3] at
            // scale 1.
            if (RetAntennaTableModel.ZERO_VALUE.equals(original)) {
                original = new BigDecimal(TEXT_TABLE[3]).setScale(1);
            }
            this.setValueAt(original, rowIndex, RetAntennaTableModel.COLUMN_VALUE_1);
            r.setShadowValue(original, RetAntennaTableModel.COLUMN_VALUE_1);
        }
        if ((mask & RetAntennaTableModel.FLAG_COL_3) != 0) {
            original = r.getDecimal(TEXT_TABLE[1]);
            // An undefined limit is cleared, so the group checks treat it as empty.
            if (RetAntennaTableModel.ZERO_VALUE.equals(original)) {
                original = null;
            }
            this.setValueAt(original, rowIndex, RetAntennaTableModel.COLUMN_VALUE_2);
            r.setShadowValue(original, RetAntennaTableModel.COLUMN_VALUE_2);
        }
        if ((mask & RetAntennaTableModel.FLAG_COL_4) != 0) {
            original = r.getDecimal(TEXT_TABLE[4]);
            if (RetAntennaTableModel.ZERO_VALUE.equals(original)) {
                original = null;
            }
            this.setValueAt(original, rowIndex, RetAntennaTableModel.COLUMN_VALUE_3);
            r.setShadowValue(original, RetAntennaTableModel.COLUMN_VALUE_3);
        }
        if ((mask & RetAntennaTableModel.FLAG_COL_5) != 0) {
            // COLUMN_VALUE_4 is taken as stored, with no undefined-value check.
            original = r.getDecimal(TEXT_TABLE[2]);
            this.setValueAt(original, rowIndex, RetAntennaTableModel.COLUMN_VALUE_4);
            r.setShadowValue(original, RetAntennaTableModel.COLUMN_VALUE_4);
        }
    }

    /**
     * Clear the reset flag of a row.
     * 
     * @param rowIndex
     *            Row index.
     */
    protected final void clearRowFlag(final int rowIndex) {
        // Sets both the cell and the shadow to false, so isCellChanged reports the flag as
        // unchanged.
        RetRow r = this.findRow(rowIndex);
        // Store boolean value
        this.setValueAt(false, rowIndex, COLUMN_FLAG);
        r.setShadowValue(false, COLUMN_FLAG);
    }

    /**
     * Get the row for a given row index.
     * 
     * @param rowIndex
     *            Row index to look for.
     * @return Row for the index.
     */
    public final RetRow findRow(final int rowIndex) {
        // Linear search over all wrappers for the one holding this table index; returns null when
        // none does. The map is ordered by site id, not by row index.
        for (RetRow r : this.rows.values()) {
            if (r.getRowIndex() == rowIndex) {
                return r;
            }
        }
        return null;
    }

    /**
     * Get the row index for a given site id.
     * 
     * @param siteIndex
     *            Site id.
     * @return Row index for the id.
     */
    public final int getRowIndex(final int siteIndex) {
        // Returns NO_ROW (-1) for a site id with no row.
        RetRow r = this.rows.get(siteIndex);
        return r != null ? r.getRowIndex() : RetAntennaTableModel.NO_ROW;
    }

    /**
     * Return row wrapper for a site id.
     * 
     * @param siteId
     *            Site id.
     * @return Row wrapper.
     */
    protected final RetRow getRowWrapper(final int siteId) {
        // Null for an unknown site id.
        return this.rows.get(siteId);
    }

    /**
     * Reset all rows to their shadow values.
     */
    protected final void refreshAllRows() {
        // Puts every row back to its shadow: the selection first, then the four decimals and the
        // flag, all through setValueAt, so the decimals are rescaled.
        for (int i = 0; i < this.getRowCount(); i++) {
            RetRow r = this.findRow(i);
            if (r != null) {
                r.getCellValue().setValue(r.getShadowValue(RetAntennaTableModel.COLUMN_FILE));
                this.setValueAt(r.getShadowValue(RetAntennaTableModel.COLUMN_VALUE_1), i, RetAntennaTableModel.COLUMN_VALUE_1);
                this.setValueAt(r.getShadowValue(RetAntennaTableModel.COLUMN_VALUE_2), i, RetAntennaTableModel.COLUMN_VALUE_2);
                this.setValueAt(r.getShadowValue(RetAntennaTableModel.COLUMN_VALUE_3), i, RetAntennaTableModel.COLUMN_VALUE_3);
                this.setValueAt(r.getShadowValue(RetAntennaTableModel.COLUMN_VALUE_4), i, RetAntennaTableModel.COLUMN_VALUE_4);
                this.setValueAt(r.getShadowValue(RetAntennaTableModel.COLUMN_FLAG), i, RetAntennaTableModel.COLUMN_FLAG);
            }
        }
    }

    /**
     * Reset the row cell values to their shadow values.
     * 
     * @param rowIndex
     *            Table row.
     * @param columnIndex
     *            Table column.
     */
    protected void refreshCells(final int rowIndex, final int columnIndex) {
        RetRow r = this.findRow(rowIndex);
        if (columnIndex == RetAntennaTableModel.COLUMN_FILE) {
            r.getCellValue().setValue(r.getShadowValue(RetAntennaTableModel.COLUMN_FILE));
        }
        // Restores from the given column up to the flag and never touches the index or site
        // columns. COLUMN_VALUE_3 (4) restores columns 4 to 6, while COLUMN_FILE (1) starts at 2
        // and also restores the selection above.
        for (int column = Math.max(RetAntennaTableModel.COLUMN_VALUE_1, columnIndex); column <= RetAntennaTableModel.COLUMN_FLAG; column++) {
            this.setValueAt(r.getShadowValue(column), rowIndex, column);
        }
    }

    /**
     * Update a table row.
     * 
     * @param siteId
     *            Site to update to the table.
     */
    public void updateRowDisplay(final int siteId) {
        // Get the row wrapper
        RetRow r = this.rows.get(siteId);
        // Unknown site ids are logged together with the known keys, then ignored.
        if (r == null) {
            Logger.getLogger(RetAntennaTableModel.class).error(TEXT_TABLE[26] + siteId + TEXT_TABLE[25] + this.rows.keySet());
            return;
        }
        HardwareModel model = r.getModel();
        // Written through setValueAt, which stores these text columns unchanged.
        this.setValueAt(AngleUtil.formatId(model.getId()), r.getRowIndex(), RetAntennaTableModel.COLUMN_SITE_ID);
        this.setValueAt(AngleUtil.formatType(model.getType()), r.getRowIndex(), RetAntennaTableModel.COLUMN_SITE_TYPE);
    }

    /**
     * Get a list of visible row indexes.
     * 
     * @return List of visible row indexes.
     */
    protected final List<Integer> getVisibleRowIndexes() {
        // Indexes come out in ascending site id order, the map's order, which may differ from
        // table order.
        List<Integer> indexes = new ArrayList<Integer>(0);
        for (RetRow r : this.rows.values()) {
            int index = r.getRowIndex();
            if (this.isRowVisible(index)) {
                indexes.add(index);
            }
        }
        return indexes;
    }

    /**
     * Get site type specific options.
     * 
     * @param rowIndex
     *            Table row index.
     * @return List of category specific options.
     */
    protected final List<String> getFirstOptions(final int rowIndex) {
        // Null when no row has this index; otherwise the options depend only on the model type.
        if (this.findRow(rowIndex) == null) {
            return null;
        } else {
            return AngleUtil.getPrimaryOptions(this.findRow(rowIndex).getModel().getType());
        }
    }

    /**
     * Get second column options for a row.
     * 
     * @param rowIndex
     *            Table row index.
     * @return Options for row.
     */
    protected final List<String> getSecondOptions(final int rowIndex) {
        // Same lookup as getFirstOptions, for the secondary option list.
        if (this.findRow(rowIndex) == null) {
            return null;
        } else {
            return AngleUtil.getSecondaryOptions(this.findRow(rowIndex).getModel().getType());
        }
    }

    /**
     * Check if row has been modified.
     * 
     * @param rowIndex
     *            Row index.
     * @return Whether cell value has changed.
     */
    protected final boolean isRowModified(final int rowIndex) {
        // A row counts as modified only when it is configurable and isCellChanged reports a
        // difference in at least one of COLUMN_FILE through COLUMN_FLAG, so a ticked flag alone is
        // enough.
        return this.findRow(rowIndex).isConfigurable()
                && (this.isCellChanged(rowIndex, RetAntennaTableModel.COLUMN_FILE)
                || this.isCellChanged(rowIndex, RetAntennaTableModel.COLUMN_VALUE_1)
                || this.isCellChanged(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)
                || this.isCellChanged(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3)
                || this.isCellChanged(rowIndex, RetAntennaTableModel.COLUMN_VALUE_4) || this.isCellChanged(rowIndex,
                RetAntennaTableModel.COLUMN_FLAG));
    }

    // True only when the saved selection equals the given value and the row reports itself saved.
    protected final boolean isRowValueEqual(final int rowIndex, final Object aContext) {
        final RetRow r = this.findRow(rowIndex);
        return r.getShadowValue(RetAntennaTableModel.COLUMN_FILE).equals(aContext)
                && r.isSaved();
    }

    protected final boolean allRowsValid() {
        for (int i = 0; i < this.getRowCount(); i++) {
            if (this.isRowVisible(i) && (this.findRow(i).getModel().isVisible())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Validate rows to request user input.
     * 
     * @return Whether all rows are valid and some of them have changed.
     */
    protected boolean validateRows() {
        // Runs in two passes. The first stops at the first invalid configurable row and returns
        // false without touching changedRows; the second rebuilds changedRows from isRowModified.
        // Non-configurable rows are never checked.
        for (int i = 0; i < this.getRowCount(); i++) {
            final String file = this.getValueAt(i, RetAntennaTableModel.COLUMN_FILE).toString();
            final RetRow r = this.findRow(i);
            if (r.isConfigurable()) {
                // A row whose file cell shows the empty option text is skipped unless its flag is
                // ticked.
                if (!this.hasFlag(i, RetAntennaTableModel.FLAG_COL_3) || (Boolean.TRUE
                        .equals(this.getValueAt(i, RetAntennaTableModel.COLUMN_FLAG)))) {
                    // A changed file selection needs only a valid first value, otherwise the whole row is checked.
                    if (!file.equals(this.TRANSLATED_TEXT) && !r.getSelectedValue().equals(r.getShadowValue(RetAntennaTableModel.COLUMN_FILE))) {
                        if (!this.isValueValid(i, RetAntennaTableModel.COLUMN_VALUE_1)) {
                            return false;
                        }
                    } else if (!this.isRowComplete(i)) {
                        // The fixed option text, or the saved selection, reaches this full check
                        // of all four values through isRowComplete.
                        return false;
                    }
                }
            }
        }
        // Select rows that have changed.
        this.changedRows.clear();
        for (int i = 0; i < this.getRowCount(); i++) {
            if (this.isRowModified(i)) {
                this.changedRows.add(i);
            }
        }
        // True only when every checked row is valid and at least one row is modified.
        return this.changedRows.size() > 0;
    }

    /**
     * Get the current list of changed row indexes.
     * 
     * @return List of changed row indexes.
     */
    protected final List<Integer> getChangedRows() {
        // Returns a copy, so callers can't alter the list that validateRows fills.
        return new ArrayList<Integer>(this.changedRows);
    }

    /**
     * Update the site type values of rows.
     * 
     * @param rowIndexes
     *            Rows to update.
     */
    protected final void refreshSiteTypes(final Collection<Integer> rowIndexes) {
        // Every index must have a row, since its model is read directly.
        for (int rowIndex : rowIndexes) {
            RetRow r = this.findRow(rowIndex);
            this.setValueAt(AngleUtil.formatType(r.getModel().getType()), rowIndex, RetAntennaTableModel.COLUMN_SITE_TYPE);
        }
    }

    /**
     * Is a cell value equal to the default icon.
     * 
     * @param aFile
     *            File cell value.
     * @return If value was a default icon.
     */
    protected final boolean isDefaultFile(final Object aFile) {
        // aFile must not be null.
        return aFile.equals(this.defaultIcon);
    }

    /**
     * Add a site to the table.
     * 
     * @param site
     *            Site model to add.
     * @return If site was a new site.
     */
    protected final boolean addSite(final HardwareModel site) {
        // A null site is logged and reported as not added.
        if (null == site) {
            Logger.getLogger(RetAntennaTableModel.class).error(TEXT_TABLE[24]);
            return false;
        }
        int key = site.getId();
        // An id already present is not replaced: its wrapper is kept and updateRow rewrites its
        // cells in place.
        boolean added = !rows.keySet().contains(key);
        if (added) {
            rows.put(key, new RetRow(site));
            Logger.getLogger(RetAntennaTableModel.class).debug(TEXT_TABLE[23] + key + TEXT_TABLE[22]);
        }
        // For a new site updateRow inserts the row at its sorted place.
        updateRow(key, added);
        return added;
    }

    /**
     * Remove a site from the table.
     * 
     * @param siteId
     *            Site id.
     */
    protected void removeSite(final int siteId) {
        // Get the row pertaining to the site and erase it.
        RetRow r = this.rows.get(siteId);
        // The site id must be present; the wrapper is disposed before the table changes.
        r.dispose();
        // Update all the rows that follow
        int start = r.getRowIndex();
        int end = this.getRowCount();
        // Rows after the removed one move up by one in ascending order, so each findRow still sees
        // its old index: removing row 2 of rows 0–4 turns rows 3 and 4 into 2 and 3.
        for (int updated = start + 1; updated < end; updated++) {
            RetRow rn = this.findRow(updated);
            rn.setRowIndex(rn.getRowIndex() - 1);
        }
        // The table row goes after the indexes shift, and the map entry last.
        this.removeRow(start);
        this.rows.remove(siteId);
    }

    /**
     * Remove all rows and sites.
     * 
     */
    protected void clearRows() {
        // Removes table rows from the front until none remain, then empties the map.
        while (this.getRowCount() > 0) {
            this.removeRow(0);
        }
        this.rows.clear();
    }

    /**
     * Are there no sites in the table.
     * 
     * @return If there aren't sites.
     */
    public boolean isEmpty2() {
        // Tests the site map, not the table rows.
        return this.rows.isEmpty();
    }

    /**
     * Add columns to the table model.
     */
    private void initColumns() {
        // Headers are added in the order of the COLUMN_ constants, 0 to 9; changing one order
        // without the other breaks every column lookup.
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[17]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[16]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[11]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[14]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[13]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[7]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[10]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[8]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[12]));
        this.addColumn(TRANSLATOR.translate(TEXT_TABLE[6]));

        // The default icon is fetched with the key TEXT_TABLE[9] and gets a translated
        // description.
        this.defaultIcon = TRANSLATOR.getIcon(TEXT_TABLE[9]);

        this.defaultIcon.setDescription(TRANSLATOR.translate(TEXT_TABLE[5]));
        // The option list must stay in the order icon, fixed option text, empty text, because
        // addFileValue inserts files at size - 2.
        this.rowValues.add(this.defaultIcon);
        this.rowValues.add(TRANSLATED_TEXT);
        // EMPTY_VALUE is set here, after the headers, and must be set before any row is built.
        this.EMPTY_VALUE = TRANSLATOR.translate(TEXT_TABLE[15]);
        this.rowValues.add(EMPTY_VALUE); // Value for determining empty table rows.
    }

    /**
     * Update the table with the current site model properties and existing row metadata.
     * 
     * @param siteId
     *            The id of the site to be updated.
     * @param added
     *            Whether the site has been added or not.
     */
    protected final void updateRow(final int siteId, final boolean added) {
        // Retrieve row wrapper for introspection and reference.
        RetRow r = this.rows.get(siteId);
        // Unknown site ids are logged and ignored.
        if (r == null) {
            Logger.getLogger(RetAntennaTableModel.class).error(TEXT_TABLE[28] + siteId + "");
            return;
        }
        CellValue shadow = (CellValue) null;
        // Only configurable rows get a selection and decimal values; other rows get an empty
        // CellValue and null decimals.
        boolean createImage2 = r.isConfigurable();
        Object[] rowArray;
        if (createImage2) {
            // Give the row a combo box value if it has none yet
            if (r.getCellValue().getValue().toString().isEmpty()) {
                // A row whose selection text is empty starts on the fixed option text over the
                // option list. A row that already has a selection keeps its CellValue, so updating
                // again does not lose the user's pick.
                shadow = new CellValue(this.TRANSLATED_TEXT, this.rowValues);
                r.setCellValue(shadow);
            } else {
                shadow = r.getCellValue();
            }
            // The three stored decimals fill COLUMN_VALUE_2, COLUMN_VALUE_3 and COLUMN_VALUE_1, in
            // that order; see rowArray below.
            BigDecimal original = r.getDecimal(TEXT_TABLE[32]);
            BigDecimal original2 = r.getDecimal(TEXT_TABLE[31]);
            BigDecimal original3 = r.getDecimal(TEXT_TABLE[30]);
            // Undefined limits become empty.
            if (RetAntennaTableModel.ZERO_VALUE.equals(original)) {
                original = null;
            }
            if (RetAntennaTableModel.ZERO_VALUE.equals(original2)) {
                original2 = null;
            }
            // An undefined COLUMN_VALUE_1 falls back to the default from TEXT_TABLE[29] at scale
            // 1.
            if (RetAntennaTableModel.ZERO_VALUE.equals(original3)) {
                original3 = new BigDecimal(TEXT_TABLE[29]).setScale(1);
            }
            // The array follows the column constants: index, selection cell, COLUMN_VALUE_1 to
            // COLUMN_VALUE_4, flag false, the category in the name column, and nulls for type and
            // id, which updateRowDisplay fills at the end.
            rowArray = new Object[]{r.getIndex(), shadow, original3, original, original2, r.getDecimal(TEXT_TABLE[27]),
                false, r.getCategory(), (String) null, (String) null};
        } else {
            // Non-configurable rows get a CellValue with no options.
            rowArray = new Object[]{r.getIndex(), new CellValue("", new java.util.ArrayList(0)), (Object) null, (Object) null,
                (Object) null, (Object) null, false, r.getCategory(), (String) null, (String) null};
        }
        // The CellValue itself goes into the table here, before the array is reused for the
        // shadow.
        this.insertOrUpdateRow(siteId, added, rowArray, r);
        // The shadow value of the file column is the selected value.
        if (createImage2) {
            // The shadow of COLUMN_FILE keeps just the selected value, which is what
            // getSelectedValue is compared with elsewhere.
            rowArray[1] = shadow.getValue();
        }
        // Shadows are taken from the same array just written to the table, so change checks
        // compare against the values just loaded.
        r.setShadowValues(rowArray);
        this.updateRowDisplay(siteId);
    }

    // Writes a row array either as a new row at its sorted place or over the site's existing row.
    private void insertOrUpdateRow(final int siteId, final boolean added, final Object[] rowArray,
                                   final RetRow r) {
        if (added) {
            int insert = this.findInsertIndex(r);
            if (insert > -1) {
                // Update Row indexes of rows following the new index.
                for (int jndex = this.getRowCount() - 1; jndex >= insert; jndex--) {
                    // Walks from the last row down to the insert point so each wrapper is shifted
                    // once; walking upward, a row just moved to i + 1 would be found and moved
                    // again.
                    RetRow rn = this.findRow(jndex);
                    if (rn != null) {
                        rn.setRowIndex(rn.getRowIndex() + 1);
                    }
                }
                // The new wrapper takes the freed index before insertRow shifts the table rows.
                r.setRowIndex(insert);
                this.insertRow(insert, rowArray);
            } else {
                // When findInsertIndex returns -1 the row is appended at the end.
                r.setRowIndex(this.getRowCount());
                this.addRow(rowArray);
            }
        } else {
            // An existing row is overwritten column by column through setValueAt, so decimals get
            // scale 1 and listeners are told of each cell change.
            final int index = this.getRowIndex(siteId);
            for (int column = 0; column < rowArray.length; column++) {
                this.setValueAt(rowArray[column], index, column);
            }
            r.setRowIndex(index);
        }
    }

    // Returns the first table row the new wrapper should precede, ordering by model compareTo and
    // then by the COLUMN_INDEX value, or -1 to append. Example: with models A, B, B, C and indexes
    // 1 and 5 on the B rows, a new B row with index 3 passes A and the B with 1, and goes at table
    // row 2.
    private int findInsertIndex(final RetRow r) {
        // Find the insert index (sorted by model, then by index)
        int listingIndex = r.getIndex();
        int insertIndex = RetAntennaTableModel.NO_ROW;
        // Find the index of the first site that is higher than the new
        // site.
        for (int jndex = 0, end2 = this.getRowCount(); jndex < end2; jndex++) {
            RetRow rn = this.findRow(jndex);
            // Rows whose model sorts before the new one are passed over.
            if (r.getModel().compareTo(rn.getModel()) > 0) {
                continue;
            }
            if (r.getModel().compareTo(rn.getModel()) < 0) {
                insertIndex = jndex;
                break;
            }
            // The sites compare equal, so the index decides.
            boolean indexOfInsertion = (Integer) this.getValueAt(jndex, RetAntennaTableModel.COLUMN_INDEX) >= listingIndex;
            // On a tie the new row goes before the first row whose index is equal or higher.
            if (indexOfInsertion) {
                insertIndex = jndex;
                break;
            }
        }
        return insertIndex;
    }

    /**
     * Find all files with a given name.
     * 
     * @param r
     *            Row whose values are searched.
     * @param matches
     *            Name to look for.
     * @return All files with the name.
     */
    private List<File> findFilesNamed(final RetRow r,
                                      final String matches) {
        // Matches on the last name element only, so files in different folders with the same name
        // all match.
        final List<File> files = new ArrayList<File>(0);
        for (final Object file : r.getCellValue().getValues()) {
            if ((file instanceof File) && ((File) file).getName().equals(matches)) {
                files.add((File) file);
            }
        }
        return files;
    }

    /**
     * Determine if the required site row is complete.
     * 
     * @param rowIndex
     *            Row index.
     * @return If the site row is complete.
     */
    private boolean isRowComplete(final int rowIndex) {
        // Checks in column order and stops at the first invalid value.
        return this.isValueValid(rowIndex, RetAntennaTableModel.COLUMN_VALUE_1)
                && this.isValueValid(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2)
                && this.isValueValid(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3)
                && this.isValueValid(rowIndex, RetAntennaTableModel.COLUMN_VALUE_4);
    }

    /**
     * Check if a table row is visible.
     * 
     * @param rowIndex
     *            Row index to test.
     * @return If row is visible.
     */
    private boolean isRowVisible(final int rowIndex) {
        // The row must exist. Visibility depends on the category alone: two categories always
        // show, and a third shows only for configurable rows.
        RetRow r = this.findRow(rowIndex);
        final String category = r.getCategory();
        return (r.isConfigurable() && category.equals(TEXT_TABLE[20])) || category.equals(TEXT_TABLE[21])
                || category.equals(TEXT_TABLE[19]);
    }

    /**
     * Check if a value is within -90 to 90.
     * 
     * @param aValue
     *            Decimal value.
     * @return If it's a valid antenna tilt.
     */
    private boolean isInRange(final BigDecimal aValue) {
        // Under factory lock any value passes, out of range included.
        if (this.isFactoryLocked()) {
            return true;
        }
        // Both ends are included and compareTo ignores scale: 90.0 passes, while 90.1 and -90.1
        // fail. aValue must not be null.
        return (aValue.compareTo(MIN_BOUND) >= 0) && (aValue.compareTo(MAX_BOUND) <= 0);
    }

    // Always false; no cell is reported as locked.
    public final boolean isCellLocked(final int rowIndex, final int columnIndex) {
        return false;
    }

    // Non-configurable rows are disabled in every column. For hidden models only the index and
    // site type columns stay enabled, matching what getValueAt still shows.
    public final boolean isCellDisabled(final int rowIndex, final int columnIndex) {
        RetRow r = this.findRow(rowIndex);
        if (!r.isConfigurable()) {
            return true;
        }
        // The index and site type columns stay enabled for invisible rows.
        if ((columnIndex == RetAntennaTableModel.COLUMN_INDEX) || (columnIndex == RetAntennaTableModel.COLUMN_SITE_TYPE)) {
            return false;
        }
        if (!r.getModel().isVisible()) {
            return true;
        } else {
            return false;
        }
    }

    // Only configurable rows with visible models can report a change.
    public final boolean isCellChanged(final int rowIndex, final int columnIndex) {
        final RetRow r = this.findRow(rowIndex);
        if (r.isConfigurable() && r.getModel().isVisible()) {
            Object value = null;
            if (columnIndex == RetAntennaTableModel.COLUMN_FILE) {
                // A file cell showing the empty or fixed option text never counts as changed.
                if (hasFlag(rowIndex, RetAntennaTableModel.FLAG_COL_3 | RetAntennaTableModel.FLAG_COL_4)) {
                    return false;
                }
                value = r.getSelectedValue();
            } else {
                value = this.getValueAt(rowIndex, columnIndex);
            }
            // The flag counts as changed whenever it is ticked, whatever its shadow.
            if (columnIndex == RetAntennaTableModel.COLUMN_FLAG) {
                return Boolean.TRUE.equals(value);
            }
            Object shadowValue = r.getShadowValue(columnIndex);
            // Test for null condition.
            if ((value == null) || ((value.toString().length() == 0) && (shadowValue == null))) {
                // A null value, or an empty value whose shadow is null, is no change; an empty
                // value against a non-null shadow falls through to equals below.
                return false;
            } else {
                return !value.equals(shadowValue);
            }
        }
        return false;
    }

    // The type depends on the column only, the same for every row.
    public final Class getColumnType(final int rowIndex, final int columnIndex) {
        return columnTypeOf(columnIndex);
    }

    /**
     * Column type by index.
     */
    private Class columnTypeOf(int columnIndex) {
        // The index column is Integer, the file column reports the FileCellEditor class, the
        // decimal columns are BigDecimal, the flag is Boolean, and the name, type and id columns
        // are String.
        final Class type;
        switch (columnIndex) {
            case COLUMN_INDEX:
                type = Integer.class;
                break; // Index
            case COLUMN_FILE:
                type = FileCellEditor.class;
                break; // File controller
            case COLUMN_VALUE_1:
            case COLUMN_VALUE_2:
            case COLUMN_VALUE_3:
            case COLUMN_VALUE_4:
                type = BigDecimal.class;
                break; // TILT
            case COLUMN_FLAG:
                type = Boolean.class;
                break; // reset flag
            default:
                type = String.class;
                break;
        }
        return type;
    }

    // Exposes text for three kinds of cell: the site id of configurable rows, the absolute path of
    // a selected file, and the site type. Every other cell, and every empty one, gives null.
    public final String getCellText(final int rowIndex, final int columnIndex) {
        final Object result = this.getValueAt(rowIndex, columnIndex);
        // The empty test comes first, so the file cell of a hidden row, which reads as empty text,
        // never reaches the CellValue cast below.
        if ((result == null) || (result.toString().isEmpty())) {
            return null;
        }
        // Return site id as row is valid
        if ((columnIndex == RetAntennaTableModel.COLUMN_SITE_ID) && this.findRow(rowIndex).isConfigurable()) {
            return result.toString();
        }
        if (columnIndex == RetAntennaTableModel.COLUMN_FILE) {
            Object $file = ((CellValue) result).getValue();
            // Configuration cell is of type file.
            if ($file instanceof File) {
                File file = (File) $file;
                return file.getAbsolutePath();
            }
        }
        if (columnIndex == RetAntennaTableModel.COLUMN_SITE_TYPE) {
            return (String) result;
        }
        return null;
    }

    // Group rows require only a limit whose partner is filled. Other rows require the file cell
    // and all four decimals, except COLUMN_VALUE_4 under factory lock.
    @Override
    public final boolean isCellRequired(final int rowIndex, final int columnIndex) {
        RetRow r = this.findRow(rowIndex);
        if (r.isGroup()) {
            // Group row - a limit is required when the other limit is set.
            switch (columnIndex) {
                case RetAntennaTableModel.COLUMN_VALUE_2:
                    return !this.isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_3);
                case RetAntennaTableModel.COLUMN_VALUE_3:
                    return !this.isCellBlank(rowIndex, RetAntennaTableModel.COLUMN_VALUE_2);
                default:
                    return false;
            }
        } else {
            // This switch has no break: when the table is not locked, control falls out to the
            // switch below.
            switch (columnIndex) {
                case RetAntennaTableModel.COLUMN_VALUE_4:
                    if (this.isFactoryLocked()) {
                        return false;
                    }
            }
        }
        switch (columnIndex) {
            case RetAntennaTableModel.COLUMN_FILE:
            case RetAntennaTableModel.COLUMN_VALUE_1:
            case RetAntennaTableModel.COLUMN_VALUE_2:
            case RetAntennaTableModel.COLUMN_VALUE_3:
            case RetAntennaTableModel.COLUMN_VALUE_4:
                return true;
            default:
                return false;
        }

    }

    // Empty decimal cells pass here, leaving isCellRequired to flag them; filled ones go through
    // isValueValid, and non-decimal columns always pass.
    @Override
    public final boolean isCellValid(final int rowIndex, final int columnIndex) {
        if ((columnIndex == RetAntennaTableModel.COLUMN_VALUE_1) || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_2)
                || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_3)
                || (columnIndex == RetAntennaTableModel.COLUMN_VALUE_4)) {
            final Object value = this.getValueAt(rowIndex, columnIndex);
            if ((value == null) || (value.toString().length() == 0)) {
                return true;
            }
            return this.isValueValid(rowIndex, columnIndex);
        }
        return true;
    }

    @Override
    public final boolean isCellEmpty(final int rowIndex, final int columnIndex) {
        // Uses the same blank rule, so a file cell holding only the separator reads as empty.
        return this.isCellBlank(rowIndex, columnIndex);
    }

    // Governs only the flag column.
    public void setEditable(boolean value) {
        this.editable = value;
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Sort the rows by their models and update the table.
     * 
     */
    public void sortRows() {
        // Get all models and sort them
        List<HardwareModel> modelsList = new ArrayList<HardwareModel>();
        // Sorts the models by their compareTo, gives each wrapper its sorted position as row
        // index, and rewrites that row in place, so the table contents follow the new order. Each
        // model id must be a key in the map.
        for (RetRow r : this.rows.values()) {
            modelsList.add(r.getModel());
        }
        Collections.sort(modelsList);
        // Update every row to match their new sort order
        for (int index = 0; index < modelsList.size(); index++) {
            int siteId = modelsList.get(index).getId();
            RetRow r = this.rows.get(siteId);
            r.setRowIndex(index);
            // With added false, updateRow looks up the index just assigned and overwrites that
            // table row.
            this.updateRow(siteId, false);
        }
    }

    // Reloads the configuration entries on each call and gives each site the data of the first
    // entry with its name; sites with no match are logged and left unchanged.
    public void refreshSites() {
        List<ScfCell> entries = this.loadScfEntries();
        for (RetRow r : this.rows.values()) {
            HardwareModel site = r.getModel();
            ScfCell entry = this.findMatchingEntry(site, entries);
            this.applyScfEntry(site, entry);
        }
    }

    // A null entry leaves the site untouched.
    protected void applyScfEntry(HardwareModel site, ScfCell entry) {
        if (entry != null) {
            site.setScfData(entry.getScfData());
        }
    }

    protected ScfCell findMatchingEntry(HardwareModel site, List<ScfCell> entries) {
        for (ScfCell entry : entries) {
            if (this.matchesSite(site, entry)) {
                return entry;
            }
        }
        // Logs a warning naming the site when no entry matches.
        Logger.getLogger(RetAntennaTableModel.class).warn(TEXT_TABLE[36] + site.getName() + "");
        return null;
    }

    // Reads the root's children named TEXT_TABLE[18]; the runtime must provide the receiver and an
    // entry with a root.
    protected List<ScfCell> loadScfEntries() {
        List<ScfCell> result = new ArrayList<ScfCell>();
        SCFReceiver s = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        List<RamlNode> list = (List<RamlNode>) (List) s.getSCFEntry().getRoot().getChildren(TEXT_TABLE[18]);
        for (RamlNode object : list) {
            // Each entry is built from the node and from its name with the affix stripped.
            ScfCell element = new ScfCell(object, ScfRamlUtil.stripAffix(object.getName(), object.getValue()));
            result.add(element);
        }
        return result;
    }

    protected boolean matchesSite(HardwareModel site, ScfCell entry) {
        if ((site == null) || (entry == null)) {
            return false;
        }
        // An exact, case-sensitive match against the node's own name, not the stripped one; a null
        // site, entry or name never matches.
        return (site.getName() != null) && site.getName().equals(entry.getNode().getName());
    }

    /**
     * Remove all listeners.
     * 
     */
    void removeTableListeners() {
        // getListeners returns an array, so removing listeners inside the loop does not disturb
        // the iteration.
        for (TableModelListener listener : this.getListeners(TableModelListener.class)) {
            this.removeTableModelListener(listener);
        }
    }
}
