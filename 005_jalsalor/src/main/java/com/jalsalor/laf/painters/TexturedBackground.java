package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A background painter whose surface is a texture over a base: paintBase sets the graphics up,
 * paintTexture paints the surface.
 */
public abstract class TexturedBackground extends BackgroundPainter
{
   protected TexturedBackground(Color[] colors)
   {
      super(colors);
   }

   public void paintBase(Graphics g, JComponent c)
   {
      // Both hooks hand on to prepare and paint, so a subclass that overrides those changes these
      // too.
      prepare(g, c);
   }

   public void paintTexture(Graphics g, JComponent c, int width, int height)
   {
      paint(g, c, width, height);
   }
}
