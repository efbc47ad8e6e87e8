package com.jalsalor.laf.borders;

import java.awt.Component;
import java.awt.Graphics;

import com.jalsalor.laf.CustomMetalLookAndFeel;

/**
 * The frame of a decorated window: a dark outer line and the window colour inside it.
 */
public class RootPaneBorder2 extends BaseBorder
{
   public RootPaneBorder2()
   {
      super(3, 3, 3, 3);
   }

   @Override
   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
   {
      g.setColor(CustomMetalLookAndFeel.getControlDarkShadow());
      g.drawRect(x, y, w - 1, h - 1);
      g.setColor(CustomMetalLookAndFeel.getControl());
      // Two rings in the control colour fill the rest of the three pixel inset inside the dark
      // line.
      g.drawRect(x + 1, y + 1, w - 3, h - 3);
      g.drawRect(x + 2, y + 2, w - 5, h - 5);
   }
}
