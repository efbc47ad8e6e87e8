package com.jalsalor.laf;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * Simple backup FileSystemView
 */
public class BackupFileSystemView extends FileSystemView {
    /**
     * Both names are read from UIManager once, when the class loads, so a look and feel installed
     * later does not change them.
     */
    private static final String NEW_FOLDER_NAME = UIManager.getString("FileChooser.other.newFolder");
    private static final String NEW_FOLDER_NEXT_NAME = UIManager.getString("FileChooser.other.newFolder.subsequent");

    /**
     * The child is built from the name alone; nothing here checks that it exists on disk.
     */
    public File getChild(File parent, String fileName) {
        return createFileObject(parent, fileName);
    }

    public boolean isParent(File parent, File file) {
        if (parent != null && file != null) {
            return parent.equals(file.getParentFile());
        }
        return false;
    }

    /**
     * Roots show their absolute path because a root's getName() is empty. A null file gives null.
     */
    public String getSystemDisplayName(File file) {
        String displayName = null;

        if (file != null) {
            if (isRoot(file)) {
                displayName = file.getAbsolutePath();
            } else {
                displayName = file.getName();
            }
        }

        return displayName;
    }

    /**
     * The icon only tells a directory from a file; a null file gives a null icon.
     */
    public Icon getSystemIcon(File file) {
        if (file != null) {
            return UIManager.getIcon(file.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
        } else {
            return null;
        }
    }

    /**
     * Tries the plain name first, then the subsequent pattern for counts 2 through 99, and stops
     * at the first name that is not on disk.
     */
    public File createNewFolder(File parent) throws IOException {
        if (parent == null) {
            throw new IOException("Containing directory is null:");
        }

        // Numbering starts at 2 because the unnumbered name counts as the first folder.
        int count = 2;
        File newFolder = null;
        newFolder = createFileObject(parent, NEW_FOLDER_NAME);

        // The cap of 100 bounds the search; when all 99 names are taken, the last candidate still
        // exists and the exception below is thrown.
        while (newFolder.exists() && count < 100) {
            // The subsequent name is a MessageFormat pattern, and count is passed as its argument
            // {0}.
            newFolder = createFileObject(parent, MessageFormat.format(NEW_FOLDER_NEXT_NAME, new Integer(count)));
            count++;
        }

        if (newFolder.exists()) {
            throw new IOException("Directory already exists:" + newFolder.getAbsolutePath());
        } else {
            // The result of mkdirs is not checked, so the returned folder may not exist if
            // creation failed.
            newFolder.mkdirs();
        }

        return newFolder;
    }

    public File[] getRoots() {
        return File.listRoots();
    }

    /**
     * Lists the files and folders contained in a specified folder.
     */
    public File[] getFiles(File file, boolean useFileHiding) {
        Vector<File> files = new Vector<File>();
        // listFiles returns null when the file is not a readable directory, so nameCount makes
        // that the same as an empty listing.
        File[] names = file.listFiles();
        int nameCount = names == null ? 0 : names.length;

        // The loop checks the interrupt flag so a chooser that is loading a large folder can stop
        // early and return only the entries seen so far.
        for (int i = 0; i < nameCount && !Thread.currentThread().isInterrupted(); i++) {
            File child = names[i];

            if (!(useFileHiding && isHiddenFile(child))) {
                files.addElement(child);
            }
        }

        return files.toArray(new File[files.size()]);
    }

    /**
     * Returns the parent directory of <code>dir</code>.
     * 
     * @param file
     * @return The parent directory of <code>dir</code>, or null if <code>dir</code> is null.
     */
    public File getParentDirectory(File file) {
        // A file that does not exist has no parent here, the same as a null file.
        if (file != null && file.exists()) {
            File parent = file.getParentFile();

            if (parent == null) {
                return null;
            }

            File toReturn = null;
            // isFileSystem is always true in this class, so the else branch never runs here.
            if (isFileSystem(parent)) {
                toReturn = parent;
            } else {
                return parent;
            }

            // A parent that does not exist is wrapped as a file system root only when there is no
            // file system directory above it.
            if (toReturn != null && !toReturn.exists()) {
                // The parent does not exist; treat it as a file system root
                // when there is no file system directory above it.
                File topPt = parent.getParentFile();
                if (topPt == null || !isFileSystem(topPt)) {
                    toReturn = createFileSystemRoot(toReturn);
                }
            }

            return toReturn;
        }

        return null;
    }

    /**
     * @return Return a file that represents the default folder.
     */
    public File getDefaultDirectory() {
        return getHomeDirectory();
    }

    /**
     * @return Whether the given file is a "computer" node.
     */
    public boolean isComputerNode(File file) {
        // This view has no computer nodes and no file system roots, and it treats every file as a
        // file system.
        return false;
    }

    /**
     * @return Whether the given file is a file system.
     */
    public boolean isFileSystem(File file) {
        return true;
    }

    /**
     * @return Whether the given file is a file system root.
     */
    public boolean isFileSystemRoot(File dir) {
        return false;
    }
}
