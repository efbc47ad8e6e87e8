/*
 * Checks a key file against format and size limits and returns the first failing KeyFileData code,
 * or NO_ERROR. Lines come from the injected KeyFileReader and are parsed strictly: any line that
 * is neither a key nor a comment rejects the whole file. Checks run in a fixed order: format, then
 * value and description length row by row, then the pair count.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.ConfigRow;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KeyFileValidator implements KeyFileValidatorApi<KeyFileData> {

    private KeyFileReader fileReader;

    private static final int MAX_KEY_DESCRIPTION_LENGTH = 100;
    private static final int MAX_KEY_VALUE_LENGTH = 1000;

    private static final String keyMarker = decode("");
    private static final String COMMENT_PREFIX = "#";

    public KeyFileValidator(KeyFileReader fileReader) {
        this.fileReader = fileReader;
    }

    @Override
    synchronized public KeyFileData validate(File file) {
        List<String> lines = fileReader.readLines(file);
        List<ConfigRow> rows = parseEntries(lines);
        // An empty list covers an empty file, a read failure, a file holding only comments and any
        // unrecognised line.
        if (rows.isEmpty()) {
            return KeyFileData.INCORRECT_FILE_FORMAT;
        }
        // Rows are checked in file order, value before description, so a row too long in both
        // reports TOO_LONG_KEY_VALUE; the description is the whole comment line, "#" included.
        for (ConfigRow row : rows) {
            if (!KeyFileChecks.isWithin(row.getValue(), MAX_KEY_VALUE_LENGTH)) {
                return KeyFileData.TOO_LONG_KEY_VALUE;
            }
            if (!KeyFileChecks.isWithin(row.getDescription(), MAX_KEY_DESCRIPTION_LENGTH)) {
                return KeyFileData.TOO_LONG_KEY_DESCRIPTION;
            }
        }
        // The pair count is checked only after every row passes both length limits.
        if (KeyFileChecks.hasTooManyPairs(rows)) {
            return KeyFileData.TOO_MANY_KEY_PAIRS;
        }
        return KeyFileData.NO_ERROR;
    }

    private List<ConfigRow> parseEntries(List<String> lines) {
        List<ConfigRow> newValues = new ArrayList<>();
        String lastProposedComment = "";
        for (String line : lines) {
            if (KeyFileChecks.matches(line, keyMarker)) {
                newValues.add(new ConfigRow(Boolean.TRUE, Boolean.TRUE, lastProposedComment, line));
            } else if (KeyFileChecks.matches(line, COMMENT_PREFIX)) {
                lastProposedComment = line;
            } else {
                // A fresh empty list signals a format error to validate, discarding rows already
                // parsed.
                return new ArrayList<>();
            }
        }
        return newValues;
    }

    // Reverses the XOR masking applied to string constants.
    private static String decode(String masked) {
        // XORs each character with one of five masks selected by index modulo 5; repeating the
        // pass restores the original characters.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
