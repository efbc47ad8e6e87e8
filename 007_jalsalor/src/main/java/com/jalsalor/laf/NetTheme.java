/*
 * Metal theme that supplies a fixed palette of ColorUIResource constants and three fonts derived
 * from one base font. The base font's family is chosen once, during class initialisation, by
 * getFontName. The overridden getters return shared palette entries for control surfaces, shadows,
 * text highlight, menu selection, separators and focus, plus the base font for control and user
 * text. loadFont is a separate static helper that reads a bundled TrueType font and falls back to
 * a supplied default.
 */
package com.jalsalor.laf;

import com.nokia.widgets.util.SystemUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A theme implementation for this LookAndFeel.
 */
public class NetTheme extends DefaultMetalTheme {
  public static final ColorUIResource COLOR_BLACK_1 = new ColorUIResource(0, 0, 0);
  public static final ColorUIResource COLOR_BLUE_2 = new ColorUIResource(0, 0, 102);
  public static final ColorUIResource COLOR_GRAY_3 = new ColorUIResource(102, 102, 102);
  public static final ColorUIResource COLOR_BLUE_4 = new ColorUIResource(102, 102, 153);
  public static final ColorUIResource COLOR_BLUE_5 = new ColorUIResource(121, 121, 151);
  public static final ColorUIResource COLOR_GRAY_6 = new ColorUIResource(153, 153, 153);
  public static final ColorUIResource COLOR_BLUE_7 = new ColorUIResource(187, 214, 252);
  public static final ColorUIResource COLOR_GRAY_8 = new ColorUIResource(165, 165, 165);
  public static final ColorUIResource COLOR_GRAY_9 = new ColorUIResource(183, 183, 183);
  public static final ColorUIResource COLOR_GRAY_10 = new ColorUIResource(187, 187, 187);
  public static final ColorUIResource COLOR_GRAY_11 = new ColorUIResource(204, 204, 204);
  public static final ColorUIResource COLOR_BLUE_12 = new ColorUIResource(204, 204, 255);
  public static final ColorUIResource COLOR_GRAY_13 = new ColorUIResource(207, 207, 207);
  public static final ColorUIResource COLOR_GRAY_14 = new ColorUIResource(211, 211, 211);
  public static final ColorUIResource COLOR_GRAY_15 = new ColorUIResource(230, 230, 230);
  public static final ColorUIResource COLOR_GRAY_16 = new ColorUIResource(238, 238, 238);
  public static final ColorUIResource COLOR_GRAY_17 = new ColorUIResource(242, 242, 242);
  public static final ColorUIResource COLOR_YELLOW_18 = new ColorUIResource(245, 240, 171);
  public static final ColorUIResource COLOR_RED_19 = new ColorUIResource(255, 0, 0);
  public static final ColorUIResource COLOR_WHITE_20 = new ColorUIResource(255, 255, 255);
  public static final ColorUIResource COLOR_PINK_21 = new ColorUIResource(255, 0, 255);
  public static final ColorUIResource COLOR_YELLOW_22 = new ColorUIResource(255, 255, 0);
  public static final ColorUIResource COLOR_GREEN_23 = new ColorUIResource(0, 255, 0);
  public static final ColorUIResource COLOR_BLUE_24 = new ColorUIResource(0, 0, 128);
  public static final ColorUIResource COLOR_YELLOW_25 = new ColorUIResource(255, 153, 0);
  public static final ColorUIResource COLOR_BLUE_26 = new ColorUIResource(0, 0, 255);
  public static final ColorUIResource COLOR_BLUE_27 = new ColorUIResource(178, 187, 228);
  public static final ColorUIResource COLOR_BLUE_28 = new ColorUIResource(240, 240, 255);

  /**
   * Alpha 160 out of 255 makes this a translucent dark gray.
   */
  public static final ColorUIResource COLOR_SHADOW = new ColorUIResource(new Color(50, 50, 50, 160));

  public static final ColorUIResource COLOR_TABLE_TEXT = new ColorUIResource(51, 51, 51);

  /**
   * Same RGB values as COLOR_YELLOW_25.
   */
  public static final ColorUIResource COLOR_ORANGE_1 = new ColorUIResource(255, 153, 0);
  public static final ColorUIResource COLOR_ORANGE_2 = new ColorUIResource(255, 211, 145);
  public static final ColorUIResource COLOR_BLUE_44 = new ColorUIResource(141, 174, 245);
  public static final ColorUIResource COLOR_BLUE_55 = new ColorUIResource(192, 206, 236);
  public static final ColorUIResource COLOR_GRAY_55 = new ColorUIResource(192, 192, 192);
  /**
   * getFontName runs once when the class initialises, so setting the system property afterwards
   * does not change these three fonts.
   */
  public static final FontUIResource FONT_NORMAL = new FontUIResource(getFontName(), Font.PLAIN, 12);
  /**
   * deriveFont with a float changes only the size, giving plain 10 point.
   */
  public static final FontUIResource FONT_TOOLTIP = new FontUIResource(FONT_NORMAL.deriveFont(10.0f));
  /**
   * deriveFont with an int changes only the style, giving bold 12 point.
   */
  public static final FontUIResource FONT_BOLD = new FontUIResource(FONT_NORMAL.deriveFont(Font.BOLD));

  /**
   * Control surfaces use the 230 gray.
   */
  public ColorUIResource getControl() {
    return COLOR_GRAY_15;
  }

  public FontUIResource getControlTextFont() {
    return FONT_NORMAL;
  }

  public FontUIResource getUserTextFont() {
    return FONT_NORMAL;
  }

  public ColorUIResource getControlShadow() {
    return COLOR_GRAY_13;
  }

  /**
   * Text highlight and menu selection share the same light blue.
   */
  public ColorUIResource getTextHighlightColor() {
    return COLOR_BLUE_7;
  }

  public ColorUIResource getMenuSelectedBackground() {
    return COLOR_BLUE_7;
  }

  public ColorUIResource getSeparatorForeground() {
    return COLOR_BLUE_5;
  }

  public ColorUIResource getFocusColor() {
    return COLOR_BLUE_44;
  }


  /**
   * Returns the name of the font to use for the given PLAF. This checks first the System Property
   * "OrangeTouch.fontName"; then it checks the OS and whether "Arial" can render text in the default locale.
   *
   * @return font name as String
   */
  public static String getFontName() {
    String fontName = null;

    try {
      // Any exception, such as a security refusal, is swallowed and leaves fontName null, so the
      // platform check below decides.
      fontName = System.getProperty("OrangeTouch.fontName");
    } catch (Exception e) {
    }
    if (fontName != null) {
      return fontName;
    }
    // Windows always gets "Dialog"; elsewhere "Arial" is used only when it can render text for the
    // default locale, otherwise "Dialog".
    if (SystemUtils.isWindows() || !SystemUtils.canRenderText("Arial", Locale.getDefault())) {
      return "Dialog";
    } else {
      return "Arial";
    }
  }

  /**
   * Loads the given font in inputstream, derive it at the given pt size. If an exception occurs, the given default is
   * used
   *
   * @param fontInputStreamName font stream name
   * @param size                size to derive to
   * @param deflt               default FontUIResource to use if any exception occurs
   * @return resulting FontUIResource
   */
  public static FontUIResource loadFont(String fontInputStreamName, float size, FontUIResource deflt) {
    Font result;
    // The path is resolved relative to NetTheme's package, under a "fonts" folder.
    InputStream is =
        NetTheme.class.getResourceAsStream("fonts/" + fontInputStreamName);

    try {
      // The created font has size 1 point, and deriveFont sets the requested size while keeping
      // its style.
      result = Font.createFont(Font.TRUETYPE_FONT, is).deriveFont(size);
      return new FontUIResource(result);

    } catch (FontFormatException e) {
      // A bad font format prints a stack trace, while an IOException is silent; both end by
      // returning the default.
      e.printStackTrace();
    } catch (final IOException ioe) {
      // Fall thru
    }
    // The default is returned as given, so a null default yields null.
    return deflt;
  }
}
