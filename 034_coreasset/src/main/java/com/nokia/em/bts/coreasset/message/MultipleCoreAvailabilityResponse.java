/*
 * Turns a BTS reply XML node into a core state string. The constructor scans only the node's
 * direct children for an element named _coreStatus and keeps its trimmed text, which getCoreState
 * returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MultipleCoreAvailabilityResponse extends BTSInboundMessage {

    private static final String CORESTATE_KEY = "_coreStatus";

    public MultipleCoreAvailabilityResponse(final int intSeqNbr, final Node xmlNode) {
        super(intSeqNbr);
        final NodeList nList = xmlNode.getChildNodes();
        for (int i = 0; i < nList.getLength(); i++) {
            final Node n = nList.item(i);
            if (n.hasChildNodes() && (n.getFirstChild() != null) && (n.getFirstChild().getNodeValue() != null)) {
                if (n.getNodeName().equals(CORESTATE_KEY)) {
                    // If several matching children carry text, the last one wins.
                    myCoreState = n.getFirstChild().getNodeValue().trim();
                }
            }
        }
    }

    public String getCoreState() {
        return myCoreState;
    }

    /**
     * Field initializers run before the constructor body even though this one is declared after
     * it, so a reply without _coreStatus text yields "" rather than null.
     */
    private String myCoreState = "";
}
