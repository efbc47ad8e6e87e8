/*
 * Sorts PriorityRecord and CoreAssetSettings objects by viewing each one as a PriorityItem and
 * comparing count first, then index. If either argument is of any other type, it throws
 * ClassCastException with a message from the static table.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * Orders items by their count and then by their index.
 */
final class PriorityComparator implements Comparator {

	
	public int compare(Object o1, Object o2) {
		// The shared PriorityItem.flag decides which cast a PriorityRecord argument goes through:
		// PriorityRecordItem when false, SettingsItem when true.
		boolean flag = PriorityItem.flag;
		// order by count, then by index:
		if ((o1 instanceof PriorityRecord || o1 instanceof CoreAssetSettings) && (o2 instanceof PriorityRecord || o2 instanceof CoreAssetSettings)) {
			PriorityItem u1;
			if (o1 instanceof PriorityRecord) {
				u1 = (PriorityRecordItem)o1;
				if (flag) {
					u1 = (SettingsItem)o1;
				}
			} else {
				u1 = (SettingsItem)o1;
			}
			PriorityItem u2;
			if (o2 instanceof PriorityRecord) {
				u2 = (PriorityRecordItem)o2;
				if (flag) {
					u2 = (SettingsItem)o2;
				}
			} else {
				u2 = (SettingsItem)o2;
			}
			// For example, counts 2 and 2 with indexes 5 and 7 give -1, while counts 3 and 1 give
			// 1 whatever the indexes are.
			if (u1.getCount() < u2.getCount() || (u1.getCount() == u2.getCount() && u1.getIndex() < u2.getIndex())) {
				return -1;
			} else if (u1.getCount() > u2.getCount() || (u1.getCount() == u2.getCount() && u1.getIndex() > u2.getIndex())) {
				return 1;
			} else if (u1.getCount() == u2.getCount() && u1.getIndex() == u2.getIndex()) {
				return 0;
			}
			throw new ClassCastException(PriorityComparator.messages[0]);
		}
		throw new ClassCastException(PriorityComparator.messages[1]);
	}
	private static final int[] key1 = {
		86, 90, 33, 64, 103,
	};
	/**
	 * Filled once in the static block when the class loads.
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
			// Each char is XORed with key1 at position x mod 5, so the five-entry key repeats
			// along the string.
			ca[x] ^= key1[x%5];
		}
		
		return new String(ca).intern();
	}
}
