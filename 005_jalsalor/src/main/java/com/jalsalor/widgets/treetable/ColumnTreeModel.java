package com.jalsalor.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * A tree model whose nodes have values in several columns; the first column shows the tree.
 */
public interface ColumnTreeModel extends TreeModel {
    int getColumnCount();

    String getColumnName(int column);

    Class<?> getColumnClass(int column);

    /**
     * Cells are addressed by tree node and column index, not by table row.
     */
    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object value, Object node, int column);
}
