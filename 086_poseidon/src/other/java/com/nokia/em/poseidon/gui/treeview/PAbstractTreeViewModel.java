package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.treeview.PAbstractNode;

/** 
 * This Class is abstract implementation of the interface PTreeViewModel.
 * This implementation can be inherited by classes where the tree structure
 * (JTree) information will be gathered from flat lists or some other non
 * tree structures. 
 */
public abstract class PAbstractTreeViewModel implements PTreeViewModel {
	
	/**
	 * Array of top level nodes. Each model class must implement the 
	 * functionality which calcuates the content of this array.
	 */
	protected PAbstractNode[] myMainLevelNodes = null;

	public abstract void initialise(Object[] aParameters);

	/** 
	 * Method returns all the main level nodes for JTree.
	 */
	public PAbstractNode[] getMainLevelNodes() {
		return myMainLevelNodes;
	}
}
