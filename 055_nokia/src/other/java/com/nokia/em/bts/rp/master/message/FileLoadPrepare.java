/*
 * Models the FTP file-load-prepare message. Outbound constructors store one FTPTransferInfo with a
 * file type and an optional checksum or unit id. getContent renders the first stored transfer info
 * as escaped XML, adding a FileInfo block only when a checksum was given and a _unitId only when a
 * unit id was set. The inbound constructor instead scans the children of a DOM node, builds one
 * FTPTransferInfo per FTPTransferInfo child through injectFTPParameters, and reads the cause,
 * operation feedback and last-file flag. getCause maps the cause text to an integer code.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File load prepare message. Used in FTP file transfer
 * 
 */
public class FileLoadPrepare extends BTSMessage {

    /** File type */
    private int myFileType;

    /** Checksum of prepared file */
    private long myChecksum;

    /**
     * Stays true unless an inbound _lastFile element says otherwise; no outbound constructor
     * changes it.
     */
    private boolean myLastFile = true;
    
    /** Unit id, if applicable */    
    private int myUnitId = -1;
    
    /** Optional operation feedback */
    private String myOperationFeedback = "";
    
    /** FTP parameters */
    private List<FTPTransferInfo> myFTPTransferInfos = new ArrayList<FTPTransferInfo>();

    /** Failure cause */
    private int myCause = -1;

    // NodeName,NodeValue attributes for XML parsing
    final static String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
    /**
     * Matching differs by element: the transfer-info fields, _cause and _lastFile are compared
     * ignoring case, _operationFeedback exactly.
     */
    final static String FILE_ID_NODENAME = "_fileId";
    final static String SERVER_ADDRESS_NODENAME = "_serverAddress";
    final static String USER_NAME_NODENAME = "_userName";
    final static String PASSWORD_NODENAME = "_password";
    final static String LAST_FILE_NODENAME = "_lastFile";

    final static String CAUSE_NODENAME = "_cause";
    final static String OPERATIONFEEDBACK_NODENAME = "_operationFeedback";
    final static String CAUSE_SUCCESSFUL_NODEVALUE = "successful";
    final static String CAUSE_FAILED_NODEVALUE = "failed";
    final static String CAUSE_FILENOTFOUND_NODEVALUE = "fileNotFound";
    final static String CAUSE_VALIDATIONFAILURE_NODEVALUE = "validationFailure";
    final static String CAUSE_FILEACTIVATIONFAILURE_NODEVALUE = "fileActivationFailure";
    final static String CAUSE_BUSY_NODEVALUE = "busy";

    /**
     * Constructor used in outbound messages
     */
    public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, long checksum) {
        super(seqNbr);
        // Every outbound constructor ends up here or in the typed variant, so an outbound message
        // holds exactly one transfer info, which getContent relies on.
        myFTPTransferInfos.add(ftpInfo);
        myFileType = fileType;
        myChecksum = checksum;
    }

    public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, long checksum, Type type) {
        super(seqNbr, type);
        myFTPTransferInfos.add(ftpInfo);
        myFileType = fileType;
        myChecksum = checksum;
    }

    public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, Type type) {
        // -1L is the no-checksum marker that makes getContent skip the FileInfo block.
        this(seqNbr, ftpInfo, fileType, -1L, type);
    }

    public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType) {
        this(seqNbr, ftpInfo, fileType, -1L);
    }

    /**
     * Constructor used in outbound messages
     */
    public FileLoadPrepare(int seqNbr, FTPTransferInfo ftpInfo, int fileType, int unitId) {
        // Overload choice matters here. An int fourth argument such as 5 selects this unit-id
        // constructor, while a long such as 5L selects the checksum one. The checksum stays -1L,
        // so no FileInfo block is written.
        this(seqNbr, ftpInfo, fileType, -1L);
        myUnitId = unitId;
    }

    /** Constructor used in inbound message */
    public FileLoadPrepare(int seqNbr, Node node) throws Exception {
        super(seqNbr);
        // Over the direct children, FTPTransferInfo children are parsed field by field, and any
        // other child counts only when its first child has a text value.
        NodeList nList = node.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            Node n = nList.item(i);
            if (nList.item(i).getNodeName().equalsIgnoreCase(FTP_TRANSFER_INFO_NODENAME)) {

                // A new object is made per FTPTransferInfo child, so several children give several
                // list entries in document order. Fields without text are skipped before
                // injectFTPParameters, which relies on that check.
                FTPTransferInfo ftpTransferInfo = new FTPTransferInfo();
                NodeList trInfoNodeList = nList.item(i).getChildNodes();
                for (int j = 0; j < trInfoNodeList.getLength(); j++) {
                    Node trInfoNode = trInfoNodeList.item(j);
                    if (trInfoNode.hasChildNodes() && trInfoNode.getFirstChild().getNodeValue() != null) {
                        injectFTPParameters(ftpTransferInfo, trInfoNode);
                    }
                }
                myFTPTransferInfos.add(ftpTransferInfo);
            } else {
                // Tag, that has value (go down to next level)
                if (n.hasChildNodes() && n.getFirstChild().getNodeValue() != null) {
                    if (n.getNodeName().equalsIgnoreCase(CAUSE_NODENAME)) {
                        // A repeated _cause overwrites the earlier value.
                        myCause = getCause(n.getFirstChild().getNodeValue().trim());

                    } else if (n.getNodeName().equals(OPERATIONFEEDBACK_NODENAME)) {
                    	myOperationFeedback = n.getFirstChild().getNodeValue().trim();
                    } else if (n.getNodeName().equalsIgnoreCase(LAST_FILE_NODENAME)) {
                        // Boolean.valueOf yields true only for "true" in any letter case, so text
                        // such as "yes" gives false; a missing or empty _lastFile keeps the
                        // default true.
                        myLastFile = Boolean.valueOf(n.getFirstChild().getNodeValue().trim());
                    }
                }
            }
        }
    }

    /**
     * Converts string value to cause id.
     */
    static int getCause(String value) {
        // Case-insensitive, and unknown text gives -1, the same value as no _cause at all; for
        // example "FAILED" gives 37. FileLoadCompleted.getCause instead falls back to 28.
        int cause = -1;
        if (value.equalsIgnoreCase(CAUSE_SUCCESSFUL_NODEVALUE)) {
            cause = 36;
        } else if (value.equalsIgnoreCase(CAUSE_FAILED_NODEVALUE)) {
            cause = 37;
        } else if (value.equalsIgnoreCase(CAUSE_FILENOTFOUND_NODEVALUE)) {
            cause = 66;
        } else if (value.equalsIgnoreCase(CAUSE_VALIDATIONFAILURE_NODEVALUE)) {
            cause = 88;
        } else if (value.equalsIgnoreCase(CAUSE_FILEACTIVATIONFAILURE_NODEVALUE)) {
            cause = 89;
        } else if (value.equalsIgnoreCase(CAUSE_BUSY_NODEVALUE)) {
            cause = 27;
        }
        return cause;
    }

    /**
     * Gets operation feedback value
     */
    public String getOperationFeedback() {
        return myOperationFeedback;
    }
    
    /**
     * Finds&Retrieves the FTPTransferInfo parameters from a tag node.
     * 
     * @param info
     * @param node
     */
    static void injectFTPParameters(FTPTransferInfo info, Node node) {

        // Precondition: the node's first child has a non-null value, as the caller checks. Names
        // not listed leave info unchanged.
        if (node.getNodeName().equalsIgnoreCase(FILE_ID_NODENAME)) {
            info.setFileName(node.getFirstChild().getNodeValue().trim());
        } else if (node.getNodeName().equalsIgnoreCase(SERVER_ADDRESS_NODENAME)) {
            info.setServerAddress(node.getFirstChild().getNodeValue().trim());
        } else if (node.getNodeName().equalsIgnoreCase(USER_NAME_NODENAME)) {
            info.setUserName(node.getFirstChild().getNodeValue().trim());
        } else if (node.getNodeName().equalsIgnoreCase(PASSWORD_NODENAME)) {
            info.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
        }

    }

    /**
     * Gets FTP parameters.
     */
    public List<FTPTransferInfo> getFTPTransferInfo() {
        // Returns the live list; for an inbound message it is empty if no FTPTransferInfo child
        // was present.
        return myFTPTransferInfos;
    }

    /**
     * Gets cause id.
     */
    public int getCause() {
        return myCause;
    }

    /** 
     * Check if this is the last file  
     */
    public boolean isLastFile() {
        return myLastFile;
    }
    
    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();

        FTPTransferInfo myFtpInfo;
        // Only the first transfer info is written; an empty list, which inbound parsing can
        // produce, makes get(0) throw IndexOutOfBoundsException.
        myFtpInfo = myFTPTransferInfos.get(0);

        s.append("<FileLoadPrepare>");
        s.append("<FTPTransferInfo>");
        s.append("<_fileId>");
        // Field values are written with XML escaping.
        s.append(escapeXml(myFtpInfo.getFileId()));
        s.append("</_fileId>");
        s.append("<_serverAddress>");
        s.append(escapeXml(myFtpInfo.getServerAddress()));
        s.append("</_serverAddress>");
        s.append("<_userName>");
        s.append(escapeXml(myFtpInfo.getUserName()));
        s.append("</_userName>");
        s.append("<_password>");
        s.append(escapeXml(String.valueOf(myFtpInfo.getPassword())));
        s.append("</_password>");
        s.append("</FTPTransferInfo>");
        s.append("<_fileType>");
        s.append(valueOf(myFileType));
        s.append("</_fileType>");
        // Only the -1L marker skips this block; checksum 1234, for example, adds a FileInfo block
        // with the transfer info's file id and <_checksum>1234</_checksum>.
        if (myChecksum != -1L) {
            s.append("<FileInfo>");
            s.append("<_fileId>");
            s.append(escapeXml(myFtpInfo.getFileId()));
            s.append("</_fileId>");
            s.append("<_checksum>");
            s.append(myChecksum);
            s.append("</_checksum>");
            s.append("</FileInfo>");
        }
        if (myUnitId != -1) {
            s.append("<_unitId>");
            s.append(myUnitId);
            s.append("</_unitId>");
        } 
        
        s.append("</FileLoadPrepare>");
        return s.toString();
    }

    private static String escapeXml(Object value) {
        // String.valueOf turns a null value into the text "null", which is then encoded like any
        // other string.
        return XmlUtils.encode(String.valueOf(value));
    }

    public int getFileType() {
        return myFileType;
    }

    public long getChecksum() {
        return myChecksum;
    }
}
