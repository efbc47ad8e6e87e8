package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.jalsalor.laf.ColorPalette;

/**
 * Builds the shapes of scroll panes and tables and paints the skins of the look and feel's
 * components with the paints of the defaults.
 */
public final class PainterUtil
{
   private PainterUtil()
   {
   }

   /** Whether the component is there and shown. */
   public static boolean isVisible(Component c)
   {
      return c != null && c.isVisible();
   }

   public static Shape createRectangle(JScrollPane pane, int x, int y, int w, int h)
   {
      // A plain rectangle with no rounding.
      return new Rectangle(x, y, w, h);
   }

   /** The rounded rectangle whose corners on the given side stay square. */
   public static Shape createRoundedRect(JScrollPane pane, int x, int y, int w, int h, int arc, int squareSide)
   {
      return GraphicsUtil.roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Shape createTrackShape(JScrollPane pane, int x, int y, int w, int h, int arc, int squareSide,
                                        int otherSquareSide)
   {
      // The same as createRoundedRect, with the corners of a second side also kept square.
      return GraphicsUtil.roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   /** The outline of the pane, open on the given side when asked. */
   public static Shape createBorderShape(JScrollPane pane, int x, int y, int w, int h, int arc, int side,
                                         boolean open)
   {
      // One is taken off the width and the height so the outline stays inside the area. A 100 x 50
      // pane gets a path 99 x 49, which covers pixels x to x + 99.
      return GraphicsUtil.roundedPath(x, y, w - 1, h - 1, arc, open, side);
   }

   /** The border colour of the pane: the focus colour while its view has the focus. */
   public static Color getBorderColor(JScrollPane pane)
   {
      // A pane without a viewport or a view always uses the plain border colour.
      Component view = pane.getViewport() == null ? null : pane.getViewport().getView();
      // Only the view's own focus counts: focus held by a child of the view keeps the plain
      // colour.
      return view != null && view.hasFocus() ? ColorPalette.getFocusRingColor() : ColorPalette.getBorderColor();
   }

   /** Fills the shape with the table's background. */
   public static void paintTableArea(Graphics2D g, JTable table, Shape shape)
   {
      g.setColor(table.getBackground());
      g.fill(shape);
   }

   public static void fillBackground(Component c, Graphics g)
   {
      GraphicsUtil.fillBackground(c, g, 0);
   }

   public static void paintBackground(Component c, Graphics g)
   {
      GraphicsUtil.fillBackground(c, g, 0);
   }

   public static void paintSkinBackground(Component c, Graphics g)
   {
      GraphicsUtil.fillBackground(c, g, 0);
   }

   public static void paintBackground(Component c, Graphics g, int inset)
   {
      GraphicsUtil.fillBackground(c, g, inset);
   }

   public static void paintStyledBackground(Component c, Graphics g, int inset)
   {
      GraphicsUtil.fillBackground(c, g, inset);
   }

   public static void paintBackground(Component c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), true);
   }

   public static void paintBackground(Component c, Graphics2D g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintShape(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintSkin(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintShapeGradient(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintGradient(Component c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, colors, new Rectangle(x, y, w, h), true);
   }

   public static void paintTitleBar(Component c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, colors, new Rectangle(x, y, w, h), true);
   }

   public static void paintBorder(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.drawPaint(g, colors, shape);
   }

   /** Draws the outline of the w x h rectangle at x, y in the colours' vertical gradient. */
   public static void paintBorderGradient(Component c, Graphics g, Color[] colors, int w, int h, int x, int y)
   {
      // The parameters come as w, h, x, y, unlike the x, y, w, h of the other methods; they are
      // reordered here for the Rectangle.
      GraphicsUtil.drawPaint(g, colors, new Rectangle(x, y, w, h));
   }

   public static Object saveGraphicsState(Graphics g)
   {
      return GraphicsUtil.saveRenderingHints(g);
   }

   public static void restoreGraphicsState(Graphics g, Object saved)
   {
      GraphicsUtil.restoreRenderingHints(g, saved);
   }

   /** Fills the area with the component's background. */
   public static void paintArea(Component c, Graphics g, Shape area)
   {
      GraphicsUtil.fillPaint(g, c, c.getBackground(), area, true);
   }
}
