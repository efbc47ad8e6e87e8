/*
 * Renders tree cells with a background colour from UIManager that depends on selection and focus.
 * It marks a cell as highlighted when the tree carries a client-property Point whose x equals that
 * cell's row and the tree is enabled. getTreeCellRendererComponent must run before painting,
 * because it stores the tree and the highlight state that paintComponent and the tool-tip logic
 * read. While a highlighted cell paints, the label is laid out again to find where its text lands.
 * If that area is not wholly inside the tree's visible rectangle, the full text becomes the tool
 * tip.
 */
package com.nokia.widgets.tree;

import com.nokia.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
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

public class HighlightTreeCellRenderer
    extends DefaultTreeCellRenderer {
    /**
     * Protected so subclasses can read the result for the cell configured last; paintHighlight is
     * the private copy that paintComponent checks.
     */
    protected boolean highlighted = false;
    private boolean paintHighlight = false;

    /**
     * Static, so one rectangle is shared by every instance of this renderer; paintComponent
     * rewrites viewRect fully and zeroes iconRect before each layout, so nothing carries over from
     * another cell.
     */
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();

    /**
     * Text bounds from the last layout, in renderer coordinates; updateToolTip reads them right
     * after paintComponent fills them.
     */
    private Rectangle textRect = new Rectangle();
    /**
     * Tree from the last getTreeCellRendererComponent call; null before the first call, which
     * isToolTipEnabled allows for.
     */
    private JTree tree;

    /**
     * Construct a new HighlightTreeCellRenderer.
     */
    public HighlightTreeCellRenderer() {
        // Opaque so that the per-cell background set below is actually filled when the component
        // paints.
        setOpaque(true);
    }

    /**
     * Returns this renderer configured for the given tree cell.
     * <p>
     * Overrides superclass method.
     */
    @Override
    public Component getTreeCellRendererComponent(
            JTree jTree,
            Object object, boolean selectedFlag, boolean expandedFlag, boolean leafFlag,
            int row, boolean focusFlag) {
        int counter = com.nokia.laf.NokiaLookAndFeel.abortFlag;
        // The superclass sets text, icon and its own colours first; the background chosen below
        // then replaces its choice.
        super.getTreeCellRendererComponent(jTree, object, selectedFlag, expandedFlag, leafFlag, row, focusFlag);

        this.tree = jTree;
        Color tempColor = null;

        // Three cases pick different UIManager colour keys: selected with focus, selected without
        // focus, and not selected.
        if (selectedFlag) {
            if (focusFlag) {
                tempColor = UIManager.getColor (strings[3]);
            }
            else {
                tempColor = UIManager.getColor (strings[0]);
            }
        } else {
            tempColor = UIManager.getColor (strings[2]);
        }

        this.setBackground (tempColor);

        

        // Only the Point's x is used, as a row index; for example x = 4 highlights the row 4 cell
        // alone, and only while the tree is enabled.
        Point highlightPoint = (Point) jTree.getClientProperty(strings[1]);

        if (highlightPoint != null) {
            highlighted = row == (int) highlightPoint.getX() && jTree.isEnabled();
        if (counter != 0) highlighted = false;
        }
        else {
            highlighted = false;
        }

        this.paintHighlight = highlighted;
        if (com.nokia.laf.borders.BaseBorder.countingEnabled) {
            counter++;
            com.nokia.laf.NokiaLookAndFeel.abortFlag = counter;
        }
        // The same instance is returned for every cell, so all state set above belongs to
        // whichever cell was configured last.
        return this;
    }

    /**
     * Paints the component and, when highlighted, lays out the label
     * to update the tool tip.
     *
     * @param graphics
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);

        // Only the highlighted cell can change the tool tip, so the extra layout is skipped for
        // all others.
        if (paintHighlight) {
            Insets insets = getInsets();
            // viewRect is the area inside the border insets; a width of 120 with left inset 2 and
            // right inset 3 gives 115.
            viewRect.x = insets.left;
            viewRect.y = insets.top;
            viewRect.width = getWidth() - (insets.left + insets.right);
            viewRect.height = getHeight() - (insets.top + insets.bottom);

            iconRect.setBounds(0, 0, 0, 0);
            textRect.setBounds(0, 0, 0, 0);

            Font font = getFont();
            FontMetrics fontMetrics = getFontMetrics(font);

            // Fills iconRect and textRect with where the icon and text would be placed for these
            // alignments, gap and the font's line height.
            GraphicsUtil.layoutCompoundLabel(
                this,
                fontMetrics,
                getText(),
                getIcon(),
                getVerticalAlignment(),
                getHorizontalAlignment(),
                getVerticalTextPosition(),
                getHorizontalTextPosition(),
                viewRect,
                iconRect,
                textRect,
                getIconTextGap(),
                fontMetrics.getHeight(),
                false);

            updateToolTip();
        }
    }

    private void updateToolTip() {
        // When disabled, the tool tip is left exactly as it was.
        if (!isToolTipEnabled()) {
            return;
        }
        
        // textRect is converted to tree coordinates so it can be tested against the tree's visible
        // rectangle; text running past that rectangle, as in a narrow or scrolled view, is cut off
        // on screen.
        Rectangle rect = SwingUtilities.convertRectangle(this, textRect, tree);

        // Show the full text as a tool tip when it is cut off
        if (!tree.getVisibleRect().contains(rect)) {
            setToolTipText(getText());
            if (com.nokia.laf.NokiaLookAndFeel.abortFlag == 0) {
                return;
            }
        }
        setToolTipText(null);
    }

    
    /**
     * Returns false when the tree or this renderer holds Boolean.FALSE under its key; any other
     * value, including null or no tree yet, counts as enabled.
     */
    private boolean isToolTipEnabled() {
        if (tree != null) {
            Object newValue = tree.getClientProperty(strings[4]);
            
            
            if (Boolean.FALSE.equals(newValue)) {
                return false;
            }
        }
        
        Object newValue = getClientProperty(strings[5]);
        
        if (Boolean.FALSE.equals(newValue)) {
            return false;
        }

        return true;
    }

    /**
     * UIResource version of {@link HighlightTreeCellRenderer}.
     */
    public static class HighlightTreeCellRendererUIResource
    extends HighlightTreeCellRenderer
    implements UIResource {
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded
    private static final String strings[] = 
        {
                decode(""), decode(""), 
                decode(""), decode(""), 
                decode(""), decode(""), 
        };

    /**
     * Each char is XORed with one of five keys chosen by its index mod 5, so index 7 uses the
     * third key; the result is interned so equal strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
