/*
 * Implements ConnectionListener by writing a fixed debug message for each of the three integer
 * callbacks and passing the factory flag on to FactoryState. The messages are read from a string
 * table that a static initializer fills once, before any callback can run.
 */
package com.nokia.em.bts.common.core;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.factory.FactoryState;
import com.nokia.em.bts.common.core.ConnectionListener;

public class CoreConnectionListener implements ConnectionListener {
	
	private final static String[] stringTable;

	// the log messages are stored XOR-encoded and decoded once when the class is loaded
	static {
		String[] table = new String[3];
		String[] encoded = { "", "", "" };
		for (int entry = 0; entry < encoded.length; entry++) {
			char[] chars = encoded[entry].toCharArray();
			int length = chars.length;
			int index = 0;
			do {
				int key;
				// The key repeats every five characters, so characters 0 and 5 of an entry are
				// XORed with the same value.
				switch (index % 5) {
					case 0:
						key = 50;
						break;
					case 1:
						key = 77;
						break;
					case 2:
						key = 9;
						break;
					case 3:
						key = 34;
						break;
					default:
						key = 102;
						break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < length);
			// Interning makes each table entry share the pooled instance of an equal string.
			table[entry] = new String(chars).intern();
		}
		stringTable = table;
	}

	public void onIntPair(int first, int second) {
		// The logger is looked up by runtime class, so a subclass logs under its own name; the
		// integer arguments are not logged.
		Logger.getLogger(this.getClass()).debug(stringTable[1]);
	}

	public void onIntPairAlt(int first, int second) {
		Logger.getLogger(this.getClass()).debug(stringTable[0]);
	}

	public void onSingleInt(int value) {
		Logger.getLogger(this.getClass()).debug(stringTable[2]);
	}

	public void setFactoryFlag(boolean isFactory) {
		FactoryState.setFlag(isFactory);
	}
}
