package com.jalsalor.laf.borders;

/**
 * The border of a panel that paints the panel's rounded background (paintBackground), for the
 * panel UIs that ask their border to paint it.
 */
public class BackgroundBorder extends BaseBorder
{
   public BackgroundBorder()
   {
      // No title, header or footer: 2 pixels on each side and no footer band.
      super(null, false, false);
   }
}
