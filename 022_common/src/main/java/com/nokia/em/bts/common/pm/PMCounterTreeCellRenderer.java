package com.nokia.em.bts.common.pm;

import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;

/**
 * This class maintains the custom renderer component for perf mgmt tree.<br>
 * This renderer will not show any tree icons.<br>
 */
public class PMCounterTreeCellRenderer extends PDefaultTreeCellRenderer {

	/** class version constant. */
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the default cell renderer component used to draw the node in the JTree. Sets the icon to null.
	 *
	 * @param tree the JTree that is asking the renderer to draw
	 * @param value the value of the node being drawn
	 * @param sel true if the node is selected
	 * @param expanded true if the node is expanded
	 * @param leaf true if the node is a leaf node
	 * @param row the row index of the node being drawn
	 * @param hasFocus true if the tree has focus
	 * @return Component default Tree cell renderer component
	 */
	 @ Override
	 public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel,boolean expanded, boolean leaf, int row, boolean hasFocus)
	{	
		JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value,
				sel, expanded, leaf, row, hasFocus);
		// Clearing the icon after the default setup stops the tree from drawing any node icons, as
		// the class states.
		label.setIcon(null);

		return label;
	}
}
