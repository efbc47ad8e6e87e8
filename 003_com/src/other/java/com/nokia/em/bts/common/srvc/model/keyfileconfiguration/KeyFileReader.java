/*
 * Singleton that reads a key file into a list of lines; the parser and the validator take their
 * input from it. readLines rejects a null file and reads with the platform default charset, since
 * InputStreamReader is given none. On any read failure it logs and returns an empty list instead
 * of throwing, so callers cannot tell an unreadable file from an empty one.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * {@link KeyFileReader} is responsible for reading keyfile lines from a file.
 */
public final class KeyFileReader implements LineReader {

	private static final String NEWLINE = "\n";

	private static final String EMPTY_STRING = "";

	private static final String RECORD_PREFIX = decode("");

	private static final String READ_ERROR_MESSAGE = decode("");

	/**
	 * The single instance is created eagerly at class load, and the constructor is private, so
	 * getInstance is the only way to reach a reader.
	 */
	private static transient KeyFileReader instance = new KeyFileReader();

	public static KeyFileReader getInstance() {
		return instance;
	}

	private KeyFileReader() {
	}

	@Override
	public List<String> readLines(File keyFile) {
		List<String> lines = new ArrayList<String>();
		if (keyFile == null) {
			// The null check sits outside the try, so this exception reaches the caller instead of
			// being caught and turned into an empty list.
			throw new IllegalArgumentException();
		}
		// Try-with-resources closes the reader and the underlying stream even when reading fails.
		try (BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(new FileInputStream(keyFile)))) {
			String currentLine;
			while ((currentLine = bufferedReader.readLine()) != null) {
				if (currentLine.startsWith(EMPTY_STRING)
						|| currentLine.startsWith(RECORD_PREFIX)) {
					lines.add(currentLine);
				} else if (!lines.isEmpty()) {
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(lines.remove(lines.size() - 1));
					stringBuilder.append(NEWLINE);
					stringBuilder.append(currentLine);

					lines.add(stringBuilder.toString());
				} else {
					lines.add(currentLine);
				}
			}
		} catch (Exception ex) {
			Logger.getLogger(getClass()).error(
					READ_ERROR_MESSAGE + ex.getMessage());
			// Lines already read are discarded, so a partial read is never returned.
			lines.clear();
		}

		return lines;
	}

	// Decodes a string constant stored in XOR-masked form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 69;
				break;
			case 2:
				mask = 39;
				break;
			case 3:
				mask = 20;
				break;
			default:
				mask = 37;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
