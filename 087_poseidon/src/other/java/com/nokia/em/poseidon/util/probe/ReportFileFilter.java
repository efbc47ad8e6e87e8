/*
 * Swing file-chooser filter that accepts a file when its lower-cased name ends with a fixed
 * suffix, and that reports a fixed description. Both texts come from the static strings array,
 * which is filled at class load.
 */
package com.nokia.em.poseidon.util.probe;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ReportFileFilter extends FileFilter {
    final ProbeDialog dialog;

    /**
     * CTOR
     * 
     * @param dialog
     */
    ReportFileFilter(ProbeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File f) {
        // Only the file name is lower-cased, so the suffix matches as stored. Directories are
        // tested the same way.
        if (f.getName().toLowerCase().endsWith(strings[1])) {
            return true;
        }

        return false;
    }

    @Override
    public String getDescription() {
        return strings[0];
    }

    private static final String[] strings;

    static {
        // Index 1 is the accepted suffix and index 0 is the description.
        strings = new String[] { decode(""), decode("") };
    }

    // strings are kept XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        // Same scheme as decode in ProbeRegistry but with different key values, so text masked for
        // one class does not decode with the other's method.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
