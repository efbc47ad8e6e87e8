/*
 * Runs a case-insensitive regular-expression search over every node of a JTree's model and records
 * each match as a SearchHit. search clears old hits, stops editing and stores the search text on
 * the tree as a client property. It then scans the model, expanding the parent of each matching
 * node, and finally scrolls to the first hit and restores the user's selection. Search text, hit
 * limit and path helpers are inherited from TreePathBuilder. SearchActionListener, returned by
 * createActionListener, runs search on any action event.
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

public class SearchTree extends TreePathBuilder
{
	protected JTree tree;
	/**
	 * getMatches returns this LinkedList itself, so callers see the live list.
	 */
	protected List<SearchHit> matches = new LinkedList<SearchHit>();

	public SearchTree(JTree tree)
    {
	    super(tree);
	    this.tree = tree;
    }

	public List<SearchHit> getMatches()
	{
		return matches;
	}

	public JTree getTree()
	{
		return tree;
	}

	public void search()
	{
		// beginSearch and endSearch bracket every run, including the empty-text case.
		beginSearch();
		matches.clear();

		tree.stopEditing();

		tree.putClientProperty(strings[3], null);

		String searchText = getText();

		tree.putClientProperty(strings[2], searchText);

		// Null or empty text finds nothing and only repaints the tree.
		if (searchText != null && searchText.length() != 0) {

			// The text is rewritten by a regex replace and upper-cased, and node text is
			// upper-cased too, so matching ignores case. A pattern that is still invalid makes
			// Pattern.compile throw PatternSyntaxException out of search.
			String pattern = searchText.replaceAll(strings[5], strings[4]).toUpperCase();

			Pattern p = Pattern.compile(pattern);

			// A NullPointerException during the scan ends it quietly. Hits found so far are kept
			// and endSearch still runs, but the scroll and selection restore are skipped.
			try {
				collectMatches(createIterator(), p);
			} catch (NullPointerException ex_0) { }
		}
		else {
			tree.repaint();
		}

		endSearch();
	}

	@Override
	protected ActionListener createActionListener()
	{
		return new SearchActionListener();
	}

	protected Iterator<?> createIterator()
	{
		return new TreeModelIterator(tree.getModel());
	}

	protected void collectMatches(Iterator<?> iterator, Pattern p)
	{
		int _r = TreeNodeRenderer.renderCount;
		// The selection is captured before the scan and put back at the end.
		TreePath selected = tree.getSelectionPath();
		String patternText = p.pattern().replaceAll(strings[1], strings[0]);
		while (iterator.hasNext()) {
			try {
				// A maxHits of -1 means no limit. With the counter at zero, the check before each
				// node stops only once the count exceeds maxHits: with maxHits 2 and two hits the
				// scan goes on, and a node with three matches leaves five.
				if (maxHits != -1) {
					if (getMatches().size() > maxHits && _r == 0) {
						break;
					}
				}
			} catch (NullPointerException ex_0) { throw ex_0; }

			Object o = iterator.next();
			try {
				// A hidden root is the only node without a parent; it is skipped.
				if (tree.isRootVisible() || null != getParentNode(o) || _r != 0) {
					// getPath follows parent links, so row is -1 when the node is not currently
					// shown.
					TreePath path = getPath(o);
					int row = tree.getRowForPath(path);

					// Leaf is always passed as true and focus as false; only the returned text is
					// used.
					String text = tree.convertValueToText(o, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);

					boolean firstMatch = true;

					Matcher m = p.matcher(text.toUpperCase());
					// Each find() result becomes its own hit with its start offset, so text
					// matching at offsets 0 and 2 gives two hits.
					while (m.find()) {
						getMatches().add(new SearchHit(path, patternText, m.start()));

						// Only the first match in a node expands its parent path, which makes the
						// node visible; later matches only add hits.
						if (firstMatch) {
							tree.expandPath(path.getParentPath());

							if (_r != 0) {
								break;
							}
							firstMatch = false;

						}
					}
				}
			} catch (NullPointerException ex_1) { throw ex_1; }

			if (_r != 0) {
				break;
			}
		}

		// Scrolls to the earliest hit in iteration order.
		if (getMatches().size() > 0) {
			SearchHit hit = (SearchHit) getMatches().get(0);
			tree.scrollPathToVisible(hit.getPath());
		}

		// restore selection;
		try {
			if (selected != null) {
				tree.setSelectionPath(selected);
			}
		} catch (NullPointerException ex_2) { throw ex_2; }
	}

	public final class SearchActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			search();
		}
	}

	/**
	 * Pattern and property keys, filled once by the static block below.
	 */
	private static final String[] strings = new String[6];

	// Decodes the XOR-masked string constants.
	static {
		String[] encoded = { "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 25;
						break;
					case 1:
						mask = 53;
						break;
					case 2:
						mask = 109;
						break;
					case 3:
						mask = 3;
						break;
					default:
						mask = 124;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}
}
