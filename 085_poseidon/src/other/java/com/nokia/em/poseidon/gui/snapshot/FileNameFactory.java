/*
 * Builds FileEntry objects from a path name, labelled with a localized resource pattern that is
 * filled with a cased form of that name. A static block prepares the two table strings the method
 * uses: one as a name to compare against, one as a resource key.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.util.file.FileEntry;

import java.text.MessageFormat;

public final class FileNameFactory
{

    /**
     * Not instantiable.
     */
    private FileNameFactory()
    {
    }

    /**
     * @param pathname
     *            the name to build the entry for
     * @return FileEntry
     */
    public static FileEntry createFileEntry(String pathname)
    {
        String s;
        // The all-uppercase form is chosen only when the name matches the table entry, ignoring
        // case, and no SnapshotChooser instance is counted. A null pathname throws
        // NullPointerException here.
        if(pathname.equalsIgnoreCase(strings[1]) && SnapshotChooser.instanceCount == 0)
        {
            s = pathname.toUpperCase();
        } 
        else 
        {
            String lower = pathname.toLowerCase();
            // Capitalizes only the first letter, so "SNAPSHOT" becomes "Snapshot". An empty
            // pathname that reaches this branch makes substring(0, 1) throw
            // StringIndexOutOfBoundsException.
            s = (new StringBuilder(String.valueOf(lower.substring(0, 1).toUpperCase()))).append(lower.substring(1)).toString();
        }
        Object args[] = {
            s, pathname.toLowerCase()
        };
        // Argument {0} gets the cased form and {1} the all-lowercase name; the FileEntry keeps the
        // unchanged pathname next to this label.
        s = MessageFormat.format(I18nManager.getInstance().getResources().getString(strings[0]), args);
        return new FileEntry(pathname, s);
    }

    private static final String[] strings;
    // Decodes the obfuscated string table
    static 
    {
        // Each character is XORed with one of five fixed keys, picked by its index modulo 5, and
        // the result is interned.
        String table[] = { "", "" };
        for(int k = 0; k < table.length; k++)
        {
            char chars[] = table[k].toCharArray();
            for(int i = 0; i < chars.length; i++)
            {
                char ch = chars[i];
                switch(i % 5)
                {
                case 0:
                    ch = (char)(ch ^ 76);
                    break;

                case 1:
                    ch = (char)(ch ^ 44);
                    break;

                case 2:
                    ch = (char)(ch ^ 123);
                    break;

                case 3:
                    ch = (char)(ch ^ 42);
                    break;

                default:
                    ch = (char)(ch ^ 49);
                    break;
                }
                chars[i] = ch;
            }
            table[k] = (new String(chars)).intern();
        }
        strings = table;
    }
}
