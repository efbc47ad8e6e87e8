/*
 * Sizes and paints the border around a scroll pane for a Swing look and feel. getBorderInsets
 * picks insets from the viewport's view type (tables, titled-border panels, split-pane children)
 * and from the column header. paintBorder enlarges the painted frame when the scroll bars are
 * flagged, then the private overload paints the background and, optionally, the frame. Background
 * painting branches by view type: lists, trees and text components get a flat fill, tables get
 * strip and header handling, and other views get a viewport fill. The look-and-feel abortFlag is
 * read at each step, and every client-property and UIManager key comes from the strings table
 * built by the static initializer.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentProperties;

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
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Being a UIResource marks this border as installed by the look and feel, so Swing may replace it
 * when the component's UI is updated.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {

    /**
     * Returns true only when GraphicsUtil.isVisible accepts the component and its client property
     * under strings[2] is Boolean.TRUE. A missing or non-Boolean value counts as false.
     */
    private static boolean hasClientFlag(JComponent c) {
        return GraphicsUtil.isVisible(c) && Boolean.TRUE.equals(c.getClientProperty(strings[2]));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(final Component c,
            final Insets insets) {

        // a non-zero flag lets each step fall through to the next one
        int flag = NokiaLookAndFeel.abortFlag;
        // The cast throws ClassCastException for any component that is not a JScrollPane; the null
        // check below only covers a null argument.
        JScrollPane pane = (JScrollPane) c;

        if (pane == null) {
            return insets;
        }

        Component view = pane.getViewport().getView();

        // The && binds tighter than ||, so this holds for a panel with a TitledBorder, or for any
        // view whose pane sits in a JSplitPane. The sides are 1 only for a JTable in a split pane,
        // giving insets (0,1,0,1); every other case gets all zeros.
        if (view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder
                || pane.getParent() instanceof JSplitPane) {
            insets.top = 0;
            insets.bottom = 0;
            insets.left = view instanceof JTable ? 1 : 0;
            insets.right = insets.left;
            return insets;
        }

        // With flag zero, a framed table gets top 1 when its header is visible and 5 otherwise,
        // plus bottom 5 and sides 1. An unframed table gets all zeros, and any other view gets
        // (5,1,5,1). With a non-zero flag each block overwrites the previous one, so every view
        // ends at (5,1,5,1).
        defaults: {
            if (view instanceof JTable) {
                JTable j = (JTable) view;
                table: {
                    if (ComponentChecks.isFramed((JComponent) view)) {
                        insets.top = GraphicsUtil.isVisible(j.getTableHeader()) ? 1 : 5;
                        insets.bottom = 5;
                        insets.left = 1;
                        insets.right = 1;
                        if (flag == 0) {
                            break table;
                        }
                    }
                    insets.top = 0;
                    insets.bottom = 0;
                    insets.left = 0;
                    insets.right = 0;
                }
                if (flag == 0) {
                    break defaults;
                }
            }
            insets.top = 5;
            insets.bottom = 5;
            insets.left = 1;
            insets.right = 1;
        }

        // A flagged column header view drops the top inset whatever the branch above chose, so
        // (5,1,5,1) becomes (0,1,5,1).
        if (pane.getColumnHeader() != null && hasClientFlag((JComponent) pane.getColumnHeader().getView())) {
            insets.top = 0;
        }

        return insets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(final Component c) {
        // Passes a fresh Insets on each call because the two-argument form writes into the object
        // it is given and returns it.
        return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
            final int y, final int width, final int height) {

        //if not valid components, do not paint
        int flag = NokiaLookAndFeel.abortFlag;
        JScrollPane pane = (JScrollPane) c;

        Component view = pane.getViewport().getView();
        // These are the same cases that get collapsed insets, plus a null view; nothing is painted
        // for any of them.
        if (view == null || view instanceof JPanel && ((JPanel) view).getBorder() instanceof TitledBorder
                || pane.getParent() instanceof JSplitPane) {
            return;
        }

        // width and height stay the border bounds used for the background; w and h size only the
        // frame and may grow past those bounds.
        int w = width;
        int h = height;
        int arcs = LafDefaults.getArcSize();
        // r is the component stored under client property strings[0]; its visibility decides how
        // far the frame grows.
        JComponent r = (JComponent) pane.getClientProperty(strings[0]);

        // For a flagged vertical scroll bar with r visible and flag zero, w = width + 17, or width
        // + 27 with a non-zero flag. With r not visible it is width + 10.
        if (hasClientFlag(pane.getVerticalScrollBar())) {
            if (GraphicsUtil.isVisible(r)) {
                w += 17;
                if (flag != 0) {
                    w += 10;
                }
            } else {
                w += 10;
            }
        }

        if (hasClientFlag(pane.getHorizontalScrollBar())) {
            if (GraphicsUtil.isVisible(r)) {
                // Horizontal growth follows r's height less 4, so a 20-pixel-high r adds 16, or 26
                // with a non-zero flag; without a visible r it adds 10.
                h += r.getHeight() - 4;
                if (flag != 0) {
                    h += 10;
                }
            } else {
                h += 10;
            }
        }

        paintBorder(pane, view, g, x, y, width, height, w, h, arcs);
    }

    private void paintBorder(final JScrollPane pane, final Component view,
            final Graphics g, final int x,
            final int y, final int width, final int height, final int w,
            final int h, final int arcs) {

        // The translation is undone explicitly before the saved rendering state is restored, so
        // later painting on the caller's Graphics starts from the original origin.
        Object oldStuff = GraphicsUtil.saveRenderingState(g);

        g.translate(x, y);

        paintBackground(g, pane, view, width, height);

        // The frame is drawn unless the pane's boolean property strings[1] is false; an absent
        // property defaults to true.
        if (ComponentProperties.getBooleanPropertyOrDefault(pane, strings[1], true)) {
            paintScrollPaneFrame(g, pane, view, x, y, width, height, w, h, arcs);
        }

        g.translate(-x, -y);

        GraphicsUtil.restoreRenderingState(g, oldStuff);
    }

    private void paintBackground(final Graphics g, final JScrollPane pane,
            final Component view, final int width, final int height) {

        int flag = NokiaLookAndFeel.abortFlag;
        Graphics2D g2d = (Graphics2D) g;
        // Fills the bottom strip and the top band with the view's background, then outlines the
        // band in the UIManager color under strings[12]. With flag zero, nothing else is painted
        // for these views.
        if (view instanceof JList || view instanceof JTree || view instanceof JTextComponent) {
            g2d.setColor(view.getBackground());
            g2d.fill(getScrollBarShape(pane, width, height));
            Shape shape = getViewportShape(pane, width);
            g2d.fill(shape);
            g2d.setColor(UIManager.getColor(strings[12]));
            g2d.draw(shape);
            if (flag == 0) {
                return;
            }
        }

        if (view instanceof JTable) {
            paintTableBorder(g2d, pane, view, width, height);
            if (flag == 0) {
                return;
            }
        }

        // Fill the viewport
        fillViewport(g2d, pane, view, getViewportShape(pane, width));

        // Fill the strip at the bottom as well
        fillViewport(g2d, pane, view, getScrollBarShape(pane, width, height));
    }

    private void paintTableBorder(final Graphics2D g2d, final JScrollPane pane,
            final Component view, final int width, final int height) {

        int flag = NokiaLookAndFeel.abortFlag;
        // headerC is the pane's header arc; the header shape is headerC / 2 high, so an arc of 10
        // gives a 5-pixel band starting at (1,1).
        int headerC = LafDefaults.getHeaderArc(pane);

        // The UIManager value under strings[7] must be a Color array with at least two entries.
        // Index 1 draws a line two pixels above the bottom edge, running from x 2 to width - 3.
        Color[] gradient = (Color[]) UIManager.get(strings[7]);
        g2d.setColor(gradient[1]);
        g2d.drawLine(2, height - 2, width-3, height - 2);

        final JTable table = (JTable) view;
        Shape sbShape = getScrollBarShape(pane, width, height);
        Shape headerShape = GraphicsUtil.createRoundRect(pane, 1, 1, width - 1, headerC / 2, headerC, 5);

        // Without a visible table header, the table area is painted into the top band so the
        // rounded top matches the table.
        if (!GraphicsUtil.isVisible(table.getTableHeader())) {
            GraphicsUtil.paintTableArea(g2d, table, headerShape);
        }

        // An application-set table background (not a UIResource) fills the bottom strip, and also
        // the top band when the header is hidden; the previous color is put back afterwards. With
        // flag zero this is the last step.
        if (!(table.getBackground() instanceof UIResource)) {
            Color oldColor = g2d.getColor();
            g2d.setColor(pane.getViewport().getView().getBackground());
            g2d.fill(sbShape);
            if (!GraphicsUtil.isVisible(table.getTableHeader())) {
                g2d.fill(headerShape);
            }
            g2d.setColor(oldColor);
            if (flag == 0) {
                return;
            }
        }

        // A single-column table with at least one row whose first cell is editable gets its bottom
        // strip filled with the table background.
        if (table.getColumnCount() == 1 && table.getRowCount() > 0
                && table.getColumnCount() > 0 && table.isCellEditable(0, 0)) {
            g2d.setColor(table.getBackground());
            g2d.fill(sbShape);
            if (flag == 0) {
                return;
            }
        }

        // See if the other header is visible
        JComponent otherHeader = (JComponent) pane.getClientProperty(strings[8]);
        // When the component under strings[8] is visible, the strip is filled with entry 1 of the
        // strings[9] gradient. It is widened by the vertical scroll bar's width when that bar is
        // visible: width 200 and a 15-pixel bar give a 215-wide strip.
        if (GraphicsUtil.isVisible(otherHeader)) {
            gradient = (Color[]) UIManager.get(strings[9]);
            g2d.setColor(gradient[1]);
            JComponent vScrollBar = pane.getVerticalScrollBar();
            int sbWidth = vScrollBar != null && vScrollBar.isVisible() ? vScrollBar.getWidth() : 0;
            g2d.fill(GraphicsUtil.createRoundRect(pane, 1, height - 5, width + sbWidth, 5, 10, 1));
            if (flag == 0) {
                return;
            }
        }

        // Default path: the viewport's gradient fills the strip, then the table area is painted
        // over it.
        GradientUtil.paintBackground(pane.getViewport(), g2d, sbShape, 1);
        GraphicsUtil.paintTableArea(g2d, table, sbShape);
    }

    private void fillViewport(final Graphics2D g2d, final JScrollPane pane,
            final Component view, final Shape sbShape) {

        g2d.setColor(view.getBackground());
        // A plain fill is used when the background is not a UIResource or the view's int property
        // strings[3] equals FILL_BACKGROUND. Otherwise, or also with a non-zero flag, the pane's
        // gradient is painted.
        if (!(view.getBackground() instanceof UIResource) || ComponentProperties.getIntProperty((JComponent) view, strings[3]) == WidgetConstants.FILL_BACKGROUND) {
            g2d.fill(sbShape);
            if (NokiaLookAndFeel.abortFlag == 0) {
                return;
            }
        }

        GradientUtil.paintBackground(pane, g2d, sbShape);
    }

    private void paintScrollPaneFrame(final Graphics g, final JScrollPane pane,
            final Component view, final int x, final int y,
            final int width, final int height, final int w,
            final int h, final int arcs) {

        // =====================================================================
        // Scroll pane frame
        // =====================================================================
        int flag = NokiaLookAndFeel.abortFlag;
        Shape shape;
        // nh is true when there is no column header or its view is not flagged. In that case the
        // frame is a plain w - 1 by h - 1 rectangle; otherwise it is a frame shape using the
        // look-and-feel arc size.
        boolean nh = isHeaderUnmarked(pane);
        shape = nh ?
                GraphicsUtil.createRect(pane, 0, 0, w - 1, h - 1):
                GraphicsUtil.createFrameShape(pane, 0, 0, w, h, arcs, 1, true);

        frame: {
            // A pane with boolean property strings[10] uses a rectangle two pixels taller (h + 1)
            // and paints it through paintPopupEdge. With flag zero, the table and default frame
            // painting are skipped.
            if (ComponentProperties.getBooleanProperty(pane, strings[10])) {
                shape = GraphicsUtil.createRect(pane, 0, 0, w - 1, h + 1);
                paintPopupEdge(g, x, y, pane, shape);
                if (flag == 0) {
                    break frame;
                }
            }
            // Tables rebuild the frame with a fixed arc of 10 and outline it in the pane's border
            // color. The clipped gradient is added only when the flag is non-zero.
            if (view instanceof JTable) {
                shape = nh ? GraphicsUtil.createRect(pane, 0, 0, w - 1, h - 1)
                           : GraphicsUtil.createFrameShape(pane, 0, 0, w, h, 10, 1, true);
                g.setColor(GraphicsUtil.getBorderColor(pane));
                ((Graphics2D)g).draw(shape);

                if (flag != 0) {
                    paintClipped(g, pane, shape, width, height);
                }
            } else {
                paintClipped(g, pane, shape, width, height);
            }
        }

        // =====================================================================
        // tabbed pane edge
        // =====================================================================

        if (pane.getParent() instanceof JTabbedPane) {
            paintTabEdge(g, height, pane);
        }
    }

    private void paintClipped(final Graphics g, final JScrollPane pane,
            final Shape t, final int width, final int height) {

        // The caller's clip is put back afterwards. When both scroll bars are visible, the clip is
        // narrowed to width by height, cutting off the part of the frame that extends past the
        // border bounds.
        Shape snap = g.getClip();
        if (GraphicsUtil.isVisible(pane.getVerticalScrollBar())
                && GraphicsUtil.isVisible(pane.getHorizontalScrollBar())) {
            g.clipRect(0, 0, width, height);
        }

        GradientUtil.paintGradient(pane, g, strings[11], t);
        g.setClip(snap);
    }

    private void paintPopupEdge(final Graphics g, final int x, final int y,
            final JScrollPane pane, final Shape t) {

        Shape t2 = t;

        // Requires the pane to have a JPopupMenu ancestor and a Rectangle under client property
        // strings[5]. That rectangle is in the invoker's coordinates and is converted to screen
        // coordinates for comparison.
        JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(
                JPopupMenu.class, pane);

        Rectangle r = (Rectangle) pane.getClientProperty(strings[5]);

        Component invoker = popup.getInvoker();
        Point p = r.getLocation();
        SwingUtilities.convertPointToScreen(p, invoker);
        Point invokerLocation = popup.getLocationOnScreen();

        // Horizontal distance from the popup's left edge to the rectangle's, less 4. A rectangle
        // at screen x 104 over a popup at x 100 gives 0.
        int offset = p.x - invokerLocation.x - 4;

        // When the popup starts exactly at the rectangle's bottom edge and the offset is 0, a 10
        // by 10 square at the top-left is added to the shape, squaring that corner.
        if (p.y + r.height == invokerLocation.y && offset == 0) {
            t2 = new Area(t2);
            Area a = new Area(new Rectangle(x, y, 10, 10));
            Area popupClip = (Area) t2;
            popupClip.add(a);
        }

        GradientUtil.paintGradient(pane, g, strings[6], t2);

        // the popup starts right below the given rectangle
        if (p.y + r.height == invokerLocation.y) {
            // Draws along the top in color strings[4]. For offset 0 and a rectangle 80 wide, the
            // line covers x 1 to 78.
            g.setColor(UIManager.getColor(strings[4]));
            g.drawLine(offset + 1, y, (int) (offset + r.getWidth()) - 2, y);
        }

    }

    private void paintTabEdge(final Graphics g, final int height,
            final JScrollPane pane) {

        int flag = NokiaLookAndFeel.abortFlag;
        JTabbedPane tabs = (JTabbedPane) pane.getParent();
        TabbedPaneUI ui = tabs.getUI();
        int idx = tabs.getSelectedIndex();
        Rectangle selectedTabRect = ui.getTabBounds(tabs, idx);
        // Converts the selected tab's bounds from tabbed-pane to scroll-pane coordinates, so they
        // can be compared against 0 and height.
        selectedTabRect = SwingUtilities.convertRectangle(tabs, selectedTabRect, pane);

        g.setColor(tabs.getBackground());
        // Each placement draws, in the tabbed pane's background color, over the frame edge next to
        // the selected tab. With flag zero, TOP and BOTTOM return after their own case, while
        // RIGHT reaches default and draws nothing.
        switch (tabs.getTabPlacement()) {
            case JTabbedPane.TOP:
                if (selectedTabRect.y + selectedTabRect.height > 0) {
                    g.drawLine(selectedTabRect.x + 1, 0, (selectedTabRect.x
                            + selectedTabRect.width) - 2, 0);
                }
                g.drawLine(0, height, 0, height);
                if (flag == 0) {
                    return;
                }
                // falls through
            case JTabbedPane.BOTTOM:
                // This return ends the whole method, including when it is reached by falling
                // through from TOP, so LEFT is then skipped.
                if (height - selectedTabRect.y <= 0) {
                    return;
                }
                g.drawLine(selectedTabRect.x + 1, height - 1, (selectedTabRect.x
                        + selectedTabRect.width) - 2, height - 1);
                if (flag == 0) {
                    return;
                }
                // falls through
            case JTabbedPane.LEFT:
                if (selectedTabRect.x + selectedTabRect.width > 0) {
                    g.drawLine(0, selectedTabRect.y + 1, 0, (selectedTabRect.y
                            + selectedTabRect.height) - 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is the inverse of the column-header test in getBorderInsets, so the frame is squared
     * exactly when the top inset is kept.
     */
    private static boolean isHeaderUnmarked(JScrollPane pane) {
        return pane.getColumnHeader() == null || !hasClientFlag((JComponent) pane.getColumnHeader().getView());
    }

    /**
     * A 5-pixel strip starting at y = height - 5. With a visible vertical scroll bar it is a
     * partial round rect spanning the full width; otherwise a round rect one pixel narrower.
     */
    private Shape getScrollBarShape(final JScrollPane pane, final int width, final int height) {
        Shape sbShape = GraphicsUtil.isVisible(pane.getVerticalScrollBar()) ?
                GraphicsUtil.createPartialRoundRect(pane, 1, height - 5, width, 5, 10, 1, 3) :
                GraphicsUtil.createRoundRect(pane, 1, height - 5, width - 1, 5, 10, 1);

        return sbShape;
    }

    /**
     * The matching 5-pixel band at the top, starting at (1,1), chosen the same way by vertical
     * scroll bar visibility.
     */
    private Shape getViewportShape(final JScrollPane pane, final int width) {
        Shape shape = GraphicsUtil.isVisible(pane.getVerticalScrollBar()) ?
                GraphicsUtil.createPartialRoundRect(pane, 1, 1, width, 5, 10, 5, 3) :
                GraphicsUtil.createRoundRect(pane, 1, 1, width - 1, 5, 10, 5);

        return shape;
    }

    /**
     * Holds the thirteen keys, at indexes 0 to 12, used for client-property and UIManager lookups.
     * It is assigned once, at the end of the static initializer.
     */
    private static final String[] strings;

    static {
        // Each pass takes an encoded literal, transforms it character by character, interns it and
        // stores it. The step counter starts at -1, which hits the default case and fills index 0;
        // step 0 fills index 1, and so on, until step 11 fills index 12 and publishes the array.
        String[] decoded = new String[13];
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            boolean flag;
            // While flag is false the next character is transformed; one character is handled per
            // pass, after which the end check runs.
            if (length <= 1) {
                flag = false;
            } else {
                flag = true;
            }
            while (true) {
                if (!flag) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        char c1;
                        // The key character cycles with the position modulo 5, so positions 0 and
                        // 5 use the same key.
                        switch (pos % 5) {
                            case 0:
                                c1 = 't';
                                break;
                            case 1:
                                c1 = '~';
                                break;
                            case 2:
                                c1 = '6';
                                break;
                            case 3:
                                c1 = 'Y';
                                break;
                            default:
                                c1 = '/';
                                break;
                        }
                        work[at] = (char) (c ^ c1);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    flag = true;
                    continue;
                }
                if (end <= pos) {
                    // Interning makes each decoded key the canonical String instance for its
                    // value.
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            decoded[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                flag = false;
            }
        }
    }

}
