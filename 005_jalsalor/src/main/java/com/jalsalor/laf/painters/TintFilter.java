package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Recolours an image in the tint: each pixel takes the tint's colour, its brightness scaled by the
 * pixel's own, and keeps its alpha (or takes the tint's, when the alpha is not preserved).
 */
public class TintFilter extends RGBImageFilter
{
   private final Color tint;
   private final boolean preserveAlpha;

   public TintFilter(Color tint)
   {
      this(tint, true);
   }

   public TintFilter(Color tint, boolean preserveAlpha)
   {
      this.tint = tint;
      this.preserveAlpha = preserveAlpha;
      // The result depends only on the colour, so an indexed image's palette can be filtered
      // instead of each pixel.
      canFilterIndexColorModel = true;
   }

   @Override
   public int filterRGB(int x, int y, int rgb)
   {
      // The unsigned shift keeps the alpha in 0..255.
      int alpha = preserveAlpha ? (rgb >>> 24) : tint.getAlpha();
      // The level runs from 1 for a black pixel down to 0.5 for a white one: a tint of (200,100,0)
      // over a white pixel gives (100,50,0).
      float level = 1f - GrayscaleFilter.luminance(rgb) / 255f * 0.5f;
      int r = Math.round(tint.getRed() * level);
      int g = Math.round(tint.getGreen() * level);
      int b = Math.round(tint.getBlue() * level);
      return (alpha << 24) | (r << 16) | (g << 8) | b;
   }
}
