/*
 * Keeps an ordered list of power levels in which no two share a dBm value, and looks levels up by
 * dBm. addLevel rejects a level that equals one already held under PowerLevel.equals. findLevel
 * scans the list in insertion order for the first level whose dBm matches through isSameValue.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.DoubleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PowerLevelTable {

    private List<PowerLevel> levels = new ArrayList<PowerLevel>();
    private static final String duplicateMessage = decode("");

    public PowerLevel findLevel(double dbm) {
        for (PowerLevel powerLevel : levels) {
            if (isSameValue(powerLevel.getDbm(), dbm)) {
                return powerLevel;
            }
        }
        return null;
    }

    /**
     * new BigDecimal(double) is exact and doubleValue gives back the same double, so this compares
     * a and b with DoubleUtils.areEqual.
     */
    public static boolean isSameValue(double a, double b) {
        BigDecimal firstValue = new BigDecimal(a);
        BigDecimal secondValue = new BigDecimal(b);

        return DoubleUtils.areEqual(firstValue.doubleValue(), secondValue.doubleValue());
    }

    public void addLevel(PowerLevel powerLevel) {
        // contains uses PowerLevel.equals, so any level with an equal dBm is rejected with
        // IllegalArgumentException.
        if (levels.contains(powerLevel)) {
            throw new IllegalArgumentException(duplicateMessage);
        }
        levels.add(powerLevel);
    }

    public List<PowerLevel> getLevels() {
        // Returns the live list, so changes made by the caller bypass the duplicate check in
        // addLevel.
        return levels;
    }

    public void clearLevels() {
        levels.clear();
    }

    // string constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by character position, and interning makes equal
            // decoded strings share one instance.
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
