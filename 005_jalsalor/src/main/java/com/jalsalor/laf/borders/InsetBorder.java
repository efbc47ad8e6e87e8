package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.ColorPalette;

/**
 * A sunken frame: shadow on the top and left edges, highlight on the bottom and right; a raised one
 * the other way round.
 */
public class InsetBorder extends BaseBorder
{
   private final boolean raised;

   public InsetBorder()
   {
      this(false);
   }

   public InsetBorder(boolean raised)
   {
      super(1, 1, 1, 1);
      this.raised = raised;
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(raised ? ColorPalette.COLOR_WHITE_20 : ColorPalette.BORDER);
      g.drawLine(x, y, x + w - 1, y);
      g.drawLine(x, y, x, y + h - 1);
      g.setColor(raised ? ColorPalette.BORDER : ColorPalette.COLOR_WHITE_20);
      // These two lines start one pixel in, so the top-right and bottom-left corners keep the
      // first colour.
      g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
      g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 1);
   }
}
