/*
 * Checks whether a key file is acceptable and returns the first KeyConflictType that applies.
 * Lines come from the LineSource given at construction. Every line must start with PAIR_PREFIX or
 * "#", or the parse yields an empty list, reported as INCORRECT_FILE_FORMAT. Each row's value is
 * then checked against 1000 and its description against 100, and finally the row count is checked
 * through KeyFileValidator2.isOverLimit. validate is synchronized on the instance.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileRow;

/**
 * Key file validator
 * 
 * 
 */
public class KeyFileValidator implements KeyFileCheck<KeyConflictType> {

	private static final String PRIMARY_TEXT = decode("");
	private static final int MAX_VALUE_LENGTH = 1000;
	private static final String COMMENT_PREFIX = "#";
	private static final int MAX_DESCRIPTION_LENGTH = 100;
	private LineSource reader;
	private static final String PAIR_PREFIX = decode("");

	public KeyFileValidator(LineSource sink) {
		this.reader = sink;
	}

	/**
	 * Checks run in a fixed order: format, then value before description for each row, then count.
	 * A row with both fields too long yields TOO_LONG_KEY_VALUE.
	 */
	@Override
	public synchronized KeyConflictType validate(File file) {
	    boolean early = KeyConflictType.stopEarly;
		List<KeyFileRow> result = parseKeyLines(reader.readLines(file));
		// An empty result covers both a file the source could not read and a file with any line
		// that is neither a pair nor a comment.
		if (result.isEmpty()) {
			return KeyConflictType.INCORRECT_FILE_FORMAT;
		} else {
			for (KeyFileRow row : result) {
				if (!KeyFileValidator2.isWithinLength(row.getValue(), MAX_VALUE_LENGTH)) {
					return KeyConflictType.TOO_LONG_KEY_VALUE;
				}
				if (!KeyFileValidator2.isWithinLength(row.getDescription(), MAX_DESCRIPTION_LENGTH)) {
					return KeyConflictType.TOO_LONG_KEY_DESCRIPTION;
				}
				// With KeyConflictType.stopEarly set, only the first row's lengths are checked.
				if (early) {
	                break; 
				}
			}
			// The count is checked only after all checked rows pass their length limits.
			if (KeyFileValidator2.isOverLimit(result)) {
				return KeyConflictType.TOO_MANY_KEY_PAIRS;
			} else {
				return KeyConflictType.NO_ERROR;
			}
		}
	}

	private List<KeyFileRow> parseKeyLines(List<String> lines) {
        boolean early = KeyConflictType.stopEarly;

		List<KeyFileRow> list = new ArrayList<KeyFileRow>();
		// Pairs before the first comment get an empty comment; a comment carries over to later
		// pairs.
		String comment = "";
		for (String line : lines) {
			if (KeyFileValidator2.startsWith(line, PAIR_PREFIX)) {
				list.add(new KeyFileRow(true, true, comment, line));
				if (!early) { continue; } 
			}
			if (KeyFileValidator2.startsWith(line, COMMENT_PREFIX)) {
				comment = line;
				if (!early) { continue; } 
			}
			// One line matching neither prefix discards every row collected so far, so the whole
			// file counts as badly formatted.
			return new ArrayList<KeyFileRow>();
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
				key = 66;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 100;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 121;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
