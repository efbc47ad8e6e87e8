package com.nokia.em.poseidon.gui.treeview;

/**
 * A PLeafNode is a leaf node in the PTreeView. This class cannot accept child
 * nodes.
 * 
 */
public class PLeafNode extends PAbstractNode {
	/**
	 * boolean value specifying whether or not to expand this node after
	 * building the node and PTreeView.
	 * 
	 * @param expand
	 *            <ul>
	 *            <li><code>true</code> means that the node should be expanded</li>
	 *            <li><code>false</code> means that the node should not be
	 *            expanded</li>
	 *            </ul>
	 */
	public PLeafNode(boolean expand) {
		// A null first argument and the fixed value 2 make every leaf level 2, which the renderer
		// uses to pick the table layout.
		super(null, expand, 2);
	}

	/**
	 * Adds an array of child nodes.
	 * 
	 * @param childNodes
	 *            the PAbstractNode[] array to be added.
	 */
	public void addChildren(PAbstractNode[] childNodes) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Add a node a list of children
	 * 
	 * @param childNode
	 *            a PAbstractNode to be added.
	 */
	public void addChild(PAbstractNode childNode) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Add a node a list of children at a specific position in the list.
	 * 
	 * @param childNode
	 *            the PAbstractNode to be added.
	 * @param position
	 *            the position where the element is to be inserted.
	 */
	public void addChild(PAbstractNode childNode, int position)
			throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Get child's index in the list.
	 * 
	 * @param childNode
	 *            the PAbstractNode whose index is to be retrieved.
	 * @return the position where the element exists.
	 */
	public int getChildIndex(PAbstractNode childNode) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes a specific child node from the list of children.
	 * 
	 * @param childNode
	 *            the PAbstractNode to be remove.
	 */
	public void removeChild(PAbstractNode childNode) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes a specific child nodes from the list of children.
	 * 
	 * @param childNodes
	 *            the PAbstractNode[] array whose elements are to be remove.
	 */
	public void removeChildren(PAbstractNode[] childNodes) throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Remove all children of this PTreeView node.
	 */
	public void removeChildren() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	/**
	 * In case some special function needs to be called when
	 * PTreeViewCommandHandler is executing an action named "Save" it can be
	 * overiden in subclass and the ouput will be added to PTreeViewLevelNode
	 * ouput array in the PTreeViewCommandHandler.
	 * 
	 * @return the content of this leaf node as array representing the table
	 *         content in text format. will return null by default
	 */
	public Object[] getSaveFormat() {
		return null;
	}

	/**
	 * In case some special function needs to be called when
	 * PTreeViewCommandHandler is executing an action named "Print" it can be
	 * overiden in subclass and the output will be added to PTreeViewLevelNode
	 * output array in the PTreeViewCommandHandler.
	 * 
	 * @return the content of this leaf node for printing. Will return null by
	 *         default
	 */
	public Object[] getPrintFormat() {
		return null;
	}

}
