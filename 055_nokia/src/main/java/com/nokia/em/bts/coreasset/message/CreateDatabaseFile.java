/*
 * Builds a request to create a database file, turning a numeric database type code into the node
 * value written in the message. The three-argument constructor does this mapping once, and the
 * four-argument one chains to it and then sets the source type. getContent only reads the two
 * stored strings.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class CreateDatabaseFile extends BTSMessage
{
    private String myDBType;
    private String myFileId;

    private static final String DATABASE_TYPE_ALARM_NODEVALUE = "alarmDb";
    private static final String DATABASE_TYPE_CONFIG_NODEVALUE = "configDb";
    private static final String DATABASE_TYPE_EACS_NODEVALUE = "eacsDb";
    private static final String DATABASE_TYPE_USER_NODEVALUE = "userDb";

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     */
    public CreateDatabaseFile(int intSeqNbr, int intDbType, String strFileId)
    {
        super(intSeqNbr);
        myFileId = strFileId;
        
        // Only the codes 10, 11, 43 and 54 are recognised; for example 11 becomes "configDb",
        // while any other code such as 12 falls through to "Coreasset_Unknown" rather than
        // failing.
        if (intDbType == 10)
        {
            myDBType = DATABASE_TYPE_ALARM_NODEVALUE;
        }
        else if (intDbType == 11)
        {
            myDBType = DATABASE_TYPE_CONFIG_NODEVALUE;
        }
        else if (intDbType == 43)
        {
            myDBType = DATABASE_TYPE_EACS_NODEVALUE;
        }
        else if (intDbType == 54)
        {
            myDBType = DATABASE_TYPE_USER_NODEVALUE;
        }
        else
        {
            myDBType = "Coreasset_Unknown";
        }
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param type
     *            Type of the source module of the message.
     */
    public CreateDatabaseFile(int intSeqNbr, int intDbType, String strFileId, Type type)
    {
        // Chaining keeps the type mapping in one place, and the source type is applied only after
        // that constructor has finished.
        this(intSeqNbr, intDbType, strFileId);
        setType(type);
    }

    /**
     * Gets the content of the message.
     *
     * @return The message snippet.
     */
    @Override
    public String getContent()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("<CreateDatabaseFile>");

        // The elements always come out in the same order, dbType before fileId, and a null file id
        // is written as the text null by StringBuilder.append.
        sb.append("<_dbType>");
        sb.append(myDBType);
        sb.append("</_dbType>");

        sb.append("<_fileId>");
        sb.append(myFileId);
        sb.append("</_fileId>");

        sb.append("</CreateDatabaseFile>");

        return sb.toString();
    }
}
