package com.jalsalor.laf.painters;

import java.awt.image.RGBImageFilter;

/**
 * Turns each pixel into the gray of its luminance, keeping its alpha.
 */
public class GrayscaleFilter extends RGBImageFilter
{
   public GrayscaleFilter()
   {
      // The result depends only on the colour, never on x or y, so an indexed image's palette can
      // be filtered instead of each pixel.
      canFilterIndexColorModel = true;
   }

   static int luminance(int rgb)
   {
      int r = (rgb >> 16) & 0xff;
      int g = (rgb >> 8) & 0xff;
      int b = rgb & 0xff;
      // The weights add up to 1, so white stays at 255. Pure red (255,0,0) gives 54.
      return Math.min(255, Math.round(0.2125f * r + 0.7154f * g + 0.0721f * b));
   }

   @Override
   public int filterRGB(int x, int y, int rgb)
   {
      int l = luminance(rgb);
      return (rgb & 0xff000000) | (l << 16) | (l << 8) | l;
   }
}
