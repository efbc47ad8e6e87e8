/*
 * Limits the chooser to directories and files ending in one suffix, and names the filter through
 * the dialog's translator.
 */
package com.nokia.em.bts.common.autoconnect;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class FileExtensionFilter extends FileFilter {
    private final AutoconnectDialog dialogIpAddress;

    FileExtensionFilter(final AutoconnectDialog dialogIpAddress) {
        this.dialogIpAddress = dialogIpAddress;
    }

    @Override
    public boolean accept(final File file) {
        // Directories always pass so the user can still browse into folders.
        if (file.isDirectory()) {
            return true;
        }
        // The name is lowercased first, so a name in upper or mixed case is accepted exactly when
        // its lowercase form ends with strings[1].
        if (!file.getName().toLowerCase().endsWith(strings[1])) {
            return false;
        }
        return true;
    }

    @Override
    public String getDescription() {
        return dialogIpAddress.translate(strings[0]);
    }

    private static final String[] strings;

    static {
        // Fills the two-entry table: each pass XORs every character with a key that repeats every
        // five positions, stores the result in slot 0 on the first pass and slot 1 on the second,
        // then stops.
        String[] ss = new String[2];
        String s = "";
        int i = -1;
        label196: for (;;) {
            char[] c = s.toCharArray();
            int j = 0;
            do {
                int i1 = 0;
                switch (j % 5) {
                case 0:
                    i1 = 110;
                    break;
                case 1:
                    i1 = 116;
                    break;
                case 2:
                    i1 = 112;
                    break;
                case 3:
                    i1 = 3;
                    break;
                default:
                    i1 = 112;
                }
                c[j] = (char) (c[j] ^ i1);
                j++;
            } while (j < c.length);
            s = new String(c).intern();
            switch (i) {
            case 0:
                ss[1] = s;
                break label196;
            }
            ss[0] = s;
            i = 0;
            s = "";
        }
        strings = ss;

    }
}
