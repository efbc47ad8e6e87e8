/*
 * Builds the XML body of a request to create a database file of a given type. The integer type is
 * translated to its text once, at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class CreateDatabaseFile extends BTSMessage
{
	public CreateDatabaseFile(int intSeqNbr, int intDbType, String strFileId)
	{
		super(intSeqNbr);

		myFileId = strFileId;

		// 10, 11, 43 and 54 map to alarmDb, configDb, eacsDb and userDb. Any other number is
		// stored and sent as Coreasset_Unknown.
		if (intDbType == 10) {                          
			myDBType = DATABASE_TYPE_ALARM_NODEVALUE;	
		} else if (intDbType == 11) {                   
			myDBType = DATABASE_TYPE_CONFIG_NODEVALUE;	
		} else if (intDbType == 43) {                   
			myDBType = DATABASE_TYPE_EACS_NODEVALUE;	
		} else if (intDbType == 54) {                   
			myDBType = DATABASE_TYPE_USER_NODEVALUE;	
		} else {
			myDBType = "Coreasset_Unknown";    
		}
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();

		s.append("<CreateDatabaseFile><_dbType>");
		s.append(myDBType);
		s.append("</_dbType><_fileId>");
		// The file id string is written unchanged, and a null one appears as the text null.
		s.append(myFileId);
		s.append("</_fileId></CreateDatabaseFile>");
		return s.toString();
	}
	
	// DatabaseTypes for message CreateDatabaseFile
	private static final String DATABASE_TYPE_ALARM_NODEVALUE = "alarmDb";
	private static final String DATABASE_TYPE_CONFIG_NODEVALUE = "configDb";
	private static final String DATABASE_TYPE_EACS_NODEVALUE = "eacsDb";
	private static final String DATABASE_TYPE_USER_NODEVALUE = "userDb";
        
	private String myFileId;
	private String myDBType;
}
