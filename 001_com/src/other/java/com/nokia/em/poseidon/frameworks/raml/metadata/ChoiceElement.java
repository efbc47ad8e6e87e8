/*
 * Represents a choice in the metadata tree whose availability depends on an optional condition:
 * with no condition it is always satisfied, otherwise it is satisfied when the condition resolves.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;

public class ChoiceElement extends MetadataNode {


	private static final long serialVersionUID = -8500288698185554031L;

		public ChoiceElement(Node node) {
		super(node);
	}

	/**
	 * A missing condition counts as satisfied, so unconditioned choices are always offered.
	 */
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
