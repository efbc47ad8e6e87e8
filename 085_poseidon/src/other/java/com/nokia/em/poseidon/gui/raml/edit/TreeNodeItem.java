/*
 * Pairs a RamlNode with a label copied from its name at construction; toString returns that label,
 * and setNode leaves it unchanged.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public class TreeNodeItem {
	
	private String name;
	private RamlNode node;

	public TreeNodeItem(RamlNode node) {
		this.name = node.getName();
		this.node = node;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RamlNode getNode() {
		return node;
	}

	public void setNode(RamlNode node) {
		this.node = node;
	}

	@Override
	public String toString() {
		return this.name;
	}
	
}
