package com.nokia.laf.scrollbar;

import com.nokia.laf.Palette;
import com.nokia.laf.util.BackgroundPainter;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentFlags;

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

public class ScrollPaneBorder extends AbstractBorder implements UIResource
{
    private static final String[] strings;

    static
    {
        String[] encoded = new String[] {
                "f;BCMZIyDtC", "F(@*XR[kLCfyHojsD-Dw", "M#ENzbdzYAIGits?nyQY!0}ClxX", "fOHNI?\\=d+",
                "X8KMTpn+", "\u001D3#2@T\u001Fi\u0011", "O6DF'Zvt", "x{q\\\u001E:\u001F", "d't\twFBX\t",
                "\u000E\u000B+\u0017\u00122\u001B\u0013P4}1zD+,\u000E", "L;\"\u0012\u0014:\u001B\u0007?Rj\u0018",
                "\u0000\u0002;\u001F\u0000\u0010* \\", "0jr\u0018ByrO" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    // XOR-decodes an embedded string with a repeating five-value key
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static boolean isFlaggedVisible(JComponent jcomponent)
    {
        return (LafPaintUtil.isVisible(jcomponent) && Boolean.TRUE.equals(jcomponent.getClientProperty(strings[4])));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        boolean flag = ScrollBarConfig.fallThrough;
        JScrollPane jscrollpane = (JScrollPane) component;
        if (jscrollpane == null) return insets;

        Component component1 = jscrollpane.getViewport().getView();

        // views inside titled panels or split panes get (almost) no border
        if ((component1 instanceof JPanel && ((JPanel) component1).getBorder() instanceof TitledBorder) || jscrollpane.getParent() instanceof JSplitPane)
        {
            insets.left = (component1 instanceof JTable) ? 1 : 0;
            insets.right = insets.left;
            insets.top = 0;
            insets.bottom = 0;
            return insets;
        }
        insetsBlock:
        {
            if (component1 instanceof JTable)
            {
                JTable jtable = (JTable) component1;
                if (ComponentFlags.hasFrame((JComponent) component1))
                {
                    insets.top = (LafPaintUtil.isVisible(jtable.getTableHeader())) ? 1 : 5;
                    insets.bottom = 5;
                    insets.left = 1;
                    insets.right = 1;
                    if (!flag) break insetsBlock;
                }
                insets.top = 0;
                insets.bottom = 0;
                insets.left = 0;
                insets.right = 0;
                if (!flag) break insetsBlock;
            }
            insets.top = 5;
            insets.bottom = 5;
            insets.left = 1;
            insets.right = 1;
        }

        if (jscrollpane.getColumnHeader() != null && isFlaggedVisible((JComponent) jscrollpane.getColumnHeader().getView()))
        {
            insets.top = 0;
        }
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        boolean flag = ScrollBarConfig.fallThrough;
        JScrollPane jscrollpane = (JScrollPane) component;
        Component component1 = jscrollpane.getViewport().getView();
        if (component1 == null || ((component1 instanceof JPanel && ((JPanel) component1).getBorder() instanceof TitledBorder)) || jscrollpane.getParent() instanceof JSplitPane)
        {
            return;
        }
        int i = width;
        int j = height;
        int k = Palette.arcSize();
        JComponent jcomponent = (JComponent) jscrollpane.getClientProperty(strings[2]);
        if (isFlaggedVisible(jscrollpane.getVerticalScrollBar()))
        {
            if (LafPaintUtil.isVisible(jcomponent))
            {
                i += 0x11;
                if (flag) i += 0xa;
            }
            else
            {
                i += 10;
            }
        }
        if (isFlaggedVisible(jscrollpane.getHorizontalScrollBar()))
        {
            if (LafPaintUtil.isVisible(jcomponent))
            {
                j += jcomponent.getHeight() - 4;
                if (flag) j += 0xa;
            }
            else
            {
                j += 10;
            }
        }
        Object obj = LafPaintUtil.saveState(graphics);
        graphics.translate(x, y);
        paintBackground(graphics, jscrollpane, component1, width, height);
        if (ClientProperties.getBoolean(jscrollpane, strings[3], true))
        {
            paintViewport(graphics, jscrollpane, component1, x, y, width, height, i, j, k);
        }
        graphics.translate(-x, -y);
        LafPaintUtil.restoreState(graphics, obj);
    }

    private void paintBackground(Graphics graphics, JScrollPane jscrollpane, Component component, int width, int height)
    {
        boolean flag = ScrollBarConfig.fallThrough;
        Graphics2D graphics2d = (Graphics2D) graphics;
        if (component instanceof JList || component instanceof JTree || component instanceof JTextComponent)
        {
            graphics2d.setColor(component.getBackground());
            graphics2d.fill(verticalTrackShape(jscrollpane, width, height));
            Shape shape = topCapShape(jscrollpane, width);
            graphics2d.fill(shape);
            graphics2d.setColor(UIManager.getColor(strings[12]));
            graphics2d.draw(shape);
            if (!flag) return;
        }
        if (component instanceof JTable)
        {
            paintTable(graphics2d, jscrollpane, component, width, height);
            if (!flag) return;
        }
        paintViewportBackground(graphics2d, jscrollpane, component, topCapShape(jscrollpane, width));
        paintViewportBackground(graphics2d, jscrollpane, component, verticalTrackShape(jscrollpane, width, height));
    }

    private void paintTable(Graphics2D graphics2d, JScrollPane jscrollpane, Component component, int width, int height)
    {
        boolean flag = ScrollBarConfig.fallThrough;
        int i = Palette.headerArcSize(jscrollpane);
        graphics2d.setColor(((Color[]) ((Color[]) UIManager.get(strings[10])))[1]);
        graphics2d.drawLine(2, height - 2, width - 3, height - 2);

        JTable jtable = (JTable) component;
        Shape shape = verticalTrackShape(jscrollpane, width, height);
        Shape shape1 = LafPaintUtil.roundRectShape(jscrollpane, 1, 1, width - 1, i / 2, i, 5);

        if (!LafPaintUtil.isVisible(jtable.getTableHeader()))
        {
            LafPaintUtil.paintTableBackground(graphics2d, jtable, shape1);
        }
        if (!(jtable.getBackground() instanceof UIResource))
        {
            Color color = graphics2d.getColor();
            graphics2d.setColor(jscrollpane.getViewport().getView().getBackground());
            graphics2d.fill(shape);
            if (!LafPaintUtil.isVisible(jtable.getTableHeader()))
            {
                graphics2d.fill(shape1);
            }
            graphics2d.setColor(color);
            if (!flag) return;
        }
        if (jtable.getColumnCount() == 1 && jtable.getRowCount() > 0 && jtable.getColumnCount() > 0 && jtable.isCellEditable(0, 0))
        {
            graphics2d.setColor(jtable.getBackground());
            graphics2d.fill(shape);
            if (!flag) return;
        }
        if (LafPaintUtil.isVisible((JComponent) jscrollpane.getClientProperty(strings[9])))
        {
            graphics2d.setColor(((Color[]) ((Color[]) UIManager.get(strings[11])))[1]);
            JComponent jcomponent = jscrollpane.getVerticalScrollBar();
            graphics2d.fill(LafPaintUtil.roundRectShape(jscrollpane, 1, height - 5, width + ((jcomponent != null && jcomponent.isVisible()) ? jcomponent.getWidth() : 0), 5, 10, 1));
            if (!flag) return;
        }
        BackgroundPainter.fillViewport(jscrollpane.getViewport(), graphics2d, shape, 1);
        LafPaintUtil.paintTableBackground(graphics2d, jtable, shape);
    }

    private void paintViewportBackground(Graphics2D graphics2d, JScrollPane jscrollpane, Component component, Shape shape)
    {
        graphics2d.setColor(component.getBackground());
        if (!(component.getBackground() instanceof UIResource) || ClientProperties.getInt((JComponent) component, strings[8]) == WidgetConstants.FILLED.intValue())
        {
            graphics2d.fill(shape);
            if (!ScrollBarConfig.fallThrough) return;
        }
        BackgroundPainter.fillPane(jscrollpane, graphics2d, shape);
    }

    private void paintViewport(Graphics graphics, JScrollPane jscrollpane, Component component, int x, int y, int width, int height, int i, int j,
            int k)
    {
        boolean flag = ScrollBarConfig.fallThrough;
        boolean flag1 = isPlain(jscrollpane);
        Shape shape = flag1 ? LafPaintUtil.rectShape(jscrollpane, 0, 0, i - 1, j - 1) : LafPaintUtil.borderShape(jscrollpane, 0, 0, i, j, k, 1, true);
        outlineBlock:
        {
            if (ClientProperties.isTrue(jscrollpane, strings[1]))
            {
                shape = LafPaintUtil.rectShape(jscrollpane, 0, 0, i - 1, j + 1);
                paintPopupEdge(graphics, x, y, jscrollpane, shape);
                if (!flag) break outlineBlock;
            }
            if (component instanceof JTable)
            {
                shape = flag1 ? LafPaintUtil.rectShape(jscrollpane, 0, 0, i - 1, j - 1) : LafPaintUtil.borderShape(jscrollpane, 0, 0, i, j, 10, 1, true);
                graphics.setColor(LafPaintUtil.borderColor(jscrollpane));
                ((Graphics2D) graphics).draw(shape);
                if (flag)
                {
                    paintClipped(graphics, jscrollpane, shape, width, height);
                }
            }
            else
            {
                paintClipped(graphics, jscrollpane, shape, width, height);
            }
        }
        if (jscrollpane.getParent() instanceof JTabbedPane)
        {
            paintTabEdge(graphics, height, jscrollpane);
        }
    }

    private void paintClipped(Graphics graphics, JScrollPane jscrollpane, Shape shape, int width, int height)
    {
        Shape shape1 = graphics.getClip();
        if (LafPaintUtil.isVisible(jscrollpane.getVerticalScrollBar()) && LafPaintUtil.isVisible(jscrollpane.getHorizontalScrollBar()))
        {
            graphics.clipRect(0, 0, width, height);
        }
        BackgroundPainter.paintShape(jscrollpane, graphics, strings[0], shape);
        graphics.setClip(shape1);
    }

    private void paintPopupEdge(Graphics graphics, int x, int y, JScrollPane jscrollpane, Shape shape)
    {
        JPopupMenu jpopupmenu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, jscrollpane);
        Rectangle rectangle = (Rectangle) jscrollpane.getClientProperty(strings[7]);
        Component component = jpopupmenu.getInvoker();
        Point point = rectangle.getLocation();
        SwingUtilities.convertPointToScreen(point, component);
        Point point1 = jpopupmenu.getLocationOnScreen();
        int i = point.x - point1.x - 4;
        // popup directly below and left-aligned with the invoking area: extend the shape into the corner
        if (point.y + rectangle.height == point1.y && i == 0)
        {
            shape = new Area(shape);
            ((Area) shape).add(new Area(new Rectangle(x, y, 10, 10)));
        }
        BackgroundPainter.paintShape(jscrollpane, graphics, strings[5], shape);
        if (point.y + rectangle.height == point1.y)
        {
            graphics.setColor(UIManager.getColor(strings[6]));
            graphics.drawLine(i + 1, y, (int) (i + rectangle.getWidth()) - 2, y);
        }
    }

    private void paintTabEdge(Graphics graphics, int height, JScrollPane jscrollpane)
    {
        boolean flag = ScrollBarConfig.fallThrough;
        JTabbedPane jtabbedpane = (JTabbedPane) jscrollpane.getParent();
        Rectangle rectangle = SwingUtilities.convertRectangle(jtabbedpane, jtabbedpane.getUI().getTabBounds(jtabbedpane, jtabbedpane.getSelectedIndex()), jscrollpane);
        graphics.setColor(jtabbedpane.getBackground());
        switch (jtabbedpane.getTabPlacement())
        {
            case 1:
                if (rectangle.y + rectangle.height > 0)
                {
                    graphics.drawLine(rectangle.x + 1, 0, rectangle.x + rectangle.width - 2, 0);
                }
                graphics.drawLine(0, height, 0, height);
                if (!flag) return;
                // falls through

            case 3:
                if (height - rectangle.y <= 0)
                {
                    return;
                }
                graphics.drawLine(rectangle.x + 1, height - 1, rectangle.x + rectangle.width - 2, height - 1);
                if (!flag) return;
                // falls through

            case 2:
                if (rectangle.x + rectangle.width > 0)
                {
                    graphics.drawLine(0, rectangle.y + 1, 0, rectangle.y + rectangle.height - 2);
                }
                return;

            default:
                return;
        }
    }

    private static boolean isPlain(JScrollPane jscrollpane)
    {
        if (jscrollpane.getColumnHeader() != null && isFlaggedVisible((JComponent) jscrollpane.getColumnHeader().getView())) return false;
        return true;
    }

    private Shape verticalTrackShape(JScrollPane jscrollpane, int width, int height)
    {
        return LafPaintUtil.isVisible(jscrollpane.getVerticalScrollBar()) ? LafPaintUtil.partialRoundRectShape(jscrollpane, 1, height - 5, width, 5, 10, 1, 3) : LafPaintUtil.roundRectShape(jscrollpane, 1, height - 5, width - 1, 5, 10, 1);
    }

    private Shape topCapShape(JScrollPane jscrollpane, int width)
    {
        return LafPaintUtil.isVisible(jscrollpane.getVerticalScrollBar()) ? LafPaintUtil.partialRoundRectShape(jscrollpane, 1, 1, width, 5, 10, 5, 3) : LafPaintUtil.roundRectShape(jscrollpane, 1, 1, width - 1, 5, 10, 5);
    }
}
