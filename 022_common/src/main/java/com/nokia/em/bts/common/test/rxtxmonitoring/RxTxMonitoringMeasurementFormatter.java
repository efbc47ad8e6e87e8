package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;

/**
 * Use to format measurement value and range of histogram. Output String will have language specified in ResourceBundle.
 */
public class RxTxMonitoringMeasurementFormatter {
    private static ResourceBundle myRB = I18n.getI18n().getBundle(RxTxMonitoringMeasurementFormatter.class);

    /**
     * Constructor.
     */
    public RxTxMonitoringMeasurementFormatter(){}

    /**
     * Format HistogramDataItem's range with specific unit.
     * Each valid range value is followed by the unit. Depending on which of the range start/end
     * values are present, a format for both values, for the start value only or for the end value only
     * is taken from the resource bundle.
     *
     * @param histogramBuckets input HistogramDataItem.
     * @param unit measurementType's unit for getting the unit shown in range values.
     * @return formatted <code>String</code> of the histogramBuckets. If both of its start/end are null, it will return " " for the output.
     */
    public String format(HistogramDataItem histogramBuckets, String unit) {
        String start = histogramBuckets.getRangeStart();
        String end = histogramBuckets.getRangeEnd();
        String startString = appendUnitToValidValue(start, unit);
        String endString = appendUnitToValidValue(end, unit);
        // A start or end counts as present only when it is non-null and not blank. For example,
        // start "-10" and end "5" with unit "dBm" are formatted as "-10 dBm" and "5 dBm".
        if (start != null && !start.trim().isEmpty() && end != null && !end.trim().isEmpty()) {
            return MessageFormat.format(myRB.getString("RxTxMonitoring.HistogramTableRangeBoth_Text"), startString, endString);
        } else if ((start == null || start.trim().isEmpty()) && end != null) {
            return MessageFormat.format(myRB.getString("RxTxMonitoring.HistogramTableRangeEndOnly_Text"), endString);
        } else if (start != null && (end == null || end.trim().isEmpty())) {
            return MessageFormat.format(myRB.getString("RxTxMonitoring.HistogramTableRangeStartOnly_Text"), startString);
        } else {
            return " ";
        }
    }

    /**
     * Append unit as sub String at the end of string. If the string is null or empty, only space will be returned.
     *
     * @param value value to append the unit to
     * @param unit unit to append, may be null or empty
     * @return value followed by the unit, or " " for a null or empty value
     */
    public String appendUnitToValidValue(String value, String unit) {
        // Blank values become a single space, not an empty string, so the table cells stay
        // non-empty.
        value = value != null && !value.trim().isEmpty() ? value + getUnitForAppend(unit) : " ";
        return value;
    }

    /**
     * Get unit for measurement.
     *
     * @param unit unit of the measurement
     * @return unit preceded by a space, or an empty string for a null or empty unit
     */
    private String getUnitForAppend(String unit) {
        // For example, unit "dBm" gives " dBm", and a null or blank unit gives nothing.
        return unit == null || unit.trim().isEmpty() ? "" : " " + unit;
    }
}
