package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * A background colour that paints itself: stored in the defaults as a component's background, it is
 * a plain colour (its first colour) to code that only reads the colour and fills the whole area
 * to the UIs that ask it to paint.
 */
public abstract class BackgroundPainter extends Color implements UIResource
{
   protected final Color[] colors;

   protected BackgroundPainter(Color[] colors)
   {
      // The colour seen by readers is colors[0], with its alpha kept; an empty array throws here.
      super(colors[0].getRGB(), true);
      // Copied in and out, so neither side's array can change the colours.
      this.colors = colors.clone();
   }

   public Color[] getColors()
   {
      return colors.clone();
   }

   /** Sets the graphics up for painting: antialiased shapes. */
   public void prepare(Graphics g, JComponent c)
   {
      // The hint stays set on the caller's graphics after painting.
      if (g instanceof Graphics2D)
      {
         ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
   }

   /** Paints the background of the component over the given width and height. */
   public abstract void paint(Graphics g, JComponent c, int width, int height);

   public void paintBackground(Graphics g, JComponent c)
   {
      paintBackground(g, c, c.getWidth(), c.getHeight());
   }

   public void paintBackground(Graphics g, JComponent c, int width, int height)
   {
      prepare(g, c);
      paint(g, c, width, height);
   }

   /** The colour at the given fraction (0..1) of a run through all the colours. */
   protected Color colorAt(float fraction)
   {
      if (colors.length == 1 || fraction <= 0f)
      {
         return colors[0];
      }
      if (fraction >= 1f)
      {
         return colors[colors.length - 1];
      }
      // Three colours at 0.75 give pos 1.5, i 1 and f 0.5, halfway from colors[1] to colors[2].
      // The guards above keep i + 1 in range, and a NaN fraction gives transparent black.
      float pos = fraction * (colors.length - 1);
      int i = (int) pos;
      float f = pos - i;
      Color a = colors[i];
      Color b = colors[i + 1];
      return new Color(Math.round(a.getRed() + (b.getRed() - a.getRed()) * f),
                       Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * f),
                       Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * f),
                       Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * f));
   }
}
