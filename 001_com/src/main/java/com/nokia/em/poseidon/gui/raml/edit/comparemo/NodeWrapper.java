package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;

public class NodeWrapper {
	
	EditNode node;
	
	public NodeWrapper(EditNode node) {
		this.node = node;
	}
	
	@Override
	public String toString(){
		return node.getName();
	}
	
	public EditNode getNode(){
		return this.node;
	}

}
