/*
 * Passes directory-watch callbacks on to the FileController. Every added or changed entry is
 * forwarded with entryAdded. A path is also reported with fileMatched, but only when its file name
 * equals, ignoring case, one of the two names held in STRINGS. onEntryChanged runs both steps in
 * turn. STRINGS is built once in the static initializer, before any instance method can read it.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileController;
import com.nokia.em.poseidon.util.file.FileCopier;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;

import java.nio.file.Path;

/**
 * The {@link DirectoryListener} is used for responding to file
 * and folder changes in the directory that Poseidon tracks.
 */
public class DirectoryWatchListener implements DirectoryListener
{
    /**
     * {@link FileController} to interact with when files
     * get changed
     */
    private FileController files;

    public DirectoryWatchListener(final FileController files)
    {
        this.files = files;
    }

    /**
     * Forward the newly added elements to the files view
     */
    public void onEntryAdded(final Path path)
    {
        this.files.entryAdded(path);
    }

    /**
     * Forward the matches to the files view
     */
    public void onFileMatch(final Path path)
    {
        // The name returned by FileCopier.nameOf is what gets compared below; because
        // equalsIgnoreCase is used, a name that differs only in letter case still matches.
        final String fileName = FileCopier.nameOf(path.toFile());
        if (DirectoryWatchListener.STRINGS[1].equalsIgnoreCase(fileName) ||
                DirectoryWatchListener.STRINGS[0].equalsIgnoreCase(fileName))
        {
            this.files.fileMatched(path);
        }
    }

    /**
     * A change is handled like a new entry and is then checked for a name match, so the controller
     * gets entryAdded and possibly fileMatched for the same path.
     */
    public void onEntryChanged(final Path path)
    {
        this.onEntryAdded(path);
        this.onFileMatch(path);
    }

    /**
     * Holds exactly two names, filled in by the static block below; onFileMatch compares against
     * both index 0 and index 1.
     */
    private static final String[] STRINGS;

    static
    {
        // Each character is XORed with one of five constants, picked by the index modulo 5 and
        // cycling every five characters; the same loop is repeated for the second string.
        final char[] firstChars = "".toCharArray();
        for (int index = 0; index < firstChars.length; index++)
        {
            switch (index % 5)
            {
            case 0:
                firstChars[index] = (char) (firstChars[index] ^ 87);
                break;
            case 1:
                firstChars[index] = (char) (firstChars[index] ^ 6);
                break;
            case 2:
                firstChars[index] = (char) (firstChars[index] ^ 69);
                break;
            case 3:
                firstChars[index] = (char) (firstChars[index] ^ 86);
                break;
            default:
                firstChars[index] = (char) (firstChars[index] ^ 41);
                break;
            }
        }
        // intern returns the pooled canonical instance of the built string.
        final String first = new String(firstChars).intern();
        final char[] secondChars = "".toCharArray();
        for (int index = 0; index < secondChars.length; index++)
        {
            switch (index % 5)
            {
            case 0:
                secondChars[index] = (char) (secondChars[index] ^ 87);
                break;
            case 1:
                secondChars[index] = (char) (secondChars[index] ^ 6);
                break;
            case 2:
                secondChars[index] = (char) (secondChars[index] ^ 69);
                break;
            case 3:
                secondChars[index] = (char) (secondChars[index] ^ 86);
                break;
            default:
                secondChars[index] = (char) (secondChars[index] ^ 41);
                break;
            }
        }
        final String second = new String(secondChars).intern();
        final String[] strings = new String[2];
        strings[0] = first;
        strings[1] = second;
        STRINGS = strings;
    }
}
