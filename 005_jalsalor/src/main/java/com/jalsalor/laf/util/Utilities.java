package com.jalsalor.laf.util;

import java.awt.Image;

import javax.swing.JButton;

/**
 * Image and button helpers of the look and feel's table header, by the names it uses for them.
 */
public final class Utilities
{
   private Utilities()
   {
   }

   /** The image of the look and feel's resource of the given name, or null if there is none. */
   public static Image getImage(String name)
   {
      // The loading, and the null result for an unknown name, are GraphicsUtil's.
      return GraphicsUtil.loadImage(name);
   }

   public static void configureButton(JButton button)
   {
      // Which properties the button gets is decided by GraphicsUtil alone.
      GraphicsUtil.configureButton(button);
   }
}
