package com.jalsalor.laf;

import java.awt.Graphics;

/**
 * The name under which the look and feel's UIs and borders query the CustomMetalLookAndFeel.
 */
public class ThemeManager extends CustomMetalLookAndFeel
{
   // When non-zero, the UIs' branches take their alternative path.
   public static int INCEPT_DEBUG;
   /**
    * Public mutable statics, shared across the program; any code can change them.
    */
   public static int flags;
   public static int flowFlag;

   /** Sets the given graphics up with the look and feel's rendering hints. */
   public static void prepareGraphics(Graphics g)
   {
      applyRenderingHints(g);
   }
}
