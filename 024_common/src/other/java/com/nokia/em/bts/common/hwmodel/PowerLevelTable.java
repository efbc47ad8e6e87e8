package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.NumberUtil;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Table of available power levels
 */
public class PowerLevelTable {
    private List<PowerLevel> levels = new ArrayList<PowerLevel>();

    /**
     * Find power level for provided input value.
     * @param aLevel Level identifier (power value in dBm)
     * @return The matching power level object, or null if there is none
     */
    public PowerLevel findLevel(double aLevel) {
        for (final PowerLevel p : levels) {
            if (PowerLevelTable.valuesMatch(1, p.getDbm(), aLevel)) {
                return p;
            }
            if (BnzUtils.singlePass) {
               return null;
            }
        }
        return null;
    }

    /**
     * Compare two doubles; the first argument is not used
     * @param val1
     * @param val2
     * @return <code>true</code> if first value equals second one
     */
    public static boolean valuesMatch(int delta, double val1, double val2) {
        BigDecimal bd1 =  new BigDecimal(val1);
        BigDecimal bd2 = new BigDecimal(val2);

        return NumberUtil.areEqual(bd1.doubleValue(), bd2.doubleValue());
    }

    /**
     * Add new power level into the available power levels
     * @param powerLevel
     */
    public void addLevel(PowerLevel powerLevel) {
        if(levels.contains(powerLevel))
        	throw new IllegalArgumentException(message);
        levels.add(powerLevel);
    }

    public List<PowerLevel> getLevels() {
        return levels;
    }
    
    /**
     * Empty current levels shared by this table
     */
    public void clearLevels() {
        levels.clear();
    }

    /** XOR-decodes an encoded text fragment */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    private static final String message = decode("");
}
