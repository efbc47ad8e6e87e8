/*
 * Runs a text search over every node of a JTree's model and collects one SearchHit per match.
 * search() resets the results and two client properties, then builds an upper-cased regular
 * expression from the field text. searchNodes walks the nodes from createIterator and compares
 * each node's upper-cased display text. It expands the parents of matching nodes, scrolls to the
 * first hit and puts the user's selection back.
 */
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

public class TreeSearch2 extends AbstractTreeComponent {
	private static final String[] strings;
	protected JTree tree;
	/**
	 * Kept between searches so callers can read hits through getResults; it is cleared only at the
	 * start of search().
	 */
	protected List<SearchHit> results = new LinkedList<SearchHit>();
	static {
		String[] value = { "", "", "", "", "", "" };
		for (int i = 0; i < value.length; i++) {
			char[] array = value[i].toCharArray();
			for (int slot = 0; slot < array.length; slot++) {
				int c = array[slot];
				switch (slot % 5) {
				case 0:
					c ^= 0x39;
					break;
				case 1:
					c ^= 0x4b;
					break;
				case 2:
					c ^= 0x6b;
					break;
				case 3:
					c ^= 0x6c;
					break;
				default:
					c ^= 0x34;
				}
				array[slot] = (char) c;
			}
			value[i] = new String(array).intern();
		}
		strings = value;
	}

	public TreeSearch2(final JTree tree) {
		super(tree);
		this.tree = tree;
	}

	public List<SearchHit> getResults() {
		return results;
	}

	public JTree getTree() {
		return tree;
	}

	public void search() {
		notifySearchStarted();
		results.clear();
		tree.stopEditing();
		tree.putClientProperty(strings[1], null);

		final String s = getText();
		tree.putClientProperty(strings[3], s);

		if (s == null || s.length() == 0) {
			tree.repaint();
			notifySearchStopped();
			return;
		}

		// build search pattern
		final Pattern pattern = Pattern.compile(s.replaceAll(strings[0], strings[2]).toUpperCase());

		// A NullPointerException during the walk ends the search early, but notifySearchStopped
		// below still runs and the hits found so far remain.
		try {
			// get a iterator to iterate on all tree nodes
			final Iterator<?> nodeIterator = createIterator();

			// iterate on node structure
			searchNodes(nodeIterator, pattern);
		} catch (final NullPointerException e) {
			// ignored
		}

		notifySearchStopped();
	}

	@Override
	protected ActionListener createSearchAction() {
		return new SearchAction();
	}

	public final class SearchAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			search();
		}
	}

	protected Iterator<?> createIterator() {
		return new TreeModelIterator(tree.getModel());
	}

	protected void searchNodes(final Iterator<?> nodeIterator, final Pattern pattern) {
		boolean done = false;
		final TreePath startPath = tree.getSelectionPath();
		final String text = pattern.pattern().replaceAll(strings[4], strings[5]);

		while (!done) {
			// A limit of -1 means no limit. The check runs before each node and uses >, and one
			// node can add several hits, so results can pass the limit: with a limit of 2, a node
			// matching three times leaves 3 hits before the loop stops.
			if (maxSearchCount != -1 && getResults().size() > maxSearchCount) {
				break;
			}
			if (nodeIterator.hasNext()) {
				final Object currentNode = nodeIterator.next();
				// skip the hidden root node
				if (!tree.isRootVisible() && resolveParent(currentNode) == null) {
					continue;
				}
				final TreePath currentPath = getPathTo(currentNode);
				// The row is used only for the selected and expanded flags passed to
				// convertValueToText.
				int row = tree.getRowForPath(currentPath);
				final String nodeText = tree.convertValueToText(currentNode, tree.isRowSelected(row),
						tree.isExpanded(row), true, row, false).toUpperCase();
				final Matcher matcher = pattern.matcher(nodeText);
				boolean select = true;
				while (matcher.find()) {
					getResults().add(new SearchHit(currentPath, text, matcher.start()));
					// expand the parent once so the matching node becomes visible
					if (select) {
						tree.expandPath(currentPath.getParentPath());
						select = false;
					}
				}
			} else {
				done = true;
			}
		}

		if (getResults().size() > 0) {
			final SearchHit selected = getResults().get(0);
			// scroll the first hit into view
			tree.scrollPathToVisible(selected.getPath());
		}

		// don't change user selection in tree
		if (startPath != null) {
			tree.setSelectionPath(startPath);
		}
	}
}
