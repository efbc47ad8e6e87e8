/*
 * Builds an inbound licence-result message, either from a numeric result passed in directly or by
 * parsing the children of a received XML element. The parsing constructor looks only for a
 * `_licenceOperResult` element, maps its trimmed text to a fixed integer code and rejects any
 * other non-text child. getUpdateResult then returns that code.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse LicenceUpToDate message
 */

public class LicenceUpToDate extends BTSInboundMessage {
	
    /**
     * Numeric result code; the parsing constructor leaves it at -1 unless it finds a recognised
     * result text.
     */
    private int myUpdateResult;
    
    private static final String LICENCE_OPERATION_RESULT_NODENAME                  = "_licenceOperResult";
    private static final String LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE      = "successful";
    private static final String LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE = "missingLicence";
    private static final String LICENCE_OPERATION_RESULT_LICENCE_ALREADY_EXISTS_NODEVALUE = "licenceAlreadyExists";
    private static final String LICENCE_OPERATION_RESULT_INVALID_LICENCE_NODEVALUE = "invalidLicence";
    private static final String LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE = "operationFailed";
    private static final String LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE = "unknownFeatureCode";
    private static final String LICENCE_OPERATION_RESULT_SWDL_ONGOING_NODEVALUE = "swdlOngoing";

    /**
     * 
     * @param intSeqNbr
     * @param intUpdateResult
     */
    public LicenceUpToDate(int intSeqNbr, int intUpdateResult) {
        super(intSeqNbr);
        myUpdateResult = intUpdateResult;
    }

    /**
     * Create a new LicenceUpToDate message from the
     * node obtained from the received message document.
     * 
     * @param node The xml node which contains the message.
     * @throws Exception In case of parsing errors.
     */
    public LicenceUpToDate(int seqNbr, Node node) throws Exception {
        super(seqNbr);

        // Default for a reply with no result element or an unrecognised result text. The loop only
        // overwrites it on an exact, case-sensitive match, so if several result elements appear,
        // the last recognised one wins.
        myUpdateResult = -1;

        /**
         *  Get the message nodes
         */
        NodeList nList = node.getChildNodes();

        for (int i = 0; i < nList.getLength(); i++) {
            // Found a valid field indicators - get the data value
            if (nList.item(i).getNodeName().compareTo(LICENCE_OPERATION_RESULT_NODENAME) == 0 &&
                nList.item(i).getFirstChild() != null) {
                // The first child is taken as the text node, and surrounding whitespace is trimmed
                // before the exact comparisons below, so a value of " successful " still yields
                // 36.
                String tempString = nList.item(i).getFirstChild().getNodeValue().trim();
                if (tempString.compareTo(LICENCE_OPERATION_RESULT_SUCCESSFUL_NODEVALUE) == 0) {
                	myUpdateResult = 36;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_MISSING_LICENCE_NODEVALUE) == 0) {
                	myUpdateResult = 77;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_LICENCE_ALREADY_EXISTS_NODEVALUE) == 0) {
                	myUpdateResult = 79;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_INVALID_LICENCE_NODEVALUE) == 0) {
                	myUpdateResult = 80;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_OPERATION_FAILED_NODEVALUE) == 0) {
                    myUpdateResult = 82;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_UNKNOWN_FEATURE_CODE_NODEVALUE) == 0) {
                    myUpdateResult = 83;
                } else if (tempString.compareTo(LICENCE_OPERATION_RESULT_SWDL_ONGOING_NODEVALUE) == 0) {
                    myUpdateResult = 139;
                }
            } else {
                // Whitespace text between elements is allowed. Any other child aborts construction
                // with InstantiationException, including a `_licenceOperResult` element with no
                // content, because it fails the first-child test above.
                if (nList.item(i).getNodeType() != Node.TEXT_NODE) {
                    throw new InstantiationException(" instantiation failed: LicenceUpToDate");
                }
            }
        }
    }

    /**
     * Get the update result of this message.
     * 
     * @return the update result of this message.
     */
    public final int getUpdateResult() {
        return myUpdateResult;
    }
}
