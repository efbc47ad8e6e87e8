/*
 * Central table of the colors used to paint equipment objects. It holds top and bottom gradient
 * pairs per button state; single backgrounds for highlighted, dead, error, editable and hollow
 * objects; font colors; and border colors for outlines and inner edges. Several constants alias
 * others, so changing one base value changes every alias that points to it.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.SiteMgrPalette;

import java.awt.Color;

public class EqColors
{
	/**
	 * Never instantiated; only the static members are used.
	 */
	private EqColors()
		{}
	
	// constants
	
	public static final ResourceBundle theRB = I18n.getI18n().getBundle(EqColors.class);
	
	// Background  and border colors ==============================================
	
	public static final Color C_NOKIA_BLUE = new Color(0x00, 0x00, 0x80);
	
	public static final Color C_B_DEFAUT = SiteMgrPalette.GRAY16;
	
	// Normal State
	public static final Color C_B_TOP_U = new Color(0xFF, 0xFF, 0xFF);
	public static final Color C_B_BOT_U = new Color(0xEB, 0xEB, 0xEB);
	
	// Rollover Normal State
	public static final Color C_B_TOP_U_R = new Color(0xFF, 0xFF, 0xFF);
	public static final Color C_B_BOT_U_R = new Color(0xF5, 0xF5, 0xF5);
	
	// Active State
	public static final Color C_B_TOP_D = new Color(0xD2, 0xE2, 0xF8);
	public static final Color C_B_BOT_D = new Color(0xB7, 0xCA, 0xF4);
	
	// Rollover Active State
	public static final Color C_B_TOP_D_R = C_B_TOP_D;
	/**
	 * The pressed rollover pair reuses the pressed pair, so moving the pointer over a pressed
	 * object leaves its background unchanged.
	 */
	public static final Color C_B_BOT_D_R = C_B_BOT_D;
	
	//Lost Connection ==============================================
	public static final Color C_B_TOP_U_LOST = new Color (0xEB, 0xEB, 0xEB);
	/**
	 * EqObjectUI paints this pair both for lost objects and, in normal mode, for every object
	 * while disconnected.
	 */
	public static final Color C_B_BOT_U_LOST = new Color (0xD7, 0xD7, 0xD7);
	
	// For highlight
	public static final Color C_B_HIGH = new Color(0xD2, 0xE2, 0xF8);
	
	public static final Color C_B_DISCONNECTED = new Color (0xD4, 0xD4, 0xD4);
	
	public static final Color C_B_DEAD = SiteMgrPalette.GRAY10;
	
	public static final Color C_B_ERROR = new Color (0xFF, 0x00, 0x00);
	
	public static final Color C_B_EDITABLE = new Color (0xF2, 0xF2, 0xF2);
	
	public static final Color C_B_HOLLOW = SiteMgrPalette.GRAY16;
	
	// Font colors ===============================================

	public static final Color C_F_DEFAULT = Color.decode("0x000000");

	public static final Color C_F_LOST = new Color (0x66,0x66,0x66);

	/**
	 * Disconnected and dead text share the same lost gray instance.
	 */
	public static final Color C_F_DISCONNECTED = C_F_LOST;

	public static final Color C_F_DEAD = C_F_LOST; 

	public static final Color C_F_LOCKED = new Color(0x99, 0x99, 0x99);

	public static final Color C_F_MUTABLE = C_F_DEFAULT;
	
	/**
	 * White text sits on the error background that flat mode uses for show-state bit 2.
	 */
	public static final Color C_F_ERROR = Color.WHITE;

	public static final Color C_F_NOKIA = C_NOKIA_BLUE;
	
	//Border colors ==================================================
	
	// Alarms
	public static final Color C_BO_OUTER = new Color (0x79, 0x79, 0x97);
	
	/**
	 * EqCellBorder outlines an alarmed cell in this red.
	 */
	public static final Color C_BO_ERROR = C_B_ERROR;
	
	// For Up/Down Buttons
	public static final Color C_BO_INNER_TOP_U = Color.WHITE;
	public static final Color C_BO_INNER_BOT_U = new Color(0xCF, 0xCF, 0xCF);
	public static final Color C_BO_INNER_TOP_D = new Color(0x66, 0x66, 0x66);
	public static final Color C_BO_INNER_BOT_D = Color.WHITE;
}
