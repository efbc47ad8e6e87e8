/*
 * Sizes and paints the border of a JScrollPane according to the kind of view it holds.
 * getBorderInsets picks insets for tables, other views, titled-panel views and split-pane
 * children, then trims the top for a flagged column header and the bottom for a visible horizontal
 * bar. paintBorder skips titled-panel views and split-pane children, widens the outline size for
 * flagged scroll bars, fills the top and bottom strips through paintViewportBackground, and then
 * draws the outline through paintContent, which may add popup and tab edges. Property keys come
 * from the static keys array, and the static ScrollBarFlags.enabled value decides whether several
 * branches stop early or go on to later steps.
 */
package com.jalsalor.laf.scrollbar;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.ScrollIndicator;
import com.jalsalor.widgets.WidgetProperties;
import com.jalsalor.widgets.util.ComponentUtils;
import com.jalsalor.widgets.util.WidgetUtils;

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
 * Implementing UIResource marks the border as a look-and-feel default, which Swing's UI delegates
 * may replace when the UI is reinstalled.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource
{

    public ScrollPaneBorder()
    {
    }

    private static boolean isHeaderAbsent(JScrollPane jscrollpane)
    {
        // True when there is no column header or its header view is not flagged; paintContent then
        // uses a plain rectangle instead of a rounded outline.
        return jscrollpane.getColumnHeader() == null || !isFlagged((JComponent)jscrollpane.getColumnHeader().getView());
    }

    private static boolean isFlagged(JComponent jcomponent)
    {
        // A component counts as flagged only when GraphicsUtil reports it showing and its keys[11]
        // client property is exactly Boolean.TRUE; a missing or non-Boolean value counts as false.
        return GraphicsUtil.isShowing(jcomponent) && Boolean.TRUE.equals(jcomponent.getClientProperty(keys[11]));
    }

    public Insets getBorderInsets(Component component, Insets insets)
    {
        boolean flag = ScrollBarFlags.enabled;
        JScrollPane jscrollpane = (JScrollPane)component;
        // A null component returns the caller's insets unchanged.
        if (jscrollpane == null)
        {
            return insets;
        }
        Component component1 = jscrollpane.getViewport().getView();
        // A view that is a JPanel with a TitledBorder, or a pane inside a JSplitPane, takes the
        // else branch and gets near-zero insets with no later trimming.
        if ((!(component1 instanceof JPanel) || !(((JPanel)component1).getBorder() instanceof TitledBorder)) && !(jscrollpane.getParent() instanceof JSplitPane))
        {
chooseInsets:
            {
                if (component1 instanceof JTable)
                {
                    JTable jtable = (JTable)component1;
tableInsets:
                    {
                        // For a framed table the top is 5 when the table header is hidden and 1
                        // when it shows; with the flag false these values survive both breaks,
                        // giving 5/5/1/1 or 1/5/1/1.
                        if (ComponentUtils.isFramed((JComponent)component1))
                        {
                            insets.top = !GraphicsUtil.isShowing(jtable.getTableHeader()) ? 5 : 1;
                            insets.bottom = 5;
                            insets.left = 1;
                            insets.right = 1;
                            if (!flag)
                            {
                                break tableInsets;
                            }
                        }
                        // An unframed table with the flag false keeps these all-zero insets; with
                        // the flag true every table falls through to the 5/5/1/1 default below.
                        insets.top = 0;
                        insets.bottom = 0;
                        insets.left = 0;
                        insets.right = 0;
                    }
                    if (!flag)
                    {
                        break chooseInsets;
                    }
                }
                // Default for non-table views: 5 top and bottom, 1 left and right.
                insets.top = 5;
                insets.bottom = 5;
                insets.left = 1;
                insets.right = 1;
            }
        } else
        {
            // Only a table gets a one-pixel left and right inset here, and the early return skips
            // the header and scroll bar trims below.
            insets.left = component1 instanceof JTable ? 1 : 0;
            insets.right = insets.left;
            insets.top = 0;
            insets.bottom = 0;
            return insets;
        }
        // A flagged column header drops the top inset to 0.
        if (jscrollpane.getColumnHeader() != null && isFlagged((JComponent)jscrollpane.getColumnHeader().getView()))
        {
            insets.top = 0;
        }
        // While the horizontal bar is showing, the bottom inset stays only if a visible
        // ScrollIndicator is stored under keys[3]; any value stored there is cast to
        // ScrollIndicator.
        if (GraphicsUtil.isShowing(jscrollpane.getHorizontalScrollBar()))
        {
            ScrollIndicator scrollindicator = (ScrollIndicator)jscrollpane.getClientProperty(keys[3]);
            if (scrollindicator == null || !scrollindicator.isVisible())
            {
                insets.bottom = 0;
            }
        }
        return insets;
    }

    public Insets getBorderInsets(Component component)
    {
        // Passes a fresh Insets so callers of this overload never share one instance.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    private Shape getTrackShape(JScrollPane jscrollpane, int i)
    {
        // Strip along the top edge from (1,1) with width i: an open rounded rectangle when the
        // vertical bar is showing, otherwise a band one pixel narrower.
        return GraphicsUtil.isShowing(jscrollpane.getVerticalScrollBar()) ? GraphicsUtil.createOpenRoundRect(jscrollpane, 1, 1, i, 5, 10, 5, 3) : GraphicsUtil.createBand(jscrollpane, 1, 1, i - 1, 5, 10, 5);
    }

    private Shape getThumbShape(JScrollPane jscrollpane, int i, int j)
    {
        // Same two forms as getTrackShape but placed at j - 5 along the bottom edge; for a height
        // of 100 the strip starts at y 95.
        return GraphicsUtil.isShowing(jscrollpane.getVerticalScrollBar()) ? GraphicsUtil.createOpenRoundRect(jscrollpane, 1, j - 5, i, 5, 10, 1, 3) : GraphicsUtil.createBand(jscrollpane, 1, j - 5, i - 1, 5, 10, 1);
    }

    private void clipAndPaint(Graphics g, JScrollPane jscrollpane, Shape shape, int i, int j)
    {
        // The caller's clip is saved and restored so the clipping to the pane's i by j size,
        // applied only when both bars show, does not leak into later painting.
        Shape shape1 = g.getClip();
        if (GraphicsUtil.isShowing(jscrollpane.getVerticalScrollBar()) && GraphicsUtil.isShowing(jscrollpane.getHorizontalScrollBar()))
        {
            g.clipRect(0, 0, i, j);
        }
        BackgroundPainter.paintKeyedBorder(jscrollpane, g, keys[12], shape);
        g.setClip(shape1);
    }

    public void paintBorder(Component component, Graphics g, int i, int j, int k, int l)
    {
        boolean flag = ScrollBarFlags.enabled;
        JScrollPane jscrollpane = (JScrollPane)component;
        Component component1 = jscrollpane.getViewport().getView();
        if (component1 != null && (!(component1 instanceof JPanel) || !(((JPanel)component1).getBorder() instanceof TitledBorder)) && !(jscrollpane.getParent() instanceof JSplitPane))
        {
            // i1 and j1 are the outline size and may grow past the real width k and height l; the
            // background below still uses k and l.
            int i1 = k;
            int j1 = l;
            int k1 = Palette.getArc();
            JComponent jcomponent = (JComponent)jscrollpane.getClientProperty(keys[5]);
            // Example: width 200 with a flagged vertical bar and a showing keys[5] component gives
            // 217, or 227 with the flag true; without that component it gives 210.
            if (isFlagged(jscrollpane.getVerticalScrollBar()))
            {
                if (GraphicsUtil.isShowing(jcomponent))
                {
                    i1 += 17;
                    if (flag)
                    {
                        i1 += 10;
                    }
                } else
                {
                    i1 += 10;
                }
            }
            if (isFlagged(jscrollpane.getHorizontalScrollBar()))
            {
                if (GraphicsUtil.isShowing(jcomponent))
                {
                    // The horizontal growth depends on the keys[5] component: a height of 20 adds
                    // 16, plus 10 more with the flag true.
                    j1 += jcomponent.getHeight() - 4;
                    if (flag)
                    {
                        j1 += 10;
                    }
                } else
                {
                    j1 += 10;
                }
            }
            // Rendering state is saved and the origin moved to the border's top-left corner, so
            // every shape below starts at (0,0); both are undone in reverse order.
            Object obj = GraphicsUtil.saveRenderingState(g);
            g.translate(i, j);
            paintViewportBackground(g, jscrollpane, component1, k, l);
            // The keys[6] property defaults to true, so the outline is drawn unless it is set to
            // false.
            if (WidgetUtils.getBooleanProperty(jscrollpane, keys[6], true))
            {
                paintContent(g, jscrollpane, component1, i, j, k, l, i1, j1, k1);
            }
            g.translate(-i, -j);
            GraphicsUtil.restoreRenderingState(g, obj);
        }
    }

    private void paintContent(Graphics g, JScrollPane jscrollpane, Component component, int i, int j, int k, int l, int i1, int j1, int k1)
    {
        boolean flag = ScrollBarFlags.enabled;
        boolean flag1 = isHeaderAbsent(jscrollpane);
        // Without a flagged header the outline is a plain rectangle one pixel inside the size;
        // with one it is a rounded rectangle using the palette arc.
        Object obj = flag1 ? ((Shape) (GraphicsUtil.createRectangle(jscrollpane, 0, 0, i1 - 1, j1 - 1))) : ((Shape) (GraphicsUtil.createRoundRect(jscrollpane, 0, 0, i1, j1, k1, 1, true)));
outline:
        {
            // With the keys[13] property the outline becomes a rectangle two pixels taller and
            // gets popup edge painting; with the flag false the table and default outlines are
            // skipped.
            if (WidgetUtils.hasProperty(jscrollpane, keys[13]))
            {
                obj = GraphicsUtil.createRectangle(jscrollpane, 0, 0, i1 - 1, j1 + 1);
                paintPopupEdge(g, i, j, jscrollpane, ((Shape) (obj)));
                if (!flag)
                {
                    break outline;
                }
            }
            if (component instanceof JTable)
            {
                // Tables use a fixed arc of 10 instead of the palette arc, are stroked in the
                // border colour, and get the keyed border only when the flag is true.
                obj = flag1 ? ((Shape) (GraphicsUtil.createRectangle(jscrollpane, 0, 0, i1 - 1, j1 - 1))) : ((Shape) (GraphicsUtil.createRoundRect(jscrollpane, 0, 0, i1, j1, 10, 1, true)));
                g.setColor(GraphicsUtil.getBorderColor(jscrollpane));
                ((Graphics2D)g).draw(((Shape) (obj)));
                if (flag)
                {
                    clipAndPaint(g, jscrollpane, ((Shape) (obj)), k, l);
                }
            } else
            {
                clipAndPaint(g, jscrollpane, ((Shape) (obj)), k, l);
            }
        }
        // The tab edge uses the real height l, not the widened j1.
        if (jscrollpane.getParent() instanceof JTabbedPane)
        {
            paintTabEdge(g, l, jscrollpane);
        }
    }

    private void paintPopupEdge(Graphics g, int i, int j, JScrollPane jscrollpane, Shape shape)
    {
        // Expects the pane to sit inside a JPopupMenu and keys[9] to hold a Rectangle in the
        // invoker's coordinates.
        JPopupMenu jpopupmenu = (JPopupMenu)SwingUtilities.getAncestorOfClass(javax.swing.JPopupMenu.class, jscrollpane);
        Rectangle rectangle = (Rectangle)jscrollpane.getClientProperty(keys[9]);
        Component component = jpopupmenu.getInvoker();
        Point point = rectangle.getLocation();
        SwingUtilities.convertPointToScreen(point, component);
        Point point1 = jpopupmenu.getLocationOnScreen();
        // k is the rectangle's screen x offset from the popup's left edge, less 4; a rectangle at
        // screen x 104 over a popup at x 100 gives 0.
        int k = (point.x - point1.x) - 4;
        // When the popup's top touches the rectangle's bottom and k is 0, a 10 by 10 square at (i,
        // j) is joined to the outline, squaring that corner.
        if (point.y + rectangle.height == point1.y && k == 0)
        {
            shape = new Area(shape);
            ((Area) (shape)).add(new Area(new Rectangle(i, j, 10, 10)));
        }
        BackgroundPainter.paintKeyedBorder(jscrollpane, g, keys[8], shape);
        // For a touching popup, a line in the keys[10] colour spans the rectangle's width at y j,
        // from k + 1 to k + width - 2.
        if (point.y + rectangle.height == point1.y)
        {
            g.setColor(UIManager.getColor(keys[10]));
            g.drawLine(k + 1, j, (int)(k + rectangle.getWidth()) - 2, j);
        }
    }

    private void paintTabEdge(Graphics g, int i, JScrollPane jscrollpane)
    {
        JTabbedPane jtabbedpane = (JTabbedPane)jscrollpane.getParent();
        // The selected tab's bounds are converted into the pane's coordinates so they line up with
        // the translated graphics.
        Rectangle rectangle = jtabbedpane.getUI().getTabBounds(jtabbedpane, jtabbedpane.getSelectedIndex());
        rectangle = SwingUtilities.convertRectangle(jtabbedpane, rectangle, jscrollpane);
        // Edges are drawn in the tabbed pane's background colour, over the border segment next to
        // the selected tab.
        g.setColor(jtabbedpane.getBackground());
leftEdge:
        {
            // Placement values follow SwingConstants: 1 top, 2 left, 3 bottom; right and any other
            // value paint nothing.
            switch (jtabbedpane.getTabPlacement())
            {
            case 1: // '\001'
                // Top placement draws under the tab at y 0 when the tab's bottom lies below y 0,
                // plus one pixel at (0, i); with the flag true it goes on to the bottom and left
                // checks.
                if (rectangle.y + rectangle.height > 0)
                {
                    g.drawLine(rectangle.x + 1, 0, (rectangle.x + rectangle.width) - 2, 0);
                }
                g.drawLine(0, i, 0, i);
                if (ScrollBarFlags.enabled)
                {
                    break;
                }
                return;

            case 2: // '\002'
                break leftEdge;

            case 3: // '\003'
                break;

            default:
                return;
            }
            // The bottom line at y i - 1 is drawn only when the tab's top lies above y i;
            // otherwise painting ends here.
            if (i - rectangle.y <= 0)
            {
                return;
            }
            g.drawLine(rectangle.x + 1, i - 1, (rectangle.x + rectangle.width) - 2, i - 1);
            if (!ScrollBarFlags.enabled)
            {
                return;
            }
        }
        // The left edge line at x 0 spans the tab's height less one pixel at each end, only when
        // the tab's right side is past x 0.
        if (rectangle.x + rectangle.width > 0)
        {
            g.drawLine(0, rectangle.y + 1, 0, (rectangle.y + rectangle.height) - 2);
        }
    }

    private void paintViewportBackground(Graphics g, JScrollPane jscrollpane, Component component, int i, int j)
    {
        boolean flag = ScrollBarFlags.enabled;
        Graphics2D graphics2d = (Graphics2D)g;
        // Lists, trees and text views fill both strips with their own background and outline the
        // top strip in the keys[7] colour; with the flag true the table and generic fills also
        // run.
        if (component instanceof JList || component instanceof JTree || component instanceof JTextComponent)
        {
            graphics2d.setColor(component.getBackground());
            graphics2d.fill(getThumbShape(jscrollpane, i, j));
            Shape shape = getTrackShape(jscrollpane, i);
            graphics2d.fill(shape);
            graphics2d.setColor(UIManager.getColor(keys[7]));
            graphics2d.draw(shape);
            if (!flag)
            {
                return;
            }
        }
        if (component instanceof JTable)
        {
            paintTableBorder(graphics2d, jscrollpane, component, i, j);
            if (!flag)
            {
                return;
            }
        }
        // Generic fills go through fillBackground, which may fill directly or defer to
        // BackgroundPainter.
        fillBackground(graphics2d, jscrollpane, component, getTrackShape(jscrollpane, i));
        fillBackground(graphics2d, jscrollpane, component, getThumbShape(jscrollpane, i, j));
    }

    private void paintTableBorder(Graphics2D graphics2d, JScrollPane jscrollpane, Component component, int i, int j)
    {
        boolean flag = ScrollBarFlags.enabled;
        // The header arc sets the top band: an arc of 8 gives a band 4 pixels high.
        int k = Palette.getHeaderArc(jscrollpane);
        // The UIManager value under keys[0] must be a Color array with at least two entries; the
        // second is used.
        graphics2d.setColor(((Color[])(Color[])UIManager.get(keys[0]))[1]);
        graphics2d.drawLine(2, j - 2, i - 3, j - 2);
        JTable jtable = (JTable)component;
        Shape shape = getThumbShape(jscrollpane, i, j);
        Shape shape1 = GraphicsUtil.createBand(jscrollpane, 1, 1, i - 1, k / 2, k, 5);
        // The top band gets a table outline only while the table header is hidden.
        if (!GraphicsUtil.isShowing(jtable.getTableHeader()))
        {
            GraphicsUtil.paintTableOutline(graphics2d, jtable, shape1);
        }
        // A table background set by the application (not a UIResource) fills the bottom strip, and
        // the top band while the header is hidden, with the view's background; the previous colour
        // is restored afterwards.
        if (!(jtable.getBackground() instanceof UIResource))
        {
            Color color = graphics2d.getColor();
            graphics2d.setColor(jscrollpane.getViewport().getView().getBackground());
            graphics2d.fill(shape);
            if (!GraphicsUtil.isShowing(jtable.getTableHeader()))
            {
                graphics2d.fill(shape1);
            }
            graphics2d.setColor(color);
            if (!flag)
            {
                return;
            }
        }
        // A single-column table with rows whose first cell is editable fills the bottom strip with
        // the table background.
        if (jtable.getColumnCount() == 1 && jtable.getRowCount() > 0 && jtable.getColumnCount() > 0 && jtable.isCellEditable(0, 0))
        {
            graphics2d.setColor(jtable.getBackground());
            graphics2d.fill(shape);
            if (!flag)
            {
                return;
            }
        }
        JComponent jcomponent = (JComponent)jscrollpane.getClientProperty(keys[2]);
        if (GraphicsUtil.isShowing(jcomponent))
        {
            graphics2d.setColor(((Color[])(Color[])UIManager.get(keys[1]))[1]);
            JComponent jcomponent1 = jscrollpane.getVerticalScrollBar();
            // The band is widened by the vertical bar's width when that bar is visible: width 300
            // with a 15-pixel bar gives 315.
            graphics2d.fill(GraphicsUtil.createBand(jscrollpane, 1, j - 5, i + ((jcomponent1 != null) && jcomponent1.isVisible() ? jcomponent1.getWidth() : 0), 5, 10, 1));
            if (!flag)
            {
                return;
            }
        }
        // The last step fills the bottom strip from the viewport and outlines it as part of the
        // table.
        BackgroundPainter.paintViewportFill(jscrollpane.getViewport(), graphics2d, shape, 1);
        GraphicsUtil.paintTableOutline(graphics2d, jtable, shape);
    }

    private void fillBackground(Graphics2D graphics2d, JScrollPane jscrollpane, Component component, Shape shape)
    {
        graphics2d.setColor(component.getBackground());
        // Fills directly when the background is not a UIResource or the keys[4] int property
        // equals the shared constant; with the flag true BackgroundPainter fills as well.
        if (!(component.getBackground() instanceof UIResource) || WidgetUtils.getIntProperty((JComponent)component, keys[4]) == WidgetProperties.SharedConstants.intValue())
        {
            graphics2d.fill(shape);
            if (!ScrollBarFlags.enabled)
            {
                return;
            }
        }
        BackgroundPainter.paintFill(jscrollpane, graphics2d, shape);
    }

    /**
     * Fourteen keys used by index for client properties and UIManager lookups throughout the
     * class.
     */
    private static final String keys[];

    // Decodes the property keys; each char is XORed with a key cycling through five values.
    static
    {
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String as[] = new String[14];
        // Each entry is decoded in order, so an index in keys matches the same index in the
        // encoded list.
        for (int i = 0; i < encoded.length; i++)
        {
            as[i] = decode(encoded[i]);
        }
        keys = as;
    }

    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        do
        {
            int j;
            // i % 5 selects the position in the repeating cycle of five values.
            switch (i % 5)
            {
            case 0: // '\0'
                j = 33;
                break;

            case 1: // '\001'
                j = 90;
                break;

            case 2: // '\002'
                j = 19;
                break;

            case 3: // '\003'
                j = 56;
                break;

            default:
                j = 57;
                break;
            }
            ac[i] = (char)(ac[i] ^ j);
            i++;
        } while (i < ac.length);
        // Interning makes equal keys share one String instance.
        return new String(ac).intern();
    }
}
