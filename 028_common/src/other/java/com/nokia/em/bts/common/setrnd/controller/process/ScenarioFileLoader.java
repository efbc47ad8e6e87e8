/*
 * Reads a scenario file of key and value lines on its own thread, turns it into CellEntry objects
 * and reports the result through LoadCallbacks. All lines are read first and parsed afterwards; a
 * kind comment line sets the CellKind for the entry that follows it. A failed line or a cancel
 * empties the result, so the callback gets all of a file's entries or none.
 * ScenarioFileWriter.skipFlag steers the loops: while it is zero every line is visited, otherwise
 * reading and parsing stop after the first line or entry.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.exception.SetRndException;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellKind;
import com.nokia.em.bts.common.setrnd.model.HexEntry;
import com.nokia.em.bts.common.setrnd.utils.TableConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ScenarioFileLoader extends Thread {

	private File file;
	private LoadCallbacks callback;
	private boolean cancelled;
	/**
	 * Messages for SetRndException, built once at class load by passing each encoded entry through
	 * decode.
	 */
	private static final String[] texts;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		texts = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			texts[n] = decode(encoded[n]);
		}
	}

	// XOR with a key that repeats every five characters
	private static String decode(String text) {
		// XOR is its own inverse, so passing a result through decode again gives back the input.
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 57;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
		}
		return new String(chars).intern();
	}

	public ScenarioFileLoader(LoadCallbacks callback) {
		this.callback = callback;
	}

	/**
	 * A Thread can be started only once, so each loader handles a single file; a second call
	 * throws IllegalThreadStateException.
	 */
	public void loadFile(File file) {
		this.file = file;
		start();
	}

	@Override
	public void run() {
		// A cancelled load fires no callback. A non-empty result goes to onLoad, and while
		// skipFlag is zero onLoadDone is then skipped. An empty result, from an empty file, a read
		// error or a rejected line, goes to onLoadDone.
		List<CellEntry> entries = readEntries(file);
		if (cancelled) {
			return;
		}
		if (!entries.isEmpty()) {
			callback.onLoad(entries);
			if (ScenarioFileWriter.skipFlag == 0) {
				return;
			}
		}
		callback.onLoadDone();
	}

	private List<CellEntry> readEntries(File file) {
		List<String> lines = readLines(file);
		return parseLines(lines);
	}

	private List<CellEntry> parseLines(List<String> lines) {
		int skip = ScenarioFileWriter.skipFlag;
		List<CellEntry> entries = new ArrayList<>();
		// Pending kind from the last kind comment. It applies to the next parsed entry only and
		// resets to BLANK after it; a comment whose kind parses as BLANK is skipped and leaves the
		// pending kind as it was.
		CellKind kind = CellKind.BLANK;
		for (String line : lines) {
			if (cancelled) {
				return new ArrayList<>();
			}
			if (isBlankLine(line)) {
				if (skip == 0) {
					continue;
				}
			}
			if (isCommentLine(line)) {
				CellKind lineKind = TableConverter.parseCellKind(line.substring(1));
				if (lineKind == CellKind.BLANK) {
					continue;
				}
				kind = lineKind;
				if (skip == 0) {
					continue;
				}
			}
			// One bad line rejects the whole file: the entries parsed so far are dropped and an
			// empty list is returned.
			try {
				entries.add(parseLine(line, kind));
				kind = CellKind.BLANK;
			} catch (Exception e) {
				return new ArrayList<>();
			}
			if (skip != 0) {
				break;
			}
		}
		return entries;
	}

	/**
	 * A read error is printed, and whatever lines were read before it are still returned; the
	 * reader is closed in either case.
	 */
	private List<String> readLines(File file) {
		int skip = ScenarioFileWriter.skipFlag;
		List<String> lines = new ArrayList<>();
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader(file);
			reader = new BufferedReader(fileReader);
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
				if (skip == 0) {
					continue;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return lines;
	}

	private void closeQuietly(BufferedReader reader) {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private boolean isBlankLine(String line) {
		return line.trim().isEmpty();
	}

	private boolean isCommentLine(String line) {
		return line.trim().startsWith("");
	}

	/**
	 * Sets a flag that is checked before each line is parsed and again before any callback, so a
	 * running load ends without reporting.
	 */
	public void cancel() {
		cancelled = true;
	}

	private CellEntry parseLine(String line, CellKind kind) throws IllegalArgumentException {
		// The line must split into exactly two parts. Both parts are trimmed, and an empty key or
		// an empty value raises SetRndException, which parseLines turns into an empty result.
		String[] parts = (line + " ").split("");
		if (parts.length != 2) {
			throw new SetRndException(texts[4]);
		}
		String key = parts[0].trim();
		String value = parts[1].trim();
		if (key.length() == 0) {
			throw new SetRndException(texts[5]);
		}
		if (value.length() == 0) {
			throw new SetRndException(texts[3]);
		}
		return parseEntry(key, value, kind);
	}

	private CellEntry parseEntry(String key, String value, CellKind kind) {
		// The value is parsed before the key is looked at. Keys starting with texts[1], compared
		// in lower case, become a HexEntry; any other key must be a decimal integer.
		long val = TableConverter.parseLongValue(value);
		if (key.toLowerCase().startsWith(texts[1])) {
			return makeHexEntry(key, val, kind);
		}
		return makeEntry(key, val, kind);
	}

	private CellEntry makeEntry(String key, long val, CellKind kind) {
		// A decimal key becomes a CellEntry with 0 as its first argument, the position where
		// makeHexEntry passes the group; a non-numeric key raises SetRndException.
		try {
			int k = Integer.parseInt(key);
			return new CellEntry(0, k, val, kind);
		} catch (NumberFormatException e) {
			throw new SetRndException(texts[0]);
		}
	}

	private HexEntry makeHexEntry(String key, long val, CellKind kind) {
		// Drops a two-character prefix and reads the rest as hexadecimal; the upper 16 bits give
		// the group and the lower 16 the item. Example: hex 12345 is 74565, so the group is 74565
		// / 65536 = 1 and the item is 74565 % 65536 = 9029 (0x2345).
		String hexNumber = key.substring(2);
		try {
			BigInteger bi = new BigInteger(hexNumber, 16);
			int group = bi.intValue() / 0x10000;
			int item = bi.intValue() % 0x10000;
			return new HexEntry(group, item, val, kind);
		} catch (NumberFormatException e) {
			throw new SetRndException(texts[2]);
		}
	}
}
