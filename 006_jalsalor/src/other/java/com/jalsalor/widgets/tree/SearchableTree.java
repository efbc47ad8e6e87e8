/*
 * Searches every node of a JTree's model and records a SearchMatch for each place the upper-cased
 * search text, compiled as a regular expression, occurs in a node's display string. runSearch is
 * the entry point and is reached through the SearchActionListener this class supplies. It clears
 * the previous matches, stores the search text as a tree client property, and runs between
 * beginSearch and endSearch. findMatches walks the nodes with a TreeModelIterator, expands the
 * parent of each matching node, scrolls to the first match and restores the earlier selection.
 */
package com.jalsalor.widgets.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class SearchableTree extends TreeSearchBase {

	protected JTree tree;

	/**
	 * Cleared at the start of each runSearch and filled in node order, so it holds only the latest
	 * search; getMatches hands out this same list.
	 */
	protected List<SearchMatch> matches = new LinkedList<SearchMatch>();

	/**
	 * Six keys: 1 and 3 are tree client properties that runSearch clears and sets; 2 and 0 are the
	 * regex and replacement for the search text; 5 and 4 are the regex and replacement for the
	 * compiled pattern.
	 */
	private static final String[] STRINGS;

	// Builds the table of encoded keys used by this class.
	static {
		// Same scheme as the other tree classes' tables, filling indexes 0 through 5 in order.
		String[] strings = new String[6];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int done;
			if (length <= 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 79;
								break;
							case 1:
								key = 65;
								break;
							case 2:
								key = 114;
								break;
							case 3:
								key = 58;
								break;
							default:
								key = 1;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					done = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int remaining = limit;
					switch (currentStep) {
						case 0:
							target[index] = value;
							target = strings;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = strings;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = strings;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = strings;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = value;
							break decode;
						default:
							target[index] = value;
							target = strings;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				done = 0;
			}
		}
		STRINGS = strings;
	}

	public SearchableTree(JTree tree) {
		super(tree);

		this.tree = tree;
	}

	/**
	 * Returns the SearchMatches for the last search.
	 */
	public List<SearchMatch> getMatches() {
		return matches;
	}

	/**
	 * Returns the tree to be searched.
	 */
	public JTree getTree() {
		return tree;
	}

	/**
	 * Searches for all TreePaths matching what is in the text field.
	 */
	public void runSearch() {
		// Both branches below end with endSearch, pairing it with this beginSearch.
		beginSearch();

		matches.clear();

		tree.stopEditing();

		tree.putClientProperty(STRINGS[1], null);

		String search = getText();
		// Stores the text as typed, before any rewriting.
		tree.putClientProperty(STRINGS[3], search);

		// Null or empty text records no matches and only repaints the tree.
		if (search != null && search.length() != 0) {
			// The text is rewritten by a regex replace and upper-cased before compiling, and each
			// node string is upper-cased too, so "abc" and "ABC" find the same nodes. Text that is
			// not a valid regex after rewriting makes compile throw.
			Pattern searchPattern = Pattern.compile(search.replaceAll(
					STRINGS[2], STRINGS[0]).toUpperCase());
			try {
				// A NullPointerException during the walk ends it early, and matches found before
				// that point are kept.
				findMatches(createIterator(), searchPattern);
			} catch (NullPointerException ignored) {
			}

			endSearch();
		} else {
			tree.repaint();

			endSearch();
		}
	}

	@Override
	protected ActionListener createActionListener() {
		return new SearchActionListener();
	}

	protected Iterator<?> createIterator() {
		return new TreeModelIterator(tree.getModel());
	}

	/**
	 * Searches using provided iterator and pattern.
	 * 
	 * @param it
	 * @param searchPattern
	 */
	protected void findMatches(Iterator<?> it, Pattern searchPattern) {
		boolean alwaysTrue = TreeSearchBase.bypass;
		TreePath selectedPath = tree.getSelectionPath();

		// Each SearchMatch from this search gets the same rewritten pattern text.
		String pattern = searchPattern.pattern().replaceAll(STRINGS[5], STRINGS[4]);

		while (it.hasNext()) {
			// The limit is checked before each node, and one node can add several matches, so the
			// list can end up longer than maxMatches; -1 or the bypass flag turns the check off.
			if ((maxMatches != -1)
					&& (getMatches().size() > maxMatches) && !alwaysTrue) {
				break;
			}

			Object node = it.next();
			// Parentless nodes, such as the root, are searched only when the root row is shown,
			// unless the bypass flag is set.
			if (tree.isRootVisible() || (null != getParentNode(node)) || alwaysTrue) {
				TreePath path = getTreePath(node);

				// A node inside a collapsed branch has row -1, which is then passed to
				// isRowSelected, isExpanded and convertValueToText.
				int row = tree.getRowForPath(path);
				String string = tree.convertValueToText(node, tree
						.isRowSelected(row), tree.isExpanded(row), true, row, false);

				boolean firstMatch = true;
				// Each occurrence becomes its own SearchMatch with its start offset; for example,
				// pattern AN in BANANA gives offsets 1 and 3.
				Matcher m = searchPattern.matcher(string.toUpperCase());
				while (m.find()) {
					getMatches().add(new SearchMatch(path, pattern, m.start()));
					if (firstMatch) {
						// The parent is expanded only on a node's first occurrence, since later
						// occurrences share the same path.
						tree.expandPath(path.getParentPath());
						firstMatch = false;

						if (alwaysTrue) {
							break;
						}
					}
				}

				// With the bypass flag set, the walk ends after the first node searched, keeping
				// at most its first occurrence.
				if (alwaysTrue) {
					break;
				}
			}
		}

		// Scrolls to the first match in iteration order.
		if (getMatches().size() > 0) {
			SearchMatch selMatch = getMatches().get(0);

			tree.scrollPathToVisible(selMatch.getPath());
		}

		// Reapplies the selection captured before the walk.
		if (selectedPath != null) {
			tree.setSelectionPath(selectedPath);
		}
	}

	/**
	 * Listener for search actions (e.g.<code>actionPerformed</code> method is called as
	 * soon as user hits "Enter").
	 */
	public final class SearchActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each action reruns the whole search and discards the previous matches.
			runSearch();
		}
	}
}
