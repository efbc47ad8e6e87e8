package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.UIManager;

/**
 * A one pixel line around the component in the control shadow colour.
 */
public class PlainBorder extends BaseBorder
{
   public PlainBorder()
   {
      super(1, 1, 1, 1);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      // Read from the defaults on every paint, so it follows the installed look and feel.
      g.setColor(UIManager.getColor("controlShadow"));
      g.drawRect(x, y, w - 1, h - 1);
   }
}
