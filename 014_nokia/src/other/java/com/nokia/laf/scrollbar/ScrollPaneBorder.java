/*
 * Sizes and paints the border of a JScrollPane based on the kind of view it holds (table, list,
 * tree, text component or titled panel) and on its parent (split pane, popup menu or tabbed pane).
 * getBorderInsets picks per-side insets from the view type and a few client properties.
 * paintBorder works out an enlarged outline size, fills strips along the top and bottom edges,
 * then outlines the viewport, with edge touch-ups for popup and tab parents. Many branches return
 * early unless ScrollBarFlags.alternatePath is set; when it is set, later steps also run and may
 * overwrite earlier results. Every key used comes from KEYS, which the static initializer fills
 * when the class loads.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.WidgetUtils;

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

/**
 * Implementing UIResource marks the border as installed by the look and feel, so Swing replaces it
 * when the UI is reinstalled instead of keeping it as an application-set border.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {

    /**
     * True only if PaintUtils.isVisible accepts the component and its KEYS[1] client property is
     * exactly Boolean.TRUE; a missing property or Boolean.FALSE yields false.
     */
    private static boolean isFlagged(JComponent c) {
        return PaintUtils.isVisible(c) && Boolean.TRUE.equals(c.getClientProperty(KEYS[1]));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // A component that is not a JScrollPane fails this cast with ClassCastException; a null
        // component gets past the cast and returns the caller's insets unchanged.
        JScrollPane sp = (JScrollPane) c;
        if (sp == null) return insets;
        Component child = sp.getViewport().getView();
        // Scroll panes whose view is a JPanel with a TitledBorder, or which sit directly in a
        // JSplitPane, skip this block and get the near-zero insets set at the end of the method.
        if (!((child instanceof JPanel && ((JPanel) child).getBorder() instanceof TitledBorder) || sp.getParent() instanceof JSplitPane)) {
            if (child instanceof JTable) {
                JTable table = (JTable) child;
                // For a framed table, the top inset is 1 when the header is visible (the header
                // supplies the top edge) and 5 otherwise.
                boolean framed = WidgetUtils.isFramed((JComponent) child);
                if (framed) {
                    insets.top = (PaintUtils.isVisible(table.getTableHeader()) ? 1 : 5);
                    insets.bottom = 5;
                    insets.left = 1;
                    insets.right = 1;
                }
                // An unframed table gets zero insets. With alternatePath set, these zeros are then
                // replaced by the general values below, so every view ends with 5, 5, 1, 1.
                if (!framed || ScrollBarFlags.alternatePath) {
                    insets.top = 0;
                    insets.bottom = 0;
                    insets.left = 0;
                    insets.right = 0;
                }
            }
            // Non-table views get a 5-pixel top and bottom, which matches the 5-pixel strips drawn
            // by getThumbShape and getTrackShape, plus 1-pixel sides.
            if (!(child instanceof JTable) || ScrollBarFlags.alternatePath) {
                insets.top = 5;
                insets.bottom = 5;
                insets.left = 1;
                insets.right = 1;
            }
            // When a column header exists and its view passes isFlagged, the top inset is cleared.
            // The header view is cast to JComponent, so it must be one.
            boolean headerInactive = sp.getColumnHeader() != null && isFlagged((JComponent) sp.getColumnHeader().getView());
            if (headerInactive) {
                insets.top = 0;
            }
            return insets;
        }
        // Titled-panel and split-pane cases: tables keep 1-pixel sides for their outline, and
        // everything else gets no inset at all.
        insets.left = (child instanceof JTable ? 1 : 0);
        insets.right = insets.left;
        insets.top = 0;
        insets.bottom = 0;
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Supplies a fresh Insets for the two-argument overload to fill, so each call returns a
        // new object.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component c, Graphics g, final int x, final int y, final int width, final int height) {
        JScrollPane sp = (JScrollPane) c;
        Component child = sp.getViewport().getView();
        // Paints nothing for a missing view and for the same titled-panel and split-pane cases
        // that getBorderInsets treats separately.
        if (child == null || (child instanceof JPanel && ((JPanel) child).getBorder() instanceof TitledBorder) || sp.getParent() instanceof JSplitPane) return;
        // The outline size starts at the border size and grows under flagged scroll bars. For
        // example, width 200 with a flagged vertical bar becomes 217 when the KEYS[10] component
        // is visible (227 with alternatePath), and 210 when it is not.
        int visibleWidth = width;
        int visibleHeight = height;
        final int maxArcSize = ColorScheme.getArcSize();
        JComponent colHeaderInner = (JComponent) sp.getClientProperty(KEYS[10]);
        if (isFlagged(sp.getVerticalScrollBar())) {
            if (PaintUtils.isVisible(colHeaderInner)) {
                visibleWidth += 17;
                if (ScrollBarFlags.alternatePath) visibleWidth += 10;
            } else {
                visibleWidth += 10;
            }
        }
        if (isFlagged(sp.getHorizontalScrollBar())) {
            if (PaintUtils.isVisible(colHeaderInner)) {
                // The height grows by the KEYS[10] component's height minus 4; for example, with a
                // 24-pixel component, height 300 becomes 320 (330 with alternatePath).
                visibleHeight += (colHeaderInner.getHeight() - 4);
                if (ScrollBarFlags.alternatePath) visibleHeight += 10;
            } else {
                visibleHeight += 10;
            }
        }
        // Antialiasing is switched on for the rounded shapes and restored afterwards. The
        // translate lets the helpers draw from origin 0,0; it is undone before restoring.
        Object oldAA = PaintUtils.enableAntialiasing(g);
        g.translate(x, y);
        paintBackground(g, sp, child, width, height);
        // The viewport outline is drawn unless the KEYS[11] property is explicitly false; if the
        // property is absent it defaults to true.
        if (ClientPropertyUtil.getBoolean(sp, KEYS[11], true)) {
            paintViewport(g, sp, child, x, y, width, height, visibleWidth, visibleHeight, maxArcSize);
        }
        g.translate(-x, -y);
        PaintUtils.restoreAntialiasing(g, oldAA);
    }

    /**
     * Fills the top strip (getThumbShape) and the bottom strip (getTrackShape). List, tree and
     * text views get their own background colour plus an outline of the top strip in the KEYS[2]
     * UI colour. Tables go to paintTable. All other views go through fillBackground. With
     * alternatePath set, every branch that matches runs in turn, and later fills paint over
     * earlier ones.
     */
    private void paintBackground(Graphics g, JScrollPane sp, Component child, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        if (child instanceof JList || child instanceof JTree || child instanceof JTextComponent) {
            g2.setColor(child.getBackground());
            g2.fill(getTrackShape(sp, width, height));
            Shape thumbShape = getThumbShape(sp, width);
            g2.fill(thumbShape);
            g2.setColor(UIManager.getColor(KEYS[2]));
            g2.draw(thumbShape);
            if (!ScrollBarFlags.alternatePath) return;
        }
        if (child instanceof JTable) {
            paintTable(g2, sp, child, width, height);
            if (!ScrollBarFlags.alternatePath) return;
        }
        fillBackground(g2, sp, child, getThumbShape(sp, width));
        fillBackground(g2, sp, child, getTrackShape(sp, width, height));
    }

    /**
     * Draws a separator line two pixels above the bottom, using the second colour of the KEYS[5]
     * colour array, then tries one fill after another, each ending the method unless alternatePath
     * is set. The order is: an application-set table background, a single editable column, a
     * visible KEYS[4] component, and finally the shared background painters. cornerShape covers
     * the top strip, which is arc/2 tall, and is filled only when the table header is hidden.
     */
    private void paintTable(Graphics2D g, final JScrollPane scroll, final Component c, int width, int height) {
        int arc = ColorScheme.getArcSize(scroll);
        g.setColor(((Color[]) UIManager.get(KEYS[5]))[1]);
        g.drawLine(2, height - 2, width - 3, height - 2);
        JTable table = (JTable) c;
        Shape outerShape = getTrackShape(scroll, width, height);
        Shape cornerShape = PaintUtils.createRoundRect(scroll, 1, 1, width - 1, arc / 2, arc, 5);
        if (!PaintUtils.isVisible(table.getTableHeader())) {
            PaintUtils.paintTableBackground(g, table, cornerShape);
        }
        // A background that is not a UIResource was set by the application, so the strips use the
        // view's own colour instead of the themed painter. The previous Graphics colour is put
        // back afterwards.
        if (!(table.getBackground() instanceof UIResource)) {
            Color colorBeforePaint = g.getColor();
            g.setColor(scroll.getViewport().getView().getBackground());
            g.fill(outerShape);
            if (!PaintUtils.isVisible(table.getTableHeader())) {
                g.fill(cornerShape);
            }
            g.setColor(colorBeforePaint);
            if (!ScrollBarFlags.alternatePath) return;
        }
        // The row-count check makes sure cell 0,0 exists before isCellEditable is asked about it.
        if (table.getColumnCount() == 1 && table.getRowCount() > 0 && table.getColumnCount() > 0 && table.isCellEditable(0, 0)) {
            g.setColor(table.getBackground());
            g.fill(outerShape);
            if (!ScrollBarFlags.alternatePath) return;
        }
        if (PaintUtils.isVisible((JComponent) scroll.getClientProperty(KEYS[4]))) {
            g.setColor(((Color[]) UIManager.get(KEYS[6]))[1]);
            JComponent vbar = scroll.getVerticalScrollBar();
            // The strip reaches under a visible vertical scroll bar. For example, width 300 with a
            // 15-pixel bar gives farRight 315.
            int farRight = width + (vbar != null && vbar.isVisible() ? vbar.getWidth() : 0);
            g.fill(PaintUtils.createRoundRect(scroll, 1, height - 5, farRight, 5, 10, 1));
            if (!ScrollBarFlags.alternatePath) return;
        }
        BackgroundPainter.paint(scroll.getViewport(), g, outerShape, 1);
        PaintUtils.paintTableBackground(g, table, outerShape);
    }

    /**
     * The shape is filled with the plain view colour when that colour is application-set or when
     * the view's KEYS[0] int property equals WidgetKeys.BACKGROUND_FILL. Otherwise
     * BackgroundPainter does the fill, and with alternatePath it also paints over the plain fill.
     */
    private void fillBackground(Graphics2D g, final JScrollPane scroll, final Component c, Shape shape) {
        g.setColor(c.getBackground());
        if (!(c.getBackground() instanceof UIResource) || ClientPropertyUtil.getInt((JComponent) c, KEYS[0]) == WidgetKeys.BACKGROUND_FILL.intValue()) {
            g.fill(shape);
            if (!ScrollBarFlags.alternatePath) return;
        }
        BackgroundPainter.paint(scroll, g, shape);
    }

    /**
     * When the header is not flagged, the outline is a plain rectangle one pixel smaller, so its
     * stroke stays inside visibleWidth by visibleHeight. A flagged header gets a rectangle rounded
     * with maxArcSize. Inside a popup (KEYS[12]), the shape is a rectangle two pixels taller and
     * is drawn by paintPopupEdge. Tables are stroked with the border colour and a fixed arc of 10,
     * and other views are outlined through clipToShape.
     */
    private void paintViewport(final Graphics g, final JScrollPane sp, Component child, final int x, final int y, final int width, final int height, final int visibleWidth, final int visibleHeight, final int maxArcSize) {
        boolean headerInactive = isHeaderInactive(sp);
        Shape shapeBeforeClip = (headerInactive) ? PaintUtils.createRect(sp, 0, 0, visibleWidth - 1, visibleHeight - 1) : PaintUtils.createRoundRect(sp, 0, 0, visibleWidth, visibleHeight, maxArcSize, 1, true);
        boolean inPopup = ClientPropertyUtil.getBoolean(sp, KEYS[12]);
        if (inPopup) {
            shapeBeforeClip = PaintUtils.createRect(sp, 0, 0, visibleWidth - 1, visibleHeight + 1);
            paintPopupEdge(g, x, y, sp, shapeBeforeClip);
        }
        if (!inPopup || ScrollBarFlags.alternatePath) {
            if (child instanceof JTable) {
                shapeBeforeClip = (headerInactive) ? PaintUtils.createRect(sp, 0, 0, visibleWidth - 1, visibleHeight - 1) : PaintUtils.createRoundRect(sp, 0, 0, visibleWidth, visibleHeight, 10, 1, true);
                g.setColor(PaintUtils.getBorderColor(sp));
                ((Graphics2D) g).draw(shapeBeforeClip);
                if (ScrollBarFlags.alternatePath) clipToShape(g, sp, shapeBeforeClip, width, height);
            } else {
                clipToShape(g, sp, shapeBeforeClip, width, height);
            }
        }
        if (sp.getParent() instanceof JTabbedPane) {
            paintTabEdge(g, height, sp);
        }
    }

    /**
     * When both scroll bars are visible, the clip is narrowed to the border's width by height, so
     * the enlarged outline is cut at the border bounds. The caller's clip is restored afterwards.
     */
    private void clipToShape(Graphics g, JScrollPane sp, Shape shapeBeforeClip, int width, int height) {
        Shape clipB = g.getClip();
        if (PaintUtils.isVisible(sp.getVerticalScrollBar()) && PaintUtils.isVisible(sp.getHorizontalScrollBar())) {
            g.clipRect(0, 0, width, height);
        }
        BackgroundPainter.paintOutline(sp, g, KEYS[3], shapeBeforeClip);
        g.setClip(clipB);
    }

    /**
     * Expects the scroll pane to be inside a JPopupMenu with an invoker, and expects KEYS[9] to
     * hold a Rectangle in invoker coordinates. All three are dereferenced without checks.
     */
    private void paintPopupEdge(Graphics g, int x, int y, JScrollPane sp, Shape shape) {
        JPopupMenu menu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, sp);
        Rectangle lastPopupSize = (Rectangle) sp.getClientProperty(KEYS[9]);
        Component invoker = menu.getInvoker();
        Point convertedPoint = lastPopupSize.getLocation();
        SwingUtilities.convertPointToScreen(convertedPoint, invoker);
        Point menuLocation = menu.getLocationOnScreen();
        // delta is the rectangle's screen x minus the menu's x minus 4. For example, a rectangle
        // at 104 over a menu at 100 gives 0.
        int delta = convertedPoint.x - menuLocation.x - 4;
        // When the rectangle's bottom touches the menu's top exactly and delta is 0, a 10-by-10
        // square at x,y is merged into the outline shape.
        if (convertedPoint.y + lastPopupSize.height == menuLocation.y && delta == 0) {
            Area clipArea = new Area(shape);
            clipArea.add(new Area(new Rectangle(x, y, 10, 10)));
            shape = clipArea;
        }
        BackgroundPainter.paintOutline(sp, g, KEYS[8], shape);
        // Where the rectangle meets the menu, a line in the KEYS[7] colour is drawn along row y.
        // For a rectangle 80 wide and delta 0, it runs from 1 to 78.
        if (convertedPoint.y + lastPopupSize.height == menuLocation.y) {
            g.setColor(UIManager.getColor(KEYS[7]));
            g.drawLine(delta + 1, y, (int) (delta + lastPopupSize.getWidth()) - 2, y);
        }
    }

    /**
     * The y parameter receives the border height. The method draws in the tab pane's background
     * colour along the border edge that faces the selected tab, leaving one pixel clear at each
     * end of the tab. It converts the tab bounds into scroll-pane coordinates first.
     */
    private void paintTabEdge(Graphics g, int y, JScrollPane sp) {
        JTabbedPane tabPane = (JTabbedPane) sp.getParent();
        Rectangle tabBounds = tabPane.getUI().getTabBounds(tabPane, tabPane.getSelectedIndex());
        Rectangle boundsRelativeToScrollPane = SwingUtilities.convertRectangle(tabPane, tabBounds, sp);
        g.setColor(tabPane.getBackground());
        switch(tabPane.getTabPlacement()) {
            case JTabbedPane.TOP:
                // For tabs on top, row 0 is covered only when the tab's bottom edge is below the
                // scroll pane's top.
                if (boundsRelativeToScrollPane.y + boundsRelativeToScrollPane.height > 0) {
                    g.drawLine(boundsRelativeToScrollPane.x + 1, 0, (boundsRelativeToScrollPane.x + boundsRelativeToScrollPane.width - 2), 0);
                }
                // Also sets one pixel at the bottom-left corner, then stops unless alternatePath
                // lets the code fall through to the BOTTOM and LEFT cases.
                g.drawLine(0, y, 0, y);
                if (!ScrollBarFlags.alternatePath) return;
                // fall through
            case JTabbedPane.BOTTOM:
                // Stops when the tab starts at or below the bottom edge. Otherwise the row just
                // above height is covered.
                if (y - boundsRelativeToScrollPane.y <= 0) return;
                g.drawLine(boundsRelativeToScrollPane.x + 1, y - 1, (boundsRelativeToScrollPane.x + boundsRelativeToScrollPane.width - 2), y - 1);
                if (!ScrollBarFlags.alternatePath) return;
                // fall through
            case JTabbedPane.LEFT:
                // For tabs on the left, column 0 is covered only when the tab's right edge lies to
                // the right of the scroll pane's left edge. RIGHT placement draws nothing.
                if (boundsRelativeToScrollPane.x + boundsRelativeToScrollPane.width > 0) {
                    g.drawLine(0, (boundsRelativeToScrollPane.y + 1), 0, (boundsRelativeToScrollPane.y + boundsRelativeToScrollPane.height - 2));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * True when there is no column header or when its view does not pass isFlagged. In that case
     * paintViewport uses a plain rectangle instead of a rounded one.
     */
    private static boolean isHeaderInactive(JScrollPane sp) {
        return (sp.getColumnHeader() == null) || !isFlagged((JComponent) sp.getColumnHeader().getView());
    }

    /**
     * The 5-pixel strip along the bottom edge, starting at height minus 5 (195 for height 200). It
     * spans the full width when a vertical bar is visible and one pixel less otherwise.
     */
    private Shape getTrackShape(JScrollPane sp, int width, int height) {
        return PaintUtils.isVisible(sp.getVerticalScrollBar()) ? PaintUtils.createRoundRect(sp, 1, height - 5, width, 5, 10, 1, 3) : PaintUtils.createRoundRect(sp, 1, height - 5, width - 1, 5, 10, 1);
    }

    /**
     * The matching 5-pixel strip along the top edge at y 1, with the same width rule as
     * getTrackShape.
     */
    private Shape getThumbShape(JScrollPane scroll, int width) {
        return PaintUtils.isVisible(scroll.getVerticalScrollBar()) ? PaintUtils.createRoundRect(scroll, 1, 1, width, 5, 10, 5, 3) : PaintUtils.createRoundRect(scroll, 1, 1, width - 1, 5, 10, 5);
    }

    // Client property and UI default keys, stored XOR-masked and decoded once at class load.
    private static final String[] KEYS;

    static {
        // Thirteen slots, matching the highest index used (KEYS[12]).
        String[] keys = new String[13];
        int index = 0;
        String encoded = "";
        // Starting at -1 sends the first finished string to the default case, which fills slot 0.
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int checkEnd;
            // checkEnd picks the next step: 0 masks the character at pos, and 1 checks whether
            // every character has been processed.
            if (length <= 1) {
                checkEnd = 0;
            } else {
                checkEnd = 1;
            }
            while (true) {
                if (checkEnd == 0) {
                    int at = pos;
                    while (true) {
                        char ch = chars[at];
                        int mask;
                        // The mask repeats every five characters, chosen by pos modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 85;
                                break;
                            case 1:
                                mask = 98;
                                break;
                            case 2:
                                mask = 65;
                                break;
                            case 3:
                                mask = 125;
                                break;
                            default:
                                mask = 99;
                                break;
                        }
                        chars[at] = (char) (ch ^ mask);
                        pos++;
                        // Exactly one character is masked per entry; control then returns to the
                        // end check.
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    checkEnd = 1;
                    continue;
                }
                // Once pos reaches the length, the result is interned and stored at keys[index].
                // The switch on current then moves index and next along, so slots fill in order
                // from 0 to 12, and case 11 writes slot 12 and leaves the loop.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (current) {
                        case 0:
                            keys[index] = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            keys[index] = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            keys[index] = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            keys[index] = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            keys[index] = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            keys[index] = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            keys[index] = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            keys[index] = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            keys[index] = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            keys[index] = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            keys[index] = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            keys[index] = decoded;
                            break decode;
                        default:
                            keys[index] = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                checkEnd = 0;
            }
        }
        // KEYS is assigned only after every slot is filled.
        KEYS = keys;
    }
}
