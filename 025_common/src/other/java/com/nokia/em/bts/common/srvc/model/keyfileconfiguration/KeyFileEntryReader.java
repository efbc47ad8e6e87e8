/*
 * Turns a key file into entries. Lines come from the shared FileLinesReader, and each entry line
 * becomes an enabled entry paired with the latest comment line before it.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KeyFileEntryReader implements EntryReader<KeyFileEntry> {
	private static final String UNUSED_MARKER = "".intern();
	private static final String COMMENT_PREFIX = "#".intern();
	private static final String entryPrefix = "".intern();

	@Override
	public List<KeyFileEntry> readEntries(File file) {
		List<String> modules = FileLinesReader.getInstance().readLines(file);
		List<KeyFileEntry> entries = new ArrayList<KeyFileEntry>();
		String comment = "";
		// The comment is never reset, so one comment labels every following entry until the next
		// comment. Lines matching neither prefix are skipped.
		for (String line : modules) {
			if (KeyFileValidator.startsWith(line, entryPrefix)) {
				entries.add(new KeyFileEntry(true, true, comment, line));
			} else if (KeyFileValidator.startsWith(line, COMMENT_PREFIX)) {
				comment = line;
			}
		}
		return entries;
	}
}
