package com.nokia.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Searches the nodes of a {@link JTree}. The text of every node, as converted
 * by the tree, is matched case-insensitively against the pattern built from
 * the search text.
 */
public class TreeSearcher extends TreeWidgetBase {

	protected JTree tree;
	protected List<TreeSearchMatch> results = new LinkedList<TreeSearchMatch>();

	private static final String[] strings = decode(new String[] { "", "", "", "", "", "" });

	/**
	 * Decodes the string constants used by this class.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ keyAt(k % 5));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	private static int keyAt(int index) {
		switch (index) {
		case 0:
			return 124;
		case 1:
			return 33;
		case 2:
			return 78;
		case 3:
			return 17;
		default:
			return 36;
		}
	}

	/**
	 * Create a searcher for the given tree.
	 * 
	 * @param tree
	 */
	public TreeSearcher(JTree tree) {
		super(tree);
		this.tree = tree;
	}

	/**
	 * Returns the list of results of the last search.
	 * 
	 * @return
	 */
	public List<TreeSearchMatch> getResults() {
		return results;
	}

	/**
	 * Returned tree is the one that this searcher searches.
	 * 
	 * @return
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Performs search immediately with the current search text. Search is a
	 * blocking operation.
	 */
	public void performSearch() {
		startSearch();
		results.clear();
		tree.stopEditing();
		tree.putClientProperty(strings[3], null);
		String s = getText();
		tree.putClientProperty(strings[0], s);
		if (s != null && s.length() != 0) {
			Pattern pattern = Pattern.compile((s.replaceAll(strings[2], strings[1])).toUpperCase());
			try {
				searchNodes(createIterator(), pattern);
			} catch (NullPointerException e) {
				// a failed search keeps the results found so far
			}
		} else {
			tree.repaint();
		}
		finishSearch();
	}

	protected Iterator<?> createIterator() {
		return new TreeModelIterator(tree.getModel());
	}

	@Override
	protected ActionListener createActionListener() {
		return new SearchActionListener();
	}

	public final class SearchActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent action) {
			performSearch();
		}
	}

	protected void searchNodes(Iterator<?> nodes, Pattern pattern) {
		int guard = SearchHighlightRenderer.renderCount;
		TreePath selectionPath = tree.getSelectionPath();
		String stringValue = pattern.pattern().replaceAll(strings[4], strings[5]);
		while (nodes.hasNext()) {
			if (searchLimit != -1 && getResults().size() > searchLimit && guard == 0) {
				break;
			}
			Object v = nodes.next();
			// Skip the hidden root
			if (!tree.isRootVisible() && null == getParentNode(v) && guard == 0) {
				continue;
			}
			TreePath path = getPath(v);
			int row = tree.getRowForPath(path);
			String cellValue = tree.convertValueToText(v, tree.isRowSelected(row), tree.isExpanded(row), true, row,
					false);
			// use toUpperCase to implement case insensitive searching
			String test = cellValue.toUpperCase();
			// a flag that is used to expand the node's parent only once
			boolean isExpanded = true;
			Matcher m = pattern.matcher(test);
			while (m.find()) {
				getResults().add(new TreeSearchMatch(path, stringValue, m.start()));
				if (isExpanded) {
					tree.expandPath(path.getParentPath());
					// reset the flag, the node is already expanded
					isExpanded = false;
					if (guard != 0) {
						break;
					}
				}

			}
			if (guard != 0) {
				break;
			}
		}
		// scroll to the first of the found results if any
		if (getResults().size() > 0) {
			TreeSearchMatch firstNode = getResults().get(0);
			tree.scrollPathToVisible(firstNode.getPath());
		}
		if (selectionPath != null) {
			tree.setSelectionPath(selectionPath);
		}
	}

}
