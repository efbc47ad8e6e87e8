package com.nokia.em.bts.trs.xoh;

/**
 * The kind of problem found when a RAML message could not be parsed, carried by a
 * RamlFormatException.
 */
public enum RamlFormatErrorType {
    /**
     * The message is not valid RAML.
     */
    INVALID;
}
