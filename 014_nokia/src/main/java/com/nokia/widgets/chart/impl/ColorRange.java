package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Class describing a range of values. Used in drawing, for assigning colors to
 * value subranges of a set.
 */
public class ColorRange {
    private BigDecimal min;
    private BigDecimal max;
    private Color color;

    private static final String[] labels = new String[] { decode(""), decode(""), decode(""), };

    /**
     * @param from Color for this range
     */
    public ColorRange(Number min, Number max, Color from) {
        this(BigDecimal.valueOf(min.doubleValue()), BigDecimal.valueOf(max.doubleValue()), from);
    }

    public ColorRange(BigDecimal min, BigDecimal max, Color from) {
        this.max = max;
        this.min = min;
        this.color = from;
    }

    /**
     * Test for range containment.
     * 
     * @param value Value to check for membership of the range
     * @return true, if this range contains value
     */
    public boolean containsValue(Number value) {
        return containsDecimal(BigDecimal.valueOf(value.doubleValue()));
    }

    /**
     * Test for range containment.
     * 
     * @param value Decimal value to check for membership of the range
     * @return true, if this range contains value
     */
    public boolean containsDecimal(BigDecimal value) {
        return compare(value, max) == -1 && compare(min, value) < 1;
    }

    private int compare(BigDecimal val1, BigDecimal val2) {
        return val1.compareTo(val2);
    }

    public Color getColor() {
        return color;
    }

    @Override
    public String toString() {
        return labels[2] + min + labels[1] + max + labels[0] + color;
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] val = s.toCharArray();
        for(int i = 0; i < val.length; i++) {
            switch(i % 5) {
                case 0:
                    val[i] ^= 101;
                    break;
                case 1:
                    val[i] ^= 106;
                    break;
                case 2:
                    val[i] ^= 46;
                    break;
                case 3:
                    val[i] ^= 77;
                    break;
                default:
                    val[i] ^= 56;
            }
        }
        return new String(val).intern();
    }
}
