/*
 * Builds file filters for snapshot files. From an extension it derives a display form, formats a
 * localized description pattern with that form and the lowercase extension, and wraps the
 * extension and description in an ExtensionFileFilter. The class holds only static members and
 * cannot be instantiated.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.text.MessageFormat;

public final class SnapshotFileFactory
{
    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    private SnapshotFileFactory() { }

    /**
     * XORs each character with a key picked by its index modulo 5 and interns the resulting
     * string.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static ExtensionFileFilter createFileDescriptor(String extension)
    {
        String upper;
        // One extension, matched case-insensitively, is shown fully upper-cased; any other is
        // capitalised, e.g. "SNAP" becomes "Snap". The extension must be non-null and non-empty,
        // since substring(0, 1) throws on an empty string.
        if (STRINGS[1].equalsIgnoreCase(extension))
            upper = extension.toUpperCase();
        else {
            String lower = extension.toLowerCase();
            upper = lower.substring(0, 1).toUpperCase() + lower.substring(1);
        }

        // These become arguments {0} and {1} of the localized pattern.
        Object[] args =
        {
                upper, extension.toLowerCase()
        };
        String descr = MessageFormat
                .format(I18nManager.getInstance().getBundle().getString( STRINGS[0]),
                            args);

        return new ExtensionFileFilter(extension, descr);
    }
}
