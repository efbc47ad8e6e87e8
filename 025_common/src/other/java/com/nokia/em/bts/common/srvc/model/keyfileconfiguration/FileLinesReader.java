/*
 * Singleton that reads a text file into a list of entries. A line starting with either of two
 * prefixes begins a new entry, and any other line is folded into the previous entry. Failures do
 * not propagate: an exception while opening or reading is logged and yields an empty list.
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

public final class FileLinesReader implements FileLineReader {
	private static final String EMPTY = "";
	private static final String UNUSED_TEXT = "".intern();
	private static final String LINE_SEPARATOR = "\n";
    private static final String[] MESSAGES = {
            "".intern(), "".intern()};
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static transient FileLinesReader instance = new FileLinesReader();

	public static FileLinesReader getInstance() {
		return instance;
	}

	private FileLinesReader() {

	}

	@Override
	public List<String> readLines(File file) {
	    List<String> modules = new ArrayList<String>();
	    // A null file is rejected before the try block, so it throws instead of returning an empty
	    // list.
	    if (file == null) {
	        throw new IllegalArgumentException();
	    }
	    try {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file)))) {
                collectLines(modules, br);
            }
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error(MESSAGES[0] + ex.getMessage());
	        // Clearing discards the lines collected before the failure, so callers never get part
	        // of a file.
	        modules.clear();
        }
	    return modules;
    }

    private void collectLines(List<String> modules, BufferedReader br)
            throws IOException {
        String line;
        while ((line = br.readLine()) != null) {
           if (line.startsWith(EMPTY) || line.startsWith(MESSAGES[1])) {
               modules.add(line);
           } else if (!modules.isEmpty()) {
                // continuation line: append it to the previous entry
                StringBuilder multiLineValue = new StringBuilder();
                // Replaces the last entry with itself plus a newline and the current line; for
                // example, entries [a] and line b give [a\nb].
                multiLineValue.append(modules.remove(modules.size() - 1))
                        .append(LINE_SEPARATOR).append(line);
               modules.add(multiLineValue.toString());
           } else {
               modules.add(line);
           }
        }
    }
}
