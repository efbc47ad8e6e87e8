/*
 * Sorts Shelf objects in ascending order of getId, reading each one through the SortableUnit type.
 * If either argument is not a Shelf, it throws ClassCastException with a message from the static
 * table.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Orders shelves by their id.
 */
final class RecordComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		// order by unit id:
		if ((o1 instanceof Shelf) && (o2 instanceof Shelf)) {
			SortableUnit u1 = (SortableUnit)o1;
			SortableUnit u2 = (SortableUnit)o2;
			// For example, ids 4 and 9 give -1, ids 9 and 4 give 1, and equal ids give 0.
			if (u1.getId() < u2.getId()) {
				return -1;
			} else if (u1.getId() > u2.getId()) {
				return 1;
			} else if (u1.getId() == u2.getId()) {
				return 0;
			}
			throw new ClassCastException(RecordComparator.messages[1]);
		}
		throw new ClassCastException(RecordComparator.messages[0]);
	}
	private static final int[] key1 = {
		29, 75, 124, 110, 5,
	};
	/**
	 * Built once at class load and shared by every compare call.
	 */
	private static final String[] messages;
	static {
	
		String[] sa = new String[2];
		sa[0] = decode("");
		sa[1] = decode("");
		messages = sa;
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String config) {
		char[] ca = config.toCharArray();
		
		for(int x = 0; ca.length > x; x++) {
			ca[x] ^= key1[x%5];
		}
		
		return new String(ca).intern();
	}
}
