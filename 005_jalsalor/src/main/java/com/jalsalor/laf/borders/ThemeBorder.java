package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.ColorPalette;

/**
 * A one pixel frame in the palette's border colour with the accent colour along the top edge.
 */
public class ThemeBorder extends BaseBorder
{
   public ThemeBorder()
   {
      super(2, 1, 1, 1);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(ColorPalette.BORDER);
      g.drawRect(x, y, w - 1, h - 1);
      g.setColor(ColorPalette.getAccentColor());
      // The accent runs on the second row, inside the frame, which the top inset of 2 leaves room
      // for.
      g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
   }
}
