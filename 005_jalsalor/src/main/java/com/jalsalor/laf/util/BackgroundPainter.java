package com.jalsalor.laf.util;

import javax.swing.JComponent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JProgressBar;

/**
 * Paints the backgrounds of the look and feel's components: a shape filled with the paint that the
 * defaults hold under a key (a gradient, a painter or a colour), or the component's own background.
 */
public final class BackgroundPainter
{
   /**
    * No instances: every member is a static helper.
    */
   private BackgroundPainter()
   {
   }

   /** Fills the component with its background when it is opaque. */
   public static void paint(Component c, Graphics g)
   {
      // A component that is not opaque is left unpainted, so its parent shows through.
      paint(c, g, c.isOpaque());
   }

   /** Fills the component with its background, or leaves it when not asked to. */
   public static void paint(Component c, Graphics g, boolean fill)
   {
      if (fill)
      {
         // An inset of 0 covers the whole component, with its background colour or painter.
         GraphicsUtil.fillBackground(c, g, 0);
      }
   }

   public static void paint(Component c, Graphics2D g, Color[] colors, Shape shape)
   {
      // The last argument to fillPaint is true here and in most of these forms, which makes the
      // gradient run from the shape's top to its bottom.
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paint(Component c, Graphics2D g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintBackground(Component c, Graphics g)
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

   /** Fills the area with the component's background. */
   public static void paintBackground(Component c, Graphics g, Shape area)
   {
      // The background is passed as a value rather than a key, so it is painted as it stands.
      GraphicsUtil.fillPaint(g, c, c.getBackground(), area, true);
   }

   public static void paintBackground(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintBackground(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintBackground(Component c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), true);
   }

   /** Fills the component with its parent's background, for components that show through to it. */
   public static void paintParentBackground(Component c, Graphics g)
   {
      Component parent = c.getParent();
      // A component with no parent gets nothing painted.
      if (parent != null)
      {
         GraphicsUtil.fillPaint(g, c, parent.getBackground(), new Rectangle(0, 0, c.getWidth(), c.getHeight()),
                                true);
      }
   }

   public static void fillShape(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintFill(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintShape(Component c, Graphics2D g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void fillArea(JProgressBar bar, Graphics g, String key, Shape area)
   {
      // A horizontal bar's paint runs down the bar, and a vertical bar's runs across it.
      GraphicsUtil.fillPaint(g, bar, key, area, bar.getOrientation() == JProgressBar.HORIZONTAL);
   }

   public static void fillGradient(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintGradient(Component c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, colors, new Rectangle(x, y, w, h), true);
   }

   public static void paintTitleBackground(Component c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, colors, new Rectangle(x, y, w, h), true);
   }

   public static void paintGradient(Component c, Graphics2D g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintGradient(Component c, Graphics2D g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintGradientShape(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   /**
    * Paints the track or the fill of a progress bar: a rounded bar whose gradient runs across its
    * thickness (down a horizontal bar, across a vertical one), its ends rounded where asked.
    */
   public static void paintGradient(JProgressBar bar, Graphics g, String key, boolean alongThickness,
                                    boolean roundStart, boolean roundEnd, int x, int y, int w, int h)
   {
      boolean horizontal = bar.getOrientation() == JProgressBar.HORIZONTAL;
      // The arc is the bar's thickness capped at 8: a bar 5 high gets 5, and one 20 high gets 8.
      int arc = Math.min(horizontal ? h : w, 8);
      Shape shape;
      if (roundStart && roundEnd)
      {
         shape = new RoundRectangle2D.Float(x, y, w, h, arc, arc);
      }
      else if (roundStart || roundEnd)
      {
         // The square side is the one opposite the rounded end. A rounded start on a horizontal
         // bar squares the east corners and keeps the west ones round.
         int side = horizontal ? (roundStart ? javax.swing.SwingConstants.EAST : javax.swing.SwingConstants.WEST)
                               : (roundStart ? javax.swing.SwingConstants.NORTH : javax.swing.SwingConstants.SOUTH);
         shape = GraphicsUtil.roundedPath(x, y, w, h, arc, false, side);
      }
      else
      {
         shape = new Rectangle(x, y, w, h);
      }
      // The gradient runs downwards when alongThickness and horizontal agree: down the thickness
      // of a horizontal bar, or along the length of a vertical one.
      GraphicsUtil.fillPaint(g, bar, key, shape, alongThickness == horizontal);
   }

   public static void drawOutline(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.drawPaint(g, key, shape);
   }

   public static void paintOutline(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.drawPaint(g, key, shape);
   }

   // ---------------------------------------------------------------- scroll bar parts: a vertical bar's
   // paints run across it, a horizontal bar's down it

   public static void fillVerticalBackground(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      // With false, the gradient runs left to right, across a vertical bar.
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), false);
   }

   public static void fillHorizontalBackground(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), true);
   }

   public static void fillVerticalTrack(JComponent c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, false);
   }

   public static void fillHorizontalTrack(JComponent c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void fillVerticalThumb(JComponent c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, false);
   }

   public static void fillHorizontalThumb(JComponent c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   /** Draws the shape in the border colour. */
   public static void paintOutline(Component c, Graphics g, Shape shape)
   {
      // ColorPalette.BORDER goes to drawPaint as it is: a colour is drawn directly, and a string
      // would be looked up as a key.
      GraphicsUtil.drawPaint(g, com.jalsalor.laf.ColorPalette.BORDER, shape);
   }
}
