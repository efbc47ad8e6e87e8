/*
 * Holds the module's Swing colour palette as constants created once when the class initialises.
 * Most colours are fixed RGB values, and several are aliases of another constant. Two are read
 * from a colour array that UIManager holds under an encoded key, and others come from SiteColors,
 * LookAndFeelPalette or an encoded colour code. Because UIManager is read in static initialisers,
 * that array must already be registered when the class is first used; otherwise initialisation
 * fails.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;

import javax.swing.UIManager;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.SiteColors;
import com.nokia.laf.LookAndFeelPalette;

public final class ThemeColors {

	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private ThemeColors() {
	}

	public static final Translator MESSAGES = TranslatorFactory.getInstance()
			.getTranslator(ThemeColors.class);

	/** Text Dark is a strong black. */
	public static final Color TEXT_DARK = new Color(0x1B1B1B);

	/** Panel Light is a neutral light grey. */
	public static final Color PANEL_LIGHT = new Color(0xE5E5E5);

	/**
	 * Reads elements 0 and 1 of the same UIManager array, so the array needs at least two entries.
	 */
	public static final Color UI_PRIMARY = ((Color[]) UIManager.get(decode("")))[0];

	public static final Color UI_SECONDARY = ((Color[]) UIManager.get(decode("")))[1];

	/**
	 * The aliases are the same Color objects, so borders match the UI colours.
	 */
	public static final Color BORDER_PRIMARY = UI_PRIMARY;

	public static final Color BORDER_SECONDARY = UI_SECONDARY;

	public static final Color BORDER_GRAY = new Color(0xcbcbcb);

	public static final Color HOVER_BACKGROUND = new Color(0xe0e0e0);

	public static final Color HOVER_BORDER = BORDER_GRAY;

	public static final Color PRESSED_BACKGROUND = HOVER_BACKGROUND;

	public static final Color ROW_ALTERNATE = new Color(0xf1f1f1);

	public static final Color ROW_BACKGROUND = new Color(0xececec);

	public static final Color SCROLL_TRACK = new Color(0xcbcbcb);

	public static final Color SCROLL_THUMB = new Color(0xd4d4d4);

	public static final Color SELECTION_BACKGROUND = SiteColors.SELECTION_BACKGROUND;

	public static final Color ERROR_TEXT = new Color(255, 0, 0);

	/**
	 * Color.decode parses the decoded text as a numeric colour code and throws
	 * NumberFormatException if it is not one, which would fail class initialisation.
	 */
	public static final Color ACCENT = Color.decode(decode(""));

	public static final Color ACCENT_HOVER = SiteColors.ACCENT_HOVER;

	/**
	 * Has the same RGB as TEXT_DARK (0x1B is 27) but is a separate Color instance.
	 */
	public static final Color TITLE_TEXT = new Color(27, 27, 27);

	public static final Color DISABLED_TEXT = new Color(0xAAAAAA);

	public static final Color DISABLED_BACKGROUND = DISABLED_TEXT;

	public static final Color DISABLED_BORDER = DISABLED_TEXT;

	public static final Color SEPARATOR = new Color(0x999999);

	public static final Color LINK_TEXT = TITLE_TEXT;

	public static final Color PURE_WHITE = Color.WHITE;

	/**
	 * Read once at class load, so later changes to the palette are not seen here.
	 */
	public static final Color LAF_FOREGROUND = LookAndFeelPalette.getForeground();

	public static final Color ERROR_BACKGROUND = ERROR_TEXT;

	public static final Color INPUT_BACKGROUND = Color.WHITE;

	public static final Color INACTIVE_TEXT = new Color(0xB2B2B2);

	public static final Color MUTED_TEXT = new Color(0x6b6b6b);

	public static final Color MUTED_BORDER = new Color(0xa7a7a7);

	/** UI keys and colour codes are stored encoded. */
	private static String decode(String text) {
		// Each character is XORed with one of five values chosen by its index mod 5, so applying
		// the function twice gives back the input; the result is interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 81;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
