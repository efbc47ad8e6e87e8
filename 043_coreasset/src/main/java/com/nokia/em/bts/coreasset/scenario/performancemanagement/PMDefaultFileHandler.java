/*
 * Accepts only names that start with "PM." and end in ".gz", and decompresses an archive by
 * handing it to the gzip helper in Tools.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.tool.Tools;

import java.io.File;

import org.apache.log4j.Logger;

public class PMDefaultFileHandler implements PMFileHandler {

    public PMDefaultFileHandler() {
        Logger.getLogger(getClass());
    }

    public boolean isValidFileName(String fileName) {
        if (fileName == null) {
            return false;
        } else {
            // matches() must fit the whole name, so "PM.a.gz" passes and "PM.a.gz.bak" fails.
            return fileName.matches("PM\\..+\\.gz");
        }
    }

    public File unzipFile(File archivedFile) {
        return Tools.gunZip(archivedFile);
    }

}
