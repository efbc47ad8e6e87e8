/*
 * Inbound BTS message that pairs a sequence number with the XML node holding the 802.1X
 * parameters; Get8021XParamsScenario hands that node to AC8021XParamsBean to parse.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;

public class Get8021XParamsResponse extends BTSInboundMessage {

    private Node myXMLNode;

    public Get8021XParamsResponse(final int intSeqNbr, final Node xmlNode) {
        super(intSeqNbr);
        myXMLNode = xmlNode;
    }

    /**
     * @return the XML node holding the 802.1X configuration parameters
     */
    public Node getData() {
        return myXMLNode;
    }

}
