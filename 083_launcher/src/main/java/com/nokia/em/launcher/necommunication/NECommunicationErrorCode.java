package com.nokia.em.launcher.necommunication;

/**
 *
 * Network element connection error codes
 */
public enum NECommunicationErrorCode {
    
    /**
     *  No connection to NE
     */
    CANNOT_CONNECT_TO,
    
    /**
     * The file was not found
     */
    FILE_NOT_FOUND,
    
    /**
     * Version info retrieved from NE could not be read
     */
    VERSIONINFO_UNREADABLE,
    
    /**
     * Some of the local addresses in SiteEM.xml file is missing
     */
    LOCAL_ADDRESS_MISSING,
    
    /**
     * Unauthorized login
     */
    UNAUTHORIZED,
    
    /**
     * NE communication cancelled
     */
    CANCELLED,
    
    /**
     * The version information fetched from the NE is missing
     */
    VERSIONINFO_MISSING
}
