/*
 * A lazily created singleton Comparator that orders ModuleConfiguration objects. Each object gets
 * a rank from its hardware type, checked against the HardwareTypes groups from top to low
 * priority. Higher ranks sort first, and equal ranks are ordered by ascending path. Any other
 * argument type raises a ClassCastException with a message decoded when the class loads.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;

import java.util.Comparator;

public final class Messages implements Comparator {
	private static Messages instance;
	private static final String message = decode("");

	private Messages() {
	}

	/**
	 * Synchronizing on the class keeps concurrent first calls from creating two instances.
	 */
	public static synchronized Messages getInstance() {
		if (instance == null) {
			instance = new Messages();
		}
		return instance;
	}

	/**
	 * Decodes a text kept in masked form.
	 */
	private static String decode(String masked) {
		// Each character is XORed with one of five masks, picked by its index modulo 5; index 6,
		// for example, uses 6 % 5 = 1, so mask 62.
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 9;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 52;
				break;
			default:
				mask = 6;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public int compare(Object o1, Object o2) {

        // A null argument fails instanceof as well and so reaches the exception.
        if (o1 instanceof ModuleConfiguration && o2 instanceof ModuleConfiguration)
        {
            ModuleConfiguration c1 = (ModuleConfiguration) o1;
            ModuleConfiguration c2 = (ModuleConfiguration) o2;

            int path1 = c1.getPath();
            int path2 = c2.getPath();

            String type1 = c1.getType();
            String type2 = c2.getType();

            // A type found in none of the groups keeps 0 and sorts together with the low-priority
            // types.
            int priority1 = 0;
            int priority2 = 0;

            // Determine the priority of the item using the hardware type.
            if (HardwareTypes.TOP_PRIORITY_TYPE.equals(type1))
                priority1 = 3;
            else if (HardwareTypes.HIGH_PRIORITY_TYPES.contains(type1))
                priority1 = 2;
            else if (HardwareTypes.MEDIUM_PRIORITY_TYPES.contains(type1))
                priority1 = 1;
            else if (HardwareTypes.LOW_PRIORITY_TYPES.contains(type1))
                priority1 = 0;

            // Determine the priority of the item using the hardware type.
            if (HardwareTypes.TOP_PRIORITY_TYPE.equals(type2))
                priority2 = 3;
            else if (HardwareTypes.HIGH_PRIORITY_TYPES.contains(type2))
                priority2 = 2;
            else if (HardwareTypes.MEDIUM_PRIORITY_TYPES.contains(type2))
                priority2 = 1;
            else if (HardwareTypes.LOW_PRIORITY_TYPES.contains(type2))
                priority2 = 0;

            // Sort by descending order of the priority level.
            if (priority1 != priority2)
                return priority2 - priority1;
            // Sort by ascending order of the path.
            else if (path1 != path2)
                return path1 - path2;

            // The values sort in the same order.
            return 0;
        }
        else
        {
            throw new ClassCastException(message);
        }
	}
}
