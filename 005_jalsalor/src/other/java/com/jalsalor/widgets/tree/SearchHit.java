package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Data object that represents a single hit in a tree search.
 *
 */
public class SearchHit {
	private TreePath path;
	private String name;
	private int row;


	/**
	 * Constructor.
	 *
	 * @param path  path to the respective TreeNode
	 * @param name  name (search string) of the TreeNode
	 * @param row  the row in the tree at which the TreeNode is displayed
	 */
	public SearchHit(TreePath path, String name, int row) {
		this.path = path;
		this.name = name;
		this.row = row;
	}


	/**
	 * Returns the path to the search hit.
	 *
	 * @return  path to the search hit
	 */
	public TreePath getPath() {
		return path;
	}

	/**
	 * Returns the name of the search hit.
	 *
	 * @return  name of the search hit
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the row the search hit occurs on.
	 *
	 * @return  row of the search hit
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Scrolls the tree so that the path associated with the hit is visible.
	 *
	 * @param tree  the tree object that contains the respective search hit
	 */
	public void scrollIntoView(JTree tree) {
		tree.scrollPathToVisible(getPath());
	}


	/**
	 * Calculates the hash code for this search hit.  This hash code is based on the row, path, and name properties.
	 *
	 * @return  integer hash code for this search hit
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		result = prime * result + row;
		result = prime * result
				+ ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/**
	 * Tests this SearchHit for equality with another object.  Two SearchHits are equal if their row, name, and path are equivalent.
	 *
	 * @param obj  the object to compare with
	 * @return  true if the objects are equal; false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
            return true;
        }
		if (obj == null) {
            return false;
        }
		if (getClass() != obj.getClass()) {
            return false;
        }

		SearchHit other = (SearchHit) obj;
		if (row != other.row) {
            return false;
        }

		if (path == null) {
			if (other.path != null) {
                return false;
            }
		} else if (!path.equals(other.path)) {
            return false;
        }

		if (name == null) {
			if (other.name != null) {
                return false;
            }
		} else if (!name.equals(other.name)) {
            return false;
        }

		return true;
	}

	/**
	 * Provides a string representation of this SearchHit.
	 *
	 * @return  the string representation of the search hit
	 */
	@Override
	public String toString() {
		return new StringBuilder(labels[2]).append(row).append(labels[0]).append(path).append(labels[1]).append(name).append("").toString();
	}

	/** Used by toString for building the string representation of the object. */
	private static final String[] labels = { "", "", "" };
}
