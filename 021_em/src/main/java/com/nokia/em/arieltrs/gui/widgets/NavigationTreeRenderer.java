package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * This class represents default renderes of the navigation tree. Label is
 * string and icon is Poseidon icon. In addition this renderer paints deletion
 * line for the deleted nodes.
 * 
 * 
 */
public class NavigationTreeRenderer extends PDefaultTreeCellRenderer {

    /**
     * Icon that indicate that node is modified
     */
    private Icon myModifiedIcon;

    /**
     * Icon used when the node is not modified and has no icon of its own
     */
    private Icon myModifiedIconPlaceHolder;

    /**
     * Current navigation node being rendered
     */
    private NavigationTreeNode myNode;

    /**
     * Creates tree cell renderer for navigation tree.
     * 
     * @param aModifiedIcon
     *            Icon that is displayed next to the modified nodes
     * @param aModifiedIconPlaceHolder
     *            Icon used to reserve the place for modified icon
     */
    public NavigationTreeRenderer(Icon aModifiedIcon, Icon aModifiedIconPlaceHolder) {
        myModifiedIcon = aModifiedIcon;
        myModifiedIconPlaceHolder = aModifiedIconPlaceHolder;
    }

    /*
     * @see com.jalsalor.widgets.tree.PDefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree,
     *      java.lang.Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree aTree, Object aValue, boolean aSelected, boolean aExpanded,
            boolean aLeaf, int aRow, boolean aHasFocus) {
        // Reset first so a non-navigation value is not painted with the previous node's
        // strike-through line.
        myNode = null;
        super.getTreeCellRendererComponent(aTree, aValue, aSelected, aExpanded, aLeaf, aRow, aHasFocus);
        if (aValue instanceof NavigationTreeNode) {
            myNode = (NavigationTreeNode) aValue;
            // set node label
            setText(myNode.getLabel());

            // The modified icon wins over the node's own icon; the placeholder keeps labels
            // aligned when there is no icon.
            if (myNode.isModified()) {
                // put modification icon in place if node is modified
                setIcon(myModifiedIcon);
            }
            else {
                if (myNode.getIcon() == null) {
                    // set place holder icon when no icon and not modified
                    setIcon(myModifiedIconPlaceHolder);
                }
                else {
                    // set icon when no modification icon
                    setIcon(myNode.getIcon());
                }
            }

            setEnabled(!myNode.isDisabled());

        }
        return this;
    }

    /*
     * @see com.jalsalor.widgets.tree.PDefaultTreeCellRenderer#paintComponent(java.awt.Graphics)
     */
    public void paintComponent(Graphics aGraphics) {
        super.paintComponent(aGraphics);
        // use graphics and draw a line if node is deleted
        if (myNode != null && myNode.isDeleted()) {
            Font font = this.getFont();
            // Assumes an icon is always set, which holds for navigation nodes if the placeholder
            // is non-null; the line starts 4 pixels after the icon.
            int startX = this.getIcon().getIconWidth() + 4;
            int endX = startX + this.getFontMetrics(font).stringWidth(this.getText());
            // The strike-through is drawn at half the cell height across the label width, grey for
            // disabled nodes.
            int y = this.getHeight() / 2;
            aGraphics.setColor(myNode.isDisabled() ? Color.lightGray : Color.black);
            aGraphics.drawLine(startX, y, endX, y);
        }
    }
}
