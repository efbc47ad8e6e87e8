package com.nokia.em.poseidon.gui.treeview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.nokia.widgets.tree.AbstractTreeSearch;

public class SearchableTree extends AbstractTreeSearch {
    private static final String unusedText = decode("");
    private static final String[] patterns = { decode(""), decode(""), decode(""), decode("") };

    public SearchableTree(JTree tree) {
        super(tree);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Searches the given nodes for the pattern
     * 
     * @param pathEnumeration
     *            the nodes to be searched
     * @param searchPattern
     *            the pattern to search for
     */
    @SuppressWarnings("unchecked")
    protected void searchNodes(Iterator<?> pathEnumeration, Pattern searchPattern) {

        DataTree dataTree = (DataTree) getTree();

        boolean firstMatch = true; // only the first match overall is shown in the tree

        // iterates through the node path enumerations
        while (pathEnumeration.hasNext() && (maxResults == -1 || getMatches().size() <= maxResults)) {
            // retrieves the current tree node path
            Object object = pathEnumeration.next();

            if (!(object instanceof DefaultMutableTreeNode)) {
                continue;
            }

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) object;

            if (!dataTree.isRootVisible() && treeNode.isRoot()) {
                continue;
            }

            TreePath tp = new TreePath(treeNode.getPath());
            TreeNode2 node = (TreeNode2) treeNode.getUserObject();
            String[] properties = node.getNames();
            boolean showParent = true;

            int column = 0; //The current column
            int maxColumns = node.getNames().length; //This is equal to the length of the properties array
            boolean isTable = false; //the node is a table node

            List<String> searchableTexts = new ArrayList<String>(); //this will be tha array with the values searched
                                                                    //in this array we will keep also the table column headers (when the table header is visible)
            if (node instanceof TableTreeNode) {
                isTable = true;
                TableTreeNode tableNode = (TableTreeNode) node;
                maxColumns = tableNode.getModel().getColumnCount();
                String name = tableNode.getName(); //the name in the header of the property
                if (tableNode.isHeaderVisible() && (name != null && maxColumns > 0)) {
                    searchableTexts.addAll(0, createRow(maxColumns, name));
                }

                //Add the span headers
                if (tableNode.getSpans() != null) {
                    for (Object span : tableNode.getSpans().values()) {
                        Attribute attribute = (Attribute) span;
                        searchableTexts.add(attribute.getName() + "" + attribute.getValue() + patterns[1]);
                    }
                }

                //Add the column headers
                List<String> columns = tableNode.getColumnNames();
                if (tableNode.isValueColumnVisible() && columns != null) {
                    searchableTexts.addAll(columns);
                }
            }
            //add the property values with the table headers
            searchableTexts.addAll(Arrays.asList(properties));

            for (String value : searchableTexts) {
                if (value == null) {
                    column++;
                    continue;
                }
                boolean hasSuffix = value.endsWith(patterns[2]);
                String searchText = hasSuffix ? removePattern(value) : value;

                Matcher m = searchPattern.matcher(searchText.toUpperCase());
                while (m.find()) {
                    int row = isTable && maxColumns > 0 ? column / maxColumns : 0;
                    int cell = maxColumns > 0 ? column % maxColumns : 0;
                    if (hasSuffix) {
                        String[] parts = value.split("");
                        row = -2;
                        cell = Integer.parseInt(parts[1]);
                    }
                    getMatches().add(new SearchMatch(tp, row, cell, searchPattern.pattern(), m.start()));

                    if (firstMatch) {
                        dataTree.showMatch(tp, row);
                        firstMatch = false;
                    }

                    if (showParent) {
                        dataTree.expandPath(tp.getParentPath());
                        showParent = false;
                    }
                }
                if (!value.endsWith(patterns[0])) {
                    column++;
                }
            }
        }
    }

    private String removePattern(String value) {
        String newValue = value.replaceAll(patterns[3], "");
        return newValue;
    }

    private List<String> createRow(int maxColumns, String name) {
        List<String> result = new ArrayList<String>();
        result.add(name);

        for (int i = 0; i < maxColumns - 1; i++) {
            result.add(" ");
        }
        return result;
    }
}
