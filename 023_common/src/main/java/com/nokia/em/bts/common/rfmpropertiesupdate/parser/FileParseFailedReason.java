package com.nokia.em.bts.common.rfmpropertiesupdate.parser;

/**
 * Why the parse of an RF module plug-in file failed.
 */
public enum FileParseFailedReason {

    /** The file is no valid plug-in file (not an archive of the expected content). */
    NOT_VALID_FILE,

    /** The file was not found. */
    FILE_NOT_FOUND
}
