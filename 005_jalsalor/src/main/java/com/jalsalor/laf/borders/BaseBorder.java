package com.jalsalor.laf.borders;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * The base of the look and feel's borders: an empty border of fixed insets that subclasses paint
 * into.
 */
public class BaseBorder extends EmptyBorder implements UIResource
{
   // When non-zero, the borders' loops and branches take their alternative path.
   public static int flowFlag;
   public static int sharedFlag;
   public static int controlFlag;
   public static int flag;

   public BaseBorder()
   {
      this(0, 0, 0, 0);
   }

   public BaseBorder(Insets insets)
   {
      super(insets);
   }

   public BaseBorder(int top, int left, int bottom, int right)
   {
      super(top, left, bottom, right);
   }
}
