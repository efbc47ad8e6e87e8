package com.nokia.widgets.treetable;

import com.nokia.widgets.table.PSortableTableModel;
import com.nokia.widgets.table.PTableModelSorter;
import com.nokia.widgets.table.TableSortEvent;
import com.nokia.widgets.table.TableSortListener;
import com.nokia.widgets.tree.AbstractTreeSearchTextField;
import com.nokia.widgets.tree.PreorderNodeIterator;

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

/**
 * {@link TreeTableSearchTextField} is search text field which is used to find matches from {@link TreeTable} component.
 */
public class TreeTableSearchTextField extends AbstractTreeSearchTextField implements TableSortListener {
    protected TreeTable myTreeTable;

    /**
     * Orders highlights first by sorted view row, then by view column position, then by character
     * offset within the cell. Rows are taken from the tree, so a collapsed node's path gives row
     * -1 and sorts before all visible rows.
     */
    private class ViewOrderComparator implements Comparator<TreeTableHighlight> {
        private final PSortableTableModel mySortModel;

        public ViewOrderComparator(PSortableTableModel sortModel) {
            this.mySortModel = sortModel;
        }

        public int compare(TreeTableHighlight o1, TreeTableHighlight o2) {
            JTree tree = myTreeTable.getTree();
            int row = tree.getRowForPath(o1.getPath());
            int row2 = tree.getRowForPath(o2.getPath());

            // Maps the tree row through the table sort model, so the order follows what the user
            // sees after a column sort rather than the tree's own row order.
            int sortedRow = mySortModel == null ? row : mySortModel.getSortedIndex(row);
            int sortedRow2 = mySortModel == null ? row2 : mySortModel.getSortedIndex(row2);
            if (sortedRow != sortedRow2) {
                return sortedRow - sortedRow2;
            }

            // Converts model columns to view columns, so a user who drags columns into a new order
            // also gets the matches in the new left-to-right order.
            int column = myTreeTable.convertColumnIndexToView(o1.getColumn());
            int column2 = myTreeTable.convertColumnIndexToView(o2.getColumn());
            if (column != column2) {
                return column - column2;
            }

            return o1.getIndex() - o2.getIndex();
        }
    }

    /** Stores all matches from {@link TreeTable} for given search query. Stored in view order. */
    private List<TreeTableHighlight> myMatches = new LinkedList<TreeTableHighlight>();

    /**
     * Creates {@link TreeTableSearchTextField} component.
     * @param treeTable {@link TreeTable}.
     */
    public TreeTableSearchTextField(TreeTable treeTable) {
        super(treeTable);
        setName("TreeTableSearchTextField");

        myTreeTable = treeTable;
        myTreeTable.addPropertyChangeListener("model", this);
        if (myTreeTable.getModel() instanceof PTableModelSorter) {
            PTableModelSorter newSortModel = (PTableModelSorter) myTreeTable.getModel();
            newSortModel.addTableSortListener(this);
        }
    }

    /**
     * Gets the {@link TreeTable} component this search field is used on.
     * @return the {@link TreeTable} component this search field is used on.
     */
    public TreeTable getTreeTable() {
        return myTreeTable;
    }

    /**
     * Gets all matches from {@link TreeTable} for given search query. Matches are stored in view order.
     * @return all matches from {@link TreeTable} search.
    */
    public List<TreeTableHighlight> getMatches() {
        return myMatches;
    }

    protected ActionListener createSearchAction() {
        return new SearchAction();
    }

    /**
     * Collects all tree nodes which matches to given pattern. Matches are stored in view order.
     * @param nodes Iterator for tree nodes to be matched.
     * @param pattern Regex pattern to be matched.
     */
    protected void collectMatches(Iterator<?> nodes, Pattern pattern) {
        collectMatches(nodes, pattern, null, true);
    }

    /**
     * Collects all tree nodes which matches to given pattern. Matches are stored in view order.
     * @param nodes Iterator for tree nodes to be matched.
     * @param pattern Regex pattern to be matched.
     * @param toScrollVisible Path to be scrolled visible. If null, the first match is scrolled visible.
     * @param scrollFirstMatchVisible Not used.
     */
    protected void collectMatches(Iterator<?> nodes, Pattern pattern, TreePath toScrollVisible,
            boolean scrollFirstMatchVisible) {
        String regex = pattern.pattern();
        // Removes the backslashes that search() put before punctuation, so each highlight holds
        // the literal text the user typed; for example "a\.b" becomes "a.b".
        String unescaped = regex.replaceAll("(\\\\)(\\p{Punct})", "$2");

        JTree tree = myTreeTable.getTree();
        // Read before any expansion, so the selection can be restored after matching nodes are
        // expanded and the table is scrolled.
        TreePath selectionPath = tree.getSelectionPath();

        // The limit test uses <=, so with myMaxSearchCount = 10 the loop keeps running while 10
        // matches exist. It is checked only between nodes, and one node can add several matches,
        // so the list can end up longer than the limit.
        while (nodes.hasNext() && (myMaxSearchCount == -1 || getMatches().size() <= myMaxSearchCount)) {
            Object nextNode = nodes.next();

            // Getting the parent node of the next node.
            // If the parent node is null, then the next node is the root node. If the tree
            // root is not visible, then root node should not be processed.
            if (!tree.isRootVisible() && getParentNode(nextNode) == null) {
                continue;
            }

            // Creating the TreePath object representing the path to the next node.
            TreePath path = getPathToRoot(nextNode);
            int row = tree.getRowForPath(path);

            // Get text for tree column.
            String treeText = myTreeTable.convertValueToText(nextNode, tree.isRowSelected(row), tree.isExpanded(row),
                    true, row, 0, false);
            boolean isFirstMatchInNode = true;

            // Collect every occurrence of the pattern in the tree column text.
            Matcher matcher = pattern.matcher(treeText.toUpperCase());
            while (matcher.find()) {
                if (isFirstMatchInNode) {
                    // Expands the ancestors only once per node, on its first hit, so the node gets
                    // a real row. The row is then read again because it was -1 or stale while the
                    // node was hidden.
                    tree.expandPath(path.getParentPath());
                    isFirstMatchInNode = false;
                    row = tree.getRowForPath(path);
                }
                getMatches().add(new TreeTableHighlight(path, unescaped, 0, matcher.start()));
            }

            // Update matches for all other columns.
            for (int column = 1; column < myTreeTable.getColumnCount(); column++) {
                String tableCellText = myTreeTable.convertValueToText(nextNode, tree.isRowSelected(row),
                        tree.isExpanded(row), true, row, column, false);
                matcher = pattern.matcher(tableCellText.toUpperCase());
                while (matcher.find()) {
                    if (isFirstMatchInNode) {
                        tree.expandPath(path.getParentPath());
                        isFirstMatchInNode = false;
                        row = tree.getRowForPath(path);
                    }
                    TreeTableHighlight treeTableHighlight =
                            new TreeTableHighlight(path, unescaped, column, matcher.start());
                    getMatches().add(treeTableHighlight);
                }
            }
        }

        // Matches were added in iterator (preorder) order and must be re-sorted by view position
        // before index 0 can be treated as the first visible match.
        sortMatchesToViewOrder();

        TreePath pathToScrollVisible = null;
        if (toScrollVisible != null) {
            pathToScrollVisible = toScrollVisible;
        } else if (getMatches().size() > 0) {
            TreeTableHighlight firstMatch = getMatches().get(0);
            pathToScrollVisible = firstMatch.getPath();
        }

        // Runs with null when there is no match and no path was given.
        myTreeTable.scrollPathToVisible(pathToScrollVisible);
        if (selectionPath != null) {
            // The tree row is converted to the table's view row, because the table may be sorted
            // differently from the tree.
            int row = myTreeTable.getViewRow(tree.getRowForPath(selectionPath));
            myTreeTable.getSelectionModel().addSelectionInterval(row, row);
        }
    }

    /**
     * Searches all matches from {@link TreeTable} for given search query. Matches are stored in view order.
     * @param scrollFirstMatchVisible Not used.
     */
    public void search(boolean scrollFirstMatchVisible) {
        search(null, scrollFirstMatchVisible);
    }

    /**
     * Searches all matches from {@link TreeTable} for given search query. Matches are stored in view order.
     */
    public void search() {
        search(null, true);
    }

    /**
     * Searches all matches from {@link TreeTable} for given search query. Matches are stored in view order.
     * @param toScrollVisible Path to be scrolled visible. If null, the first match is scrolled visible.
     * @param scrollFirstMatchVisible Not used.
     */
    public void search(TreePath toScrollVisible, boolean scrollFirstMatchVisible) {
        fireSearchStarted();
        // Old matches are cleared before each search, so the results describe only the current
        // text.
        myMatches.clear();
        myTreeTable.getTree().stopEditing();

        String searchText = getText();
        // The raw text is published on both the table and its tree under the same key, presumably
        // for highlight painting; an empty string clears the highlighting.
        myTreeTable.putClientProperty("OrangeTouch.highlightText", searchText);
        myTreeTable.getTree().putClientProperty("OrangeTouch.highlightText", searchText);

        if (searchText != null && searchText.length() != 0) {
            // Backslash all punctuation characters for Pattern compilation
            searchText = searchText.replaceAll("(\\p{Punct})", "\\\\$1");
            Pattern pattern = Pattern.compile(searchText.toUpperCase());
            try {
                collectMatches(createNodeIterator(), pattern, toScrollVisible, scrollFirstMatchVisible);
            }
            catch (NullPointerException e) {
                // Ignored; the search finishes with the matches collected so far.
            }
            fireSearchFinished();
            return;
        }

        // Search cleared - update tree table.
        myTreeTable.repaint();
        fireSearchFinished();
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        if (!"model".equals(evt.getPropertyName())) {
            return;
        }

        Object newValue = evt.getNewValue();
        Object oldValue = evt.getOldValue();

        // Moves the sort listener from the old model to the new one, so only the current model's
        // sorts reorder the matches.
        if (oldValue instanceof PTableModelSorter) {
            PTableModelSorter oldSortModel = (PTableModelSorter) oldValue;
            oldSortModel.removeTableSortListener(this);
        }

        if (newValue instanceof PTableModelSorter) {
            PTableModelSorter newSortModel = (PTableModelSorter) newValue;
            newSortModel.addTableSortListener(this);
        }

        // Table model changed. Current search results need to be sorted according to view order.
        sortMatchesToViewOrder();
    }

    private void sortMatchesToViewOrder() {
        // Without a sortable model, the plain tree row order is used.
        PSortableTableModel model = myTreeTable.getModel() instanceof PSortableTableModel ?
                (PSortableTableModel) myTreeTable.getModel() :
                null;
        Collections.sort(getMatches(), new ViewOrderComparator(model));
    }

    /**
     * This method returns a new instance of {@link PreorderNodeIterator}.
     * Subclasses may specify different iterators to control traverse order.
     * @return returns an iterator that traverses the tree.
     */
    protected Iterator<?> createNodeIterator() {
        return new PreorderNodeIterator(myTreeTable.getTree().getModel());
    }

    /**
     * {@inheritDoc}
     */
    public void tableWillBeSorted(TableSortEvent event) {
    }

    /**
     * {@inheritDoc}
     */
    public void tableSorted(TableSortEvent event) {
        // After the user sorts the table, stored matches are reordered so navigation still follows
        // the visible order.
        sortMatchesToViewOrder();
    }

    public final class SearchAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            search();
        }
    }
}
