/*
 * Holds a numeric band with a colour and tests values against it. Number inputs are turned into
 * BigDecimal through doubleValue, so both constructors and both range checks end up comparing with
 * BigDecimal.compareTo. The colour is only stored and handed back.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.math.BigDecimal;

/**
 * Class for creating range band at chart
 */
public class ValueBand {

    /**
     * Bounds are stored as given and nothing checks their order. If lower is above upper, the band
     * accepts no value.
     */
    private BigDecimal upper;
    private BigDecimal lower;
    private Color color;
    
    public ValueBand(Number lower, Number upper, Color color) {
        // Going through doubleValue means a long above 2^53 loses precision before any comparison.
        // BigDecimal.valueOf uses the double's canonical string, so 0.1 becomes exactly 0.1 rather
        // than its binary expansion.
        this(BigDecimal.valueOf(lower.doubleValue()), BigDecimal.valueOf(upper.doubleValue()), color);
    }
    
    public ValueBand(BigDecimal lower, BigDecimal upper, Color color) {
        this.upper = upper;
        this.lower = lower;
        this.color = color;
    }
    
    public boolean isInRange(Number value) {
        return isInRange(BigDecimal.valueOf(value.doubleValue()));
    }
    
    public boolean isInRange(BigDecimal value) {
        // The band includes lower and excludes upper: with lower 10 and upper 20, the values 10
        // and 19.99 are in range and 20 is not. The == -1 test works because BigDecimal.compareTo
        // returns only -1, 0 or 1. Scale is ignored, so 20.0 equals 20.
        return compareValues(value, upper) == -1 && compareValues(lower, value) < 1;
    }

    private int compareValues(BigDecimal value1, BigDecimal value2) {
        return value1.compareTo(value2);
    }

    public Color getColor() {
        return color;
    }
    
    @Override
    public String toString()
    {
        return STRINGS[1] + lower + STRINGS[0] + upper + STRINGS[2] + color;
    }
    
    private static final String[] STRINGS;
    static
    {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for(int n=0; n<encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a mask that repeats every five characters
            do
            {
                int mask;
                switch(pos % 5)
                {
                    case 0: mask = 74; break;
                    case 1: mask = 47; break;
                    case 2: mask = 44; break;
                    case 3: mask = 13; break;
                    default: mask = 99; break;
                }
                chars[pos] ^= mask;
                pos++;
            }
            while(pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }
}
