package com.nokia.em.sitemgr.services.commission;

import java.util.List;

import javax.swing.Action;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

/**
 * Interface implemented by tree nodes.
 * 
 *
 */
public interface NavigableItem
{
	/**
	 * Return name of the node.
	 * 
	 * @return node name.
	 */
	public String getName();

	/**
	 * Returns the action of the node.
	 */
	public Action getAction();

	/**
	 * Returns a list of tree nodes.
	 * 
	 * @return list of TreeNodes.
	 */
	public List<PAbstractNode> getChildren();
}
