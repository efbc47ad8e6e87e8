/*
 * Required metadata element; isSatisfied passes when there is no choice group, or when the group's
 * evaluate returns true.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import org.w3c.dom.Node;

public class RequiredMetadata extends RamlMetadataElement {
	private static final long serialVersionUID = 3250237913720884647L;

	public RequiredMetadata(Node node) {
		super(node);
	}

	protected boolean isSatisfied() {
		CompositeMetadata ch = getChoiceGroup();
		if (ch != null) {
			if (!ch.evaluate()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void initialize() {
	}
}
