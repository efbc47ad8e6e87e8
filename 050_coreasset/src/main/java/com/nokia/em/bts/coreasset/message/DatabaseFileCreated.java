package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Database file created notification.
 */
public class DatabaseFileCreated extends BTSInboundMessage
{
	// Message parameters
	private String myFileId;
	/**
	 * Stays -1 when the database type element is missing or its value is unrecognised.
	 */
	private int myDBType;
	private FTPTransferInfo myFTPTransferInfo;
	
	// Message contents to parse
	private static final String DATABASE_TYPE_NODENAME = "_dbType";
	private static final String DATABASE_TYPE_ALARM_NODEVALUE = "alarmDb";
	private static final String DATABASE_TYPE_CONFIG_NODEVALUE = "configDb";
	private static final String DATABASE_TYPE_EACS_NODEVALUE = "eacsDb";
	private static final String DATABASE_TYPE_USER_NODEVALUE = "userDb";
	
	private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
	private static final String FILE_ID_NODENAME = "_fileId";
	private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
	private static final String USER_NAME_NODENAME = "_userName";
	private static final String PASSWORD_NODENAME = "_password";
	
	
	/**
	 * Creates the message
	 * @param intSeqNbr Sequence number of the message.
	 * @param intDbType Database type.
	 * @param strFileId File ID.
	 */
	public DatabaseFileCreated( final int intSeqNbr, final int intDbType, final String strFileId)
	{
		super(intSeqNbr);
		
		myDBType = intDbType;
		myFileId = strFileId;
	}
	
	
	/**
	 * Creates the message.
	 * @param intSeqNbr Sequence number of the message.
	 * @param intDbType type of the database file.
	 * @param ftpTransferInfo FTP transfer information.
	 */
	public DatabaseFileCreated( final int intSeqNbr, 
								final int intDbType, 
								final FTPTransferInfo ftpTransferInfo)
	{
		super(intSeqNbr);
		
		myDBType = intDbType;
		myFTPTransferInfo = ftpTransferInfo;
	}
	
	
	/**
	 * Creates the message.
	 * @param intSeqNbr Sequence number of the message.
	 * @param node source "bs:DatabaseFileCreated"-node
	 * @throws Exception In case the message cannot be parsed.
	 */
	public DatabaseFileCreated(final int intSeqNbr, final Node node) throws Exception
	{
		super(intSeqNbr);
		
		// Init message parameters
		myDBType = -1;
		// Placeholder file id kept when no file id element with content is present.
		myFileId = "Coreasset_Unknown";
		myFTPTransferInfo = null;
		
		// Retrieve message contents
	    NodeList nList = node.getChildNodes();
	    
	    for(int i = 0; i < nList.getLength(); i++)
	    {
	        // Database type and file id values are matched case-sensitively. The getFirstChild
	        // null check only avoids reading empty elements.
	        if ((nList.item(i).getNodeName().compareTo(DATABASE_TYPE_NODENAME) == 0) &&
	        	(nList.item(i).getFirstChild() != null))
	        {
	        	// A first child with a null value, such as a nested element, would throw
	        	// NullPointerException here.
	        	String temp = nList.item(i).getFirstChild().getNodeValue().trim();
	        	
	        	// Compare node and node value to contants
	        	if(temp.compareTo(DATABASE_TYPE_ALARM_NODEVALUE) == 0)
	        	{
	        		myDBType = 10;
	        	}
	        	else if (temp.compareTo(DATABASE_TYPE_CONFIG_NODEVALUE) == 0)
	        	{
	        		myDBType = 11;
	        	}
	        	else if (temp.compareTo(DATABASE_TYPE_EACS_NODEVALUE) == 0)
	        	{
	        		myDBType = 43;
	        	}
	        	else if (temp.compareTo(DATABASE_TYPE_USER_NODEVALUE) == 0)
	        	{
	        		myDBType = 54;
	        	}
	        }
	        else if ((nList.item(i).getNodeName().compareTo(FILE_ID_NODENAME) == 0) &&
	        		 (nList.item(i).getFirstChild() != null))
	        {
	        	// Only filled from a top-level file id element. A file id nested inside the
	        	// transfer info goes to the transfer info's file name instead.
	        	myFileId = nList.item(i).getFirstChild().getNodeValue().trim();
	        }
	        else if ((nList.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0) &&
	        		 (nList.item(i).getFirstChild() != null))
	        {
	        	// A later transfer info element replaces an earlier one.
	        	myFTPTransferInfo = getFTPTransferInfo(nList.item(i).getChildNodes());
	        }
	     }
	}

	
	/**
	 * Returns database type.
	 * @return Database type.
	 */
	public final int getDBType()
	{
		return myDBType;
	}
	
	
	/**
	 * Returns file ID.
	 * @return File ID.
	 */
	public final String getFileId()
	{
		return myFileId;
	}
	
	
	/**
	 * Returns FTP transfer information.
	 * @return FTP transfer information.
	 */
	public final FTPTransferInfo getFTPTransferInfo()
	{
		return myFTPTransferInfo;
	}
	
	
	/**
	 * Get the ftp transfer information.<br>
	 * @param trInfoNodeList Transfer information node list.
	 * @return FTP transfer info.
	 */
	private FTPTransferInfo getFTPTransferInfo(final NodeList trInfoNodeList)
	{
		// Builds transfer info from child elements. Absent or empty elements leave the matching
		// setter uncalled.
		FTPTransferInfo ftpInfo = new FTPTransferInfo();
		// The file name is explicitly null until a file id element with text is found.
		ftpInfo.setFileName(null);
		
		for(int j = 0; j < trInfoNodeList.getLength(); j++)
	    {
	        Node trInfoNode = trInfoNodeList.item(j);
			
			// Empty elements and those whose first child is an element are skipped, not treated as
			// errors.
			if ( trInfoNode.getFirstChild() == null  ||
			     trInfoNode.getFirstChild().getNodeValue() == null )
			{
			   	// value not defined
			}
			else {
				String strTemp = trInfoNode.getFirstChild().getNodeValue().trim();
				
				if( trInfoNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0 )
	        	{
	        		ftpInfo.setFileName(strTemp);
	        	}
	        	else if (trInfoNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0)
	        	{
					ftpInfo.setServerAddress(strTemp);
	        	}
	        	else if (trInfoNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0)
	        	{
					ftpInfo.setUserName(strTemp);
	        	}
	        	else if (trInfoNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0)
	        	{
		        	// The password is passed as a char array, not as the String it was read from.
		        	ftpInfo.setPassword(strTemp.toCharArray());
	        	}	        	
	        }
	    }
		return ftpInfo;
	}
}
