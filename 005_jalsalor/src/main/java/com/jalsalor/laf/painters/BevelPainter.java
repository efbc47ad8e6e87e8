package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints the gradient of its colours with a raised edge: a light line along the top and left, a
 * dark one along the bottom and right.
 */
public class BevelPainter extends GradientPainter
{
   /**
    * White at alpha 160 of 255 and black at 40 are both translucent, so the edges tint the
    * gradient under them instead of covering it.
    */
   private static final Color LIGHT = new Color(255, 255, 255, 160);
   private static final Color DARK = new Color(0, 0, 0, 40);

   public BevelPainter(Color[] colors)
   {
      super(colors);
   }

   @Override
   public void paint(Graphics g, JComponent c, int width, int height)
   {
      super.paint(g, c, width, height);
      // The edges are drawn after the gradient so that they lie on top of it.
      paintEdges(g, width, height, LIGHT, DARK);
   }

   static void paintEdges(Graphics g, int width, int height, Color topLeft, Color bottomRight)
   {
      // The lines sit on the outermost pixels. The dark pair is drawn second, so it takes the
      // top-right and bottom-left corners where the two colours meet.
      g.setColor(topLeft);
      g.drawLine(0, 0, width - 1, 0);
      g.drawLine(0, 0, 0, height - 1);
      g.setColor(bottomRight);
      g.drawLine(0, height - 1, width - 1, height - 1);
      g.drawLine(width - 1, 0, width - 1, height - 1);
   }

   /**
    * The sunken form: the gradient runs from the bottom up and the edges are swapped.
    */
   public static class Alternate extends GradientPainter.Alternate
   {
      public Alternate(Color[] colors)
      {
         super(colors);
      }

      @Override
      public void paint(Graphics g, JComponent c, int width, int height)
      {
         super.paint(g, c, width, height);
         // This extends the reversed gradient, so only the edge colours need swapping here.
         paintEdges(g, width, height, DARK, LIGHT);
      }
   }
}
