/*
 * Turns the lines of a key file, obtained from the singleton reader, into key entries. Every line
 * that starts with the entry prefix becomes an entry marked active, with the most recent comment
 * line before it as its description. All other lines are ignored rather than rejected.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This class will parse each key value entry from the keyfile.
 */
public class KeyFileParser implements EntryParser<KeyFileEntry> {

	private static final String COMMENT_PREFIX = "#";
	private static final String ENTRY_PREFIX = decode("");

	@Override
	public List<KeyFileEntry> readEntries(File keyFile) {
		List<String> lines = KeyFileReader.getInstance().readLines(keyFile);
		List<KeyFileEntry> keyFileEntryList = new ArrayList<KeyFileEntry>();
		// The description starts empty and carries over until another comment line replaces it.
		// For example, lines "#a", E1, E2, "#b", E3 give E1 and E2 the description "#a" and E3 the
		// description "#b".
		String entryDescription = "";
		for (String line : lines) {
			// The entry prefix is tested before the comment prefix, so a line matching both counts
			// as an entry.
			if (Checks.startsWith(line, ENTRY_PREFIX)

			) {
				// The whole line, prefix included, becomes the value, and both boolean flags are
				// set to true. The description keeps its leading "#".
				keyFileEntryList.add(new KeyFileEntry(Boolean.valueOf(true),
						Boolean.valueOf(true), entryDescription, line));

			} else if (Checks.startsWith(line, COMMENT_PREFIX)) {
				entryDescription = line;
			}
		}
		return keyFileEntryList;
	}

	// Decodes a string constant stored in XOR-masked form.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask cycles with period five over the character index, so characters 0 and 5
			// share a mask.
			switch (index % 5) {
			case 0:
				mask = 22;
				break;
			case 1:
				mask = 83;
				break;
			case 2:
				mask = 102;
				break;
			case 3:
				mask = 10;
				break;
			default:
				mask = 10;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

}
