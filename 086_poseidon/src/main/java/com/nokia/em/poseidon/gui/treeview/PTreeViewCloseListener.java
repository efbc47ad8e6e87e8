package com.nokia.em.poseidon.gui.treeview;

/** 
 * This interface can be implemented by a class which is interested 
 * in listening Tree View Dialog close event.
 */
public interface PTreeViewCloseListener {

	/** Method is called on tree view dialog close. */
	public void treeViewClosed();
}
