package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The colour theme of the AppLookAndFeel: the ColorPalette, with its colours, fonts and sizes by the names that the look and feel's UIs ask for them.
 */
public class LafColors extends ColorPalette
{
   /**
    * Many names here share one colour: COLOR_GRAY_6 is BORDER_COLOR, captionBorder, disabled,
    * frame, lightBorder and several getters. Each name holds its own reference, so changing one
    * leaves its twins unchanged. The fields copy the palette's reference once, at class
    * initialisation; the methods read the palette field on every call.
    */
   public static final ColorUIResource BORDER_COLOR = COLOR_GRAY_6;

   public static final ColorUIResource FIELD_BACKGROUND = COLOR_WHITE_20;

   public static final ColorUIResource HIGHLIGHT = COLOR_BLUE_7;

   public static final ColorUIResource SHADOW = COLOR_GRAY_13;

   public static final ColorUIResource TABLE_BACKGROUND = COLOR_WHITE_20;

   public static final ColorUIResource accent = COLOR_BLUE_44;

   /**
    * background() and getBackground() both give COLOR_GRAY_16; keep them in step.
    */
   public static ColorUIResource background()
   {
      return COLOR_GRAY_16;
   }

   public static final FontUIResource baseFont = FONT_NORMAL;

   public static final ColorUIResource captionBorder = COLOR_GRAY_6;

   public static final ColorUIResource controlShadowColor = COLOR_GRAY_13;

   public static final ColorUIResource cursor = COLOR_BLACK_1;

   public static final ColorUIResource darkAccent = COLOR_BLUE_44;

   public static ColorUIResource darkShadow()
   {
      return COLOR_GRAY_13;
   }

   public static final ColorUIResource disabled = COLOR_GRAY_6;

   public static final ColorUIResource focus = COLOR_BLUE_44;

   public static final ColorUIResource foreground = COLOR_TABLE_TEXT;

   public static final ColorUIResource frame = COLOR_GRAY_6;

   public static ColorUIResource frameColor()
   {
      return COLOR_GRAY_6;
   }

   public static final ColorUIResource frameHighlightColor = COLOR_BLUE_7;

   public static final ColorUIResource frameShadowColor = COLOR_GRAY_13;

   public static ColorUIResource getAccent()
   {
      return COLOR_BLUE_44;
   }

   public static ColorUIResource getAccentColor()
   {
      return COLOR_BLUE_44;
   }

   /**
    * The component is not read; every component gets 6, as from getCornerRadius and getDefaultArc.
    */
   public static int getArc(JComponent c)
   {
      return 6;
   }

   /**
    * 15 for every component, as from getIndicatorWidth.
    */
   public static int getArrowButtonWidth(JComponent c)
   {
      return 15;
   }

   public static ColorUIResource getBackground()
   {
      return COLOR_GRAY_16;
   }

   public static ColorUIResource getBorder()
   {
      return COLOR_GRAY_6;
   }

   public static ColorUIResource getBorderColor()
   {
      return COLOR_GRAY_6;
   }

   public static int getCornerRadius()
   {
      return 6;
   }

   public static int getDefaultArc()
   {
      return 6;
   }

   public static ColorUIResource getDisabled()
   {
      return COLOR_GRAY_6;
   }

   public static ColorUIResource getDisabledColor()
   {
      return COLOR_GRAY_6;
   }

   public static ColorUIResource getDisabledSeparatorColor()
   {
      return COLOR_GRAY_6;
   }

   public static ColorUIResource getForeground()
   {
      return COLOR_TABLE_TEXT;
   }

   /**
    * 20 for every component; the argument is not read.
    */
   public static int getHeaderHeight(JComponent c)
   {
      return 20;
   }

   public static ColorUIResource getHighlightOverlay()
   {
      return COLOR_BLUE_7;
   }

   public static ColorUIResource getIconColor()
   {
      return COLOR_GRAY_3;
   }

   public static int getIndicatorWidth(JComponent c)
   {
      return 15;
   }

   public static ColorUIResource getLabelForeground()
   {
      return COLOR_TABLE_TEXT;
   }

   public static ColorUIResource getLinkColor()
   {
      return COLOR_BLUE_26;
   }

   public static ColorUIResource getRolloverColor()
   {
      return COLOR_BLUE_55;
   }

   public static ColorUIResource getRolloverForeground()
   {
      return COLOR_BLUE_55;
   }

   public static ColorUIResource getSelectedBorderColor()
   {
      return COLOR_BLUE_7;
   }

   public static ColorUIResource getSeparatorColor()
   {
      return COLOR_GRAY_11;
   }

   public static ColorUIResource getShadow()
   {
      return COLOR_GRAY_13;
   }

   public static ColorUIResource getTextBackground()
   {
      return COLOR_TABLE_TEXT;
   }

   public static ColorUIResource getTextColor()
   {
      return COLOR_TABLE_TEXT;
   }

   public static ColorUIResource getTextShadowColor()
   {
      return COLOR_GRAY_13;
   }

   public static ColorUIResource getTitleShadowColor()
   {
      return COLOR_GRAY_13;
   }

   public static ColorUIResource getUnselectedBorderColor()
   {
      return COLOR_BLUE_7;
   }

   public static final ColorUIResource grid = COLOR_GRAY_14;

   /**
    * headingFont and titleFont are both FONT_BOLD; baseFont is FONT_NORMAL.
    */
   public static final FontUIResource headingFont = FONT_BOLD;

   /**
    * A field and a method are both named highlight and give the same colour; Java keeps fields and
    * methods apart, so highlight and highlight() both compile.
    */
   public static final ColorUIResource highlight = COLOR_BLUE_7;

   public static ColorUIResource highlight()
   {
      return COLOR_BLUE_7;
   }

   public static final ColorUIResource highlightText = COLOR_BLUE_7;

   public static final ColorUIResource hover = COLOR_BLUE_55;

   public static final ColorUIResource inactive = COLOR_GRAY_8;

   public static final ColorUIResource light = COLOR_GRAY_17;

   public static final ColorUIResource lightAccent = COLOR_BLUE_44;

   public static final ColorUIResource lightBackground = COLOR_GRAY_16;

   public static final ColorUIResource lightBorder = COLOR_GRAY_6;

   public static final ColorUIResource lightForeground = COLOR_TABLE_TEXT;

   public static final ColorUIResource panel = COLOR_GRAY_16;

   public static final ColorUIResource primary = COLOR_BLUE_44;

   public static final ColorUIResource secondary = COLOR_GRAY_15;

   public static final ColorUIResource selection = COLOR_BLUE_7;

   public static final ColorUIResource separator = COLOR_GRAY_11;

   public static final ColorUIResource shade = COLOR_GRAY_14;

   public static final ColorUIResource shadeLight = COLOR_GRAY_17;

   public static final ColorUIResource shadow = COLOR_GRAY_13;

   public static final ColorUIResource shadowColor = COLOR_GRAY_13;

   public static final ColorUIResource subControl = COLOR_GRAY_15;

   public static final ColorUIResource tertiary = COLOR_GRAY_11;

   public static final ColorUIResource text = COLOR_TABLE_TEXT;

   public static final ColorUIResource textBackground = COLOR_TABLE_TEXT;

   public static final FontUIResource titleFont = FONT_BOLD;
}
