package com.jalsalor.laf;

import java.awt.Color;

import javax.swing.JComponent;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * The colour theme of the CustomMetalLookAndFeel: the NetTheme with the named colours that the look
 * and feel's defaults and painters read.
 */
public class ColorPalette extends NetTheme
{
   /**
    * FOREGROUND starts as the same colour as textColor. textColor may be reassigned later, but
    * FOREGROUND never changes.
    */
   public static final ColorUIResource FOREGROUND = COLOR_TABLE_TEXT;
   public static final ColorUIResource BACKGROUND = COLOR_GRAY_16;
   public static final ColorUIResource ACCENT = COLOR_BLUE_44;
   /**
    * BORDER, DISABLED and borderColor all share COLOR_GRAY_6.
    */
   public static final ColorUIResource BORDER = COLOR_GRAY_6;
   public static final ColorUIResource CONTRAST = COLOR_BLACK_1;
   public static final ColorUIResource DISABLED = COLOR_GRAY_6;
   public static final ColorUIResource DIVIDER = COLOR_GRAY_11;
   public static final ColorUIResource ERROR = COLOR_RED_19;
   public static final ColorUIResource FOCUS = COLOR_BLUE_44;
   public static final ColorUIResource GRID = COLOR_GRAY_14;
   public static final ColorUIResource HIGHLIGHT = COLOR_BLUE_7;
   public static final ColorUIResource INACTIVE = COLOR_GRAY_8;
   public static final ColorUIResource LINE = COLOR_GRAY_10;
   public static final ColorUIResource LINK = COLOR_BLUE_26;
   public static final ColorUIResource LINK_VISITED = COLOR_BLUE_24;
   public static final ColorUIResource SELECTED = COLOR_BLUE_7;
   public static final ColorUIResource SHADOW = COLOR_SHADOW;
   public static final ColorUIResource STITCH = COLOR_GRAY_9;
   public static final ColorUIResource STRIPE = COLOR_GRAY_17;
   public static final ColorUIResource SUBTITLE = COLOR_GRAY_3;
   public static final ColorUIResource TITLE = COLOR_BLUE_2;
   public static final ColorUIResource UNSELECTED = COLOR_GRAY_15;
   public static final ColorUIResource WARNING = COLOR_YELLOW_25;

   public static final FontUIResource DEFAULT_FONT = FONT_NORMAL;
   public static final FontUIResource TITLE_FONT = FONT_BOLD;

   /**
    * Unlike the constants above, these fields are public and reassignable. Readers such as
    * getTextColor and windowTextColor see the current value at each call.
    */
   public static ColorUIResource textColor = COLOR_TABLE_TEXT;
   public static ColorUIResource windowColor = COLOR_WHITE_20;
   public static ColorUIResource menuColor = COLOR_GRAY_16;
   public static ColorUIResource desktopColor = COLOR_GRAY_15;
   public static ColorUIResource infoColor = COLOR_YELLOW_18;
   public static ColorUIResource borderColor = COLOR_GRAY_6;
   public static ColorUIResource shadowColor = COLOR_GRAY_13;
   /**
    * This one array is shared by every reader, so changing an element changes it for all of them.
    */
   public static Color[] controlGradient = { COLOR_WHITE_20, COLOR_GRAY_15 };
   public static ColorUIResource focusHighlight = COLOR_BLUE_55;
   public static ColorUIResource subtitleColor = COLOR_GRAY_3;

   public static ColorUIResource getBaseColor()
   {
      return BACKGROUND;
   }

   public static ColorUIResource getAccentColor()
   {
      return ACCENT;
   }

   public static ColorUIResource accentColor()
   {
      return getAccentColor();
   }

   public static ColorUIResource getTextColor()
   {
      return textColor;
   }

   public static ColorUIResource getSelectionColor()
   {
      return SELECTED;
   }

   public static ColorUIResource selectionColor()
   {
      return getSelectionColor();
   }

   public static ColorUIResource getHighlightColor()
   {
      return HIGHLIGHT;
   }

   public static ColorUIResource highlightColor()
   {
      return getHighlightColor();
   }

   public static ColorUIResource windowTextColor()
   {
      return textColor;
   }

   /** Top and bottom colours of a button face. */
   public static Color[] getButtonColors()
   {
      // Builds a new array on each call, so a caller may change it without affecting others.
      return new Color[] { COLOR_WHITE_20, COLOR_GRAY_15 };
   }

   /** Top and bottom colours of a tab. */
   public static Color[] getTabGradient()
   {
      // The bottom colour is BACKGROUND, through getBaseColor.
      return new Color[] { COLOR_WHITE_20, getBaseColor() };
   }

   public static ColorUIResource getBorderColor()
   {
      return BORDER;
   }

   /** The colour that tints the look and feel's monochrome icons. */
   public static ColorUIResource defaultTint()
   {
      return COLOR_BLUE_4;
   }

   public static ColorUIResource accent()
   {
      return ACCENT;
   }

   public static ColorUIResource primary()
   {
      return COLOR_BLUE_44;
   }

   public static ColorUIResource secondary()
   {
      return COLOR_GRAY_15;
   }

   public static ColorUIResource tertiary()
   {
      return COLOR_GRAY_11;
   }

   /** The colour of the text matches of a search, and of the current one. */
   public static ColorUIResource matchColor()
   {
      return COLOR_YELLOW_18;
   }

   public static ColorUIResource currentHitColor()
   {
      return COLOR_ORANGE_2;
   }

   /**
    * The same colour as getBaseColor, under another name.
    */
   public static ColorUIResource getDefault()
   {
      return BACKGROUND;
   }

   public static ColorUIResource getHighlight()
   {
      return HIGHLIGHT;
   }

   public static ColorUIResource getIconColor()
   {
      return COLOR_GRAY_3;
   }

   public static ColorUIResource getDisabledColor()
   {
      return DISABLED;
   }

   public static ColorUIResource getDisabledBackground()
   {
      return COLOR_GRAY_16;
   }

   public static ColorUIResource getDisabledLineColor()
   {
      return COLOR_GRAY_11;
   }

   public static ColorUIResource getEnabledLineColor()
   {
      return COLOR_GRAY_6;
   }

   public static ColorUIResource getDisabledLinkColor()
   {
      return COLOR_GRAY_6;
   }

   public static ColorUIResource getLinkColor()
   {
      return LINK;
   }

   public static ColorUIResource getFocusRingColor()
   {
      return FOCUS;
   }

   public static ColorUIResource getOutlineColor()
   {
      return BORDER;
   }

   public static ColorUIResource getRolloverColor()
   {
      return COLOR_BLUE_55;
   }

   public static ColorUIResource getRolloverBorderColor()
   {
      return COLOR_BLUE_44;
   }

   public static ColorUIResource getRolloverHighlight()
   {
      return COLOR_BLUE_28;
   }

   public static ColorUIResource getSelectedBorderColor()
   {
      return COLOR_BLUE_44;
   }

   public static ColorUIResource getUnselectedBorderColor()
   {
      return COLOR_GRAY_10;
   }

   public static ColorUIResource getSelectionBackground()
   {
      return SELECTED;
   }

   public static ColorUIResource getSeparatorColor()
   {
      return DIVIDER;
   }

   public static Color getTextShadowColor()
   {
      // White at alpha 160 of 255, about 63% opaque. It is a new plain Color on each call, not a
      // UIResource.
      return new Color(255, 255, 255, 160);
   }

   /** The arcs of rounded corners: small for fields, large for panels, and the menu's. */
   public static int getSmallArc()
   {
      return 4;
   }

   public static int getArcSize()
   {
      return 6;
   }

   public static int getLargeArc()
   {
      return 10;
   }

   /**
    * 6 / 2 = 3. This is fixed and does not depend on any component's height.
    */
   public static int getCornerRadius()
   {
      return getArcSize() / 2;
   }

   /**
    * Goes through ArcConstants, so the arc shrinks on low components. getArcSize() without a
    * component always gives 6.
    */
   public static int getArc(JComponent c)
   {
      return ArcConstants.getArc(c);
   }

   public static int getArcSize(JComponent c)
   {
      return ArcConstants.getArcSize(c);
   }

   /**
    * Half the height-limited arc. The default of 6 gives 3, and a component 8 high gives an arc of
    * 4 and so a radius of 2.
    */
   public static int getCornerRadius(JComponent c)
   {
      return getArc(c) / 2;
   }

   /**
    * Menus use the same arc as any other component of their height.
    */
   public static int getMenuArc(JComponent c)
   {
      return getArc(c);
   }
}
