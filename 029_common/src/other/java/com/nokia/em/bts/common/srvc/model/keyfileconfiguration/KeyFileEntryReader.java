/*
 * Turns a key file into ConfigRow entries. Lines come from the shared KeyFileLineReader singleton,
 * so continuation lines are already joined. Each line matching the key marker becomes a row whose
 * description is the most recent comment line. Comment lines only update that pending description,
 * and every other line is silently dropped, unlike the strict parsing in KeyFileValidator.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.ConfigRow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KeyFileEntryReader implements KeyFileEntryProvider<ConfigRow> {

    private static final String keyMarker = decode("");
    private static final String COMMENT_PREFIX = "#";

    @Override
    public List<ConfigRow> readEntries(File completeFile) {
        List<String> lines = KeyFileLineReader.getInstance().readLines(completeFile);
        List<ConfigRow> newValues = new ArrayList<>();
        // An empty start gives keys before any comment an empty description; the comment is not
        // cleared after use, so lines "# a", key1, key2 give both rows "# a".
        String lastProposedComment = "";
        for (String line : lines) {
            if (KeyFileChecks.matches(line, keyMarker)) {
                newValues.add(new ConfigRow(Boolean.TRUE, Boolean.TRUE, lastProposedComment, line));
            } else if (KeyFileChecks.matches(line, COMMENT_PREFIX)) {
                lastProposedComment = line;
            }
        }
        return newValues;
    }

    // Reverses the XOR masking applied to string constants.
    private static String decode(String masked) {
        // XORs each character with one of five masks chosen by index modulo 5, so index 7 uses the
        // mask for case 2; repeating the pass with the same masks restores the input.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 121;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
