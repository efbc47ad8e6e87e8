package com.nokia.em.poseidon.gui.common.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * File filter that accepts files whose name contains the searched text, optionally chained to a previous filter.
 *
 */
public class CustomFileNameFilter  extends FileFilter{
    /**
     * With a previous filter, a file must pass it before the search text is checked; without one,
     * only the name match is used.
     */
    private FileFilter myPreviousFileFilter;
    private String mySearchedText = "";
    private final Logger myLogger;
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Construct cutom filter
     *
     */
    public CustomFileNameFilter(FileFilter prev) {
        myPreviousFileFilter = prev;
        myLogger = Logger.getLogger(this.getClass());
    }


    /**
     * Filter file ui
     *
     *
     * @param f
     * @return
     */
    @Override
    public boolean accept(File f) {
        if(myPreviousFileFilter != null) {
            if(myPreviousFileFilter.accept(f)) {
                File checkFile = new File(mySearchedText);

                // When the search text is an existing directory path, every file the previous
                // filter accepts is shown.
                if(mySearchedText.length() != 0 && checkFile.exists() && checkFile.isDirectory()){
                    //show full path files
                    return true;
                }

                // The parent path and search text are joined with no separator, so this only finds
                // a directory when the search text starts with one.
                File parentFile = new File(f.getParent() + mySearchedText);

                if(mySearchedText.length() != 0 && parentFile.exists() && parentFile.isDirectory()){
                    //show files in current dir matching path
                    return true;
                }

                // This looks for the search text as a directory under the grandparent of the file,
                // adding a separator only when the text lacks one.
                if(mySearchedText.length() != 0 && f.getParentFile() != null) {
                    File currentFile = f.getParentFile();

                    if(mySearchedText.startsWith(FILE_SEPARATOR)) {
                        checkFile = new File(currentFile.getParent() + mySearchedText);
                    } else {
                        checkFile = new File(currentFile.getParent() + FILE_SEPARATOR + mySearchedText);
                    }

                    if(checkFile.exists() && checkFile.isDirectory()){//show directories under another directory (2 parents up)
                        return true;
                    }
                }

                //strip out the typed path of the file's parent directory
                if(mySearchedText.startsWith(f.getParent() + FILE_SEPARATOR)){
                    try {
                        // Example: parent "/a/b" and text "/a/b/x" leave "x".
                        mySearchedText = mySearchedText.substring(f.getParent().length()+1,mySearchedText.length());
                    } catch(StringIndexOutOfBoundsException e) {
                        myLogger.error("String index out of bounds, String :" + mySearchedText + " subString index:[" + (f.getParent().length()+1) + ", " + mySearchedText.length() + "] " +e.getMessage());
                        // In that case the search text becomes the name of the last checked path.
                        mySearchedText = checkFile.getName();
                        myLogger.debug("adjust search text :" + mySearchedText);
                    }
                }
                // An empty search text matches every name, because contains("") is always true.
                return f.getName().contains(mySearchedText);
            }
        } else {
            return f.getName().contains(mySearchedText);
        }
        return false;
    }


    /**
     * Get description
     *
     *
     * @return string representation of filter
     */
    @Override
    public String getDescription() {
        // This delegates to the previous filter; with no previous filter the searched text is used.
        if(myPreviousFileFilter == null) {
            return mySearchedText;
        }
        return myPreviousFileFilter.getDescription();
    }


    /**
     * Set previous filter
     *
     *
     * @param filter
     */
    public void setPreviousFilter(FileFilter filter){
        myPreviousFileFilter = filter;
    }


    /**
     * Set current filtered text
     *
     *
     * @param txt
     */
    public void setSearchedText (String txt){
        this.mySearchedText = txt;
    }
}
