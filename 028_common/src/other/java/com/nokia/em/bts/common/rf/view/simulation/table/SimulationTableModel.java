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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class SimulationTableModel extends DefaultTableModel implements CellFlags {
    public static final int COLUMN_LABEL = 0;
    public static final int COLUMN_VALUE = 1;
    public static final int COLUMN_STEP = 2;
    public static final int COLUMN_RATIO = 3;

    private static final int COLUMN_LAST = COLUMN_RATIO;
    private static final int COLUMN_COUNT = COLUMN_LAST + 1;

    /* encoded string table */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(SimulationController.class);
    public static final String placeholderText = messages.translate(decode(""));

    private SimulationController controller;
    private final List<String> columnNames = new ArrayList<>();
    private final List<RfCarrier> resultRows = new ArrayList<>();

    private Map<String, List<String>> labelsByKey = new HashMap<>();
    private Map<String, List<Double>> valuesByKey = new HashMap<>();
    private Map<String, List<Integer>> countsByKey = new HashMap<>();
    private Map<String, List<Double>> ratiosByKey = new HashMap<>();

    private final List<TableListener> listeners = new ArrayList<>();
    private final Map<Integer, BiFunction<List<?>, Integer, Object>> cellGetters = new HashMap<>();
    private final Map<Integer, Supplier<List<?>>> columnSuppliers = new HashMap<>();

    /**
     * Reverses the XOR encoding of the string table
     *
     * @param encoded encoded string
     * @return decoded string
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SimulationTableModel(SimulationController controller) {
        this.controller = controller;
        this.controller.addModelListener(new ModelChangeListener(this));

        this.columnNames.add(messages.translate(STRINGS[0]));
        this.columnNames.add(messages.translate(STRINGS[1]));
        this.columnNames.add(messages.translate(STRINGS[2]));
        this.columnNames.add(messages.translate(STRINGS[3]));

        registerGetters();
        registerSuppliers();
    }

    private void registerGetters() {
        cellGetters.put(COLUMN_LABEL, (list, row) -> row < list.size() ? getLabel(row) : null);
        cellGetters.put(COLUMN_VALUE, (list, row) -> row < list.size() ? getDoubleValue(row) : null);
        cellGetters.put(COLUMN_STEP, (list, row) -> row < list.size() ? getIntValue(row) : null);
        cellGetters.put(COLUMN_RATIO, (list, row) -> row < list.size() ? getRatio(row) : null);
    }

    private void registerSuppliers() {
        columnSuppliers.put(COLUMN_LABEL, () -> labelColumn());
        columnSuppliers.put(COLUMN_VALUE, () -> valueColumn());
        columnSuppliers.put(COLUMN_STEP, () -> countColumn());
        columnSuppliers.put(COLUMN_RATIO, () -> ratioColumn());
    }

    /**
     * Refreshes the table content with current data
     */
    public void reload() {
        resultRows.clear();

        Optional.ofNullable(controller.getScanData())
            .map(RfScanData::getTertiaryCells)
            .map(resultRows::addAll);

        refreshColumns();
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Updates the table with current data
     */
    private void refreshColumns() {
        List<String> labels = labelColumn();
        List<Double> values = valueColumn();
        List<Integer> steps = countColumn();
        List<Double> ratios = ratioColumn();

        /*
         * no rows case
         * clears the cells
         */
        if (getRowCount() == 0) {
            ListUtils.clearLists(labels, values, steps, ratios);
            return;
        }

        /*
         * no data case
         * clears the cells
         * expands the row sequence
         */
        if (!Optional.ofNullable(controller.getScanData()).isPresent()) {
            ListUtils.padLists(getRowCount(), labels, values, steps, ratios);
            return;
        }

        /*
         * something new to fill case
         * expands list size as long as the label number
         * requires
         */
        if (labels.size() == 0 && Optional.ofNullable(controller.getScanData()).isPresent()) {
            fillRows(labels, values, steps, ratios);
            return;
        }

        /*
         * update row case
         * updates cell contents matching by the label value
         */
        if (labels.size() > 0 && Optional.ofNullable(controller.getScanData()).isPresent()) {
            updateRows(labels, values, steps, ratios);
            return;
        }
    }

    /**
     * Fills the rows with related columns
     *
     * @param labels label column
     * @param values value column
     * @param steps step column
     * @param ratios ratio column
     */
    private void fillRows(List<String> labels, List<Double> values, List<Integer> steps, List<Double> ratios) {
        for (int i = 0; i < getRowCount(); i++) {
            /* label of the row */
            String label = controller.getCarrierLabel(i);
            Optional<RfCarrier> result = resultRows.stream().filter(d -> d.toString().equals(label)).findFirst();

            /* matching result row */
            RfCarrier row = null;
            if(result.isPresent()) {
                row = result.get();
            }
            boolean isLabelUp = i < resultRows.size() && Optional.ofNullable(row).isPresent();
            labels.add(isLabelUp ? row.toString() : null);
            values.add(isLabelUp ? row.getLevel() : null);
            steps.add(isLabelUp ? row.getCount() : null);
            ratios.add(isLabelUp ? row.getPowerValue() : null);
        }
    }

    /**
     * Updates the columns
     * Does not change row count
     *
     * @param labels label column
     * @param values value column
     * @param steps step column
     * @param ratios ratio column
     */
    private void updateRows(List<String> labels, List<Double> values, List<Integer> steps, List<Double> ratios) {
        String placeholder = messages.translate(STRINGS[4]);

        for (int i = 0; i < getRowCount(); i++) {
            String label = labels.get(i);

            if (label != null
                && (!label.startsWith(placeholder))) {

                Optional<RfCarrier> resultRow = resultRows.stream().filter(d -> d.toString().equals(label)).findFirst();

                RfCarrier row = null;
                if(resultRow.isPresent()) {
                    row = resultRow.get();
                }

                boolean isLabelUp = Optional.ofNullable(row).isPresent();
                labels.set(i, isLabelUp ? row.toString() : null);
                values.set(i, isLabelUp ? row.getLevel() : null);
                steps.set(i, isLabelUp ? row.getCount() : null);
                ratios.set(i, isLabelUp ? row.getPowerValue() : null);
            }
        }
    }

    @Override
    public Object getValueAt(int row, int col) {
        return cellGetters
            .get(col)
            .apply(columnSuppliers.get(col).get(), row);
    }

    @Override
    public void setValueAt(Object val, int row, int col) {
        List<String> labels = labelColumn();
        List<Double> values = valueColumn();
        List<Integer> steps = countColumn();
        List<Double> ratios = ratioColumn();

        if (col == COLUMN_LABEL
            && row < labels.size()) {
            setCell(labels, getLabel(row), val, row, col);
            applyEdit(val, row, col);
        }

        if (col == COLUMN_VALUE
            && row < values.size()
            && val instanceof Double) {
            setCell(values, getDoubleValue(row), val, row, col);
        }

        if ((col == COLUMN_STEP
            || col == COLUMN_VALUE)
            && row < steps.size()) {
            steps.set(row, computeIntValue(row));
            fireTableCellUpdated(row, col);
        }

        if ((col == COLUMN_RATIO
            || col == COLUMN_STEP
            || col == COLUMN_VALUE)
            && row < ratios.size()) {
            ratios.set(row, computeDoubleValue(row));
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Applies the editing action according
     * to edited current cell value
     *
     * @param val edited value of current cell
     * @param row current row index
     * @param col current column index
     */
    private void applyEdit(Object val, int row, int col) {
        List<Double> values = valueColumn();
        List<Integer> steps = countColumn();
        List<Double> ratios = ratioColumn();

        if (controller.isCustomRow(row)
            || (Optional.ofNullable(val).isPresent()
            && val.toString().isEmpty())) {
            clearRow(row, values, steps, ratios);
            fireTableCellUpdated(row, col);
            return;
        }

        /* fill the row from the matching result */
        setMatched(row, (String) val, values, steps, ratios);
        fireTableCellUpdated(row, col);
    }

    /**
     * Clears the given columns in the row
     *
     * @param row index of the edited row
     */
    private void clearRow(int row, List... targets) {
        Arrays.asList(targets).forEach(e -> e.set(row, null));
    }

    /**
     * Sets matching cell values in the same row,
     * for desired columns
     *
     * @param row edited row index
     * @param val label to look up
     * @param values value column
     * @param steps step column
     * @param ratios ratio column
     */
    @SuppressWarnings("unchecked")
    private void setMatched(int row, final String val, List<Double> values, List<Integer> steps, List<Double> ratios) {
        int idx = indexOfKey(val);
        if (idx < resultRows.size()
            && idx != -1) {
            values.set(row, resultRows.get(idx).getLevel());
            steps.set(row, resultRows.get(idx).getCount());
            ratios.set(row, resultRows.get(idx).getPowerValue());
        }
    }

    /**
     * Gets the index of search key match
     *
     * @param val string representation of the measurement
     * @return the index of the result row in the row data
     */
    private int indexOfKey(String val) {
        int index = 0;
        for (RfCarrier row : resultRows) {
            if (Optional.ofNullable(row).map(d -> d.toString().equals(val)).orElse(false)) {
                return index;
            }
            index++;
        }

        return -1;
    }

    private void setCell(List<?> targetColumn, Object trg, Object src, int row, int col) {
        if (Optional.ofNullable(trg).map(o -> o.equals(src)).orElse(false)) {
            notifyListeners();
        }

        ((List<Object>) targetColumn).set(row, getColumnClass(col).cast(src));
        fireTableCellUpdated(row, col);
    }

    /**
     * Computes the value of the step column
     *
     * @param row row index
     * @return step value
     */
    private Integer computeIntValue(int row) {
        DataService svc = (DataService) PoseidonRuntime.getInstance().getService(DataService.class);
        String label = controller.getRowKey(row);
        Integer step = controller.getStep(row);

        if (controller.isCustomRow(row) && Optional.ofNullable(label).isPresent()
            && Optional.ofNullable(step).isPresent()
            && controller.isCellReady(row, COLUMN_STEP)) {
            return (int) svc.calculateStep(RfUtils.parseKey(label), step.intValue());
        }

        return null;
    }

    /**
     * Computes the value of the ratio column
     *
     * @param row row index
     * @return ratio value
     */
    private Double computeDoubleValue(int row) {
        DataService svc = (DataService) PoseidonRuntime.getInstance().getService(DataService.class);
        String label = controller.getRowKey(row);
        Integer step = getIntValue(row);

        if (controller.isCustomRow(row) && Optional.ofNullable(label).isPresent()
            && Optional.ofNullable(step).isPresent()) {
            return svc.calculateRatio(RfUtils.parseKey(label), step.intValue());
        }

        return null;
    }

    /**
     * Gets the title of the table model
     *
     * @return title of the available data set
     */
    public String getTitle() {
        return Optional.ofNullable(controller.getScanData())
            .map(RfScanData::toString)
            .orElse(SimulationController.DEFAULT_TITLE);
    }

    /**
     * Gets the label value table column
     *
     * @param row index of the row
     * @return label of the row
     */
    public String getLabel(int row) {
        List<String> labels = labelColumn();

        return row < labels.size() && row >= 0
            ? Optional.ofNullable(labels).map(rows -> rows.get(row)).orElse(null)
            : null;
    }

    /**
     * Gets the value of the row
     *
     * @param row row index
     * @return value of the row
     */
    public Double getDoubleValue(int row) {
        List<Double> values = valueColumn();

        return row < values.size() && row >= 0
            ? Optional.ofNullable(values).map(rows -> rows.get(row)).orElse(null)
            : null;
    }

    /**
     * Gets the corresponding step count
     *
     * @param row index of the row
     * @return step value of the row
     */
    public Integer getIntValue(int row) {
        List<Integer> steps = countColumn();

        return row < steps.size() && row >= 0
            ? Optional.ofNullable(steps).map(rows -> rows.get(row)).orElse(null)
            : null;
    }

    /**
     * Gets the corresponding ratio
     *
     * @param row index of the row
     * @return ratio value of the given row
     */
    public Double getRatio(int row) {
        List<Double> values = ratioColumn();

        return row < values.size() && row >= 0
            ? Optional.ofNullable(values).map(rows -> rows.get(row)).orElse(null)
            : null;
    }

    /**
     * Gets the currently available scan data
     *
     * @return current scan data
     */
    public RfScanData getData() {
        return controller.getScanData();
    }

    /**
     * Gets the label column
     *
     * @return label column
     */
    private List<String> labelColumn() {
        List<String> labels = new ArrayList<>();

        return Optional.ofNullable(labelsByKey.putIfAbsent(getTitle(), labels))
            .orElse(labels);
    }

    /**
     * Gets the value column
     *
     * @return value column
     */
    private List<Double> valueColumn() {
        List<Double> values = new ArrayList<>();

        return Optional.ofNullable(valuesByKey.putIfAbsent(getTitle(), values))
            .orElse(values);
    }

    /**
     * Gets the step column
     *
     * @return step column
     */
    private List<Integer> countColumn() {
        List<Integer> count = new ArrayList<>();

        return Optional.ofNullable(countsByKey.putIfAbsent(getTitle(), count))
            .orElse(count);
    }

    /**
     * Gets the ratio column
     *
     * @return ratio column
     */
    private List<Double> ratioColumn() {
        List<Double> ratios = new ArrayList<>();

        return Optional.ofNullable(ratiosByKey.putIfAbsent(getTitle(), ratios))
            .orElse(ratios);
    }

    @Override
    public Class<?> getColumnClass(int col) {
        if (col == COLUMN_STEP)
            return Integer.class;
        if(col == COLUMN_VALUE || col == COLUMN_RATIO)
            return Number.class;
        if(col == COLUMN_LABEL)
            return String.class;
        return Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        DataService idc = (DataService) PoseidonRuntime.getInstance().getService(DataService.class);
        if(idc.getOptions().contains(STRINGS[5])) {
            return false;
        }else {
            /* custom rows have an editable value cell */
            if(controller.isCustomRow(row) && col == 1) {
                return true;
            }
            /* other cells are not editable */
            return false;
        }

    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColumnCount() {
        return Optional.ofNullable(columnNames).map(List::size).orElse(COLUMN_COUNT);
    }

    @Override
    public String getColumnName(int col) {
        return columnNames.get(col);
    }

    /* Implementation of CellFlags */
    @Override
    public boolean isEditableAt(int row, int col) {
        return canEditValue(row, col);
    }

    /**
     * Enables cell on the range edit
     * Only the COLUMN_VALUE cells of labelled rows are to be edited
     *
     * @param row row index
     * @param col column index
     * @return true if the cell could be edited
     */
    private boolean canEditValue(int row, int col) {
        String label = controller.getCarrierLabel(row);
        return col == COLUMN_VALUE
            && Optional.ofNullable(label).isPresent()
            && (!label.isEmpty());
    }

    @Override
    public boolean isValueReady(int row, int col) {
        return canEditValue(row, col)
            ? Optional.ofNullable(getDoubleValue(row)).isPresent()
            : true;
    }

    @Override
    public boolean isCellEmpty(int row, int col) {
        return getValueAt(row, col) == null
            || getValueAt(row, col).toString().isEmpty();
    }

    public void addListener(TableListener l) {
        listeners.add(l);
    }

    public void removeListener(TableListener l) {
        listeners.remove(l);
    }

    protected void notifyListeners() {
        listeners.forEach(TableListener::reset);
    }
}
