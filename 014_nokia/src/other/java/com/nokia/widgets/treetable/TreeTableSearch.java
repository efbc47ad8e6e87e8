/*
 * Searches a TreeTable's rows for the text in the TreeSearch field and keeps each hit as a
 * SearchMatch of tree path, column and character offset. searchFromPath clears earlier results and
 * publishes the text as client properties on the table and its tree. It then builds an upper-case
 * regular expression and passes it, with a row iterator, to collectMatches. collectMatches checks
 * the tree column and every other column of each row, expands the parents of matching rows, sorts
 * the hits into table order, scrolls to the first one and adds the earlier selected row back to
 * the selection. Results are sorted again whenever the observed model changes or is replaced.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.table.ModelEvent;
import com.nokia.widgets.table.ModelListener;
import com.nokia.widgets.table.ObservableModel;
import com.nokia.widgets.tree.TreeModelIterator;
import com.nokia.widgets.tree.TreeSearch;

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
 * Search component for a {@link TreeTable}.
 */
public class TreeTableSearch extends TreeSearch implements ModelListener {

    /**
     * Table being searched; its tree supplies the paths, view rows and expansion state used
     * throughout.
     */
    protected TreeTable treeTable;
    /**
     * Filled by collectMatches, cleared at the start of each searchFromPath and reordered in place
     * by sortMatches.
     */
    private List<SearchMatch> results = new LinkedList<SearchMatch>();
    /**
     * Assigned once by the static block below.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // Nine slots, filled one per pass; case 7 stores slot 8, publishes the array and ends the
        // loop.
        String[] decoded = new String[9];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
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
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // Keys cycle by character position modulo 5, five fixed values per cycle.
                        switch (pos % 5) {
                            case 0:
                                key = 50;
                                break;
                            case 1:
                                key = 25;
                                break;
                            case 2:
                                key = 72;
                                break;
                            case 3:
                                key = 99;
                                break;
                            default:
                                key = 52;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    done = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                done = 0;
            }
        }
    }

    public TreeTableSearch(final TreeTable aTreeTable) {
        // Listens on the table for the property named strings[8]; if the model is an
        // ObservableModel, also registers as its model listener so results are sorted again after
        // model changes.
        super(aTreeTable);
        setName(strings[7]);
        treeTable = aTreeTable;
        treeTable.addPropertyChangeListener(strings[8], this);
        if (treeTable.getModel() instanceof ObservableModel) {
            ((ObservableModel) treeTable.getModel()).addModelListener(this);
        }
    }


    /**
     * Return the tree table component the search is associated with.
     *
     * @return The associated tree table
     */
    public TreeTable getTreeTable() {
        return treeTable;
    }

    /**
     * Returns the search results.
     *
     * @return the search results
     */
    public List<SearchMatch> getResults() {
        // Returns the live list itself, so a caller that changes it changes the search state.
        return results;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ActionListener createActionListener() {
        // The listener installed by TreeSearch runs searchAll when fired.
        return new SearchAction();
    }

    protected void searchRows(final Iterator<?> aIt, final Pattern aPattern) {
        // Collects over the given rows with no preferred first-result path.
        collectMatches(aIt, aPattern, null, true);
    }

    protected void collectMatches(final Iterator<?> aIt, final Pattern aPattern,
                                  final TreePath aFirstResultPath, final boolean aTryToExpand) {
        // When loopGuard is nonzero, each loop stops after one pass: one match per column, one
        // column after the tree column, and one row in total; the maxResults limit applies only
        // when it is zero.
        final int guard = BaseTreeModel.loopGuard;
        // s is the pattern text with strings[5] replaced by strings[4]; it is stored in every
        // SearchMatch.
        final String s = aPattern.pattern()
                .replaceAll(strings[5], strings[4]);
        final JTree tree = treeTable.getTree();
        // Selection is saved before any expansion so it can be added back at the end.
        final TreePath selection = tree.getSelectionPath();

        // maxResults of -1 means no limit. The limit is checked once per row, so with maxResults
        // 10 the loop stops only after more than 10 results are held, and one row may push the
        // count well past that.
        while (!(-1 != maxResults && (getResults()).size() > maxResults && 0 == guard) && aIt.hasNext()) {
            final Object row = aIt.next();
            // Rows for which parentOf returns null are skipped when the root is hidden, unless
            // loopGuard is nonzero.
            if (tree.isRootVisible() || !(null == parentOf(row)) || 0 != guard) {
                final TreePath rowPath = pathFor(row);
                // rowIdx is the tree's view row for the path, and it is -1 while the path is not
                // viewable.
                int rowIdx = tree.getRowForPath(rowPath);

                // 0 is the tree column
                final String value = treeTable.textForValue(row, tree.isRowSelected(rowIdx),
                        tree.isExpanded(rowIdx), true, rowIdx, 0, false);
                // Ensures the parent path is expanded at most once per row, at the first hit in
                // any column.
                boolean needsExpand = true;
                // The text is upper-cased before matching, and searchFromPath upper-cases the
                // pattern, so letter case does not affect matches.
                Matcher m = aPattern.matcher(value.toUpperCase());
                while (m.find()) {
                    if (needsExpand) {
                        tree.expandPath(rowPath.getParentPath());
                        // mark that the parent has been expanded
                        // row has changed after expansion
                        rowIdx = tree.getRowForPath(rowPath);
                        needsExpand = false;
                    }
                    // Tree-column hits are recorded with column 0 and the start offset of the
                    // match.
                    getResults().add(new SearchMatch(rowPath, s, 0, m.start()));
                    if (guard != 0) {
                        break;
                    }
                }
                // Checks the remaining columns, 1 through getColumnCount() minus one, with the
                // same expand-once rule.
                for (int colIdx = 1; colIdx < treeTable.getColumnCount(); colIdx++) {
                    final String colValue = treeTable.textForValue(row, tree.isRowSelected(rowIdx),
                            tree.isExpanded(rowIdx), true, rowIdx, colIdx, false);
                    m = aPattern.matcher(colValue.toUpperCase());
                    while (m.find()) {
                        if (needsExpand) {
                            tree.expandPath(rowPath.getParentPath());
                            // row has changed after expansion
                            rowIdx = tree.getRowForPath(rowPath);
                            needsExpand = false;
                        }
                        final SearchMatch match = new SearchMatch(rowPath, s, colIdx, m.start());
                        (getResults()).add(match);
                        if (guard != 0) {
                            break;
                        }
                    }
                    if (guard != 0) {
                        break;
                    }
                }
            }

            if (guard != 0) {
                break;
            }
        }
        // Sorting happens before the first match is picked, so the scroll target is the earliest
        // hit in table order.
        sortMatches();

        TreePath scrollToPath = null;

        // A given first-result path takes priority over the first sorted match; with neither,
        // scrollToPath receives null.
        if (aFirstResultPath != null) {
            scrollToPath = aFirstResultPath;

        } else if ((getResults()).size() > 0) {
            scrollToPath = ((SearchMatch) (getResults()).get(0)).getPath();
        }
        treeTable.scrollToPath(scrollToPath);

        if (selection != null) {
            // The earlier selected tree row is converted to a model row and added to the table
            // selection without clearing the rest.
            final int row1 = treeTable.toModelRow(tree.getRowForPath(selection));
            treeTable.getSelectionModel().addSelectionInterval(row1, row1);
        }
    }

    public void search(final boolean aSearchForward) {
        // Both search and searchAll start from no preferred path; search forwards its flag as the
        // last argument.
        searchFromPath(null, aSearchForward);
    }

    public void searchAll() {
        searchFromPath(null, true);
    }

    public void searchFromPath(final TreePath aFirstResultPath, final boolean aSearchForward) {
        // beginSearch and endSearch bracket the search on both the empty-text return and the
        // normal path.
        beginSearch();

        (getResults()).clear();
        treeTable.getTree()
                .stopEditing();
        String s = getText();
        // The raw text, possibly null, is published under strings[1] on the table and strings[3]
        // on the tree before the empty check, so clearing the field clears these properties too.
        treeTable.putClientProperty(strings[1], s);
        treeTable.getTree()
                .putClientProperty(strings[3], s);
        // For empty or null text only a repaint happens; the results were already cleared above.
        if (null == s || 0 == s.length()) {
            treeTable.repaint();
            endSearch();
            return;
        }
        // strings[2] is replaced by strings[0] before the text is upper-cased and compiled.
        s = s.replaceAll(strings[2], strings[0])
                .toUpperCase();
        final Pattern p = Pattern.compile(s);
        try {
            // Matches collected before a NullPointerException stay in results.
            final Iterator<?> itr = createRowIterator();
            collectMatches(itr, p, aFirstResultPath, aSearchForward);
        } catch (NullPointerException e) {
            // a failed search still finishes normally
        }
        endSearch();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent aPropertyChangeEvent) {
        super.propertyChange(aPropertyChangeEvent);
        // Model listener moves from the old model to the new one only for the property named
        // strings[6]; the results are then sorted for the new model.
        if (!strings[6].equals(aPropertyChangeEvent.getPropertyName())) {
            return;
        }
        final Object oldModel = aPropertyChangeEvent.getOldValue();
        final Object newModel = aPropertyChangeEvent.getNewValue();
        if (oldModel instanceof ObservableModel) {
            ((ObservableModel) oldModel).removeModelListener(this);
        }
        if (newModel instanceof ObservableModel) {
            ((ObservableModel) newModel).addModelListener(this);
        }
        sortMatches();
    }

    private void sortMatches() {
        // Passes the grouped model so the comparator can convert rows; otherwise null, and view
        // rows are compared as they are.
        GroupedTableModel model = treeTable.getModel() instanceof GroupedTableModel
                ? (GroupedTableModel) treeTable.getModel() : null;
        java.util.Collections.sort(getResults(), new RowComparator(model));
    }

    protected Iterator<?> createRowIterator() {
        // Walks the tree's model in the order TreeModelIterator yields its nodes.
        return new TreeModelIterator(treeTable.getTree()
            .getModel());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void modelChanging(final ModelEvent anEvent) {
    }


    @Override
    public void modelChanged(final ModelEvent anEvent) {
        // Stored paths may now sit at different rows, so the results are sorted again.
        sortMatches();
    }

    /**
     * Orders matches by model row, then view column, then offset: rows 2 and 5 put row 2 first; in
     * one row, view columns 0 and 3 put column 0 first; in one cell, offsets 1 and 7 put 1 first.
     */
    private class RowComparator implements Comparator<SearchMatch> {

        private final GroupedTableModel model;

        public RowComparator(GroupedTableModel m) {
            model = m;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int compare(SearchMatch aSearchMatch1, SearchMatch aSearchMatch2) {
            final JTree tree = treeTable.getTree();
            // convert paths to view rows
            int rowIdx1 = tree.getRowForPath(aSearchMatch1.getPath());
            int rowIdx2 = tree.getRowForPath(aSearchMatch2.getPath());
            // convert view rows to model rows
            rowIdx1 = (model == null) ? rowIdx1 : model.toModelRow(rowIdx1);
            rowIdx2 = (model == null) ? rowIdx2 : model.toModelRow(rowIdx2);

            if (rowIdx1 != rowIdx2) {
                // Plain index subtraction; a path with no viewable row gets -1 and sorts before
                // all visible rows when there is no grouped model.
                return rowIdx1 - rowIdx2;
            }

            // Columns are compared in view order, so the sort follows the user's column
            // arrangement.
            int colIdx1 = treeTable.convertColumnIndexToView((aSearchMatch1).getColumn());
            int colIdx2 = treeTable.convertColumnIndexToView((aSearchMatch2).getColumn());
            if (colIdx1 != colIdx2) {
                return colIdx1 - colIdx2;
            }
            return (aSearchMatch1).getOffset() - (aSearchMatch2).getOffset();
        }
    }

    /**
     * Runs a search over all rows when triggered.
     */
    public final class SearchAction implements ActionListener {

        /**
         * Triggers the search action.
         *
         * @param anEvent the triggering event
         */
        @Override
        public void actionPerformed(ActionEvent anEvent) {
            // Runs a search from the top over the whole model.
            searchAll();
        }
    }
}
