package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Notification carrying the remaining battery backup time, parsed from _remainingTime.
 */
public class BatteryBackupTimeNotification extends BTSInboundMessage {

    /** Remaining battery backup time */
    private long myRemainingTime;

    /** XML nodes to extract information from */
    private static final String REMAINING_TIME_NODENAME = "_remainingTime";

    /**
     * Constructor with an explicit remaining time.
     *
     * @param intSeqNbr
     *            the sequence number of the message
     * @param remainingTime
     *            the remaining battery backup time
     */
    public BatteryBackupTimeNotification(int intSeqNbr, long remainingTime) {
        super(intSeqNbr);
        myRemainingTime = remainingTime;
    }

    /**
     * @param intSeqNbr
     *            the sequence number of the message
     * @param node
     *            the message node to parse
     */
    public BatteryBackupTimeNotification(int intSeqNbr, Node node) throws Exception {
        super(intSeqNbr);

        Node n2;
        // node element type _remainingTime
        String temp = "Coreasset_Unknown";
        // Stays -1 when no _remainingTime element with content is present.
        myRemainingTime = -1L;
        NodeList n2List = node.getChildNodes();
        for (int k = 0; k < n2List.getLength(); k++) {
            n2 = n2List.item(k);
            // Empty elements are skipped. If the element appears more than once, the last value
            // wins.
            if (n2.getFirstChild() != null
                    && n2.getNodeName().equals(REMAINING_TIME_NODENAME)) {
                try {
                    temp = n2.getFirstChild().getNodeValue().trim();
                    myRemainingTime = Long.parseLong(temp);
                } catch (Exception e) {
                    // A non-numeric value (for example "12a") fails the whole message rather than
                    // leaving -1.
                    throw new Exception("Incorrect value " + temp + " for Battery Backup Time");
                }
            }
        }
    }

    /**
     * Get the battery backup time remaining
     *
     * @return the battery backup time
     */
    public final long getRemainingTime() {
        return myRemainingTime;
    }
}
