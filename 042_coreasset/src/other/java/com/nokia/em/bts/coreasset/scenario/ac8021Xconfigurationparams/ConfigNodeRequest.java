/*
 * Wraps a DOM node and a scenario id in a MasterMessage; getNode returns the stored node reference
 * unchanged.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;

public class ConfigNodeRequest extends MasterMessage {

	private Node node;

	public ConfigNodeRequest(int scenarioId, Node node) {
		super(scenarioId);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}

}
