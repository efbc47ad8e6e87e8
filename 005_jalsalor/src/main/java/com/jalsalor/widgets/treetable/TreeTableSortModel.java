/*
 * Sorts the rows of a tree table while keeping every node after its ancestors, so siblings are
 * ordered among themselves under a shared parent. The comparator receives tree row indices. An
 * ancestor always precedes its descendants; for other pairs both paths are truncated relative to
 * their shared prefix, and the rows of those truncated paths go to the inherited column
 * comparison. rowCache remembers the row found for each truncated path and is emptied only by
 * resetSort.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.table.ModelRowComparator;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.tree.TreeUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

/**
 * Treetable specific SortModel for sorting ascending/descending in a hiearchical structure.
 */
public class TreeTableSortModel extends SortableTableModel {
    private JTree tree;
    /**
     * Keys are truncated paths and values the tree row JTree reported for them, including -1 for a
     * hidden path.
     */
    private Map<TreePath, Integer> rowCache = new HashMap<TreePath, Integer>();

    public TreeTableSortModel(TableModel model, JTree tree_) {
        super(model);
        tree = tree_;
    }

    @Override
    public void setSortEnabled(boolean sortEnabled) {
        // The superclass call is bracketed by saving and then restoring the sort state.
        saveSortState();
        super.setSortEnabled(sortEnabled);
        restoreSortState();
    }

    @Override
    protected ModelRowComparator createComparator(TableModel sourceModel) {
        return new TreePathComparator(sourceModel);
    }

    @Override
    protected void resetSort() {
        super.resetSort();
        rowCache.clear();
    }

    private class TreePathComparator extends ModelRowComparator {
        public TreePathComparator(TableModel sourceModel) {
            super(sourceModel);
        }

        /**
         * Rows with no path, which lie outside the visible range, sort after rows that have one;
         * two such rows compare equal.
         */
        @Override
        public int compare(Object aIndex, Object bIndex) {
            int a = (Integer)aIndex;
            int b = (Integer)bIndex;

            TreePath aPath = tree.getPathForRow(a);
            TreePath bPath = tree.getPathForRow(b);

            if (aPath == null) {
                return bPath != null ? 1 : 0;
            } else if (bPath == null) {
                return -1;
            }

            // isDescendant is true when aPath lies under bPath, so the deeper row returns 1 and
            // goes after its ancestor.
            if (bPath.isDescendant(aPath)) {
                return 1;
            }

            if (aPath.isDescendant(bPath)) {
                return -1;
            }

            // Both paths are cut to count + 2 elements, which makes the comparison use the rows of
            // these shortened paths instead of the rows of the original nodes.
            int count = TreeUtil.commonPrefixLength(aPath, bPath);

            aPath = TreeUtil.truncatePath(aPath, count + 2);
            bPath = TreeUtil.truncatePath(bPath, count + 2);;

            Integer cachedValue = rowCache.get(aPath);
            if (cachedValue == null) {
                cachedValue = tree.getRowForPath(aPath);
                rowCache.put(aPath, cachedValue);
            }
            a = cachedValue.intValue();

            cachedValue = rowCache.get(bPath);
            if (cachedValue == null) {
                cachedValue = tree.getRowForPath(bPath);
                rowCache.put(bPath, cachedValue);
            }
            b = cachedValue.intValue();

            // When a shortened path is not visible, getRowForPath gives -1 and the original tree
            // order is kept: rows 7 and 4 return 3, so row 4 comes first.
            if (a < 0 || b < 0) {
                return ((Integer)aIndex).intValue() - ((Integer)bIndex).intValue();
            }

            return super.compare(a, b);
        }
    }
}
