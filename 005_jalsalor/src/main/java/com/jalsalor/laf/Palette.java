package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The colours, arcs and sizes of the look and feel's painted controls, by the names its UIs ask for them; the colours are the NetTheme's.
 */
public class Palette
{
   /**
    * The fields take NetTheme's colours once, at class initialisation; the getters read NetTheme
    * on every call.
    */
   public static final ColorUIResource baseShadow = NetTheme.COLOR_GRAY_13;

   public static ColorUIResource current()
   {
      return NetTheme.COLOR_GRAY_15;
   }

   public static ColorUIResource defaultSelectionBackground()
   {
      return NetTheme.COLOR_BLUE_7;
   }

   public static final ColorUIResource frameHighlight = NetTheme.COLOR_BLUE_7;

   public static final ColorUIResource frameShadow = NetTheme.COLOR_GRAY_13;

   public static ColorUIResource getActiveColor()
   {
      return NetTheme.COLOR_BLUE_44;
   }

   /**
    * Every arc and corner getter returns 6 and ignores any component. Only getCornerArc goes
    * through getCornerRadius(), so only it follows a change there.
    */
   public static int getArc()
   {
      return 6;
   }

   public static int getArcSize()
   {
      return 6;
   }

   public static int getArcSize(JComponent c)
   {
      return 6;
   }

   public static int getArrowWidth(JComponent c)
   {
      return 15;
   }

   public static ColorUIResource getBorderLineColor()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   public static int getCompactArc()
   {
      return 6;
   }

   public static int getCornerArc()
   {
      return getCornerRadius();
   }

   public static int getCornerRadius()
   {
      return 6;
   }

   public static int getCornerRadius(JComponent c)
   {
      return 6;
   }

   public static ColorUIResource getDefaultBorderColor()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   /**
    * The point size of NetTheme.FONT_NORMAL, read on each call.
    */
   public static int getDefaultFontSize()
   {
      return NetTheme.FONT_NORMAL.getSize();
   }

   public static ColorUIResource getDisabledBackground()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   public static ColorUIResource getDisabledBorderColor()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   public static ColorUIResource getDisabledColor()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   public static ColorUIResource getEnabledBorderColor()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   public static ColorUIResource getFocusLineColor()
   {
      return NetTheme.COLOR_BLUE_44;
   }

   public static ColorUIResource getFrameActiveColor()
   {
      return NetTheme.COLOR_BLUE_44;
   }

   /**
    * Same as getInactiveColor; both give COLOR_GRAY_8.
    */
   public static ColorUIResource getFrameInactiveColor()
   {
      return NetTheme.COLOR_GRAY_8;
   }

   public static ColorUIResource getHoverBorderColor()
   {
      return NetTheme.COLOR_BLUE_55;
   }

   public static ColorUIResource getIconColor()
   {
      return NetTheme.COLOR_GRAY_3;
   }

   public static ColorUIResource getInactiveColor()
   {
      return NetTheme.COLOR_GRAY_8;
   }

   public static ColorUIResource getLabelTextColor()
   {
      return NetTheme.COLOR_TABLE_TEXT;
   }

   /**
    * Rollover colour and rollover foreground are one colour, COLOR_BLUE_55, as is
    * getHoverBorderColor.
    */
   public static ColorUIResource getRolloverColor()
   {
      return NetTheme.COLOR_BLUE_55;
   }

   public static ColorUIResource getRolloverForeground()
   {
      return NetTheme.COLOR_BLUE_55;
   }

   public static ColorUIResource getSelectionColor()
   {
      return NetTheme.COLOR_BLUE_7;
   }

   public static ColorUIResource getSeparatorColor()
   {
      return NetTheme.COLOR_GRAY_11;
   }

   public static ColorUIResource getShadowColor()
   {
      return NetTheme.COLOR_GRAY_13;
   }

   public static ColorUIResource getStyleDisabledColor()
   {
      return NetTheme.COLOR_GRAY_6;
   }

   public static ColorUIResource getTextColor()
   {
      return NetTheme.COLOR_TABLE_TEXT;
   }

   public static ColorUIResource getTitleShadowColor()
   {
      return NetTheme.COLOR_GRAY_13;
   }

   public static ColorUIResource getWhite()
   {
      return NetTheme.COLOR_WHITE_20;
   }

   /**
    * Same colour as getSeparatorColor, COLOR_GRAY_11.
    */
   public static final ColorUIResource lightEdge = NetTheme.COLOR_GRAY_11;
}
