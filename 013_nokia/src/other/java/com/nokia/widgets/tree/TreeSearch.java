/*
 * Searches the displayed text of every tree node and records each regex hit as a SearchMatch.
 * search() clears the previous matches, stores the search text as a client property on the tree,
 * builds an uppercased pattern, and hands findMatches the nodes from a NodeIterator over the
 * model. findMatches turns each node into text with convertValueToText, expands the parent of each
 * matching node, then scrolls to the first match and sets the earlier selection back.
 * SearchActionListener connects action events to search().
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
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A class for searching Trees
 *
 */
public class TreeSearch extends TreeSearchBase {

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decodeString(encoded[index]);
        }
    }

    // XORs each character with a five-step key.
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    // Matches found by the last search.
    protected List<SearchMatch> matches = new LinkedList<>();
    
    protected JTree tree;

    public TreeSearch(JTree tree_) {
        super(tree_);
        tree = tree_;
    }
    
    /**
     * The live list; it is emptied at the start of every search.
     */
    public List<SearchMatch> getMatches() {
        return matches;
    }
    
    public JTree getTree() {
        return tree;
    }
    
    public void search() {
        beginSearch();
        matches.clear();
        tree.stopEditing();
        tree.putClientProperty(strings[0], null);

        String startString = getText();
        tree.putClientProperty(strings[3], startString);
        
        // Empty or null text only repaints, but endSearch still runs.
        if (startString == null || startString.length() == 0) {
            tree.repaint();
        } else {
            String pattern = startString.replaceAll(strings[2], strings[1]);
            pattern = pattern.toUpperCase();
            // Uppercasing both the pattern and the node text makes letter matching
            // case-insensitive. Invalid regex syntax throws from Pattern.compile before the try
            // block is entered.
            Pattern searchPattern = Pattern.compile(pattern);
            try {
                Iterator<?> nodeIterator = nodeIterator();
                // Matches added before a NullPointerException stay in the list.
                findMatches(nodeIterator, searchPattern);
            } catch (NullPointerException e) {
                // A failing match run still ends the search normally.
            }
        }
        endSearch();
    }

    @Override
    protected ActionListener createSearchActionListener() {
        return new SearchActionListener();
    }

    protected Iterator<?> nodeIterator() {
        TreeModel root = tree.getModel();
        return new NodeIterator(root);
    }

    protected void findMatches(Iterator<?> iterator, Pattern pattern) {
        boolean y = TreeSearchBase.flowFlag;
        // Read here so that the same selection can be set again after the expanding and scrolling
        // below.
        TreePath selectedPath = tree.getSelectionPath();
        String patternString = pattern.pattern();
        patternString = patternString.replaceAll(strings[5], strings[4]);
        while (iterator.hasNext()) {
            // The limit is checked only before each node, and -1 means no limit. Example: with
            // matchLimit 5 and 5 matches so far, a node holding 3 hits brings the total to 8
            // before the loop stops.
            if (matchLimit != -1 && (getMatches().size() > matchLimit && !y)) {
                break;
            }
            
            Object obj = iterator.next();
            
            // Skip the root node when it is not shown.
            if (!tree.isRootVisible() && (getParentNode(obj) == null && !y)) {
                continue;
            }
            
            TreePath treePath = getTreePath(obj);
            // The row is -1 for nodes under collapsed ancestors, so their text is computed as not
            // selected and not expanded.
            int row = tree.getRowForPath(treePath);
            String objectString = tree.convertValueToText(obj, tree.isRowSelected(row), tree.isExpanded(row), 
                                                          true, row, false);
            
            boolean hasExpandedParent = true;
            Matcher mat = pattern.matcher(objectString.toUpperCase());

            // Hits do not overlap and their start offsets refer to the uppercased text, so "AA" in
            // "aaaa" yields offsets 0 and 2. The flag limits parent expansion to once per node.
            while (mat.find()) {
                SearchMatch scj = new SearchMatch(treePath, patternString, mat.start());
                getMatches().add(scj);
                
                if (hasExpandedParent) {
                    // Since this node contains a match, expand its
                    // parent so that the matches show up.
                    TreePath parentPath = treePath.getParentPath();
                    tree.expandPath(parentPath);
                    hasExpandedParent = false;
                }
            }
        }
        // Scroll to the first match
        if (getMatches().size() > 0) {
            // The first match in iteration order.
            SearchMatch scj = getMatches().get(0);
            tree.scrollPathToVisible(scj.getPath());
        }
        if (selectedPath != null) tree.setSelectionPath(selectedPath);
    }

    /**
     * Each action event runs a complete new search.
     */
    public final class SearchActionListener implements ActionListener {
        public SearchActionListener() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            search();
        }
    }
}
