/*
 * Supplies the border for a Swing scroll pane, working out its insets and painting background
 * strips and an outline around the pane from the kind of component shown in its viewport. Both
 * getBorderInsets and paintBorder first handle two cases specially: a view that is a panel with a
 * titled border, and a scroll pane whose parent is a split pane. paintBorder saves the graphics
 * state and translates to the border origin. It then fills the background through paintBackground,
 * optionally draws the outline through paintContent, and restores the state. Several helpers read
 * the static ScrollBarFlags.flag; when it is true, branches that would otherwise return early fall
 * on into the later painting steps. Client property and UIManager keys are taken by index from the
 * strings table built in the static initializer.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.LafPalette;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Implements UIResource, the Swing marker for values installed by a look and feel, so a
 * look-and-feel change may replace this border.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {
    @Override
    public Insets getBorderInsets(Component component, Insets aInsets) {
        // When the flag is true, tables skip the header-dependent branch below and get the generic
        // insets of 5 top and bottom and 1 left and right.
        boolean skipValue = ScrollBarFlags.flag;
        JScrollPane scrollPane = (JScrollPane) component;
        // A null component casts without error and the given insets come back unchanged.
        if (scrollPane == null) {
            return aInsets;
        }
        Component owner = scrollPane.getViewport().getView();
        // A titled-border panel gets zero top and bottom insets and returns at once; paintBorder
        // draws nothing for this case either, leaving the panel's own border as the frame.
        if (owner instanceof JPanel) {
            Border border = ((JPanel) owner).getBorder();
            if (border instanceof TitledBorder) {
                aInsets.left = aInsets.right = owner instanceof JTable ? 1 : 0;
                aInsets.top = aInsets.bottom = 0;
                return aInsets;
            }
        }
        // Inside a split pane the insets are 1 on the left and right only for a table view,
        // otherwise all zero; paintBorder also draws nothing here.
        if (scrollPane.getParent() instanceof JSplitPane) {
            aInsets.left = aInsets.right = owner instanceof JTable ? 1 : 0;
            aInsets.top = aInsets.bottom = 0;
            return aInsets;
        }
        // Example: a table with a legacy header gets top 5, left 1, bottom 5, right 1; with a
        // modern header the top drops to 1; a table without a header gets all zeros.
        if (owner instanceof JTable && !skipValue) {
            JTable table = (JTable) owner;
            if (ComponentUtil.hasHeader((JComponent) owner)) {
                aInsets.top = LafUtils.isModern(table.getTableHeader()) ? 1 : 5;
                aInsets.bottom = 5;
                aInsets.left = aInsets.right = 1;
            } else {
                aInsets.top = aInsets.bottom = aInsets.left = aInsets.right = 0;
            }
        } else {
            aInsets.top = aInsets.bottom = 5;
            aInsets.left = aInsets.right = 1;
        }
        // A column header reported visible (modern plus the client flag checked in
        // isScrollBarVisible) zeroes the top inset, overriding whichever value was set above.
        boolean columnHeaderIsVisible = scrollPane.getColumnHeader() != null
                && isScrollBarVisible((JComponent) scrollPane.getColumnHeader().getView());
        if (columnHeaderIsVisible) {
            aInsets.top = 0;
        }
        return aInsets;
    }

    @Override
    public Insets getBorderInsets(Component component) {
        // Passes fresh zeroed insets, so a caller always gets a new object and the early null
        // return yields all zeros.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width,
            int height) {
        boolean skipValue = ScrollBarFlags.flag;

        JScrollPane scrollPane = (JScrollPane) component;
        Component owner = scrollPane.getViewport().getView();

        // With no view in the viewport nothing is painted, not even the background.
        if (owner == null) {
            return;
        } else if (owner instanceof JPanel) {
            Border border = ((JPanel) owner).getBorder();
            if (border instanceof TitledBorder) {
                return;
            }
        }
        if (scrollPane.getParent() instanceof JSplitPane) {
            return;
        }

        // The track extents start at the border size and grow when a scroll bar is reported
        // visible. Example: width 200 with a modern owner gives 217, or 227 when the flag is true;
        // a legacy owner gives 210.
        int verticalTrackWidth = width;
        int horizontalTrackHeight = height;
        int scrollBarWidth = LafPalette.getDefaultArcSize();
        // This client-property component decides modern versus legacy sizing, and its height feeds
        // the horizontal extension: height 100 and an owner height of 20 give 116 when the flag is
        // false.
        JComponent owner2 = (JComponent) scrollPane.getClientProperty(strings[4]);

        if (isScrollBarVisible(scrollPane.getVerticalScrollBar())) {
            verticalTrackWidth += LafUtils.isModern(owner2) ? 10 + 7 + (skipValue ? 10 : 0) : 10;
        }
        if (isScrollBarVisible(scrollPane.getHorizontalScrollBar())) {
            horizontalTrackHeight += LafUtils.isModern(owner2)
                    ? owner2.getHeight() - 4 + (skipValue ? 10 : 0)
                    : 10;
        }

        // State is saved before translating so color and clip changes made by the helpers are
        // undone; the translate is reversed before the restore.
        Object gSave = LafUtils.saveState(graphics);
        graphics.translate(x, y);
        paintBackground(graphics, scrollPane, owner, width, height);
        // The outline property defaults to true, so only an explicit false suppresses it; the
        // background is painted in either case.
        boolean paintBorder = ComponentProperties.getBooleanProperty(scrollPane, strings[5], true);

        if (paintBorder) {
            paintContent(graphics, scrollPane, owner, x, y, width, height, verticalTrackWidth,
                    horizontalTrackHeight, scrollBarWidth);
        }
        graphics.translate(-x, -y);
        LafUtils.restoreState(graphics, gSave);
    }

    private void paintBackground(Graphics graphics, JScrollPane scrollPane, Component owner,
            int width, int height) {
        boolean skip = ScrollBarFlags.flag;
        Graphics2D g2 = ((Graphics2D) graphics);

        // Lists, trees and text components get both strips filled with the view background and the
        // top strip stroked in a UI color; with the flag true, the table and generic fills below
        // also run.
        if (owner instanceof JList || owner instanceof JTree || owner instanceof JTextComponent) {
            g2.setColor(owner.getBackground());
            Shape tableTrackShape = createTableTrackShape(scrollPane, width, height);
            g2.fill(tableTrackShape);

            Shape trackShape = createTrackShape(scrollPane, width);
            g2.fill(trackShape);

            g2.setColor(UIManager.getColor(strings[12]));
            g2.draw(trackShape);
            if (!skip) {
                return;
            }
        }

        if (owner instanceof JTable) {
            paintTableBorder(g2, scrollPane, owner, width, height);
            if (!skip) {
                return;
            }
        }

        // Generic views fill the top strip and then the bottom strip through fillViewport, which
        // chooses a plain fill or a helper-painted background.
        Shape trackShape = createTrackShape(scrollPane, width);
        fillViewport(g2, scrollPane, owner, trackShape);
        Shape tableTrackShape = createTableTrackShape(scrollPane, width, height);
        fillViewport(g2, scrollPane, owner, tableTrackShape);
    }

    private void paintTableBorder(Graphics2D g2, JScrollPane scrollPane, Component owner, int width,
            int height) {
        boolean state = ScrollBarFlags.flag;

        // Uses the pane's own arc size rather than the default used by paintBorder.
        int scrollBarWidth = LafPalette.getArcSize(scrollPane);
        int left = 2;

        Color[] colors = (Color[]) UIManager.get(strings[7]);
        g2.setColor(colors[1]);
        // Example: width 200 draws a line from x 2 to x 197 at two pixels above the bottom.
        g2.drawLine(left, height - 2, width - 3, height - 2);

        final JTable table = (JTable) owner;
        Shape tableTrackShape = createTableTrackShape(scrollPane, width, height);
        // The top strip spans width minus 1 and is half the arc size high; it is painted two-tone
        // only when the table header is not modern.
        Shape buttonShape = LafUtils.createScrollBarShape(scrollPane, 1, 1, width - 1,
                scrollBarWidth / 2, scrollBarWidth, 5);

        if (!LafUtils.isModern(table.getTableHeader())) {
            LafUtils.paintTwoToneShapeDefault(g2, table, buttonShape);
        }

        // An application-set (non-UIResource) table background is painted over the bottom strip,
        // and over the top strip for legacy headers; the previous color is put back afterwards.
        if (!(table.getBackground() instanceof UIResource)) {
            Color bg = g2.getColor();
            g2.setColor(scrollPane.getViewport().getView().getBackground());
            g2.fill(tableTrackShape);
            if (!LafUtils.isModern(table.getTableHeader())) {
                g2.fill(buttonShape);
            }
            g2.setColor(bg);

            if (!state) {
                return;
            }
        }

        // A single-column table whose first cell is editable gets its bottom strip filled with the
        // table background.
        if (table.getColumnCount() == 1
                && table.getRowCount() > 0
                && table.getColumnCount() > 0
                && table.isCellEditable(0, 0)) {
            g2.setColor(table.getBackground());
            g2.fill(tableTrackShape);
            if (!state) {
                return;
            }
        }

        final JComponent owner2 = (JComponent) scrollPane.getClientProperty(strings[6]);
        boolean isModern = LafUtils.isModern(owner2);

        if (isModern) {
            // bottom strip spans under the vertical scroll bar when it is shown
            g2.setColor(((Color[]) UIManager.get(strings[8]))[1]);
            JComponent comp = scrollPane.getVerticalScrollBar();
            // Example: width 200 with a visible 12-pixel vertical bar gives a 212-pixel strip, 5
            // pixels high, placed 5 pixels above the bottom.
            g2.fill(LafUtils.createScrollBarShape(scrollPane, 1, height - 5,
                    width + ((comp == null || !comp.isVisible()) ? 0 : comp.getWidth()), 5, 10, 1));

            if (!state) {
                return;
            }
        }
        // Reached when no earlier branch returned: the viewport paints the bottom strip, then the
        // table paints it two-tone.
        PaintHelper.paintContainerShape(scrollPane.getViewport(), g2, tableTrackShape, 1);
        LafUtils.paintTwoToneShapeDefault(g2, table, tableTrackShape);
    }

    private void fillViewport(Graphics2D g2, JScrollPane scrollPane, Component owner,
            Shape tableTrackShape) {
        g2.setColor(owner.getBackground());
        // A fill is required when the background was set explicitly or the view's integer property
        // equals the opaque-background constant; otherwise PaintHelper paints the shape, and with
        // the flag true both happen.
        boolean fillRequired = !(owner.getBackground() instanceof UIResource) || ComponentProperties
                .getIntProperty((JComponent) owner, strings[0]) == LabelConstants.OPAQUE_BACKGROUND.intValue();

        if (fillRequired) {
            g2.fill(tableTrackShape);
            if (!ScrollBarFlags.flag) {
                return;
            }
        }
        PaintHelper.paintBackgroundShape(scrollPane, g2, tableTrackShape);
    }

    private void paintContent(Graphics graphics, JScrollPane scrollPane, Component owner, int x,
            int y, int width, int height, int verticalTrackWidth,
            int horizontalTrackHeight, int scrollBarWidth) {
        boolean v = ScrollBarFlags.flag;

        // With no visible column header the outline is a plain rectangle one pixel inside the
        // track extents instead of a rounded shape.
        final boolean noDefaultBorder = shouldSkipBorder(scrollPane);

        Shape paintShape = noDefaultBorder
                ? LafUtils.createRectShape(scrollPane, 0, 0, verticalTrackWidth - 1,
                horizontalTrackHeight - 1)
                : LafUtils.createRoundedShape(scrollPane, 0, 0, verticalTrackWidth,
                horizontalTrackHeight, scrollBarWidth, 1, true);

        // For a drop-down overlay the rectangle reaches two pixels lower than in the plain case,
        // and the popup edge is painted against it.
        boolean dropDownOverlay = ComponentProperties.getBooleanProperty(scrollPane, strings[9]);
        if (dropDownOverlay) {
            paintShape = LafUtils.createRectShape(scrollPane, 0, 0, verticalTrackWidth - 1,
                    horizontalTrackHeight + 1);
            paintPopupEdge(graphics, x, y, scrollPane, paintShape);
        }

        // The normal outline is skipped for overlays unless the flag is true.
        if (!dropDownOverlay || v) {
            if (owner instanceof JTable) {
                // Tables use a fixed 10 in place of the arc size and are stroked in the scroll bar
                // color; the keyed outline is added only when the flag is true.
                paintShape = noDefaultBorder
                        ? LafUtils.createRectShape(scrollPane, 0, 0, verticalTrackWidth - 1,
                                horizontalTrackHeight - 1)
                        : LafUtils.createRoundedShape(scrollPane, 0, 0, verticalTrackWidth,
                                horizontalTrackHeight, 10, 1, true);
                graphics.setColor(LafUtils.getScrollBarColor(scrollPane));
                ((Graphics2D) graphics).draw(paintShape);

                if (v) {
                    paintClipped(graphics, scrollPane, paintShape, width, height);
                }
            } else {
                paintClipped(graphics, scrollPane, paintShape, width, height);
            }
        }

        // Inside a tabbed pane, the edge next to the selected tab is redrawn in the tab background
        // color.
        if (scrollPane.getParent() instanceof JTabbedPane) {
            paintTabEdge(graphics, height, scrollPane);
        }
    }

    private void paintClipped(Graphics graphics, JScrollPane scrollPane, Shape paintShape, int width,
            int height) {
        Shape clip = graphics.getClip();
        // The tracks can extend past the border size, so when both scroll bars are modern the
        // outline is clipped to width by height; the old clip is restored afterwards.
        if (LafUtils.isModern(scrollPane.getVerticalScrollBar())
                && LafUtils.isModern(scrollPane.getHorizontalScrollBar())) {
            graphics.clipRect(0, 0, width, height);
        }
        PaintHelper.paintShapeOutlineByKey(scrollPane, graphics, strings[11], paintShape);
        graphics.setClip(clip);
    }

    private void paintPopupEdge(Graphics graphics, int x, int y, JScrollPane scrollPane,
            Shape paintShape) {
        Shape shape = paintShape;
        JPopupMenu po = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
                scrollPane);
        // The stored bounds are in invoker coordinates, so their location is converted to screen
        // space to compare with the popup's screen location.
        Rectangle bounds = (Rectangle) scrollPane.getClientProperty(strings[3]);
        Component comp = po.getInvoker();
        Point bb = bounds.getLocation();
        SwingUtilities.convertPointToScreen(bb, comp);
        Point p = po.getLocationOnScreen();

        // Example: invoker bounds at screen x 104 and popup at x 100 give xd 0, meaning the two
        // left edges line up after the 4-pixel offset.
        int xd = bb.x - p.x - 4;
        // When the bounds end exactly where the popup starts and the left edges line up, a 10 by
        // 10 square is merged into the top-left corner of the outline.
        if (bb.y + bounds.height == p.y && xd == 0) {
            shape = new Area(shape);
            ((Area) shape).add(new Area(new Rectangle(x, y, 10, 10)));
        }

        PaintHelper.paintShapeOutlineByKey(scrollPane, graphics, strings[1], shape);

        // A line in a UI color covers the top edge where it meets the bounds; width 80 with xd 0
        // runs from x 1 to x 78.
        if (bb.y + bounds.height == p.y) {
            graphics.setColor(UIManager.getColor(strings[2]));
            graphics.drawLine(xd + 1, y, ((int) (xd + bounds.getWidth())) - 2, y);
        }
    }

    private void paintTabEdge(Graphics graphics, int height, JScrollPane sp) {
        final boolean skip = ScrollBarFlags.flag;
        JTabbedPane tab = (JTabbedPane) sp.getParent();
        // The selected tab's bounds are converted into scroll pane coordinates so they can be
        // compared with 0 and height.
        Rectangle bounds = tab.getUI().getTabBounds(tab, tab.getSelectedIndex());
        bounds = SwingUtilities.convertRectangle(tab, bounds, sp);
        graphics.setColor(tab.getBackground());
        switch (tab.getTabPlacement()) {
            case SwingConstants.TOP:
                // Only a tab reaching below the pane's top edge gets its junction line at y 0.
                if (bounds.y + bounds.height > 0) {
                    graphics.drawLine(bounds.x + 1, 0, bounds.x + bounds.width - 2, 0);
                }
                graphics.drawLine(0, height, 0, height);
                // With the flag true, control falls into the BOTTOM and LEFT cases and paints
                // those edges too.
                if (!skip) {
                    return;
                }
                // falls through

            case SwingConstants.BOTTOM:
                // Stops when the tab's top is at or below the pane's bottom edge.
                if (height - bounds.y <= 0) {
                    return;
                }
                graphics.drawLine(bounds.x + 1, height - 1, bounds.x + bounds.width - 2, height - 1);
                if (!skip) {
                    return;
                }
                // falls through

            case SwingConstants.LEFT:
                if (bounds.x + bounds.width > 0) {
                    graphics.drawLine(0, bounds.y + 1, 0, bounds.y + bounds.height - 2);
                }
                break;

            // Right placement and any other value draw nothing.
            case SwingConstants.RIGHT:
            default:
        }
    }

    private static boolean shouldSkipBorder(JScrollPane jsp) {
        final boolean columnHeaderIsVisible = jsp.getColumnHeader() != null
                && isScrollBarVisible((JComponent) jsp.getColumnHeader().getView());
        // True when there is no column header or its view is not reported visible.
        return !columnHeaderIsVisible;
    }

    private static boolean isScrollBarVisible(JComponent owner) {
        boolean isModern = LafUtils.isModern(owner);
        // Visibility here is decided by the modern check plus a Boolean.TRUE client property, not
        // by Component.isVisible; a missing or non-TRUE value yields false.
        return isModern && Boolean.TRUE.equals(owner.getClientProperty(strings[10]));
    }

    private Shape createTableTrackShape(JScrollPane scrollPane, int widht, int height) {
        // Bottom strip, 5 pixels high from height minus 5; the modern form spans the full width,
        // the legacy form one pixel less.
        if (LafUtils.isModern(scrollPane.getVerticalScrollBar())) {
            return LafUtils.createRoundedShape(scrollPane, 1, height - 5, widht, 5, 10, 1, 3);
        } else {
            return LafUtils.createScrollBarShape(scrollPane, 1, height - 5, widht - 1, 5, 10, 1);
        }
    }

    private Shape createTrackShape(JScrollPane scrollPane, int widht) {
        // Top strip starting at y 1 with the same width rule as createTableTrackShape.
        if (LafUtils.isModern(scrollPane.getVerticalScrollBar())) {
            return LafUtils.createRoundedShape(scrollPane, 1, 1, widht, 5, 10, 5, 3);
        } else {
            return LafUtils.createScrollBarShape(scrollPane, 1, 1, widht - 1, 5, 10, 5);
        }
    }

    /**
     * Indexed by fixed positions 0 to 12 throughout the class, so the order of entries in the
     * initializer must match those indexes.
     */
    private static final String[] strings;

    // strings are stored XOR-encoded and decoded once when the class is loaded
    private static String move(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the index modulo 5, so applying move twice gives back the
            // input.
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal keys share one String instance.
        return new String(chars).intern();
    }

    static {
        // Runs once at class load, before any method can read the table.
        strings = new String[]{move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),
                move(""),};
    }
}
