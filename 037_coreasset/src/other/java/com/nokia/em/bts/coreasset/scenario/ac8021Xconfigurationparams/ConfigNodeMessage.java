/*
 * Carries a DOM node together with a scenario id so a receiver can fetch it through getNode; the
 * node is stored as given, with no null check.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class ConfigNodeMessage extends BaseMessage {

    private Node node;

    public ConfigNodeMessage(int scenarioId, Node node) {
        super(scenarioId);
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
