package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.FileTools;

public class FileNameMatcher implements FileResolver {
    private static final String FILE_NAME_REGEX = "";

    /**
     * Returns a new instance of this class.
     */
    public FileNameMatcher () {
        Logger.getLogger(getClass());
    }

    /**
     * Returns true if the given String matches the file name pattern.
     * @param target The String to be evaluated
     * @return True if and only if the String matches the file name pattern
     * @see java.lang.String#matches(String)
     */
    @Override
    public boolean accepts(String target) {
        if (target == null) {
            return false;
        }
        return target.matches(FILE_NAME_REGEX);
    }

    /**
     * Returns the file that FileTools extracts from the given File.
     * @param source The File or folder to find.
     * @return The extracted file.
     */
    @Override
    public File resolve(File source) {
        return FileTools.extractArchive(source);
    }
}
