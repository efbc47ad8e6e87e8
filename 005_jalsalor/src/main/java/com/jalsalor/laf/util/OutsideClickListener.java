package com.jalsalor.laf.util;

import java.awt.Container;

/**
 * Hides a popup when the user presses the mouse outside it: the PopupDismissListener under the name
 * that the table header's popup menu uses.
 */
public class OutsideClickListener extends PopupDismissListener
{
   /**
    * Adds no behaviour; all dismissing is PopupDismisser's.
    */
   public OutsideClickListener(Container popup)
   {
      super(popup);
   }
}
