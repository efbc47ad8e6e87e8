/*
 * Accepts PM archive names that end in .gz or .xz, and decompresses either format through Tools
 * helpers, logging failures instead of throwing.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.Tools;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class PMGenericFileHandler implements PMFileHandler {
    private Logger myLogger = Logger.getLogger(getClass());

    public boolean isValidFileName(String fileName) {
        if (fileName == null) {
            return false;
        } else {
            // Either full-name pattern is enough, so "PM.a.xz" passes, while "pm.a.xz" fails
            // because matching is case-sensitive.
            return (fileName.matches("PM\\..+\\.gz") || fileName
                    .matches("PM\\..+\\.xz"));
        }
    }

    /**
     * Returns null, after logging, when decompression throws IOException or when the archive is
     * neither gzip nor xz.
     */
    public File unzipFile(File archivedFile) {
        try {
            return unzipArchive(archivedFile);
        } catch (IOException e) {
            myLogger.error("Exception happned when decompressing file: "
                    + archivedFile.getName() + ". " + e.getMessage());
        }
        myLogger.error("Not a gz or xz file: " + archivedFile.getName());
        return null;
    }

    private File unzipArchive(File archivedFile) throws IOException {
        // The format comes from the Tools checks, with gzip tried first, not from the name that
        // isValidFileName checks.
        if (Tools.isGZipFile(archivedFile)) {
            return Tools.gunZip(archivedFile);
        } else if (Tools.isXZipFile(archivedFile)) {
            return Tools.xunZip(archivedFile);
        } else {
            return null;
        }
    }
}
