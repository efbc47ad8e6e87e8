/*
 * Sizes and paints the border of a JScrollPane, choosing insets and shapes from the kind of view
 * it holds (list or tree, table, or anything else) and from which scroll bars and headers are
 * shown. getBorderInsets and paintBorder make the same view-type checks, so a change to one
 * usually needs a matching change in the other. Painting runs paintTrack, which fills
 * view-specific background bands, and then paintContent, which draws the outline plus any popup or
 * tab connector. Both read the shared static ArrowScrollPaneLayout.layoutFlag: when it is false
 * the first matching view case wins, and when it is true later cases also run on top of it.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

public class ScrollPaneBorder extends AbstractBorder implements UIResource {

    /**
     * Keys for client properties and UIManager lookups, picked by index throughout the class;
     * filled once when the class loads.
     */
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] theStrings = new String[encoded.length];
        for (int count = 0; count < encoded.length; count++) {
            theStrings[count] = decode(encoded[count]);
        }
        strings = theStrings;
    }

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String holder) {
        char[] chars = holder.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int b;
            switch (i % 5) {
                case 0: b = 56; break;
                case 1: b = 12; break;
                case 2: b = 113; break;
                case 3: b = 13; break;
                default: b = 62; break;
            }
            chars[i] = (char) (chars[i] ^ b);
        }
        // Interning returns the canonical instance of each key string.
        return new String(chars).intern();
    }

    /**
     * True only when the component is shown and carries Boolean.TRUE under the key at index 7; a
     * null or non-Boolean value counts as false.
     */
    private static boolean isBorderSuppressed(JComponent c) {
        return GraphicsUtil.isShown(c)
                && Boolean.TRUE.equals(c.getClientProperty(strings[7]));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Read once here, so every case below sees the same flag value even if another paint
        // toggles it later.
        boolean layoutFlag = ArrowScrollPaneLayout.layoutFlag;
        JScrollPane scroll = (JScrollPane) c;
        // A cast of null yields null rather than throwing, so a null component returns the
        // caller's insets unchanged; a non-scroll-pane component still throws ClassCastException.
        if (scroll == null) {
            return insets;
        }
        Component view = scroll.getViewport().getView();
        // A panel with a titled border, or a scroll pane inside a split pane, gets no vertical
        // insets; paintBorder draws nothing for these same cases.
        if ((view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder)
                || scroll.getParent() instanceof JSplitPane) {
            insets.top = insets.bottom = 0;
            insets.left = insets.right = view instanceof JTable ? 1 : 0;
            return insets;
        }
        // Without the flag, each case breaks out after setting its values; with it, control falls
        // through and later cases overwrite them. For example, a JList gives 5,1,5,1 when the flag
        // is false but ends with the default 4,1,4,1 when it is true, because it is not a JTable.
        viewInsets: {
            if (view instanceof JList || view instanceof JTree) {
                insets.top = insets.bottom = 5;
                insets.left = insets.right = 1;
                if (!layoutFlag) {
                    break viewInsets;
                }
            }
            if (view instanceof JTable && ComponentUtil.isBordered((JComponent)view)) {
                // A visible table header takes the top edge, so only 1 pixel is reserved there
                // instead of 5.
                insets.top = GraphicsUtil.isShown(((JTable)view).getTableHeader())?1:5;
                insets.bottom = 5;
                insets.left = insets.right = 1;
                if (!layoutFlag) {
                    break viewInsets;
                }
            }
            if (view instanceof JTable) {
                insets.top = insets.bottom = insets.left = insets.right = 0;
                if (!layoutFlag) {
                    break viewInsets;
                }
            }
            insets.top = insets.bottom = 4;
            insets.left = insets.right = 1;
        }
        
        // These adjustments apply after every view case: a suppressed column header or a shown
        // scroll bar takes over that edge, so its inset drops to 0.
        boolean isColumnHeaderDetached = scroll.getColumnHeader() != null && isBorderSuppressed((JComponent)scroll.getColumnHeader().getView());
        if (isColumnHeaderDetached) {
            insets.top = 0;
        }
        if (GraphicsUtil.isShown(scroll.getVerticalScrollBar())) {
            insets.right = 0;
        }
        if (GraphicsUtil.isShown(scroll.getHorizontalScrollBar())) {
            insets.bottom = 0;
        }
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Starts from zeros; each path through the two-argument version sets the insets it needs.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        boolean layoutFlag = ArrowScrollPaneLayout.layoutFlag;
        // The returned state is handed back to restoreGraphics once painting ends.
        Object oldState = GraphicsUtil.prepareGraphics(g);
        JScrollPane s = (JScrollPane) c;
        int cw = w;
        int ch = h;
        int RC = ColorPalette.cornerArc();
        // Widening by 10 pushes the right edge of the content shape past the visible area, so it
        // is not drawn next to a suppressed scroll bar; for w = 200, cw becomes 210. The height is
        // treated the same way for the horizontal bar.
        if (isBorderSuppressed(s.getVerticalScrollBar())) {
            cw += 10;
        }
        if (isBorderSuppressed(s.getHorizontalScrollBar())) {
            ch += 10;
        }
        g.translate(x, y);
        boolean isOutlineVisible = true;
        // A suppressed column header switches the outline from a plain rectangle to a corner shape
        // in paintContent.
        if (s.getColumnHeader() != null && isBorderSuppressed((JComponent)s.getColumnHeader().getView())) {
            isOutlineVisible = false;
        }
        Component view = s.getViewport().getView();
        // A missing view, a panel with a titled border, or a split-pane parent gets no painting at
        // all, matching the zero insets set for them.
        if (view == null
                || (view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder)
                || s.getParent() instanceof JSplitPane) {
            return;
        }
        // The track fills come first so that the outline drawn by paintContent stays on top.
        paintTrack(g, s, view, w, h);
        paintContent(g, s, view, x, y, w, h, cw, ch, RC, isOutlineVisible);
        g.translate(-x, -y);
        GraphicsUtil.restoreGraphics(g, oldState);
        // The flag is shared and static, so toggling it here changes which cases the next inset
        // calculation and paint take.
        if (WidgetFlags.active) {
            ArrowScrollPaneLayout.layoutFlag = !layoutFlag;
        }
    }

    private void paintTrack(Graphics g, JScrollPane s, Component view, int w, int h) {
        boolean layoutFlag = ArrowScrollPaneLayout.layoutFlag;
        Graphics2D g2 = (Graphics2D)g;
        // Same fall-through scheme as getBorderInsets: with the flag set, a list or table also
        // gets the default border painted over it.
        if (view instanceof JList || view instanceof JTree) {
            paintListOrTreeBorder(g2, s, view, w, h);
            if (!layoutFlag) {
                return;
            }
        }
        if (view instanceof JTable) {
            paintTableBorder(g2, s, view, w, h);
            if (!layoutFlag) {
                return;
            }
        }
        paintDefaultBorder(g2, s, view, w, h);
    }

    private void paintListOrTreeBorder(Graphics2D g, JScrollPane s, Component view, int w, int h) {
        paintOutline(g, s, view, w);
        // paintCorner fills with the colour left by paintOutline, the view background, so the two
        // calls must keep this order.
        paintCorner(g, s, w, h);
    }

    private void paintDefaultBorder(Graphics2D g, JScrollPane s, Component view, int w, int h) {
        paintTextFieldFrame(g, s, view, w);
        paintScrollBarTrack(g, s, view, w, h);
    }

    private void paintTableBorder(Graphics2D g2, JScrollPane s, Component view, int w, int h) {
        boolean layoutFlag = ArrowScrollPaneLayout.layoutFlag;
        int gap = ColorPalette.tableCornerArc(s);
        // The UIManager entry must be a Color array with at least two entries; only the second is
        // used, for the line just above the bottom edge.
        Color[] bt = (Color[]) UIManager.get(strings[6]);
        g2.setColor(bt[1]);
        g2.drawLine(2, h  - 2, w - 3, h - 2);
        JTable table = (JTable)view;
        // The first shape is a band of height gap/2 along the bottom edge; with gap = 10 it starts
        // at h - 5 and is 5 pixels tall. The second is a band of the same height along the top
        // edge.
        Shape sv = GraphicsUtil.createRoundShape(s, 1,
                (h - gap / 2),
                (w - 1),
                (gap / 2),
                gap,
                1);
        
        Shape sh = GraphicsUtil.createRoundShape(s, 1,
                1,
                (w - 1),
                (gap / 2),
                gap,
                5);
        // Without a visible header nothing covers the top band, so it is painted with the table's
        // area as well.
        if (!GraphicsUtil.isShown(table.getTableHeader())) {
            GraphicsUtil.paintTableArea(g2, table, sh);
        }
        // A background set by the application, not by the look and feel, is painted directly into
        // the bands with the viewport view's colour, and the previous colour is restored
        // afterwards.
        if (!(table.getBackground() instanceof UIResource)) {
            Color f = g2.getColor();
            g2.setColor(s.getViewport().getView().getBackground());
            g2.fill(sv);
            if (!GraphicsUtil.isShown(table.getTableHeader())) {
                g2.fill(sh);
            }
            g2.setColor(f);
            if (!layoutFlag) {
                return;
            }
        }
        // The row check makes sure cell (0,0) exists before isCellEditable is asked about it.
        if (table.getColumnCount() == 1
                && table.getRowCount() > 0
                && table.getColumnCount() > 0
                && table.isCellEditable(0, 0)) {
            g2.setColor(table.getBackground());
            g2.fill(sv);
            if (!layoutFlag) {
                return;
            }
        }
        PaintUtil.fillViewportShape(s.getViewport(), g2, sv, 1);
        GraphicsUtil.paintTableArea(g2, table, sv);
    }

    private void paintScrollBarTrack(Graphics2D g, JScrollPane s, Component view, int w, int h) {
        Shape svt = null;
        // A visible vertical bar takes the right edge, so a shape rounded on one side only is
        // used; otherwise both corners are rounded.
        if (s.getVerticalScrollBar().isVisible()) {
            svt = GraphicsUtil.createSideRoundShape(s, 1, (h - 3), w, 3, 10, 1, 3);
        } else {
            svt = GraphicsUtil.createRoundShape(s, 1, (h - 4), (w - 1), 4, 10, 1);
        }
        g.setColor(view.getBackground());
        // The view background is painted as is when it was set by the application, when the view's
        // property at index 1 equals PanelTypes.FILLED, or when the view is a text component;
        // otherwise PaintUtil fills the band, and with the flag set it does so as well.
        if (!(view.getBackground() instanceof UIResource)
                || PropertyUtil.getIntProperty((JComponent)view, strings[1]) == PanelTypes.FILLED.intValue() || view instanceof JTextComponent) {
            g.fill(svt);
            if (!ArrowScrollPaneLayout.layoutFlag) {
                return;
            }
        }
        PaintUtil.fillShape(s, g, svt);
    }

    private void paintTextFieldFrame(Graphics2D g, JScrollPane s, Component view, int w) {
        Shape svt = null;
        if (s.getVerticalScrollBar().isVisible()) {
            svt = GraphicsUtil.createSideRoundShape(s, 1, 1, w, 4, 9, 5, 3);
        } else {
            svt = GraphicsUtil.createRoundShape(s, 1, 1, (w - 1), 4, 9, 5);
        }
        g.setColor(view.getBackground());
        if (!(view.getBackground() instanceof UIResource) || view instanceof JTextComponent) {
            g.fill(svt);
            if (ArrowScrollPaneLayout.layoutFlag) {
                PaintUtil.fillShape(s, g, svt);
            }
        } else {
            PaintUtil.fillShape(s, g, svt);
        }

        // Only text components get a stroked outline, in the UIManager colour at index 2; the view
        // background is then set back for later fills.
        if (view instanceof JTextComponent) {
            g.setColor(UIManager.getColor(strings[2]));
            g.draw(svt);
            g.setColor(view.getBackground());
        }
    }

    /**
     * Fills and strokes the top band for lists and trees, leaving the view background as the
     * current colour.
     */
    private void paintOutline(Graphics2D g, JScrollPane s, Component view, int w) {
        Shape svt = null;
        if (s.getVerticalScrollBar().isVisible()) {
            svt = GraphicsUtil.createSideRoundShape(s, 1, 1, w, 5, 8, 5, 3);
        } else {
            svt = GraphicsUtil.createRoundShape(s, 1, 1, (w - 1), 5, 8, 5);
        }
        g.setColor(view.getBackground());
        g.fill(svt);
        g.setColor(UIManager.getColor(strings[2]));
        g.draw(svt);
        g.setColor(view.getBackground());
    }
    
    private void paintCorner(Graphics2D g, JScrollPane s, int w, int h) {
        Shape svt = null;
        if (s.getVerticalScrollBar().isVisible()) {
            svt = GraphicsUtil.createSideRoundShape(s, 1, (h - 5), w, 5, 8, 1, 3);
        } else {
            svt = GraphicsUtil.createRoundShape(s, 1, (h - 5), (w - 1), 5, 8, 1);
        }
        g.fill(svt);
    }

    private void paintContent(Graphics g, JScrollPane s, Component view, int x, int y, int w, int h, int cw, int ch, int RC, boolean isOutlineVisible) {
        boolean layoutFlag = ArrowScrollPaneLayout.layoutFlag;
        Shape svt = null;
        Shape sht = null;
        // Uses a plain rectangle when the outline is visible and a corner shape with the palette
        // arc when a suppressed column header hides the top.
        sht = isOutlineVisible ? GraphicsUtil.createRectShape(s, 0, 0, cw - 1, ch - 1)
                : GraphicsUtil.createCornerShape(s, 0, 0, cw, ch, RC, 1, true);
        content: {
            // A scroll pane carrying the property at index 0 is treated as sitting in a popup; its
            // shape is two pixels taller than usual, and without the flag the table and general
            // outlines are skipped.
            if (PropertyUtil.hasProperty(s, strings[0])) {
                sht = GraphicsUtil.createRectShape(s, 0, 0, cw - 1, ch + 1);
                paintPopupBorder(g, x, y, s, sht);
                if (!layoutFlag) {
                    break content;
                }
            }
            if (view instanceof JTable) {
                // Tables use a fixed arc of 10 instead of the palette arc.
                svt = isOutlineVisible ? GraphicsUtil.createRectShape(s, 0, 0, cw - 1, ch - 1)
                        : GraphicsUtil.createCornerShape(s, 0, 0, cw, ch, 10, 1, true);
                paintTableOutline(g, w, h, s, RC, view, svt);
                if (layoutFlag) {
                    paintClippedOutline(g, s, svt, w, h);
                }
            } else {
                paintClippedOutline(g, s, sht, w, h);
            }
        }
        // Runs on every path, including after the popup case breaks out.
        if (s.getParent() instanceof JTabbedPane) {
            paintTabConnector(g, h, s);
        }
    }

    // Clips to the border area when both scroll bars are shown.
    private void paintClippedOutline(Graphics g, JScrollPane s, Shape sht, int w, int h) {
        // The clip is saved and put back so the narrower clip does not leak into later painting on
        // the same Graphics.
        Shape clip = g.getClip();
        if (GraphicsUtil.isShown(s.getVerticalScrollBar())
                && GraphicsUtil.isShown(s.getHorizontalScrollBar())) {
            g.clipRect(0, 0, w, h);
        }
        PaintUtil.drawOutline(s, g, strings[3], sht);
        g.setClip(clip);
    }

    private void paintPopupBorder(Graphics g, int x, int y, JScrollPane s, Shape sht) {
        // Assumes a JPopupMenu ancestor and a Rectangle under the client property at index 4; a
        // missing one throws NullPointerException. The rectangle is in the invoker's coordinates
        // and is converted to screen space.
        JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, s);
        Rectangle rect = (Rectangle) s.getClientProperty(strings[4]);
        Component c = popup.getInvoker();
        Point pt = rect.getLocation();
        SwingUtilities.convertPointToScreen(pt, c);
        Point loc = popup.getLocationOnScreen();
        // Horizontal offset of the rectangle from the popup's left edge, less 4; a rectangle at
        // screen x 104 over a popup at x 100 gives 0.
        int xl = pt.x - loc.x - 4;
        // When the popup starts exactly at the rectangle's bottom and lines up on the left, a
        // 10x10 square is added at the top-left so that corner is drawn square.
        if (pt.y + rect.height == loc.y && xl == 0) {
            sht = new Area(sht);
            ((Area)sht).add(new Area(new Rectangle(x, y, 10, 10)));
        }
        PaintUtil.drawOutline(s, g, strings[3], sht);
        // Where the popup touches the rectangle, a line in the UIManager colour at index 5 is
        // drawn over the top edge across the rectangle's width, inset 1 pixel on the left and 2 on
        // the right.
        if (pt.y + rect.height == loc.y) {
            Color bt = UIManager.getColor(strings[5]);
            g.setColor(bt);
            g.drawLine(xl + 1, y, (int) (xl + rect.getWidth()) - 2, y);
        }
    }

    private void paintTableOutline(Graphics g, int w, int h, JScrollPane s,
                                   int RC, Component view, Shape sht) {
        g.setColor(GraphicsUtil.getBorderColor(s));
        ((Graphics2D)g).draw(sht);
    }

    private void paintTabConnector(Graphics g, int h, JScrollPane s) {
        boolean layoutFlag = ArrowScrollPaneLayout.layoutFlag;
        JTabbedPane pane = (JTabbedPane) s.getParent();
        // The selected tab's bounds are converted into this scroll pane's coordinates so the line
        // can be drawn in the pane background where the tab meets the border.
        Rectangle rect = pane.getUI().getTabBounds(pane, pane.getSelectedIndex());
        rect = SwingUtilities.convertRectangle(pane, rect, s);
        g.setColor(pane.getBackground());
        // Cases break only when the flag is false; when it is true, control falls through to the
        // next placement's checks. RIGHT and any other placement draw nothing.
        switch (pane.getTabPlacement()) {
            case JTabbedPane.TOP:
                if (rect.y + rect.height > 0) {
                    // For a tab at x 20 with width 60, this clears x 21 to 78 along the top row.
                    g.drawLine(rect.x + 1, 0, rect.x + rect.width - 2, 0);
                }
                g.drawLine(0, h, 0, h);
                if (!layoutFlag) {
                    return;
                }
            case JTabbedPane.BOTTOM:
                if (h - rect.y <= 0) {
                    return;
                }
                g.drawLine(rect.x + 1, h - 1, rect.x + rect.width - 2, h - 1);
                if (!layoutFlag) {
                    return;
                }
            case JTabbedPane.LEFT:
                // Nothing is drawn when the tab's right edge lies at or left of the pane's left
                // edge.
                if (rect.x + rect.width <= 0) {
                    return;
                }
                g.drawLine(0, rect.y + 1, 0, rect.y + rect.height - 2);
                return;
            default:
                return;
        }
    }

}
