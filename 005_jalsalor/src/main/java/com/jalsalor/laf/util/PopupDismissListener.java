package com.jalsalor.laf.util;

import java.awt.Container;

import com.jalsalor.laf.toolbar.PopupDismisser;

/**
 * Hides a popup when the user presses the mouse outside it or leaves its window: the
 * PopupDismisser of the toolbar, under the name the table header's popup menus use.
 */
public class PopupDismissListener extends PopupDismisser
{
   public PopupDismissListener(Container popup)
   {
      // Adds nothing to PopupDismisser; all dismissing is done there.
      super(popup);
   }
}
