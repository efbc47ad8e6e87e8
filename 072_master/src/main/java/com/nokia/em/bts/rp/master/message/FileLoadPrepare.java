/*
 * Models a file-load preparation message used in both directions. The outgoing form is built from
 * one FTPTransferInfo, a file type and an optional checksum and unit id, and getContent renders it
 * as FileLoadPrepare XML. The Node constructor reads a reply element into cause, feedback,
 * last-file flag, file counts and any number of FTPTransferInfo entries. Fields left unset keep -1
 * sentinels, and getContent drops the optional elements whose value is still -1. The static
 * helpers getCause and injectFTPParameters serve only the Node constructor.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS download file preparation message
 * 
 */
public class FileLoadPrepare extends BTSMessage {
	private int myFileType;

	private long myChecksum;

	
	/**
	 * Stays true unless a parsed _lastFile element says otherwise; Boolean.valueOf gives true only
	 * for "true" in any letter case, so "yes" or "1" turn it false.
	 */
	private boolean myLastFile = true;
	
	/**
	 * -1 means no unit id; getContent writes _unitId only when this differs from -1, and only the
	 * unitId constructor changes it.
	 */
	private int myUnitId = -1;
	
	/**
	 * Parsed counters keep -1 when the element is absent or its text fails TextUtils.isNumeric.
	 */
	private int myFileRemaining = -1;
	
	private int myFileTotal = -1;

	private String myOperationFeedback = "";

	/**
	 * Outgoing messages hold exactly one entry from the constructor; parsed messages hold one per
	 * FTPTransferInfo element, possibly none.
	 */
	private List<FTPTransferInfo> myFTPTransferInfos = new ArrayList<FTPTransferInfo>();
	/**
	 * Stays -1 when no _cause element is read, and also when its text matches none of the names
	 * getCause knows.
	 */
	private int myCause = -1;

	// NodeNames strings
	static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
	static final String FILE_ID_NODENAME = "_fileId";
	static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
	static final String USER_NAME_NODENAME = "_userName";
	static final String PASSWORD_NODENAME = "_password";
	static final String LAST_FILE_NODENAME = "_lastFile";

	static final String CAUSE_NODENAME = "_cause";
	static final String OPERATIONFEEDBACK_NODENAME = "_operationFeedback";
	
	static final String FILE_TOTAL = "_fileTotal";
	
	static final String FILE_REMAINING = "_fileRemaining";

	// NodeValue strings
	static final String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
	static final String CAUSE_FAILED_NODEVALUE = "failed";
	static final String CAUSE_FILENOTFOUND_NODEVALUE = "fileNotFound";
	static final String CAUSE_VALIDATIONFAILURE_NODEVALUE = "validationFailure";
	static final String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE = "fileActivationFailure";
	static final String CAUSE_BUSY_NODEVALUE = "busy";

	public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, long checksum) {
		super( seqNbr );
		myFTPTransferInfos.add( ftpInfo );
		this.myFileType = fileType;
		this.myChecksum = checksum;
	}
	
	public FileLoadPrepare( int seqNbr, FTPTransferInfo ftpInfo, int fileType, long checksum, BTSMessage.Type type ) {
		super( seqNbr, type );
		myFTPTransferInfos.add( ftpInfo );
		this.myFileType = fileType;
		this.myChecksum = checksum;
	}
	
	/**
	 * Passing -1L as checksum makes getContent leave out the FileInfo block.
	 */
	public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, BTSMessage.Type type) {
		this(seqNbr, ftpInfo, fileType, -1L, type );
	}
	public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType) {
		this(seqNbr, ftpInfo, fileType, -1L );
	}
	
	/**
	 * The unit id is set after delegation, so the message carries no checksum but writes _unitId
	 * unless unitId is -1.
	 */
	public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, int unitId) {
		this(seqNbr, ftpInfo, fileType, -1L );
		myUnitId = unitId;
	}



	/**
	 * Scans the direct children once; a later child with the same name overwrites an earlier
	 * value, except FTPTransferInfo, which appends. Other children without text as their first
	 * child, such as whitespace text nodes, empty elements or elements nesting elements, are
	 * skipped.
	 */
	public FileLoadPrepare( int seqNbr, Node node  ) throws Exception {
		super(seqNbr);
		// Initialise variables
		NodeList nList = node.getChildNodes();
		
		// Iterate for all elements of nodeList 
		for (int i=0;i<nList.getLength();i++){
			Node n = nList.item( i );
			// if it is ftpTransferInfo, we need to build it separately
			if ( nList.item( i ).getNodeName().equalsIgnoreCase( FTP_TRANSFER_INFO_NODENAME ) ) {
				FTPTransferInfo ftpTransferInfo = new FTPTransferInfo();
				NodeList trInfoNodeList = nList.item( i ).getChildNodes();
				for ( int j = 0; j < trInfoNodeList.getLength(); j++ ) {
					Node trInfoNode = trInfoNodeList.item( j );
					// The same text-child test guards injectFTPParameters, which reads
					// getFirstChild without checking it.
					if ( trInfoNode.hasChildNodes() && trInfoNode.getFirstChild().getNodeValue() != null ) {
						injectFTPParameters( ftpTransferInfo, trInfoNode );
					}
				}
				myFTPTransferInfos.add( ftpTransferInfo );
			} else if ( n.hasChildNodes() && n.getFirstChild().getNodeValue() != null ) {
				if ( CAUSE_NODENAME.equalsIgnoreCase( n.getNodeName() ) ) {
					myCause = getCause( n.getFirstChild().getNodeValue().trim() );
				} else if ( OPERATIONFEEDBACK_NODENAME.equals( n.getNodeName() ) ) {
					myOperationFeedback = n.getFirstChild().getNodeValue().trim();
				} else if ( LAST_FILE_NODENAME.equalsIgnoreCase( n.getNodeName() ) ) {
					myLastFile = Boolean.valueOf(n.getFirstChild().getNodeValue().trim());
				} else if ( FILE_TOTAL.equalsIgnoreCase( n.getNodeName() ) ) {
					String fileTotal = n.getFirstChild().getNodeValue().trim();
					// For example "  12 " trims to "12" and gives 12, while "n/a" gives -1.
					myFileTotal = TextUtils.isNumeric( fileTotal ) ? Integer.valueOf( fileTotal ) : -1;
				} else if ( FILE_REMAINING.equalsIgnoreCase( n.getNodeName() ) ) {
					String fileRemaining = n.getFirstChild().getNodeValue().trim();
					myFileRemaining = TextUtils.isNumeric( fileRemaining ) ? Integer.valueOf( fileRemaining ) : -1;
				}
			}
		}
	}

	/**
	 * @param value cause string from message
	 * @return cause ID
	 */
	static int getCause( String value ) {
		// Maps a cause name, compared ignoring case, to a fixed code; "BUSY" gives 27 and an
		// unknown name gives -1. A null value throws NullPointerException.
		int cause = -1;
		if ( value.equalsIgnoreCase( CAUSE_SUCCESSFUL_NODEVALUE ) ) {
			cause = 36;
		} else if ( value.equalsIgnoreCase( CAUSE_FAILED_NODEVALUE ) ) {
			cause = 37;
		} else if ( value.equalsIgnoreCase( CAUSE_FILENOTFOUND_NODEVALUE ) ) {
			cause = 66;
		} else if ( value.equalsIgnoreCase( CAUSE_VALIDATIONFAILURE_NODEVALUE ) ) {
			cause = 88;
		} else if ( value.equalsIgnoreCase( CAUSE_FILEACTIVATIONFAILURE_NODEVALUE ) ) {
			cause = 89;
		} else if ( value.equalsIgnoreCase( CAUSE_BUSY_NODEVALUE ) ) {
			cause = 27;
		}
		return cause;

	}

	/**
	 * @return operation feedback
	 */
	public String getOperationFeedback() {
		return myOperationFeedback;
	}

	/**
	 * @param info FTPTransferInfo object
	 * @param node NODE element
	 */
	static void injectFTPParameters( FTPTransferInfo info, Node node ){
		// If the NodeName equals FILE_ID, set value as filename
		if ( node.getNodeName().equalsIgnoreCase( FILE_ID_NODENAME ) ) {
			info.setFileName( node.getFirstChild().getNodeValue().trim() );
			// Otherwise if equals SERVER_ADDRESS, set value as Server address
		} else if ( node.getNodeName().equalsIgnoreCase( SERVER_ADDRESS_NODENAME ) ) {
			info.setServerAddress( node.getFirstChild().getNodeValue().trim() );
			// otherwise if equals USERNAME, set value as userName
		} else if ( node.getNodeName().equalsIgnoreCase( USER_NAME_NODENAME ) ) {
			info.setUserName( node.getFirstChild().getNodeValue().trim() );
		}
		// otherwise if equals PASSWORD, set value as password
		else if ( node.getNodeName().equalsIgnoreCase( PASSWORD_NODENAME ) ) {
			// The password is trimmed like the other values and stored as a char array.
			info.setPassword( node.getFirstChild().getNodeValue().trim().toCharArray() );
		}
	}

	/**
	 * Returns the live list, so changes by callers show up in the message.
	 */
	public List<FTPTransferInfo> getFTPTransferInfo() {
		return myFTPTransferInfos;
	}

	/**
	 * @return cause
	 */
	public int getCause() {
		return ( myCause );
	}
	
	public boolean isLastFile(){
		return myLastFile;
	}
	
	public int getFileRemaining(){
		return myFileRemaining;
	}
	
	public int getFileTotal(){
		return myFileTotal;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
		// Only the first transfer info is serialized; an empty list, possible on a parsed message,
		// makes get(0) throw IndexOutOfBoundsException.
		FTPTransferInfo myFtpInfo = myFTPTransferInfos.get( 0 );
		s.append( "<FileLoadPrepare>" );
		s.append( "<FTPTransferInfo>" );
		s.append( "<_fileId>" );
		// escapeXml passes null through, and StringBuilder appends a null String as the text
		// "null".
		s.append( escapeXml( myFtpInfo.getFileId() ) );
		s.append( "</_fileId>" );
		s.append( "<_serverAddress>" );
		s.append( escapeXml( myFtpInfo.getServerAddress() ) );
		s.append( "</_serverAddress>" );
		s.append( "<_userName>" );
		s.append( escapeXml( myFtpInfo.getUserName() ) );
		s.append( "</_userName>" );
		s.append( "<_password>" );
		// The password is written in clear text with XML escaping. String.valueOf on a null
		// char array throws NullPointerException.
		s.append( escapeXml( String.valueOf( myFtpInfo.getPassword() ) ) );
		s.append( "</_password>" );
		s.append( "</FTPTransferInfo>" );
		s.append( "<_fileType>" );
		s.append( valueOf( myFileType ) );
		s.append( "</_fileType>" );
		// The FileInfo block repeats the same file id next to the checksum.
		if ( myChecksum != -1 ) {
			s.append( "<FileInfo>" );
			s.append( "<_fileId>" );
			s.append( escapeXml( myFtpInfo.getFileId() ) );
			s.append( "</_fileId>" );
			s.append( "<_checksum>" );
			s.append( myChecksum );
			s.append( "</_checksum>" );
			s.append( "</FileInfo>" );
		}
		if ( myUnitId != -1 ) {
			s.append("<_unitId>");
			s.append(myUnitId);
			s.append("</_unitId>");
		}
		s.append( "</FileLoadPrepare>" );
		return s.toString();
	}

	private static String escapeXml( String value ) {
		return value == null ? null : XmlUtils.encode( value );
	}

	public int getFileType() {
		return this.myFileType;
	}

	public long getChecksum() {
		return myChecksum;
	}
}
