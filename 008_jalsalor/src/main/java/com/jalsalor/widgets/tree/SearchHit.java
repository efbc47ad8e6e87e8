package com.jalsalor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * search hit - a fragment of text matching a string searched in a JTree.
 */
public class SearchHit {
	
	private TreePath path;//current path of found text
	private int index;//index where the text was found
	private String text;//found text

	/**
	 * search hit constructor
	 *
	 * @param path of the tree leaf on which the string was found
	 * @param text containing search string
	 * @param index first character where the string is found in the text
	 */
	public SearchHit(TreePath path, String text, int index) {
		super();
		this.path = path;
		this.text = text;
		this.index = index;
	}

	/**
	 * Gets the path of the current leaf.
	 *
	 * @return the path
	 */
	public TreePath getPath() {
		return path;
	}

	/**
	 * Gets the text in which the search string was found .
	 *
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Gets the index of the matching fragment beginning.
	 *
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * makes a hit visible in a tree.
	 *
	 * @param tree the tree
	 */
	public void scrollInto(JTree tree) {
		tree.scrollPathToVisible(getPath());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + index;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SearchHit other = (SearchHit) obj;
		if (index != other.index)
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		return true;
	}

	public String toString() {
		return labels[2] + index + labels[1] + path + labels[0] + text + "";
	}

	private static final String[] labels = new String[] { decode(""), decode(""), decode("") };

	/**
	 * Strings are stored masked with a five-character XOR key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 89;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 43;
				break;
			default:
				mask = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
