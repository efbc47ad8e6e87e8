package com.jalsalor.laf.borders;

/**
 * Empty space around the component, two pixels on each side unless given.
 */
public class PaddingBorder extends BaseBorder
{
   public PaddingBorder()
   {
      // Nothing is painted; the border only reserves space.
      this(2, 2, 2, 2);
   }

   public PaddingBorder(int top, int left, int bottom, int right)
   {
      super(top, left, bottom, right);
   }
}
