/*
 * Renders tree cells using the EditNode's name. The qualified instance.super call makes the given
 * NodeMatcher the enclosing instance of the inner TreeCellRendererBase.
 */
package com.nokia.em.poseidon.gui.raml.edit;

class NodeCellRenderer extends NodeMatcher.TreeCellRendererBase {
	final NodeMatcher nodeMatcher;

	NodeCellRenderer(NodeMatcher instance, RamlTreeModel theModel) {
		instance.super(theModel);
		this.nodeMatcher = instance;
	}

	@Override
	public String convertValueToText(Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// A non-null value is cast to EditNode, so the model must only hold EditNodes. A null
		// value falls back to the superclass text.
		if (value != null) {
			EditNode node = (EditNode) value;
			return node.getName();
		}
		return super.convertValueToText(value, isSelected, expanded, leaf, row,
				hasFocus);
	}
}
