package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that presents the inbound SwUpToDate message received from the BTS involved in optimized SW update procedure.
 * This message indicates if the software update procedure is completed and the transferred SW package is known by
 * the BTS. The facades/subscribers could get a notification of BTS update from observers implementation based on this
 * message. Corresponds to the SwUpToDate type message defined in TSI.
 */
public class SWUpToDate extends BTSInboundMessage {

    /**
     * The reply code of software update result. The value could be "SWSuccessful" or "SWFailed"
     */
    private int myUpdateResult;

    /**
     * The reset type of the BTS. The value could be "bs" , "site", "unit", "none"
     */
    private int myResetCoverage;

    /**
     * The error text of software update result in case "SWFailed"
     */
    private String updateError;

    /**
     * The xml node name of reset coverage
     */
    private static final String RESET_COVERAGE_NODENAME = "_resetCoverage";

    /**
     * The xml node value of "site" reset coverage
     */
    private static final String RESET_COVERAGE_SITE_NODEVALUE = "site";

    /**
     * The xml node value of "bs" reset coverage
     */
    private static final String RESET_COVERAGE_BS_NODEVALUE = "bs";

    /**
     * The xml node value of "unit" reset coverage
     */
    private static final String RESET_COVERAGE_UNIT_NODEVALUE = "unit";

    /**
     * The xml node value of "none" reset coverage
     */
    private static final String RESET_COVERAGE_NONE_NODEVALUE = "none";

    /**
     * The xml node name of update result
     */
    private static final String UPDATE_RESULT_NODENAME = "_updateResult";

    /**
     * The xml node value of the successful result: SWSuccessful
     */
    private static final String UPDATE_RESULT_SUCCESSFUL_NODEVALUE = "successful";

    /**
     * The xml node value of the failed result: SWFailed
     */
    private static final String UPDATE_RESULT_FAILED_NODEVALUE = "failed";

    /**
     * The error string of software update result
     */
    private static final String UPDATE_ERROR_NODENAME = "_updateError";

    /**
     * Constructor of SWUpToDate message
     *
     * @param intSeqNbr
     *            The sequence number of the message.
     * @param intUpdateResult
     *            The value of the result code, could be "SWSuccessful" or "SWFailed".
     */
    public SWUpToDate(int intSeqNbr, int intUpdateResult) {
        // The result code is stored as given; unlike the XML constructor, this path leaves the
        // reset coverage at 0 and the update error null.
        super(intSeqNbr);
        myUpdateResult = intUpdateResult;
    }

    /**
     * Constructor of the SWUpdate message
     *
     * @param intSeqNbr
     *            The sequence number of the message.
     * @param nNode
     *            The xml node from which the parameters will be taken
     * @exception Exception
     *                Parsing of the xml document failed
     */
    public SWUpToDate(int intSeqNbr, Node nNode) throws Exception {

        super(intSeqNbr);

        // -1 marks "not present": it stays if the element is missing, has no text, or holds a
        // value not matched below.
        myUpdateResult = -1;

        // -1 is what getResetCoverage reports when no recognised reset coverage arrived.
        myResetCoverage = -1;

        NodeList nList = nNode.getChildNodes();

        // Every child is checked against all three names, so a repeated element overwrites the
        // earlier one; the last occurrence wins.
        for (int i = 0; i < nList.getLength(); i++) {

            // The result name and value are matched case-sensitively, while reset coverage and
            // error below ignore case.
            if (nList.item(i).getNodeName().compareTo(UPDATE_RESULT_NODENAME) == 0) {
                if (nList.item(i).getFirstChild() != null) {
                    // Only the first child's text is read and trimmed; text split across several
                    // nodes would be cut short.
                    String strResponse = nList.item(i).getFirstChild().getNodeValue().trim();

                    if (strResponse.compareTo(UPDATE_RESULT_SUCCESSFUL_NODEVALUE) == 0) {
                        // 36 is the code for "successful" and 37 for "failed"; SetEstLevelResponse
                        // uses the same pair.
                        myUpdateResult = 36;
                    } else if (strResponse.compareTo(UPDATE_RESULT_FAILED_NODEVALUE) == 0) {
                        myUpdateResult = 37;
                    }
                }
            }

            if (nList.item(i).getNodeName().equalsIgnoreCase(RESET_COVERAGE_NODENAME)) {
                if (nList.item(i).getFirstChild() != null) {
                    String strResponse = nList.item(i).getFirstChild().getNodeValue().trim();

                    // Mapping: bs to 2, site to 1, unit to 3, none to 4; any other text keeps -1.
                    if (strResponse.equalsIgnoreCase(RESET_COVERAGE_BS_NODEVALUE)) {
                        myResetCoverage = 2;
                    } else if (strResponse.equalsIgnoreCase(RESET_COVERAGE_SITE_NODEVALUE)) {
                        myResetCoverage = 1;
                    } else if (strResponse.equalsIgnoreCase(RESET_COVERAGE_UNIT_NODEVALUE)) {
                        myResetCoverage = 3;
                    } else if (strResponse.equalsIgnoreCase(RESET_COVERAGE_NONE_NODEVALUE)) {
                        myResetCoverage = 4;
                    }
                }
            }

            if (nList.item(i).getNodeName().equalsIgnoreCase(UPDATE_ERROR_NODENAME)) {
                if (nList.item(i).getFirstChild() != null) {
                    // Left null when the element is absent or empty, which is the usual case for a
                    // successful result.
                    updateError = nList.item(i).getFirstChild().getNodeValue().trim();
                }
            }
        }
    }

    /**
     * Returns the result code of the SW update procedure.
     *
     * @return the result code of the SW update procedure, could be "SWSuccessful" or "SWFailed".
     */
    public final int getUpdateResult() {
        // -1 when the result element was missing or held neither "successful" nor "failed".
        return myUpdateResult;
    }

    /**
     * Returns the type of the reset caused by the software update procedure, values for "SWSuccessful" result SWUpToDate
     * message
     *
     * @return the reset coverage type(bs / site / unit / none), or -1 if value is not present in SWUpToDate message.
     */
    public final int getResetCoverage() {
        return myResetCoverage;
    }

    /**
     * Returns the error string of the software update result
     *
     * @return the error string of the software update result, only in case "SWFailed" result
     */
    public final String getUpdateError() {
        return updateError;
    }
}
