package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.ColorPalette;

/**
 * A one pixel outline in the palette's border colour, darker while the component has the focus.
 */
public class OutlineBorder extends BaseBorder
{
   public OutlineBorder()
   {
      super(1, 1, 1, 1);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      // Focus is read at paint time, so the colour changes only when the component is repainted.
      g.setColor(c.hasFocus() ? ColorPalette.FOCUS : ColorPalette.BORDER);
      g.drawRect(x, y, w - 1, h - 1);
   }
}
