/*
 * Shows up to two sample series side by side as table rows. Column 0 holds a row label. Columns 1
 * and 3 hold the raw entries of the first and second series, and columns 2 and 4 hold each entry's
 * value divided by the largest numeric value found in either series. setData swaps in new series,
 * units and a series mode, then fires a data change; row count, labels and ratios are recomputed
 * from the current series on every call. Column names are built once at construction, and
 * buildColumnNames and findMaxValue read and write the static HistoryFlags.guard counter shared
 * with HistoryTable.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxLabelFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.BaseTableModel;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpDataEntry;
import com.nokia.em.poseidon.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryModel extends BaseTableModel {

    /**
     * Column indexes used by getValueAt, getUnit and the table views: columns 1 and 3 carry
     * entries, and 2 and 4 carry their ratios.
     */
    public static final int FIRST_VALUE_COLUMN = 1;
    public static final int SECOND_VALUE_COLUMN = 3;
    public static final int FIRST_RATIO_COLUMN = 2;
    public static final int SECOND_RATIO_COLUMN = 4;
    public static final int LABEL_COLUMN = 0;
    protected static final int COLUMN_COUNT = 8;

    private SampleSet firstSeries;
    private SampleSet secondSeries;
    /**
     * Mode passed to setData and returned by getMode; HistoryTable compares it with
     * LINK_ESTIMATED_BER.
     */
    private SampleSet.SeriesType estimateType;
    private RxTxLabelFormatter formatter = RxTxMonitoringUtils.getSettings();
    /**
     * Supplies the unit strings for the two value columns; while it is null, getUnit returns an
     * empty string.
     */
    private MonitoringRecord unitNames;
    private static final String[] columnKeys;

    /**
     * The names must exist before the structure event, because listeners then call getColumnCount
     * and getColumnName, and both read columnNames.
     */
    public HistoryModel() {
        columnNames = buildColumnNames();
        fireTableStructureChanged();
    }

    @Override
    protected String[] buildColumnNames() {
        // Read before the names are built and written back one higher only when
        // ScfUpdateFlags.enabled is set, so each such call raises the shared counter by one.
        int guard = HistoryFlags.guard;
        final List<String> names = new ArrayList<String>();

        // Names go in as vertical, primary, secondary, primary, secondary, so each value column
        // (1, 3) gets the primary name and each ratio column (2, 4) gets the secondary one.
        final String vertical = RxTxMonitoringUtils.localize(columnKeys[2]);
        final String primaryValue = RxTxMonitoringUtils.localize(columnKeys[0]);
        final String secondaryValue = RxTxMonitoringUtils.localize(columnKeys[1]);

        names.add(vertical);
        names.add(primaryValue);
        names.add(secondaryValue);
        names.add(primaryValue);
        names.add(secondaryValue);
        final String[] result = names.toArray(new String[names.size()]);
        if (ScfUpdateFlags.enabled) {
            guard++;
            HistoryFlags.guard = guard;
        }
        return result;
    }

    @Override
    public String getColumnName(final int columnIndex) {
        // An index outside the five names yields an empty header instead of an array exception.
        if (columnIndex >= columnNames.length || columnIndex < 0) {
            return "";
        }
        return columnNames[columnIndex];
    }

    @Override
    public int getColumnCount() {
        // Follows the names array, so the table shows exactly the five columns built in
        // buildColumnNames.
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        // A series that is null or has a null sample list counts as zero rows. For example, 3 and
        // 5 samples give 5 rows, and rows 3 and 4 of the shorter series show a null entry and a
        // 0.0 ratio.
        int first = 0;
        int second = 0;
        if (!isMissing(firstSeries)) {
            first = firstSeries.getSamples().size();
        }
        if (!isMissing(secondSeries)) {
            second = secondSeries.getSamples().size();
        }
        return Math.max(first, second);
    }

    private boolean isMissing(final SampleSet series) {
        return series == null || series.getSamples() == null;
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Rows outside the current range give null for every column.
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return null;
        }
        final List<SfpDataEntry> first = firstSeries == null ? null : firstSeries.getSamples();
        final List<SfpDataEntry> second = secondSeries == null ? null : secondSeries.getSamples();
        switch (columnIndex) {
            case FIRST_VALUE_COLUMN:
                return getEntryAt(rowIndex, first);
            case SECOND_VALUE_COLUMN:
                return getEntryAt(rowIndex, second);
            case FIRST_RATIO_COLUMN:
                return getNormalizedValue(first, rowIndex);
            case SECOND_RATIO_COLUMN:
                return getNormalizedValue(second, rowIndex);
            case LABEL_COLUMN:
                return formatRowLabel(rowIndex);
            default:
                return null;
        }
    }

    /**
     * Returns null when the series is absent, empty or shorter than rowIndex + 1, which is how the
     * shorter series pads the extra rows.
     */
    private SfpDataEntry getEntryAt(final int rowIndex, final List<SfpDataEntry> series) {
        if (series == null || series.isEmpty() || rowIndex >= series.size()) {
            return null;
        }
        return series.get(rowIndex);
    }

    /**
     * Labels come from the primary series only; the formatter gets its name, the entry at this row
     * and its series type.
     */
    private String formatRowLabel(final int rowIndex) {
        if (getRowCount() == 0) {
            return "";
        }
        final SampleSet mainSeries = getPrimarySeries();
        if (mainSeries != null && mainSeries.getSamples().get(rowIndex) != null) {
            return formatter.formatLabel(mainSeries.getName(),
                                         (SfpDataEntry) mainSeries.getSamples().get(rowIndex),
                                         mainSeries.getType());
        }
        return "";
    }

    /**
     * With both series present the longer one wins, so every row has a label; with one present
     * that one is used; with neither, null is returned.
     */
    private SampleSet getPrimarySeries() {
        if (firstSeries != null && secondSeries != null) {
            return getLargerSeries();
        }
        if (firstSeries != null) {
            return firstSeries;
        }
        return secondSeries;
    }

    /**
     * Ties go to the first series, and a series whose sample list is null loses to the other.
     */
    private SampleSet getLargerSeries() {
        if (firstSeries.getSamples() != null && secondSeries.getSamples() != null) {
            return firstSeries.getSamples().size() >= secondSeries.getSamples().size() ? firstSeries : secondSeries;
        }
        if (firstSeries.getSamples() != null) {
            return firstSeries;
        }
        return secondSeries;
    }

    /**
     * Ratio of this entry to the overall maximum from getMaxValue. With first values 5 and 10 and
     * second value 20, the maximum is 20, so entry 5 maps to 0.25. Missing rows and non-numeric
     * values give 0.0.
     */
    private double getNormalizedValue(final List<SfpDataEntry> series, final int index) {
        if (series == null || index >= series.size()) {
            return 0.0;
        }
        final String rawValue = series.get(index).getValue();
        if (NumberUtils.isNumeric(rawValue)) {
            final double maxValue = getMaxValue();
            return Double.parseDouble(rawValue) / maxValue;
        }
        return 0.0;
    }

    /**
     * Largest numeric value over both series; it is never below 0.0 because both candidates start
     * there.
     */
    private double getMaxValue() {
        double first = 0.0;
        double second = 0.0;
        if (firstSeries != null && firstSeries.getSamples() != null) {
            first = findMaxValue(firstSeries.getSamples());
        }
        if (secondSeries != null && secondSeries.getSamples() != null) {
            second = findMaxValue(secondSeries.getSamples());
        }
        return Math.max(first, second);
    }

    private double findMaxValue(final List<SfpDataEntry> series) {
        // While the shared guard is nonzero, the loop stops after the first entry, so the result
        // is that entry's value or 0.0; otherwise it scans the whole list. Non-numeric values
        // count as 0.0.
        final int guard = HistoryFlags.guard;
        double result = 0.0;
        for (final SfpDataEntry entry : series) {
            final String value = entry.getValue();
            final double doubleValue = NumberUtils.isNumeric(value) ? Double.parseDouble(value) : 0.0;
            result = Math.max(doubleValue, result);
            if (guard != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Only the two value columns have units; any other column, or a missing record, gives an empty
     * string.
     */
    public String getUnit(final int column) {
        if (unitNames == null) {
            return "";
        }
        switch (column) {
            case FIRST_VALUE_COLUMN:
                return unitNames.getFirstUnit();
            case SECOND_VALUE_COLUMN:
                return unitNames.getSecondUnit();
            default:
                return "";
        }
    }

    /**
     * Replaces all displayed state at once and notifies listeners; passing null for both series
     * empties the table to zero rows.
     */
    public void setData(final SampleSet firstSeries, final SampleSet secondSeries, final MonitoringRecord monitoringRecord,
                        final SampleSet.SeriesType estimateType) {
        this.firstSeries = firstSeries;
        this.secondSeries = secondSeries;
        this.estimateType = estimateType;
        unitNames = monitoringRecord;
        fireTableDataChanged();
    }

    public SampleSet.SeriesType getMode() {
        return estimateType;
    }

    static {
        // Keys passed to localize: indexes 0 and 1 name the value and ratio columns, and index 2
        // names the label column.
        columnKeys = new String[] { "".intern(),
                                            "".intern(),
                                            "".intern() };
    }
}
