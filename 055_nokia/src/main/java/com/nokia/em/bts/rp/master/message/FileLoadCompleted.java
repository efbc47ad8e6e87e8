/*
 * Models a file-load-completed message in both directions. The outbound constructors copy the
 * given file ids and an optional file type, and getContent renders them as a FileLoadCompleted XML
 * string. The inbound constructor walks the children of a DOM node and fills in file ids, cause,
 * reset coverage and operation feedback. The static getCause and getResetCoverage turn the
 * received text into integer codes. Fields left at -1 mean absent and are left out of the output.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS File load completed message.
 * 
 */
public class FileLoadCompleted extends BTSMessage
{

    /** File identifiers */
    private List<String> myFileIds = new ArrayList<String>();

    /** File transfer cause */
    private int myCause = -1;

    /** Reset coverage */
    private int myResetCoverage = -1;

    /** Operation feedback */
    private String myOperationFeedback = "";

    /** File Type */
    private int myFileType = -1;

    /** Unit id, if applicable */
    private int myUnitId = -1;

    /**
     * These are the child element names and text values that the inbound constructor and the two
     * static converters match, always case-sensitively.
     */
    final static String FILE_ID_NODENAME = "_fileId";
    final static String CAUSE_NODENAME = "_cause";
    final static String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
    final static String CAUSE_FAILED_NODEVALUE = "failed";
    final static String CAUSE_FILENOTFOUND_NODEVALUE = "fileNotFound";
    final static String CAUSE_VALIDATIONFAILURE_NODEVALUE = "validationFailure";
    final static String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE = "fileActivationFailure";
    final static String CAUSE_BUSY_NODEVALUE = "busy";
    final static String RESETCOVERAGE_NODENAME = "_resetCoverage";
    final static String RESETCOVERAGE_SITE_NODEVALUE = "site";
    final static String RESETCOVERAGE_BS_NODEVALUE = "bs";
    final static String RESETCOVERAGE_CELL_NODEVALUE = "cell";
    final static String RESETCOVERAGE_UNIT_NODEVALUE = "unit";
    final static String RESETCOVERAGE_NONE_NODEVALUE = "none";
    final static String RESETCOVERAGE_CONDITIONALBTSRESET_NODEVALUE = "conditionalBTSReset";
    final static String OPERATIONFEEDBACK_NODENAME = "_operationFeedback";
    
    public FileLoadCompleted(int seqNbr, String[] fileIds) {
        // A file type of -1 means getContent writes no _fileType element.
        this(seqNbr, fileIds, -1);
    }
    
    public FileLoadCompleted(int seqNbr, List<String> fileIds) {
        this(seqNbr, fileIds, -1);
    }
    
    /**
     * Constructor used in outbound message
     * @param seqNbr
     * @param fileIds
     * @param fileType
     */
    public FileLoadCompleted(int seqNbr, String[] fileIds, int fileType) {

        super(seqNbr);
        // The ids are copied into this object's own list, so later changes to the caller's array
        // do not reach the message; a null array throws NullPointerException.
        for (int i = 0; i < fileIds.length; i++) {
            myFileIds.add(fileIds[i]); 
        }
 
        myFileType = fileType;
    }

    public FileLoadCompleted(int seqNbr, List<String> fileIds, int fileType) {

        super(seqNbr);
        // Copies element by element, so the caller's list and myFileIds stay separate; duplicates
        // are kept in their original order.
        for (String file: fileIds) {
            myFileIds.add(file); 
        }
 
        myFileType = fileType;
    }

    /** Constructor used in inbound message */
    public FileLoadCompleted(int seqNbr, Node node) throws Exception {

        super(seqNbr);

        // Only direct children are examined. Each _fileId child appends one id, while a repeated
        // _cause or _resetCoverage child overwrites the earlier value, and unknown names are
        // ignored.
        NodeList nList = node.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            
            // Tag, that has value (go down to next level)
            if (n.hasChildNodes() && n.getFirstChild().getNodeValue() != null) {
                // Reached only when the child's first child has a text value, so an empty element
                // such as <_cause/> leaves the default -1.
                if (n.getNodeName().equals(FILE_ID_NODENAME)) {
                    myFileIds.add(n.getFirstChild().getNodeValue().trim());
                } else if (n.getNodeName().equals(CAUSE_NODENAME)) {
                    myCause = getCause(n.getFirstChild().getNodeValue().trim());
                } else if (n.getNodeName().equals(RESETCOVERAGE_NODENAME)) {
                    myResetCoverage = getResetCoverage(n.getFirstChild().getNodeValue().trim());
                } 
            }
            // This check sits outside the text-value test, so any _operationFeedback node, even an
            // empty one or one with nested elements, is passed whole to Tools.xmlToString; a later
            // such child replaces an earlier one.
            if (n.getNodeName().equals(OPERATIONFEEDBACK_NODENAME)) {
                myOperationFeedback = Tools.xmlToString(n);
            }
        }
    }

    /**
     * Converts string value to resetCoverage integer.
     */
    static int getResetCoverage(String value) {
        // Exact, case-sensitive match: "cell" gives 9002, while "Cell" or any unknown value stays
        // -1.
        int coverage = -1;
        if (value.equals(RESETCOVERAGE_SITE_NODEVALUE)) {
            coverage = 9000;
        } else if (value.equals(RESETCOVERAGE_BS_NODEVALUE)) {
            coverage = 9001;
        } else if (value.equals(RESETCOVERAGE_CELL_NODEVALUE)) {
            coverage = 9002;
        } else if (value.equals(RESETCOVERAGE_UNIT_NODEVALUE)) {
            coverage = 9003;
        } else if (value.equals(RESETCOVERAGE_NONE_NODEVALUE)) {
            coverage = 9004;
        } else if (value.equals(RESETCOVERAGE_CONDITIONALBTSRESET_NODEVALUE)) {
            coverage = 9005;
        }
        return coverage;
    }

    /**
     * Converts string value to cause id.
     */
    static int getCause(String value) {
        
        // An unrecognised value falls back to 28 rather than -1, so a received _cause with unknown
        // text still counts as present and is written back by getContent; "busy" gives 27 and
        // "timeout" gives 28.
        int cause = 28;
        
        if (value.equals(CAUSE_SUCCESSFUL_NODEVALUE)) {
            cause = 36;
        } else if (value.equals(CAUSE_FAILED_NODEVALUE)) {
            cause = 37;
        } else if (value.equals(CAUSE_FILENOTFOUND_NODEVALUE)) {
            cause = 66;
        } else if (value.equals(CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
            cause = 88;
        } else if (value.equals(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
            cause = 89;
        } else if (value.equals(CAUSE_BUSY_NODEVALUE)) {
            cause = 27;
        }
        return cause;
    }
    
    /**
     * Gets file ids
     */
    public List<String> getFileIds() {
        // Returns the live list, so changes made by a caller alter what getContent writes.
        return myFileIds;
    }
    
    public int getFileType() {
        return myFileType;
    }

    /**
     * Gets cause id
     */
    public int getCause() {
        return myCause;
    }
    
    /**
     * Sets cause id
     */
    public void setCause(int cause) {
        // Setting -1 removes the _cause element from getContent's output.
        myCause = cause;
    }
    
    public int getResetCoverage() {
        return myResetCoverage;
    }

    /**
     * Gets operation feedback
     */
    public String getOperationFeedback() {
        return myOperationFeedback;
    }
    
    @Override
    public String getContent() {
        
        StringBuilder s = new StringBuilder();
        // Writes file type, unit id, file ids and cause, in that order; reset coverage and
        // operation feedback are read inbound but not written here. File ids are appended as
        // given.
        s.append("<FileLoadCompleted>");
        if (myFileType != -1) {
            s.append("<_fileType>");
            s.append(valueOf(myFileType));
            s.append("</_fileType>");
        }
        
        int defaultUnitId = -1;
        if (myUnitId != defaultUnitId) {
            s.append("<_unitId>");
            s.append(myUnitId);
            s.append("</_unitId>");
        } 

        // One _fileId element per entry; an empty list writes none.
        for (String file : myFileIds) {
            s.append("<_fileId>");
            s.append(file);
            s.append("</_fileId>");
        }
        
        if (myCause != -1) {
            s.append("<_cause>");
            s.append(valueOf(myCause));
            s.append("</_cause>");
        }
        s.append("</FileLoadCompleted>");
        return s.toString();
    }

}
