/*
 * Orders Unit objects by position, comparing X first, then Z, then Y, each ascending, through one
 * lazily created shared instance. When only one argument is a Unit, that Unit sorts after the
 * other object. Two non-Units are logged and treated as equal rather than rejected.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class UnitComparator implements Comparator {
	private Logger logger = Logger.getLogger(getClass());
	private static UnitComparator unitComparator;
	private static final String strings[];

	private UnitComparator() {
	}

	public static synchronized UnitComparator getInstance() {
		if (unitComparator == null)
			unitComparator = new UnitComparator();
		return unitComparator;
	}

	public int compare(Object o1, Object o2) {
		if (o1 instanceof Unit && o2 instanceof Unit) {
			Unit u1 = (Unit) o1;
			Unit u2 = (Unit) o2;
			Position p1 = u1.getPosition();
			Position p2 = u2.getPosition();
			// The first axis that differs decides; for X equal, Z 2 against 5 returns -1 without
			// looking at Y.
			if (p1.getX() != p2.getX())
				return sign(p1.getX() - p2.getX());
			if (p1.getZ() != p2.getZ())
				return sign(p1.getZ() - p2.getZ());
			if (p1.getY() != p2.getY())
				return sign(p1.getY() - p2.getY());
			else
				return 0;
		}
		// A Unit compared with a non-Unit sorts after it: 1 when o1 is the Unit, -1 when o2 is.
		if (o1 instanceof Unit)
			return 1;
		if (o2 instanceof Unit)
			return -1;
		// Neither argument is a Unit, so both objects are logged as an error and 0 is returned
		// instead of throwing.
		logger.error((new StringBuilder(strings[0])).append(o1).append(strings[2]).append(o2).append(strings[1]).toString());
		return 0;
	}

	private int sign(int v) {
		// Maps any difference to -1, 0 or 1, so a difference of -4 gives -1 and 7 gives 1.
		return v <= 0 ? v >= 0 ? 0 : -1 : 1;
	}

	static {

		String[] encoded = { "", "", "" };
		String STRINGS[] = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}

		strings = STRINGS;
		unitComparator = null;
	}

	/**
	 * Decodes an obfuscated string by XOR-ing each character with a five-value key.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 109;
				break;
			case 1:
				key = 54;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
