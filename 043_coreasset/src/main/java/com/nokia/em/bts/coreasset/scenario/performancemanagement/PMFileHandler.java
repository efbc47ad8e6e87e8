/*
 * Declares how PM archive names are checked and how an archive becomes a decompressed file, with
 * name patterns for gzip and xz.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

public interface PMFileHandler {
    public static final String VALID_PM_GZ_FILE_NAME_PATTERN = "PM\\..+\\.gz";
    public static final String VALID_PM_XZ_FILE_NAME_PATTERN = "PM\\..+\\.xz";

    public boolean isValidFileName(String fileName);

    public File unzipFile(File file);
}
