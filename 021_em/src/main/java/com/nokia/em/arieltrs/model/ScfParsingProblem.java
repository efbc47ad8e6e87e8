package com.nokia.em.arieltrs.model;

/**
 * Used to indicate about the problem found
 * when parsing SCF file for TRS.
 * 
 */
public enum ScfParsingProblem {
    /**
     * Only VALID marks success; every other constant names a kind of failure.
     */
    VALID,
    INVALID,
    VERSION_INCORRECT,
    VERSION_TOO_NEW,
    CONTENT_INCORRECT,
    ERROR;
}
