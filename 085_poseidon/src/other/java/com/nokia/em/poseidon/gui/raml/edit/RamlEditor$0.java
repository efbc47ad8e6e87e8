/*
 * Tree view whose row text is each node's name; every non-null value is cast to RamlNode, and only
 * null falls back to the standard JTree text.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

class RamlEditor$0 extends JTree {
	final RamlEditor this$0;

	RamlEditor$0(final RamlEditor this$0, final TreeModel model) {
		super(model);
		this.this$0 = this$0;
	}

	@Override
	public String convertValueToText(final Object value, final boolean selected, final boolean expanded,
			final boolean leaf, final int row, final boolean hasFocus) {
		if (value != null) {
			// A non-null value that is not a RamlNode throws ClassCastException here.
			final RamlNode rn = (RamlNode) value;
			return rn.getName();
		}

		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}

}
