package com.nokia.em.poseidon.gui.raml.edit;

/**
 * Decides whether a newly created node must be configured before use.
 */
public interface RAMLUnconfiguredNodeAction {

	/** Check for parent mo id is not configured and any other type of configuration is needed
	 * @param node
	 * @return boolean
	 */
	boolean isParentMoIdNotConfigured(RAMLNode node);

	/**
	 * Check if this node has attributes that need to be configured
	 * @param node selected node
	 * @return true: need to open editing dialog to configure the new node
	 */
	boolean isNodeNonConfigured(RAMLNode node);
	
	void createAction();

}
