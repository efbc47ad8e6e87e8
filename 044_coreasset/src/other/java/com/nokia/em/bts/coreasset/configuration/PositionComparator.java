/*
 * Orders CellDescriptor objects by their ByteTriplet position, comparing the first byte, then the
 * second, then the third. Anything that is not a descriptor sorts before a descriptor, and two
 * non-descriptors are logged and treated as equal. One shared instance comes from getInstance.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class PositionComparator implements Comparator {
	private Logger logger = Logger.getLogger(getClass());

    private static PositionComparator instance = null;

	private static final String[] MESSAGES = { "", "", "" };

    private PositionComparator() {}

    /**
     * getInstance is synchronized, so two threads making the first call together still create only
     * one instance.
     */
    public static synchronized PositionComparator getInstance() {
        if (instance == null) {
            instance = new PositionComparator();
        }

        return instance;
    }

    /**
     * Compare method of Comparator.
     * Compares two cell descriptors according to their position.
     * @return -1 if a is before b, 0 if they are in the same place, 1 if a is after b
     */
    public int compare(Object cellA, Object cellB) {
	    if (cellA instanceof CellDescriptor && cellB instanceof CellDescriptor) {
            CellDescriptor a = (CellDescriptor) cellA;
            CellDescriptor b = (CellDescriptor) cellB;

			ByteTriplet bytes1 = a.getPosition();
			ByteTriplet bytes2 = b.getPosition();
			// Example: positions (1,2,3) and (1,5,0) tie on the first byte, so the second byte
			// decides. 2 - 5 = -3, toSign turns that into -1, and a sorts before b.
			if (bytes1.getFirst() != bytes2.getFirst()) {
				return toSign(bytes1.getFirst() - bytes2.getFirst());
			} else if (bytes1.getSecond() != bytes2.getSecond()) {
				return toSign(bytes1.getSecond() - bytes2.getSecond());
			} else if (bytes1.getThird() != bytes2.getThird()) {
				return toSign(bytes1.getThird() - bytes2.getThird());
			} else {
				return 0;
			}
        } else {
            // When only one argument is a descriptor, it sorts after the other argument.
            if (cellA instanceof CellDescriptor) {
                return 1;
            } else if (cellB instanceof CellDescriptor) {
                return -1;
            } else {
                logger.error(new StringBuilder(MESSAGES[1]).append(cellA).append(MESSAGES[2]).append(cellB).append(MESSAGES[0]).toString());
                return 0;
            }
        }
    }

    /**
     * Reduces a difference to -1, 0 or 1, which are the values documented for compare.
     */
    private int toSign(int value) {
        if (value > 0) {
            return 1;
        } else if (value < 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
