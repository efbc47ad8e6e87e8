/*
 * Renders each tree row as a label named after its node, with an icon taken from the editor's
 * nodeValidity map: invalidIcon only for an explicit false entry, validIcon otherwise.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

import com.jalsalor.widgets.tree.WidgetTreeCellRenderer;

class RamlEditor$1 extends WidgetTreeCellRenderer {
	final RamlEditor this$0;

	RamlEditor$1(final RamlEditor this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
			final boolean expanded, final boolean leaf, final int row, final boolean focused) {
		// Passes the renderer's stored hasFocus field, not the focused parameter.
		final JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
				this.hasFocus);
		final RamlNode node = (RamlNode) value;
		label.setName(node.getName());
		label.setToolTipText((String) null);
		// Nodes with no entry show as valid; RamlEditor$13 replaces the whole map and repaints
		// once background validation completes.
		final Boolean valid = this.this$0.nodeValidity.get(node);
		if (valid != null) {
			label.setIcon(valid.booleanValue() ? RamlEditor.validIcon : RamlEditor.invalidIcon);
		} else {
			label.setIcon(RamlEditor.validIcon);
		}
		return label;
	}
}
