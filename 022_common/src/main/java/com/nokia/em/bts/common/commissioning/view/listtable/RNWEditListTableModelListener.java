package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

/**
 * Callback through which the manipulation panel gets informed of the events in
 * list table model.
 * 
 */
public interface RNWEditListTableModelListener {

	/**
	 * When a list is edited
	 */
	void tableModelUpdated();

	/**
	 * When a node is deleted from a list.
	 * 
	 * @param node
	 *            the deleted node
	 */
	void nodeDeleted(RAMLNode node);

	/**
	 * When a node is added to a list.
	 * 
	 * @param fullClassName
	 *            the full name of the listItem
	 */
	void nodeAdded(String fullClassName);

}
