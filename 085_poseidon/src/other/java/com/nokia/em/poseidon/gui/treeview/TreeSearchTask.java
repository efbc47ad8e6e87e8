/*
 * Searches the nodes of an ItemTree for a regex and records each match as a TreePathLocation with
 * a row and column. For each DefaultMutableTreeNode it collects the item's values, puts row
 * headers and a corner-header row in front of them for a ColumnTreeItem, and turns each value's
 * position into a row and column using the column count. The first match found is shown in the
 * tree, and each matching node's parent path is expanded.
 */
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

import com.jalsalor.widgets.tree.TreeSearcher;

public class TreeSearchTask extends TreeSearcher {

    public TreeSearchTask(JTree tree) {
        super(tree);
    }

    @Override
    protected void searchNodes(Iterator<?> itrNodes, Pattern pattern) {
        ItemTree tree = (ItemTree)getTree();

        boolean first = true;
        // A maxResults of -1 means no limit; otherwise a node is only read while the result count
        // is at most maxResults.
        while (itrNodes.hasNext()) {

            // stop once the result limit is exceeded
            if (maxResults == -1 || getResults().size() <= maxResults) {
                Object node = itrNodes.next();

                if (!(node instanceof DefaultMutableTreeNode))
                    continue;

                DefaultMutableTreeNode defaultNode = (DefaultMutableTreeNode)node;

                // A hidden root has no visible row, so no match is recorded for it.
                if (!tree.isRootVisible() && defaultNode.isRoot())
                    continue;

                TreePath path = new TreePath(defaultNode.getPath());
                BaseTreeItem item = (BaseTreeItem)defaultNode.getUserObject();

                String[] values = item.getValues();

                // Reset for each node, so the parent path is expanded once per node even when it
                // has several matches.
                boolean parentReveal = true;

                List<String> strValues = new ArrayList<String>(Arrays.asList(values));
                int idx = 0;

                // For a plain item the value count serves as the column count, so each value gets
                // its own column in row 0.
                int numColumns = item.getValues().length;
                boolean isColumnTreeItem = false;
                List rowHeaders = null;
                String cornerHeader = null;

                if (item instanceof ColumnTreeItem) {
                    isColumnTreeItem = true;

                    ColumnTreeItem columnItem = (ColumnTreeItem)item;
                    numColumns = columnItem.getColumnModel().getColumnCount();
                    rowHeaders = columnItem.getRowHeaderList();

                    if (columnItem.isRowHeaderVisible() && rowHeaders != null) {
                        strValues.addAll(0, rowHeaders);
                    }

                    cornerHeader = columnItem.getLabel();

                    // label is searched as an extra row in front of the values
                    if (columnItem.isCornerHeaderVisible() && cornerHeader != null && numColumns > 0) {
                        // With 3 columns this adds [label, " ", " "], so the label fills row 0 and
                        // the values begin at index 3, which maps to row 1.
                        strValues.addAll(0, this.buildRowCells(numColumns, cornerHeader));
                    }
                }

                Iterator<String> itrValues = strValues.iterator();
                while (itrValues.hasNext()) {

                    String strValue = itrValues.next();

                    // A null value still advances the index, so later values keep their cell
                    // positions.
                    if (strValue == null) {
                        idx ++;

                        continue;
                    }

                    // The value is upper-cased before matching.
                    Matcher matcher = pattern.matcher(strValue.toString().toUpperCase());

                    while (matcher.find()) {
                        int iRow = 0;
                        if (isColumnTreeItem && numColumns > 0)
                            iRow = idx / numColumns;

                        int iColumn = 0;
                        if (numColumns > 0)
                            iColumn = idx % numColumns;

                        getResults().add(new TreePathLocation(path, iRow, iColumn,
                                pattern.pattern(), matcher.start()));

                        if (first) {
                            tree.showMatch(path, iRow);

                            first = false;
                        }

                        if (parentReveal) {
                            tree.expandPath(path.getParentPath());

                            parentReveal = false;
                        }
                    }

                    idx ++;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Builds one row: the text in the first cell, then numColumns - 1 single-space cells.
     */
    private List<String> buildRowCells(int numColumns, String row) {
        List<String> rowCells = new ArrayList<String>();
        rowCells.add(row);

        int idx = 0; while (idx < numColumns - 1) {
            rowCells.add(" ");

            idx ++;
        }

        return rowCells;
    }
}
