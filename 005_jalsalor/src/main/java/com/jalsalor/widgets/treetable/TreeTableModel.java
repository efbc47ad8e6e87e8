/*
 * Adapts a column-aware tree model to Swing's table model, where each table row is one currently
 * visible row of the JTree. Column names, classes, cell values and editability are delegated to
 * the ColumnTreeModel, passing the node shown at the requested tree row. Expanding or collapsing
 * refreshes the table at once, while any change reported by the tree model schedules a refresh on
 * a later event-dispatch turn. The constructor registers both listeners and dispose removes them.
 */
package com.jalsalor.widgets.treetable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

public class TreeTableModel extends AbstractTableModel {

    private ColumnTreeModel treeModel;
    private JTree tree;
    /**
     * Expansion and collapse change how many rows are visible and which node sits at each row, so
     * the whole table is refreshed rather than a row range.
     */
    private TreeExpansionListener expansionListener = new TreeExpansionListener() {
        @Override
        public void treeCollapsed(final TreeExpansionEvent event) {
            fireTableDataChanged();
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            fireTableDataChanged();
        }
    };

    /**
     * Every kind of model event takes the same path: a deferred full refresh, with no use of the
     * event's paths or indices.
     */
    private TreeModelListener treeModelListener = new TreeModelListener() {

        @Override
        public void treeNodesChanged(TreeModelEvent e) {
            refreshLater();
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e) {
            refreshLater();
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e) {
            refreshLater();
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e) {
            refreshLater();
        }
    };

    /**
     * Registering here means the tree and the model keep references to this instance until dispose
     * is called.
     */
    public TreeTableModel(ColumnTreeModel treeModel_, JTree tree_) {
        this.treeModel = treeModel_;
        this.tree = tree_;
        addListeners();
    }

    private void addListeners() {
        tree.addTreeExpansionListener(expansionListener);
        treeModel.addTreeModelListener(treeModelListener);
    }

    private void removeListeners() {
        tree.removeTreeExpansionListener(expansionListener);
        treeModel.removeTreeModelListener(treeModelListener);
    }

    public void dispose() {
        removeListeners();
    }

    @Override
    public int getColumnCount() {
        return treeModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return treeModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return treeModel.getColumnClass(column);
    }

    /**
     * Only visible rows count: a visible root with three collapsed children gives 3 + 1 = 4 rows,
     * and expanding one child with two leaves makes it 6.
     */
    @Override
    public int getRowCount() {
        return tree.getRowCount();

    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return treeModel.getValueAt(getNodeForRow(rowIndex), columnIndex);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        treeModel.setValueAt(value, getNodeForRow(row), column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return treeModel.isCellEditable(getNodeForRow(rowIndex), columnIndex);
    }

    public ColumnTreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * The row must be a visible row, 0 to getRowCount() - 1, because JTree.getPathForRow returns
     * null outside that range.
     */
    public Object getNodeForRow(int row) {
        return tree.getPathForRow(row).getLastPathComponent();
    }

    /**
     * Each model event queues its own runnable, so a burst of five events fires five full table
     * refreshes after the current event handling has finished.
     */
    private void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fireTableDataChanged();
            }
        });
    }
}
