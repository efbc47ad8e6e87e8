/*
 * Orders CellEntry objects ascending by RAT priority and breaks ties by cell priority. One shared
 * instance comes from getInstance. Unlike PositionComparator, it throws ClassCastException when
 * either argument is not a CellEntry.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

public class PriorityComparator implements Comparator {
    private static PriorityComparator instance = null;
	private static final String ERROR_MESSAGE = "";

    private PriorityComparator() {
    }

    /**
     * getInstance is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PriorityComparator getInstance() {
        if (instance == null) {
            instance = new PriorityComparator();
        }
        return instance;
    }

    public int compare(Object cell_entry_priority_1, Object cell_entry_priority_2) {
		int ret = 0;
		if (cell_entry_priority_1 instanceof CellEntry && cell_entry_priority_2 instanceof CellEntry) {
			CellEntry cell1 = (CellEntry)cell_entry_priority_1;
			CellEntry cell2 = (CellEntry)cell_entry_priority_2;
			// Example: entries (RAT 2, cell 5) and (RAT 2, cell 3) tie on RAT priority. Because 5
			// > 3, ret becomes 1 and the second entry sorts first; equal cell priorities leave ret
			// at 0.
			if (cell1.getRatPriority() != cell2.getRatPriority()) {
				// rat priorities are not equal
				if (cell1.getRatPriority() < cell2.getRatPriority()) {
					ret = -1;
				} else {
					ret = 1;
				}
			} else {
				// This means that rat priorities are equal. Compare cell priorities.
				if (cell1.getCellPriority() < cell2.getCellPriority()) {
					ret = -1;
				} else if (cell1.getCellPriority() > cell2.getCellPriority()) {
					ret = 1;
				}
			}
		} else {
			throw new ClassCastException(ERROR_MESSAGE);
		}
		return ret;
    }
}
