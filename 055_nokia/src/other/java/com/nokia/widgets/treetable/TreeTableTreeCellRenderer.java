package com.nokia.widgets.treetable;

import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;

/**
 * Tree cell renderer for {@link TreeTable}. The preferred width of a rendered cell is the width of the tree table.
 */
public class TreeTableTreeCellRenderer extends PDefaultTreeCellRenderer {
    private TreeTable myTreeTable;

    /**
     * Creates {@link TreeTableTreeCellRenderer} component.
     * @param treeTable {@link TreeTable}.
     */
    public TreeTableTreeCellRenderer(TreeTable treeTable) {
        myTreeTable = treeTable;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row, boolean isFocus) {
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, isFocus);

        // Use the parent's background
        setBackground(null);
        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Only the height comes from the superclass; the width is always the table's, so the cell
        // spans the whole table width.
        return new Dimension(myTreeTable.getWidth(), d.height);
    }
}
