package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * StartTestResponse represents the StartTestResponse message received from the
 * BTS after a StartTestRequest is issued.
 * 
 */

public class StartTestResponse extends BTSInboundMessage {

    /**
     * constructor - sets the sequence number and success code passed as
     * parameters
     * 
     * @param intSeqNbr sequence number
     * @param intSuccessCode success code
     */
    public StartTestResponse(int intSeqNbr, int intSuccessCode) {
        super(intSeqNbr);
        mySuccessCode = intSuccessCode;
    }

    /**
     * StartTestResponse constructor.
     * 
     * @param intSeqNbr The message sequence number
     * @param intSuccessCode The test success code
     * @param duration The estimated time to complete test
     * @param ftpTransferInfo The FTP transfer information
     */
    public StartTestResponse(int intSeqNbr, int intSuccessCode, long duration,
                             FTPTransferInfo ftpTransferInfo) {
        super(intSeqNbr);
        mySuccessCode = intSuccessCode;
        myCabinetTestEstimatedDuration = duration;
        myCabinetTestFTPTransferInfo = ftpTransferInfo;

    }

    /**
     * Constructor which extract data from the input parameter xmlNode.
     * 
     * @param intSeqNbr Sequence number
     * @param xmlNode Type xmlNode: Node
     */
    public StartTestResponse(int intSeqNbr, Node xmlNode)
            throws Exception {
        super(intSeqNbr);

        // The XML constructor starts the duration at -1, meaning not available; it keeps that
        // value when _testDurationTime is absent or empty.
        myCabinetTestEstimatedDuration = -1;
        // Get the node tree document
        Document doc = xmlNode.getOwnerDocument();

        // Get the test success code. This is a single node in the xml document.
        mySuccessCode =
                getSuccessCode(doc.getElementsByTagName(TEST_SUCCESS_NODENAME)
                        .item(0).getFirstChild().getNodeValue().trim());

        NodeList testDurationTime =
                doc.getElementsByTagName(TEST_DURATION_TIME_NODENAME);
        if (testDurationTime.getLength() > 0) {

            Node node = testDurationTime.item(0);

            if (node != null && node.hasChildNodes()) {
                // A non-numeric duration throws NumberFormatException, so a malformed value fails
                // the whole message rather than leaving -1.
                myCabinetTestEstimatedDuration =
                        Long.parseLong(node.getFirstChild().getNodeValue().trim());
            }
        }

        // Get the FTP transfer info.
        NodeList ftpTransferInfo =
                doc.getElementsByTagName(FTP_INFO_NODENAME);
        // Without an FTPTransferInfo element the transfer info stays null, so callers of
        // getCabinetTestFTPTransferInfo must handle null.
        if (ftpTransferInfo.getLength() > 0) {
            setFTPTransferInfo(ftpTransferInfo.item(0));
        }
    }

    /**
     * Convert a string to the integer representation of the successCode, Returns
     * -1 when the nodeValue is not one of the known strings
     */
    static final int getSuccessCode(String nodeValue) {
        try {
            // The lookup is case-sensitive, so "OK" is unknown and gives -1. An unknown key makes
            // get return null, and the unboxing NullPointerException is caught to produce -1.
            return successCodeConverter.get(nodeValue).intValue();
        } catch (NullPointerException exception) {
            return -1;
        }
    }

    /**
     * Gets the ftpTransferInfo.
     * 
     * @return Returns the ftpTransferInfo.
     */
    public final FTPTransferInfo getCabinetTestFTPTransferInfo() {
        return myCabinetTestFTPTransferInfo;
    }

    /**
     * Gets the cabinetTestEstimatedDuration.
     * 
     * @return Returns the cabinetTestEstimatedDuration.
     */
    public final long getCabinetTestEstimatedDuration() {
        return myCabinetTestEstimatedDuration;
    }

    /**
     * Gets the testSuccess.
     * 
     * @return Returns the testSuccess.
     */
    public final int getSuccessCode() {
        return mySuccessCode;
    }

    /** success code */
    private int mySuccessCode;

    /**
     * test duration estimation (-1 is not available)
     */
    private long myCabinetTestEstimatedDuration;

    /** FTP transfer information */
    private FTPTransferInfo myCabinetTestFTPTransferInfo;

    /*
     * Format of the XML string sent by the BTS: <StartTestResponse>
     * <_testSuccess>ok</_testSuccess> (or'busy' or 'invalidParameter' or
     * 'telecomNotResponding' or 'telecomRejecting' or 'invalidState' or
     * 'existingTestReferenced', interruptedByUser, 'setupFailure',
     * 'rromNotResponding', 'rromRejecting', 'rfswNotResponding',
     * 'rfswRejecting', 'invalidBTSState', 'invalidData', 'testModelStartFail',
     * 'missingLicence', 'failure')
     * <_testDurationTime>5000</_testDurationTime> (optional, > 0 )
     * <FTPTransferInfo> 
     * <_userName>user</_userName> (optional)
     * <_password>password</_password> (optional)
     * <_serverAddress>ftp://ftp.example</_serverAddress>
     * <_fileId>1B02GC23</_fileId> </FTPTransferInfo> </StartTestResponse>
     */

    // node names
    private static final String FTP_INFO_NODENAME = "FTPTransferInfo";

    private static final String FTP_INFO_USERNAME_NODENAME = "_userName";

    private static final String FTP_INFO_PASSWORD_NODENAME = "_password";

    private static final String FTP_INFO_SERVERADDRESS_NODENAME =
            "_serverAddress";

    private static final String FTP_INFO_FILEID_NODENAME = "_fileId";

    private static final String TEST_DURATION_TIME_NODENAME =
            "_testDurationTime";

    private static final String TEST_SUCCESS_NODENAME = "_testSuccess";

    // node values
    static final String TEST_SUCCESS_OK_NODEVALUE = "ok";

    static final String TEST_SUCCESS_BUSY_NODEVALUE = "busy";

    static final String TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE = "invalidParameter";

    static final String TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE =
            "telecomNotResponding";

    static final String TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE =
            "telecomRejecting";

    static final String TEST_SUCCESS_INVALID_STATE_NODEVALUE = "invalidState";

    static final String TEST_SUCCESS_EXISTING_STATE_REFERENCED_NODEVALUE =
            "existingTestReferenced";

    static final String TEST_SUCCESS_INTERRUPTED_BY_USER_NODEVALUE =
            "interruptedByUser";

    static final String TEST_SUCCESS_SETUP_FAILURE_NODEVALUE = "setupFailure";

    static final String TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE =
            "rromNotResponding";

    static final String TEST_SUCCESS_RROM_REJECTING_NODEVALUE =
            "rromRejecting";

    static final String TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE =
            "rfswNotResponding";

    static final String TEST_SUCCESS_RFSW_REJECTING_NODEVALUE =
            "rfswRejecting";

    static final String TEST_SUCCESS_INVALID_BTS_STATE_NODEVALUE =
            "invalidBTSState";

    static final String TEST_SUCCESS_INVALID_DATA_NODEVALUE = "invalidData";

    static final String TEST_SUCCESS_TEST_MODEL_START_FAIL_NODEVALUE =
            "testModelStartFail";

    static final String TEST_SUCCESS_MISSING_LICENCE_NODEVALUE =
            "missingLicence";

    static final String TEST_SUCCESS_FAILURE = "failure";

    /* test success codes and their string representation */
    private static final Map<String, Integer> successCodeConverter;
    static {
        // Each wire word maps to a fixed numeric code, for example "ok" to 34 and "failure" to
        // 136. Changing a number changes what getSuccessCode reports for every message.
        successCodeConverter = new HashMap<String, Integer>();
        successCodeConverter.put(TEST_SUCCESS_OK_NODEVALUE, 34);
        successCodeConverter.put(TEST_SUCCESS_BUSY_NODEVALUE, 27);
        successCodeConverter.put(TEST_SUCCESS_INVALID_PARAMETER_NODEVALUE, 42);
        successCodeConverter.put(TEST_SUCCESS_TELECOM_NOT_RESPONDING_NODEVALUE,
                58);
        successCodeConverter.put(TEST_SUCCESS_TELECOM_REJECTING_NODEVALUE, 59);
        successCodeConverter.put(TEST_SUCCESS_INVALID_STATE_NODEVALUE, 60);
        successCodeConverter.put(
                TEST_SUCCESS_EXISTING_STATE_REFERENCED_NODEVALUE, 61);
        successCodeConverter.put(TEST_SUCCESS_INTERRUPTED_BY_USER_NODEVALUE,
                62);
        successCodeConverter.put(TEST_SUCCESS_SETUP_FAILURE_NODEVALUE, 103);
        successCodeConverter.put(TEST_SUCCESS_RROM_NOT_RESPONDING_NODEVALUE,
                105);
        successCodeConverter.put(TEST_SUCCESS_RROM_REJECTING_NODEVALUE, 106);
        successCodeConverter.put(TEST_SUCCESS_RFSW_NOT_RESPONDING_NODEVALUE,
                107);
        successCodeConverter.put(TEST_SUCCESS_RFSW_REJECTING_NODEVALUE, 108);
        successCodeConverter.put(TEST_SUCCESS_INVALID_BTS_STATE_NODEVALUE, 129);
        successCodeConverter.put(TEST_SUCCESS_INVALID_DATA_NODEVALUE, 65);
        successCodeConverter.put(TEST_SUCCESS_TEST_MODEL_START_FAIL_NODEVALUE,
                130);
        successCodeConverter.put(TEST_SUCCESS_MISSING_LICENCE_NODEVALUE, 77);
        successCodeConverter.put(TEST_SUCCESS_FAILURE, 136);
    }

    /**
     * Sets received <FTPTransferInfo> attributes to the corresponding fields in
     * this {@link StartTestResponse} instance.
     * 
     * @param node The FTPTransferInfo node
     */
    private void setFTPTransferInfo(Node node) {
        // Any field the BTS omits keeps the "Coreasset_Unknown" placeholder, and a missing
        // password stays an empty array. The FTPTransferInfo built here is therefore never null.
        String fileId = "Coreasset_Unknown";
        String serverAddress = "Coreasset_Unknown";
        String userName = "Coreasset_Unknown";
        char[] password = new char[0];

        // Fetch the content of the node
        if (node != null && node.hasChildNodes()) {
            NodeList ftpNodeList = node.getChildNodes();
            // traverse the children of the node
            for (int i = 0; i < ftpNodeList.getLength(); i++) {
                // get the current child node
                Node ftpItemNode = ftpNodeList.item(i);
                // Children without content are skipped, which includes whitespace text nodes
                // between elements. This keeps getFirstChild from returning null below.
                if (ftpItemNode.hasChildNodes()) {
                    String nodeName = ftpItemNode.getNodeName();
                    String nodeValue =
                            ftpItemNode.getFirstChild().getNodeValue().trim();
                    // Element names are matched ignoring case, unlike the success-code lookup. If
                    // a name repeats, the last occurrence wins.
                    if (nodeName.equalsIgnoreCase(FTP_INFO_FILEID_NODENAME)) {
                        fileId = nodeValue;
                    } else if (nodeName
                            .equalsIgnoreCase(FTP_INFO_SERVERADDRESS_NODENAME)) {
                        serverAddress = nodeValue;
                    } else if (nodeName
                            .equalsIgnoreCase(FTP_INFO_USERNAME_NODENAME)) {
                        userName = nodeValue;
                    } else if (nodeName
                            .equalsIgnoreCase(FTP_INFO_PASSWORD_NODENAME)) {
                        password = nodeValue.toCharArray();
                    }
                }
            }
        }
        myCabinetTestFTPTransferInfo =
                new FTPTransferInfo(fileId, serverAddress, userName, password);
    }

}
