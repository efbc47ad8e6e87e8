/*
 * Holds one parsed measurement entry: its name, cable kind and unit, four Reading slots (total,
 * minimum, maximum and average) that each carry a value and a date, a list of samples and a
 * timestamp. Each slot setter also raises a matching flag, so callers can tell a filled slot from
 * the default empty Reading. setMinimum also feeds a running numeric range kept as text in
 * minValue and maxValue, and setMinValue and setMaxValue overwrite that range directly. Samples
 * are appended through addValue and exposed only as a read-only view.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Data entry implementation holding parsed measurement values.
 *
 */
public class MeasurementRecord implements Connector {

    private static final long serialVersionUID = 3388745103281245314L;

    private String name;
    /**
     * Starts as CableType.EMPTY rather than null, so getKind returns a non-null value even before
     * setKind is called.
     */
    private CableType kind = CableType.EMPTY;
    private String unit;
    /**
     * Every Reading slot is created up front, so its getter never returns null. The paired flags
     * are the only way to know whether a value or a date was actually parsed.
     */
    private Reading total = new Reading();
    private boolean totalSet = false;
    private boolean totalDateSet = false;
    private Reading minimum = new Reading();
    private boolean minimumSet = false;
    private boolean minimumDateSet = false;
    private Reading maximum = new Reading();
    private boolean maximumSet = false;
    private boolean maximumDateSet = false;
    private Reading average = new Reading();
    private boolean averageSet = false;
    private boolean averageDateSet = false;
    /**
     * These bounds stay null until the first numeric minimum arrives. They are kept as the
     * original strings, and setMaximum never touches them.
     */
    private String minValue;
    private String maxValue;
    
    private List<Sample> values = new ArrayList<>();
    private Date timestamp;

    public MeasurementRecord() {
        //default constructor
    }
    
    @Override
    public String getName() {
        return name;
    }

    @Override
    public CableType getKind() {
        return kind;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public Measurement getTotal() {
        return total;
    }
    
    public boolean isTotalSet() {
        return this.totalSet;
    }
    
    public boolean isTotalDateSet() {
        return this.totalDateSet;
    }

    @Override
    public Measurement getMinimum() {
        return minimum;
    }
    
    public boolean isMinimumSet() {
        return this.minimumSet;
    }
    
    public boolean isMinimumDateSet() {
        return this.minimumDateSet;
    }

    @Override
    public Measurement getMaximum() {
        return maximum;
    }
    
    public boolean isMaximumSet() {
        return this.maximumSet;
    }
    
    public boolean isMaximumDateSet() {
        return this.maximumDateSet;
    }

    @Override
    public Measurement getAverage() {
        return average;
    }


    public boolean isAverageSet() {
        return this.averageSet;
    }
    
    public boolean isAverageDateSet() {
        return this.averageDateSet;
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
    public List<Sample> getValues() {
        // The view is backed by the live list, so later addValue or clearValues calls show through
        // it, but callers cannot modify the list through it.
        return Collections.<Sample>unmodifiableList(values);
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }



    public void setName(String name) {
        this.name = name;
    }

    public void setKind(CableType kind) {
        this.kind = kind;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTotal(String value) {
        total.setValue(value);
        totalSet = true;
    }
    
    public void setTotalDate(Date totalDate) {
        total.setDate(totalDate);
        totalDateSet = true;
    }

    public void setMinimum(String minimum) {
        // The range is updated before the value is stored. For example, minimums "3", then "1.5",
        // then "7" leave minValue "1.5" and maxValue "7".
        updateRange(minimum);
        this.minimum.setValue(minimum);
        this.minimumSet = true;
    }
    
    public void setMinimumDate(Date minimum) {
        this.minimum.setDate(minimum);
        this.minimumDateSet = true;
    }

    public void setMaximum(String maximum) {
        this.maximum.setValue(maximum);
        this.maximumSet = true;
    }
    
    public void setMaximumDate(Date maximum) {
        this.maximum.setDate(maximum);
        this.maximumDateSet = true;
    }

    public void setAverage(String average) {
        this.average.setValue(average);
        this.averageSet = true;
    }
    
    public void setAverageDate(Date average) {
        this.average.setDate(average);
        this.averageDateSet = true;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void addValue(Sample value) {
        this.values.add(value);
    }

    public void clearValues() {
        this.values.clear();
    }

    private void updateRange(String minimum) {
        // The first numeric value seeds both bounds. After that, each new value can only widen the
        // range.
        if (minValue == null && maxValue == null) {
            initRange(minimum);
        } else {
            extendRange(minimum);
        }
    }

    private void initRange(String value) {
        // A non-numeric value leaves both bounds null, so the next numeric value seeds the range
        // instead.
        if (isNumeric(value)) {
            minValue = value;
            maxValue = value;
        }
    }

    private void extendRange(String value) {
        if (isNumeric(value)) {
            // The bounds are stored as text, so they are re-parsed on each call. The caller's own
            // string is kept, not a reformatted double.
            Double minDouble = Double.parseDouble(minValue);
            Double maxDouble = Double.parseDouble(maxValue);
            Double valDouble = Double.parseDouble(value);
            if (valDouble < minDouble) {
                minValue = value;
            }
            if (valDouble > maxDouble) {
                maxValue = value;
            }
        }
    }

    /**
     * Accepts whatever Double.valueOf accepts, such as "1e3" or text with surrounding spaces. Null
     * or malformed text throws, and the catch turns that into false.
     */
    private boolean isNumeric(String value) {
        try {
            Double.valueOf(value);
        } catch (Exception e) {
            return false;
        }
        
        return true;
    }

    /**
     * Overwrites the running bound directly, and later setMinimum calls extend the range from this
     * value.
     */
    public void setMaxValue(String valueOf) {
        this.maxValue = valueOf;
    }

    public void setMinValue(String valueOf) {
        this.minValue = valueOf;
    }
}
