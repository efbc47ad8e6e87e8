/*
 * Renders tree nodes without icons and shows nodes holding a Date as medium-format timestamps.
 * Other nodes keep the default text.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.widgets.text.TimestampFormatter;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PMTreeCellRenderer extends DefaultTreeCellRenderer {
    private DateFormat myDateFormat;

    public PMTreeCellRenderer() {
        super();
        myDateFormat = TimestampFormatter.getMediumFormatter();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean isFocus) {
        JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, isFocus);
        label.setIcon(null);
        // Every node passed here must be a DefaultMutableTreeNode, or the cast fails.
        if (((DefaultMutableTreeNode)value).getUserObject() instanceof Date) {
            label.setText(myDateFormat.format((Date)((DefaultMutableTreeNode)value).getUserObject()));  
        }
        return label;
    }
}
