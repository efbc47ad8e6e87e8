package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.ColorPalette;

/**
 * A divider line along the bottom edge of the component.
 */
public class EdgeBorder extends BaseBorder
{
   public EdgeBorder()
   {
      super(0, 0, 1, 0);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(ColorPalette.DIVIDER);
      // y + h - 1 is the last row, the one pixel bottom inset.
      g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
   }
}
