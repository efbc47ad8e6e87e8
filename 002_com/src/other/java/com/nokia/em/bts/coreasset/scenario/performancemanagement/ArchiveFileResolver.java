package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.FileTools;

/**
 * A resolver for archive files.
 */
public class ArchiveFileResolver implements FileResolver {
    private Logger logger = Logger.getLogger(getClass());
    private static final String[] MESSAGES_AND_PATTERNS = {"", "", "", "", ""};

    /**
     * Returns true if the given String matches one of the archive name patterns.
     * @param target The String to evaluate
     * @return True if the String matches one of the archive name patterns.
     */
    @Override
    public boolean accepts(String target) {
        if (target == null) {
            return false;
        }
        return target.matches(MESSAGES_AND_PATTERNS[4]) || target.matches(MESSAGES_AND_PATTERNS[3]);
    }

    /**
     * Returns the File with the data extracted from the given archive.
     * Errors while reading the archive are logged.
     * @param source The File to be attended.
     * @return A File containing the data to be loaded, or null if none was found.
     */
    @Override
    public File resolve (File source) {
        try {
            return resolveArchive(source);
        } catch (IOException ioe) {
            logger.error(MESSAGES_AND_PATTERNS[1] + source.getName() + MESSAGES_AND_PATTERNS[0]
                    + ioe.getMessage());
            logger.error(MESSAGES_AND_PATTERNS[2] + source.getName());
        }
        return null;
    }

    private File resolveArchive(File source) throws IOException {
        try {
            if (FileTools.isArchive(source)) {
                return FileTools.extractArchive(source);
            }
            if (FileTools.isCompressed(source)) {
                return FileTools.decompress(source);
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        return null;
    }
}
