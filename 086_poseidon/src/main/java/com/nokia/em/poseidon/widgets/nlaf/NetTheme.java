/*
 * Defines a Metal theme whose palette is a set of public color and font constants, and overrides a
 * few DefaultMetalTheme getters to return them. Fonts are built once during class initialization:
 * loadFont reads a TrueType resource from the class path, sizes it, and falls back to a supplied
 * font resource if reading or parsing fails. Resource names and fallback family names pass through
 * decode, which undoes a position-keyed XOR mask. Other UI classes read the constants directly, so
 * the toolbar separator paints with the same color this theme reports for separators.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Metal theme for the netlaf.
 */
public class NetTheme extends DefaultMetalTheme {

    // Color
    public static final ColorUIResource COLOR_BLACK_1 = new ColorUIResource(0, 0, 0);
    /**
     * ColorUIResource marks these as look-and-feel defaults, which Swing may replace on a later UI
     * install, unlike colors set by application code.
     */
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
     * Wraps a translucent color with alpha 160 of 255, so what lies beneath stays partly visible.
     */
    public static final ColorUIResource COLOR_SHADOW = new ColorUIResource(new Color(50, 50, 50, 160));
    public static final ColorUIResource COLOR_TABLE_TEXT = new ColorUIResource(51, 51, 51);

    /**
     * Same RGB value as COLOR_YELLOW_25, 255/153/0, under a second name.
     */
    public static final ColorUIResource COLOR_ORANGE_1 = new ColorUIResource(255, 153, 0);
    public static final ColorUIResource COLOR_ORANGE_2 = new ColorUIResource(255, 211, 145);
    public static final ColorUIResource COLOR_BLUE_44 = new ColorUIResource(141, 174, 245);
    public static final ColorUIResource COLOR_BLUE_55 = new ColorUIResource(192, 206, 236);
    public static final ColorUIResource COLOR_GRAY_55 = new ColorUIResource(192, 192, 192);

    // Fonts
    public static final FontUIResource FONT_NORMAL = loadFont(decode(""), 12f, new FontUIResource(decode(""), Font.PLAIN, 12));
    /**
     * Depends on FONT_NORMAL being assigned first, since static fields initialize in textual
     * order. It keeps the normal face but at 10 points instead of 12.
     */
    public static final FontUIResource FONT_TOOLTIP = new FontUIResource(FONT_NORMAL.deriveFont(10f));
    public static final FontUIResource FONT_BOLD = loadFont(decode(""), 12f, new FontUIResource(decode(""), Font.BOLD, 12));

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorUIResource getControl() {
        // Default control background, a light gray of 230 on each channel.
        return COLOR_GRAY_15;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FontUIResource getControlTextFont() {
        return NetTheme.FONT_NORMAL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FontUIResource getUserTextFont() {
        return NetTheme.FONT_NORMAL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorUIResource getControlShadow() {
        return COLOR_GRAY_13;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorUIResource getTextHighlightColor() {
        // Shares COLOR_BLUE_7 with getMenuSelectedBackground, so selected text and selected menu
        // items show the same light blue.
        return COLOR_BLUE_7;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorUIResource getMenuSelectedBackground() {
        return COLOR_BLUE_7;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorUIResource getSeparatorForeground() {
        // NetToolBarSeparatorUI draws its line in this same color, so theme-drawn and toolbar
        // separators match.
        return COLOR_BLUE_5;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ColorUIResource getFocusColor() {
        return COLOR_BLUE_44;
    }

    /**
     * Loads a font from a class path resource.
     * 
     * @param fontName
     *            font file name
     * @param size
     *            the size of the font
     * @param defaults
     *            fallback in case of a format or read error
     * @return resource
     */
    protected static FontUIResource loadFont(final String fontName, final float size, final FontUIResource defaults) {
        // The decoded prefix joined to fontName forms the path, resolved relative to this class's
        // package unless it starts with a slash.
        InputStream is = NetTheme.class.getResourceAsStream(decode("") + fontName);
        Font loadedFont;
        try {
            loadedFont = Font.createFont(Font.TRUETYPE_FONT, is);
            // createFont yields a 1 point font, so without this derivation text would render at
            // that size.
            loadedFont = loadedFont.deriveFont(size);
            return new FontUIResource(loadedFont);
        }
        catch (FontFormatException e) {
            // A malformed file gets a stack trace, an unreadable one just a message naming the
            // file; both then fall through to the fallback.
            e.printStackTrace();
        }
        catch (IOException e) {
            System.err.println(decode("") + fontName);
        }
        // Reached only after one of the two caught errors.
        return defaults;
    }

    private static String decode(String s) {
        char[] data = s.toCharArray();
        // strings shorter than two characters carry an extra mask on the first character
        if (data.length < 2) {
            data[0] ^= 0x7E;
        }
        // Runs after the short-string adjustment, so a one-character string has its first
        // character XORed with 0x7E and then with 0x7F.
        data = decrypt(data);
        // Interning lets equal decoded strings share one instance.
        return new String(data).intern();
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, cycling 0x7F, 8, 32,
     * 65, 126; XOR being its own inverse, the same routine masks and unmasks. Index 7 gives 7 % 5
     * = 2, so key 32. Returns the array it was given.
     */
    private static char[] decrypt(char[] data) {
        int j, length;
        for (j = 0, length = data.length; j < length; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 0x7F;
                break;
            case 1:
                key = 8;
                break;
            case 2:
                key = 32;
                break;
            case 3:
                key = 65;
                break;
            default:
                key = 126;
                break;
            }
            data[j] ^= key;
        }
        return data;
    }
}
