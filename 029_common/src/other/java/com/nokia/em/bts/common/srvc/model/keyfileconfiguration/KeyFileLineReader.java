/*
 * Reads a text file into logical lines, joining each continuation line onto the entry before it
 * with a newline. It is a single shared instance with no fields, used by KeyFileEntryReader and by
 * the validators KeyFileRequestHandler builds. A null file throws IllegalArgumentException; any
 * other failure is logged and yields an empty list instead of an exception.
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

public final class KeyFileLineReader implements KeyFileReader {

    private static final String LINE_SEPARATOR = "\n";
    private static final String EMPTY = "";
    private static final String ENTRY_PREFIX = decode("");
    private static final String READ_ERROR_MESSAGE = decode("");

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static transient KeyFileLineReader INSTANCE = new KeyFileLineReader();

    public static KeyFileLineReader getInstance() {
        return INSTANCE;
    }

    private KeyFileLineReader() {
    }

    @Override
    public List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        // Checked before the try block, so this exception is not swallowed by the catch below and
        // reaches the caller.
        if (file == null) {
            throw new IllegalArgumentException();
        }
        // InputStreamReader without a charset decodes with the platform default;
        // try-with-resources closes the file even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            readLinesInto(lines, reader);
        } catch (Exception exception) {
            Logger.getLogger(getClass()).error(READ_ERROR_MESSAGE + exception.getMessage());
            // Lines read before the failure are discarded, so callers get an empty list rather
            // than a partial file; KeyFileValidator turns that empty list into
            // INCORRECT_FILE_FORMAT.
            lines.clear();
        }
        return lines;
    }

    private void readLinesInto(List<String> lines, BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            // A line without a known prefix continues the previous entry
            if (!line.startsWith(EMPTY) && !line.startsWith(ENTRY_PREFIX)) {
                // A continuation with no earlier line has nothing to attach to, so it is kept as
                // its own entry.
                if (lines.isEmpty()) {
                    lines.add(line);
                } else {
                    StringBuilder appendedLine = new StringBuilder();
                    // Removing the last entry and re-adding the merged text keeps one list element
                    // per entry, e.g. "k1" followed by "more" becomes the single element
                    // "k1\nmore".
                    appendedLine.append(lines.remove(lines.size() - 1));
                    appendedLine.append(LINE_SEPARATOR);
                    appendedLine.append(line);
                    lines.add(appendedLine.toString());
                }
            } else {
                lines.add(line);
            }
        }
    }

    // Reverses the XOR masking applied to string constants.
    private static String decode(String masked) {
        // XORs each character with one of five masks picked by index modulo 5; applying the same
        // masks again restores the input, and the result is interned.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
