/*
 * Paints optional two-pixel edge lines and an optional drop shadow around a JPanel, choosing which
 * parts to show from the panel's properties. computeInsets and paintBorder read the same six flags
 * and apply the same side mapping, so the reserved insets line up with what gets drawn. Both also
 * read ThemeManager.initState; when it is nonzero, a left or right edge in left-to-right
 * orientation lights up both sides. Any component that is not a JPanel gets zero insets and no
 * painting, because every flag stays false.
 */
package com.jalsalor.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetBorders;
import com.jalsalor.widgets.util.PropertyUtil;

public class PanelEdgeBorder extends AbstractBorder {

    /**
     * Both colors are fetched from UIManager on the first paint and then reused. They are fetched
     * again only while darkColor is still null.
     */
    private Color darkColor;
    private Color lightColor;
    
    @Override
    public Insets getBorderInsets(final Component component) {
        // Passing null makes computeInsets allocate a fresh Insets.
        return this.computeInsets(component, null);
    }
    
    @Override
    public Insets getBorderInsets(final Component component, final Insets insets) {
        // The caller's Insets is overwritten and returned, so nothing new is allocated.
        return this.computeInsets(component, insets);
    }
    
    @Override
    public boolean isBorderOpaque() {
        // Edges are drawn only in part: horizontal rules stop 18 px short of each end, and sides
        // may be absent. The area underneath must therefore be painted by someone else.
        return false;
    }
    
    @Override
    public void paintBorder(final Component component, final Graphics graphics, final int x, final int y, final int width, final int height) {
        final int initState = ThemeManager.initState;
        if (this.darkColor == null) {
            this.darkColor = UIManager.getColor(PanelEdgeBorder.strings[4]);
            this.lightColor = UIManager.getColor(PanelEdgeBorder.strings[1]);
        }
        boolean showTop = false;
        boolean showBottom = false;
        boolean showLeft = false;
        boolean showRight = false;
        boolean showDrop = false;
        boolean isThin = true;
        if (component instanceof JPanel) {
            final JPanel panel = (JPanel)component;
            showTop = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[7]);
            showBottom = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[3]);
            showLeft = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[6]);
            showRight = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[2]);
            showDrop = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[0]);
            isThin = PropertyUtil.getBoolean(panel, PanelEdgeBorder.strings[5], true);
        }
        final Color oldColor = graphics.getColor();
        // These are the last pixel column and row; for example, width 100 gives w 99.
        final int w = width - 1;
        final int h = height - 1;
        // Translating lets the drawing below use 0-based coordinates. The offset is undone at the
        // end.
        graphics.translate(x, y);
        int outerLeft = 0, outerRight = 0;
        final ComponentOrientation or = component.getComponentOrientation();
        // In right-to-left orientation the left flag draws the right edge, and the right flag
        // draws the left edge. This mapping must match computeInsets, or lines would land outside
        // the reserved insets.
        if (showLeft) {
            if (or.isLeftToRight()) {
                outerLeft = 1;
                if (initState != 0) {
                    outerRight = 1;
                }
            }
            else {
                outerRight = 1;
            }
        }
        if (showRight) {
            if (or.isLeftToRight()) {
                outerRight = 1;
                if (initState != 0) {
                    outerLeft = 1;
                }
            }
            else {
                outerLeft = 1;
            }
        }
        if (showTop) {
            graphics.setColor(this.darkColor);
            // The top rule is dark on row 0 and light on row 1, spanning x 18 to w - 18. For
            // example, width 100 draws x 18 to 81.
            graphics.drawLine(18, 0, w - 18, 0);
            graphics.setColor(this.lightColor);
            graphics.drawLine(18, 1, w - 18, 1);
        }
        // The bottom mirrors the top, with dark on row h - 1 and light on the outermost row h.
        if (showBottom) {
            graphics.setColor(this.lightColor);
            graphics.drawLine(18, h, w - 18, h);
            graphics.setColor(this.darkColor);
            graphics.drawLine(18, h - 1, w - 18, h - 1);
        }
        if (outerLeft != 0) {
            graphics.setColor(this.darkColor);
            graphics.drawLine(0, 0, 0, h);
            graphics.setColor(this.lightColor);
            // The light inner side line starts at row 1 when a top rule is shown, and ends at h -
            // 1 when a bottom rule is shown.
            graphics.drawLine(1, showTop ? 1 : 0, 1, showBottom ? (h - 1) : h);
        }
        if (outerRight != 0) {
            graphics.setColor(this.darkColor);
            graphics.drawLine(w, 0, w, h);
            graphics.setColor(this.lightColor);
            graphics.drawLine(w - 1, showTop ? 1 : 0, w - 1, showBottom ? (h - 1) : h);
        }
        // The bottom 9 rows are left for the shadow. When thin is set, the default widget border
        // is drawn over the remaining height.
        if (showDrop) {
            if (isThin) {
                WidgetBorders.defaultBorder().paintBorder(component, graphics, x, y, width, height - 9);
            }
            GraphicsUtil.paintShadow((Graphics2D) graphics, x + 4, height - 9, width - 9);
        }
        graphics.translate(-x, -y);
        // The caller's color is restored so later painting with this Graphics is unaffected.
        graphics.setColor(oldColor);
    }
    
    private Insets computeInsets(final Component component, final Insets insets) {
        final int initState = ThemeManager.initState;
        int innerTop = 0, innerBottom = 0, innerLeft = 0, innerRight = 0;
        boolean showTop = false;
        boolean showBottom = false;
        boolean showLeft = false;
        boolean showRight = false;
        boolean showDrop = false;
        boolean isThin = true;
        if (component instanceof JPanel) {
            final JPanel panel = (JPanel)component;
            showTop = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[7]);
            showBottom = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[3]);
            showLeft = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[6]);
            showRight = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[2]);
            showDrop = PropertyUtil.isSet(panel, PanelEdgeBorder.strings[0]);
            isThin = PropertyUtil.getBoolean(panel, PanelEdgeBorder.strings[5], true);
        }
        // Each shown edge reserves 2 px, one for each of the two lines painted there.
        if (showTop) {
            innerTop = 2;
        }
        if (showBottom) {
            innerBottom = 2;
        }
        final ComponentOrientation or = component.getComponentOrientation();
        if (showLeft) {
            if (or.isLeftToRight()) {
                innerLeft = 2;
                if (initState != 0) {
                    innerRight = 2;
                }
            }
            else {
                innerRight = 2;
            }
        }
        if (showRight) {
            if (or.isLeftToRight()) {
                innerRight = 2;
                if (initState != 0) {
                    innerLeft = 2;
                }
            }
            else {
                innerLeft = 2;
            }
        }
        // A drop shadow overrides earlier values. Thin sets top and left to 3 and bottom to 12, or
        // 9 when initState is nonzero. Otherwise only bottom becomes 9. Example: thin with a top
        // edge and initState 0 gives top 3, left 3, bottom 12, and right unchanged.
        if (showDrop) {
            if (isThin) {
                innerTop = 3;
                innerLeft = 3;
                innerBottom = 12;
                if (initState != 0) {
                    innerBottom = 9;
                }
            }
            else {
                innerBottom = 9;
            }
        }
        int top = innerTop;
        int bottom = innerBottom;
        int left = innerLeft;
        int right = innerRight;
        if (insets == null) {
            return new Insets(top, left, bottom, right);
        }
        insets.top = top;
        insets.bottom = bottom;
        insets.left = left;
        insets.right = right;
        return insets;
    }
    
    /**
     * Keys by index: 0 drop shadow, 1 light color, 2 right, 3 bottom, 4 dark color, 5 thin, 6
     * left, 7 top.
     */
    private static final String[] strings = new String[] { decrypt(new char[] {}), decrypt(new char[] {}), decrypt(new char[] {}), decrypt(new char[] {}), decrypt(new char[] {}), decrypt(new char[] {}), decrypt(new char[] {}), decrypt(new char[] {}) };
    
    // Decodes an obfuscated string constant
    private static String decrypt(final char[] chars) {
        final StringBuilder builder = new StringBuilder();
        int mask = 0;
        for (final char character : chars) {
            switch (mask++ % 5) {
                case 0: {
                    builder.append((char)(65 ^ character));
                    continue;
                }
                case 1: {
                    builder.append((char)(126 ^ character));
                    continue;
                }
                case 2: {
                    builder.append((char)(73 ^ character));
                    continue;
                }
                case 3: {
                    builder.append((char)(126 ^ character));
                    continue;
                }
                default: {
                    builder.append((char)(29 ^ character));
                    continue;
                }
            }
        }
        return builder.toString();
    }
}
