/*
 * A mutable Measurement with four readings (first, peak, last, average). Each reading has flags
 * that record whether its value and its time were set, so an unset reading can be told apart from
 * one set to null. Peak values also feed a numeric min/max range kept as the original strings.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MeasurementImpl implements Measurement {

    private static final long serialVersionUID = 3388745103281245314L;
    private String name;
    /**
     * Defaults to Aggregate.EMPTY. EntityImpl keys measurements by kind, so measurements whose
     * kind was never set share the EMPTY slot and replace each other there.
     */
    private Aggregate kind = Aggregate.EMPTY;
    private String description;
    /**
     * The reading objects exist from construction, so the getters never return null. The setters
     * change these same instances in place.
     */
    private ReadingImpl firstReading = new ReadingImpl();
    private boolean firstSet = false;
    private boolean firstTimed = false;
    private ReadingImpl peakReading = new ReadingImpl();
    private boolean peakSet = false;
    private boolean peakTimed = false;
    private ReadingImpl lastReading = new ReadingImpl();
    private boolean lastSet = false;
    private boolean lastTimed = false;
    private ReadingImpl averageReading = new ReadingImpl();
    private boolean averageSet = false;
    private boolean averageTimed = false;
    private String minValue;
    private String maxValue;
    private List<RxTxSample> properties = new ArrayList<>();
    private Date timestamp;

    public String getName() {
        return name;
    }

    public Aggregate getKind() {
        return kind;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the internal ReadingImpl, so later setFirstValue or setFirstTime calls show through
     * a reference the caller already holds.
     */
    public Reading getFirstReading() {
        return firstReading;
    }

    public boolean isFirstSet() {
        return firstSet;
    }

    public boolean isFirstTimed() {
        return firstTimed;
    }

    public Reading getPeakReading() {
        return peakReading;
    }

    public boolean isPeakSet() {
        return peakSet;
    }

    public boolean isPeakTimed() {
        return peakTimed;
    }

    public Reading getLastReading() {
        return lastReading;
    }

    public boolean isLastSet() {
        return lastSet;
    }

    public boolean isLastTimed() {
        return lastTimed;
    }

    public Reading getAverageReading() {
        return averageReading;
    }

    public boolean isAverageSet() {
        return averageSet;
    }

    public boolean isAverageTimed() {
        return averageTimed;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public List<RxTxSample> getProperties() {
        // A read-only view over the live list, so properties added later appear in it.
        return Collections.unmodifiableList(properties);
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKind(Aggregate kind) {
        this.kind = kind;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFirstValue(String value) {
        this.firstReading.setValue(value);
        this.firstSet = true;
    }

    public void setFirstTime(Date firstTime) {
        this.firstReading.setTime(firstTime);
        this.firstTimed = true;
    }

    public void setPeakValue(String value) {
        // The range is updated before the value is stored, and only peak values ever feed min and
        // max.
        updateRange(value);
        this.peakReading.setValue(value);
        this.peakSet = true;
    }

    public void setPeakTime(Date peakTime) {
        this.peakReading.setTime(peakTime);
        this.peakTimed = true;
    }

    public void setLastValue(String value) {
        this.lastReading.setValue(value);
        this.lastSet = true;
    }

    public void setLastTime(Date lastTime) {
        this.lastReading.setTime(lastTime);
        this.lastTimed = true;
    }

    public void setAverageValue(String value) {
        this.averageReading.setValue(value);
        this.averageSet = true;
    }

    public void setAverageTime(Date averageTime) {
        this.averageReading.setTime(averageTime);
        this.averageTimed = true;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void addProperty(RxTxSample property) {
        this.properties.add(property);
    }

    public void clearProperties() {
        this.properties.clear();
    }

    private void updateRange(String value) {
        // The range stays empty until a numeric value arrives. For example, "abc" leaves both
        // null, "3" then sets both to "3", "1.5" lowers min to "1.5", "7" raises max to "7", and
        // "n/a" is skipped.
        if(minValue == null && maxValue == null) {initRange(value); return;}
        extendRange(value);
    }

    private void initRange(String value) {
        if(isNumeric(value)) {
            minValue = value;
            maxValue = value;
        }
    }

    private void extendRange(String value) {
        // Values are compared as doubles but stored as the original strings, so "07.0" is kept
        // exactly as written.
        if(isNumeric(value)) {
            // update min and max values. the readings might not be numeric, in which case we skip them.
            Double min = Double.parseDouble(minValue);
            Double max = Double.parseDouble(maxValue);
            Double v = Double.parseDouble(value);
            // Strict comparisons mean an equal value changes nothing, and the first of tied values
            // is kept.
            if(v < min) {minValue = value;}
            if(v > max) {maxValue = value;}
        }
    }

    /**
     * Double.valueOf accepts forms such as "1e3", "NaN" and "Infinity" and ignores surrounding
     * whitespace. A null string throws, which is caught, so null counts as not numeric. Every
     * comparison with NaN is false, so a "NaN" never moves min or max.
     */
    private boolean isNumeric(String str)
    {
        try
        {
            Double.valueOf(str);
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }
}
