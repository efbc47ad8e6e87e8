/*
 * Checks a key file against the format rules. It reads lines through the injected reader, parses
 * them strictly into entries, then tests length limits and the number of pairs. Unlike
 * KeyFileParser, any line that is neither an entry nor a comment rejects the whole file. The first
 * failing check decides the result.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * KeyFileValidator is responsible of checking the validity of the keyfile. it
 * check the number of entry pair and each entry length and value contain
 * character
 * 
 */
public class KeyFileValidator implements FileValidator<ValidationResult> {

	private LineReader reader;

	private static final String COMMENT_PREFIX = "#";
	private static final String ENTRY_PREFIX = decode("");
	private static final int MAX_VALUE_LENGTH = 1000;
	private static final int MAX_DESCRIPTION_LENGTH = 100;

	public KeyFileValidator(LineReader reader) {

		this.reader = reader;
	}

	@Override
	public synchronized ValidationResult validate(File file) {
		List<KeyFileEntry> keyFileEntryList = parseEntries(reader
				.readLines(file));
		ValidationResult validationResult;
		// An empty list covers three cases: a reader failure, which yields no lines; a file
		// without entries; and a stray line rejected by parseEntries.
		if (keyFileEntryList.isEmpty()) {
			return ValidationResult.INCORRECT_FILE_FORMAT;
		}
		for (KeyFileEntry keyFileEntry : keyFileEntryList) {
			// For each entry the value length is checked before the description length, so an
			// entry that breaks both limits reports TOO_LONG_KEY_VALUE. The value includes the
			// entry prefix, and the description includes "#".
			if (!Checks.isWithinLength(keyFileEntry.getValue(), MAX_VALUE_LENGTH)) {
				return ValidationResult.TOO_LONG_KEY_VALUE;
			}
			if (!Checks.isWithinLength(keyFileEntry.getDescription(),
					MAX_DESCRIPTION_LENGTH)) {
				return ValidationResult.TOO_LONG_KEY_DESCRIPTION;
			}
		}
		// The pair count is checked only after every entry has passed both length checks.
		if (Checks.exceedsMaxPairs(keyFileEntryList)) {
			return ValidationResult.TOO_MANY_KEY_PAIRS;
		}
		validationResult = ValidationResult.NO_ERROR;
		return validationResult;
	}

	private List<KeyFileEntry> parseEntries(List<String> lines) {
		List<KeyFileEntry> entries = new ArrayList<KeyFileEntry>();
		String description = "";
		for (String line : lines) {
			if (Checks.startsWith(line, ENTRY_PREFIX)) {
				entries.add(new KeyFileEntry(Boolean.valueOf(true), Boolean
						.valueOf(true), description, line));
			} else if (Checks.startsWith(line, COMMENT_PREFIX)) {
				description = line;
			} else {
				// Returning an empty list here makes validate report INCORRECT_FILE_FORMAT. For
				// example, lines "#k", E1, "x" reject the file even though E1 alone was valid.
				return new ArrayList<KeyFileEntry>();
			}
		}
		return entries;
	}

	// Decodes a string constant stored in XOR-masked form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 106;
				break;
			case 1:
				mask = 98;
				break;
			case 2:
				mask = 126;
				break;
			case 3:
				mask = 121;
				break;
			default:
				mask = 38;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
