package com.jalsalor.laf.painters;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class GradientPainterTest
{
   private static final Color TOP = new Color(255, 0, 0);
   private static final Color BOTTOM = new Color(0, 0, 255);

   private static BufferedImage paint(BackgroundPainter painter)
   {
      // 10 by 20 pixels, the size passed to paintBackground, so rows 0 and 19 are the gradient's
      // two ends.
      BufferedImage image = new BufferedImage(10, 20, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      painter.paintBackground(g, new JPanel(), 10, 20);
      g.dispose();
      return image;
   }

   @Test
   public void gradientRunsFromFirstColourAtTopToLastAtBottom()
   {
      BufferedImage image = paint(new GradientPainter(new Color[] { TOP, BOTTOM }));
      assertEquals(TOP.getRGB(), image.getRGB(5, 0));
      assertEquals(BOTTOM.getRGB(), image.getRGB(5, 19));
   }

   @Test
   public void alternateRunsTheOtherWay()
   {
      // Alternate swaps the ends: the last colour is at the top, the first at the bottom.
      BufferedImage image = paint(new GradientPainter.Alternate(new Color[] { TOP, BOTTOM }));
      assertEquals(BOTTOM.getRGB(), image.getRGB(5, 0));
      assertEquals(TOP.getRGB(), image.getRGB(5, 19));
   }

   @Test
   public void painterReadAsAColourIsItsFirstColour()
   {
      // A painter is itself a Color; read as one, it gives its first colour, even for an Alternate
      // that paints the other way.
      Color asColour = new BevelPainter.Alternate(new Color[] { TOP, BOTTOM });
      assertEquals(TOP.getRGB(), asColour.getRGB());
   }
}
