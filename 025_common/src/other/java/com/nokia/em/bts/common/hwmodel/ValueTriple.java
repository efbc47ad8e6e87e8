/*
 * Holds one of two forms. The first is a value, count and ratio record, parsed from or printed as
 * comma-separated text. The second is three free strings split from a generated comma-separated
 * input. Each constructor fills one form and leaves the other at its defaults; isEmpty4 tests the
 * first form and isBlank the second.
 */
package com.nokia.em.bts.common.hwmodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ValueTriple {

    public static final String EMPTY = "";
    private static final String decimalPattern = "";
    private String first = EMPTY;
    private String original = EMPTY;
    private String second = EMPTY;
    private String third = EMPTY;

    private String value = EMPTY;
    private Integer count;
    private Double ratio;

    public ValueTriple(String value, Integer count, Double ratio) {
        this.value = value;
        this.count = count;
        this.ratio = ratio;
    }

    /**
     * Expects at least three comma-separated parts: "x,3,0.5" gives value x, count 3 and ratio
     * 0.5. Fewer parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException. Only this constructor sets original, and setValue never changes it.
     */
    public ValueTriple(String sheetInfo) {
        value = sheetInfo.split(",")[0];
        original = value;
        count = Integer.valueOf(sheetInfo.split(",")[1]);
        ratio = Double.valueOf(sheetInfo.split(",")[2]);
    }

    /**
     * When generated is false, nothing is set. Otherwise any missing parts stay empty: "a,b" fills
     * first and second only. Split drops trailing empty parts, so "a,," fills only first.
     */
    public ValueTriple(String input, boolean generated) {
        if (generated) {
            String[] avgs = input.split(",");
            int avgsSize = avgs.length;
            if (avgsSize > 0)
            {
               first = avgs[0];
            }
            if (avgsSize > 1)
            {
               second = avgs[1];
            }
            if (avgsSize > 2)
            {
               third = avgs[2];
            }
        }
    }

    public ValueTriple() {

    }

    @Override
    public String toString() {
        // A null count or ratio prints as the text null, which the parsing constructor cannot read
        // back.
        return value + "," + count + "," + ratio;
    }

    public boolean isEmpty4() {
        return (value == null || EMPTY.equals(value)) && count == null && ratio == null;
    }

    /**
     * Trimming makes parts that contain only whitespace count as blank.
     */
    public boolean isBlank() {
        return first.trim().isEmpty()
                && second.trim().isEmpty()
                && third.trim().isEmpty();
    }

    public String getValue() {
        return value;
    }

    public String getFirst() {
        return first;
    }

    public String getOriginal() {
        return original;
    }

    public Integer getCount() {
        return count;
    }

    public String getSecond() {
        return second;
    }

    public Double getRatio() {
        return ratio;
    }

    /**
     * Parses third as a double and formats it with a dot as the decimal separator. If parsing or
     * formatting throws, as for non-numeric text, the raw third string is returned unchanged.
     */
    public String getFormattedThird() {
        String aves = third;
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        DecimalFormat df = new DecimalFormat(decimalPattern, dfs);
        try {
        aves = df.format(Double.valueOf(third));
        } catch (Exception ex) {
        }
        return aves;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

}
