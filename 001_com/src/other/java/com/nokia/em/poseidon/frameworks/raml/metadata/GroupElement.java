package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;

public class GroupElement extends MetadataNode {

	private static final long serialVersionUID = 3250237913720884647L;

	public GroupElement(Node node) {
		super(node);
	}


	protected boolean isSatisfied() {
		ConstraintElement condition = getCondition();
		if (condition == null) return true;
		else
			return condition.resolve();
	}


	@Override
	protected void clearPending() {

	}

}
