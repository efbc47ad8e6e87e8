/*
 * Shows the label of the tree node under the mouse as its tooltip, resolving the path through the
 * holder's tree.
 */
package com.nokia.em.bts.common.pm.modelholder;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * JTree with tooltips
 */
class TooltipTree extends JTree {

	private final AbstractModelHolder holder;
	
	TooltipTree(AbstractModelHolder holder) {
		super();
		this.holder = holder;
	}
	
	@Override
	public String getToolTipText(MouseEvent e) {
		// holder.tree is this component once createTree has assigned it; a point off every row
		// gives a null path and no tooltip.
		TreePath idx = holder.tree.getPathForLocation(e.getX(), e.getY());
		if (idx != null) {
			return idx.getLastPathComponent().toString();
		}
		return null;
	}
}
