/*
 * Extends the measurement table with minimum and maximum columns for each port, giving nine
 * columns: the measurement, then current, time, min and max for port 1, and the same four for port
 * 2. The constructor moves the second port's column indices after the base constructor has built
 * the headers. getTableData fills the new columns from the session minimum and maximum values,
 * with the unit appended.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringMeasurementFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DiagnosticData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for Measurement table including Minimum and Maximum column.
 *
 */
public class MeasurementsTableModelWithMinMax extends MeasurementsTableModel {

    protected RxTxMonitoringMeasurementFormatter myMeasurementFormatter;

    /**
     * Fixed indices that match the header order built in createColumnHeaders; changing one
     * requires changing the header list as well.
     */
    private static final int OPT1_MIN_COLUMN = 3;
    private static final int OPT1_MAX_COLUMN = 4;
    private static final int OPT2_MIN_COLUMN = 7;
    private static final int OPT2_MAX_COLUMN = 8;

    /**
     * Creates the model for the given measurement types.
     */
    public MeasurementsTableModelWithMinMax(List<MeasurementType> measurementTypes) {
        super(measurementTypes);
        // Moves port 2's current and time columns to 5 and 6, which also makes getDiagnosticData
        // read port 1 for columns 1 to 4 and port 2 for columns 5 to 8.
        opt2CurrentColumn = OPT1_MAX_COLUMN + 1;
        opt2TimeColumn = opt2CurrentColumn + 1;
        myMeasurementFormatter = new RxTxMonitoringMeasurementFormatter();
    }

    @Override
    protected String[] createColumnHeaders() {
        List<String> columnHeaders = new ArrayList<String>();

        String current = getString("RxTxMonitoring.CurrentValue.Measurements.Current_Text");
        // The time header includes the time zone text, so updateTimeZoneData must rebuild the
        // headers after a zone change.
        String timestamp = TextUtils.format("RxTxMonitoring.CurrentValue.Measurements.Time_Text",
                TimeInfo.getTimezoneText());
        String min = getString("RxTxMonitoring.CurrentValue.Measurements.Min_Text");
        String max = getString("RxTxMonitoring.CurrentValue.Measurements.Max_Text");

        columnHeaders.add(getString("RxTxMonitoring.CurrentValue.Measurements.Measurement_Text"));
        columnHeaders.add(current);
        columnHeaders.add(timestamp);
        columnHeaders.add(min);
        columnHeaders.add(max);
        columnHeaders.add(current);
        columnHeaders.add(timestamp);
        columnHeaders.add(min);
        columnHeaders.add(max);

        return columnHeaders.toArray(new String[columnHeaders.size()]);
    }


    @Override
    protected String getTableData(int column, DiagnosticData diagnosticData, MeasurementType measType) {
        MeasurementValue currentValue = diagnosticData.getCurrentValue();
        String minValue = diagnosticData.getMinValueOfEntireSession();
        String maxValue = diagnosticData.getMaxValueOfEntireSession();

        // Unlike the base class, current values here get the unit appended through the formatter
        // instead of going through the temperature-aware display utility.
        if (column == opt1CurrentColumn || column == opt2CurrentColumn) {
            return myMeasurementFormatter.appendUnitToValidValue(currentValue.getValue(), diagnosticData.getUnit());
        } else if (column == opt1TimeColumn || column == opt2TimeColumn) {
            return getStringForTimeColumn(diagnosticData, currentValue);
        } else if (column == OPT1_MIN_COLUMN || column == OPT2_MIN_COLUMN) {
            return myMeasurementFormatter.appendUnitToValidValue(minValue, diagnosticData.getUnit());
        } else if (column == OPT1_MAX_COLUMN || column == OPT2_MAX_COLUMN) {
            return myMeasurementFormatter.appendUnitToValidValue(maxValue, diagnosticData.getUnit());
        }
        // Column 0 never reaches this point because getValueAt answers it with the row header.
        return "";
    }
}
