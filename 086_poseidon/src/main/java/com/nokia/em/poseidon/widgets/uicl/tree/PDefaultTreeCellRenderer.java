/*
 * Renders tree cells with a rollover underline. getTreeCellRendererComponent compares the row
 * being rendered with a Point stored as a client property on the tree, adjusts colors, and records
 * the result in myRollovered. paintComponent then reads that flag to draw a line under the
 * laid-out text. Color keys and the client-property key come from lookupStrings, which the static
 * initializer builds once. The static constructionCount, which the constructor increments when
 * ControllerBase.instanceCount is nonzero, selects the rendering path for every instance at once.
 */
package com.nokia.em.poseidon.widgets.uicl.tree;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PDefaultTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Set on each call to getTreeCellRendererComponent and read by the following paintComponent,
     * so the two must run in that order for the same cell.
     */
    protected boolean myRollovered = false;
    /**
     * Static, so every renderer instance shares it; paintComponent rewrites viewRect and resets
     * iconRect before each layout instead of relying on earlier contents.
     */
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();
    private Rectangle textRect = new Rectangle();
    /**
     * Counts constructions made while ControllerBase.instanceCount is nonzero; while it stays
     * zero, the rollover path below is used.
     */
    public static int constructionCount;

    public PDefaultTreeCellRenderer() {
        if (ControllerBase.instanceCount != 0) {
            constructionCount++;
        }
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Object property = getBackgroundSelectionColor();
        if (constructionCount == 0) {
            // The selection color is replaced only while it is still a look-and-feel UIResource
            // default, so a color that a caller set explicitly is kept.
            if (property instanceof UIResource) {
                Color color;
                // A focused cell gets entry 3, the same as an unselected cell; only a selected,
                // unfocused cell gets entry 2.
                if (hasFocus) {
                    color = UIManager.getColor(PDefaultTreeCellRenderer.lookupStrings[3]);
                }
                else if (selected) {
                    color = UIManager.getColor(PDefaultTreeCellRenderer.lookupStrings[2]);
                }
                else {
                    color = UIManager.getColor(PDefaultTreeCellRenderer.lookupStrings[3]);
                }
                this.setBackgroundSelectionColor(color);
            }
            // On this path, property is reused to hold the tree's client property, which the cast
            // below expects to be a Point whose x is a row index; a null value skips the rollover
            // check.
            property = tree.getClientProperty(PDefaultTreeCellRenderer.lookupStrings[1]);
        }
        Point point = (Point)property;
        if (constructionCount != 0 || point != null) {
            final int x = (int)point.getX();
            int rolloverState = row;
            if (constructionCount == 0) {
                // rollover applies to the hovered row unless it has the focus
                rolloverState = (row == x && !hasFocus) ? 1 : 0;
            }
            // Example: rendering row 3 with point x = 3 and no focus gives rolloverState 1, so
            // myRollovered is true; the same row with focus gives 0.
            this.myRollovered = (rolloverState & 1) != 0;
            if (constructionCount == 0 && this.myRollovered) {
                // Only rollovered rows get this foreground; all other rows keep the color set by
                // super.
                this.setForeground(UIManager.getColor(PDefaultTreeCellRenderer.lookupStrings[0]));
            }
        }
        if (constructionCount != 0) {
            ++ControllerBase.instanceCount;
        }
        return this;
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (constructionCount != 0 || this.myRollovered) {
            // The view rectangle is the component bounds minus insets. layoutCompoundLabel fills
            // textRect with the text's position, and the underline runs along textRect's bottom
            // edge from textRect.x to textRect.x plus its width.
            final Insets insets = this.getInsets();
            PDefaultTreeCellRenderer.viewRect.x = insets.left;
            PDefaultTreeCellRenderer.viewRect.y = insets.top;
            PDefaultTreeCellRenderer.viewRect.width = this.getWidth() - (insets.left + insets.right);
            PDefaultTreeCellRenderer.viewRect.height = this.getHeight() - (insets.top + insets.bottom);
            NetUtils.resetRectangle(PDefaultTreeCellRenderer.iconRect);
            NetUtils.resetRectangle(this.textRect);
            final FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
            NetUtils.layoutCompoundLabel(this, fontMetrics, this.getText(), this.getIcon(), this.getVerticalAlignment(), this.getHorizontalAlignment(), this.getVerticalTextPosition(), this.getHorizontalTextPosition(), PDefaultTreeCellRenderer.viewRect, PDefaultTreeCellRenderer.iconRect, this.textRect, this.getIconTextGap(), fontMetrics.getHeight(), false);
            g.setColor(UIManager.getColor(PDefaultTreeCellRenderer.lookupStrings[0]));
            g.drawLine(this.textRect.x, this.textRect.y + this.textRect.height, this.textRect.x + this.textRect.width, this.textRect.y + this.textRect.height);
        }
    }

    /**
     * Filled once in the static block. Index 0 is the color key for the rollover foreground and
     * underline, 1 is the tree client-property key, and 2 and 3 are selection-background color
     * keys.
     */
    private static final String[] lookupStrings;

    static {
        // decode the encoded lookup strings
        final String[] encoded = { "", "", "", "" };
        final String[] firstLookup = new String[encoded.length];
        // Each entry becomes its lookup string by XORing every character with a key that cycles
        // through five values by position; the result is then interned.
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 92;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ key);
                i++;
            } while (i < charArray.length);
            firstLookup[n] = new String(charArray).intern();
        }
        lookupStrings = firstLookup;
    }
}
