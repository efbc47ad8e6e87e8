package com.jalsalor.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeListener;

/**
 * The name under which the program's starts and screens set and query this look and feel. It is
 * the CustomMetalLookAndFeel, with the members named as those callers name them.
 */
public class NetLookAndFeel extends CustomMetalLookAndFeel
{
   public static void install()
   {
      try
      {
         // On failure the stack trace is printed and the current look and feel stays. Components
         // made before this call keep their old UIs until their trees are updated.
         javax.swing.UIManager.setLookAndFeel(NetLookAndFeel.class.getName());
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public static int getFontSizeIncrement()
   {
      return getFontSizeDelta();
   }

   public static void setFontSizeIncrement(int increment)
   {
      setFontSizeDelta(increment);
   }

   public static void increaseFontSize(int delta)
   {
      adjustFontSize(delta);
   }

   public static void toggleTextAntialiasing(Graphics g)
   {
      applyRenderingHints(g);
   }

   public static void addPropertyChangeListener(PropertyChangeListener listener)
   {
      addChangeListener(listener);
   }

   public static void removePropertyChangeListener(PropertyChangeListener listener)
   {
      removeChangeListener(listener);
   }
}
