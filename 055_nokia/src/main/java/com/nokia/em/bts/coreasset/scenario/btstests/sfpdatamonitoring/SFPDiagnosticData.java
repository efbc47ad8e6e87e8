package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import org.w3c.dom.Node;

/**
 * Used to encapsulate SFPDiagnosticData.
 */
public class SFPDiagnosticData {
    /**
     * Returns the node representing the sfpDiagnosticDataNotification message
     * root element. This can be used to get others data items inside this
     * root node.
     */
    public Node getDataNode(){
        // This is the node passed to the constructor, kept as given; null if the constructor got
        // null.
        return mySfpDiagnosticDataNotificationNode;
    }

    /**
     * Node representing the SFPDiagnosticData in the sfpDiagnosticDataNotification
     * message XML.
     */
    private Node mySfpDiagnosticDataNotificationNode;

    /**
     * Creates a new SFP diagnostic data object.
     * @param sfpDiagnosticDataNotificationNode the node representing the SFPDiagnosticData.
     */
    public SFPDiagnosticData(Node sfpDiagnosticDataNotificationNode){
        // Any node is kept as it is, with no check of its name or content.
        mySfpDiagnosticDataNotificationNode = sfpDiagnosticDataNotificationNode;
    }
}
