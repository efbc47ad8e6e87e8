package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.ColorPalette;

/**
 * A flat one pixel frame in the palette's line colour.
 */
public class FlatBorder extends BaseBorder
{
   public FlatBorder()
   {
      super(1, 1, 1, 1);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(ColorPalette.LINE);
      // drawRect covers width + 1 pixels, so w - 1 keeps the frame inside w by h.
      g.drawRect(x, y, w - 1, h - 1);
   }
}
