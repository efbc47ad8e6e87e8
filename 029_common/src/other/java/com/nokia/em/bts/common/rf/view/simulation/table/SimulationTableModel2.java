/*
 * Swing table model for a fixed three-row, five-column simulation table whose cell values live in
 * five static per-column caches rather than in the model's own rows. setData stores a data object
 * and its secondary items, then refreshCaches fills or reconciles the name, type, frequency, count
 * and level lists, all keyed by the data object's toString, so models with equal keys share them.
 * getValueAt reads through per-column getter and supplier maps. setValueAt writes into the caches,
 * notifies TableChangeListeners and, for name edits, copies the matching item's values into the
 * row. Editability, row enablement and placement checks depend on whether a row's name starts with
 * ROW_PREFIX.
 */
package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.view.table.TableChangeListener;
import com.nokia.em.bts.common.rf.view.table.TableListUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.widgets.table.CellPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * This is designed to deal with a table that has fixed row number 3 and column
 * number 5
 */
public class SimulationTableModel2 extends DefaultTableModel implements CellPolicy {

    /**
     * Column indices. getColumnClass, the getter and supplier maps and the edit checks all switch
     * on these, so changing one moves every column-specific rule with it.
     */
    public static final int COL_NAME = 0;
    public static final int COL_TYPE = 1;
    public static final int COL_FREQ = 2;
    public static final int COL_COUNT = 3;
    public static final int COL_LEVEL = 4;
    /**
     * Alias of COL_COUNT, used as the integer-typed case label in getColumnClass.
     */
    private static final int INT_COLUMN_INDEX = COL_COUNT;
    /**
     * Fallback column count, returned by getColumnCount only while columnNames is still null.
     */
    private static final int COLUMN_TOTAL = 5;

    /**
     * Localized message bundle for this class, filled in the static block before any constructor
     * can read it.
     */
    private static final Messages messages;

    /**
     * Localized text that marks a row as prefixed. hasPrefixAt compares names against it, and
     * prefixed rows unlock frequency and count editing and placement validation.
     */
    public static final String ROW_PREFIX;

    /**
     * Cache key used while no data object is set, so every model without data shares one set of
     * cached lists.
     */
    public static final String DEFAULT_KEY;

    private com.nokia.em.bts.common.rf.service.dataobject.SimulationData dataObject;
    /**
     * Secondary items of the current data object; names in the cache are matched against each
     * item's toString.
     */
    private final List<com.nokia.em.bts.common.rf.service.dataobject.SimulationItem> rows;
    private final List<String> columnNames;

    /**
     * Per-column caches, static and keyed by currentKey(); once filled, each value list holds one
     * entry per table row. Because they are static, two models whose data objects have equal
     * toString read and write the same lists.
     */
    private static Map<String, List<String>> nameCache;
    private static Map<String, List<String>> typeCache;
    private static Map<String, List<Double>> freqCache;
    private static Map<String, List<Integer>> countCache;
    private static Map<String, List<Double>> levelCache;

    /** The listeners */
    private final List<TableChangeListener> listeners;

    /** A map of value getters */
    private final Map<Integer, BiFunction<List<?>, Integer, Object>> valueGetters;

    /** A map of list suppliers */
    private final Map<Integer, Supplier<List<?>>> listSuppliers;

    /**
     * Shared switch copied into a local at the start of several methods. While it is zero, each
     * matched branch returns and each loop runs to its normal end or first match. Any other value
     * makes those loops stop after one pass and lets later branches run as well.
     */
    public static int flag;

    /**
     * Message keys produced by decode in the static block. Indices 0 to 4 supply the column
     * headers and index 5 the prefix text that updateRowValues skips.
     */
    private static final String[] strings;

    /** Initializes a new instance of the {@link SimulationTableModel2} class */
    public SimulationTableModel2() {
        super();
        rows = new ArrayList<>();
        columnNames = new ArrayList<>();
        listeners = new ArrayList<TableChangeListener>();
        valueGetters = new HashMap<Integer, BiFunction<List<?>, Integer, Object>>();
        listSuppliers = new HashMap<Integer, Supplier<List<?>>>();
        // Headers are taken from strings in the order 3, 1, 2, 0, 4, so the position in
        // columnNames, not the index in strings, decides which header each column shows.
        columnNames.add(messages.getString(strings[3]));
        columnNames.add(messages.getString(strings[1]));
        columnNames.add(messages.getString(strings[2]));
        columnNames.add(messages.getString(strings[0]));
        columnNames.add(messages.getString(strings[4]));
        // Both maps must be filled before getValueAt runs, since it dereferences the entries for
        // the requested column without a null check.
        initValueGetters();
        initListSuppliers();
    }

    /** Initializes {@link #valueGetters} */
    private void initValueGetters() {
        // Each getter takes the supplied cache list and a row, and returns null for a row beyond
        // the list's end; the list only drives that bound, and the value itself comes from the
        // matching get...At method. For example, with an empty name cache, row 0 gives null
        // instead of an index error.
        valueGetters.put(COL_NAME,
                         (BiFunction<List<?>, Integer, Object>) ((list, integer) -> integer < list.size() ? getNameAt(integer)
                                 : null));
        valueGetters.put(COL_TYPE,
                         (BiFunction<List<?>, Integer, Object>) ((list, integer) -> integer < list.size() ? getTypeAt(integer)
                                 : null));
        valueGetters.put(COL_FREQ,
                         (BiFunction<List<?>, Integer, Object>) ((list, integer) -> integer < list.size() ? getFreqAt(integer)
                                 : null));
        valueGetters.put(COL_COUNT,
                         (BiFunction<List<?>, Integer, Object>) ((list, integer) -> integer < list.size() ? getCountAt(integer)
                                 : null));
        valueGetters.put(COL_LEVEL,
                         (BiFunction<List<?>, Integer, Object>) ((list, integer) -> integer < list.size() ? getLevelAt(integer)
                                 : null));
    }

    /** Initializes {@link #listSuppliers} */
    private void initListSuppliers() {
        // Suppliers fetch the cache again on every call, so a change of data object, and with it
        // of the cache key, is picked up without rebuilding the map.
        listSuppliers.put(COL_NAME, (Supplier<List<?>>) (() -> getNameCache()));
        listSuppliers.put(COL_TYPE, (Supplier<List<?>>) (() -> getTypeCache()));
        listSuppliers.put(COL_FREQ, (Supplier<List<?>>) (() -> getFreqCache()));
        listSuppliers.put(COL_COUNT, (Supplier<List<?>>) (() -> getCountCache()));
        listSuppliers.put(COL_LEVEL, (Supplier<List<?>>) (() -> getLevelCache()));
    }

    /**
     * Sets the data
     * 
     * @param p_data Reference to the data
     */
    public void setData(final com.nokia.em.bts.common.rf.service.dataobject.SimulationData p_data) {
        // The data object must be stored before setRows, because refreshCaches and the cache
        // getters derive their key from it. A null argument empties the rows and switches to
        // DEFAULT_KEY.
        dataObject = p_data;
        setRows(Optional.ofNullable(p_data).map(r -> r.getSecondaryItems()).orElse(null));
    }

    /*
     * Sets rows as is
     * @param p_rows The rows
     */
    private void setRows(final List<com.nokia.em.bts.common.rf.service.dataobject.SimulationItem> p_rows) {
        // Replaces the rows rather than merging them; a null list leaves them empty. The
        // full-table event fires only after the caches are rebuilt, so the view repaints from
        // current values.
        rows.clear();
        Optional.ofNullable(p_rows).ifPresent(rows::addAll);
        refreshCaches();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * This method ensures cached lists are synchronized with table data and
     * rows.
     */
    private void refreshCaches() {
        // The cases below are checked in this order; with flag at zero, the first one that applies
        // returns.
        final int dummy = flag;
        List<String> nameList = getNameCache();
        List<String> typeList = getTypeCache();
        List<Double> freqList = getFreqCache();
        List<Integer> countList = getCountCache();
        List<Double> levelList = getLevelCache();

        // getRowCount is fixed at 3 in this class, so this clearing branch applies only if that
        // override changes.
        if (getRowCount() == 0) {
            TableListUtils.clearAll(new List[] { nameList, typeList, freqList, countList, levelList });
            if (dummy == 0) {
                return;
            }
        }
        // Without a data object, TableListUtils pads the lists under DEFAULT_KEY with nulls up to
        // the row count.
        if (!Optional.ofNullable(dataObject).isPresent()) {
            TableListUtils.fillWithNulls(getRowCount(),
                    new List[] { nameList, typeList, freqList, countList, levelList });
            if (dummy == 0) {
                return;
            }
        }
        // A cache newly created for this key is empty, so it is filled from rows. A cache already
        // filled under the same key is reconciled instead, which keeps the names already placed in
        // their rows.
        if ((nameList.size() == 0) && Optional.ofNullable(dataObject).isPresent()) {
            // empty list, all cached data must be created
            appendRowValues(nameList, typeList, freqList, countList, levelList);
            if (dummy == 0) {
                return;
            }
        }
        if ((nameList.size() > 0) && Optional.ofNullable(dataObject).isPresent()) {
            // updating current cached list's data based on current row names.
            updateRowValues(nameList, typeList, freqList, countList, levelList);
        }
    }

    /**
     * Adds one entry per table row to each list, taking values from the item at the same index;
     * rows past the end of the item list get nulls. For example, with two items, positions 0 and 1
     * hold their values and position 2 holds null in all five lists.
     */
    private void appendRowValues(final List<String> nameList, final List<String> typeList, final List<Double> freqList,
            final List<Integer> countList, final List<Double> levelList) {
        final int dummy = flag;
        for (int i = 0; i < getRowCount(); i++) {
            boolean isExistingRecord = i < rows.size();
            // The name cell holds the item's toString, which is also the key later used to match
            // cells back to items.
            nameList.add(isExistingRecord ? rows.get(i).toString() : null);
            typeList.add(isExistingRecord ? rows.get(i).getType() : null);
            freqList.add(isExistingRecord ? Double.valueOf(rows.get(i).getFrequency()) : null);
            countList.add(isExistingRecord ? Integer.valueOf(rows.get(i).getCount()) : null);
            levelList.add(isExistingRecord ? Double.valueOf(rows.get(i).getLevel()) : null);

            if (dummy != 0) {
                break;
            }
        }
    }

    /**
     * Keeps each row's cached name and refreshes the other four cells from the item with the same
     * toString; a name with no matching item is nulled across the whole row. The lists must
     * already hold at least getRowCount entries, since get and set are used by index.
     */
    private void updateRowValues(final List<String> nameList, final List<String> typeList, final List<Double> freqList,
            final List<Integer> countList, final List<Double> levelList) {
        final int dummy = flag;
        String rowPrefixMessage = messages.getString(strings[5]);
        for (int i = 0; i < getRowCount(); i++) {
            String key = nameList.get(i);
            boolean isRowNameInSet = false;
            // Null names and names starting with the prefix message are left untouched, as they do
            // not stand for an item.
            if ((null != key) && (!key.startsWith(rowPrefixMessage) || dummy != 0)) {
                for (com.nokia.em.bts.common.rf.service.dataobject.SimulationItem row : rows) {
                    if (key.equals(row.toString())) {
                        typeList.set(i, row.getType());
                        freqList.set(i, row.getFrequency());
                        countList.set(i, row.getCount());
                        levelList.set(i, row.getLevel());
                        isRowNameInSet = true;
                        if (dummy == 0) {
                            break;
                        }
                    }
                    if (dummy != 0) {
                        break;
                    }
                }
                // If the items changed since the name was cached, for example name "A" is no
                // longer among rows, the row is blanked so stale values do not remain.
                if (!isRowNameInSet) {
                    nameList.set(i, null);
                    typeList.set(i, null);
                    freqList.set(i, null);
                    countList.set(i, null);
                    levelList.set(i, null);
                }
            }
            if (dummy != 0) {
                break;
            }
        }

    }

    @Override
    public Object getValueAt(final int row, final int column) {
        // Type reads as null while the row's name is null or empty, so no type shows in a row
        // without a name; other columns read straight from their caches. An unknown column index
        // hits a null map entry.
        final String name = getNameAt(row);
        boolean isTypeColumnBlank = column == COL_TYPE
                && (!Optional.ofNullable(name).isPresent() || name.isEmpty());
        return isTypeColumnBlank ? null : valueGetters.get(column).apply(listSuppliers.get(column).get(), row);

    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        // Each branch requires both the target column and the value's runtime class; a value of
        // another class, such as a Float in the frequency column, is ignored without notice.
        final int dummy = flag;
        List<String> nameList = getNameCache();
        List<String> typeList = getTypeCache();
        List<Double> freqList = getFreqCache();
        List<Integer> countList = getCountCache();
        List<Double> levelList = getLevelCache();

        if (column == COL_NAME && value instanceof String) {
            // The last argument is the column index handed to listeners: 0 for name, 1 for type,
            // and 1, 2 and 3 for frequency, count and level.
            setCellValue(nameList, getNameAt(row), value, row, column, COL_NAME);
            // Only a name edit pulls data into the rest of the row.
            applyCellEdit(value, row, column);
            if (dummy == 0) {
                return;
            }
        }
        if (column == COL_TYPE && value instanceof String) {
            setCellValue(typeList, getTypeAt(row), value, row, column, COL_TYPE);
            if (dummy == 0) {
                return;
            }
        }
        if (column == COL_FREQ && value instanceof Double) {
            setCellValue(freqList, getFreqAt(row), value, row, column, 1);
            if (dummy == 0) {
                return;
            }
        }
        if (column == COL_COUNT && value instanceof Integer) {
            setCellValue(countList, getCountAt(row), value, row, column, 2);
            if (dummy == 0) {
                return;
            }
        }
        if (column == COL_LEVEL && value instanceof Double) {
            setCellValue(levelList, getLevelAt(row), value, row, column, 3);
        }
    }

    /**
     * Runs after a name is written and either resets the row or fills it from an item. A prefixed
     * name or an empty string clears frequency, count and level and takes row 0's type, if set,
     * into this row. Any other name copies the values of the item whose toString equals it. With
     * flag at zero only one of the two paths runs.
     */
    private void applyCellEdit(final Object value, final int row, final int column) {

        List<String> typeList = getTypeCache();
        List<Double> freqList = getFreqCache();
        List<Integer> countList = getCountCache();
        List<Double> levelList = getLevelCache();

        if (hasPrefixAt(row) || (Optional.ofNullable(value).isPresent() && value.toString().isEmpty())) {
            clearRowLists(row, freqList, countList, levelList);
            // Row 0's type serves as the shared type for reset rows, matching storeCellValue,
            // which writes a type edit into every row.
            String type = (String) typeList.get(0);
            if (Optional.ofNullable(type).isPresent()) {
                typeList.set(row, type);
            }
            fireTableCellUpdated(row, column);
            if (flag == 0) {
                return;
            }
        }
        copyRecordIntoRow(row, (String) value, typeList, freqList, countList, levelList);

        fireTableCellUpdated(row, column);
    }

    /**
     * Sets index row to null in each given list; each list must already have that index.
     */
    private void clearRowLists(final int row, final List<?>... lists) {
        Arrays.asList(lists).forEach(list -> list.set(row, null));
    }

    /**
     * Leaves the row unchanged when no item's toString equals key, for example a typed name that
     * matches nothing.
     */
    private void copyRecordIntoRow(final int row, final String key, final List<String> typeList,
            final List<Double> freqList, final List<Integer> countList, final List<Double> levelList) {
        int recordIndex = indexOfKey(key);
        boolean recordInRows = recordIndex < rows.size() && recordIndex != -1;
        if (recordInRows) {

            typeList.set(row, rows.get(recordIndex).getType());
            freqList.set(row, rows.get(recordIndex).getFrequency());
            countList.set(row, rows.get(recordIndex).getCount());
            levelList.set(row, rows.get(recordIndex).getLevel());
        }

    }

    /**
     * Linear search for the first item whose toString equals key; null items never match, and -1
     * means no match. With items "A" and "B" and key "B", the result is 1.
     */
    private int indexOfKey(final String key) {
        final int dummy = flag;
        int index = 0;
        for (com.nokia.em.bts.common.rf.service.dataobject.SimulationItem row : rows) {
            if (Boolean.TRUE.equals(Optional.ofNullable(row).map(r -> r.toString().equals(key)).orElse(false))) {
                return index;
            }
            index++;
            if (dummy != 0) {
                break;
            }
        }
        return -1;
    }

    /**
     * Order matters: listeners get onReset before the store and onCellChanged after it, so they
     * see the new value. A null old value also triggers the reset.
     */
    private void setCellValue(final List<?> list, final Object oldValue, final Object value,
            final int row, final int column, final int column_flush) {
        // listeners are reset when there was no previous value or the value is unchanged
        if (Boolean.TRUE.equals(Optional.ofNullable(oldValue).map(o -> o.equals(value)).orElse(true))) {
            notifyReset();
        }
        storeCellValue(list, value, row, column);
        notifyCellChanged(value, row, column_flush);
    }

    /**
     * Store the value in the respective table data cell; a type value is
     * stored in every row
     * 
     * @param list Cached list of the column
     * @param value New value
     * @param row Row index
     * @param column Column index
     */
    private void storeCellValue(final List list, final Object value, final int row, final int column) {
        // A type edit is written to every row, and each pass fires an update for the edited cell
        // only; other columns change just the given row.
        final int dummy = flag;
        if (column == COL_TYPE) {
            for (int r = 0; r < getRowCount(); r++) {
                // Casting through getColumnClass throws ClassCastException for a value of the
                // wrong class; frequency and level are cast to Number.
                list.set(r, getColumnClass(column).cast(value));
                fireTableCellUpdated(row, column);
                if (dummy != 0) {
                    break;
                }
            }
            if (dummy == 0) {
                return;
            }
        }
        list.set(row, getColumnClass(column).cast(value));
        fireTableCellUpdated(row, column);
    }

    /**
     * Returns the current row key.
     * 
     * @return Current row key
     */
    private String currentKey() {
        // Key for all five caches. If the data object's toString changes, the model reads a
        // different, possibly empty, set of lists.
        return Optional.ofNullable(dataObject).map(com.nokia.em.bts.common.rf.service.dataobject.SimulationData::toString)
                .orElse(DEFAULT_KEY);
    }

    /**
     * Returns the name in the specified row.
     * 
     * @param row The row
     * @return The name, or <code>null</code>
     */
    public String getNameAt(final int row) {
        // The cache getter never returns null, and the bounds check turns any out-of-range row,
        // negative ones included, into null rather than an exception; the other four getters work
        // the same way.
        List<String> list = getNameCache();

        if (row >= list.size() || row < 0) {
            return null;
        }

        return Optional.ofNullable(list).map(l -> l.get(row)).orElse(null);
    }

    /**
     * Returns the type in the specified row.
     * 
     * @param row The row
     * @return The type, or <code>null</code>
     */
    public String getTypeAt(final int row) {
        List<String> list = getTypeCache();

        if (row >= list.size() || row < 0) {
            return null;
        }

        return Optional.ofNullable(list).map(l -> l.get(row)).orElse(null);
    }

    /**
     * Returns the frequency in the specified row.
     * 
     * @param row The row
     * @return The frequency, or <code>null</code>
     */
    public Double getFreqAt(final int row) {
        List<Double> list = getFreqCache();

        if (row >= list.size() || row < 0) {
            return null;
        }

        return Optional.ofNullable(list).map(l -> l.get(row)).orElse(null);
    }

    /**
     * Returns the count in the specified row.
     * 
     * @param row The row
     * @return The count, or <code>null</code>
     */
    public Integer getCountAt(final int row) {
        List<Integer> list = getCountCache();

        if (row >= list.size() || row < 0) {
            return null;
        }

        return Optional.ofNullable(list).map(l -> l.get(row)).orElse(null);
    }

    /**
     * Returns the level in the specified row.
     * 
     * @param row The row
     * @return The level, or <code>null</code>
     */
    public Double getLevelAt(final int row) {
        List<Double> list = getLevelCache();

        if (row >= list.size() || row < 0) {
            return null;
        }

        return Optional.ofNullable(list).map(l -> l.get(row)).orElse(null);
    }

    /**
     * Returns the underlying data
     * 
     * @return Underlying data
     */
    public com.nokia.em.bts.common.rf.service.dataobject.SimulationData getData() {
        return dataObject;
    }

    /**
     * Lists, in item order, the toString of each item that appears in no name cell of the current
     * cache; without data the list is empty. Duplicate items give duplicate keys.
     */
    public List<String> getUnmatchedKeys() {
        if (!Optional.ofNullable(dataObject).isPresent()) {
            return Collections.<String> emptyList();
        }

        return rows.stream().filter(r -> !getNameCache().contains(r.toString()))
                .map(com.nokia.em.bts.common.rf.service.dataobject.SimulationItem::toString).collect(Collectors.toList());
    }

    /**
     * Returns {@link #nameCache} or creates it
     * 
     * @return {@link #nameCache}
     */
    private List<String> getNameCache() {
        // putIfAbsent returns the list already mapped, or null after storing the new one, so the
        // caller always gets the list held in the map for the current key. Each call allocates a
        // list even when one already exists.
        List<String> list = new ArrayList<String>();
        return Optional.ofNullable(nameCache.putIfAbsent(currentKey(), list)).orElse(list);
    }

    /**
     * Returns {@link #typeCache} or creates it
     * 
     * @return {@link #typeCache}
     */
    private List<String> getTypeCache() {
        List<String> list = new ArrayList<String>();
        return Optional.ofNullable(typeCache.putIfAbsent(currentKey(), list)).orElse(list);
    }

    /**
     * Returns {@link #freqCache} or creates it
     * 
     * @return {@link #freqCache}
     */
    private List<Double> getFreqCache() {
        List<Double> list = new ArrayList<Double>();
        return Optional.ofNullable(freqCache.putIfAbsent(currentKey(), list)).orElse(list);
    }

    /**
     * Returns {@link #countCache} or creates it
     * 
     * @return {@link #countCache}
     */
    private List<Integer> getCountCache() {
        List<Integer> list = new ArrayList<Integer>();
        return Optional.ofNullable(countCache.putIfAbsent(currentKey(), list)).orElse(list);
    }

    /**
     * Returns {@link #levelCache} or creates it
     * 
     * @return {@link #levelCache}
     */
    private List<Double> getLevelCache() {
        List<Double> list = new ArrayList<Double>();
        return Optional.ofNullable(levelCache.putIfAbsent(currentKey(), list)).orElse(list);
    }

    /**
     * Only count is Integer; frequency and level are declared as Number, which storeCellValue uses
     * for its casts. Unknown columns get Object.
     */
    @Override
    public Class<?> getColumnClass(final int column) {

        switch (column) {
            case (COL_TYPE):
            case (COL_NAME):
                return String.class;
            case (COL_FREQ):
            case (COL_LEVEL):
                return Number.class;
            case (INT_COLUMN_INDEX):
                return Integer.class;

            default:
                return Object.class;
        }
    }

    /**
     * Names are editable in every row except row 2 while row 0 or 1 has a blank name, so rows fill
     * from the top. Type is editable only where canEditName allows, frequency and count only in
     * prefixed rows, and level never.
     */
    @Override
    public boolean isCellEditable(final int row, final int column) {

        switch (column) {

            case (COL_NAME):
                if (row == 2 && (isBlankAt(0) || isBlankAt(1))) {
                    return false;
                }
                return true;
            case (COL_TYPE):
                return canEditName(row);
            case (COL_FREQ):
            case (COL_COUNT):

                return hasPrefixAt(row) ? true : false;
            default:
                return false;
        }
    }

    private boolean isBlankAt(final int row) {
        String name = getNameAt(row);
        return (!Optional.ofNullable(name).isPresent() || name.isEmpty());
    }

    /**
     * True only for row 0 when its name has the prefix; any other row, prefixed or not, gives
     * false.
     */
    private boolean canEditName(final int row) {
        if (!hasPrefixAt(row)) {
            return false;
        } else {
            switch (row) {
                case (0):
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Is the name of the particular row containing a prefix
     * 
     * @param row Row to be checked
     * @return whether has prefix or not
     */
    public boolean hasPrefixAt(final int row) {
        // Guards against a cache shorter than the row index, as before the first fill; a null name
        // also yields false.
        if (row >= getNameCache().size()) {
            return false;
        }
        return Optional.ofNullable(getNameAt(row)).map(n -> n.startsWith(ROW_PREFIX)).orElse(false);
    }

    /**
     * Fixed at three regardless of rows.size(): items past the third get no row, and missing items
     * leave null rows.
     */
    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColumnCount() {
        // columnNames is set in the constructor, so after construction this gives 5. COLUMN_TOTAL
        // covers only calls made before the constructor body has run.
        return Optional.ofNullable(columnNames).map(List::size).orElse(COLUMN_TOTAL);
    }

    @Override
    public String getColumnName(final int index) {
        return columnNames.get(index);
    }

    /**
     * Rows 0 and 1 are always enabled; any other row only when its name has the prefix.
     */
    @Override
    public boolean isRowEnabled(final int row, final int column) {
        if (row != 0 && row != 1 && !hasPrefixAt(row)) {
            return false;
        }
        return true;
    }

    /**
     * Only prefixed rows are validated, and only when the count column is checked with type, count
     * and frequency all set. In that case the PlacementValidator service from PoseidonRuntime
     * decides, given the frequency, the type parsed by RfUtils and the count. Every other case
     * reports valid.
     */
    @Override
    public boolean isPlacementValid(final int row, final int column) {
        boolean validPlacement = true;

        if (!hasPrefixAt(row)) {
            return validPlacement;
        }
        if (hasAllFields(row, column)) {
            validPlacement = ((com.nokia.em.bts.common.rf.data.PlacementValidator) PoseidonRuntime.getInstance()
                    .getService(com.nokia.em.bts.common.rf.data.PlacementValidator.class))
                            .validatePlacement(getFreqAt(row),
                                    com.nokia.em.bts.common.rf.utils.RfUtils.parseType(getTypeAt(row)),
                                    getCountAt(row).intValue());
        }

        return validPlacement;

    }

    private boolean hasAllFields(final int row, final int column) {
        // The column test limits placement validation to count-column checks.
        return column == COL_COUNT && Optional.ofNullable(getTypeAt(row)).isPresent()
                && Optional.ofNullable(getCountAt(row)).isPresent() && Optional.ofNullable(getFreqAt(row)).isPresent();
    }

    /**
     * Calls getValueAt twice. A null or empty-string value counts as empty, so a blank name also
     * makes the row's type cell empty.
     */
    @Override
    public boolean isCellEmpty(final int row, final int column) {
        return !Optional.ofNullable(getValueAt(row, column)).isPresent()
                || getValueAt(row, column).toString().isEmpty();
    }

    /**
     * Adds a listener
     * 
     * @param listener The listener
     */
    public void addListener(final TableChangeListener listener) {
        // ArrayList allows duplicates, so a listener added twice is notified twice, and
        // removeListener drops one occurrence per call.
        listeners.add(listener);
    }

    /**
     * Removes a listener
     * 
     * @param listener The listener
     */
    public void removeListener(final TableChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify {@link #listeners}
     */
    protected void notifyReset() {
        // Listeners run in the order they were added.
        listeners.forEach(TableChangeListener::onReset);
    }

    /**
     * Notify {@link #listeners}
     * 
     * @param value The new value
     * @param row The row
     * @param column_flush The column index passed to the listeners
     */
    protected void notifyCellChanged(final Object value, final int row, final int column_flush) {
        // column_flush is the index chosen in setValueAt, not necessarily the table column that
        // changed.
        listeners.forEach(listener -> listener.onCellChanged(value, row, column_flush));
    }

    static {
        // Order matters: messages must exist before ROW_PREFIX and DEFAULT_KEY are looked up, and
        // every cache map must exist before a constructor calls the cache getters.
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        messages = MessagesFactory.getInstance().getMessages(SimulationTableModel2.class);
        ROW_PREFIX = messages.getString(decode(""));
        DEFAULT_KEY = messages.getString(decode(""));
        nameCache = new HashMap<String, List<String>>();
        typeCache = new HashMap<String, List<String>>();
        freqCache = new HashMap<String, List<Double>>();
        countCache = new HashMap<String, List<Integer>>();
        levelCache = new HashMap<String, List<Double>>();
    }

    /** Reverses the XOR encoding of a string constant. */
    private static String decode(final String encoded) {
        // XORs each character with one of five keys chosen by its position modulo 5. Applying the
        // same function twice restores the input.
        StringBuilder encodedBuilder = new StringBuilder();

        for (int i = 0; i < encoded.length(); i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 0x36;
                    break;
                case 1:
                    k = 0x68;
                    break;
                case 2:
                    k = 0x03;
                    break;
                case 3:
                    k = 0x55;
                    break;
                default:
                    k = 0x12;
                    break;
            }
            encodedBuilder.append((char) (encoded.charAt(i) ^ k));
        }
        // Interning makes equal results share one String instance.
        String decodedStirng = encodedBuilder.toString().intern();
        return decodedStirng;
    }
}
