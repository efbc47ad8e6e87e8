/*
 * Represents the reply to a test start: a success code, an estimated duration and FTP transfer
 * details for the file the test produces. Values come either from constructor arguments or from
 * the received XML. There, the constructor reads the first _testSuccess, _testDurationTime and
 * FTPTransferInfo elements of the node's owner document, in that order. The success text becomes a
 * fixed integer code, the duration is parsed as a long, and the FTP element is passed to
 * setFTPTransferInfo, which builds an FTPTransferInfo from its children over placeholder defaults.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StartTestResponse extends BTSInboundMessage
{
	/**
	 * Constructor. 
	 */
	public StartTestResponse(int	intSeqNbr,
							 int	intSuccessCode)
	{
		super(intSeqNbr);
		
		// With this constructor the duration keeps the long default 0 and the FTP info stays null,
		// unlike the XML constructor, where a missing duration reads as -1.
		mySuccessCode = intSuccessCode;
	}

	/**
	 * Constructor. 
	 */
	public StartTestResponse(int			intSeqNbr,
							 int			intSuccessCode,
							 long			duration,
							 FTPTransferInfo ftpTransferInfo)
	{
		super(intSeqNbr);
		
		mySuccessCode = intSuccessCode;
		myCabinetTestEstimatedDuration = duration;
		myCabinetTestFTPTransferInfo = ftpTransferInfo;
	}

	/**
	 * Constructor. 
	 */
	public StartTestResponse(int	intSeqNbr,
							 Node	xmlNode) throws Exception
	{
		super(intSeqNbr);
		
		mySuccessCode = -1;
		// -1 remains the duration when the _testDurationTime element is absent or has no children.
		myCabinetTestEstimatedDuration = -1;

		NodeList nodeList;
		nodeList = xmlNode.getOwnerDocument().getElementsByTagName(TEST_SUCCESS_NODENAME);
		// The success element, unlike the duration and FTP elements, is required: item(0) must
		// exist and have a first child. The value is trimmed once and compared case-sensitively;
		// for example "invalidParameter" gives 42, and any unlisted word gives -1.
		String nodeValue = nodeList.item(0).getFirstChild().getNodeValue().trim();
		if (nodeValue.compareTo(TEST_SUCCESS_OK_NODEVALUE) == 0)
			mySuccessCode = 34;
		else if (nodeValue.compareTo(TEST_SUCCESS_BUSY_NODEVALUE) == 0)
			mySuccessCode = 27;
		else if (nodeValue.compareTo(TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE) == 0)
			mySuccessCode = 42;
		else if (nodeValue.compareTo(TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 58;
		else if (nodeValue.compareTo(TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 59;
		else if (nodeValue.compareTo(TEST_SUCCESS_INVALID_STATE_NODEVALUE) == 0)
			mySuccessCode = 60;
		else if (nodeValue.compareTo(TEST_SUCCESS_EXISTING_STATE_REFERENCED_NODEVALUE) == 0)
			mySuccessCode = 61;
		else if (nodeValue.compareTo(TEST_SUCCESS_INTERRUPTED_BY_USER_NODEVALUE) == 0)
			mySuccessCode = 62;
		else if (nodeValue.compareTo(TEST_SUCCESS_SETUP_FAILURE_NODEVALUE) == 0)
			mySuccessCode = 103;
		else if (nodeValue.compareTo(TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 105;
		else if (nodeValue.compareTo(TEST_SUCCESS_RROM_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 106;
		else if (nodeValue.compareTo(TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE) == 0)
			mySuccessCode = 107;
		else if (nodeValue.compareTo(TEST_SUCCESS_RFSW_REJECTING_NODEVALUE) == 0)
			mySuccessCode = 108;
		else
			mySuccessCode = -1;

		nodeList = xmlNode.getOwnerDocument().getElementsByTagName(TEST_DURATION_TIME_NODENAME);
		// No element, or an element without children, leaves the duration at -1. A non-numeric
		// value makes Long.parseLong throw NumberFormatException, which aborts construction.
		if (nodeList.getLength() > 0)
		{
			Node item;
			item = nodeList.item(0);

			if ( (item != null) &&
				 item.hasChildNodes() )
			{
				String value = item.getFirstChild().getNodeValue().trim();

				myCabinetTestEstimatedDuration = Long.parseLong(value);
			}
		}


		
		
		// The FTP block is optional; when it is absent, getCabinetTestFTPTransferInfo returns
		// null.
		nodeList = xmlNode.getOwnerDocument().getElementsByTagName(FTP_INFO_NODENAME);
		if (nodeList.getLength() > 0)
			setFTPTransferInfo(nodeList.item(0));
		
	}


	/**
	 * Returns the FTP information where the file resulting from the test is located.
	 * @return The cabinet's test FTP information.
	 */
	public final FTPTransferInfo getCabinetTestFTPTransferInfo() {return myCabinetTestFTPTransferInfo;}

	/**
	 * Returns the cabinet's test estimated duration.
	 * @return The cabinet's test estimated duration.
	 */
	public final long getCabinetTestEstimatedDuration() {return myCabinetTestEstimatedDuration;}

	/**
	 * Returns the success code.
	 */
	public final int getSuccessCode() {return mySuccessCode;}


	/**
	 * Set the FTP information where the file resulting from the requested test is located.
	 * @param ftpInfoNode		: (i) : XML node holding the FTP information
	 */
	private void setFTPTransferInfo(Node ftpInfoNode)
	{

		// Default values
		String		fileId				= "Coreasset_Unknown";
		String		serverAddress		= "Coreasset_Unknown";
		String		userName			= "Coreasset_Unknown";
		// An empty array stands for a missing _password child.
		char[]		password			= new char[0];

		// Read the nodes
		if ( (ftpInfoNode != null) &&
			 ftpInfoNode.hasChildNodes() )
		{
			NodeList ftpNodeList = ftpInfoNode.getChildNodes();

			// Each direct child is visited. Children without their own children, such as empty
			// elements or whitespace text nodes, are skipped by the hasChildNodes test below.
			for (int i=0; i<ftpNodeList.getLength(); ++i)
			{
				Node ftpItemNode = ftpNodeList.item(i);

				if (ftpItemNode.hasChildNodes())
				{
					String key = ftpItemNode.getNodeName();
					String value = ftpItemNode.getFirstChild().getNodeValue().trim();

					// Names are compared case-insensitively, so "_FILEID" also fills fileId. If a
					// name appears twice, the later value overwrites the earlier one, and unknown
					// names are ignored.
					if (key.equalsIgnoreCase(FTP_INFO_FILEID_NODENAME))
						fileId = value;
					else if (key.equalsIgnoreCase(FTP_INFO_SERVERADDRESS_NODENAME))
						serverAddress = value;
					else if (key.equalsIgnoreCase(FTP_INFO_USERNAME_NODENAME))
						userName = value;
					else if (key.equalsIgnoreCase(FTP_INFO_PASSWORD_NODENAME))
						password = value.toCharArray();
				}
			}
		}

		// An FTPTransferInfo is built whenever this method runs, even if no child was recognised,
		// in which case it carries only the "Coreasset_Unknown" placeholders.
		myCabinetTestFTPTransferInfo = new FTPTransferInfo(
															fileId,
															serverAddress,
															userName,
															password);
	}

	// Attributes
	private int mySuccessCode;
	private long myCabinetTestEstimatedDuration;
	private FTPTransferInfo myCabinetTestFTPTransferInfo;


	// FTP information node names
	private static final String FTP_INFO_NODENAME = "FTPTransferInfo";
	/**
	 * These names are matched against the child node names of the FTPTransferInfo element in
	 * setFTPTransferInfo.
	 */
	private static final String FTP_INFO_USERNAME_NODENAME = "_userName";
	private static final String FTP_INFO_PASSWORD_NODENAME = "_password";
	private static final String FTP_INFO_SERVERADDRESS_NODENAME = "_serverAddress";
	private static final String FTP_INFO_FILEID_NODENAME = "_fileId";

	private static final String TEST_DURATION_TIME_NODENAME = "_testDurationTime";

	// Test success node name
	private static final String TEST_SUCCESS_NODENAME							= "_testSuccess";

	// Test success code possible values
	private static final String TEST_SUCCESS_OK_NODEVALUE						= "ok";
	private static final String TEST_SUCCESS_BUSY_NODEVALUE						= "busy";
	private static final String TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE 		= "invalidParameter";
	private static final String TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE 	= "telecomNotResponding";
	private static final String TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE 		= "telecomRejecting";
	private static final String TEST_SUCCESS_INVALID_STATE_NODEVALUE 			= "invalidState";
	/**
	 * Maps to 61; each value in this group has exactly one branch in the constructor.
	 */
	private static final String TEST_SUCCESS_EXISTING_STATE_REFERENCED_NODEVALUE = "existingTestReferenced";
	private static final String TEST_SUCCESS_INTERRUPTED_BY_USER_NODEVALUE 		= "interruptedByUser";
	private static final String TEST_SUCCESS_SETUP_FAILURE_NODEVALUE 			= "setupFailure";
	private static final String TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE 		= "rromNotResponding";
	private static final String TEST_SUCCESS_RROM_REJECTING_NODEVALUE 			= "rromRejecting";
	private static final String TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE 		= "rfswNotResponding";
	private static final String TEST_SUCCESS_RFSW_REJECTING_NODEVALUE 			= "rfswRejecting";
	



	
}
