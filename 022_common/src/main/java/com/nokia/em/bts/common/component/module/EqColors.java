package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.NokiaPalette;
import com.nokia.laf.NetTheme;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colors & Fonts constants used in the Equipment TAB
 */
public final class EqColors {

    /**
     * Only constants; never instantiated.
     */
    private EqColors() {
        //utility
    }

    /** The Resource Bundle */
    public static final ResourceBundle theRB = I18n.getI18n().getBundle(EqColors.class);


    //--------------------- FONT --------------------------------------------------
    /** Text default color */
    public static final Color C_TEXT_FONT         = new Color(0x1b, 0x1b, 0x1b);

    //--------------------- COLORS ------------------------------------------------
    /** Background color */
    public static final Color C_B_DEFAUT          = new Color(0xe5, 0xe5, 0xe5);
    /** Background colors for button up */
    public static final Color C_B_TOP_U           = ((Color[])(UIManager.get("ToggleButton.gradient")))[0];
    /** Background colors for button up */
    public static final Color C_B_BOT_U           = ((Color[])(UIManager.get("ToggleButton.gradient")))[1];
    /** Background colors for button rollovered and up */
    public static final Color C_B_TOP_U_R         = C_B_TOP_U;
    /** Background colors for button rollovered and up */
    public static final Color C_B_BOT_U_R         = C_B_BOT_U;

    /** Background colors for button down */
    public static final Color C_B_TOP_D           = new Color(0xcb, 0xcb, 0xcb);
    /** Background colors for button down */
    public static final Color C_B_BOT_D           = new Color(0xe0, 0xe0, 0xe0);
    /** Background colors for button rollovered and down */
    public static final Color C_B_TOP_D_R         = C_B_TOP_D;
    /** Background colors for button rollovered and down */
    public static final Color C_B_BOT_D_R         = C_B_BOT_D;

    /**
     * Background colors for lost button up
     */
    public static final Color C_B_TOP_U_LOST     = new Color(0xf1, 0xf1, 0xf1);
    /**
     * Bottom of the lost-button gradient.
     */
    public static final Color C_B_BOT_U_LOST     = new Color(0xec, 0xec, 0xec);
    
    /** Background colors for the top higlighting */
    public static final Color C_B_TOP_HIGH        = new Color(0xcb, 0xcb, 0xcb);

    /** Background colors for disconnected BTS */
    public static final Color C_B_DISCONNECTED    = new Color(0xd4, 0xd4, 0xd4);
    /** Background colors for dead button */
    public static final Color C_B_DEAD            = NokiaPalette.GRAY10;
    /** Background colors for error button */
    public static final Color C_B_ERROR           = new Color(0xff, 0x00, 0x00);

    /** Background colors for editable button */
    public static final Color C_B_EDITABLE        = Color.decode("#F5F5F5");

    /** Colors for hollow component */
    public static final Color C_B_HOLLOW            = NokiaPalette.GRAY16;


    /** Main colors for text & bounds of active component */
    public static final Color C_F_DEFAULT        = new Color(0x1b, 0x1b, 0x1b);
    /** Colors for no commissioning */
    public static final Color C_F_LOST           = new Color(0xaa, 0xaa, 0xaa);
    /** Colors for commissioning when the wire is not connected */
    public static final Color C_F_DISCONNECTED   = C_F_LOST;
    /** Colors for no commissioning */
    public static final Color C_F_DEAD           = C_F_LOST;
    /**
     * Foreground for locked components, lighter than the default text.
     */
    public static final Color C_F_LOCKED         = new Color(0x99, 0x99, 0x99);

    /** Main colors for text & bounds of active component */
    public static final Color C_F_MUTABLE        = C_F_DEFAULT;
    /** Main colors for text of active component */
    public static final Color C_F_ERROR          = Color.WHITE;

    /** To paint the dark outline */
    public static final Color C_BO_OUTER         = NetTheme.getComponentOutlineColor();
    /** To paint the outline for error state */
    public static final Color C_BO_ERROR         = C_B_ERROR    ;
    /** To paint the inner part of the up button */
    public static final Color C_BO_INNER_TOP_U   = Color.WHITE;
    /**
     * Bottom inner color for the up button.
     */
    public static final Color C_BO_INNER_BOT_U   = new Color(0xb2, 0xb2, 0xb2);
    /** To paint the inner part of the down button */
    public static final Color C_BO_INNER_TOP_D   = new Color(0x6b, 0x6b, 0x6b);
    /**
     * Bottom inner color for the down button.
     */
    public static final Color C_BO_INNER_BOT_D   = new Color(0xa7, 0xa7, 0xa7);

}
