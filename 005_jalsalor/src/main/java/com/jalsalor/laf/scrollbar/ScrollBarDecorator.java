package com.jalsalor.laf.scrollbar;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JScrollBar;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.borders.BaseBorder;

/**
 * The border of a scroll bar: a divider line on the side that faces the scrolled view.
 */
public class ScrollBarDecorator extends BaseBorder
{
   public ScrollBarDecorator()
   {
      super(0, 1, 0, 0);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(ColorPalette.DIVIDER);
      // A horizontal bar gets the line along its top edge; a vertical bar, or any other component,
      // gets it along its left edge.
      if (c instanceof JScrollBar && ((JScrollBar) c).getOrientation() == JScrollBar.HORIZONTAL)
      {
         g.drawLine(x, y, x + w - 1, y);
      }
      else
      {
         g.drawLine(x, y, x, y + h - 1);
      }
   }
}
