/*
 * A Metal theme that supplies this look and feel's colors, fonts and corner radii. It overrides
 * the MetalTheme getters Swing queries and adds static getters for other UI classes, all backed by
 * constants built once when the class loads. Colors are ColorUIResource and fonts are
 * FontUIResource, so Swing treats them as look-and-feel values that can be replaced. The hover and
 * selection colors depend on SystemUtils.isOrangeTouch() at class load. The static fields are
 * initialized in textual order, so a field derived from another, such as FONT_LARGE from
 * FONT_NORMAL, must be declared after it.
 */
package com.nokia.laf;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NSNColors;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JComponent;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.text.StyleContext;

public class NetTheme
    extends DefaultMetalTheme
{
   /**
    * Assigned once in the static block below; unlike most colors here it is a plain Color and not
    * a ColorUIResource.
    */
   private static final Color MID_GRAY;
   
   /**
    * FONT_INFO is loaded the same way and at the same size as FONT_NORMAL, but it is a separate
    * instance.
    */
   public static Font getInfoTextFont() {
      return FONT_INFO;
   }

   @Override
   public ColorUIResource getControl()
   {
      // The control background comes from a color parsed from a hex string by
      // NetUtils.decodeColor.
      return COLOR_GRAY_15;
   }
   @Override
   public ColorUIResource getSystemTextColor() {
      // Each call wraps the NSNColors dark gray in a new ColorUIResource, so callers should not
      // compare results by reference.
      return new ColorUIResource(NSNColors.getDarkGray());
   }
   
   @Override
   public ColorUIResource getControlDisabled() {
      // The disabled control color and the inactive system text color return the same instance.
      return COLOR_DISABLED_CONTROL_TEXT;
   }
   @Override
   public ColorUIResource getInactiveSystemTextColor() {
      return COLOR_DISABLED_CONTROL_TEXT;
   }
   
   @Override
   public FontUIResource getControlTextFont() {
      return FONT_NORMAL;
   }

   /**
    * A static helper rather than a MetalTheme override, for callers that need the 18-point font.
    */
   public static FontUIResource getLargeControlTextFont() {
      return FONT_LARGE;
   }
  
   public static FontUIResource getSmallControlTextFont() {
      return FONT_SMALL;
   }

   public static Color getMidGrayOutline() {
      return MID_GRAY;
   }
   
   /**
    * Returns the date-picker day font, which is 12 points.
    */
   public static FontUIResource getSmallChartTextFont() {
      return FONT_DATEPICKER_DAYS;
   }

   @Override
   public FontUIResource getUserTextFont() {
      return FONT_NORMAL;
   }

   // constants for colors
   public static final ColorUIResource COLOR_BLACK_1 = new ColorUIResource( 0, 0, 0 );
   public static final ColorUIResource COLOR_BLUE_2 = new ColorUIResource( 0, 0, 102 );
   public static final ColorUIResource COLOR_GRAY_3 = new ColorUIResource( NetUtils.decodeColor( "#092232" ) );
   public static final ColorUIResource COLOR_BLUE_4 = new ColorUIResource( 102, 102, 153 );
   public static final ColorUIResource COLOR_BLUE_5 = new ColorUIResource( 121, 121, 151 );
   public static final ColorUIResource COLOR_GRAY_6 = new ColorUIResource( 153, 153, 153 );
   public static final ColorUIResource COLOR_BLUE_7 = new ColorUIResource( 187, 214, 252 );
   public static final ColorUIResource COLOR_GRAY_8 = new ColorUIResource( 165, 165, 165 );
   public static final ColorUIResource COLOR_GRAY_9 = new ColorUIResource( 183, 183, 183 );
   public static final ColorUIResource COLOR_GRAY_10 = new ColorUIResource( 187, 187, 187 );
   public static final ColorUIResource COLOR_GRAY_11 = new ColorUIResource( 204, 204, 204 );
   public static final ColorUIResource COLOR_BLUE_12 = new ColorUIResource( 204, 204, 255 );
   public static final ColorUIResource COLOR_GRAY_13 = new ColorUIResource( 207, 207, 207 );
   /**
    * Has the same RGB values as COLOR_GRAY_11 but is a separate instance, so reference comparisons
    * tell the two apart.
    */
   public static final ColorUIResource COLOR_GRAY_18 = new ColorUIResource( 204, 204, 204 );
   public static final ColorUIResource COLOR_GRAY_14 = new ColorUIResource( NetUtils.decodeColor( "#EFEFEF" ) );
   public static final ColorUIResource COLOR_GRAY_15 = new ColorUIResource( NetUtils.decodeColor( "#EBEBEB" ) );
   public static final ColorUIResource COLOR_GRAY_16 = new ColorUIResource( 238, 238, 238 );
   public static final ColorUIResource COLOR_GRAY_17 = new ColorUIResource( 242, 242, 242 );
   public static final ColorUIResource COLOR_YELLOW_18 = new ColorUIResource( 245, 240, 171 );
   public static final ColorUIResource COLOR_RED_19 = new ColorUIResource( 255, 0, 0 );
   public static final ColorUIResource COLOR_WHITE_20 = new ColorUIResource( 255, 255, 255 );
   public static final ColorUIResource COLOR_PINK_21 = new ColorUIResource( 255, 0, 255 );
   public static final ColorUIResource COLOR_YELLOW_22 = new ColorUIResource( 255, 255, 0 );
   public static final ColorUIResource COLOR_GREEN_23 = new ColorUIResource( 0, 255, 0 );
   public static final ColorUIResource COLOR_BLUE_24 = new ColorUIResource( 0, 0, 128 );
   public static final ColorUIResource COLOR_YELLOW_25 = new ColorUIResource( 255, 153, 0 );
   public static final ColorUIResource COLOR_BLUE_26 = new ColorUIResource( 0, 0, 255 );
   public static final ColorUIResource COLOR_BLUE_27 = new ColorUIResource( 178, 187, 228 );
   public static final ColorUIResource COLOR_BLUE_28 = new ColorUIResource( 240, 240, 255 );
   public static final ColorUIResource COLOR_BLACK_29 = new ColorUIResource( 27, 27, 27 );

   /**
    * Built from a Color with alpha 160 of 255; the ColorUIResource(Color) constructor keeps that
    * alpha, so the shadow is translucent.
    */
   public static final ColorUIResource COLOR_SHADOW = new ColorUIResource( new Color( 50, 50, 50, 160 ) );
   public static final ColorUIResource COLOR_TABLE_TEXT = new ColorUIResource( 51, 51, 51 );
   public static final ColorUIResource COLOR_ORANGE_1 = new ColorUIResource(255, 153, 0);
   public static final ColorUIResource COLOR_ORANGE_2 = new ColorUIResource(255, 211, 145);

   /**
    * The components are written as hex int literals; the result is the same as the decimal
    * constructor used above.
    */
   public static final ColorUIResource COLOR_BLUE_44 = new ColorUIResource(0x8D, 0xAE, 0xF5);
   public static final ColorUIResource COLOR_BLUE_55 = new ColorUIResource(0xc0, 0xce, 0xec);

   public static final ColorUIResource COLOR_GRAY_55 = new ColorUIResource(0xc0, 0xc0, 0xc0);

   private static final ColorUIResource COLOR_COMPONENT_OUTLINE = new ColorUIResource( NetUtils.decodeColor( "#B2B2B2" ) );
   private static final ColorUIResource CONTAINER_OUTLINE_COLOR = new ColorUIResource( NetUtils.decodeColor( "#CECECE" ) );
   private static final ColorUIResource COLOR_DISABLED_COMPONENT_OUTLINE = new ColorUIResource( NetUtils.decodeColor( "#DBDBDB" ) );

   private static final ColorUIResource COLOR_CONTROL_TEXT = new ColorUIResource (NetUtils.decodeColor("#000000"));
   private static final ColorUIResource COLOR_DISABLED_CONTROL_TEXT = new ColorUIResource( NetUtils.decodeColor( "#AAAAAA" ) );
   private static final ColorUIResource COLOR_FOCUS = new ColorUIResource( NetUtils.decodeColor( "#333333" ) );
   private static final ColorUIResource TEXT_SHADOW_COLOR = new ColorUIResource( new Color(252, 252, 252) );
   
   /**
    * Computed at class initialization through the two-argument loadFont, which looks up "Dialog"
    * at 12 points without reading a font file.
    */
   public static final FontUIResource FONT_INFO = new FontUIResource( loadFont("Dialog", 12) );
   public static final FontUIResource FONT_NORMAL = new FontUIResource( loadFont("Dialog", 12) );
   public static final FontUIResource FONT_NORMAL_700 = new FontUIResource( loadFont("Dialog", 14) );
   /**
    * Derived from FONT_NORMAL, which must already be set; that holds because it is declared
    * earlier. FONT_SMALL also derives at 12 points, so it matches FONT_NORMAL in size.
    */
   public static final FontUIResource FONT_LARGE = new FontUIResource( FONT_NORMAL.deriveFont( 18f ) );
   public static final FontUIResource FONT_SMALL = new FontUIResource( FONT_NORMAL.deriveFont( 12f ) );
   /**
    * An alias: the tooltip font is the same instance as FONT_NORMAL.
    */
   public static final FontUIResource FONT_TOOLTIP = FONT_NORMAL;
   /**
    * deriveFont(int) changes only the style, so the bold font keeps the 12-point size.
    */
   public static final FontUIResource FONT_BOLD = new FontUIResource( FONT_NORMAL.deriveFont( Font.BOLD ) );
   public static final FontUIResource FONT_DATEPICKER_MONTH = new FontUIResource( FONT_NORMAL.deriveFont( 14f ) );
   /**
    * The 12f is truncated to an int inside loadFont, which gives 12 points.
    */
   public static final FontUIResource FONT_DATEPICKER_DAYS = new FontUIResource( loadFont("Dialog", 12f) );
   
   /**
    * isOrangeTouch() is read once at class initialization, so a later change is not reflected here
    * or in SELECTION_MID_ORANGE.
    */
   private static final ColorUIResource COLOR_HOVER = new ColorUIResource( NetUtils.decodeColor( SystemUtils.isOrangeTouch() ?  "#F47500" : "#00A1CC" ) );
   /**
    * Uses Color.decode directly rather than NetUtils.decodeColor.
    */
   private static final ColorUIResource SELECTION_MID_ORANGE = new ColorUIResource( Color.decode( SystemUtils.isOrangeTouch() ? "#FFAA00" : "#0B6BAF" ) );
   private static final ColorUIResource CONTROL_HIGHLIGHT = new ColorUIResource( Color.decode("#FAFAFA" ) );
   /**
    * Alpha 0 makes this color fully transparent, so drawing with it under the default composite
    * leaves pixels unchanged; the field is not final.
    */
   private static ColorUIResource CONTROL_SHADOW = new ColorUIResource( new Color( 207, 207, 207, 0 ) );

   public static int getComponentOutlineRounding( JComponent comp )
   {
      // Example: a small component of height 24 gives 10, a small one of height 20 gives 8 because
      // the test is strictly greater than 20, and any component that is not small gives 14
      // whatever its height; a small component not yet laid out (height 0) gives 8.
      return ComponentUtils.isSmall(comp) ? ((comp.getHeight() > 20) ? 10 : 8) : 14;
   }
   
   public static int getNormalRounding(){
      return 10;
   }
   
   public static int getSmallRounding(){
      return 8;
   }
   
   @Override
   public ColorUIResource getTextHighlightColor()
   {
      return COLOR_BLUE_7;
   }
   
   @Override
   public ColorUIResource getMenuSelectedBackground()
   {
      return COLOR_BLUE_7;
   }
   
   @Override
   public ColorUIResource getSeparatorForeground()
   {
      return COLOR_BLUE_5;
   }
   
   @Override
   public ColorUIResource getFocusColor()
   {
      return COLOR_FOCUS;
   }

   public static ColorUIResource getComponentOutlineColor()
   {
      return COLOR_COMPONENT_OUTLINE;
   }
   
   public static ColorUIResource getComponentOutlineHighlightColor()
   {
      return COLOR_WHITE_20;
   }
   public static ColorUIResource getDisabledComponentOutlineColor()
   {
      return COLOR_DISABLED_COMPONENT_OUTLINE;
   }
   
   public static ColorUIResource getHoverColor()
   {
      return COLOR_HOVER;
   }
   
   public static ColorUIResource getEmphasisColor()
   {
      // Unlike COLOR_HOVER, this choice is made on every call: selection color when
      // isOrangeTouch() is true, hover color otherwise.
      return SystemUtils.isOrangeTouch() ?  getSelectionColor() : getHoverColor() ;
   }

   public static ColorUIResource getSelectionColor()
   {
      return SELECTION_MID_ORANGE;
   }
   
   public static ColorUIResource getTextHoverColor()
   {
      // Delegates to NetLookAndFeel, so the text hover color follows its black rather than a
      // constant in this class.
      return NetLookAndFeel.getBlack();
   }
   
   public static ColorUIResource getTextShadowColor()
   {
      return TEXT_SHADOW_COLOR;
   }
   
   public static ColorUIResource getContainerBorderColor()
   {
      return CONTAINER_OUTLINE_COLOR;
   }

   @Override
   public ColorUIResource getControlHighlight()
   {
      return CONTROL_HIGHLIGHT;
   }
   
   @Override
   public ColorUIResource getControlShadow()
   {
     // Metal's shadow-based control drawing uses this transparent color, so those shadow strokes
     // add nothing visible.
     return CONTROL_SHADOW;
   }
   
   @Override
   public ColorUIResource getControlInfo()
   {
      return COLOR_CONTROL_TEXT;
   }
   
   @Override
   protected ColorUIResource getSecondary1()
   {
      // Getters that Metal derives from secondary1 and that are not overridden here inherit the
      // container outline color.
      return getContainerBorderColor();
   }

   
   static {
      // Runs after the field initializers declared above it; until then MID_GRAY is null.
      MID_GRAY = Color.decode("#EFEFEF");
   }

   /**
    * Loads the font file, by given file name, from the "fonts" resources, registers it
    * and returns the font of the given family and size.
    * If an error occurs this will return the default font.
    * 
    * @param fileName
    *           The name of the font file.
    * @param fontFamily The font family name.
    * @param size
    *           The size to which the font must be converted to.
    * @param defaultFont the default font to use if loading fails.
    * @return Font
    *           The loaded font.
    */
   public static FontUIResource loadFont(String fileName, String fontFamily, float size, FontUIResource defaultFont) {
      // The path resolves against NetTheme's own package, so the font files must sit in a "fonts"
      // folder beside this class.
      InputStream in = NetTheme.class.getResourceAsStream("fonts/" + fileName);
      try {
         Font font = Font.createFont(Font.TRUETYPE_FONT, in);
         font = font.deriveFont(size);
         in.close();
         GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
         // Registering the font makes its family name available to the name-based lookup on the
         // next line.
         ge.registerFont(font);
         // The returned font comes from the family lookup, not from the parsed file, so it matches
         // the file only when fontFamily names the registered family; the size is truncated to
         // int, for example 12.5 becomes 12.
         font = StyleContext.getDefaultStyleContext().getFont(fontFamily, Font.PLAIN, (int)size);

         return new FontUIResource(font);
      }
      catch (FontFormatException ffe) {
          ffe.printStackTrace();
      }
      catch (IOException ie) {
      }
      // Reached after a FontFormatException, whose stack trace is printed, or an IOException,
      // which is dropped without output; the caller's default is returned as given.
      return defaultFont;
  }
  
   public static FontUIResource loadFont(String fontFamily, float size) {

      // Only looks up a family by name; by AWT's usual rules an unknown name yields a font that
      // maps to the Dialog logical font, and the size is truncated to int.
      Font font = StyleContext.getDefaultStyleContext().getFont(fontFamily, Font.PLAIN, (int)size);

      return new FontUIResource(font);

  }
  
}
