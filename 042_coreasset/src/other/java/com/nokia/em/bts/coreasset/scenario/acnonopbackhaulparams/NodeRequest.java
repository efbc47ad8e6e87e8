/*
 * Reply holding a DOM node, from which AcNonOpBackhaulScenario builds BackhaulParams.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NodeRequest extends MasterMessage {
    private Node node;

    public NodeRequest(int transactionId, Node node) {
        super(transactionId);
        this.node = node;
    }

    public Node getNode() {
        return this.node;
    }
}
