/*
 * Reads a key file into logical entries through one eagerly created shared instance. readLines
 * opens the file with the platform default encoding. readLinesInto either starts a new entry for
 * each line or joins the line onto the last entry with a newline, depending on the prefixes. A
 * null file throws. Any read failure is logged and yields an empty list, which KeyFileValidator
 * reports as a format error. When KeyConflictType.stopEarly is set, reading stops after the first
 * line.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Key file loader
 * 
 * 
 */
public final class KeyFileLoader implements LineSource {

	private static final String EMPTY_TEXT = "";
	private static final String EXTRA_TEXT = decode("");
	private static final String LINE_SEPARATOR = "\n";
	private static transient KeyFileLoader instance;

	private static final String[] TEXTS = new String[] { decode(""), decode("") };

	/**
	 * Returns the instance built in the static block, so the instance is never created lazily and
	 * no locking is needed.
	 */
	public static KeyFileLoader getInstance() {
		return instance;
	}

	static {
		instance = new KeyFileLoader();
	}

	private KeyFileLoader() {
		super();
	}

	@Override
	public List<String> readLines(File file) {
		final List<String> lines = new ArrayList<String>();
		// A null file is rejected before anything is opened, and the exception reaches the caller
		// instead of being logged like read errors.
		if (file == null) {
			throw new IllegalArgumentException();
		}
		// try-with-resources closes the reader even when reading fails.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
			readLinesInto(lines, reader);
		} catch (Exception e1) {
			Logger.getLogger(getClass()).error(TEXTS[1] + e1.getMessage());
			lines.clear();
		}
		return lines;
	}

	private void readLinesInto(final List<String> lines, BufferedReader reader) throws IOException {
        boolean early = KeyConflictType.stopEarly;
		String line;
		// readLine strips line terminators, so the only separators in joined entries are the
		// LINE_SEPARATOR characters added below.
		while ((line = reader.readLine()) != null) {
			if (line.startsWith(EMPTY_TEXT) || line.startsWith(TEXTS[0])) {
				lines.add(line);
				if (!early) { continue; }
			}
			// A line matching neither prefix is appended to the most recent entry after a newline,
			// replacing that entry.
			if (!lines.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				builder.append(lines.remove(lines.size() - 1)).append(LINE_SEPARATOR).append(line);
				lines.add(builder.toString());
				if (!early) { continue; }
			}
			// Reached in normal mode only while nothing is collected yet, so a leading line that
			// matches no prefix still starts the list.
			lines.add(line);
            if (early) { break; } 
		}
	}

	// Unmasks a string stored XOR-ed with a five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 34;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
