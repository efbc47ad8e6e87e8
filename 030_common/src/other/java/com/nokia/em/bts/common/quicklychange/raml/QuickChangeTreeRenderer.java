/*
 * Draws each tree row from the label built by TreeNodeRenderer. The row gets a checked or
 * unchecked icon from the panel's expandedMap, and the accepted icon instead if the manager
 * reports the item as changed. Drawing also registers the item with the manager, so every row that
 * is drawn is tracked.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.widgets.tree.TreeNodeRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

/**
 * The renderer determines how each tree item will look and if changes have been made to it
 *
 */
class QuickChangeTreeRenderer extends TreeNodeRenderer
{
	final QuickChangePanel panel;

	QuickChangeTreeRenderer(QuickChangePanel panel)
	{
		this.panel = panel;
	}

	/**
     * @category Tree cell renderer
     */
	@Override
	public Component getTreeCellRendererComponent(JTree tree,
			Object value,
			boolean selected,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus)
	{
		JLabel node = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		EditableItem item = (EditableItem) value;

		// Items with no entry count as checked.
		Boolean expand = (Boolean) panel.expandedMap.get(item);

		if (expand != null)
		{
			node.setIcon((Boolean) expand ? QuickChangePanel.iconChecked : QuickChangePanel.iconUnchecked);
			// A nonzero zeroFlag forces the checked icon whatever the map holds.
			if (QuickChangePanel.zeroFlag != 0)
			{
				node.setIcon(QuickChangePanel.iconChecked);
			}
		}
		else
		{
			node.setIcon(QuickChangePanel.iconChecked);
		}

		// Runs on every repaint, which works because addComponent refreshes an existing node for
		// the item instead of adding another.
		panel.getManager().addComponent(item);

		// Special items never show the accepted icon.
		if (panel.getManager().isSpecial(item) || !panel.getManager().isChanged(item))
		{
		} 
		else
		{
			node.setIcon(QuickChangePanel.iconAccepted);

		}

		return node;
	}
}
