/*
 * Shows the tertiary items of a report in a Swing table with name, value, count and ratio columns,
 * and recomputes count and ratio when a value is edited. refresh() copies the items from the
 * source's current report and fills four parallel column lists. It then fires a whole-table
 * change. The column lists live in maps keyed by getSourceLabel(), so each report label keeps its
 * own cached set. Every cell read, edit and CellPolicy query resolves the lists for the current
 * label on each call. Count and ratio come from the runtime's RfDataCalculator service, and
 * registered TableInputListeners are told when an edit stores a value equal to the one already
 * cached.
 */
package com.nokia.em.bts.common.rf.view.simulation.table;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.data.RfDataCalculator;
import com.nokia.em.bts.common.rf.service.dataobject.RfItem;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.utils.ParseUtils;
import com.nokia.em.bts.common.rf.view.table.ListUtils;
import com.nokia.em.bts.common.rf.view.table.TableInputListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.CellPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Subclasses DefaultTableModel for Swing and implements CellPolicy, so it answers both Swing's
 * editability query and the widget's editable, valid and empty queries.
 */
public class SimulationTableModel extends DefaultTableModel implements CellPolicy {

    /**
     * Column indices 0 to 3 are the keys for cellGetters and columnSuppliers and the cases in
     * getColumnClass.
     */
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;

    public static final int COLUMN_COUNT = 2;
    public static final int COLUMN_RATIO = 3;

    private static final int LAST_EDITABLE_COLUMN = 3;
    /**
     * Used by getColumnCount only when columnNames is null.
     */
    private static final int COLUMN_TOTAL = 4;

    private static final Translator translator =
            TranslatorFactory.getInstance().getTranslator(BuildFlags.class);
    /**
     * Built from decode, which runs during class initialisation before any instance exists.
     */
    public static final String title = translator.translate(decode(""));

    /**
     * Supplies the report plus per-row names, keys, indices and active flags; the constructor
     * registers a LoopGuard on it.
     */
    private BuildFlags source;

    /**
     * The constructor adds four headers, so getColumnCount reports 4 and getColumnName throws for
     * any index from 4 up.
     */
    private final List<String> columnNames   = new ArrayList<>();
    /**
     * Holds the report's tertiary items from the last refresh; every lookup matches an item by its
     * toString().
     */
    private final List<RfItem> items   =
            new ArrayList<>();

    /**
     * Each map holds one list per source label, created on first use by the matching get*Column
     * helper.
     */
    private Map<String, List<String>>  nameColumns =
            new HashMap<>();
    private Map<String, List<Double>>   valueColumns =
            new HashMap<>();
    private Map<String, List<Integer>>  countColumns =
            new HashMap<>();
    private Map<String, List<Double>>   ratioColumns =
            new HashMap<>();

    private final List<TableInputListener> listeners =
        new ArrayList<>();

    /**
     * Each getter uses the list only for a size check and then reads the cell through getNameAt
     * and its siblings, which fetch the list again.
     */
    private final Map<Integer, BiFunction<List<?>, Integer, Object>> cellGetters =
        new HashMap<>();

    private final Map<Integer, Supplier<List<?>>> columnSuppliers =
        new HashMap<>();

    /**
     * The listener is registered first; headers and the getter and supplier maps are filled before
     * the model can serve any cell.
     */
    public SimulationTableModel(BuildFlags source) {
        this.source = source;
        this.source.addListener(new LoopGuard(this));

        // The decodedStrings indices are taken in the order 0, 3, 2, 1, which decides the header
        // shown over each column.
        columnNames.add(translator.translate(decodedStrings[0]));
        columnNames.add(translator.translate(decodedStrings[3]));
        columnNames.add(translator.translate(decodedStrings[2]));
        columnNames.add(translator.translate(decodedStrings[1]));

        registerCellGetters();
        registerSuppliers();
        // Each construction with a non-zero debugFlag flips the shared static
        // ScfUpdateState.active, so two constructions restore the previous value.
        if (BuildFlags.debugFlag != 0)
            ScfUpdateState.active = !ScfUpdateState.active;
    }

    private void registerCellGetters() {
        cellGetters.put(COLUMN_NAME, (list, row) ->
            row < list.size() ? getNameAt(row) : null);

        cellGetters.put(COLUMN_VALUE, (list, row) ->
            row < list.size() ? getDoubleAt(row) : null);

        cellGetters.put(COLUMN_COUNT, (list, row) ->
            row < list.size() ? getCountAt(row) : null);

        cellGetters.put(COLUMN_RATIO, (list, row) ->
            row < list.size() ? getRatioAt(row) : null);
    }

    private void registerSuppliers() {
        columnSuppliers.put(COLUMN_NAME, this::getNameColumn);
        columnSuppliers.put(COLUMN_VALUE, this::getValueColumn);
        columnSuppliers.put(COLUMN_COUNT, this::getCountColumn);
        columnSuppliers.put(COLUMN_RATIO, this::getRatioColumn);
    }

    /**
     * When getReport() or getTertiaryItems() returns null, the Optional is empty and items stays
     * empty. addAll is mapped only for its side effect.
     */
    public void refresh() {
        items.clear();
        Optional.ofNullable(source.getReport())
                .map(RfReport::getTertiaryItems).map(items::addAll);
        fillColumns();
        // A whole-table event makes views re-read every cell after the column lists change.
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * With debugFlag 0, only the first matching case runs. Otherwise later checks also run against
     * the same lists.
     */
    private void fillColumns() {
        List<String> nameColumn = getNameColumn();
        List<Double> valueColumn = getValueColumn();
        List<Integer> countColumn = getCountColumn();
        List<Double> ratioColumn = getRatioColumn();

        if (getRowCount() == 0) {
            ListUtils.clearAll(nameColumn, valueColumn, countColumn, ratioColumn);
            if (BuildFlags.debugFlag == 0) return;
        }

        // With no report, getSourceLabel() falls back to BuildFlags.defaultTitle, so
        // ListUtils.fillWithNulls works on the lists stored under that title.
        if (!Optional.ofNullable(source.getReport()).isPresent()) {
            ListUtils.fillWithNulls(getRowCount(),
                nameColumn, valueColumn, countColumn, ratioColumn);
            if (BuildFlags.debugFlag == 0) return;
        }

        // An empty name list means this label has not been loaded yet, so loadFromSource appends
        // rows. Once the lists hold rows, syncFromSource updates them in place.
        if (nameColumn.size() == 0 &&
            Optional.ofNullable(source.getReport()).isPresent()) {
            loadFromSource(nameColumn, valueColumn, countColumn, ratioColumn);
            if (BuildFlags.debugFlag == 0) return;
        }

        if (nameColumn.size() > 0 &&
            Optional.ofNullable(source.getReport()).isPresent()) {
            syncFromSource(nameColumn, valueColumn, countColumn, ratioColumn);
        }
    }

    /**
     * Appends one entry per row to each list, so it runs only on empty lists. For each row it
     * takes the source's name and finds the first item whose toString matches. A row also needs an
     * index below items.size(). For example, with two items, row 2 gets nulls even when its name
     * matches items[0].
     */
    private void loadFromSource( List<String> nameColumn, List<Double> valueColumn,
        List<Integer> countColumn, List<Double> ratioColumn) {
        for(int index = 0; index < getRowCount(); index++) {
            String key = source.getNameAt(index);
            Optional<RfItem> first =
                items.stream().filter(item -> item.toString().equals(key)).findFirst();
            RfItem item = null;
            if (first.isPresent()) item = first.get();
            boolean enabled = index < items.size() && Optional.ofNullable(item).isPresent();
            nameColumn.add(enabled ? item.toString() : null);
            valueColumn.add(enabled ? item.getValue() : null);
            countColumn.add(enabled ? item.getCount() : null);
            ratioColumn.add(enabled ? item.getRatio() : null);
            // With a non-zero debugFlag, only row 0 is appended.
            if (BuildFlags.debugFlag != 0) break;
        }
    }

    /**
     * Re-resolves each cached name against the fresh items. A name whose item no longer exists
     * turns the whole row to nulls. nameColumn.get needs at least getRowCount() entries, which
     * loadFromSource provides.
     */
    private void syncFromSource(List<String> nameColumn, List<Double> valueColumn,
        List<Integer> countColumn, List<Double> ratioColumn) {
        String defaultName = translator.translate(decodedStrings[5]);
        for (int index = 0; index < getRowCount(); index++) {
            String name = nameColumn.get(index);
            // Rows with no name are skipped. With debugFlag 0, rows whose name starts with the
            // translated default-name prefix are skipped as well.
            if ((name == null || (name.startsWith(defaultName) && BuildFlags.debugFlag == 0))) {
                if (BuildFlags.debugFlag != 0) break;
                continue;
            }
            Optional<RfItem> first =
                    items.stream().filter(item -> item.toString().equals(name)).findFirst();
            RfItem item = null;
            if (first.isPresent()) item = first.get();
            boolean enabled = Optional.ofNullable(item).isPresent();
            nameColumn.set(index, enabled ? item.toString() : null);
            valueColumn.set(index, enabled ? item.getValue() : null);
            countColumn.set(index, enabled ? item.getCount() : null);
            ratioColumn.set(index, enabled ? item.getRatio() : null);
            if (BuildFlags.debugFlag != 0) break;
        }
    }

    /**
     * Only columns 0 to 3 have entries, so any other column finds no getter or supplier. A row at
     * or beyond the list size yields null.
     */
    @Override
    public Object getValueAt(int row, int column) {
        return cellGetters.get(column).apply(columnSuppliers.get(column).get(), row);
    }

    /**
     * Count is recomputed before ratio because computeRatioValue reads the count just stored. For
     * example, editing row 1's value to 2.5 stores 2.5, then computeCountValue(1), then a ratio
     * based on that count.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        List<String> nameList = getNameColumn();
        List<Double> valueList = getValueColumn();
        List<Integer> countList = getCountColumn();
        List<Double> ratioList = getRatioColumn();

        if (column == COLUMN_NAME && row < nameList.size()) {
            setCachedValue(nameList, getNameAt(row), value, row, column);
            updateCell(value, row, column);
            if (BuildFlags.debugFlag == 0) return;
        }
        // Only Double values are stored in the value column. Editing the count or ratio column
        // stores nothing and only triggers the recomputes below.
        if (column == COLUMN_VALUE && row < valueList.size() && value instanceof Double) {
            setCachedValue(valueList, getDoubleAt(row), value, row, column);
        }
        if ((column == COLUMN_COUNT || column == COLUMN_VALUE) && row < countList.size()) {
            countList.set(row, computeCountValue(row));
            // The update is fired for the edited column, not the column of the recomputed cell.
            fireTableCellUpdated(row, column);
        }
        if ((column == COLUMN_RATIO || column == COLUMN_COUNT || column == COLUMN_VALUE) &&
                row < ratioList.size()) {
            ratioList.set(row, computeRatioValue(row));
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * The row's value, count and ratio are cleared when the source marks the row active, or when
     * the new name is an empty string. Otherwise they are copied from the item with that name.
     * value must be a String or null for the cast.
     */
    private void updateCell(Object value, int row, int column) {
        List<Double> valueList = getValueColumn();
        List<Integer> countList = getCountColumn();
        List<Double> ratioList = getRatioColumn();
        if(source.isActive(row) || Optional.ofNullable(value).isPresent() &&
            value.toString().isEmpty()) {
            clearColumnsAt(row, valueList, countList, ratioList);
            fireTableCellUpdated(row, column);
            if (BuildFlags.debugFlag == 0) return;
        }
        applyValueFromKey(row, (String) value, valueList, countList, ratioList);
        fireTableCellUpdated(row, column);
    }

    /**
     * Every list passed must hold more than row entries, or set throws IndexOutOfBoundsException.
     */
    private void clearColumnsAt(final int row, List ... tables) {
        Arrays.asList(tables).forEach((list) -> list.set(row, null));
    }

    /**
     * When no item has the key, indexOfKey returns -1 and the row keeps its previous value, count
     * and ratio.
     */
    private void applyValueFromKey(int row, String key,
            List<Double> valueList, List<Integer> countList, List<Double> ratioList) {
        int index = indexOfKey(key);
        if (index < items.size() && index != -1) {
            valueList.set(row, items.get(index).getValue());
            countList.set(row, items.get(index).getCount());
            ratioList.set(row, items.get(index).getRatio());
        }
    }

    /**
     * Null items are skipped but still counted. For items [A, null, B] and key B the result is 2.
     * With a non-zero debugFlag, only the first item is examined.
     */
    private int indexOfKey(String key) {
        int index = 0;
        for (RfItem item : items) {
            if (Optional.ofNullable(item).map(i -> i.toString().equals(key)).orElse(false)) {
                return index;
            }
            index++;
            if (BuildFlags.debugFlag != 0) break;
        }
        return -1;
    }

    /**
     * Listeners fire only when the cached value is non-null and equal to the new one. The cast to
     * the column's class throws ClassCastException for a mismatched type, such as a non-String in
     * the name column.
     */
    private void setCachedValue(List list, Object cached, Object value, int row, int column) {
        if (Optional.ofNullable(cached).map(c -> c.equals(value)).orElse(false)) {
            notifyListeners();
        }
        list.set(row, getColumnClass(column).cast(value));
        fireTableCellUpdated(row, column);
    }

    /**
     * Needs the row active, a non-null key and index, and isValidAt for the count column.
     * Otherwise it returns null and the count cell shows empty. The calculator's result is
     * narrowed to int.
     */
    private Integer computeCountValue(int row) {
        RfDataCalculator calculator = (RfDataCalculator) PoseidonRuntime.getInstance()
                .getService(RfDataCalculator.class);
        String key = source.getKeyAt(row);
        Integer raat = source.getIndexAt(row);

        if(source.isActive(row) && Optional.ofNullable(key).isPresent() &&
            Optional.ofNullable(raat).isPresent() && source.isValidAt(row, COLUMN_COUNT)) {
            byte rfScenario = ParseUtils.parseScenario(key);
            return (int)
                calculator.calculateCount(rfScenario,
                        raat);
        }
        return null;
    }

    /**
     * Uses the count already cached for the row, so a null count yields a null ratio.
     */
    private Double computeRatioValue(int row) {
        RfDataCalculator calculator = (RfDataCalculator) PoseidonRuntime.getInstance()
                .getService(RfDataCalculator.class);
        String key = source.getKeyAt(row);
        Integer count = getCountAt(row);
        if(source.isActive(row) && Optional.ofNullable(key).isPresent() &&
            Optional.ofNullable(count).isPresent()) {
            byte rfScenario = ParseUtils.parseScenario(key);
            return
                calculator.calculateRatio(rfScenario,
                        count);
        }
        return null;
    }

    /**
     * All four column maps are keyed by this label. A report with a different toString gets a
     * fresh set of lists, and reports with equal toString share one.
     */
    public String getSourceLabel() {
        return Optional.ofNullable(source.getReport())
            .map(RfReport::toString).orElse(BuildFlags.defaultTitle);
    }

    /**
     * Returns null for a negative or out-of-range index instead of throwing; the three getters
     * below follow the same rule.
     */
    public String getNameAt(int index) {
        List<String> nameList = getNameColumn();
        return index >= nameList.size() || index < 0 ? null :
            Optional.ofNullable(nameList).map(list -> list.get(index)).orElse(null);
    }

    public Double getDoubleAt(int index) {
        List<Double> valueList = getValueColumn();
        return index >= valueList.size() || index < 0 ? null :
            Optional.ofNullable(valueList).map(list -> list.get(index)).orElse(null);
    }

    public Integer getCountAt(int index) {
        List<Integer> countList = getCountColumn();
        return index >= countList.size() || index < 0 ? null :
            Optional.ofNullable(countList).map(list -> list.get(index)).orElse(null);
    }

    public Double getRatioAt(int index) {
        List<Double> ratioList = getRatioColumn();
        return index >= ratioList.size() || index < 0 ? null :
            Optional.ofNullable(ratioList).map(list -> list.get(index)).orElse(null);
    }

    /**
     * Returns null when the source has no report.
     */
    public RfReport getDataObject() {
        return source.getReport();
    }

    /**
     * putIfAbsent returns null when the new list is stored, so the Optional falls back to that
     * list. Otherwise the list already stored for the label is returned and the new one is
     * dropped. The three helpers below work the same way.
     */
    private List<String> getNameColumn() {
        List<String> nameList = new ArrayList<>();
        return Optional.ofNullable(nameColumns.putIfAbsent
            (getSourceLabel(), nameList)).orElse(nameList);
    }

    private List<Double> getValueColumn() {
        List<Double> valueList = new ArrayList<>();
        return Optional.ofNullable(valueColumns.putIfAbsent
            (getSourceLabel(), valueList)).orElse(valueList);
    }

    private List<Integer> getCountColumn() {
        List<Integer> countList = new ArrayList<>();
        return Optional.ofNullable(countColumns.putIfAbsent
            (getSourceLabel(), countList)).orElse(countList);
    }

    private List<Double> getRatioColumn() {
        List<Double> ratioList = new ArrayList<>();
        return Optional.ofNullable(ratioColumns.putIfAbsent
            (getSourceLabel(), ratioList)).orElse(ratioList);
    }

    /**
     * The row count is fixed at 3 whatever the number of items, and the load and sync loops run
     * that many times.
     */
    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColumnCount() {
        return Optional.ofNullable(columnNames).map(List::size).orElse(COLUMN_TOTAL);
    }

    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    /**
     * setCachedValue casts through this class. A Double passes Number for value and ratio, and
     * names must be Strings.
     */
    @Override
    public Class<?> getColumnClass(int column) {
        if (column == COLUMN_COUNT)
            return Integer.class;
        if (column == COLUMN_VALUE || column == COLUMN_RATIO)
            return Number.class;
        if (column == COLUMN_NAME) {
            return String.class;
        }
        return Object.class;
    }

    /**
     * Returns false when the calculator's feature set contains decodedStrings[4] or the row is
     * inactive. Otherwise only the value column is editable.
     */
    @Override
    public boolean isCellEditable( int row, int column) {
        if(((RfDataCalculator) PoseidonRuntime.getInstance().getService(RfDataCalculator.class)).getFeatures().
                contains(decodedStrings[4]) || !source.isActive(row))
            return false;
        return column == COLUMN_VALUE;
    }

    /**
     * Follows a separate rule from isCellEditable: the value column of any row whose source name
     * is non-null and non-empty, with no feature or active check.
     */
    @Override
    public boolean isEditable(int row, int column) {
        return isEditableCell(row, column);
    }

    /**
     * An editable value cell is valid only when a value is cached for it; every other cell counts
     * as valid.
     */
    @Override
    public boolean hasValidValue(int row, int column) {
        if(isEditableCell(row, column))
            return Optional.ofNullable(getDoubleAt(row)).isPresent();
        return true;
    }

    private boolean isEditableCell(int row, int column) {
        String key = source.getNameAt(row);
        return column == COLUMN_VALUE && Optional.ofNullable(key).isPresent() && !key.isEmpty();
    }

    /**
     * Null or an empty string representation counts as empty; getValueAt is evaluated up to twice.
     */
    @Override
    public boolean isEmpty(int row, int column) {
        return getValueAt(row, column) == null || getValueAt(row, column).toString().isEmpty();
    }

    /**
     * The list accepts duplicates, so a listener added twice is notified twice; remove drops only
     * the first occurrence.
     */
    public void addListener(TableInputListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TableInputListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners are called in registration order.
     */
    protected void notifyListeners() {
        listeners.forEach(TableInputListener::onChange);
    }

    // Reverses the XOR masking applied to the stored string literals.
    private static String decode(String encoded) {
        // The key cycles every five characters, so position 5 uses the same key as position 0.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Decoded once at class initialisation, before any constructor runs. Indices 0 to 3 feed the
     * headers, 4 is looked up in the calculator's features, and 5 is the default-name prefix used
     * by syncFromSource.
     */
    private static final String[] decodedStrings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
