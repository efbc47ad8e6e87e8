package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * BTS will send this message to announce the completion of a previously issued clock operation request.
 * 
 */
public class ClockOperationTerminated extends BTSMessage {

    /**
     * A message with no readable "_nackReason" child counts as an acknowledgement.
     */
    private boolean myAck = true;
    /**
     * This stays -1 for an ack, and also for a nack whose reason text matches none of the known
     * values.
     */
    private int myNackReason = -1;

    // Basic Acknowledgement XML message node name and values
    private static final String NACKREASON_NODENAME = "_nackReason";
    private static final String NACKREASON_BUSY_NODEVALUE = "busy";
    private static final String NACKREASON_INVALID_MESSAGE_NODEVALUE = "invalidMessage";
    private static final String NACKREASON_BAD_VALUE_NODEVALUE = "badValue";
    private static final String NACKREASON_EXECUTION_ERROR_NODEVALUE = "executionError";
    private static final String NACKREASON_UNKNOWN_OBJECT_NODEVALUE = "unknownObject";

    /**
     * Constructor parses the decoded message
     * 
     * @param messageId
     * @param node
     */
    public ClockOperationTerminated(int messageId, Node node) throws Exception {
        super(messageId);
        String s;
        NodeList nodeList;

        // Get list of children
        nodeList = node.getChildNodes();
        // Only direct children are examined. If several nack reasons are present, the last
        // recognised one wins.
        for (int i = 0; i < nodeList.getLength(); ++i) {
            // The nack flag is set before the reason text is checked, so an unknown reason still
            // gives a nack.
            if (nodeList.item(i).getNodeName().compareTo(NACKREASON_NODENAME) == 0 && nodeList.item(i).getFirstChild() != null) {
                myAck = false;
                // This throws if the first child is not a text node, since getNodeValue then
                // returns null.
                s = nodeList.item(i).getFirstChild().getNodeValue().trim();
                if (s.compareTo(NACKREASON_BUSY_NODEVALUE) == 0) {
                    // Busy
                    myNackReason = 27;
                } else if (s.compareTo(NACKREASON_INVALID_MESSAGE_NODEVALUE) == 0) {
                    // Invalid message
                    myNackReason = 28;
                } else if (s.compareTo(NACKREASON_BAD_VALUE_NODEVALUE) == 0) {
                    // Bad value
                    myNackReason = 29;
                } else if (s.compareTo(NACKREASON_EXECUTION_ERROR_NODEVALUE) == 0) {
                    // Execution error
                    myNackReason = 30;
                } else if (s.compareTo(NACKREASON_UNKNOWN_OBJECT_NODEVALUE) == 0) {
                    // Unknown object
                    myNackReason = 31;
                }
            }
        }
    }

    /**
     * @return ack true or nack false
     */
    public boolean isAck() {
        return myAck;
    }

    /**
     * @return nack reason
     */
    public int getNackReason() {
        return myNackReason;
    }

}
