/*
 * Carries the result of a file load in two directions. Constructors taking file ids build an
 * outgoing message that getContent renders as FileLoadCompleted XML. The Node constructor reads a
 * reply's file ids, cause, reset coverage and operation feedback. getContent writes only file
 * type, unit id, file ids and cause, so parsed reset coverage and feedback are reached through
 * getters alone. Element and value names here match case-sensitively.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A FileLoadCompleted message reports the result of a file load operation:
 * the affected file ids, the cause, the reset coverage and the operation feedback.
 */
public class FileLoadCompleted extends BTSMessage {
	private List<String> myFileIds = new ArrayList<String>();

	private int myCause = -1;

	/**
	 * -1 when no _resetCoverage element was read or its value is none of the five known names.
	 */
	private int myResetCoverage = -1;

	private String myOperationFeedback = "";
	
	private int myFileType = -1;
	
	private int myUnitId = -1;

	// NodeNames strings
	static final String FILE_ID_NODENAME = "_fileId";
	static final String CAUSE_NODENAME = "_cause";
	static final String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
	static final String CAUSE_FAILED_NODEVALUE = "failed";
	static final String CAUSE_FILENOTFOUND_NODEVALUE = "fileNotFound";
	static final String CAUSE_VALIDATIONFAILURE_NODEVALUE = "validationFailure";
	static final String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE = "fileActivationFailure";
	static final String CAUSE_BUSY_NODEVALUE = "busy";

	static final String RESETCOVERAGE_NODENAME = "_resetCoverage";
	static final String RESETCOVERAGE_SITE_NODEVALUE = "site";
	static final String RESETCOVERAGE_BS_NODEVALUE = "bs";
	static final String RESETCOVERAGE_CELL_NODEVALUE = "cell";
	static final String RESETCOVERAGE_UNIT_NODEVALUE = "unit";
	static final String RESETCOVERAGE_NONE_NODEVALUE = "none";

	static final String OPERATIONFEEDBACK_NODENAME = "_operationFeedback";

	/**
	 * -1 as file type means getContent omits _fileType.
	 */
	public FileLoadCompleted( int seqNbr, String[] fileIds ) {
		this( seqNbr, fileIds, -1 );
	}

	public FileLoadCompleted( int seqNbr, List<String> fileIds ) {
		this( seqNbr, fileIds, -1 );
	}

	/**
	 * A null array throws NullPointerException; duplicate ids are kept, in order.
	 */
	public FileLoadCompleted( int seqNbr, String[] fileIds, int fileType ) {
		super( seqNbr );
		for ( int i = 0; i < fileIds.length; i++ ) {
			myFileIds.add( fileIds[i] );
		}
		myFileType = fileType;
	}

	public FileLoadCompleted( int seqNbr, List<String> fileIds, int fileType ) {
		super( seqNbr );
		for ( String file : fileIds ) {
			myFileIds.add( file );
		}
		myFileType = fileType;
	}

	public FileLoadCompleted( int seqNbr, Node node ) throws Exception {
		super( seqNbr );
		NodeList nList = node.getChildNodes();

		// Iterate for all elements of nodeList
		for ( int i = 0; i < nList.getLength(); i++ ) {
			Node n = nList.item( i );
			// Only elements whose first child has a non-null value are read here, so whitespace
			// text nodes and empty elements are skipped; repeated _fileId elements accumulate,
			// while a later _cause or _resetCoverage replaces an earlier one.
			if ( n.hasChildNodes() && n.getFirstChild().getNodeValue() != null ) {
				if ( n.getNodeName().equals( FILE_ID_NODENAME ) ) {
					myFileIds.add( n.getFirstChild().getNodeValue().trim() );
				} else if ( n.getNodeName().equals( CAUSE_NODENAME ) ) {
					myCause = getCause( n.getFirstChild().getNodeValue().trim() );
				} else if ( n.getNodeName().equals( RESETCOVERAGE_NODENAME ) ) {
					myResetCoverage = getResetCoverage( n.getFirstChild().getNodeValue().trim() );
				}
			}
			// This check sits outside the text test, so feedback is taken from the whole node
			// through Tools.xmlToString even when it nests elements.
			if ( n.getNodeName().equals( OPERATIONFEEDBACK_NODENAME ) ) {
				myOperationFeedback = Tools.xmlToString( n );
			}
		}
	}

	/**
	 * Maps an exact, case-sensitive coverage name to a fixed code, for example "cell" gives 92 and
	 * "Cell" gives -1.
	 */
	static int getResetCoverage( String value ) {
		int coverage = -1;
		if ( value.equals( RESETCOVERAGE_SITE_NODEVALUE ) ) {
			coverage = 90;
		} else if ( value.equals( RESETCOVERAGE_BS_NODEVALUE ) ) {
			coverage = 91;
		} else if ( value.equals( RESETCOVERAGE_CELL_NODEVALUE ) ) {
			coverage = 92;
		} else if ( value.equals( RESETCOVERAGE_UNIT_NODEVALUE ) ) {
			coverage = 93;
		} else if ( value.equals( RESETCOVERAGE_NONE_NODEVALUE ) ) {
			coverage = 94;
		}
		return coverage;
	}

	static int getCause( String value ) {
		// A present but unknown cause name yields 28, unlike a missing element, which leaves
		// myCause at -1; "busy" gives 27.
		int cause = 28;
		if ( value.equals( CAUSE_SUCCESSFUL_NODEVALUE ) ) {
			cause = 36;
		} else if ( value.equals( CAUSE_FAILED_NODEVALUE ) ) {
			cause = 37;
		} else if ( value.equals( CAUSE_FILENOTFOUND_NODEVALUE ) ) {
			cause = 66;
		} else if ( value.equals( CAUSE_VALIDATIONFAILURE_NODEVALUE ) ) {
			cause = 88;
		} else if ( value.equals( CAUSE_FILEACTIVATIONFAILURE_NODEVALUE ) ) {
			cause = 89;
		} else if ( value.equals( CAUSE_BUSY_NODEVALUE ) ) {
			cause = 27;
		}
		return cause;
	}

	public List<String> getFileIds() {
		// Returns the live list, not a copy.
		return myFileIds;
	}

	public int getFileType() {
		return myFileType;
	}

	public int getCause() {
		return ( myCause );
	}
	
	/**
	 * Sets the cause that getContent writes; -1 suppresses the _cause element.
	 */
	public void setCause( int cause ) {
		myCause = cause;
	}

	public int getResetCoverage() {
		return myResetCoverage;
	}

	public String getOperationFeedback() {
		return myOperationFeedback;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append( "<FileLoadCompleted>" );
		if (myFileType != -1){
			s.append("<_fileType>");
			s.append( valueOf( myFileType ));
			s.append("</_fileType>");
		}
		if (myUnitId != -1){
			s.append("<_unitId>");
			s.append(myUnitId);
			s.append("</_unitId>");
		}
		
		for ( String file : myFileIds ) {
			s.append( "<_fileId>" );
			// Ids are appended verbatim, in insertion order.
			s.append( file );
			s.append( "</_fileId>" );
		}
		if ( myCause != -1 ) {
			s.append( "<_cause>" );
			s.append( valueOf( myCause ) );
			s.append( "</_cause>" );
		}
		s.append( "</FileLoadCompleted>" );
		return s.toString();
	}
}
