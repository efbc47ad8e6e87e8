package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reply to a mode change, reduced to one integer result code.
 */
public class ChangeModeResponse extends BTSMessage {

    private int myResult;

    // Change Mode Response XML message node names
    private static final String CHANGE_MODE_OPER_RESULT_NODENAME = "_modeOperResult";
    // Change Mode Response XML message node values
    private static final String CHANGE_MODE_OPER_FAILED_NODEVALUE = "failed";
    private static final String CHANGE_MODE_OPER_SUCCESSFUL_NODEVALUE = "successful";

    /**
     * Constructor parses the decoded message
     * 
     * @param messageId
     * @param node
     */
    public ChangeModeResponse(int messageId, Node node) throws Exception {
        super(messageId);
        String s;

        // The search covers the whole owner document, not only the given node, so the first
        // "_modeOperResult" anywhere in it is used.
        NodeList list = node.getOwnerDocument().getElementsByTagName(CHANGE_MODE_OPER_RESULT_NODENAME);
        if (list.getLength() > 0 && list.item(0).hasChildNodes()) {
            s = list.item(0).getFirstChild().getNodeValue().trim();
            // The match is exact and case-sensitive. A value other than "successful" or "failed"
            // leaves the result at its default of 0.
            if (s.compareTo(CHANGE_MODE_OPER_SUCCESSFUL_NODEVALUE) == 0) {
                // Change mode operation is successful
                myResult = 36;
            } else if (s.compareTo(CHANGE_MODE_OPER_FAILED_NODEVALUE) == 0) {
                // Change mode operation is failed
                myResult = 37;
            }
        } else {
            // The message is invalid
            myResult = 28;
        }
    }

    /**
     * @return operation result value
     */
    public int getResult() {
        return myResult;
    }

}
