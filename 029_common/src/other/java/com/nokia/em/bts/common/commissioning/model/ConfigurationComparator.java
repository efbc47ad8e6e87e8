/*
 * Orders ConfigContext objects so that a higher class group sorts first and, within one group, a
 * lower position sorts first. Each item's type label is mapped to a group rank from 3 down to 0,
 * and those ranks are compared before positions. A single shared instance is created lazily by the
 * synchronized getInstance. Any argument that is not a ConfigContext makes compare throw
 * ClassCastException.
 */
package com.nokia.em.bts.common.commissioning.model;

import java.util.Comparator;

import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;

/**
 * Comparator that orders configuration items by their class group and position.
 */
public final class ConfigurationComparator implements Comparator {
    private static ConfigurationComparator instance;

    /*
     * Private constructor for singleton behavior.
     */
    private ConfigurationComparator() {
    }

    /**
     * Returns the shared instance of this class.
     * 
     * @return Shared instance
     */
    public static synchronized ConfigurationComparator getInstance() {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new ConfigurationComparator();
        }
        return instance;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (o1 instanceof ConfigContext && o2 instanceof ConfigContext) {
            ConfigContext c1 = (ConfigContext) o1;
            ConfigContext c2 = (ConfigContext) o2;
            int t1 = c1.getPosition();
            int t2 = c2.getPosition();
            // Ranks start at 0, so a label that matches no group ranks the same as a low-level
            // class.
            int hc1 = 0;
            int hc2 = 0;
            String t1Label = c1.getTypeLabel();
            String t2Label = c2.getTypeLabel();
            // check class group value
            if (HWModelTypes.TOP_LEVEL_CLASS.equals(t1Label)) {
                hc1 = 3;
            } else if (MESSAGES[2].contains(t1Label)) {
                hc1 = 2;
            } else if (HWModelTypes.MID_LEVEL_CLASSES.contains(t1Label)) {
                hc1 = 1;
            } else if (HWModelTypes.LOW_LEVEL_CLASSES.contains(t1Label)) {
                hc1 = 0;
            }
            // class group value
            if (HWModelTypes.TOP_LEVEL_CLASS.equals(t2Label)) {
                hc2 = 3;
            } else if (MESSAGES[1].contains(t2Label)) {
                hc2 = 2;
            } else if (HWModelTypes.MID_LEVEL_CLASSES.contains(t2Label)) {
                hc2 = 1;
            } else if (HWModelTypes.LOW_LEVEL_CLASSES.contains(t2Label)) {
                hc2 = 0;
            }
            if (hc1 != hc2) {
                // Reversed subtraction puts the higher rank first: hc1 = 3 and hc2 = 1 give -2, so
                // o1 sorts before o2.
                return hc2 - hc1;
            }
            // if same, order by position index
            if (t1 != t2) {
                // Ascending by position: positions 5 and 2 give 3, so o2 sorts first.
                return t1 - t2;
            }
            return 0;
        }
        // A null argument fails instanceof, so it also ends up here.
        throw new ClassCastException(MESSAGES[0]);
    }

    /*
     * Decodes an encoded string literal.
     */
    private static String decode(String text) {
        // Each character is XORed with the key entry at its position modulo 5, and the result is
        // interned.
        int[] key = { 24, 16, 60, 20, 81 };
        char[] chars = text.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            chars[position] = (char) (chars[position] ^ key[position % 5]);
        }
        return new String(chars).intern();
    }

    /*
     * Messages
     */
    private static final String[] MESSAGES = new String[] { decode(""), decode(""), decode(""), };
}
