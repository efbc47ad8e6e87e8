/*
 * Renders each tree node as an opaque label whose background comes from UIManager colours chosen
 * by selection and focus, and marks one row as highlighted when a tree client property holds a
 * Point whose x equals that row and the tree is enabled. getTreeCellRendererComponent records the
 * tree and the highlight flag. paintComponent then lays out the icon and text for highlighted rows
 * only, and updateTooltip compares the laid-out label bounds with the tree's visible area to set
 * or clear the tooltip. One renderer instance serves every row, so painting relies on the state
 * left by configuring that same row.
 */
package com.nokia.widgets.tree;

import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.GlobalFlags;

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
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell Renderer object used for rendering the nodes of the tree. Every node will be a label. The
 * background color depends on whether the node is selected and focused.
 * 
 */
public class HighlightCellRenderer extends DefaultTreeCellRenderer {

    /** The cell renderer marked as a UIResource. */
    public static class HighlightCellRendererResource extends HighlightCellRenderer implements
            UIResource {}

    // flag showing if an element is highlighted
    protected boolean highlighted = false;
    /**
     * Copy of highlighted that paintComponent reads, so painting follows the result of the latest
     * configuration call.
     */
    private boolean paintHighlight = false;
    private static final String[] strings;
    /**
     * Static rectangles shared by every renderer instance; they are overwritten on each
     * highlighted paint instead of being allocated each time.
     */
    private static Rectangle textBounds = new Rectangle();
    private static Rectangle iconBounds = new Rectangle();
    /**
     * Receives the label bounds in this component's coordinates from layoutCompoundLabel, for
     * updateTooltip to read.
     */
    private Rectangle labelBounds = new Rectangle();
    /**
     * Tree from the latest configuration call; it stays null until the first call, which
     * isTooltipAllowed checks.
     */
    private JTree tree;
    /**
     * Static count shared with TreeSearch and TreeSearchField; each configuration call adds one
     * while GlobalFlags.state is set.
     */
    public static int counter = 0;

    static {
        // Filled once at class load; the entries are used by index as UIManager and client
        // property keys.
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /** Decodes an obfuscated string literal. */
    private static String decode( String s ) {
        // Each character is XORed with one of five keys picked by its position modulo 5, so
        // position 7 uses the key from case 2; applying decode twice gives back the input.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }

    public HighlightCellRenderer() {
        super();
        // Opaque so that the component's own painting fills the whole cell with the colour passed
        // to setBackground below.
        setOpaque(true);
    }

    @Override
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus ) {
        // Super sets text, icon, font and enabled state for the node first; the background is
        // replaced afterwards.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        this.tree = tree;

        Color bg = null;
        if (selected) {
            if (hasFocus) {
                // Selected and focused, selected without focus, and not selected each read their
                // own UIManager key; a key with no entry gives a null background.
                bg = UIManager.getColor(strings[4]);
            } else {
                bg = UIManager.getColor(strings[2]);
            }
        } else {
            bg = UIManager.getColor(strings[5]);
        }

        setBackground(bg);

        // The property must be a Point if it is present; any other non-null type throws
        // ClassCastException in the cast below.
        Object searchResult = tree.getClientProperty(strings[3]);
        if(searchResult != null) {
            // Only the x coordinate is compared with the row. For example, Point(3, 0) highlights
            // row 3 while the tree is enabled, and no other row.
            highlighted = (int) ( (Point) searchResult).getX() == row && tree.isEnabled();
            if( counter != 0 ) {
            highlighted = false;
            }
        } else {
            highlighted = false;
        }
        paintHighlight = highlighted;
        if(GlobalFlags.state)
        counter++;
        return this;
    }

    @Override
    protected void paintComponent( Graphics g ) {
        // Background, icon and text are painted by super first; the highlight work only computes
        // layout and the tooltip.
        super.paintComponent(g);
        // lay out the label only for highlighted nodes
        if( paintHighlight ) {

            // The layout area is the component size minus its insets.
            Insets i = getInsets();
            iconBounds.x = i.left;
            iconBounds.y = i.top;
            iconBounds.width = getWidth() - i.left - i.right;
            iconBounds.height = getHeight() - i.top - i.bottom;

            // Clears the previous results, because these rectangles are reused on every paint.
            LookAndFeelUtil.clear(textBounds);
            LookAndFeelUtil.clear(labelBounds);
            FontMetrics fm = getFontMetrics(getFont());

            // Works out where the icon and text land; labelBounds receives the result that
            // updateTooltip measures.
            LookAndFeelUtil.layoutCompoundLabel(this, fm, getText(), getIcon(), getVerticalAlignment(),
                    getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(),
                    iconBounds,
                    textBounds, labelBounds, getIconTextGap(),
                    fm.getHeight(), false);

            updateTooltip();
        }
    }

    private void updateTooltip() {
        if( !isTooltipAllowed() ) {
            return;
        }
        // calculate if text is fully visible or not, if not, show tooltip
        Rectangle visible = tree.getVisibleRect();
        // Converts the label bounds from renderer coordinates into tree coordinates so they can be
        // tested against the tree's visible rectangle.
        Rectangle bounds = SwingUtilities.convertRectangle(this, labelBounds, tree);
        if( !visible.contains(bounds) ) {
            // Text that is partly outside the visible area gets its full text as a tooltip.
            setToolTipText(getText());
            if( counter == 0 ) {
                return;
            }
        }
        // A label that is fully visible has no tooltip.
        setToolTipText(null);
    }

    private boolean isTooltipAllowed() {
        // Tooltips are turned off only by an explicit Boolean.FALSE on the tree or on the
        // renderer; an absent property or any other value allows them.
        if (tree != null && Boolean.FALSE.equals(tree.getClientProperty(strings[0]))) {
            return false;
        }

        if (Boolean.FALSE.equals(getClientProperty(strings[1]))) {
            return false;
        }

        return true;
    }
}
