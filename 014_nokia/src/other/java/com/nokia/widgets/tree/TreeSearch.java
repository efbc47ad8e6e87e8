/*
 * Searches the displayed text of each node that a TreeModelIterator yields and records every hit
 * as a SearchMatch holding the node's path, the query and the offset. runSearch calls startSearch,
 * clears earlier matches, ends editing and updates two tree client properties. It then finishes at
 * once for empty text, or compiles an upper-cased pattern and passes it to collectMatches before
 * finishSearch. collectMatches upper-cases each node's text, expands the parent of each matching
 * node, scrolls to the first match and restores the earlier selection. SearchAction lets runSearch
 * be attached to action events.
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

/**
 * The following class will provide user the ability to perform search on a tree.
 * 
 */
public class TreeSearch extends AbstractTreeSearch {

    protected JTree tree;
    /**
     * Refilled on each runSearch; getMatches returns this live list, so callers see it change.
     */
    protected List<SearchMatch> matches = new LinkedList<SearchMatch>();
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Decodes an obfuscated string literal. */
    private static String decode( String s ) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public TreeSearch( JTree tree ) {
        super(tree);
        // Stored here as well as passed to super, for use by the methods below.
        this.tree = tree;
    }

    /** @return the list of matches that were found on the last search */
    public List<SearchMatch> getMatches() {
        return matches;
    }

    /** @return the tree for which search is performed */
    public JTree getTree() {
        return tree;
    }

    /** Search the tree for the text entered by the user */
    public void runSearch() {

        startSearch();

        // Cleared first so results from a previous run never mix with the new ones.
        matches.clear();
        // Ends any open cell edit before node text is read.
        tree.stopEditing();

        tree.putClientProperty(strings[4], null);

        String text = getText();
        // Stored even when the text is empty, which replaces any value left by the previous
        // search.
        tree.putClientProperty(strings[2], text);
        if (text == null || text.length() == 0) {
            // Empty or null text repaints and ends without scanning nodes, leaving matches empty.
            tree.repaint();
            finishSearch();
        } else {
            // The user text is rewritten with replaceAll and then upper-cased; node text is
            // upper-cased too, so letters match regardless of case.
            Pattern p = Pattern.compile(text.replaceAll(strings[5], strings[3]).toUpperCase());
            try {
                // A NullPointerException during the scan ends it early; matches gathered so far
                // are kept and finishSearch still runs.
                collectMatches(createIterator(), p);
            } catch (NullPointerException e) {
                // the search is finished regardless
            }
            finishSearch();
        }
    }

    @Override
    protected ActionListener createActionListener() {
        return new SearchAction();
    }

    protected Iterator<?> createIterator() {
        // Builds a new iterator over the tree's current model on each call.
        return new TreeModelIterator(tree.getModel());
    }

    /**
     * Create a list with all the matches of pattern in the tree.
     */
    protected void collectMatches( Iterator<?> nodeIterator, Pattern pattern ) {
        int counter = HighlightCellRenderer.counter;
        // Saved so it can be restored after paths have been expanded and scrolled.
        TreePath currentSelection = tree.getSelectionPath();

        // The query stored in each SearchMatch is the pattern source after a further replaceAll,
        // and is the same string for every match.
        String query = pattern.pattern().replaceAll(strings[0], strings[1]);

        while (nodeIterator.hasNext() && (matchLimit==-1 || getMatches().size() <= matchLimit || counter != 0) ) {
            Object node = nodeIterator.next();
            // if the root is not visible don't add it
            if (!tree.isRootVisible() && null == getParentNode(node) && counter == 0)
                continue;

            // getRowForPath gives -1 for a node under a collapsed ancestor; isRowSelected and
            // isExpanded then answer false for that row.
            TreePath path = getTreePath(node);
            int row = tree.getRowForPath(path);
            String text = tree.convertValueToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, false);
            boolean first = true;

            // Every occurrence is recorded with its offset in the upper-cased text; for example,
            // pattern AB against "ab-ab" gives offsets 0 and 3.
            for ( Matcher m = pattern.matcher(text.toUpperCase()); m.find(); ) {
                getMatches().add(new SearchMatch(path,query,m.start()));
                if (first) {
                    // The parent is expanded once per matching node, on its first hit, so that the
                    // node becomes viewable.
                    tree.expandPath(path.getParentPath());
                    first = false;
                    if (counter != 0)
                        break;
                }
            }
            if (counter != 0)
                break;
        }
        if (getMatches().size() > 0) {
            SearchMatch firstMatch = getMatches().get(0);
            // Scrolls to the first match in iteration order.
            tree.scrollPathToVisible(firstMatch.getPath());
        }

        if (currentSelection != null)
            tree.setSelectionPath(currentSelection);
    }

    /** A default action performed when search is invoked */
    public final class SearchAction implements ActionListener {
        @Override
        public void actionPerformed( final ActionEvent e ) {
            // runSearch runs on whichever thread delivers the event.
            runSearch();
        }
    }
}
