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

/**
 * Tree implementation for {@link TreeSearchBase}. This code is used within the {@link TreeSearchField}.
 */
public class TreeSearch extends TreeSearchBase {

	protected JTree tree;
	private List<SearchHit> matches = new LinkedList<SearchHit>();

	private static final String[] STRINGS = decode("", "", "", "", "", "");

	// the string constants are stored XOR-encoded
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int k = 0; k < chars.length; k++) {
				int key;
				switch(k % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 23;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Construct a new TreeSearch for the given JTree control.
	 *
	 * @param tree the JTree to be searched
	 */
	public TreeSearch(JTree tree) {
		super(tree);

		this.tree = tree;
	}

	/**
	 * Get the list of {@link SearchHit} instance found during the last call to {@link #search()}
	 *
	 * @return a List instance containing SearchHit instances.
	 */
	public List<SearchHit> getMatches() {
		return matches;
	}

	/**
	 * Get the JTree that this TreeSearch is used for
	 *
	 * @return the JTree instance
	 */
    public JTree getTree() {
    	return tree;
    }

	public void search() {
        fireClear();
        matches.clear();
        tree.stopEditing();

		tree.putClientProperty(STRINGS[0], null);

		String textValue = getText();

        tree.putClientProperty(STRINGS[2], textValue);

        if(textValue == null || textValue.length() == 0) {
			tree.repaint();
            getMaxSearchCount();
			return;
		}

        //transform the text into a case insensitive regular expression
		Pattern pattern = Pattern.compile(textValue.replaceAll(STRINGS[3], STRINGS[1]).toUpperCase());

		try {
			Iterator<?> iterator = createNodeIterator();
			searchNodes(iterator, pattern);
		} catch(NullPointerException e) {
			// a NullPointerException during the node search is ignored
		}

		getMaxSearchCount();
	}

    @Override
	protected ActionListener createActionListener() {
		return new SearchActionListener();
	}

	/**
	 * Creates the iterator used for search over the tree nodes
	 *
	 * @return a new TreeNodeIterator instance.
	 */
	protected Iterator<?> createNodeIterator() {
		return new TreeNodeIterator(tree.getModel());
	}

	/**
	 * Search over all given nodes and find those who contain a text that matches the given expression
	 *
	 * @param iterator the Iterator containing the TreeNodes to be searched
	 * @param expr a regular expression to search for
	 */
	protected void searchNodes(Iterator<?> iterator, Pattern expr) {
        TreePath selection = tree.getSelectionPath();
		String patternText = expr.pattern().replaceAll(STRINGS[5], STRINGS[4]);

		while(maxSearchCount == -1 || (getMatches().size() <= maxSearchCount)) {
			if(!iterator.hasNext()) break;

			Object node = iterator.next();
			if(! (tree.isRootVisible() || getParentNode(node) != null)) {
				continue;
			}

			TreePath path = getPath(node);
			int row = tree.getRowForPath(path);

			String value = tree.convertValueToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
			Matcher matcher = expr.matcher(value.toUpperCase());

			boolean first = true;
			while(matcher.find()) {
				getMatches().add(new SearchHit(path, patternText, matcher.start()));

				if(first) {
					//make the first match of the node visible by expanding its parent path
					tree.expandPath(path.getParentPath());
					first = false;
				}
			}
		}

		if(getMatches().size() > 0) {
			//scroll to the first matching node
			SearchHit hit = getMatches().get(0);
			tree.scrollPathToVisible(hit.getPath());
		}

        //restore the previous selection
        if(selection != null) {
            tree.setSelectionPath(selection);
        }
	}

	/**
	 * ActionListener which is called when the entered text has to be searched.
	 */
	public final class SearchActionListener implements ActionListener {

		/*
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			search();
		}
	}
}
