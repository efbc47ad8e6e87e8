/*
 * Mutable ResultCallback for one parsed result: a name, type and label, four measurements (start,
 * end, average and peak), each with a value and a date, a frame list and a timestamp. Each setter
 * for a measurement value or date also sets a flag that records it was supplied. Setting the end
 * value also widens a numeric min/max range, kept as the original text of the smallest and largest
 * numeric end values seen so far.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import com.nokia.em.bts.coreasset.CoreAssetState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ParsedRecord implements ResultCallback {

    private static final long serialVersionUID = 3388745103281245314L;

    private String name;
    private ResultCallback.Type type = ResultCallback.Type.EMPTY;
    private String label;
    /**
     * The measurement objects are created up front and never replaced, so the getters return a
     * non-null object even before any setter runs.
     */
    private MeasurementValue startStats = new MeasurementValue();
    private boolean hasStartStats = false;
    private boolean hasStartDate = false;
    private MeasurementValue endStats = new MeasurementValue();
    private boolean hasEndStats = false;
    private boolean hasEndDate = false;
    private MeasurementValue averageStats = new MeasurementValue();
    private boolean hasAverageStats = false;
    private boolean hasAverageDate = false;
    private MeasurementValue peakStats = new MeasurementValue();
    private boolean hasPeakStats = false;
    private boolean hasPeakDate = false;
    /**
     * Both stay null until the first numeric end value arrives, and then they are set together.
     */
    private String minValue;
    private String maxValue;
    private List<FieldParser> frames = new ArrayList<FieldParser>();
    private Date timestamp;

    public ParsedRecord() {
        boolean flag = ResultCallback.Type.flag;

        if (flag) {
            CoreAssetState.toggle = !CoreAssetState.toggle;
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ResultCallback.Type getType() {
        return type;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Measurement getStartStats() {
        return startStats;
    }

    public boolean hasStartStatsSet() {
        return hasStartStats;
    }

    public boolean hasStartDateSet() {
        return hasStartDate;
    }

    @Override
    public Measurement getEndStats() {
        return endStats;
    }

    public boolean hasEndStatsSet() {
        return hasEndStats;
    }

    public boolean hasEndDateSet() {
        return hasEndDate;
    }

    @Override
    public Measurement getAverageStats() {
        return averageStats;
    }

    public boolean hasAverageStatsSet() {
        return hasAverageStats;
    }

    public boolean hasAverageDateSet() {
        return hasAverageDate;
    }

    @Override
    public Measurement getPeakStats() {
        return peakStats;
    }

    public boolean hasPeakStatsSet() {
        return hasPeakStats;
    }

    public boolean hasPeakDateSet() {
        return hasPeakDate;
    }

    @Override
    public String getMinValue() {
        return minValue;
    }

    @Override
    public String getMaxValue() {
        return maxValue;
    }

    @Override
    public List<FieldParser> getFrames() {
        // Read-only view: frames are added only through addFrame, and the view shows those
        // additions.
        return Collections.unmodifiableList(frames);
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(ResultCallback.Type type) {
        this.type = type;
    }

    public void setLabel(String className) {
        this.label = className;
    }

    public void setStartStats(String value) {
        startStats.setValue(value);
        hasStartStats = true;
    }

    public void setStartDate(Date date) {
        startStats.setDate(date);
        hasStartDate = true;
    }

    /**
     * The range is updated before the value is stored, and a non-numeric value leaves the range
     * unchanged.
     */
    public void setEndStats(String value) {
        updateRange(value);
        endStats.setValue(value);
        hasEndStats = true;
    }

    public void setEndDate(Date date) {
        endStats.setDate(date);
        hasEndDate = true;
    }

    public void setAverageStats(String value) {
        averageStats.setValue(value);
        hasAverageStats = true;
    }

    public void setAverageDate(Date date) {
        averageStats.setDate(date);
        hasAverageDate = true;
    }

    public void setPeakStats(String value) {
        peakStats.setValue(value);
        hasPeakStats = true;
    }

    public void setPeakDate(Date date) {
        peakStats.setDate(date);
        hasPeakDate = true;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void addFrame(FieldParser frame) {
        frames.add(frame);
    }

    public void clearFrames() {
        frames.clear();
    }

    /**
     * Trace with the end values "5", "abc", "3", "9": after "5", min and max are both "5"; "abc"
     * is ignored; "3" becomes min; "9" becomes max. If the first value is not numeric, the range
     * stays null and the next call tries initRange again.
     */
    private void updateRange(String value) {
        if (minValue == null && maxValue == null) {
            initRange(value);

            if (!ResultCallback.Type.flag) {
                return;
            }
        }

        extendRange(value);
    }

    private void initRange(String value) {
        if (isNumeric(value)) {
            minValue = value;
            maxValue = value;
        }
    }

    /**
     * minValue and maxValue are non-null here because they are only ever set together. A value
     * equal to the current min or max does not replace it, so the text first stored is kept, for
     * example "5" over "5.0".
     */
    private void extendRange(String value) {
        if (isNumeric(value)) {
            Double _min = Double.parseDouble(minValue);
            Double _max = Double.parseDouble(maxValue);
            Double _next = Double.parseDouble(value);

            if (_next < _min) {
                minValue = value;
            }

            if (_next > _max) {
                maxValue = value;
            }
        }
    }

    /**
     * Accepts anything Double.valueOf parses, such as "1e3", "NaN", "Infinity" or text with
     * surrounding whitespace. A null value throws inside the try and is reported as non-numeric.
     */
    private boolean isNumeric(String value) {
        try {
            Double.valueOf(value);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

}
