package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TestCompletedNotif represents a test completed notification message received from 
 * the BTS.
 * 
 */
public class TestCompletedNotif extends BTSInboundMessage {

    /**
     * TestCompletedNotif constructor.
     * 
     * @param  intSeqNbr The message sequence number
     * @param cdmaTestSuccess The cdma test success code
     */
    public TestCompletedNotif(int intSeqNbr, String cdmaTestSuccess) {
        super(intSeqNbr);
        myCdmaTestSuccess = cdmaTestSuccess;
    }

    /**
     * Instantiates a new TestCompletedNotif object with the passed parameters.
     * 
     * @param intSeqNbr Sequence number
     * @param node Node
     * @throws Exception TestCompletedNotif message decoding failed
     */
    public TestCompletedNotif(int intSeqNbr, Node node) throws Exception {
        super(intSeqNbr);
        // Get the node tree document
        Document doc = node.getOwnerDocument();
        // Each result is read from the first matching element anywhere in the document. Any
        // element may be absent, and the matching field then keeps its default.
        createCdmaTestResult(doc
                .getElementsByTagName(CDMA_TEST_SUCCESS_NODENAME));
        createCabinetTestResult(doc
                .getElementsByTagName(CABINET_TEST_SUCCESS_NODENAME));
        createOverallResult(doc.getElementsByTagName(OVERALL_TEST_VERDICT_NODENAME));
        createRFTestResult(doc.getElementsByTagName(RF_TEST_SUCCESS_NODENAME));
    }
    
    /**
     * Creates the RF test result.
     * 
     * @param nodeList Node list
     */
    private void createRFTestResult(NodeList nodeList) {
        if (nodeList.getLength() > 0) {
            // An element with no text leaves the result unchanged at -1, but any text that matches
            // no known word becomes 132. So -1 means absent and 132 means unrecognised.
            Node first = nodeList.item(0).getFirstChild();
            if (first != null && first.getNodeValue() != null) {
                String nodeValue = first.getNodeValue().trim();
                // Comparisons ignore case and surrounding whitespace.
                if (nodeValue.equalsIgnoreCase(RF_TEST_OK)) {
                    myRFTestSuccess = 34;
                } else if (nodeValue.equalsIgnoreCase(
                        RF_TEST_UNABLE_TO_STORE_FILE_NODEVALUE)) {
                    myRFTestSuccess = 126;
                } else if (nodeValue.equalsIgnoreCase(
                        RF_TEST_UNABLE_TO_GENERATE_FILE_NODEVALUE)) {
                    myRFTestSuccess = 127;
                } else if (nodeValue.equalsIgnoreCase(
                        RF_TEST_UNABLE_TO_EXECUTE_NODEVALUE)) {
                    myRFTestSuccess = 128;
                } else if (nodeValue.equalsIgnoreCase(
                        RF_TEST_TELECOM_NOT_RELEASED)) {
                    myRFTestSuccess = 135;
                } else if (nodeValue.equalsIgnoreCase(
                        RF_TEST_TELECOM_NOT_RESPONDING)) {
                    myRFTestSuccess = 58;
                } else if (nodeValue.equalsIgnoreCase(
                        RF_TEST_UNABLE_TO_CLEANUP)) {
                    myRFTestSuccess = 138;
                } else {
                    myRFTestSuccess = 132;
                }
            }
        }
    }
    /**
     * Creates the overall test result.
     * @param nodeList Node list
     */
    private void createOverallResult(NodeList nodeList) {
        // Only "pass" (36) and "fail" (37) are recognised. Any other verdict leaves -1, which
        // getOverallTestResultString reports as "Coreasset_Unknown".
        if (nodeList.getLength() > 0) {
            Node first = nodeList.item(0).getFirstChild();
            if (first != null && first.getNodeValue() != null) {
                String nodeValue = first.getNodeValue().trim();
                if (nodeValue.equalsIgnoreCase(OVERALL_TEST_VERDICT_PASS_NODEVALUE)) {
                    myOverallTestResult = 36;
                } else if (nodeValue.equalsIgnoreCase(OVERALL_TEST_VERDICT_FAIL_NODEVALUE)) {
                    myOverallTestResult = 37;
                }
            }
        }
    }
    /**
     * Creates the cabinet test result.
     * @param nodeList Node list
     */
    private void createCabinetTestResult(NodeList nodeList) {
        // This uses the same 36 and 37 codes as the overall verdict. An unrecognised word leaves
        // -1 rather than a separate code.
        if (nodeList.getLength() > 0) {
            Node first = nodeList.item(0).getFirstChild();
            if (first != null && first.getNodeValue() != null) {
                String nodeValue = first.getNodeValue().trim();
                if (nodeValue.equalsIgnoreCase(CABINET_TEST_SUCCESS_SUCCESSFUL_NODEVALUE)) {
                    myCabinetTestSuccess = 36;
                } else if (nodeValue.equalsIgnoreCase(CABINET_TEST_SUCCESS_FAILED_NODEVALUE)) {
                    myCabinetTestSuccess = 37;
                }
            }
        }
    }
    /**
     * Creates the CDMA test result.
     * @param nodeList Node list
     */
    private void createCdmaTestResult(NodeList nodeList) {
        if (nodeList.getLength() > 0) {
            Node first = nodeList.item(0).getFirstChild();
            if (first != null && first.getNodeValue() != null) {
                // The CDMA result is kept as trimmed raw text, not converted to a code. It stays
                // "" when the element is absent or empty.
                myCdmaTestSuccess = first.getNodeValue().trim();
            }
        }
    }
    /**
     * Returns the cdmaTestSuccess.
     * @return String
     */
    public final String getCdmaTestSuccess() {
        return myCdmaTestSuccess;
    }
    
    /**
     * Gets the CabinetTestSuccess.
     *
     * @return Returns the  CabinetTestSuccess.
     */
    public int getCabinetTestSuccess() {
        return myCabinetTestSuccess;
    }

    /**
     * Gets the overall test success.
     * 
     * @return Returns the overall test result.
     */
    public int getOverallTestResult() {
        return myOverallTestResult;
    }

    /**
     * Returns the RF test result (success).
     * 
     * @return RF test result.
     */
    public int getRFTestResult() {
        return myRFTestSuccess;
    }

    /**
     * Returns a string representation of the overall test result. Useful for
     * getting printable representation.
     * 
     * @return String test result
     */
    public String getOverallTestResultString() {

        // The cases must stay in step with the codes assigned in createOverallResult.
        switch (myOverallTestResult) {

        case 36:
            return "pass";
        case 37:
            return "fail";
        default:
            return "Coreasset_Unknown";
        }
    }

    // member variables
    private String myCdmaTestSuccess = "";

    /**
     * -1 means the element was absent or carried no recognised value.
     */
    private int myCabinetTestSuccess = -1;

    private int myRFTestSuccess = -1;

    private int myOverallTestResult = -1;

    // node names
    private static final String CDMA_TEST_SUCCESS_NODENAME =
            "_cdmaTestSuccess";

    private static final String CABINET_TEST_SUCCESS_NODENAME =
            "_cabinetTestSuccess";

    private static final String RF_TEST_SUCCESS_NODENAME =
            "_rfTestSuccess";

    // node values
    private static final String CABINET_TEST_SUCCESS_SUCCESSFUL_NODEVALUE =
            "successful";

    private static final String CABINET_TEST_SUCCESS_FAILED_NODEVALUE =
            "failed";

    private static final String OVERALL_TEST_VERDICT_NODENAME =
         "_testVerdict";

    private static final String OVERALL_TEST_VERDICT_PASS_NODEVALUE =
        "pass";

    private static final String OVERALL_TEST_VERDICT_FAIL_NODEVALUE =
            "fail";

    private static final String RF_TEST_OK =
        "ok";

    private static final String RF_TEST_UNABLE_TO_STORE_FILE_NODEVALUE =
        "unableToStoreFile";

    private static final String RF_TEST_UNABLE_TO_GENERATE_FILE_NODEVALUE =
            "unableToGenerateFile";

    private static final String RF_TEST_UNABLE_TO_EXECUTE_NODEVALUE =
            "unableToExecute";

    private static final String RF_TEST_TELECOM_NOT_RELEASED =
            "telecomNotReleased";

    private static final String RF_TEST_TELECOM_NOT_RESPONDING = 
            "telecomNotResponding";
    private static final String RF_TEST_UNABLE_TO_CLEANUP =
            "unableToCleanup";

    /*
     * XML string:
     * <TestCompletedNotif><_cdmaTestSuccess>2</_cdmaTestSuccess></TestCompletedNotif>
     * <TestCompletedNotif><_cabinetTestSuccess>successful</_cabinetTestSuccess></TestCompletedNotif>
     * <TestCompletedNotif><_testVerdict>fail</_testVerdict></TestCompletedNotif>
     */
}
