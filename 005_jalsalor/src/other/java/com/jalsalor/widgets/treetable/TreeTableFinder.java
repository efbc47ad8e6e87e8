/*
 * Searches tree-table cells for text and keeps the hits ordered as they appear on screen.
 * performSearch clears previous results, stores the query text as a client property on both the
 * table and the tree, compiles an upper-cased pattern and passes an iterator over the tree model's
 * nodes to collectMatches. That method matches the upper-cased text of every column of each node,
 * records a SearchMatch of path, column and start offset, and expands the node's parent at its
 * first hit. Matches are re-sorted by view row, then view column, then offset after each search,
 * each table sort and each handled property change, then the view scrolls and the earlier
 * selection is re-added.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.SortableModel;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.TableSortEvent;
import com.jalsalor.widgets.table.TableSortListener;
import com.jalsalor.widgets.tree.TreeNodeIterator;
import com.jalsalor.widgets.tree.TreeSearchBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeTableFinder extends TreeSearchBase implements TableSortListener {
    /**
     * Wired through createActionListener so triggering the search action runs a full search from
     * the root.
     */
    public final class SearchActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            search();
        }
    }

    /**
     * Example: two hits in the same view row and view column at offsets 4 and 1 put the offset 1
     * hit first; rows pass through getViewRow only when a sort model is present.
     */
    private class MatchComparator implements Comparator<SearchMatch> {
        private final SortableTableModel sortModel;

        public MatchComparator(SortableTableModel sortModel) {
            this.sortModel = sortModel;
        }

        @Override
        public int compare(SearchMatch match, SearchMatch match2) {
            JTree tree = treeTable.getTree();
            int row = tree.getRowForPath(match.getPath());
            int row2 = tree.getRowForPath(match2.getPath());
            row = sortModel == null ? row : sortModel.getViewRow(row);
            row2 = sortModel == null ? row2 : sortModel.getViewRow(row2);
            if (row != row2) {
                return row - row2;
            }
            int col = treeTable.convertColumnIndexToView(match.getColumn());
            int col2 = treeTable.convertColumnIndexToView(match2.getColumn());
            return col != col2 ? col - col2 : match.getStart() - match2.getStart();
        }
    }

    /**
     * Same decoding as in the renderer, but with its own key, so indexes here are unrelated to the
     * renderer's.
     */
    private static final String[] STRINGS;

    // string constants are stored XOR-encoded with a repeating five-value key
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] key = { 72, 49, 74, 87, 7 };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    protected TreeTable treeTable;
    /**
     * getMatches returns this list itself, so callers see it cleared and refilled by each search.
     */
    private List<SearchMatch> matches = new LinkedList<SearchMatch>();

    public TreeTableFinder(TreeTable treeTable_) {
        super(treeTable_);
        setName(STRINGS[1]);
        treeTable = treeTable_;
        // propertyChange checks for this same property name before reacting to table model
        // changes.
        treeTable.addPropertyChangeListener(STRINGS[0], this);

        if (treeTable.getModel() instanceof SortableModel) {
            ((SortableModel)treeTable.getModel()).addSortListener(this);
        }
    }

    public TreeTable getTreeTable() {
        return treeTable;
    }

    public List<SearchMatch> getMatches() {
        return matches;
    }

    @Override
    protected ActionListener createActionListener() {
        return new SearchActionListener();
    }

    protected void findMatches(Iterator<?> it, Pattern pattern) {
        collectMatches(it, pattern, null, true);
    }

    protected void collectMatches(Iterator<?> it, Pattern pattern, TreePath selectionPath, boolean searchRoot) {
        String patternText = pattern.pattern().replaceAll(STRINGS[3], STRINGS[2]);
        JTree tree = treeTable.getTree();
        TreePath selPath = tree.getSelectionPath();
        // The limit is checked only between nodes: with maxMatches 10 and 10 matches stored, one
        // more node is processed and all of its hits are added, so the list can exceed the limit;
        // -1 means no limit.
        while (it.hasNext() && (maxMatches == -1 || getMatches().size() <= maxMatches)) {
            Object row = it.next();
            // A node with no parent is skipped while the root is hidden, so an invisible root is
            // never matched.
            if (!(!tree.isRootVisible() && getParentNode(row) == null)) {
                TreePath p = getPathTo(row);
                int rowIndex = tree.getRowForPath(p);
                // Column 0 text is fetched with the row's current selection and expansion state;
                // rowIndex is -1 while the node sits under a collapsed parent.
                String selText = treeTable.getCellText(row, tree.isRowSelected(rowIndex), tree
                                .isExpanded(rowIndex), true, rowIndex, 0, false);
                boolean canExpand = true;
                // Both the pattern and the cell text are upper-cased, which makes the match ignore
                // case.
                Matcher m = pattern.matcher(selText.toUpperCase());
                while (m.find()) {
                    // canExpand is shared by all columns of the node, so its parent is expanded
                    // once at the first hit, and rowIndex is looked up again because the node may
                    // have just become visible.
                    if (canExpand) {
                        tree.expandPath(p.getParentPath());
                        canExpand = false;
                        rowIndex = tree.getRowForPath(p);
                    }
                    SearchMatch match = new SearchMatch(p, patternText, 0, m.start());
                    getMatches().add(match);
                }

                // Column 0 was searched above, so this loop covers the remaining columns.
                for (int i = 1; i < treeTable.getColumnCount(); ++i) {
                    m = pattern.matcher(treeTable.getCellText(row, tree.isRowSelected(rowIndex), tree
                                    .isExpanded(rowIndex), true, rowIndex, i, false).toUpperCase());
                    while (m.find()) {
                        if (canExpand) {
                            tree.expandPath(p.getParentPath());
                            canExpand = false;
                            rowIndex = tree.getRowForPath(p);
                        }
                        SearchMatch match = new SearchMatch(p, patternText, i, m.start());
                        getMatches().add(match);
                    }
                }
            }
        }

        sortMatches();

        TreePath scrollPath = null;
        if (selectionPath != null) {
            scrollPath = selectionPath;
        } else if (getMatches().size() > 0) {
            scrollPath = getMatches().get(0).getPath();
        }

        treeTable.scrollToPath(scrollPath);
        // The selection read before the search is added back as a table row without clearing the
        // current selection.
        if (selPath != null) {
            int row = treeTable.convertRowIndex(tree.getRowForPath(selPath));
            treeTable.getSelectionModel().addSelectionInterval(row, row);
        }
    }

    /**
     * Performs search from root, searching accross the whole tree.
     */
    public void searchFromRoot(boolean searchRoot) {
        performSearch(null, searchRoot);
    }

    public void search() {
        performSearch(null, true);
    }

    public void performSearch(TreePath selectionPath, boolean seachRoot) {
        // Both the base search state and this finder's match list are reset before anything else,
        // so results never mix two queries.
        resetSearch();
        matches.clear();
        treeTable.getTree().stopEditing();
        String text = getText();
        treeTable.putClientProperty(STRINGS[5], text);
        treeTable.getTree().putClientProperty(STRINGS[5], text);
        if (text != null && text.length() != 0) {
            // A text that is not a valid regular expression after this rewrite makes
            // Pattern.compile throw PatternSyntaxException, which is not caught here.
            Pattern pattern = Pattern.compile(text.replaceAll(STRINGS[6], STRINGS[4]).toUpperCase());
            try {
                collectMatches(createRowIterator(), pattern, selectionPath, seachRoot);
            } catch (NullPointerException e) {
            }
        } else {
            // With no text, no pattern is built and the list stays empty; a repaint shows the
            // table with the emptied query property.
            treeTable.repaint();
        }

        // Reached on both branches, after matches were collected or the search text was empty.
        finishSearch();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        // Every event goes to the superclass first; only the table model property gets the
        // listener and re-sort handling below.
        if (!STRINGS[0].equals(evt.getPropertyName())) {
            return;
        }

        Object newTableModel = evt.getNewValue();
        if (evt.getNewValue() instanceof SortableModel) {
            ((SortableModel)newTableModel).removeSortListener(this);
        }

        if (newTableModel instanceof SortableModel) {
            ((SortableModel)newTableModel).addSortListener(this);
        }

        sortMatches();
    }

    /**
     * When the table model is not a SortableTableModel the comparator gets null and orders by raw
     * tree rows.
     */
    private void sortMatches() {
        SortableTableModel sortModel = treeTable.getModel() instanceof SortableTableModel ? (SortableTableModel)treeTable
                        .getModel() : null;
        Collections.sort(getMatches(), new MatchComparator(sortModel));
    }

    /**
     * Subclasses can override this to search a different sequence of nodes.
     */
    protected Iterator<?> createRowIterator() {
        return new TreeNodeIterator(treeTable.getTree().getModel());
    }

    @Override
    public void beforeSort(TableSortEvent e) {

    }

    /**
     * A sort changes which view row each node occupies, so the match order is rebuilt to follow
     * the new display order.
     */
    @Override
    public void afterSort(TableSortEvent e) {
        sortMatches();
    }
}
