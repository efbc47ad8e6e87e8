/*
 * Supplies a plain FileSystemView in which every file counts as a file-system object, no file is a
 * computer node or file-system root, and the platform's File.listRoots gives the roots. Folder and
 * file icons, the new-folder name and pattern, and the messages of the exceptions come from
 * UIManager, using keys held in the static strings. createNewFolder picks the first free name from
 * the base name and the numbered pattern before creating the directory.
 */
package com.jalsalor.laf;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class LocalFileSystemView extends FileSystemView {

    private static final String newFolderName;
    private static final String newFolderPattern;
    
    /**
     * Indexes 0 and 1 are the icon keys for directories and files; 2 and 3 are exception messages
     * for createNewFolder.
     */
    private static final String strings[] = new String[4];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        newFolderName = UIManager.getString(decode(""));
        newFolderPattern = UIManager.getString(decode(""));
    }

    // Decodes an obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 5) {
                case 0:
                    chars[index] ^= 37;
                    break;
                case 1:
                    chars[index] ^= 26;
                    break;
                case 2:
                    chars[index] ^= 9;
                    break;
                case 3:
                    chars[index] ^= 123;
                    break;
                default:
                    chars[index] ^= 56;
            }
        }
        return new String(chars).intern();
    }
    
    @Override
    public File getChild(File parent, String fileName) {
        return createFileObject(parent, fileName);
    }
    
    @Override
    public boolean isParent(File folder, File file) {
        if (folder == null || file == null) {
            return false;
        }
        return folder.equals(file.getParentFile());
    }

    @Override
    public String getSystemDisplayName(File f) {
        String name = null;
        if (f != null) {
            if (isRoot(f)) {
                // Roots use the absolute path because File.getName gives an empty name for a root.
                name = f.getAbsolutePath();
            } else {
                name = f.getName();
            }
        }
        return name;
    }

    @Override
    public Icon getSystemIcon(File f) {
        Icon icon = null;
        if (f != null) {
            if (f.isDirectory()) {
                icon = UIManager.getIcon(strings[0]);
            } else {
                icon = UIManager.getIcon(strings[1]);
            }
        }
        return icon;
    }

    @Override
    public File createNewFolder(File containingDir) throws IOException {
        if (containingDir == null) {
            throw new IOException(strings[2] );
        }

        File newFolder = createFileObject(containingDir, newFolderName);
        int i = 2;
        while (true) {         
            // Tries the base name, then the pattern with 2, 3 and so on up to 99; after 99 the
            // loop stops even if that name exists, which leads to the exception below.
            if (!newFolder.exists() || (i >= 100)) {
                break;
            }
            // The counter goes into MessageFormat as argument {0} and is raised after use.
            newFolder = createFileObject(containingDir, MessageFormat.format(newFolderPattern, i++));
        }           
               
        if (newFolder.exists()) {
            throw new IOException(strings[3] + newFolder.getAbsolutePath());
        } else {
            newFolder.mkdirs();
        }

        return newFolder;
    }

    @Override
    public File[] getRoots() {
        return File.listRoots();
    }
        
    @Override
    public File[] getFiles(File folder, boolean ignoreHiddenFiles) {
        Vector<File> files = new Vector<File>();
        File[] fileArr = folder.listFiles();
        // A null listing, such as for an unreadable folder or one that is not a directory, is
        // treated as empty.
        int numberOfElements = (fileArr == null) ? 0 : fileArr.length;
        for (int i = 0; (i < numberOfElements); i++) {
            // When INCEPT_DEBUG is zero, an interrupt stops the scan and the files gathered so far
            // are returned.
            if (Thread.currentThread().isInterrupted() && ThemeManager.INCEPT_DEBUG == 0) {
                break;
            }
            File f = fileArr[i];
            if (!ignoreHiddenFiles || !isHiddenFile(f)) {
                files.addElement(f);
            }
        }
        return files.toArray(new File[files.size()]);
    }

    @Override
    public File getParentDirectory(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            if (isFileSystem(parent)) {
                File ppd = parent;
                if (ppd != null && !ppd.exists()) {
                    File grandParent = parent.getParentFile();
                    // A parent that does not exist becomes a file-system root only when it has no
                    // grandparent, since isFileSystem here always returns true.
                    if (grandParent == null || !isFileSystem(grandParent)) {
                        ppd = createFileSystemRoot(ppd);
                    }
                }
                parent = ppd;
            }
        }
        return parent;
    }

    @Override
    public File getDefaultDirectory() {
        return getHomeDirectory();
    }

    @Override
    public boolean isComputerNode(File file) {
        return false;
    }

    @Override
    public boolean isFileSystem(File file) {
        return true;
    }

    @Override
    public boolean isFileSystemRoot(File file) {
        return false;
    }

}
