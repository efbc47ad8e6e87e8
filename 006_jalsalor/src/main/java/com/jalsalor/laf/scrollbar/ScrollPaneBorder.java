package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.LafColors;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.jalsalor.widgets.ScrollBarVisibility;
import com.jalsalor.widgets.WidgetKeys;
import com.jalsalor.widgets.util.PropertyUtil;
import com.jalsalor.widgets.util.ComponentUtil;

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
 * Border for a <code>JScrollPane</code>. If the view of the scroll pane is a <code>JTable</code>,
 * then this border will paint a border around it.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {

    public ScrollPaneBorder() {
    }

    private static boolean hasClientFlag(JComponent component) {
        return PainterUtil.isVisible(component) && (Boolean.TRUE.equals(component.getClientProperty(strings[4])));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        boolean _boolean = ArrowScrollPaneLayout.flowFlag;
        JScrollPane scrollPane = (JScrollPane) component;
        if (scrollPane == null) {
            return insets;
        }
        Component content = scrollPane.getViewport().getView();

        if (content instanceof JPanel && ((JPanel) content).getBorder() instanceof TitledBorder ||
            scrollPane.getParent() instanceof JSplitPane) {
            insets.left = content instanceof JTable ? 1 : 0;
            insets.top = 0;
            insets.right = insets.left;
            insets.bottom = 0;
        } else {

            if (content instanceof JTable) {
                JTable table = (JTable) content;
                if (ComponentUtil.isDecorated((JComponent) content)) {
                    insets.top = PainterUtil.isVisible(table.getTableHeader()) ? 1 : 5;
                    insets.left = 1;
                    insets.right = 1;
                    insets.bottom = 5;
                    if (_boolean) {
                        insets.top = 0;
                        insets.left = 0;
                        insets.right = 0;
                        insets.bottom = 0;
                    }
                } else {
                    insets.top = 0;
                    insets.left = 0;
                    insets.right = 0;
                    insets.bottom = 0;
                }
                if (_boolean) {
                    insets.top = 5;
                    insets.left = 1;
                    insets.right = 1;
                    insets.bottom = 5;
                }
            } else {
                insets.top = 5;
                insets.left = 1;
                insets.right = 1;
                insets.bottom = 5;
            }
            boolean _boolean1 = scrollPane.getColumnHeader() != null && hasClientFlag(
                    (JComponent) scrollPane.getColumnHeader().getView());
            if (_boolean1) {
                insets.top = 0;
            }

            if (PainterUtil.isVisible(scrollPane.getHorizontalScrollBar())) {
                ScrollBarVisibility visibility = (ScrollBarVisibility) scrollPane.getClientProperty(
                        strings[6]);
                if (visibility == null || !visibility.isVisible()) {
                    insets.bottom = 0;
                }
            }
        }
        return insets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        boolean _boolean = ArrowScrollPaneLayout.flowFlag;
        JScrollPane scrollPane = (JScrollPane) c;
        Component view = scrollPane.getViewport().getView();

        if (view == null || (view instanceof JPanel &&
                             ((JPanel) view).getBorder() instanceof TitledBorder) ||
            scrollPane.getParent() instanceof JSplitPane) {
            return;
        }

        int newWidth = w;
        int newHeight = h;
        int cornerRadius = LafColors.getCornerRadius();
        JComponent spCornerComp = (JComponent) scrollPane.getClientProperty(strings[11]);

        if (hasClientFlag(scrollPane.getVerticalScrollBar())) {
            if (PainterUtil.isVisible(spCornerComp)) {
                newWidth += 17;
                if (_boolean) {
                    newWidth += 10;
                }
            } else {
                newWidth += 10;
            }
        }
        if (hasClientFlag(scrollPane.getHorizontalScrollBar())) {
            if (PainterUtil.isVisible(spCornerComp)) {
                newHeight += spCornerComp.getHeight() - 4;
                if (_boolean) {
                    newHeight += 10;
                }
            } else {
                newHeight += 10;
            }
        }

        Object oldClip = PainterUtil.saveGraphicsState(g);
        g.translate(x, y);
        paintBackground(g, scrollPane, view, w, h);

        if (PropertyUtil.getBoolean(scrollPane, strings[12], true)) {
            paintContents(g, scrollPane, view, x, y, w, h, newWidth, newHeight, cornerRadius);
        }

        g.translate(-x, -y);
        PainterUtil.restoreGraphicsState(g, oldClip);
    }

    /**
     * Paints the scrollpane background
     *
     * @param g          graphics object
     * @param scrollPane scroll pane
     * @param view       contents of the scroll pane
     * @param width      width of the scroll pane
     * @param height     height of the scroll pane
     */
    private void paintBackground(Graphics g, JScrollPane scrollPane, Component view, int width,
                                 int height) {
        boolean _boolean = ArrowScrollPaneLayout.flowFlag;
        Graphics2D g2d = (Graphics2D) g;

        // Mask off the scroll track areas
        if (view instanceof JList || view instanceof JTree ||
            view instanceof JTextComponent) {
            g2d.setColor(view.getBackground());
            g2d.fill(createBottomTrack(scrollPane, width, height));

            Shape shape = createTopTrack(scrollPane, width);
            g2d.fill(shape);
            g2d.setColor(UIManager.getColor(strings[10]));
            g2d.draw(shape);

            if (!_boolean) {
                return;
            }
        }

        if (view instanceof JTable) {
            paintTableHeaderArea(g2d, scrollPane, view, width, height);
            if (!_boolean) {
                return;
            }
        }


        Shape clipShape = createTopTrack(scrollPane, width);
        fillBackground(g2d, scrollPane, view, clipShape);
        clipShape = createBottomTrack(scrollPane, width, height);
        fillBackground(g2d, scrollPane, view, clipShape);

    }

    /**
     * Paints the table header and body areas of the border.
     *
     * @param g2d          graphics context
     * @param scrollPane   the scroll pane
     * @param view         scrollpane contents (a JTable)
     * @param scrollBottom y location of the scroll area bottom
     * @param w            scrollpane width
     */
    private void paintTableHeaderArea(Graphics2D g2d, JScrollPane scrollPane,
                                      Component view, int w, int scrollBottom) {
        boolean _boolean = ArrowScrollPaneLayout.flowFlag;
        int headerHeight = LafColors.getHeaderHeight(scrollPane);
        g2d.setColor(((Color[]) UIManager.get(strings[2]))[1]);
        g2d.drawLine(2, scrollBottom - 2, w - 3, scrollBottom - 2);

        JTable table = (JTable) view;

        // Cell area
        Shape tblBodyCellArea = createBottomTrack(scrollPane, w, scrollBottom);

        // Paint header area
        Shape headerCellArea = PainterUtil.createRoundedRect(scrollPane, 1, 1, w - 1,
                headerHeight / 2, headerHeight, 5);
        if (!PainterUtil.isVisible(table.getTableHeader()))
            PainterUtil.paintTableArea(g2d, table, headerCellArea);

        if (!(table.getBackground() instanceof UIResource)) {
            Color oldColor = g2d.getColor();
            // Paint custom background
            g2d.setColor(
                    scrollPane.getViewport().getView().getBackground());
            g2d.fill(tblBodyCellArea);
            if (!PainterUtil.isVisible(table.getTableHeader())) {
                g2d.fill(headerCellArea);
            }
            g2d.setColor(oldColor);
            if (!_boolean) {
                return;
            }
        }
        // Fill editable single column tables with the background color
        boolean selectedFCE =
                table.getColumnCount() == 1 && table.getRowCount() > 0 &&
                table.getColumnCount() > 0 && table.isCellEditable(0,
                        0);
        if (selectedFCE) {
            g2d.setColor(table.getBackground());
            g2d.fill(tblBodyCellArea);
            if (!_boolean) {
                return;
            }
        }

        JComponent groupHeader =
                (JComponent) scrollPane.getClientProperty(strings[3]);
        if (PainterUtil.isVisible(groupHeader)) {
            g2d.setColor(((Color[]) UIManager.get(strings[1]))[1]);
            JComponent vScrollbar = scrollPane.getVerticalScrollBar();
            int extraWidth = vScrollbar != null && vScrollbar.isVisible() ? vScrollbar.getWidth() : 0;
            g2d.fill(
                    PainterUtil.createRoundedRect(scrollPane, 1, scrollBottom - 5, w + extraWidth, 5, 10, 1));
            if (!_boolean)
                return;
        }

        // Paint the table body area
        ColorUtil.paintViewportArea(scrollPane.getViewport(), g2d, tblBodyCellArea, 1);
        PainterUtil.paintTableArea(g2d, table, tblBodyCellArea);
    }

    /**
     * fill background
     *
     * @param g2d          graphics context
     * @param scrollPane   the scroll pane
     * @param view         scrollpane contents
     * @param clipTopShape the shape to fill
     */
    private void fillBackground(Graphics2D g2d, JScrollPane scrollPane, Component view,
                                Shape clipTopShape) {
        g2d.setColor(view.getBackground());
        // Custom backgrounds and the light background style are filled directly; otherwise the
        // screen background is painted.
        if (!(view.getBackground() instanceof UIResource) ||
            PropertyUtil.getInt((JComponent) view,
                                         strings[13]) ==
            WidgetKeys.LIGHT_BACKGROUND.intValue()) {
            g2d.fill(clipTopShape);
            if (!ArrowScrollPaneLayout.flowFlag) {
                return;
            }
        }
        ColorUtil.fillScreenBackground(scrollPane, g2d, clipTopShape);
    }

    /**
     * Paints the rounded rectangle edged border and the popup edges.
     *
     * @param g            graphics context
     * @param scrollPane   the scroll pane to paint the border around
     * @param view         the scrollpane's view
     * @param x            left edge
     * @param y            top edge
     * @param width        width of the border
     * @param height       height of the border
     * @param newWidth     width with the scrollbar widths added
     * @param newHeight    height with the scrollbar heights added
     * @param cornerRadius radius of the rounded corners
     */
    private void paintContents(Graphics g, JScrollPane scrollPane, Component view, int x, int y,
                               int width,
                               int height, int newWidth, int newHeight, int cornerRadius) {
        boolean _boolean = ArrowScrollPaneLayout.flowFlag;
        boolean drawJustBottom = isColumnHeaderAbsent(scrollPane);
        Shape clipShape =
                drawJustBottom ? PainterUtil.createRectangle(scrollPane, 0, 0, newWidth - 1,
                        newHeight - 1) : PainterUtil.createBorderShape(scrollPane, 0, 0, newWidth, newHeight, cornerRadius, 1, true);
        Graphics2D g2d;

        paint:
        {
            if (PropertyUtil.isTrue(scrollPane, strings[5])) {

                // We cannot use the scroll pane's bounds as the size of the Area - otherwise, the
                // JScrollPane's bottom line never gets painted.
                clipShape = PainterUtil.createRectangle(scrollPane, 0, 0, newWidth - 1, newHeight + 1);

                paintPopupOutline(g, x, y, scrollPane, clipShape);
                if (!_boolean) {
                    break paint;
                }
            }

            if (view instanceof JTable) {
                clipShape = drawJustBottom ? PainterUtil.createRectangle(scrollPane, 0, 0,
                                newWidth - 1, newHeight - 1) :
                            PainterUtil.createBorderShape(scrollPane, 0, 0, newWidth,
                                            newHeight, 10, 1, true);

                g.setColor(PainterUtil.getBorderColor(scrollPane));
                g2d = (Graphics2D) g;

                g2d.draw(clipShape);

                if (_boolean) {
                    paintClipped(g, scrollPane, clipShape, width, height);
                }
            } else {
                paintClipped(g, scrollPane, clipShape, width, height);
            }
        }

        if (scrollPane.getParent() instanceof JTabbedPane) {
            paintTabConnector(g, height, scrollPane);
        }
    }

    /**
     * Given the shape to paint, paints it in the clipped area.
     *
     * @param g          graphics context
     * @param jcomponent the component to fill
     * @param shape      the shape to fill
     * @param width      the full component width
     * @param height     the full component height
     */
    private void paintClipped(Graphics g, JScrollPane jcomponent, Shape shape,
                              int width, int height) {
        Shape oldClip = g.getClip();
        if (PainterUtil.isVisible(jcomponent.getVerticalScrollBar()) &&
            PainterUtil.isVisible(jcomponent.getHorizontalScrollBar()))
            g.clipRect(0, 0, width, height);

        ColorUtil.paintOutline(jcomponent, g, strings[0],
                               shape);

        g.setClip(oldClip);
    }

    private void paintPopupOutline(Graphics g, int x, int y, JScrollPane c,
                                   Shape scrollPaneShape) {
        JPopupMenu popupMenu =
                (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, c);
        Rectangle bounds =
                (Rectangle) c.getClientProperty(strings[9]);
        Component invoker = popupMenu.getInvoker();
        Point location = bounds.getLocation();
        SwingUtilities.convertPointToScreen(location, invoker);
        Point popupLoc = popupMenu.getLocationOnScreen();
        int left = location.x - popupLoc.x - 4;
        int top = location.y + bounds.height;

        boolean popupAtBottom = top == popupLoc.y && left == 0;

        if (popupAtBottom) {
            // The popup starts right below the invoker's left edge, so the top-left corner is
            // added to the outline shape.
            Area area = new Area(scrollPaneShape);
            area.add(new Area(new Rectangle(x, y, 10, 10)));
            scrollPaneShape = area;
        }

        ColorUtil.paintOutline(c, g, strings[7],
                               scrollPaneShape);

        if (top == popupLoc.y) {
            g.setColor(UIManager.getColor(strings[8]));
            g.drawLine(left + 1, y, (int) (left + bounds.getWidth()) - 2, y);
        }
    }

    /**
     * Paints the area that connects the TabbedPane to the ScrollPane.
     *
     * @param g          graphics context
     * @param height     height of the window
     * @param scrollPane the scroll pane that the tab is connected to
     */
    private void paintTabConnector(Graphics g, int height,
                                   JScrollPane scrollPane) {
        boolean _boolean = ArrowScrollPaneLayout.flowFlag;
        JTabbedPane tabbedPane = (JTabbedPane) scrollPane.getParent();
        Rectangle bounds =
                tabbedPane.getUI().getTabBounds(tabbedPane, tabbedPane.getSelectedIndex());
        Rectangle tabRect =
                SwingUtilities.convertRectangle(tabbedPane, bounds, scrollPane);
        g.setColor(tabbedPane.getBackground());

        switch (tabbedPane.getTabPlacement()) {
            case JTabbedPane.TOP:
                // Connect along the top edge
                if (tabRect.y + tabRect.height > 0) {
                    g.drawLine(tabRect.x + 1, 0, tabRect.x + tabRect.width - 2, 0);
                }
                g.drawLine(0, height, 0, height);
                if (!_boolean)
                    return;
            case JTabbedPane.BOTTOM:
                // Connect along the bottom edge
                if (height - tabRect.y <= 0) {
                    return;
                }
                g.drawLine(tabRect.x + 1, height - 1, tabRect.x + tabRect.width - 2, height - 1);
                if (!_boolean)
                    return;
            case JTabbedPane.LEFT:
                // Connect along the left edge
                if (tabRect.x + tabRect.width > 0) {
                    g.drawLine(0, tabRect.y + 1, 0, tabRect.y + tabRect.height - 2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true if the scroll pane has no column header view that carries the client flag.
     *
     * @param scrollPane the scroll pane
     * @return true if there is no flagged column header view
     */
    private static boolean isColumnHeaderAbsent(JScrollPane scrollPane) {
        return scrollPane.getColumnHeader() == null || !hasClientFlag(
                (JComponent) scrollPane.getColumnHeader().getView());
    }

    /**
     * Returns a shape that represents the bottom track depending on whether there is a scrollbar
     * present or not. If there is no scrollbar present, the width is one pixel smaller.
     *
     * @param scollPane the scroll pane
     * @param width     width of the track
     * @param height    height of the scrollpane
     * @return Shape shape representing the bottom track
     */
    private Shape createBottomTrack(JScrollPane scollPane, int width,
                                    int height) {
        Shape shape;
        if (PainterUtil.isVisible(scollPane.getVerticalScrollBar())) {
            shape = PainterUtil.createTrackShape(scollPane, 1, height - 5, width, 5, 10, 1, 3);
        } else {
            shape = PainterUtil.createRoundedRect(scollPane, 1, height - 5, width - 1, 5, 10, 1);
        }
        return shape;
    }

    /**
     * Returns a shape that represents the top track depending on whether there is a scrollbar
     * present or not. If there is no scrollbar present, the width is one pixel smaller.
     *
     * @param scollPane the scroll pane
     * @param width     width of the track
     * @return Shape shape representing the top track
     */
    private Shape createTopTrack(JScrollPane scollPane, int width) {
        Shape shape;
        if (PainterUtil.isVisible(scollPane.getVerticalScrollBar())) {
            shape = PainterUtil.createTrackShape(scollPane, 1, 1, width, 5, 10, 5, 3);
        } else {
            shape = PainterUtil.createRoundedRect(scollPane, 1, 1, width - 1, 5, 10, 5);
        }
        return shape;
    }


    private final static String[] strings;

    static {
        // Decodes the string table
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] target = new String[14];
        for (int targetIndex = 0; targetIndex < target.length; targetIndex++) {
            char[] chars = encoded[targetIndex].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 11;
                        break;
                    default:
                        key = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            target[targetIndex] = new String(chars).intern();
        }

        strings = target;
    }
}
