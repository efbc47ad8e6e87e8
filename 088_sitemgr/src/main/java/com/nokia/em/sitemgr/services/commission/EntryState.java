package com.nokia.em.sitemgr.services.commission;

/**
 * State of one entry of a commissioning configuration: whether its file can be used, and if not,
 * why.
 */
public enum EntryState {
    /** The file can be used */
    VALID,
    /** The file does not fit the target */
    INVALID,
    /** Checking the file failed */
    ERROR,
    /** The file is readable but its content is not correct */
    CONTENT_INCORRECT,
    /** The file could not be opened */
    FILE_OPENING_FAILED,
    /** The file is not in the expected format */
    INCORRECT_FORMAT,
    /** The file is of a version that is not supported */
    VERSION_INCORRECT,
    /** The file is of a version that the site cannot take at all */
    VERSION_UNSUPPORTED,
    /** The spare state of the file does not fit the site */
    SPARE_STATE_INCORRECT,
    /** The file is of a newer version than the manager's */
    VERSION_TOO_NEW,
    /** The file is of an older version than the manager's */
    VERSION_TOO_OLD
}
