/*
 * Carries a DOM node received for a scenario id, which BackhaulParamsScenario turns into a
 * NodeParams report.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.MasterMessage;

public class NodeMessage extends MasterMessage {

	private Node node;

	public NodeMessage(int scenarioId, Node node) {
		super(scenarioId);
		this.node = node;
	}
	
	public Node getNode() {
		return node;
	}

}
