package com.jalsalor.laf;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * The corner arcs and the frame colours of the look and feel's rounded controls.
 */
public final class ArcConstants
{
   public static final ColorUIResource BEVEL_SHADOW = ColorPalette.COLOR_GRAY_8;
   public static final ColorUIResource FRAME_HIGHLIGHT = ColorPalette.COLOR_WHITE_20;
   public static final ColorUIResource FRAME_SHADOW = ColorPalette.COLOR_GRAY_6;
   public static final Color SHADOW_COLOR = ColorPalette.COLOR_SHADOW;

   private static final int DEFAULT_ARC = 6;

   private ArcConstants()
   {
   }

   /** The arc of the component's corners: the default one, smaller on components too low for it. */
   public static int getArc(JComponent c)
   {
      // A component that is null, or not yet laid out with a height of 0 or less, gets the full
      // default arc.
      if (c == null || c.getHeight() <= 0)
      {
         return DEFAULT_ARC;
      }
      // Caps the arc at half the height, using integer division. A height of 20 gives 6, a height
      // of 8 gives 4, and a height of 1 gives 0.
      return Math.min(DEFAULT_ARC, c.getHeight() / 2);
   }

   /**
    * The same arc as getArc, under a second name.
    */
   public static int getArcSize(JComponent c)
   {
      return getArc(c);
   }

   public static Color getBorderColor()
   {
      return ColorPalette.BORDER;
   }

   public static Color getDisabledColor()
   {
      return ColorPalette.DISABLED;
   }

   public static Color getInactiveColor()
   {
      return ColorPalette.INACTIVE;
   }

   public static Color getFocusColor()
   {
      // Follows the focus colour of Metal's current theme rather than this palette's FOCUS.
      return javax.swing.plaf.metal.MetalLookAndFeel.getFocusColor();
   }

   public static Color getHighlightColor()
   {
      return ColorPalette.getHighlightColor();
   }

   public static Color getHoverColor()
   {
      return ColorPalette.COLOR_BLUE_55;
   }

   public static Color getRolloverColor()
   {
      return ColorPalette.COLOR_BLUE_7;
   }

   public static Color getMenuBackground()
   {
      // A Menu.background set in the UIManager wins. ColorPalette.menuColor is read on each call,
      // so reassigning it changes this fallback.
      Color c = UIManager.getColor("Menu.background");
      return c != null ? c : ColorPalette.menuColor;
   }

   public static Color getSelectionBackground()
   {
      return ColorPalette.getSelectionColor();
   }
}
