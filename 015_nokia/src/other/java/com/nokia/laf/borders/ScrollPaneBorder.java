/*
 * Supplies insets and painting for scroll pane borders. A scroll pane inside a JSplitPane takes
 * both its insets and its painting from one shared PanelBorder. Otherwise, a client property or a
 * UIManager default decides whether a bottom edge is drawn bottomGap pixels above the bottom. A
 * JPanel view with a blank viewport border, or a set client property, gives zero insets.
 * getBorderInsets and paintBorder use largely the same tests, so the space reserved matches what
 * gets drawn.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder extends BaseBorder
{
    /**
     * Slot 0 is the line color key, slot 1 the UIManager default key, slots 2 and 3 client
     * property keys read by hasCustomBorder, and slot 4 the client property that zeroes all
     * insets.
     */
    private static final String[] strings;
    /**
     * Created once in the static initializer and shared by every scroll pane whose parent is a
     * JSplitPane, both for insets and for painting.
     */
    private static Border splitPaneBorder;
    /**
     * Pixels reserved below the content when hasCustomBorder holds. It is set to 10 in the
     * constructor and used both as the bottom inset and to place the painted edge.
     */
    private int bottomGap;

    static {
        // The key strings are stored XOR-encoded and decoded once here.
        final String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 21;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[i] ^= (char)key;
            }
            strings[n] = new String(chars).intern();
        }
        ScrollPaneBorder.splitPaneBorder = new PanelBorder();
    }

    public ScrollPaneBorder() {
        super(new Insets(0, 0, 1, 0));
        this.bottomGap = 10;
    }

    @Override
    public Insets getBorderInsets(final Component component) {
        // A fresh Insets is passed so the result can be changed without touching any shared
        // object.
        return this.getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(final Component component, final Insets insets) {
        final Insets borderInsets = super.getBorderInsets(component, insets);
        // The split-pane case copies all four values from the shared PanelBorder and returns
        // before any other rule applies.
        if (component.getParent() instanceof JSplitPane) {
            final Insets borderInsets2 = ScrollPaneBorder.splitPaneBorder.getBorderInsets(component);
            borderInsets.top = borderInsets2.top;
            borderInsets.left = borderInsets2.left;
            borderInsets.right = borderInsets2.right;
            borderInsets.bottom = borderInsets2.bottom;
            return borderInsets;
        }
        // The gap is written into both the returned Insets and the one passed in.
        if (this.hasCustomBorder(component)) {
            borderInsets.bottom = this.bottomGap;
            insets.bottom = borderInsets.bottom;
        }
        if (component instanceof JScrollPane) {
            final JScrollPane scrollPane = (JScrollPane)component;
            // This check runs last, so it overrides the bottom gap. A JPanel view with a blank
            // viewport border, or the strings[4] property set, gives all-zero insets.
            if ((scrollPane.getViewport().getView() instanceof JPanel && this.hasBlankViewportBorder(scrollPane)) || ClientProperties.isPropertySet(scrollPane, ScrollPaneBorder.strings[4])) {
                borderInsets.left = (borderInsets.right = (borderInsets.bottom = (borderInsets.top = 0)));
            }
        }
        return borderInsets;
    }

    /**
     * True when there is no viewport border, when it is an EmptyBorder whatever its insets, or
     * when its insets are all zero.
     */
    private boolean hasBlankViewportBorder(final JScrollPane scrollPane) {
        final Border viewportBorder = scrollPane.getViewportBorder();
        if (viewportBorder != null && !(viewportBorder instanceof EmptyBorder)) {
            final Insets borderInsets = viewportBorder.getBorderInsets(scrollPane);
            return borderInsets.top == 0 && borderInsets.left == 0 && borderInsets.right == 0 && borderInsets.bottom == 0;
        }
        return true;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int n, final int n2, final int n3, final int n4) {
        // Components other than scroll panes get nothing painted.
        if (!(c instanceof JScrollPane)) {
            return;
        }
        final JScrollPane scrollPane = (JScrollPane)c;
        if (scrollPane.getParent() instanceof JSplitPane) {
            this.paintSplitPaneBorder(scrollPane, g, n, n2, n3, n4);
            return;
        }
        // Matches the zero-inset case in getBorderInsets, so nothing is painted where no space was
        // reserved.
        if (scrollPane.getViewport() != null && scrollPane.getViewport().getView() instanceof JPanel && this.hasBlankViewportBorder(scrollPane)) {
            return;
        }
        final Color color = g.getColor();
        g.setColor(UIManager.getColor(ScrollPaneBorder.strings[0]));
        final Border viewportBorder = scrollPane.getViewportBorder();
        int n5 = 1;
        // Example: with both scroll bars visible and a 15-pixel vertical bar, n5 is 16, so a
        // 300-wide border gets an edge 284 wide that stops before the corner.
        if (LafUtils.isScrollBarVisible((Component)scrollPane.getVerticalScrollBar()) && LafUtils.isScrollBarVisible((Component)scrollPane.getHorizontalScrollBar())) {
            n5 += scrollPane.getVerticalScrollBar().getWidth();
        }
        if (this.hasCustomBorder((Component)scrollPane)) {
            // The edge is drawn at n4 - bottomGap, the top of the gap reserved in getBorderInsets.
            LafUtils.paintBottomEdge((Graphics2D)g, n, n4 - this.bottomGap, n3 - n5);
            // When BaseBorder.flag is set, painting goes on to the viewport line check below as
            // well.
            if (!BaseBorder.flag) {
                g.setColor(color);
                return;
            }
        }
        // Only a viewport border that is not an EmptyBorder and has a bottom inset gets this
        // one-pixel line on the last row, inset 4 pixels from the left and 6 from the right.
        if (viewportBorder != null && viewportBorder.getBorderInsets(c).bottom > 0 && !(viewportBorder instanceof EmptyBorder)) {
            g.drawLine(4, n4 - 1, n3 - 6, n4 - 1);
        }
        // The caller's color is restored on both exit paths.
        g.setColor(color);
    }

    /**
     * JList and JTree views first get their background filled as a rounded rectangle inset 2, 1, 2
     * and 2 pixels from the scroll pane's edges. The shared PanelBorder then paints over it.
     */
    private void paintSplitPaneBorder(final JScrollPane scrollPane, final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        final Component view = scrollPane.getViewport().getView();
        if (view instanceof JList || view instanceof JTree) {
            graphics.setColor(view.getBackground());
            final Object saveRenderingHints = LafUtils.saveRenderingHints(graphics);
            ((Graphics2D)graphics).fill(LafUtils.createRoundRect(scrollPane, 2, 1, scrollPane.getWidth() - 4, scrollPane.getHeight() - 3, LafDefaults.getArcSize()));
            LafUtils.restoreRenderingHints(graphics, saveRenderingHints);
        }
        ScrollPaneBorder.splitPaneBorder.paintBorder(scrollPane, graphics, n, n2, n3, n4);
    }

    /**
     * An explicit strings[3] client property skips the two early refusals. Without it, text
     * component views and scroll panes with zero viewport insets never get the custom edge.
     * Otherwise the boolean client property strings[2] decides, with the UIManager boolean under
     * strings[1] as its default.
     */
    private boolean hasCustomBorder(final Component component) {
        if (!(component instanceof JScrollPane)) {
            return false;
        }
        final JScrollPane scrollPane = (JScrollPane)component;
        final Object clientProperty = scrollPane.getClientProperty(ScrollPaneBorder.strings[3]);
        if (clientProperty == null && scrollPane.getViewport().getView() instanceof JTextComponent) {
            return false;
        }
        if (clientProperty == null && hasZeroViewportInsets(scrollPane)) {
            return false;
        }
        return ClientProperties.getBooleanProperty(scrollPane, ScrollPaneBorder.strings[2], UIManager.getBoolean(ScrollPaneBorder.strings[1]));
    }

    /**
     * Same blank-border test as hasBlankViewportBorder, made public and static: a null viewport
     * border or an EmptyBorder counts as zero insets.
     */
    public static boolean hasZeroViewportInsets(final JScrollPane scrollPane) {
        if (scrollPane.getViewportBorder() != null && !(scrollPane.getViewportBorder() instanceof EmptyBorder)) {
            final Insets borderInsets = scrollPane.getViewportBorder().getBorderInsets(scrollPane);
            return borderInsets.top == 0 && borderInsets.bottom == 0 && borderInsets.left == 0 && borderInsets.right == 0;
        }
        return true;
    }
}
