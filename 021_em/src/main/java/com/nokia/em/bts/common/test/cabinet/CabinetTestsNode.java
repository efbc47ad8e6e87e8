package com.nokia.em.bts.common.test.cabinet;

import com.nokia.em.poseidon.gui.treeview.PLeafNode;

/**
 * Node in the tree representing a group of tests.
 * 
 */
public class CabinetTestsNode extends PLeafNode {
	private CabinetTestsCellRenderer myRenderer; // Fixed renderer

	/**
	 * Constructor.
	 * 
	 * @param group Group of tests represented by this node
	 */
	public CabinetTestsNode(CabinetTestGroup group) {
		super(false);

		// Set fixed renderer
		myRenderer = new CabinetTestsCellRenderer(group);
		setRenderer(myRenderer);
		}
	
	/**
	 * Called by model when updates coming
	 * 
	 * @param update updated test description
	 */
	public void testUpdated(CabinetTestDescription update) {
		myRenderer.testUpdated(update);
		// The renderer holds the updated state, so the tree is told to repaint this node after
		// each update.
		firePropertyChange("DATA_STATE_CHANGED", null);
		}
	}
