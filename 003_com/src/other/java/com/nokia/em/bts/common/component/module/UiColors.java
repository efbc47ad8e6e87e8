/*
 * Holds shared colors for UI components as static final constants, all set once when the class is
 * first initialized. Many are literal RGB values or aliases of one another. The two theme colors
 * come from UIManager entries, the error background from a decoded color string, and a few others
 * from SiteManagerColors and LafPalette. Because they are set only once, later look-and-feel or
 * palette changes do not reach them.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;

import javax.swing.UIManager;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.SiteManagerColors;
import com.nokia.laf.LafPalette;

/**
 * Defines colors to be used in UI components.
 *
 */
public final class UiColors
{
    /**
     * The private constructor means only the static members are meant for use.
     */
    private UiColors()
    {

    }

    public static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(UiColors.class);

    /**
     * Same RGB as primaryText, but a separate instance.
     */
    public static final Color DARK_TEXT = new Color(0x1b,0x1b,0x1b);

    public static final Color LIGHT_GRAY = new Color(0xe5,0xe5,0xe5);

    /**
     * The fields below are assigned in the static block, several as aliases; for example,
     * errorText is the same object as errorColor.
     */
    public static final Color textColor;

    public static final Color primaryText;

    public static final Color mutedText;

    public static final Color warningBackground;

    public static final Color errorText;

    public static final Color errorColor;

    public static final Color errorBackground;

    public static final Color dividerColor;

    public static final Color gridLine;

    public static final Color lightBackground;

    public static final Color selectionBackground;

    public static final Color buttonBackground;

    public static final Color buttonHover;

    public static final Color panelBackground;

    public static final Color panelBorder;

    public static final Color headerBackground;

    public static final Color headerBorder;

    public static final Color whiteColor;

    public static final Color themeColorPrimary;

    public static final Color themeColorSecondary;

    public static final Color disabledBorder;
    public static final Color focusBorder;
    public static final Color secondaryText;
    public static final Color hoverBorder;
    public static final Color selectionColor;
    public static final Color whiteText;
    public static final Color disabledText;
    public static final Color shadowColor;
    public static final Color placeholderText;

    static
    {
        // strings are stored XOR-encoded with a five-character key
        String[] strings = { "", "", "" };
        char[] key = { 124, 57, 56, 62, 94 };
        for (int index = 0; index < strings.length; index++)
        {
            char[] chars = strings[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                chars[pos] ^= key[pos % key.length];
            }
            strings[index] = new String(chars).intern();
        }

        // Takes element 0 of one UIManager Color array and element 1 of another. If an entry is
        // absent, UIManager returns null and class initialization fails with
        // ExceptionInInitializerError.
        themeColorPrimary = ((Color[]) UIManager.get(strings[0]))[0];

        themeColorSecondary = ((Color[]) UIManager.get(strings[1]))[1];

        // The panel colors follow the theme colors, so they depend on the look and feel installed
        // before this class loads.
        panelBackground = themeColorPrimary;

        panelBorder = themeColorSecondary;

        // #CBCBCB
        headerBackground = new Color(0xcb,0xcb,0xcb);

        // #E0E0E0
        headerBorder = new Color(0xe0,0xe0,0xe0);

        // #CBCBCB
        buttonBackground = headerBackground;

        // #E0E0E0
        buttonHover = headerBorder;

        // #F1F1F1
        lightBackground = new Color(0xf1,0xf1,0xf1);

        // #ECECEC
        selectionBackground = new Color(236, 236, 236);

        // #CBCBCB
        gridLine = new Color(0xcb,0xcb,0xcb);

        // #D4D4D4
        dividerColor = new Color(0xd4,0xd4,0xd4);

        // Taken from SiteManagerColors as it stands when UiColors initializes.
        warningBackground = SiteManagerColors.warningBackground;

        // #FF0000
        errorColor = new Color(255,0,0);

        // Color.decode accepts decimal, hex ("#" or "0x") or octal text; anything else throws
        // NumberFormatException and class initialization fails.
        errorBackground = Color.decode(strings[2]);

        textColor = SiteManagerColors.textColor;

        // #1B1B1B
        primaryText = new Color(0x1b,0x1b,0x1b);

        // #AAAAAA
        disabledBorder = new Color(0xaa,0xaa,0xaa);

        // The focus and hover borders share the disabled border's Color object, so all three
        // match.
        focusBorder = disabledBorder;

        hoverBorder = disabledBorder;

        // #999999
        mutedText = new Color(0x99,0x99,0x99);

        // #1b1b1b
        secondaryText = primaryText;

        whiteColor = Color.WHITE;

        // Read from LafPalette once at initialization.
        selectionColor = LafPalette.getSelectionColor();

        // #FF0000
        errorText = errorColor;

        // #FFFFFF
        whiteText = Color.WHITE;

        // #B2B2B2
        disabledText = new Color(0xb2,0xb2,0xb2);

        // #6B6B6B
        shadowColor = new Color(0x6b,0x6b,0x6b);

        // #A7A7A7
        placeholderText = new Color(0xa7,0xa7,0xa7);
    }
}
