/*
 * Ranks ConfigItem objects through one shared instance from the synchronized, lazily created
 * getInstance. compare maps each unit type to a number from 0 to 3 and compares those numbers
 * before it looks at sort order. Any argument that is not a ConfigItem raises a ClassCastException
 * that carries the message built at class load.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;

import java.util.Comparator;

/**
 * Sorts ConfigItems by the priority of their unit type first and by their
 * sort order second.
 */
public final class ModuleOrderComparator implements Comparator {

    private static final String message;

    static {
        // Reverses the XOR masking applied to the message text
        char ac[] = "".toCharArray();
        // Each character is XORed with a mask chosen by its index mod 5, and the result is
        // interned once when the class loads.
        for (int j = 0; j < ac.length; j++) {
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 69;
                    break;
            }
            ac[j] = (char) (ac[j] ^ mask);
        }

        message = (new String(ac)).intern();
    }

    private static ModuleOrderComparator instance = null;

    private ModuleOrderComparator () {
        // Singleton
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ModuleOrderComparator getInstance () {
        if (instance == null) {
            instance = new ModuleOrderComparator();
        }

        return instance;
    }


    /**
     * The raw Comparator type accepts any objects, so type checking happens here at run time.
     */
    @Override
    public int compare (Object obj1, Object obj2) {

        if ((obj1 instanceof ConfigItem) && (obj2 instanceof ConfigItem)) {
            ConfigItem configItem1 = (ConfigItem) obj1;
            ConfigItem configItem2 = (ConfigItem) obj2;

            int sortOrder1 = configItem1.getSortOrder();
            int sortOrder2 = configItem2.getSortOrder();


            // A unit type found in none of the constant sets keeps 0 and ranks the same as the
            // low-priority types.
            int priority1 = 0;
            int priority2 = 0;


            // Priorities from 3 (sorted first) down to 0
            String fType1 = configItem1.getUnitType();
            String fType2 = configItem2.getUnitType();

            // The top type is checked first, so it wins even if a set below also lists it.
            if (HwConstants.TOP_PRIORITY_TYPE.equals(fType1)) {
                priority1 = 3;
            } else if (HwConstants.HIGH_PRIORITY_TYPES.contains(fType1)) {
                priority1 = 2;
            } else if (HwConstants.MEDIUM_PRIORITY_TYPES.contains(fType1)) {
                priority1 = 1;
            } else if (HwConstants.LOW_PRIORITY_TYPES.contains(fType1)) {
                priority1 = 0;
            }

            if (HwConstants.TOP_PRIORITY_TYPE.equals(fType2)) {
                priority2 = 3;
            } else if (HwConstants.HIGH_PRIORITY_TYPES.contains(fType2)) {
                priority2 = 2;
            } else if (HwConstants.MEDIUM_PRIORITY_TYPES.contains(fType2)) {
                priority2 = 1;
            } else if (HwConstants.LOW_PRIORITY_TYPES.contains(fType2)) {
                priority2 = 0;
            }


            if (priority1 != priority2) {
                // The reversed subtraction puts higher priority first: top (3) against medium (1)
                // gives 1 - 3 = -2, so the top item sorts before.
                return priority2 - priority1;
            }

            // Equal priorities fall back to ascending sort order: 5 against 2 gives 3, so the item
            // with 2 comes first.
            return (sortOrder1 != sortOrder2) ? sortOrder1 - sortOrder2 : 0;
        } else {
            throw new ClassCastException(message);
        }
    }
}
