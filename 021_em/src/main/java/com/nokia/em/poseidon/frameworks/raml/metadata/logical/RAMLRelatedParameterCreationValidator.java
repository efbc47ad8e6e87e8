/*
 * Holds a creation rule for a related parameter. The constructor hands the node and parameter to
 * the base validator and keeps the node's priority attribute, which getPriority exposes; validate
 * does no checking.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLRelatedParameterCreationValidator extends RAMLRelatedParameterValidator {

	private String myPriority;

	public RAMLRelatedParameterCreationValidator(Node node, RamlConditionRelatedParameter parameter) {
		super(node, parameter);
		NamedNodeMap nodeMap = node.getAttributes();
		this.myPriority = readAttribute(nodeMap, "priority");
	}

	// Intentionally empty: the priority is read but not evaluated here.
	@Override
	public void validate(RAMLValidationContext context, Object parentMetaParameter, Object childMetaParameter) {
	}

	public String getPriority() {
		return myPriority;
	}

}
