package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * Shapes and rendering helpers of the look and feel, by the names some of its UIs use for them.
 */
public final class PaintUtils
{
   private PaintUtils()
   {
   }

   public static Shape createRoundShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      // The fixed false is roundedPath's open flag, so this shape is always closed.
      return GraphicsUtil.roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Object enableAntialiasing(Graphics g)
   {
      // Pass the returned object to restoreRenderingHints when painting is done.
      return GraphicsUtil.saveRenderingHints(g);
   }

   public static void restoreRenderingHints(Graphics g, Object saved)
   {
      GraphicsUtil.restoreRenderingHints(g, saved);
   }

   public static boolean isDisplayed(JScrollBar bar)
   {
      // A null bar counts as not displayed.
      return bar != null && bar.isVisible();
   }

   public static void paintBorderColors(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
                                        int arc)
   {
      GraphicsUtil.paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }
}
