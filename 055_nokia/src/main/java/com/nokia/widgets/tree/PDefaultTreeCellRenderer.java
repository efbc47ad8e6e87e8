package com.nokia.widgets.tree;

import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * PDefaultTreeCellRenderer is an extension to DefaultTreeCellRenderer.
 */
@SuppressWarnings("serial")
public class PDefaultTreeCellRenderer extends DefaultTreeCellRenderer {

    /** Whether the cell is rollovered. */
    protected boolean myRollovered = false;

    /** Whether to update the automatic tooltip on painting. */
    private boolean myUpdateAutoTooltipOnPaint = false;

    /** Reused rectangle for painting. */
    private static Rectangle theIconRect = new Rectangle();

    /** Reused rectangle for painting. */
    private static Rectangle theViewRect = new Rectangle();

    /** Reused rectangle for painting. */
    private Rectangle myTextRect = new Rectangle();

    /** Holds reference to the tree. */
    private JTree myTree;

    /**
     * Constructs the default renderer.
     */
    public PDefaultTreeCellRenderer() {
        super();
        setOpaque(true);
    }

    /**
     * Sets the background according to selection and focus and tracks the
     * rollover state of the cell.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
            boolean expanded, boolean leaf, int row, boolean isFocus) {
        super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, isFocus);
        // Kept for the tooltip visibility check during paint.
        this.myTree = tree;
        Color selectedColor = null;
        if (isSelected) {
            if (isFocus) {
                selectedColor = UIManager.getColor("Tree.selectionBackground");
            } else {
                selectedColor = UIManager.getColor("Tree.selectedNonFocusBackground");
            }
        } else {
            selectedColor = UIManager.getColor("Tree.textBackground");
        }
        this.setBackground(selectedColor);

        // Only the x coordinate is compared with the row index; the y coordinate is ignored.
        Point rolloveredRow = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
        if (rolloveredRow != null) {
            myRollovered = (row == (int) rolloveredRow.getX() && tree.isEnabled());
        } else {
            myRollovered = false;
        }
        // The tooltip is recomputed only for the hovered row, which keeps layout work out of
        // normal painting.
        myUpdateAutoTooltipOnPaint = myRollovered;
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (myUpdateAutoTooltipOnPaint) {
            Insets insets = getInsets();
            theViewRect.x = insets.left;
            theViewRect.y = insets.top;
            theViewRect.width = getWidth() - insets.left - insets.right;
            theViewRect.height = getHeight() - insets.top - insets.bottom;

            NetUtils.resetRectangle(theIconRect);
            NetUtils.resetRectangle(myTextRect);
            FontMetrics fm = getFontMetrics(getFont());
            // Recomputes the text bounds so the tooltip can be shown only when the text is cut off
            // by the tree's visible area.
            NetUtils.layoutCompoundLabel(this, fm, getText(), getIcon(), getVerticalAlignment(),
                    getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(),
                    theViewRect, theIconRect, myTextRect, getIconTextGap(), fm.getHeight(), false);
            setAutomaticTooltip();
        }
    }

	/**
	 * Sets the automatic tooltip on painting.
	 */
    private void setAutomaticTooltip() {
        if (!isAutoTooltipInUse()) {
            return;
        }
        // Shows the full text as a tooltip only if the text rectangle, in tree coordinates, is not
        // fully visible.
        if (!myTree.getVisibleRect().contains(SwingUtilities.convertRectangle(this, myTextRect, myTree))) {
            setToolTipText(getText());
        } else {
            setToolTipText(null);
        }
    }

    /**
     * Is automatic tooltip feature turned on.
     * 
     * @return <code>true</code> is automatic tooltip feature is turned on
     * <code>false</code> otherwise
     */
    private boolean isAutoTooltipInUse() {
        // The feature is on unless the tree or the renderer sets the property to Boolean.FALSE; a
        // missing value counts as enabled.
        if (myTree != null
                && Boolean.FALSE.equals(myTree.getClientProperty("OrangeTouch.automaticTooltipEnabled"))) {
            return false;
        }
        if (Boolean.FALSE.equals(getClientProperty("OrangeTouch.automaticTooltipEnabled"))) {
            return false;
        }
        return true;
    }

    /**
     * A subclass of PDefaultTreeCellRenderer that implements UIResource.
     */
    public static class UIResource extends PDefaultTreeCellRenderer implements
            javax.swing.plaf.UIResource {
    }
}
