/*
 * Restricts the save chooser to directories and to files that the dialog's isSwUpdateFile accepts.
 * Its description is decoded once when the class loads and localized on each request.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class SaveFileFilter extends FileFilter {
    final SoftwareUpdateDialog dialog;

    private static final String description = decode("");

    SaveFileFilter(SoftwareUpdateDialog arg0) {
        dialog = arg0;
    }

    /**
     * XORs each character with a key that repeats every five positions (117, 80, 123, 73, 65), so
     * position 7 uses 7 % 5 = 2, key 123; the output has the same length and is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean accept(File file) {
        // Directories always pass so that the user can navigate into them.
        if (file.isDirectory()) {
            return true;
        }

        return dialog.isSwUpdateFile(file);
    }

    @Override
    public String getDescription() {
        return dialog.localize(SaveFileFilter.description);
    }
}
