/*
 * Tree cell renderer that picks each row's icon from the panel's nodeStates map and from the
 * manager's activity state.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.jalsalor.widgets.tree.TreeCellRendererBase;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

class Renderer extends TreeCellRendererBase {
	final QuickChangePanel panel;

	Renderer(QuickChangePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean focused) {
		JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value,
				selected, expanded, leaf, row, hasFocus);
		EditNode node = (EditNode) value;
		// Nodes missing from nodeStates show as checked, and so do all nodes while debugFlag is
		// on.
		Boolean nodeState = (Boolean) panel.nodeStates.get(node);
		if (nodeState != null) {
			label.setIcon(nodeState.booleanValue() ? QuickChangePanel.ICON_CHECKED
					: QuickChangePanel.ICON_UNCHECKED);
			if (QuickChangePanel.debugFlag)
				label.setIcon(QuickChangePanel.ICON_CHECKED);
		} else {
			label.setIcon(QuickChangePanel.ICON_CHECKED);
		}
		// Each render refreshes the manager's stored values for the node, so ItemState is up to
		// date before isActive is read. An active, non-excluded node then shows ICON_ACTIVE in
		// place of any earlier icon.
		panel.getManager().updateParameters(node);
		if (!panel.getManager().isExcluded(node)
				&& panel.getManager().isActive(node))
			label.setIcon(QuickChangePanel.ICON_ACTIVE);
		return label;
	}
}
