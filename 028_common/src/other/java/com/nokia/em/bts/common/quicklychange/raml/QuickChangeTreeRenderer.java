/*
 * Draws each tree node with an icon for its validity or change state, taking validity from the
 * owner's nodeValidity map and change state from the tracker. A node with no validity entry shows
 * the valid icon, and with controlFlag nonzero the valid icon is used whatever the stored value.
 * Rendering also calls registerNode before the modified check, so entries and initial values are
 * recorded as nodes are painted. A modified non-container node shows the modified icon over the
 * others.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.tree.PTreeCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

class QuickChangeTreeRenderer extends PTreeCellRenderer {

	final FileContentWriter outer;

	QuickChangeTreeRenderer(FileContentWriter outer) {
		this.outer = outer;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean focused) {
		// passes on the inherited hasFocus field, not the focused argument
		JLabel result = (JLabel) super
				.getTreeCellRendererComponent(tree, value, selected,
						expanded, leaf, row, hasFocus);
		EditNode node = (EditNode) value;
		if (outer.nodeValidity.get(node) != null) {
			result.setIcon(((Boolean) outer.nodeValidity.get(node)) ? FileContentWriter.validNodeIcon
							: FileContentWriter.invalidNodeIcon);
			if (FileContentWriter.controlFlag != 0) {
				result.setIcon(FileContentWriter.validNodeIcon);
			}
		} else {
			result.setIcon(FileContentWriter.validNodeIcon);
		}
		outer.getTracker().registerNode(node);
		if (!outer.getTracker().isContainerNode(node)
				&& outer.getTracker().isModified(node)) {
			result.setIcon(FileContentWriter.modifiedIcon);
		}
		return result;
	}

}
