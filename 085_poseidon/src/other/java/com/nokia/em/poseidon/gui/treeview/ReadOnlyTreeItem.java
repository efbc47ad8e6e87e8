package com.nokia.em.poseidon.gui.treeview;

/**
 * Read only tree item for creating tree contents. Implements the tree model
 * logic.
 *
 * Logic associated with adding child nodes etc. causes exception to indicate
 * that usage of those methods is prohibited from developer
 *
 */
public class ReadOnlyTreeItem extends BaseTreeItem {
	
	/**
	 * Constructor
	 * @param selectable
	 */
    public ReadOnlyTreeItem(boolean selectable) {
        super(null, selectable, BaseTreeItem.TYPE_READ_ONLY);
    }

    /**
     * Throws exception
     */
	public void addChildren(BaseTreeItem[] list)
			throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Throws exception
	 */
	public void addChild(BaseTreeItem element)
			throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Throws exception
	 */
	public void insertChild(BaseTreeItem element, int index)
			throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Throws exception
	 */
	public int indexOfChild(BaseTreeItem element)
			throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Throws exception
	 */
	public void removeChild(BaseTreeItem element)
			throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Throws exception
	 */
	public void removeChildren(BaseTreeItem[] items)
			throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	/**
	 * Throws exception
	 */
	public void removeAllChildren() throws UnsupportedOperationException {

		throw new UnsupportedOperationException();
	}

	public Object[] getColumnHeaders() {
		return null;
	}

	public Object[] getRowHeaders() {
		return null;
	}

    public String[] getValues() {
        return null;
    }
}
