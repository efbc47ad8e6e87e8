/*
 * Collects the fields parsed for one measurement: label, category, description, a timestamp, a
 * list of cell samples, and four statistics (average, minimum, peak and last sample), each with a
 * value and a date. Each statistic setter also records that its value or date was supplied, so
 * readers can tell a Statistic that was never set from one set to null. The minimum value setter
 * also tracks the smallest and largest numeric values seen across calls in minText and maxText;
 * setMinText and setMaxText can overwrite these directly. getSamples returns a read-only view of
 * the sample list.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ParsedMeasurement implements Attribute {
    private static final long serialVersionUID = 3388745103281245314L;

    private String label;
    private AttributeKind category;
    private String description;

    private Statistic average;
    /**
     * Each has-flag starts false and becomes true only when its matching setter runs, even if that
     * setter is passed null.
     */
    private boolean hasAverageValue;
    private boolean hasAverageDate;

    private Statistic minimum;
    private boolean hasMinValue;
    private boolean hasMinDate;

    private Statistic peak;
    private boolean hasPeakValue;
    private boolean hasPeakDate;

    private Statistic lastSample;
    private boolean hasLastValue;
    private boolean hasLastDate;

    /**
     * These hold the lowest and highest numeric values given to setMinValue, kept as the caller's
     * original strings; both stay null until the first numeric value arrives.
     */
    private String minText;
    private String maxText;

    private List<CellRecord> samples;

    private Date timestamp;

    public ParsedMeasurement() {
        // ParameterKey.flag is read once; when it is non-zero, construction also flips the shared
        // ScfUpdateFlags.flag.
        int flag = ParameterKey.flag;
        // The category starts as EMPTY rather than null, and every Statistic is created here and
        // never reassigned, so their getters never return null.
        category = AttributeKind.EMPTY;

        average = new Statistic();
        hasAverageValue = false;
        hasAverageDate = false;

        minimum = new Statistic();
        hasMinValue = false;
        hasMinDate = false;

        peak = new Statistic();
        hasPeakValue = false;
        hasPeakDate = false;

        lastSample = new Statistic();
        hasLastValue = false;
        hasLastDate = false;

        samples = new ArrayList<>();
        if (flag != 0) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }

    // Field getters

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public AttributeKind getCategory() {
        return category;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public LabelValue getAverage() {
        return average;
    }

    public boolean hasAverageValue() {
        return hasAverageValue;
    }

    public boolean hasAverageDate() {
        return hasAverageDate;
    }

    @Override
    public LabelValue getMinimum() {
        return minimum;
    }

    public boolean hasMinValue() {
        return hasMinValue;
    }

    public boolean hasMinDate() {
        return hasMinDate;
    }

    @Override
    public LabelValue getPeak() {
        return peak;
    }

    public boolean hasPeakValue() {
        return hasPeakValue;
    }

    public boolean hasPeakDate() {
        return hasPeakDate;
    }

    @Override
    public LabelValue getLastSample() {
        return lastSample;
    }

    public boolean hasLastValue() {
        return hasLastValue;
    }

    public boolean hasLastDate() {
        return hasLastDate;
    }

    @Override
    public String getMinText() {
        return minText;
    }

    @Override
    public String getMaxText() {
        return maxText;
    }

    @Override
    public List<CellRecord> getSamples() {
        // The view reflects later addSample and clearSamples calls, but it rejects any change made
        // through it.
        return Collections.unmodifiableList(samples);
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    // Field setters

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(AttributeKind category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAverageValue(String value) {
        average.setValue(value);
        hasAverageValue = true;
    }

    public void setAverageDate(Date date) {
        average.setDate(date);
        hasAverageDate = true;
    }

    public void setMinValue(String value) {
        updateExtremes(value);
        minimum.setValue(value);
        hasMinValue = true;
    }

    public void setMinDate(Date date) {
        minimum.setDate(date);
        hasMinDate = true;
    }

    public void setPeakValue(String value) {
        peak.setValue(value);
        hasPeakValue = true;
    }

    public void setPeakDate(Date date) {
        peak.setDate(date);
        hasPeakDate = true;
    }

    public void setLastValue(String value) {
        lastSample.setValue(value);
        hasLastValue = true;
    }

    public void setLastDate(Date date) {
        lastSample.setDate(date);
        hasLastDate = true;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void addSample(CellRecord sample) {
        samples.add(sample);
    }

    public void clearSamples() {
        samples.clear();
    }

    /**
     * For setMinValue calls with "5", "3", "7" and "n/a": "5" sets both extremes, "3" lowers
     * minText, "7" raises maxText, and "n/a" fails isNumeric, leaving them at "3" and "7".
     */
    private void updateExtremes(String value) {
        // Both extremes stay null until a numeric value arrives, so a leading non-numeric value
        // only retries the initialisation. When ParameterKey.flag is non-zero, the first value
        // also passes through widenExtremes, which changes nothing because it equals both bounds.
        if (minText == null && maxText == null) {
            initExtremes(value);
            if (ParameterKey.flag == 0) {
                return;
            }
        }
        widenExtremes(value);
    }

    private void initExtremes(String value) {
        if (isNumeric(value)) {
            minText = value;
            maxText = value;
        }
    }

    private void widenExtremes(String value) {
        if (isNumeric(value)) {
            // The bounds are parsed from their text on every call and compared as doubles, so "10"
            // beats "9" even though it sorts lower as a string.
            Double min = Double.parseDouble(minText);
            Double max = Double.parseDouble(maxText);

            Double t = Double.parseDouble(value);

            if (t < min) {
                minText = value;
            }

            if (t > max) {
                maxText = value;
            }
        }
    }

    /**
     * Anything Double.valueOf accepts counts as numeric, including forms such as "1e3", "NaN" and
     * "Infinity"; a null value throws and so counts as non-numeric.
     */
    private boolean isNumeric(String value) {
        try {
            Double.valueOf(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Overwrites the tracked maximum directly; the next setMinValue call compares against this
     * text.
     */
    public void setMaxText(String maxText) {
        this.maxText = maxText;
    }

    public void setMinText(String minText) {
        this.minText = minText;
    }
}
