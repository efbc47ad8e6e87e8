package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.rf.data.DataService;
import com.nokia.em.bts.common.rf.service.dataobject.RfCarrier;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.utils.RfUtils;
import com.nokia.em.bts.common.rf.view.table.ListUtils;
import com.nokia.em.bts.common.rf.view.table.TableListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.CellFlags;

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
 * This class is responsible for providing data and additional information for the simulation table. It is
 * updated with RF scan data, delivers values for individual cells and sets additional properties for table
 * cells, such as cell flags (access).
 */
public class SimulationController extends DefaultTableModel implements CellFlags {

    /** Constants for indexes of columns for easier register of column suppliers. */
    public final static int COLUMN_KEY = 0;
    public final static int COLUMN_LABEL = 1;
    public final static int COLUMN_SCORE = 2;
    public final static int COLUMN_COUNT_INDEX = 3;
    public final static int COLUMN_RATIO = 4;

    private final static int INTEGER_COLUMN = COLUMN_COUNT_INDEX;
    private final static int DEFAULT_COLUMN_COUNT = 5;

    /** Encoded texts used for column names and the row prefix check. */
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("") };

    /** Messages instance to translate static strings. */
    private static final Translator messages = TranslatorFactory.getInstance()
            .getTranslator(SimulationController.class);

    /** Row prefix of simulation rows and default key of the column caches. */
    public static final String ROW_PREFIX = messages.translate(decode(""));
    public static final String DEFAULT_KEY = messages.translate(decode(""));

    /** Scan data associated with the controller. */
    private RfScanData data;

    /** All items stored by this controller. */
    private final List<RfCarrier> rows = new ArrayList<>();

    /** Headers of the table and length. */
    private final List<String> columnNames = new ArrayList<>();

    /** Cache of column values, keyed by the current scan data. */
    private static Map<String, List<String>> namesCache = new HashMap<>();
    private static Map<String, List<String>> labelsCache = new HashMap<>();
    private static Map<String, List<Double>> scoresCache = new HashMap<>();
    private static Map<String, List<Integer>> countsCache = new HashMap<>();
    private static Map<String, List<Double>> ratiosCache = new HashMap<>();

    /** Listeners of the table. */
    private final List<TableListener> listeners = new ArrayList<>();

    /** Two maps containing suppliers and getters for direct access to column values. */
    private final Map<Integer, BiFunction<List<?>, Integer, Object>> valueGetters = new HashMap<>();
    private final Map<Integer, Supplier<List<?>>> columnSuppliers = new HashMap<>();

    /** When set, loops stop after their first pass and the early returns are skipped. */
    public static boolean stopLoops;

    /**
     * Constructor.
     */
    public SimulationController() {
        columnNames.add(messages.translate(TEXTS[2]));
        columnNames.add(messages.translate(TEXTS[4]));
        columnNames.add(messages.translate(TEXTS[0]));
        columnNames.add(messages.translate(TEXTS[1]));
        columnNames.add(messages.translate(TEXTS[3]));
        registerGetters();
        registerSuppliers();
    }

    /**
     * Decode an encoded text by XOR with a repeating five value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Register getter of value for each column in the map. The same index as used for listing column names
     * and suppliers
     */
    private void registerGetters() {
        valueGetters.put(COLUMN_KEY, (list, integer) -> integer < list.size() ? getKey(integer) : null);
        valueGetters.put(COLUMN_LABEL, (list, integer) -> integer < list.size() ? getLabel(integer) : null);
        valueGetters.put(COLUMN_SCORE, (list, integer) -> integer < list.size() ? getScore(integer) : null);
        valueGetters.put(COLUMN_COUNT_INDEX, (list, integer) -> integer < list.size() ? getCount(integer) : null);
        valueGetters.put(COLUMN_RATIO, (list, integer) -> integer < list.size() ? getRatio(integer) : null);
    }

    /**
     * Register supplier of list for each column in the map. The same index as used for listing column names
     * and getters.
     */
    private void registerSuppliers() {
        columnSuppliers.put(COLUMN_KEY, () -> getNameColumn());
        columnSuppliers.put(COLUMN_LABEL, () -> getLabelColumn());
        columnSuppliers.put(COLUMN_SCORE, () -> getScoreColumn());
        columnSuppliers.put(COLUMN_COUNT_INDEX, () -> getCountColumn());
        columnSuppliers.put(COLUMN_RATIO, () -> getRatioColumn());
    }

    /**
     * Set the data. Set rows and fill columns with values corresponding to the carriers.
     *
     * @param scanData New scan data.
     */
    public void setData(RfScanData scanData) {
        this.data = scanData;
        replaceRows(Optional.ofNullable(scanData).map(RfScanData::getPrimaryCells).orElse(null));
    }

    /**
     * Replace rows in the model.
     */
    private void replaceRows(List<RfCarrier> list) {
        rows.clear();
        Optional.ofNullable(list).ifPresent(rows::addAll);

        // Reset column values and update table UI
        refresh();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Refresh the data in lists.
     */
    private void refresh() {
        boolean stop = stopLoops;

        List<String> names = getNameColumn();
        List<String> labels = getLabelColumn();
        List<Double> scores = getScoreColumn();
        List<Integer> counts = getCountColumn();
        List<Double> ratios = getRatioColumn();

        // if empty then clear everything
        if (getRowCount() == 0) {
            ListUtils.clearLists(names, labels, scores, counts, ratios);
            if (!stop) {
                return;
            }
        }

        // Make sure columns have the correct lengths and are clear by default
        if (!Optional.ofNullable(data).isPresent()) {
            ListUtils.padLists(getRowCount(), names, labels, scores, counts, ratios);
            if (!stop) {
                return;
            }
        }

        // check for previous entries
        if (names.size() == 0 && Optional.ofNullable(data).isPresent()) {
            fillColumns(names, labels, scores, counts, ratios);
            if (!stop) {
                return;
            }
        }

        // compare names
        if (names.size() > 0 && Optional.ofNullable(data).isPresent()) {
            matchRows(names, labels, scores, counts, ratios);
        }
    }

    /**
     * Fill all columns with data from RF scan data. Rows without a carrier get null values.
     *
     * @param names Names.
     * @param labels Labels.
     * @param scores Scores.
     * @param counts Counts.
     * @param ratios Ratios.
     */
    private void fillColumns(List<String> names, List<String> labels, List<Double> scores,
            List<Integer> counts, List<Double> ratios) {
        int row = 0;
        boolean stop = stopLoops;
        while (row < getRowCount()) {
            boolean rowExists = row < rows.size();
            names.add(rowExists ? rows.get(row).toString() : null);
            labels.add(rowExists ? rows.get(row).getLabel() : null);
            scores.add(rowExists ? rows.get(row).getScore() : null);
            counts.add(rowExists ? rows.get(row).getCount() : null);
            ratios.add(rowExists ? rows.get(row).getRatio() : null);
            row++;

            if (stop) {
                break;
            }
        }
    }

    /**
     * Go through all rows and see if anything has changed. If so, fill corresponding data from the RF scan
     * data and fill null values if cells no longer exist.
     *
     * @param names Names.
     * @param labels Labels.
     * @param scores Scores.
     * @param counts Counts.
     * @param ratios Ratios.
     */
    private void matchRows(List<String> names, List<String> labels, List<Double> scores, List<Integer> counts,
            List<Double> ratios) {
        int row = 0;
        boolean stop = stopLoops;
        String prefix = messages.translate(TEXTS[5]);
        while (row < getRowCount()) {
            boolean updated = false;
            String name = names.get(row);

            if (name != null && (!name.startsWith(prefix) || stop)) {
                for (RfCarrier cell : rows) {
                    if (name.equals(cell.toString())) {
                        labels.set(row, cell.getLabel());
                        scores.set(row, cell.getScore());
                        counts.set(row, cell.getCount());
                        ratios.set(row, cell.getRatio());
                        updated = true;
                        if (!stop) {
                            break;
                        }
                    }
                    if (stop) {
                        break;
                    }
                }

                // no longer exists = set as null and hide it
                if (!updated) {
                    names.set(row, null);
                    labels.set(row, null);
                    scores.set(row, null);
                    counts.set(row, null);
                    ratios.set(row, null);
                }

            }
            row++;

            if (stop) {
                break;
            }
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String rowIndexKey = getKey(rowIndex);
        if (columnIndex == COLUMN_LABEL) {
            // No label is shown for a row without a key
            if (!Optional.ofNullable(rowIndexKey).isPresent() || rowIndexKey.isEmpty()) {
                return null;
            }
        }
        return valueGetters.get(columnIndex).apply(columnSuppliers.get(columnIndex).get(), rowIndex);
    }

    @Override
    public void setValueAt(Object anObject, int rowIndex, int columnIndex) {
        boolean stop = stopLoops;
        List<String> names = getNameColumn();
        List<String> labels = getLabelColumn();
        List<Double> scores = getScoreColumn();
        List<Integer> counts = getCountColumn();
        List<Double> ratios = getRatioColumn();

        if (columnIndex == COLUMN_KEY && anObject instanceof String) {
            commitValue(names, getKey(rowIndex), anObject, rowIndex, columnIndex, COLUMN_KEY);
            applyEdit(anObject, rowIndex, columnIndex);
            if (!stop) {
                return;
            }
        }
        if (columnIndex == COLUMN_LABEL && anObject instanceof String) {
            commitValue(labels, getLabel(rowIndex), anObject, rowIndex, columnIndex, COLUMN_LABEL);
            if (!stop) {
                return;
            }
        }
        if (columnIndex == COLUMN_SCORE && anObject instanceof Double) {
            commitValue(scores, getScore(rowIndex), anObject, rowIndex, columnIndex, COLUMN_SCORE - 1);
            if (!stop) {
                return;
            }
        }
        if (columnIndex == COLUMN_COUNT_INDEX && anObject instanceof Integer) {
            commitValue(counts, getCount(rowIndex), anObject, rowIndex, columnIndex, COLUMN_COUNT_INDEX - 1);
            if (!stop) {
                return;
            }
        }
        if (columnIndex == COLUMN_RATIO && anObject instanceof Double) {
            commitValue(ratios, getRatio(rowIndex), anObject, rowIndex, columnIndex, COLUMN_RATIO - 1);
        }
    }

    /**
     * Apply edit of a name column. If the row is active or the name was edited as empty, clear additional
     * columns; otherwise fill them from the matching carrier.
     */
    private void applyEdit(Object anObject, int rowIndex, int columnIndex) {
        List<String> labels = getLabelColumn();
        List<Double> scores = getScoreColumn();
        List<Integer> counts = getCountColumn();
        List<Double> ratios = getRatioColumn();

        if (isRowActive(rowIndex)
                || Optional.ofNullable(anObject).isPresent() && anObject.toString().isEmpty()) {
            clearRow(rowIndex, scores, counts, ratios);

            String cachedLabel = labels.get(0);
            if (Optional.ofNullable(cachedLabel).isPresent()) {
                labels.set(rowIndex, cachedLabel);
            }

            fireTableCellUpdated(rowIndex, columnIndex);
            if (!stopLoops) {
                return;
            }
        }
        updateRowFromKey(rowIndex, (String) anObject, labels, scores, counts, ratios);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Clear a row in given columns.
     */
    @SafeVarargs
    private final void clearRow(int rowIndex, List<?>... lists) {
        Arrays.asList(lists).forEach(list -> ((List<Object>) list).set(rowIndex, null));
    }

    /**
     * Update row from name - key taken from name of carrier.
     */
    private void updateRowFromKey(int rowIndex, String anObject, List<String> labels, List<Double> scores,
            List<Integer> counts, List<Double> ratios) {
        // Fill other columns if data exist
        int index = indexOfKey(anObject);
        if (index < rows.size() && index != -1) {
            labels.set(rowIndex, rows.get(index).getLabel());
            scores.set(rowIndex, rows.get(index).getScore());
            counts.set(rowIndex, rows.get(index).getCount());
            ratios.set(rowIndex, rows.get(index).getRatio());
        }
    }

    /**
     * Learn the index of the carrier by the key.
     */
    private int indexOfKey(String anObject) {
        int index = 0;
        boolean stop = stopLoops;
        for (RfCarrier cell : rows) {
            if (Optional.ofNullable(cell).map(carrier -> carrier.toString().equals(anObject))
                    .orElse(false)) {
                return index;
            }
            index++;

            if (stop) {
                break;
            }
        }
        return -1;
    }

    /**
     * Commit stored values.
     */
    private void commitValue(List<?> list, Object current, Object anObject, int rowIndex, int columnIndex, int i) {
        if (Optional.ofNullable(current).map(value -> value.equals(anObject)).orElse(true)) {
            notifyListenersBefore();
        }
        storeColumnValue(list, anObject, rowIndex, columnIndex);
        notifyListenersAfter(anObject, rowIndex, i);
    }

    /**
     * Store value in specified column.
     */
    private void storeColumnValue(List<?> list, Object anObject, int rowIndex, int columnIndex) {
        // a label is written to every row
        boolean stop = stopLoops;
        if (columnIndex == COLUMN_LABEL) {
            int row = 0;
            while (row < getRowCount()) {
                ((List<Object>) list).set(row, getColumnClass(columnIndex).cast(anObject));
                fireTableCellUpdated(rowIndex, columnIndex);
                row++;
                if (stop) {
                    break;
                }
            }
            if (!stop) {
                return;
            }
        }
        ((List<Object>) list).set(rowIndex, getColumnClass(columnIndex).cast(anObject));
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Current key to be used for the column caches.
     */
    private String currentKey() {
        return Optional.ofNullable(data).map(RfScanData::toString).orElse(DEFAULT_KEY);
    }

    /**
     * Key of first column.
     *
     * @param rowIndex Index of row.
     *
     * @return Key.
     */
    public String getKey(int rowIndex) {
        List<String> keys = getNameColumn();
        // The column may be shorter than the row count
        if (rowIndex < keys.size() && rowIndex >= 0) {
            return Optional.ofNullable(keys).map(list -> list.get(rowIndex)).orElse(null);
        }
        return null;
    }

    /**
     * Label of second column.
     *
     * @param rowIndex Index of row.
     *
     * @return Label.
     */
    public String getLabel(int rowIndex) {
        List<String> labels = getLabelColumn();
        // The column may be shorter than the row count
        if (rowIndex < labels.size() && rowIndex >= 0) {
            return Optional.ofNullable(labels).map(list -> list.get(rowIndex)).orElse(null);
        }
        return null;
    }

    /**
     * Score of third column.
     *
     * @param rowIndex Index of row.
     *
     * @return Score.
     */
    public Double getScore(int rowIndex) {
        List<Double> scores = getScoreColumn();
        // The column may be shorter than the row count
        if (rowIndex < scores.size() && rowIndex >= 0) {
            return Optional.ofNullable(scores).map(list -> list.get(rowIndex)).orElse(null);
        }
        return null;
    }

    /**
     * Count of fourth column.
     *
     * @param rowIndex Index of row.
     *
     * @return Count.
     */
    public Integer getCount(int rowIndex) {
        List<Integer> counts = getCountColumn();
        // The column may be shorter than the row count
        if (rowIndex < counts.size() && rowIndex >= 0) {
            return Optional.ofNullable(counts).map(list -> list.get(rowIndex)).orElse(null);
        }
        return null;
    }

    /**
     * Ratio of fifth column.
     *
     * @param rowIndex Index of row.
     *
     * @return Ratio.
     */
    public Double getRatio(int rowIndex) {
        List<Double> ratios = getRatioColumn();
        // The column may be shorter than the row count
        if (rowIndex < ratios.size() && rowIndex >= 0) {
            return Optional.ofNullable(ratios).map(list -> list.get(rowIndex)).orElse(null);
        }
        return null;
    }

    /**
     * Get the data of the scanner. Does not modify it in any way.
     *
     * @return Data.
     */
    public RfScanData getData() {
        return data;
    }

    /**
     * List unmatched carriers. Carriers that have no corresponding names.
     *
     * @return Unmatched RF carriers.
     */
    public List<String> getUnmatchedKeys() {
        if (!Optional.ofNullable(data).isPresent()) {
            return Collections.emptyList();
        }
        return rows.stream().filter(cell -> !getNameColumn().contains(cell.toString())).map(RfCarrier::toString)
                .collect(Collectors.toList());
    }

    /** Reading columns from data. */
    private List<String> getNameColumn() {
        List<String> names = new ArrayList<>();
        return Optional.ofNullable(namesCache.putIfAbsent(currentKey(), names)).orElse(names);
    }

    private List<String> getLabelColumn() {
        List<String> names = new ArrayList<>();
        return Optional.ofNullable(labelsCache.putIfAbsent(currentKey(), names)).orElse(names);
    }

    private List<Double> getScoreColumn() {
        List<Double> names = new ArrayList<>();
        return Optional.ofNullable(scoresCache.putIfAbsent(currentKey(), names)).orElse(names);
    }

    private List<Integer> getCountColumn() {
        List<Integer> names = new ArrayList<>();
        return Optional.ofNullable(countsCache.putIfAbsent(currentKey(), names)).orElse(names);
    }

    private List<Double> getRatioColumn() {
        List<Double> names = new ArrayList<>();
        return Optional.ofNullable(ratiosCache.putIfAbsent(currentKey(), names)).orElse(names);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == COLUMN_COUNT_INDEX) {
            return Integer.class;
        }
        if (columnIndex == COLUMN_SCORE || columnIndex == COLUMN_RATIO) {
            return Number.class;
        }
        if (columnIndex == COLUMN_KEY || columnIndex == COLUMN_LABEL) {
            return String.class;
        }
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == COLUMN_KEY) {
            if (rowIndex == 2 && (isEmptyKey(0) || isEmptyKey(1))) {
                return false;
            }
            return true;
        }
        if (columnIndex == COLUMN_LABEL) {
            return isKeyEditable(rowIndex);
        }
        if (columnIndex == COLUMN_SCORE || columnIndex == COLUMN_COUNT_INDEX) {
            return isRowActive(rowIndex);
        }
        return false;
    }

    /**
     * Check if key of row at index is empty
     *
     * @param rowIndex Row index to check the key of.
     *
     * @return True if key is empty
     */
    private boolean isEmptyKey(int rowIndex) {
        String key = getKey(rowIndex);
        return !Optional.ofNullable(key).isPresent() || key.isEmpty();
    }

    /**
     * Is key editable at given row index.
     */
    private boolean isKeyEditable(int rowIndex) {
        if (!isRowActive(rowIndex)) {
            return false;
        }
        if (rowIndex == 0) {
            return true;
        }
        return false;
    }

    /**
     * Is the row active. Active rows have a key starting with the row prefix.
     *
     * @return True if row is considered active.
     */
    public boolean isRowActive(int row) {
        if (row >= getNameColumn().size()) {
            // row is missing from the column data
            return false;
        }

        return Optional.ofNullable(getKey(row)).map(name -> name.startsWith(ROW_PREFIX)).orElse(false);
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColumnCount() {
        return Optional.ofNullable(columnNames).map(List::size).orElse(DEFAULT_COLUMN_COUNT);
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public boolean isCellEnabled(int row, int column) {
        // The first two rows and active rows are enabled
        if (row == 0 || row == 1 || isRowActive(row)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCellValid(int row, int column) {
        if (!isRowActive(row)) {
            return true;
        }

        if (hasAllFields(row, column)) {
            return ((DataService) PoseidonRuntime.getInstance().getService(DataService.class))
                    .isValid(getScore(row), RfUtils.parseLabel(getLabel(row)), getCount(row));
        }

        return true;
    }

    /**
     * Test if a row has all fields filled.
     */
    private boolean hasAllFields(int row, int column) {
        return column == COLUMN_COUNT_INDEX && Optional.ofNullable(getLabel(row)).isPresent()
                && Optional.ofNullable(getCount(row)).isPresent()
                && Optional.ofNullable(getScore(row)).isPresent();
    }

    @Override
    public boolean isCellEmpty(int row, int column) {
        return !Optional.ofNullable(getValueAt(row, column)).isPresent()
                || getValueAt(row, column).toString().isEmpty();
    }

    /**
     * Add table listener.
     */
    public void addListener(TableListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove table listener.
     */
    public void removeListener(TableListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify listeners before a value is stored, when the value is unchanged or there was none.
     */
    protected void notifyListenersBefore() {
        listeners.forEach(TableListener::reset);
    }

    /**
     * Notify after value stored. Deliver the value received.
     */
    protected void notifyListenersAfter(Object anObject, int rowIndex, int i) {
        listeners.forEach(listener -> listener.setValue(anObject, rowIndex, i));
    }
}
