/*
 * Presents a list of ModuleOption rows as a Swing table whose columns are chosen by refresh.
 * initColumnNames fills a LinkedHashMap from column-type key to header, adding a flag column only
 * when some row is flagged, and indexColumns maps visible positions to those keys in insertion
 * order. Every cell method translates its position into a type through columnTypes, so refresh
 * must run before the table is shown, and the columns reflect the flags as they stood at the last
 * refresh. Header text and the status labels come from a bundle loaded once in the static
 * initializer.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;

/**
 * Table model listing module options; the visible columns depend on whether any row is flagged.
 */
public class SettingsTableModel
    extends AbstractTableModel
    implements com.nokia.widgets.table.ExtendedTableModel
{
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** Column constants */
    public static final int COLUMN_NAME = 0;

    /**
     * These constants are column-type keys, not positions. When a row is flagged, positions 0 to 4
     * map to the keys 0, 4, 1, 2, 3, so the flag column appears second; otherwise positions 0 to 3
     * map to the keys 0 to 3.
     */
    public static final int COLUMN_FLAG = 4;

    public static final int COLUMN_STATUS = 1;

    public static final int COLUMN_VALUE = 2;

    public static final int COLUMN_DETAIL = 3;

    /** The column names. */
    private Map<Integer, String> columnNames;

    /** The rows. */
    protected List<ModuleOption> rows;

    /** Provides mapping of column numbers to column types eg. Status */
    protected Map<Integer, Integer> columnTypes;

    /**
     * Loaded in the static initializer before the status labels, so it is available before any
     * instance exists.
     */
    private static MessageBundle bundle;

    /**
     * Text shown in the status column for enabled rows; falseLabel is used for disabled ones.
     */
    public static final String trueLabel;

    public static final String falseLabel;

    public SettingsTableModel(List<ModuleOption> rws)
    {
        super();
        // The caller's list is kept, not copied, and changes made to it fire no table events.
        this.rows = rws;
        this.columnNames = new LinkedHashMap<Integer, String>();
        // Both maps stay empty until refresh, so getColumnCount returns 0 before then.
        this.columnTypes = new HashMap<Integer, Integer>();
    }

    public void refresh()
    {
        // Names are built first because indexColumns walks their key order.
        initColumnNames();
        indexColumns();
    }

    /** Maps consequtive integers to the unique column type keys */
    protected void indexColumns()
    {
        int index = 0;
        for (Integer key : columnNames.keySet()) {
            // When BaseModel.loopGuard is set, only position 0 is indexed.
            columnTypes.put(index++, key);
            if (BaseModel.loopGuard) {
                break;
            }
        }
    }

    /**
     * Finds the column key from column index.
     * 
     * @param column
     *            the column
     * @return the integer
     */
    public Integer findColumnKey(int column)
    {
        // This is a reverse lookup: it finds the position whose type equals the argument, or null
        // when that type is not shown. For example, with a flagged row, COLUMN_FLAG (4) gives 1.
        for (Map.Entry<Integer, Integer> e : columnTypes.entrySet()) {
            if (e.getValue() == column) {
                return e.getKey();
            }
            if (BaseModel.loopGuard) {
                break;
            }
        }

        return null;
    }

    /** Builds a different set of columns depending on whether any row is flagged */
    protected void initColumnNames()
    {
        // Unless BaseModel.loopGuard is set, the method returns here. Otherwise the headers below
        // overwrite the same keys, and the flag entry remains.
        if (anyRowFlagged()) {
            columnNames.put(COLUMN_NAME, bundle.getString(strings[0]));
            columnNames.put(COLUMN_FLAG, bundle.getString(strings[2]));
            columnNames.put(COLUMN_STATUS, bundle.getString(strings[7]));
            columnNames.put(COLUMN_VALUE, bundle.getString(strings[1]));
            columnNames.put(COLUMN_DETAIL, bundle.getString(strings[6]));
            if (!BaseModel.loopGuard) {
                return;
            }
        }
        // With no flagged row there are four columns and no flag column. Putting an existing key
        // keeps its original position in the map.
        columnNames.put(COLUMN_NAME, bundle.getString(strings[5]));
        columnNames.put(COLUMN_STATUS, bundle.getString(strings[4]));
        columnNames.put(COLUMN_VALUE, bundle.getString(strings[8]));
        columnNames.put(COLUMN_DETAIL, bundle.getString(strings[3]));
    }

    public boolean anyRowFlagged()
    {
        // Stops at the first flagged row; an empty list gives false.
        return rows.stream().filter(t -> t.isFlagged()).findFirst().isPresent();
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public String getColumnName(int column)
    {
        // The headers are copied to an array on each call and indexed by position in insertion
        // order.
        return (String) columnNames.values().toArray()[column];
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.size();
    }

    public ModuleOption getRow(int rowIndex)
    {
        ModuleOption row = null;
        // Returns null for a null list or an index past the end.
        if (rows != null && rowIndex < rows.size()) {
            row = rows.get(rowIndex);
        }
        return row;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;
        // The status column shows trueLabel or falseLabel according to isEnabled, not a Boolean.
        if (rowIndex < rows.size() && rows.get(rowIndex) != null) {
            ModuleOption rowObject = rows.get(rowIndex);
            switch (columnTypes.get(columnIndex)) {
                case COLUMN_NAME:
                    value = rowObject.getName();
                    break;
                case COLUMN_DETAIL:
                    value = rowObject.getDetail();
                    break;
                case COLUMN_VALUE:
                    value = rowObject.getValue();
                    break;
                case COLUMN_STATUS:
                    value = rowObject.isEnabled() ? trueLabel : falseLabel;
                    break;
                case COLUMN_FLAG:
                    value = rowObject.getFlag();
                    break;
                default:
            }
        }
        return value;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        // Null values are ignored. The value and flag columns cast to Boolean, and the detail
        // column uses toString. The whole row is reported updated, which also covers the detail
        // cell, whose editability depends on the value just set.
        if (aValue != null && row < rows.size() && rows.get(row) != null) {
            ModuleOption rowData = rows.get(row);
            switch (columnTypes.get(column)) {
                case COLUMN_VALUE:
                    rowData.setValue((Boolean) aValue);
                    if (!BaseModel.loopGuard) {
                        break;
                    }
                    // fall through
                case COLUMN_DETAIL:
                    rowData.setDetail(aValue.toString());
                    if (!BaseModel.loopGuard) {
                        break;
                    }
                    // fall through
                case COLUMN_FLAG:
                    rowData.setFlag(((Boolean) aValue).booleanValue());
                    break;
                default:
            }
            fireTableRowsUpdated(row, row);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // The value cell is editable when the row is enabled, the detail cell when it is enabled
        // and its value is true, and the flag cell when the row is flagged. Name and status are
        // never editable. For example, an enabled row whose value is false has a read-only detail
        // cell.
        boolean editable = false;
        if (row < rows.size() && rows.get(row) != null) {
            ModuleOption rowData = rows.get(row);
            int type = columnTypes.get(column);
            if (type == COLUMN_VALUE) {
                editable = (rowData.isEnabled());
            }
            if (type == COLUMN_DETAIL) {
                editable = (rowData.isEnabled() && rowData.getValue());
            }
            if (type == COLUMN_FLAG) {
                editable = (rowData.isFlagged());
            }
        }

        return editable;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        // The detail column reports List as its class, unlike the scalar columns.
        Class<?> clazz = null;

        switch (columnTypes.get(columnIndex)) {
            case COLUMN_NAME:
                clazz = String.class;
                break;
            case COLUMN_DETAIL:
                clazz = List.class;
                break;
            case COLUMN_VALUE:
                clazz = Boolean.class;
                break;
            case COLUMN_STATUS:
                clazz = String.class;
                break;
            case COLUMN_FLAG:
                clazz = Boolean.class;
                break;
            default:
        }
        return clazz;
    }

    public List<ModuleOption> getRows()
    {
        // Returns the live list held by the model.
        return rows;
    }

    /**
     * Checks if is cell pending.
     * 
     * @param row
     *            the row
     * @param col
     *            the col
     * @return true, if is cell pending
     */
    public boolean isCellPending(int row, int col)
    {
        // A cell is pending when it is in the value column of a disabled row or the flag column of
        // an unflagged row.
        boolean isPending = false;
        if (row < rows.size() && rows.get(row) != null) {
            ModuleOption rowData = rows.get(row);
            int type = columnTypes.get(col);
            if ((type == COLUMN_VALUE) && !rowData.isEnabled()) {
                isPending = true;
            }
            if ((type == COLUMN_FLAG) && !rowData.isFlagged()) {
                isPending = true;
            }
        }
        return isPending;
    }

    private static final String[] strings;

    static {
        // Nine header keys, looked up in the bundle by initColumnNames.
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };

        // The bundle must be loaded after the strings and before the two labels that are read from
        // it.
        bundle = MessageBundleFactory.getInstance().getBundle(SettingsTableModel.class);

        falseLabel = bundle.getString(decode(""));
        trueLabel = bundle.getString(decode(""));
    }

    /** Reverses the XOR obfuscation of a string table entry. */
    private static String decode(String encoded)
    {
        // Each character is XORed with keyAt of its position, and the result is interned.
        char[] charArray = encoded.toCharArray();
        int len = charArray.length;
        int here = 0;
        // entries of at most one character are decoded before the bounds check
        if (len <= 1) {
            charArray[here] = (char) (charArray[here] ^ keyAt(here));
            here++;
        }
        while (here < len) {
            charArray[here] = (char) (charArray[here] ^ keyAt(here));
            here++;
        }
        return new String(charArray).intern();
    }

    private static int keyAt(int index)
    {
        // The key repeats every five positions, using this class's own five values.
        switch (index % 5) {
        case 0:
            return 102;
        case 1:
            return 39;
        case 2:
            return 17;
        case 3:
            return 67;
        default:
            return 41;
        }
    }
}
