/*
 * Holds shared color constants for the operational views. As interface fields they are implicitly
 * public, static and final, and they are computed once, when the interface is first initialized.
 * Most are fixed RGB values; a few come from NokiaPalette, one from the resource bundle and one
 * from the Swing UIManager, and several are aliases of other constants rather than new colors.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;

import javax.swing.UIManager;

/**
 *
 * Class to define colors used by different products Operational views.
 *
 */
public interface ColorUtils 
{
    /**
     * Interface fields are implicitly public, so any class can reach this bundle as
     * ColorUtils.theRB. It is declared first because the initializers run in textual order and
     * C_NOKIA_BLUE reads from it.
     */
    static final ResourceBundle theRB = I18n.getI18n().getBundle(ColorUtils.class);
    
    public static final Color C_NOKIA_BLUE     = theRB.getColor("Nokiablue");
    public static final Color C_SUB_UNIT_LINE   = new Color(156, 156, 156);
    public static final Color C_WHITE     = NokiaPalette.WHITE;
    public static final Color C_BLACK     = NokiaPalette.BLACK;
    /**
     * This color is read from UIManager when the interface is initialized, so the look and feel
     * installed at that moment decides it; UIManager.getColor returns null if the key is not
     * defined.
     */
    public static final Color C_SLOT_LINE = UIManager.getColor("NokiaBTSManagerButton.selectlight");

    //
    // Define actual colors used by modules
    //

    public static final Color C_B_UNITAREA      = new Color(47, 46, 50);
    public static final Color C_B_DEFAUT        = NokiaPalette.GRAY16;
    public static final Color C_B_TOP_U         = new Color(255, 255, 255);
    public static final Color C_B_CEN_U         = new Color(242, 242, 242);
    public static final Color C_B_BOT_U         = new Color(235, 235, 235);
    public static final Color C_B_TOP_U_R       = new Color(255, 255, 255);
    public static final Color C_B_CEN_U_R       = new Color(250, 250, 250);
    public static final Color C_B_BOT_U_R       = new Color(245, 245, 245);
    public static final Color C_B_TOP_D         = new Color(210, 226, 248);
    public static final Color C_B_CEN_D         = new Color(183, 202, 244);
    public static final Color C_B_BOT_D         = new Color(183, 202, 244);
    /**
     * The _D_R constants reuse the _D objects, so the two sets are identical. The _U_R set, by
     * contrast, is slightly lighter than the _U set: 250 and 245 versus 242 and 235.
     */
    public static final Color C_B_TOP_D_R       = C_B_TOP_D;
    public static final Color C_B_CEN_D_R       = C_B_CEN_D;
    public static final Color C_B_BOT_D_R       = C_B_BOT_D;

    public static final Color C_B_TOP_U_LOST    = new Color(235, 235, 235);
    public static final Color C_B_CEN_U_LOST    = new Color(225, 225, 225);
    public static final Color C_B_BOT_U_LOST    = new Color(215, 215, 215);
    /**
     * C_B_HIGH has the same RGB as C_B_TOP_D, (210, 226, 248), but it is a separate object, so
     * compare these colors with equals rather than ==.
     */
    public static final Color C_B_HIGH          = new Color(210, 226, 248);
    public static final Color C_B_DISCONNECTED  = new Color(212, 212, 212);
    public static final Color C_B_DEAD          = new Color(211, 211, 211);
    
    public static final Color C_B_ERROR     = new Color(255, 0, 0);
    public static final Color C_B_EDITABLE  = new Color(242, 242, 242);
    public static final Color C_B_HOLLOW    = NokiaPalette.GRAY16;
    public static final Color C_B_INCORRECT = new Color(255, 0, 0);
    
    public static final Color C_B_STATIC = new Color(230, 230, 230);
    
    /**
     * Color.decode turns the hex string into black, (0, 0, 0); C_F_MUTABLE refers to this same
     * object.
     */
    public static final Color C_F_DEFAULT       = Color.decode("0x000000");
    public static final Color C_F_LOST          = new Color(102, 102, 102);
    public static final Color C_F_DISCONNECTED  = C_F_LOST;
    public static final Color C_F_DEAD          = C_F_LOST;
    public static final Color C_F_LOCKED        = new Color(153, 153, 153);

    public static final Color C_F_MUTABLE   = C_F_DEFAULT;
    
    /**
     * C_F_ERROR and C_F_INCORRECT are both white, but they come from different sources,
     * Color.WHITE and NokiaPalette.WHITE.
     */
    public static final Color C_F_ERROR     = Color.WHITE;
    public static final Color C_F_INCORRECT = C_WHITE;
    public static final Color C_F_NOKIA = C_NOKIA_BLUE;
    
    public static final Color C_BO_OUTER           = new Color(121,121,151);
    public static final Color C_BO_ERROR           = C_B_ERROR;
    public static final Color C_BO_INNER_TOP_U     = Color.WHITE;
    public static final Color C_BO_INNER_BOT_U     = new Color(207,207,207);
    public static final Color C_BO_INNER_TOP_D     = new Color(102,102,102);
    public static final Color C_BO_INNER_BOT_D     = Color.WHITE;
    
}
