/*
 * Holds the colors for module view painting as public static constants in a class that cannot be
 * instantiated. Every value is fixed when the class first initializes: some are built from RGB
 * values, and others are copied from the look and feel defaults, LafColors or GuiColors at that
 * moment. Later changes in those sources are not picked up. Alias fields point at the same Color
 * object as the field they name.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;

import javax.swing.UIManager;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.GuiColors;
import com.nokia.laf.LafColors;

/**
 * A Color Palette for ModuleView presentations.
 * 
 */
public final class ModuleColors {

	/**
	 * This constructor is declared private to prevent instantiation.
	 */
	private ModuleColors() {
	}

	/**
	 * Resolved once, when the class initializes, using this class as the bundle key.
	 */
	public static final MessageBundle translator = MessageBundleFactory.getInstance().getBundle(
			ModuleColors.class);

	/**
         * The darkest color in the grayscale.
         */
	public static final Color DARKEST = new Color(27, 27, 27);

	/**
         * The brightest color in the grayscale.
         */
	public static final Color LIGHTEST = new Color(229, 229, 229);

	// First and second entries of a color pair from the look and feel defaults
	public static final Color THEME_FIRST = ((Color[]) UIManager.get(""))[0];
	/**
	 * Repeats the defaults lookup and takes index 1. If the entry is missing or is not a Color
	 * array, class initialization fails.
	 */
	public static final Color THEME_SECOND = ((Color[]) UIManager.get(""))[1];
	public static final Color SURFACE_FIRST = ModuleColors.THEME_FIRST;
	public static final Color SURFACE_SECOND = ModuleColors.THEME_SECOND;
	public static final Color GRAY_203 = new Color(203, 203, 203);
	public static final Color GRAY_224 = new Color(224, 224, 224);
	/**
	 * This is the same object as GRAY_203. PALE_GRAY is a separate object with equal RGB, so
	 * equals matches it but == does not.
	 */
	public static final Color SHADE_DARK = ModuleColors.GRAY_203;
	public static final Color SHADE_LIGHT = ModuleColors.GRAY_224;
	public static final Color GRAY_241 = new Color(241, 241, 241);
	public static final Color GRAY_236 = new Color(236, 236, 236);
	public static final Color PALE_GRAY = new Color(203, 203, 203);
	public static final Color GRAY_212 = new Color(212, 212, 212);
	public static final Color SITE_LIGHT = GuiColors.LIGHT;
	public static final Color RED = new Color(255, 0, 0);
	public static final Color DECODED_COLOR = Color.decode("");
	public static final Color SITE_ACCENT = GuiColors.ACCENT;
	/**
	 * Same RGB as DARKEST but a distinct object.
	 */
	public static final Color NEAR_BLACK = new Color(27, 27, 27);
	public static final Color GRAY_170 = new Color(170, 170, 170);
	/**
	 * FRAME and EDGE share one GRAY_170 instance.
	 */
	public static final Color FRAME = ModuleColors.GRAY_170;
	public static final Color EDGE = ModuleColors.GRAY_170;
	public static final Color GRAY_153 = new Color(153, 153, 153);
	public static final Color FOREGROUND_DARK = ModuleColors.NEAR_BLACK;
	public static final Color BACKGROUND = Color.WHITE;
	/**
	 * Read once from LafColors when the class initializes.
	 */
	public static final Color LAF_BASE = LafColors.getBaseColor();
	public static final Color HIGHLIGHT_RED = ModuleColors.RED;
	public static final Color FOREGROUND_LIGHT = Color.WHITE;
	public static final Color GRAY_178 = new Color(178, 178, 178);
	public static final Color GRAY_107 = new Color(107, 107, 107);
	public static final Color GRAY_167 = new Color(167, 167, 167);
	
}
