package com.jalsalor.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.CustomMetalLookAndFeel;

/**
 * A line frame with a soft shadow falling to the right and bottom, as under popups.
 */
public class ShadowBorder extends BaseBorder
{
   private static final int SHADOW = 4;

   public ShadowBorder()
   {
      super(1, 1, 1 + SHADOW, 1 + SHADOW);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      // One colour per shadow pixel; shades[0] is the line next to the frame.
      Color[] shades = CustomMetalLookAndFeel.createAlphaColors(40, -8, SHADOW);
      for (int i = 0; i < SHADOW; i++)
      {
         g.setColor(shades[i]);
         g.drawLine(x + w - SHADOW + i, y + SHADOW, x + w - SHADOW + i, y + h - SHADOW + i);
         g.drawLine(x + SHADOW, y + h - SHADOW + i, x + w - SHADOW + i, y + h - SHADOW + i);
      }
      g.setColor(CustomMetalLookAndFeel.getControlDarkShadow());
      // The frame stops SHADOW pixels short, so the shadow lies in the extra right and bottom
      // insets.
      g.drawRect(x, y, w - SHADOW - 1, h - SHADOW - 1);
   }
}
