/*
 * Wraps a RAMLNode so that its toString gives the node's name, while getNode returns the node
 * itself.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class NodeWrapper {
	
	RAMLNode node;
	
	public NodeWrapper(RAMLNode node) {
		this.node = node;
	}
	
	@Override
	public String toString(){
		return node.getName();
	}
	
	public RAMLNode getNode(){
		return this.node;
	}

}
