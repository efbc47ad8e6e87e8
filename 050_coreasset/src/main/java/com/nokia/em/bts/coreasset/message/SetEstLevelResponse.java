package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that presents the inbound SetEstLevelResponse message received from the BTS involved in test abort and release.
 * The class extends BTSInboundMessage class This special message is the response of a test abort. The result of the
 * SetEstLevelRequest message is indicated by the "_updateResult" subelement of Subelement of SetEstLevelRequest. The
 * subelement contains the string "successful" that means the request has been successfully completed or it contains
 * "failed" that means the request failed. Corresponds to SetEstLevelResponse type message in NWI3 message.
 * 
 * @see BTSInboundMessage
 */

public class SetEstLevelResponse extends BTSInboundMessage {

    /**
     * Node name for update result
     */
    private static final String UPDATE_RESULT_NODENAME = "_updateResult";

    /**
     * Node string for successful operation
     */
    private static final String SUCCESSFUL_NODENAME = "successful";

    /**
     * Result code of test execution, could be SWSuccessful or SWFailed
     */
    private int mySuccessCode;

    /**
     * Constructor of the class
     * 
     * @param seqNbr
     *            Sequence number of the message
     * @param xmlNode
     *            The xml node from which the message parameters will be extracted
     * @exception Exception
     *                Parsing of the xml document failed
     */
    public SetEstLevelResponse(int seqNbr, Node xmlNode) throws Exception {

        super(seqNbr);

        // The raw XML is stored before parsing, so it is kept even when parsing throws below.
        setCodedMessage(Tools.xmlToString(xmlNode));

        // The search covers the whole owner document, not just this node, and uses the first
        // _updateResult found.
        NodeList nodeList = xmlNode.getOwnerDocument().getElementsByTagName(UPDATE_RESULT_NODENAME);

        if (nodeList.getLength() != 0) {
            Node firstChild = nodeList.item(0).getFirstChild();
            if (firstChild != null && firstChild.getNodeValue() != null) {
                String updateResult = firstChild.getNodeValue().trim();
                // Case is ignored; any other non-empty text counts as failure (37), not only
                // "failed".
                if (updateResult.equalsIgnoreCase(SUCCESSFUL_NODENAME)) {
                    mySuccessCode = 36;
                } else {
                    mySuccessCode = 37;
                }
            } else {
                // Both the missing-element and the empty-element case abort construction with the
                // same message.
                throw new InstantiationException("Instantiation failed: _updateResult parameter not found.");
            }
        } else {
            throw new InstantiationException("Instantiation failed: _updateResult parameter not found.");
        }
    }

    /**
     * Returns the actual result code of SetEstLevelResponse message
     * 
     * @return result code: successful or failed
     */
    public int getSuccessCode() {
        return mySuccessCode;
    }
}
