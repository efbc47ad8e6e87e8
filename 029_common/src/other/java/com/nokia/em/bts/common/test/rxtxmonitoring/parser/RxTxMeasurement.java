/*
 * Holds one Rx/Tx measurement: a name, description and state, four statistics (first, minimum,
 * peak, average) that each carry a value and a date, a list of samples and a timestamp. Every
 * statistic setter writes into a ValueStatisticImpl created in the constructor and raises a
 * matching flag, so callers can tell a statistic that was never set from one set to null. Values
 * passed to setMinValue also feed a numeric range, kept as strings in minimum and maximum, which
 * setMinimum and setMaximum can overwrite directly.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RxTxMeasurement implements Property {

    private static final long serialVersionUID = 3388745103281245314L;

    private Field2 state;

    private String name;

    private String description;

    private ValueStatisticImpl firstValue;

    private boolean firstValueSet;

    private boolean firstDateSet;

    private ValueStatisticImpl minValue;

    private boolean minValueSet;

    private boolean minDateSet;

    private ValueStatisticImpl peakValue;

    private boolean peakValueSet;

    private boolean peakDateSet;

    private ValueStatisticImpl averageValue;

    private boolean averageValueSet;

    private boolean averageDateSet;

    private String minimum; // smallest numeric value passed to setMinValue

    private String maximum; // largest numeric value passed to setMinValue

    private List<Sample> samples;

    private Date timestamp;

    public RxTxMeasurement() {

        // State starts as EMPTY, and the four statistic holders are created up front, so the
        // getters never return null and the setters can write into them.
        this.state = Field2.EMPTY;

        this.firstValue = new ValueStatisticImpl();
        this.firstValueSet = false;
        this.firstDateSet = false;

        this.minValue = new ValueStatisticImpl();
        this.minValueSet = false;
        this.minDateSet = false;

        this.peakValue = new ValueStatisticImpl();
        this.peakValueSet = false;
        this.peakDateSet = false;

        this.averageValue = new ValueStatisticImpl();
        this.averageValueSet = false;
        this.averageDateSet = false;

        this.samples = new ArrayList<Sample>();
    }

    @Override
    public String getName() {

        return name;
    }

    @Override
    public Field2 getState() {

        return state;
    }

    @Override
    public String getDescription() {

        return description;
    }

    @Override
    public Statistic getFirstValue() {

        return firstValue;
    }

    public boolean isFirstValueSet() {

        return firstValueSet;
    }

    public boolean isFirstDateSet() {

        return firstDateSet;
    }

    @Override
    public Statistic getMinValue() {

        return minValue;
    }

    public boolean isMinValueSet() {

        return minValueSet;
    }

    public boolean isMinDateSet() {

        return minDateSet;
    }

    @Override
    public Statistic getPeakValue() {

        return peakValue;
    }

    public boolean isPeakValueSet() {

        return peakValueSet;
    }

    public boolean isPeakDateSet() {

        return peakDateSet;
    }

    @Override
    public Statistic getAverageValue() {

        return averageValue;
    }

    public boolean isAverageValueSet() {

        return averageValueSet;
    }

    public boolean isAverageDateSet() {

        return averageDateSet;
    }

    @Override
    public String getMinimum() {

        return minimum;
    }

    @Override
    public String getMaximum() {

        return maximum;
    }

    @Override
    public List<Sample> getSamples() {

        // Returns a read-only view: later addSample and clearSamples calls show through it, but
        // callers cannot modify the list.
        return Collections.unmodifiableList(samples);
    }

    @Override
    public Date getTimestamp() {

        return timestamp;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setState(Field2 state) {

        this.state = state;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setFirstValue(String value) {

        firstValue.setValue(value);
        firstValueSet = true;
    }

    public void setFirstDate(Date timestamp) {

        firstValue.setDate(timestamp);
        firstDateSet = true;
    }

    public void setMinValue(String value) {

        // The range is updated before the value is stored; a non-numeric value is still stored in
        // minValue but leaves the range unchanged.
        recordValue(value); // record the min & max values
        minValue.setValue(value);
        minValueSet = true;
    }

    public void setMinDate(Date timestamp) {

        minValue.setDate(timestamp);
        minDateSet = true;
    }

    public void setPeakValue(String value) {

        peakValue.setValue(value);
        peakValueSet = true;
    }

    public void setPeakDate(Date timestamp) {

        peakValue.setDate(timestamp);
        peakDateSet = true;
    }

    public void setAverageValue(String value) {

        averageValue.setValue(value);
        averageValueSet = true;
    }

    public void setAverageDate(Date timestamp) {

        averageValue.setDate(timestamp);
        averageDateSet = true;
    }

    public void setTimestamp(Date timestamp) {

        this.timestamp = timestamp;
    }

    public void addSample(Sample sample) {

        samples.add(sample);
    }

    public void clearSamples() {

        samples.clear();
    }

    private void recordValue(String value) {

        // Initialises only while both bounds are null. Example: setMinValue with "5" sets both to
        // "5"; then "3" lowers minimum to "3", "abc" is ignored, and "7" raises maximum to "7".
        if (minimum == null && maximum == null) {
            // initialize min 'n' max values

            initRange(value);
        } else {
            // compare min 'n' max 'n' change if max or min is violated

            widenRange(value);
        }
    }

    private void initRange(String value) {

        // A non-numeric first value leaves both bounds null, so the next numeric value initialises
        // them instead, e.g. "n/a" then "4" gives minimum = maximum = "4".
        if (isNumeric(value)) {
            minimum = value;
            maximum = value;
        }
    }

    private void widenRange(String value) {

        if (isNumeric(value)) {
            // The comparison is numeric but the original strings are stored, so "3.50" is kept as
            // written; a value equal to a bound replaces nothing.
            Double minima    = Double.parseDouble(minimum),
                       maxima    = Double.parseDouble(maximum),
                       newValue  = Double.parseDouble(value);

            if (newValue < minima) {
                minimum = value;
            }

            if (newValue > maxima) {
                maximum = value;
            }
        }
    }

    private boolean isNumeric(String str) {

        // Double.valueOf accepts forms such as "1e3" or surrounding spaces; a null argument throws
        // NullPointerException, which the catch turns into false.
        try {
            Double.valueOf(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setMaximum(String maximum) {

        // Bypasses the numeric check. Later setMinValue calls parse both bounds with
        // Double.parseDouble, so either both bounds must hold numeric strings or both must be
        // null.
        this.maximum = maximum;
    }

    public void setMinimum(String minimum) {

        this.minimum = minimum;
    }

}
