package com.jalsalor.laf;

import javax.swing.AbstractButton;
import javax.swing.plaf.basic.BasicButtonListener;

/**
 * The button listener of the look and feel's button UIs: the basic button listener, which also
 * knows the defaults prefix of the UI that installed it.
 */
public class ButtonStateListener extends BasicButtonListener
{
   /**
    * Fixed at construction. It is the defaults prefix of the UI that created this listener.
    */
   protected final String propertyPrefix;

   public ButtonStateListener(AbstractButton button, String propertyPrefix)
   {
      super(button);
      this.propertyPrefix = propertyPrefix;
   }
}
