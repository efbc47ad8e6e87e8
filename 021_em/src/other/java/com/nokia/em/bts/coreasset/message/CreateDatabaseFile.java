package com.nokia.em.bts.coreasset.message;

/**
 * Request the BS Manager to create destination file for 
 * export/import file operation.
 * 
 */
public class CreateDatabaseFile extends BTSMessage {

    // Create Database File XML message node values
    private static final String DATABASE_TYPE_ALARM_NODEVALUE = "alarmDb";
    private static final String DATABASE_TYPE_CONFIG_NODEVALUE = "configDb";
    private static final String DATABASE_TYPE_EACS_NODEVALUE = "eacsDb";
    private static final String DATABASE_TYPE_USER_NODEVALUE = "userDb";

    /**
     * Constructor builds the coded message
     * 
     * @param messageId
     * @param dbType
     * @param fileId
     */
    public CreateDatabaseFile(int messageId, int dbType, String fileId) {
        super(messageId);
        String type;

        // These codes match the ones DatabaseFileCreated gives back. An unknown code is sent as
        // "Unknown".
        if (dbType == 10) {
            type = DATABASE_TYPE_ALARM_NODEVALUE;
        } else if (dbType == 11) {
            type = DATABASE_TYPE_CONFIG_NODEVALUE;
        } else if (dbType == 43) {
            type = DATABASE_TYPE_EACS_NODEVALUE;
        } else if (dbType == 54) {
            type = DATABASE_TYPE_USER_NODEVALUE;
        } else {
            // Unknown database type
            type = "Unknown";
        }

        setCodedMessage(getXMLVersion() + "<BTSMessage>" + createBTSMessageHdr() + "<CreateDatabaseFile>" + "<_dbType>" + type + "</_dbType>" + "<_fileId>" + fileId + "</_fileId>"
                + "</CreateDatabaseFile></BTSMessage>");
    }

}
