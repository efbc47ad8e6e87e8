/*
 * Runs a text search over the nodes of a tree table and keeps the hits as SearchMatch objects.
 * refreshAt reads the search text, publishes it as a client property on the table and its tree,
 * rewrites and upper-cases it into a regular expression, and hands it with a node iterator to
 * searchNodes. searchNodes turns each cell of each node into text, records one match per hit,
 * expands the parent of each matched node and then scrolls. The single match list is cleared on
 * each refresh and re-sorted into view order whenever the selection or the watched table property
 * changes.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterAwareModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionListener;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.tree.TreeModelIterator;
import com.nokia.widgets.tree.TreeWidgetBase;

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
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * This class represents the search engine for the tree table.
 */
public class TreeTableSearch extends TreeWidgetBase implements SelectionListener {
    private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    protected TreeTable treeTable;

    /**
     * getMatches returns this same instance, so a caller holding it sees later clears and
     * re-sorts.
     */
    private List<SearchMatch> matches = new LinkedList<SearchMatch>();

    /**
     * XORs every character with a repeating five-value key.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     *
     * @param treeTable The whole tree table
     */
    public TreeTableSearch(TreeTable treeTable) {
        super(treeTable);
        setName(strings[8]);
        this.treeTable = treeTable;
        // Registers for the one property that propertyChange acts on; a filter-aware model also
        // gets this object as a selection listener, whose selectionChanged re-sorts the matches.
        this.treeTable.addPropertyChangeListener(strings[7], this);

        if (this.treeTable.getModel() instanceof FilterAwareModel) {
            ((FilterAwareModel) this.treeTable.getModel()).addSelectionListener(this);
        }
    }

    /**
     * getTreeTable
     *
     * @return The whole tree table
     */
    public TreeTable getTreeTable() {
        return this.treeTable;
    }

    /**
     * getMatches
     *
     * @return java.util.List
     */
    public List<SearchMatch> getMatches() {
        return this.matches;
    }

    @Override
    protected ActionListener createActionListener() {
        // Any action from the base widget triggers refreshAll, which clears and rebuilds the whole
        // match list.
        return new RefreshListener();
    }

    protected void search(Iterator<?> iterator, Pattern pattern) {

        searchNodes(iterator, pattern, null, true);
    }

    /**
     * Collects the matches of the pattern in every column of each node, expanding the
     * parent of a node on its first match, then sorts them and scrolls to the given path
     * or to the first match.
     */
    protected void searchNodes(Iterator<?> it, Pattern pattern, TreePath pathToScroll, boolean firstMatchOnly) {
        // When this shared flag is non-zero, the match limit and the hidden-root skip are
        // bypassed, each column stops after its first hit, and the node loop ends after the first
        // node.
        int flags = SearchFlags.flag;
        String origPattern = pattern.pattern().replaceAll(strings[0], strings[1]);
        JTree tree = treeTable.getTree();
        // Saved before any expansion so the same node can be re-added to the selection once rows
        // have shifted.
        TreePath originalSelectionPath = tree.getSelectionPath();

        while (it.hasNext()) {
            // A limit of -1 disables the check; because it runs before each node, the list can
            // overshoot: with a limit of 10 and 10 matches found, one more node is still searched.
            if (maxMatches != -1 && getMatches().size() > maxMatches && flags == 0)
                break;

            Object node = it.next();
            // A node without a parent is the root, which has no row while the root is hidden, so
            // it is skipped.
            if (!tree.isRootVisible() && null == getParentNode(node) && flags == 0)
                continue;

            TreePath path = getPathForNode(node);
            // The row is -1 while the node sits under a collapsed parent; it is fetched again
            // after expansion so the later columns are converted with the real row.
            int row = tree.getRowForPath(path);

            String text = treeTable.convertCellToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, 0, false);
            boolean needPathExpand = true;
            // The text is upper-cased just as refreshAt upper-cases the pattern, so matching
            // ignores letter case.
            Matcher matcher = pattern.matcher(text.toUpperCase());

            while (matcher.find()) {
                if (needPathExpand) {
                    // Only the parent path is expanded, once per node, which gives the matched
                    // node a visible row without opening its own children.
                    tree.expandPath(path.getParentPath());
                    needPathExpand = false;
                    row = tree.getRowForPath(path);
                }
                // Column 0 is the tree column; the offset is the start of the hit in the
                // upper-cased cell text.
                getMatches().add(new SearchMatch(path, origPattern, 0, matcher.start()));

                if (flags != 0)
                    break;
            }
            for (int i = 1; i < treeTable.getColumnCount(); i++) {
                text = treeTable.convertCellToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, i, false);
                matcher = pattern.matcher(text.toUpperCase());

                while (matcher.find()) {
                    if (needPathExpand) {
                        tree.expandPath(path.getParentPath());
                        needPathExpand = false;
                        row = tree.getRowForPath(path);
                    }
                    SearchMatch match = new SearchMatch(path, origPattern, i, matcher.start());
                    getMatches().add(match);
                    if (flags != 0)
                        break;
                }
                if (flags != 0)
                    break;
            }
            if (flags != 0)
                break;
        }

        // Sorting happens before the scroll target is chosen, so the first match is the topmost
        // one in view order.
        sortMatches();
        TreePath toScroll = null;
        if (pathToScroll != null) {
            toScroll = pathToScroll;
        } else if (getMatches().size() > 0) {
            toScroll = getMatches().get(0).getPath();
        }
        // toScroll stays null when no path was given and nothing matched.
        treeTable.scrollPathToVisible(toScroll);
        if (originalSelectionPath != null) {
            // The saved node's current row is converted to a model row and added to the table
            // selection without clearing what is already selected.
            int modelRow = treeTable.toModelRow(tree.getRowForPath(originalSelectionPath));
            treeTable.getSelectionModel().addSelectionInterval(modelRow, modelRow);
        }
    }

    public void refresh(boolean firstMatchOnly) {
        refreshAt(null, firstMatchOnly);
    }

    public void refreshAll() {
        refreshAt(null, true);
    }

    public void refreshAt(TreePath scrollPath, boolean firstScrollOnly) {
        // beginRefresh and endRefresh bracket the whole rebuild, and the tree's editing is stopped
        // before any matching starts.
        beginRefresh();
        matches.clear();
        treeTable.getTree().stopEditing();

        String origPattern = getText();

        // The text is published even when it is null or empty; in that case only a repaint follows
        // and the match list stays empty.
        treeTable.putClientProperty(strings[6], origPattern);
        treeTable.getTree().putClientProperty(strings[5], origPattern);

        if (origPattern != null && origPattern.length() != 0) {
            String mangledPatternStr = (origPattern.replaceAll(strings[4], strings[3])).toUpperCase();
            // Pattern.compile throws PatternSyntaxException if the rewritten text is not a valid
            // regular expression.
            Pattern patternObj = Pattern.compile(mangledPatternStr);
            try {
                searchNodes(nodeIterator(), patternObj, scrollPath, firstScrollOnly);
            } catch (NullPointerException e) {
                // a failed search keeps the matches found so far
            }
        } else {
            treeTable.repaint();
        }
        endRefresh();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // The base class sees every event first; only the one watched property name goes on to
        // re-sort the matches.
        if (!strings[2].equals(evt.getPropertyName()))
            return;

        Object oldModel = evt.getNewValue();

        if (evt.getNewValue() instanceof FilterAwareModel)
            ((FilterAwareModel) evt.getNewValue()).removeSelectionListener(this);
        if (oldModel instanceof FilterAwareModel)
            ((FilterAwareModel) oldModel).addSelectionListener(this);

        sortMatches();
    }

    private void sortMatches() {
        TableModel model = treeTable.getModel();
        // Without a sortable model the comparator works with tree rows unchanged.
        SortableTableModel sr = model instanceof SortableTableModel ? (SortableTableModel) treeTable.getModel() : null;
        Collections.sort(getMatches(), new RowOrderComparator(sr));
    }

    protected Iterator<?> nodeIterator() {
        return new TreeModelIterator(treeTable.getTree().getModel());
    }

    @Override
    public void selectionChanging(SelectionEvent evt) {
        // do nothing
    }

    @Override
    public void selectionChanged(SelectionEvent evt) {
        sortMatches();
    }

    /**
     * Orders matches by view row, then view column, then offset; for example, with tree rows 3 and
     * 5 mapped to view rows 7 and 2, compare returns 7 - 2 = 5, so the row-5 match comes first.
     */
    private class RowOrderComparator implements Comparator<SearchMatch> {
        // inner class
        private final SortableTableModel model;

        public RowOrderComparator(SortableTableModel model) {
            this.model = model;
        }

        @Override
        public int compare(SearchMatch o1, SearchMatch o2) {
            JTree tree = treeTable.getTree();
            int s1 = tree.getRowForPath(o1.getPath());
            int s2 = tree.getRowForPath(o2.getPath());
            int m1 = model == null ? s1 : (model.convertRowToView(s1));
            int m2 = model == null ? s2 : (model.convertRowToView(s2));

            if (m1 != m2)
                return m1 - m2;

            // Model column indexes are converted so that columns the user has reordered sort in
            // their on-screen order.
            int col1 = treeTable.convertColumnIndexToView(o1.getColumn());
            int col2 = treeTable.convertColumnIndexToView(o2.getColumn());

            if (col1 != col2)
                return col1 - col2;

            // Several hits in the same cell keep the order of their positions in the text.
            return o1.getOffset() - o2.getOffset();
        }
    }

    /**
     * <class>RefreshListener</class>
     */
    public final class RefreshListener implements ActionListener {
        // inner class
        @Override
        public void actionPerformed(ActionEvent e) {
            // Refreshes with no scroll path, so the view scrolls to the first match, if there is
            // one.
            refreshAll();
        }
    }
}
