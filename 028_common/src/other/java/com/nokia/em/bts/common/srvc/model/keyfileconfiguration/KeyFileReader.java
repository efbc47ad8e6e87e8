/*
 * Turns the loader's entries into KeyFileRow objects. Each entry starting with PAIR_PREFIX becomes
 * a row flagged true, true, paired with the last comment line seen. Entries that start with "#"
 * update that comment, and other entries are skipped. KeyConflictType.stopEarly cuts the loop
 * short after the first entry.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileRow;

/**
 * Key file reader
 * 
 * 
 */
public class KeyFileReader implements KeyFileParser<KeyFileRow> {

	private static final String ENTRY_TEXT = decode("");

	private static final String COMMENT_PREFIX = "#";
	private static final String PAIR_PREFIX = decode("");

	@Override
	public List<KeyFileRow> readEntries(File file) {
	    boolean early = KeyConflictType.stopEarly;

		// An unreadable file gives an empty line list, so the result is an empty row list rather
		// than an exception.
		List<String> lines = KeyFileLoader.getInstance().readLines(file);
		List<KeyFileRow> list = new ArrayList<KeyFileRow>();
		// Pairs that appear before any comment line get an empty comment. A comment stays in force
		// for every following pair until the next comment line.
		String comment = "";
		for (String line : lines) {
			if (KeyFileValidator2.startsWith(line, PAIR_PREFIX)) {
				final KeyFileRow keyFileRow = new KeyFileRow(true, true, comment, line);
				list.add(keyFileRow);
                if (!early) { continue; } 
			}
			if (KeyFileValidator2.startsWith(line, COMMENT_PREFIX)) {
				comment = line;
			}
			if (early) { break; } 
		}
		return list;
	}

	// Unmasks a string stored XOR-ed with a five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 115;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
