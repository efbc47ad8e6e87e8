package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints a vertical gradient through its colours from the top to the bottom of the component.
 */
public class GradientPainter extends BackgroundPainter
{
   public GradientPainter(Color[] colors)
   {
      super(colors);
   }

   @Override
   public void paint(Graphics g, JComponent c, int width, int height)
   {
      for (int y = 0; y < height; y++)
      {
         // Row y maps to y/(height-1): a height of 5 gives 0, 0.25, 0.5, 0.75 and 1, so the last
         // row reaches the end colour. A single row would divide by zero, so it takes 0.
         g.setColor(colorAt(height <= 1 ? 0f : (float) y / (height - 1)));
         g.drawLine(0, y, width - 1, y);
      }
   }

   /**
    * The gradient running from the bottom to the top, for surfaces lit from below.
    */
   public static class Alternate extends GradientPainter
   {
      public Alternate(Color[] colors)
      {
         super(colors);
      }

      @Override
      public void paint(Graphics g, JComponent c, int width, int height)
      {
         for (int y = 0; y < height; y++)
         {
            // This mirrors the top-down run: a height of 5 gives 1, 0.75, 0.5, 0.25 and 0, and a
            // single row takes 1.
            g.setColor(colorAt(height <= 1 ? 1f : 1f - (float) y / (height - 1)));
            g.drawLine(0, y, width - 1, y);
         }
      }
   }

   /**
    * The gradient filling the whole component, as the progress bar's fill; the same run from top to
    * bottom as the GradientPainter.
    */
   public static class Filled extends GradientPainter
   {
      public Filled(Color[] colors)
      {
         // Filled overrides nothing, so it paints exactly as GradientPainter does.
         super(colors);
      }
   }
}
