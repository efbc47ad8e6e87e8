package com.nokia.em.poseidon.gui.common.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * PathFileFilter filter using filter delegation and path filtering.
 */
public class PathFileFilter extends FileFilter {
    private FileFilter delegate;
    private String nameFilter = "";  // default name filter matches all files;
    private final Logger logger;
    private static final String fileSeparator;
    private static final String[] strings;

    static {
        String[] tmp = new String[5];
        tmp[0] = decode("");
        tmp[1] = decode("");
        tmp[2] = decode("");
        tmp[3] = decode("");
        tmp[4] = decode("");
        strings = tmp;
        fileSeparator = System.getProperty(decode(""));
    }

    /**
     * Restores a string literal that is stored in obfuscated form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Class constructor for creating a new PathFileFilter.
     *
     * @param fileFilter a delegate FileFilter.
     */
    public PathFileFilter(final FileFilter fileFilter) {
        this.delegate = fileFilter;
        logger = Logger.getLogger(getClass());
    }

    /**
     * Tests if a file should be filtered in file chooser.
     * Does filtering with delegate filter and does explicitly filtering for file names and path names.
     *
     * @param file a file being tested.
     * @return true if the file is accepted by the delegate filter (if any) and matches
     *         the name filter or the path in the name filter.
     */
    @Override
    public boolean accept(final File file) {
        if (delegate == null) {
            return file.getName().contains(nameFilter);
        }

        if (!delegate.accept(file)) {
            return false;
        }

        // if filter contains system dependend full file path
        // and exists and it is directory return true
        File fpf = new File(nameFilter);
        if ((nameFilter.length() != 0) && (fpf.exists())
                && (fpf.isDirectory())) {
            return true;
        }

        // if filter contains relative full file path and path in filter exists and it is directory,
        // return true
        File relativeFile = new File(file.getParent() + nameFilter);
        if ((nameFilter.length() != 0) && (relativeFile.exists())
                && (relativeFile.isDirectory())) {
            return true;
        }

        // if filter contains partial path...
        if ((nameFilter.length() != 0) && (file.getParentFile() != null)) {
            File parentFile = file.getParentFile();

            if (nameFilter.startsWith(fileSeparator)) {
                fpf = new File(parentFile.getParent() + nameFilter);
            } else {
                fpf = new File(parentFile.getParent() + fileSeparator + nameFilter);
            }
            if (fpf.exists() && fpf.isDirectory()) {
                return true;
            }
        }

        // this replaces filter path with a file name, if filter contains full path of the filesystem
        if (nameFilter.startsWith(file.getParent() + fileSeparator)) {
            try {
                nameFilter = nameFilter.substring(file.getParent().length() + 1, nameFilter.length());
            } catch (StringIndexOutOfBoundsException e) {
                logger.error(strings[4] + nameFilter + strings[1]
                        + (file.getParent().length() + 1) + strings[3]
                        + nameFilter.length() + strings[0]
                        + e.getMessage());
                nameFilter = fpf.getName();
                logger.debug(strings[2] + nameFilter);
            }
        }

        return file.getName().contains(nameFilter);
    }

    /**
     * Gets description of filter.
     *
     * @return description of filter.
     */
    @Override
    public String getDescription() {
        return delegate.getDescription();
    }

    /**
     * Sets new delegate filter.
     *
     * @param fileFilter a delegate FileFilter
     */
    public void setDelegate(final FileFilter fileFilter) {
        this.delegate = fileFilter;
    }

    /**
     * Sets new name filter for path filtering.
     *
     * @param filter string name filter.
     */
    public void setNameFilter(final String filter) {
        this.nameFilter = filter;
    }
}
