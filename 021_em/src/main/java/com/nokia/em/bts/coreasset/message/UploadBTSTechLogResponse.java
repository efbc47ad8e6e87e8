package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for decoding UploadBTSTechLogResponse.
 *
 */
public class UploadBTSTechLogResponse extends BTSMessage
{
	//--------------------------------------------------------------------------------
	// Defines
	//--------------------------------------------------------------------------------

	/**
	 * Nodename inside UploadBTSTechLogResponse.
	 */
	private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";

	/**
	 * Nodename inside FTPTransferInfo.
	 */
	private static final String FILE_ID_NODENAME = "_fileId";

	/**
	 * Nodename inside FTPTransferInfo.
	 */
	private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";

	/**
	 * Nodename inside FTPTransferInfo.
	 */
	private static final String USER_NAME_NODENAME = "_userName";

	/**
	 * Nodename inside FTPTransferInfo.
	 */
	private static final String PASSWORD_NODENAME = "_password";

	/**
	 * Nodename inside UploadBTSTechLogResponse.
	 */
	private static final String LAST_MESSAGE_NODENAME = "_lastMsg";

	/**
	 * Nodevalue inside UploadBTSTechLogResponse.
	 */
	private static final String LAST_MESSAGE_TRUE_NODEVALUE = "true";

	/**
	 * Nodevalue inside UploadBTSTechLogResponse.
	 */
	private static final String LAST_MESSAGE_FALSE_NODEVALUE = "false";

	//--------------------------------------------------------------------------------
	// Attributes
	//--------------------------------------------------------------------------------

	private	FTPTransferInfo			myFTPTransferInfo;

	/**
	 * Stays false unless the parsed node carries the exact text "true"; any other value leaves the
	 * previous setting.
	 */
	private boolean					myBlnLastMsg;

	//--------------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public UploadBTSTechLogResponse(int aMessageIdentifier, boolean blnLastMsg,
									FTPTransferInfo aFTPTransferInfo)
	{
		// Set the message identifier
		super(aMessageIdentifier);

		// Set last message value and FTP transfer info
		myBlnLastMsg			= blnLastMsg;
		// The instance is stored as given, so later changes by the caller are seen through
		// getFTPTransferInfo().
		myFTPTransferInfo		= aFTPTransferInfo;
	}

	/**
	 * Constructor.
	 */
	public UploadBTSTechLogResponse(int aMessageIdentifier, Node aNode)
	{
		// Set message identifier
		super(aMessageIdentifier);

		// Set the class members to default value
		myFTPTransferInfo		= new FTPTransferInfo();

		// Parse the UploadBTSTechLogResponse
		NodeList	rootList	= aNode.getChildNodes();

		// Only direct children are examined, so these elements must sit right under the given
		// node; unknown names are skipped.
		for( int rootIndex = 0; rootIndex < rootList.getLength(); rootIndex++ )
		{
			// Is node FTPTransferInfo
			if( rootList.item(rootIndex).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0 )
			{
				// Get children of FTPTransferInfo
				NodeList	ftpList	= rootList.item(rootIndex).getChildNodes();

				for( int ftpIndex = 0; ftpIndex < ftpList.getLength(); ftpIndex++ )
				{
					Node		ftpNode	= ftpList.item(ftpIndex);

					// Is file id node
					if( ftpNode.getNodeName().compareTo(FILE_ID_NODENAME) == 0 )
					{
						// Check that file id information exist
						if( ftpNode.getFirstChild() != null && ftpNode.getFirstChild().getNodeValue() != null )
						{
							// The file id is stored as the file name; a missing child or text
							// value stores null.
							myFTPTransferInfo.setFileName(ftpNode.getFirstChild().getNodeValue().trim());
						}
						else
						{
							myFTPTransferInfo.setFileName(null);
						}
					}
					// Is server address
					else if( ftpNode.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0 )
					{
						// Check that server address exist
						if( ftpNode.getFirstChild() == null )
						{
							myFTPTransferInfo.setServerAddress(null);
						}
						else
						{
							// An element with a child whose value is null, such as a nested
							// element instead of text, throws here.
							myFTPTransferInfo.setServerAddress(ftpNode.getFirstChild().getNodeValue().trim());
						}
					}
					// Is user name
					else if( ftpNode.getNodeName().compareTo(USER_NAME_NODENAME) == 0 )
					{
						// Check that user name exist
						if( ftpNode.getFirstChild() == null )
						{
							myFTPTransferInfo.setUserName(null);
						}
						else
						{
							myFTPTransferInfo.setUserName(ftpNode.getFirstChild().getNodeValue().trim());
						}
					}
					// Is password
					else if( ftpNode.getNodeName().compareTo(PASSWORD_NODENAME) == 0 )
					{
						// Check that password exist
						if( ftpNode.getFirstChild() == null )
						{
							myFTPTransferInfo.setPassword(null);
						}
						else
						{
							// The password is kept as a char array rather than a String.
							myFTPTransferInfo.setPassword(ftpNode.getFirstChild().getNodeValue().trim().toCharArray());
						}
					}
				}
			}
			// Is node LastMsg
			else if( rootList.item(rootIndex).getNodeName().compareTo(LAST_MESSAGE_NODENAME) == 0 )
			{
				// Get nodes value
				if( rootList.item(rootIndex).getFirstChild().getNodeValue().trim().compareTo(LAST_MESSAGE_TRUE_NODEVALUE) == 0 )
				{
					// If the element has no child this line throws; text other than "true" or
					// "false" after trimming leaves the flag unchanged.
					myBlnLastMsg	= true;
				}
				else if( rootList.item(rootIndex).getFirstChild().getNodeValue().trim().compareTo(LAST_MESSAGE_FALSE_NODEVALUE) == 0 )
				{
					myBlnLastMsg	= false;
				}
			}
		}
	}

	//--------------------------------------------------------------------------------
	// Public methods
	//--------------------------------------------------------------------------------

	public final boolean isLastMsg()
	{
		return myBlnLastMsg;
	}

	public final FTPTransferInfo getFTPTransferInfo()
	{
		return myFTPTransferInfo;
	}
}
