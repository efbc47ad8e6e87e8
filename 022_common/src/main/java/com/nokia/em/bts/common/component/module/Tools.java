package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.core.BTSCommissionableElement;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLCell;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.view.ModuleEqView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.laf.NetTheme;
import com.jalsalor.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Class for simple static common methods used over the application.
 */
public final class Tools {
    protected static final boolean theTrace = false; // Tune here for automatic trace control.
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(Tools.class);
    private static final Logger theLogger = Logger.getLogger(Tools.class);

    /**
     * The resource bundle field is declared above this line, so it is initialised before getString
     * is called during class loading; moving it below would make this lookup fail.
     */
    public static final String STR_RET_TYPE = Tools.getString("RetProperties.UnitName_Text");

    /**
     * General Modularized GUI Colors.
     */
    public static final Color COLOR_NOTPRESSED_ROLLOVER_HIGHLIGHTED = new Color(218, 218, 255);
    public static final Color COLOR_PRESSED_ROLLOVER_NORMAL = new Color(183, 183, 225);

    public static final Color COLOR_UNIT_EXISTS = new Color(242, 242, 242);

    /**
     * Scenario Page Specifics.
     */

    public static final Color COLOR_ERROR_SCENARIO = new Color(0xFF, 0x00, 0x00);

    /**
     * Line Seperators.
     */
    public static final Color COLOR_SUBMODULE_SEPARATOR = new Color(0xCF, 0xCF, 0xCF); // EQ view
    public static final Color NOKIA_BLUE = new Color(0x00, 0x00, 0x80);

    /**
     * Cabinet Button Related.
     */
    public static final Color COLOR_CABINET_BACKGROUND = new Color(0xEF, 0xEF, 0xEF);
    public static final Color COLOR_CABINET_INNER_BORDER = new Color(0xCF, 0xCF, 0xCF);
    public static final Color COLOR_SYSTEM_INNER_BORDER = new Color(0xCF, 0xCF, 0xCF);

    /**
     * Antennas.
     */
    public static final Color COLOR_ANTENNA_BG_NOT_IN_USE = new Color(0xD3, 0xD3, 0xD3);
    public static final Color COLOR_ANTENNA_BO_NOT_IN_USE = new Color(0xB2, 0xB2, 0xB2);

    /* lost state modulized services */
    public static final Color COLOR_BG_LOST = new Color(0xD4, 0xD4, 0xD4);
    public static final Color COLOR_FONT_LOST = new Color(0x66, 0x66, 0x66);

    public static final Color COLOR_FONT_LOCKED = new Color(0x99, 0x99, 0x99);
    public static final Color COLOR_BORDER_LOCKED = COLOR_FONT_LOCKED;

    public static final Color COLOR_FONT_DEFAULT_NORMAL = Color.decode("0x000000");

    public static final Color COLOR_EMPTY_RACK_HEADER = new Color(0xB2, 0xB2, 0xB2);

    // Text Field in all Property Pages
    public static final Color COMP_BORDER_COLOR = new Color(0xB2, 0xB2, 0xB2);
    public static final Color COMP_BACKGROUND_COLOR = new Color(0, 0, 0xD7);

    public static final int COM_FALSE = 0x01;
    public static final int COM_INTERN = 0x02;
    public static final int COM_EXTERN = 0x04;
    /**
     * Shared is the bitwise combination of internal and external, so testing either bit with &
     * also matches shared.
     */
    public static final int COM_SHARED = COM_INTERN | COM_EXTERN;
    public static final int COM_NOTDEF = 0x08;

    protected static final String STR_ERROR_SAI = "Invalid <ScannedAntennaInterface> detected.";
    protected static final String STR_ERROR_SAI_PARAM1 = "Invalid <ScannedAntennaInterface> = {0} detected.";
    protected static final String STR_ERROR_TN_PARAM1 = "Invalid [TypeNumber] = {0} detected.";
    protected static final String SAI_SEPARATOR = "-";

    /**
     * The alignment values are large negative numbers, so they cannot be mistaken for ordinary
     * offsets or sizes.
     */
    public static final int ALIGN_NONE = -10000;
    public static final int ALIGN_CENTER = -10001;
    public static final int ALIGN_LEFT = -10002;
    public static final int ALIGN_RIGHT = -10003;
    public static final int ALIGN_TOP = -10004;
    public static final int ALIGN_BOTTOM = -10005;

    // -----------------------------------------------------------------------
    // -- SIZES // recalculated for scaling (see update() method)
    // -----------------------------------------------------------------------

    // VIEW DEFINITIONS
    public static int W_R_MODULE; // Minimum of Module RackWidth
    public static int W_R_UNIT; // Width of Rack UNIT_XXX
    public static int W_R_CELL; // Width of Rack Cell representation
    public static int W_R_OBTS_UNIT; // Width of Rack Other BTS Unit
    public static int W_R_OBTS; // Width of Rack Other BTS
    public static int W_R_CELLGRP; // Width of Rack for Cell GRP
    public static int W_R_SFNANT; // Width of Rack for SFN antennas

    public static int H_R_HEADER; // Header Height of Rack

    public static int G_R_BOTTOM; // GAP from left bottom edge to Bottom of Rack
    public static int MODULE_INSETS_LEFT;
    public static int G_R_MODULE_R;
    public static int G_R_MODULE_T;
    public static int G_R_MODULE_B;

    public static int CELL_RACK_INSETS_LEFT;// Inset Left for CELL_RACK
    public static int G_R_CELL_R;// Gap from right edge to last Cell Button
    public static int G_R_CELL_T;// Gap from top to first Cell Button
    public static int G_R_CELL_B;// Gap from last Cell Button to bottom edge

    public static int G_R_CELLGRP_L; // GAP from Left edge to Device within GROUP_CELL Rack
    public static int G_R_CELLGRP_R; // GAP from Device within GROUP_CELL Rack to right edge
    public static int G_R_CELLGRP_T; // GAP from top of group cell to first device
    public static int G_R_CELLGRP_B; // GAP from last Device within GROUP_CELL Rack to bottom of
                                     // group cell

    public static final int C_R_CELLGRP_X = 4; // X offset for Cellgroup, extra for black title

    public static int GAP_6PX; // Gap over all Rack Elements 6 PX
    public static int G_R_UNIT_R; // GAP from right edge to States Only in Unit
    public static int G_R_UNIT_T;// First State of the Only, or top State in case of triple State top
    public static int G_R_UNIT_B;

    /* coord of Rack Icon, not covered by Unit Buttons */
    public static final int G_R_UNIT_X = -1;
    public static final int G_R_UNIT_Y = -1;

    public static int G_R_OBTS_UNIT_L;
    public static int G_R_OBTS_UNIT_R;
    public static int G_R_OBTS_UNIT_T;
    public static int G_R_OBTS_UNIT_B;

    /**
     * This is scaled once at class load; update() recalculates it when the scale factor changes.
     */
    public static float H_F_RACK_HEADER = getScaledFont(12);

    // -----------------------
    // CABINET DEFINITIONS
    // -----------------------

    public static int CABINET_HEIGHT_LEFT;
    public static int CABINET_HEIGHT_RIGHT;

    public static int W_B_CABINET_L;
    public static int W_B_CABINET_L_CHAINED;

    // -----------------------
    // Module 00 = COMMON
    // -----------------------

    public static int RADIO_BUTTON_HEIGHT;
    public static int RADIO_BUTTON_WIDTH;

    public static int FHA_BUTTON_HEIGHT;
    public static int FHA_BUTTON_WIDTH;

    // -----------------------
    // Module 16 = FRAME
    // -----------------------

    public static int H_B_SYS;
    public static int W_B_SYS;
    public static int H_B_SYSSUB;
    public static int W_B_SYSSUB;

    // -----------------------
    // Module 17/18 = MHA/TILT
    // -----------------------

    public static int H_B_UNIT;
    public static int W_B_UNIT;

    // UNIT Default definition
    public static int NC_BUTTON_WIDTH;
    public static int NC_BUTTON_HEIGHT;

    // -----------------------
    // Module Cell
    // -----------------------

    public static int W_B_L_CELL;
    public static int CELL_WIDTH;
    public static final int CELL_ELLIPSE_X_OFFSET = 34;
    public static final int ROUNDING = 10;

    // --------------------------
    // Definition for Text COmponent
    // --------------------------

    public static int G_T_MODULE_B; // bottom offset of text from module bottom
    public static int MODULE_TEXT_INSETS_LEFT; // inset of slot text in S2E

    public static int G_T_CABINET_L;

    public static int G_I_MODULE_LED_R;// St1 icon right inset in default UNIT_XXX
    public static int G_I_MODULE_LED_B;// St1 icon bottom inset in default UNIT_XXX

    // y position of Icon from Button's Bottom edge
    public static int STATE_ICON_BOTTOM_INSETS; // + MODULE_LED_Y

    public static int G_T_MODULE_NUM_R;// right inset of slot text (Module 8)

    /* Position+offset of custom NO-COMM Button from { Unit_Button_[F|S|FS].BOTTOM } */
    public static int G_NC_BOTTOM;
    public static int G_NC_TOP;
    public static int G_B_MODULE_Y;// bottom inset from module bottom to other objects
    public static int CELL_GAP;

    // -----------------------
    // Module CELL_GROUP
    // -----------------------

    public static int G_R_X;

    public static int G_B_CELLGRP_X;// GAP from left CellGroup rack edge to left cell button edge
    public static int G_B_CELLGRP_Y;// GAP from top CellGroup rack edge to top cell button edge

    // -----------------------
    // Module 160 = FSM for Frames
    // -----------------------

    public static int X_F_SYSSUB; // graphical extra FSM = { Button_FRAME_FSM.BOTTOM - SIZE }
    public static final int W_ASTERISK = 21; // width of asterisk drawing in third property pages

    /**
     * Logo icon in system/frame button, coordinates are negative, to specify offset from edges in the
     * proper context.
     */
    public static int X_I_LOGO;
    public static int Y_I_LOGO;

    // ----------------------------------------------
    // Number of icons in icon manager.
    // ----------------------------------------------

    public static final int ICON_LED = 0;
    public static final int ICON_STATE = 1;
    public static final int ICON_SYSTEM = 2;
    public static final int ICON_LOGO = 3;

    // -----------------------
    // Module OBTS
    // -----------------------

    public static int OPERATION_USED_BY = 1;

    // -----------------------
    // String Formats.
    // -----------------------

    public static final int GUI_STR_TYPE = 0x01; // 0000 0001
    public static final int GUI_STR_VARIANT = 0x02; // 0000 0010
    public static final int GUI_STR_NUMBER = 0x04; // 0000 0100
    public static final int GUI_STR_PROPERTIES = 0x08; // 0000 1000
    public static final int GUI_STR_TYPE_D = 0x10; // 0001 0000
    public static final int GUI_STR_VARIANT_D = 0x20; // 0010 0000
    public static final int GUI_STR_NUMBER_D = 0x40; // 0100 0000
    public static int CELL_LOCATION_INCREMENT = 27;// y increment for cells, set in update()
    public static final int GUI_STR_PARENTHESES_D = 0x80; // 1000 0000

    // -----------------------
    // Miscellaneous Values.
    // -----------------------

    public static final String INVALID_STRING = "";
    public static final int INVALID_INT = -1;

    public static final String UNKNOWN_STRING = "Coreasset_Unknown";

    // -----------------------
    // Log levels
    // -----------------------

    public static final int LOG_TRACE = 1;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO = 3;
    public static final int LOG_WARN = 4;
    public static final int LOG_ERROR = 5;
    public static final int LOG_FATAL = 6;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    private Tools() {
        /* Must be private */
    }

    /**
     * Returns the width for the given rack kind; OBTS racks use the unit rack width instead of
     * W_R_OBTS, and any unlisted kind gets 0.
     */
    protected static int getRackWidth(final EqRack.RackImpl r) {

        switch (r) {

        case MODULE: // Minimum of Module RackWidth
            return W_R_MODULE;

        case UNIT: // Width of Rack UNIT_XXX
            return W_R_UNIT;

        case CELL: // Width of Rack Cell representation
            return W_R_CELL;

        case OBTS: // Width of Rack Other BTS Unit
            return W_R_UNIT;

        case OBTS_UNIT: // Width of Rack Other BTS Unit
            return W_R_OBTS_UNIT;

        case CELLGROUP: // Width of Rack for Cell GRP
            return W_R_CELLGRP;

        default:
            return 0;
        }

    }

    /**
     * Scales a single value according to the current scale factor.
     * 
     * @param value
     *            value to be scaled
     * @return Returns the scaled value, rounded to an integer value.
     */
    public static int getScaled(final int value) {
        return ScaleUtils.scale(value);
    }

    /**
     * Scales a single value according to the current scale factor.
     * 
     * @param fontSize
     *            value to be scaled
     * @return Returns the scaled value.
     */
    private static float getScaledFont(final int fontSize) {
        return ScaleUtils.scale(fontSize);
    }

    // -----------------------------------------------------------------------
    // -- SIZES // Method for updating values with scaling in mind.
    // -----------------------------------------------------------------------

    /**
     * Updates all dimension constants, taking the scale factor into consideration. This method should be
     * called on startup and everytime the scale factor changes.
     */
    public static void update() {

        // VIEW DEFINITIONS

        H_F_RACK_HEADER = getScaledFont(12);

        // CABINET DEFINITIONS

        CABINET_HEIGHT_LEFT = getScaled(64);
        CABINET_HEIGHT_RIGHT = getScaled(26);

        W_B_CABINET_L = getScaled(85);
        W_B_CABINET_L_CHAINED = getScaled(106);

        CELL_LOCATION_INCREMENT = getScaled(27);

        // Module 00 = COMMON

        RADIO_BUTTON_HEIGHT = getScaled(97);
        RADIO_BUTTON_WIDTH = getScaled(57);

        FHA_BUTTON_HEIGHT = getScaled(27);
        FHA_BUTTON_WIDTH = getScaled(149);

        // Module 16 = FRAME

        H_B_SYS = getScaled(85);
        W_B_SYS = getScaled(149);
        H_B_SYSSUB = getScaled(32);
        W_B_SYSSUB = getScaled(93);

        // Module 17/18 = MHA/TILT

        H_B_UNIT = getScaled(16);
        W_B_UNIT = getScaled(35);

        // UNIT Default definition

        NC_BUTTON_WIDTH = getScaled(35);
        NC_BUTTON_HEIGHT = getScaled(22);

        // Module Cell

        W_B_L_CELL = getScaled(1);
        CELL_WIDTH = getScaled(90);

        // Module CELL_GROUP

        G_R_X = 1;

        // Module 160 = FSM for Frames

        X_I_LOGO = getScaled(65);
        Y_I_LOGO = getScaled(8);

        X_F_SYSSUB = getScaled(4);
        H_B_SYSSUB = getScaled(32);

        G_NC_BOTTOM = 6;
        G_NC_TOP = 6;

        G_B_MODULE_Y = getScaled(6);

        // A negative gap lets neighbouring cells overlap by the scaled amount.
        CELL_GAP = getScaled(-1);

        // Text offset depends on the radio button height, capped at 6.
        G_T_MODULE_B = (int) Math.min(0.2 * RADIO_BUTTON_HEIGHT, 6.0);
        MODULE_TEXT_INSETS_LEFT = 4;

        G_T_MODULE_NUM_R = 5;

        G_T_CABINET_L = getScaled(8);

        G_I_MODULE_LED_R = 31;
        // The LED bottom inset and the state icon inset both follow the text offset, so they must
        // be assigned after G_T_MODULE_B in this method or they would copy the previous value.
        G_I_MODULE_LED_B = G_T_MODULE_B;

        STATE_ICON_BOTTOM_INSETS = G_I_MODULE_LED_B;

        // The minimum module rack width is two pixels wider than the left cabinet button, so
        // W_B_CABINET_L must be set earlier in this method.
        W_R_MODULE = W_B_CABINET_L + 2;
        // SFN antennas are racked like modules.
        W_R_SFNANT = W_R_MODULE;

        // VIEW DEFINITIONS

        W_R_CELLGRP = 0;

        // The header height is the difference of the two cabinet heights plus one; with unscaled
        // sizes it is 64 - 26 + 1 = 39.
        H_R_HEADER = CABINET_HEIGHT_LEFT - CABINET_HEIGHT_RIGHT + 1;

        G_B_CELLGRP_X = 0;
        G_B_CELLGRP_Y = G_B_CELLGRP_X;

        G_R_BOTTOM = getScaled(7);
        MODULE_INSETS_LEFT = getScaled(6);

        G_R_MODULE_R = getScaled(0);
        G_R_MODULE_T = getScaled(12);
        G_R_MODULE_B = 0;

        GAP_6PX = getScaled(6);

        G_R_UNIT_R = getScaled(7);
        G_R_UNIT_T = getScaled(4);
        G_R_UNIT_B = getScaled(7);

        // The unit rack width depends on W_B_UNIT, GAP_6PX and G_R_UNIT_R, so those must be set
        // before this line; with unscaled sizes it is 35 * 3 + 6 + 7 - 2 = 116.
        W_R_UNIT = W_B_UNIT * 3 + GAP_6PX + G_R_UNIT_R - 2;
        W_R_OBTS_UNIT = W_R_UNIT;

        W_R_OBTS = getScaled(68);

        CELL_RACK_INSETS_LEFT = 1;
        G_R_CELL_R = getScaled(54);
        G_R_CELL_T = getScaled(13);
        G_R_CELL_B = 0;

        // The cell rack width depends on CELL_WIDTH and G_R_CELL_R being updated first; with
        // unscaled sizes it is 90 + 54 = 144.
        W_R_CELL = CELL_WIDTH + G_R_CELL_R;

        G_R_OBTS_UNIT_L = getScaled(7);
        G_R_OBTS_UNIT_R = getScaled(7);
        G_R_OBTS_UNIT_T = getScaled(4);
        G_R_OBTS_UNIT_B = getScaled(7);

        G_R_CELLGRP_L = getScaled(12);
        G_R_CELLGRP_R = getScaled(12);
        G_R_CELLGRP_T = getScaled(24);
        G_R_CELLGRP_B = getScaled(12);
    }
    
    // -----------------------------------------------------------------------
    // -- Methods.
    // -----------------------------------------------------------------------

    public static String log(final String str, final int level) {
        // Logs at the matching log4j level; an unknown level falls back to debug. The message is
        // returned unchanged so the call can be used inline.
        String msg = str;
        switch (level) {

        case LOG_TRACE:
            theLogger.trace(msg);
            break;

        case LOG_DEBUG:
            theLogger.debug(msg);
            break;

        case LOG_INFO:
            theLogger.info(msg);
            break;

        case LOG_WARN:
            theLogger.warn(msg);
            break;

        case LOG_ERROR:
            theLogger.error(msg);
            break;

        case LOG_FATAL:
            theLogger.fatal(msg);
            break;

        default:
            theLogger.debug(msg);
        }

        return msg;
    }

    /**
     * Returns -1 when the string has no digit; a null string throws.
     */
    public static int getFirstDigitIndex(final String str) {
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Simply returns the generic or 'docgen' string associated with the parameter.
     * 
     * @param state
     *            constant characterizing unit status.
     * @return String from the resource bundle.
     */
    public static String getUnitStatusString(final int state) {
        // The numeric state codes map directly to bundle keys; any code not listed, including
        // negative ones, gives the unknown status text.
        switch (state) {

        case 27:
            return theRB.getString("DeviceStatus_Enabled");

        case 28:
            return theRB.getString("DeviceStatus_Disabled");

        case 36:
            return theRB.getString("DeviceStatus_Initialising");

        case 37:
            return theRB.getString("DeviceStatus_Module_NotCommissioned");

        case 38:
            return theRB.getString("DeviceStatus_Module_Commissioned");

        case 39:
            return theRB.getString("DeviceStatus_Module_Configured");

        case 40:
            return theRB.getString("DeviceStatus_Module_IntegratedToRan");

        case 41:
            return theRB.getString("DeviceStatus_OnAir");

        case 52:
            return theRB.getString("DeviceStatus_Working");

        case 53:
            return theRB.getString("DeviceStatus_Degraded");

        case 54:
            return theRB.getString("DeviceStatus_Faulty");

        case 55:
            return theRB.getString("DeviceStatus_Blocked");

        case 57:
            return theRB.getString("DeviceStatus_Unblocked");

        case 58:
            return theRB.getString("DeviceStatus_Resetting");

        case 62:
            return theRB.getString("DeviceStatus_DeferredBlock");

        case 66:
            return theRB.getString("DeviceStatus_Operational");

        case 67:
            return theRB.getString("DeviceStatus_Module_Configuring");

        case 68:
            return theRB.getString("DeviceStatus_NotDetected");

        case 69:
            return theRB.getString("DeviceStatus_Detected");

        case 70:
            return theRB.getString("DeviceStatus_Lost");

        case 71:
            return theRB.getString("DeviceStatus_Rejected");

        default:
            return theRB.getString("DeviceStatus_Unknown");
        } // switch
    }

    /**
     * Returns singular string representing name of unit.
     * 
     * @param Ref
     *            to unit model.
     * @return String always a constant value from .properties.
     */
    public static String getName(final UnitModel mUnit) {
        // Builds type, then variant with no space between, then " number" when the number is not
        // negative. A null unit throws here.
        StringBuffer value = new StringBuffer();

        if (Tools.modelTypeMatch(HWConstants.TILT, mUnit)) {
            value.append(Tools.getString("RetProperties.UnitName_Text"));
        } else {
            value.append(mUnit.getType());
        }

        // Get variant string, skipped when unknown.
        String variant = mUnit.getVariant();

        // The variant must not be null; an unknown variant is left out, compared without regard to
        // case.
        if (!variant.equalsIgnoreCase(UNKNOWN_STRING)) {
            value.append(variant);
        }

        if (mUnit.getNumber() > -1) {
            value.append(" ");
            value.append(mUnit.getNumber());
        }
        return value.toString();
    }

    /**
     * Returns singular string representing name of cell. In most cases simply returns the ID.
     * 
     * @param Ref
     *            to unit model.
     * @return String always a constant value.
     */
    public static String getName(final CellModel mUnit) {
        if (mUnit == null) {
            return getString("NotAvailable_Text");
        }
        StringBuffer value = new StringBuffer();
        value.append(mUnit.getId());
        return value.toString();
    }

    /**
     * Returns singular string representing name of item at cabinet slot.
     * 
     * @param Cabinet
     *            index.
     * @param Ref
     *            to cabinet model.
     * @return String always a constant value from .properties based on slot index and content in model.
     */
    public static String getName(final int id, final CabinetModel mCabinet) {
        // A null cabinet is logged and then thrown as an unchecked exception, unlike the other
        // overloads, which return text.
        if (mCabinet == null) {
            Tools.log("Null cabinet detected.", Tools.LOG_ERROR);
            throw new RuntimeException("Null cabinet detected.");
        }
        // Try units first.
        UnitModel mUnit = mCabinet.getUnitModel(id);
        if (mUnit != null) {
            return Tools.getName(mUnit);
        }
        // Try cells second.
        CellModel mCell = mCabinet.getCellModel(id);
        if (mCell != null) {
            return Tools.getName(mCell);
        }
        return Tools.getString("NotAvailable_Text");
    }

    /**
     * Utility to query EQ vision for instances of type.
     * 
     * @param The
     *            GUI component to fetch children from.
     * @param The
     *            type to search for
     */

    public static List<Object> instancesFetch(final java.awt.Component c, final Class t) {
        // The search is depth first and includes the start component itself when it matches.
        List<Object> r = new ArrayList<Object>();

        if (t.isInstance(c)) {
            r.add(c);
        }

        if (c instanceof Container) {
            doInstancesFetch(t, ((Container) c).getComponents(), r);
        }

        return r;
    }

    private static void doInstancesFetch(final Class t, final java.awt.Component[] s, final List<Object> r) {
        for (java.awt.Component c : s) {
            if (t.isInstance(c)) {
                r.add(c);
            }

            if (c instanceof Container) {
                doInstancesFetch(t, ((Container) c).getComponents(), r);
            }

        }
    }

    /**
     * Tells how many GUI across the whole EQ view GUI hierarchy is of type
     * 
     * @param The
     *            GUI component, expected always a container type, to start fetching from
     * @param The
     *            class type to lookup
     * @return
     */
    public static int instanceCount(final java.awt.Component c, final Class t) {
        // Counts the start component too, so the result can be one higher than the number of
        // matching children.
        int i = 0;

        if (t.isInstance(c)) {
            i++;
        }

        if (c instanceof Container) {
            i += doInstanceCount(t, ((Container) c).getComponents());
        }

        return i;
    }

    private static int doInstanceCount(final Class t, final java.awt.Component[] s) {
        int i = 0;
        for (java.awt.Component c : s) {
            if (t.isInstance(c)) {
                i++;
            }

            if (c instanceof Container) {
                i += doInstanceCount(t, ((Container) c).getComponents());
            }

        }

        return i;
    }

    /**
     * Find Static configuration/information for a specified unit type.
     * 
     * @param type
     *            A string representation of the type. String type is used to avoid Reflection.
     * @param xmlCabinet
     *            The XML cabinet item.
     * @return The XML item corresponding to the unit.
     */
    public static XMLUnitType xmlTypeFetch(final String type, final XMLCabinet xmlCabinet) {
        // Returns the first unit whose type matches without regard to case, or null when the
        // cabinet is null or nothing matches.
        if (xmlCabinet == null) {
            return null;
        }

        // The unchecked cast assumes getUnits returns a Vector of XMLUnitType elements.
        for (XMLUnitType xUnit : (Vector<XMLUnitType>) xmlCabinet.getUnits()) {
            if (xmlTypeMatch(xUnit, type)) {
                return xUnit;
            }
        }

        return null;
    }

    /**
     * Find Static configuration/information for a specified unit type.
     * 
     * @param mUnit
     *            The unit model whose type is looked up.
     * @param xCabinet
     *            The XML cabinet item.
     * @return The XML item corresponding to the unit.
     */
    public static XMLUnitType xmlTypeFetch(final UnitModel mUnit, final XMLCabinet xCabinet) {
        return xmlTypeFetch(mUnit.getType(), xCabinet);
    }

    /**
     * Find Static configuration/information for a specified unit/cell/cabinet Button type.
     * 
     * @param model
     *            A GUIObject with associated ObjectModel.
     * @param model
     *            The static cabinet model.
     * @return The corresponding XML element.
     */
    public static XMLObject xmlTypeFetch(final EqObject eq, final XMLCabinet xml) {
        if (eq == null || !eq.hasModel() || xml == null) {
            return null;
        }

        // Hierarchy resolution.
        if (eq instanceof ModuleCabinet) {
            return xml;
        }

        if (eq instanceof Module) {
            return xmlTypeFetch(((Module) eq).getHwModel(), xml);
        }

        if (eq instanceof ModuleUnit) {
            return xmlTypeFetch(((ModuleUnit) eq).getHwModel(), xml);
        }

        if (eq instanceof ModuleCell) {
            // A new empty XMLCell is returned on every call instead of a lookup.
            return new XMLCell();
        }

        if (eq instanceof ModuleCellGroup) {
            return null;
        }

        return null;
    } // xmlTypeFetch { EQObject }

    public static XMLObject xmlTypeFetch(final NotCommissionedButton c, final XMLCabinet xml) {
        return null;
    }

    /**
     * Determine if a specific XML element corresponds to a specific unit type.
     * 
     * @param xUnit
     *            The xml configuration item.
     * @param model
     *            The model item.
     * @return TRUE if both elements are characterised by the same device.
     */
    public static boolean xmlTypeMatch(final XMLUnitType xUnit, final String type) {
        // Throws when the unit's type, or its type variant number, is null.
        return xUnit.getTypeVariantNumber().getType().equalsIgnoreCase(type);
    }

    /**
     * From the input string 'loc', determines the appropriate gui string.
     * 
     * @param loc
     *            String value retrieved via TPAM queries.
     * @return String value for display.
     */
    public static String getCommissionedLocation(final String loc) {

        // Null entries are default this/mine.
        if (loc == null) {
            // Null, "Internal" and any unknown value all map to this BTS; the comparisons here are
            // case sensitive, unlike getCommissionedStatus.
            return getString("SI_ThisBTS_Text");
        }

        // Else look for allowed,
        if (loc.equals("Internal")) {
            return getString("SI_ThisBTS_Text");
        }
        if (loc.equals("Shared")) {
            return getString("SI_Both_Text");
        }

        if (loc.equals("External")) {
            return getString("SI_OtherBTS_Text");
        }

        if (loc.equals("Undefined")) {
            return getString("SI_Undefined_Text");
        }

        // Else unknown entry, assume working.
        return getString("SI_ThisBTS_Text");
    }

    /**
     * From the {@code DBWrapper} model item, derives the string characterising the commissioned setting.
     * 
     * @param mUnit
     *            {@ code DBWrapper} based model item.
     * @return Integer representation of commissioning status.s
     */
    public static int getCommissionedStatus(final UnitModel mUnit) {

        if (mUnit == null) {
            return Tools.COM_FALSE;
        }

        // Only MHA and tilt models carry a connection value; any other unit passes null on and so
        // counts as internal.
        String value = null;
        if (mUnit instanceof MHAModel) {
            value = ((MHAModel) mUnit).getALDConnection();
        }

        if (mUnit instanceof TiltModel) {
            value = ((TiltModel) mUnit).getALDConnection();
        }

        return getCommissionedStatus(value);
    }

    /**
     * From the input string {@code status}, determines the appropriate constant status.
     * 
     * @param status
     *            String value retrieved via TPAM queries.
     * @return Integer representation of commissioning status.
     */
    public static int getCommissionedStatus(final String status) {
        // Null entries are default working.
        if (status == null || status.length() == 0) {
            // Null or empty text is treated as internal; comparisons below ignore case, and any
            // unknown text is also internal.
            return Tools.COM_INTERN;
        }
        // Else look for a non-working entry,
        if ("Undefined".equalsIgnoreCase(status)) {
            return Tools.COM_NOTDEF;
        }
        if ("Internal".equalsIgnoreCase(status)) {
            return Tools.COM_INTERN;
        }
        if ("External".equalsIgnoreCase(status)) {
            return Tools.COM_EXTERN;
        }
        if ("Shared".equalsIgnoreCase(status)) {
            return Tools.COM_SHARED;
        }
        // Else unknown entry, assume working.
        return Tools.COM_INTERN;
    }

    public static boolean modelTypeMatch(final String t, final UnitModel u) {
        if (u == null || t == null) {
            return false;
        }
        // Comparison ignores case; a unit whose type is null throws.
        return u.getType().equalsIgnoreCase(t);
    }

    /**
     * Simple static method for accessing properties strings.
     * 
     * @param id
     *            The resource bundle resource id.
     */
    public static String getString(final String id) {
        return theRB.getString(id);
    }

    // -----------------------------------------------------------------------
    // -- TEXT RELATED METHODS
    // -----------------------------------------------------------------------

    /**
     * Paints text with a shadow. If the component owns the focus, the shadow uses its foreground color
     * and a negative offset, else the theme's text shadow color.
     * 
     * @param comp
     *            Button whose focus state is required.
     * @param g
     *            Reference to Graphics component for painting.
     * @param x
     *            X location for painting text.
     * @param y
     *            Y location for painting text.
     */
    public static void paintText(final AbstractButton comp, final Graphics g, final String text, final int x, final int y,
            final boolean isShadow) {
        // Focus swaps the shadow to the foreground color and moves it to the opposite side with
        // offset -1.
        Color shadowColor = NetTheme.getTextShadowColor();
        int offset = 1; // use default offset

        if (comp != null && comp.isFocusOwner()) {
            shadowColor = comp.getForeground();
            offset = -1;
        }

        // No shadow for text if not requested or disconnected.
        if (!isShadow || EqObject.isDisconnected()) {
            offset = 0;
        }

        NetUtils.paintText(g, text, -1, x, y, g.getColor(), shadowColor, offset);
    }

    /**
     * @param g
     * @param c
     * @param t
     * @param h
     * @param v
     * @param xPos
     * @param yPos
     * 
     *            Draws text inside a rectangle using alignment settings. WARN: Does not perform any sort
     *            of clipping.
     */
    public static void drawText(final AbstractButton comp, final Graphics g, final Rectangle r, final String t, final int h,
            final int v, final int oh, final int ov, boolean isShadow) {
        if (g == null || r == null || t == null) {
            return;
        }
        int xPos = 0;

        /* Get font */
        Font f = g.getFont();
        FontMetrics fm = g.getFontMetrics(f);
        /* Sizing */
        Rectangle2D rect = fm.getStringBounds(t, g);
        // Sizes are cut to whole pixels, so centering can be one pixel off.
        int textHeight = (int) rect.getHeight();
        int textWidth = (int) rect.getWidth();
        int yPos = 0;

        switch (h) {
        case Tools.ALIGN_LEFT:
            xPos = r.x;
            break;

        case Tools.ALIGN_CENTER:
            xPos = r.x + (r.width - textWidth) / 2;
            break;

        case Tools.ALIGN_RIGHT:
            xPos = r.x + r.width - textWidth;
            break;

        default:
            xPos = r.x;
            break;
        }

        switch (v) {
        case Tools.ALIGN_TOP:
            yPos = r.y + fm.getAscent();
            break;

        case Tools.ALIGN_CENTER:
            yPos = r.y + (r.height - textHeight) / 2 + fm.getAscent();
            break;

        case Tools.ALIGN_BOTTOM:
            // Unlike the other cases, bottom alignment does not add the ascent, so the baseline
            // sits one text height above the bottom edge.
            yPos = r.y + r.height - textHeight;
            break;

        default:
            yPos = r.y + fm.getAscent();
            break;
        }
        // The extra -1 raises every string by one pixel in addition to the caller's offsets.
        Tools.paintText(comp, g, t, xPos + oh, yPos + ov - 1, isShadow);
    }

    /**
     * Draws text inside a rectangle using alignment settings, without shadow and for no button.
     * 
     * @param g the graphics to be used
     * @param r the rectangle the text is aligned in
     * @param t the text
     * @param h the horizontal alignment
     * @param v the vertical alignment
     * @param oh the horizontal offset
     * @param ov the vertical offset
     */
    public static void drawText(final Graphics g, final Rectangle r, final String t, final int h, final int v,
            final int oh, final int ov) {
        drawText(null, g, r, t, h, v, oh, ov, false);
    }

    /**
     * Align given text within rectangle defined by a specified container. Note - Bounds rendering
     * (especially paint of a border), cause most of the Buttons' text to look not very symmetric. (Use
     * of applied graphics translation may solve this issue in the future).
     */
    public static void drawText(final AbstractButton comp, final Graphics g, final Container c, final String t, final int h,
            final int v, final int oh, final int ov, final boolean keepLocation) {

        // The bounds are in the parent's coordinates, so without keepLocation the origin is reset
        // to match an already translated Graphics.
        Rectangle r = c.getBounds();
        // Ignore jbutton inheritance location, assume g has already been translated.
        if (!keepLocation) {
            r.x = 0;
            r.y = 0;
        }
        Tools.drawText(comp, g, r, t, h, v, oh, ov, true);
    }

    // -----------------------------------------------------------------------
    // -- Generics
    // -----------------------------------------------------------------------

    /**
     * Check for complete antenna set used by a given object.
     * 
     * @param radio
     * @param eqo
     *            Object checked against every antenna of the radio.
     * @param kind
     *            Kind of generic test.
     * @return TRUE complete set of radio's antennas is used by the given object.
     */
    public static boolean isAntennasUsedBy(final ModuleRadio radio, final EqObject eqo, final int kind) {
        if (radio == null || eqo == null || radio.isModeless() || eqo.isModeless()) {
            return false;
        }

        List<AntennaModel> antennaList = radio.getHwModel().getAntennas();
        // A radio with no antennas counts as not using its set, so an empty list never returns
        // true.
        if (antennaList.size() == 0) {
            // can be connected to no antenna
            return false;
        }

        // all antennas must be used by the object
        for (AntennaModel ant : antennaList) {
            if (!isAntennaUsedBy(ant, eqo, kind)) {
                return false;// one of the antennas is not used
            }
        }

        return true;
    }

    /**
     * Generic base wrapper. Selects actual method for complex check of kind of antenna usage.
     * 
     * @param ant
     * @param obj
     * @param kind
     *            Kind of generic test.
     * @return
     */
    public static boolean isAntennaUsedBy(final AntennaModel ant, final Object obj, final int kind) {
        // Group buttons are handled before the null and EqObject checks; their own method checks
        // the antenna for null.
        if (obj instanceof UnitGroupButton) {
            return doIsUsedBy(ant, (UnitGroupButton) obj, kind);

        }

        if (ant == null || !(obj instanceof EqObject)) {
            return false;
        }

        EqObject eqo = (EqObject) obj;
        if (eqo.isModeless()) {
            return false;
        }

        if (eqo instanceof ModuleMHA) {
            return doIsUsedBy(ant, (ModuleMHA) eqo, kind);
        }

        if (eqo instanceof ModuleTiltImpl) {
            return doIsUsedBy(ant, (ModuleTiltImpl) eqo, kind);
        }

        if (eqo instanceof ModuleCell) {
            return doIsUsedBy(ant, (ModuleCell) eqo, kind);
        }

        if (eqo instanceof ModuleCellGroup) {
            return doIsUsedBy(ant, (ModuleCellGroup) eqo, kind);
        }

        if (eqo instanceof ModuleRadio) {
            return doIsUsedBy(ant, (ModuleRadio) eqo, kind);
        }

        if (eqo instanceof ModuleFSP) {
            return doIsUsedBy(ant, (ModuleFSP) eqo, kind);
        }

        if (eqo instanceof ModuleSystem) {
            return doIsUsedBy(ant, (ModuleSystem) eqo, kind);
        }

        return false;
    }

    // -----------------------------------------------------------------------
    // -- Specifics.
    // -----------------------------------------------------------------------

    private static boolean doIsUsedBy(final AntennaModel ant, final UnitGroupButton unitgroup, final int kind) {
        // Kinds 0 to 2 compare the group's antenna; any other kind is false.
        switch (kind) {
        case 0:
        case 1:
        case 2:
            if (ant == null) {
                return false;
            }

            return ant.equals(unitgroup.getAntenna());

        default:
            return false;
        }
    }

    /**
     * @param ant
     * @param cell
     * @param kind
     * @return
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleCell cell, final int kind) {
        if (cell == null) {
            return false;
        }

        return doIsUsedBy(ant, cell.getHwModel(), kind);
    }

    /**
     * @param ant
     * @param cell
     * @param kind
     * @return
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final AbstractCellModel cell, final int kind) {

        if (ant == null || cell == null) {
            return false;
        }

        return ant.isUsedInCell(cell);
    }

    /**
     * @param ant
     * @param grp
     * @param kind
     * @return
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleCellGroup grp, final int kind) {
        if (ant == null || grp == null || grp.isModeless()) {
            return false;
        }

        List<AbstractCellModel> cells = grp.getHwModel().getCells();
        if (cells == null) {
            return false;
        }

        for (AbstractCellModel cell : cells) {
            if (ant.isUsedInCell(cell)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param ant
     * @param mha
     * @param kind
     * @return boolean.
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleMHA mha, final int kind) {
        // Kind 3 compares the scanned interface, while 0 to 2 use the commissioned antenna; kind 3
        // throws on a null antenna.
        switch (kind) {
        case 0:
        case 1:
        case 2:
            AntennaModel antenna = mha.getHwModel().getCommissionedAntenna();
            if (antenna == null) {
                return false;
            }

            return antenna.equals(ant);

        case 3:
            return ant.equals(mha.getHwModel().getScannedAntennaInterface());

        default:
            return false;
        } // switch
    }

    /**
     * @param ant
     * @param tilt
     * @param kind
     * @return boolean.
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleTiltImpl tilt, final int kind) {
        // Kinds 0 to 2 match any of the commissioned antennas, and kind 3 uses the scanned
        // interface.
        switch (kind) {
        case 0:
        case 1:
        case 2:
            List<AntennaModel> antennas = tilt.getHwModel().getCommissionedAntennas();
            if (antennas == null) {
                return false;
            }

            for (AntennaModel antenna : antennas) {
                if (antenna.equals(ant)) {
                    return true;
                }
            }

            return false;

        case 3:
            return ant.equals(tilt.getHwModel().getScannedAntennaInterface());

        default:
            return false;
        } // switch
    }

    /**
     * @param ant
     * @param radio
     * @param kind
     * @return
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleRadio radio, final int kind) {

        if (ant == null || radio == null || radio.isModeless()) {
            return false;
        }

        // Kinds 0 and 2 test ownership; kind 1 needs the radio to be selected and to list the
        // antenna.
        switch (kind) {
        case 0:
        case 2:
            return radio.getHwModel().equals(ant.getOwner());

        case 1:
            return radio.isSelected() && radio.hasModel() ? (radio.getHwModel().getAntennas().contains(ant)) : false;

        default:
            return false;
        } // switch
    }

    /**
     * @param ant
     * @param fsp
     * @param kind
     * @return
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleFSP fsp, final int kind) {
        if (ant == null || fsp == null || fsp.isModeless()) {
            return false;
        }

        switch (kind) {
        case 1:
            return (fsp.isSelected()) && (ant.getOwner() != null) && ant.getOwner().isConnectedToSpecifyFSP(fsp.getHwModel());

        default:
            return false;
        } // switch
    }

    /**
     * @param ant
     * @param fsm
     * @param kind
     * @return
     */
    protected static boolean doIsUsedBy(final AntennaModel ant, final ModuleSystem fsm, final int kind) {
        if (ant == null || fsm == null || fsm.isModeless()) {
            return false;
        }

        switch (kind) {
        case 1:
            // Kind 1 needs a selected system, an owner not on an FSP, the same link master number
            // and not another technology; an antenna with no owner throws here.
            return fsm.isSelected() && !ant.getOwner().isConnectedToFSP()
                    && ant.getOwner().getLinkMasterNumber() == fsm.getHwModel().getNumber() && !fsm.getHwModel().isAnotherTechnology();

        default:
            return false;
        } // switch
    }

    /**
     * @param cab
     * @param List
     *            unitModels
     * @return
     */
    public static JDialog getRemoveDialog(final ModuleCabinet cab, final List<UnitModel> units) {
        // Returns null unless there is a cabinet and at least one unit; the combo holds one entry
        // per unit in list order.
        if ((cab != null) && (units != null) && (!units.isEmpty())) {
            String title = getRemoveDialogHeaderlineText();
            String head = title;
            String info = getRemoveDialogInformationText(units);
            String type = getRemoveDialogTypeText();
            List<String> comboItems = new ArrayList<String>(units.size());
            for (UnitModel unit : units) {
                comboItems.add(getRemoveDialogString(cab, unit));
            }
            return StaticDialogs.getSelectionDialog(3, title, head, info, "RemoveButton",
                    "cancelButton", type, comboItems.toArray(), -1, true);
        }

        return null;
    }

    /**
     * @return
     */
    private static String getRemoveDialogHeaderlineText() {
        return theRB.getString("RemoveUnit_Headline_Text");
    }

    /**
     * Returns info text depending on how many and which devices are selected for removal ...
     * 
     * @param objects
     *            Collected EqObjects
     * @return
     */
    private static String getRemoveDialogInformationText(final List<? extends Object> objects) {
        // Types are reduced to distinct classes, and both the module and model classes count for
        // tilt and MHA.
        List<Class> classes = getCollectedTypeClass(objects);
        if (classes.size() == 0) {
            return "";
        }
        boolean isTiltExist = false;
        boolean isMHAExist = false;
        String unitTypes = "";
        // determine types
        for (Class type : classes) {
            if (type.equals(ModuleTiltImpl.class) || type.equals(TiltModel.class)) {
                isTiltExist = true;
            } else if (type.equals(ModuleMHA.class) || type.equals(MHAModel.class)) {
                isMHAExist = true;
            }
        }

        if (isTiltExist && isMHAExist) {
            unitTypes = theRB.getString("EqView.TILT_MHA_Text");
        } else if (isTiltExist && !isMHAExist) {
            unitTypes = theRB.getString("EqView.TILT_Text");
        } else if (!isTiltExist && isMHAExist) {
            unitTypes = theRB.getString("EqView.MHA_Text");
        }

        // When no tilt or MHA type was found the general message is used.
        if (!unitTypes.isEmpty()) {
            return TextUtils.format(theRB.getString("RemoveUnit_Message_Text"), unitTypes);
        }

        return theRB.getString("RemoveUnitGeneral_Message_Text");
    }

    /**
     * @return
     */
    private static String getRemoveDialogTypeText() {
        return theRB.getString("RemoveUnit_Type_Text");
    }

    /**
     * @param obj
     * @return
     */
    private static String getRemoveDialogString(final ModuleCabinet cab, final ObjectModel obj) {
        if (obj == null) {
            return null;
        }

        String name = getGuiName(obj);
        String from = getDetectedFrom(cab, obj);

        String code = getProductCode(obj);
        String seri = getSerialNumber(obj);

        // replace null strings
        if (name == null) {
            // Missing parts are shown as "-" so the combo text always has four comma separated
            // fields.
            name = "-";
        }
        if (from == null) {
            from = "-";
        }

        if (code == null) {
            code = "-";
        }
        if (seri == null) {
            seri = "-";
        }
        return name + ", " + from + ", " + code + ", " + seri;
    }

    /**
     * Returns true if Multi Antenna RET addressing is supported
     */
    public static boolean isMultiAntennaRETSupported() {
        // supported only for LN releases
        Object release = PoseidonRuntime.getRuntime().getRuntimeProperties().get("version");

        // Any runtime version text that contains "LN" enables the support; a missing version
        // disables it.
        if (release != null && release.toString().contains("LN")) {
            return true;
        }
        return false;
    }

    /**
     * Returns string containing combination of TypeVariantNumberSN
     */
    public static String getNameForEvents(final UnitModel unit) {
        StringBuffer name = new StringBuffer();
        // An MHA type is cast to MHAModel, so a unit of that type with another class would throw.
        if (unit.getType().equalsIgnoreCase(HWConstants.MHA)) {
            name.append(((MHAModel) unit).toString());
        } else {
            name.append(unit.getInstanceName());
        }

        return name.toString();
    }

    // -----------------------------------------------------------------------
    // -- Generic Model Getter for model GUI interactions
    public static String getGuiName(final ObjectModel o) {
        if (o == null) {
            return null;
        }

        if (o instanceof UnitModel) {
            return getGuiName((UnitModel) o);
        }

        return null;
    }

    public static String getGuiName(final EqObject o) {
        if (o == null || o.isModeless()) {
            return null;
        }

        return getGuiName(o.getHwModel());
    }

    public static String getGuiName(final UnitModel o) {
        if (o == null) {
            return null;
        }

        String type = getGuiType(o);
        int num = getGuiNumber(o);

        StringBuffer name = new StringBuffer();
        name.append(type);

        // A number of -1 is left out.
        if (isValid(num)) {
            name.append(" " + String.valueOf(num));
        }

        if ((o instanceof MHAModel) && ((MHAModel) o).isDualMHA()) {
            name.append(((MHAModel) o).formatLNANumber());
        }
        // Tilt models return their own name, discarding the type, number and LNA text built above.
        if (o instanceof TiltModel) {
            return ((TiltModel) o).getName();
        }
        return name.toString();
    }

    // -----------------------------------------------------------------------
    // -- Generic Model Getter for model GUI interactions
    public static String getGuiType(final UnitModel o) {
        if (o == null) {
            return null;
        }

        if (modelTypeMatch(HWConstants.TILT, o)) {
            return STR_RET_TYPE;
        }

        return o.getType();
    }

    public static String getGuiVariant(final UnitModel o) {
        if (o == null) {
            return null;
        }

        return o.getVariant();
    }

    public static int getGuiNumber(final UnitModel o) {
        if (o == null) {
            return -1;
        }

        return o.getNumber();
    }

    // -----------------------------------------------------------------------
    // -- Generic Model Getter for model GUI interactions
    public static String getDetectedFrom(final ModuleCabinet cab, final ObjectModel o) {
        if (o == null) {
            return null;
        }

        if (o instanceof AntennaLineDeviceModel) {
            return getDetectedFrom(cab, (AntennaLineDeviceModel) o);
        }

        return null;
    }

    public static String getDetectedFrom(final ModuleCabinet c, final AntennaLineDeviceModel o) {
        if (c == null || o == null) {
            return null;
        }

        AntennaModel antenna = o.getScannedAntennaInterface();
        if (antenna != null) {
            return antenna.toString();
        }
        return null;
    }

    public static String getProductCode(final ObjectModel obj) {
        if (obj instanceof UnitModel) {
            return getProductCode((UnitModel) obj);
        }
        return null;
    }

    public static String getProductCode(final UnitModel o) {
        // These model overloads throw on null; the ObjectModel overloads return null instead.
        return o.getProductCode();
    }

    public static String getSerialNumber(final ObjectModel obj) {
        if (obj instanceof UnitModel) {
            return getSerialNumber((UnitModel) obj);
        }
        return null;
    }

    public static String getSerialNumber(final UnitModel o) {
        return o.getSerialNumber();
    }

    /**
     * Collects all classes of EqObjects within a List, is that class already contained, it will not add
     * it to collection.
     * 
     * @param objects
     *            List of EqObject objects
     * @return List of class of EqObjects.
     */
    private static List<Class> getCollectedTypeClass(final List<? extends Object> objects) {

        List<Class> classes = new ArrayList<Class>();
        for (Object eq : objects) {
            // The first occurrence of each class keeps its place; a null element throws.
            if (!classes.contains(eq.getClass())) {
                classes.add(eq.getClass());
            }
        }
        return classes;
    }

    // -----------------------------------------------------------------------
    // -- Generic Helpers
    public static boolean isValid(final String s) {
        // Blank text and the unknown marker, in any case, both count as invalid.
        return s != null && !s.trim().isEmpty() && !isUnknown(s);
    }

    public static boolean isValid(final int i) {
        return (i != -1);
    }

    public static boolean isUnknown(final String s) {
        return UNKNOWN_STRING.equalsIgnoreCase(s);
    }

    public static Icon getIcon(final String s) {
        if (isUnknown(s)) {
            return theRB.getImageIcon("UnknownState");
        }

        return null;
    }

    /**
     * Check if a component is 'down', i.e. pressed (including armed) or selected.
     * 
     * @param model
     * @return
     */
    public static boolean isDown(final ButtonModel model) {

        if (model == null) {
            return false;
        }

        // assumes isEnabled()
        return (model.isArmed() && model.isPressed() || model.isSelected());
    }

    /**
     * @param model
     * @return
     */
    public static boolean isUp(final ButtonModel model) {
        return !Tools.isDown(model);
    }

    // -----------------------------------------------------------------------
    // -- Generic String Getter/Formatter
    /**
     * Generic formatted string getter. Currently only a sub-set of formats are supported, a full format
     * example is: Type Variant Number (detailed type detailed variant detailed number)
     * 
     * Supported contents: - Type Variant Number (supported by UNIT_ and CELL_ buttons) - Properties
     * (supported by PropsView) - Detailed
     * 
     * ... units only and units included
     * 
     * Detailed (optional) Type Detailed Variant Detailed Number
     * 
     * + Parentheses (optional, only when detailed is used, prepend/postpend round brackets '{@code (},'
     * '}' */
    public static String getGuiString(final EqObject guio, final int flags) {
        // The fixed parts are added first; detailed parts follow only when all three detailed
        // values are valid.
        StringBuffer str = new StringBuffer();

        boolean tySet = isSet(GUI_STR_TYPE, flags);
        boolean vrSet = isSet(GUI_STR_VARIANT, flags);
        boolean nbSet = isSet(GUI_STR_NUMBER, flags);
        boolean prSet = isSet(GUI_STR_PROPERTIES, flags);
        boolean dtSet = isSet(GUI_STR_TYPE_D, flags);
        boolean dvSet = isSet(GUI_STR_VARIANT_D, flags);
        boolean dnSet = isSet(GUI_STR_NUMBER_D, flags);
        boolean paSet = isSet(GUI_STR_PARENTHESES_D, flags);

        // fixed format first
        if (tySet) {
            str.append(guio.getGuiType());
        }

        if (vrSet) {
            str.append(guio.getGuiVariant());

        }

        // Number and properties are joined with a space only when something was added before, but
        // variant follows type directly.
        if (nbSet) {
            if (str.length() > 0) {
                str.append(" ");
            }

            str.append(guio.getNumber());
        }

        if (prSet) {
            if (str.length() > 0) {
                str.append(" ");
            }

            str.append(getString("PropertiesView.Properties_Text"));
        }

        String dt = guio.getGuiDetailedType();
        String dv = guio.getGuiDetailedVariant();
        int dn = guio.getGuiDetailedNumber();
        // When any detailed value is invalid, none of them is added, even those not requested.
        if (!isValid(dt) || !isValid(dv) || !isValid(dn)) {
            return str.toString();
        }

        boolean parentheses = false;
        // This space is added whenever detail is valid, even if no detail flag is set, which can
        // leave a trailing space.
        if (str.length() > 0) {
            str.append(" ");
        }

        if (dtSet && isValid(dt)) {
            if (paSet) {
                str.append("(");
                parentheses = true;
            }

            str.append(dt);
        }

        if (dvSet && isValid(dv)) {
            if (paSet && !parentheses) {
                str.append("(");
                parentheses = true;
            }

            str.append(guio.getGuiDetailedVariant());

        }

        if (dnSet && isValid(dn)) {
            if (paSet && !parentheses) {
                str.append("(");
                parentheses = true;
            }

            if (dvSet || dtSet) {
                str.append(" ");
            }

            str.append(guio.getGuiDetailedNumber());
        }

        // A closing bracket is added only when an opening one was.
        if (paSet && parentheses) {
            str.append(")");
        }

        return str.toString();
    }

    /**
     * @param flag
     * @param value
     * @return
     */
    private static boolean isSet(final int flag, final int value) {
        // True when any bit of the flag is in the value.
        return (value & flag) != 0;
    }

    // -----------------------------------------------------------------------
    // -- Generic Clip Areas
    /* Returns an area for cheap cleaning of dirty regions exposed to the left, without the left corners */
    public static Area getClipLeftCornerless(final java.awt.Component c) {
        if (c == null) {
            return null;
        }

        int w = c.getWidth();
        int h = c.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }

        // Two rectangles, one a pixel narrower and one a pixel shorter at each end, together leave
        // out exactly the corner pixel; for 10 by 6 the union covers 60 minus the two left
        // corners.
        Rectangle r1 = new Rectangle(1, 0, w - 1, h);
        Rectangle r2 = new Rectangle(0, 1, w, h - 2);

        // Remove corners
        Area clipArea = new Area(r1);
        clipArea.add(new Area(r2));

        return clipArea;
    }

    /* Returns an area for cheap cleaning of dirty regions exposed to the right, without the right corners */
    public static Area getClipRightCornerless(final java.awt.Component c) {
        if (c == null) {
            return null;
        }

        int w = c.getWidth();
        int h = c.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }

        // This narrows the right side only, so the two right corner pixels are left out.
        Rectangle r1 = new Rectangle(0, 0, w - 1, h);
        Rectangle r2 = new Rectangle(0, 1, w, h - 2);

        // Remove corners
        Area clipArea = new Area(r1);
        clipArea.add(new Area(r2));

        return clipArea;
    }

    /* Returns an area for cheap cleaning of dirty regions exposed to the left and right sides, excluding the corners */
    public static Area getClipCornerless(final java.awt.Component c) {
        if (c == null) {
            return null;
        }

        int w = c.getWidth();
        int h = c.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }

        // This narrows both sides, so all four corner pixels are left out.
        Rectangle r1 = new Rectangle(1, 0, w - 2, h);
        Rectangle r2 = new Rectangle(0, 1, w, h - 2);

        // Remove corners
        Area clipArea = new Area(r1);
        clipArea.add(new Area(r2));

        return clipArea;
    }

    /**
     * Method for driving custom round rectangles. Caller is expected know how to decode the straight edges.
     * If no straight edges are specified, a fully rounded rectangle is returned.
     * 
     * @param comp
     *            The calling component, from which the rectMeasure is obtained.
     * @param xInc
     *            X offset of returned rectangle relative to calling JComponent.
     * @param yInc
     *            Y Offset of returned rectangle relative to calling JComponent.
     * @param wInc
     *            W Increment of returned clip rectangle relative to calling JComponent.
     * @param hInc
     *            H Increment of returned clip rectangle relative to calling JComponent.
     * @param isRound
     *            Flag indicating whether rounded corners are used at all.
     * @param firstStraight
     *            First straight line indicator, -1 for none.
     * @param secondStraight
     *            Optional second line, -1 for none.
     * @return
     */
    public static Shape getRoundedRect(final JComponent comp, final int xInc, final int yInc, final int wInc, final int hInc,
            final boolean isRound, final int firstStraight, final int secondStraight) {
        // Not round gives a plain rectangle and ignores the straight edge values.
        if (!isRound) {
            return new Rectangle(xInc, yInc, comp.getWidth() + wInc, comp.getHeight() + hInc);
        }

        // Fully rounded
        if (firstStraight == -1) {
            // The radius here is the literal 10, which matches ROUNDING.
            return NetUtils.getRoundedRect(comp, xInc, yInc, comp.getWidth() + wInc, comp.getHeight() + hInc, 10);
        }

        // Single sharp corner
        if (firstStraight == 2 || firstStraight == 8 || firstStraight == 4 || firstStraight == 6) {
            return NetUtils.getRoundedRectWithSharpCorner(comp, xInc, yInc, comp.getWidth() + wInc, comp.getHeight() + hInc,
                    ROUNDING, firstStraight);
        }

        // One straight side
        if (secondStraight == -1) {
            return NetUtils.getRoundedRect(comp, xInc, yInc, comp.getWidth() + wInc, comp.getHeight() + hInc, ROUNDING, firstStraight);
        }

        // Two straight sides
        return com.nokia.laf.util.NetUtils.getRoundedRect(comp, xInc, yInc, comp.getWidth() + wInc, comp.getHeight() + hInc, ROUNDING, firstStraight,
                secondStraight);
    }

    /**
     * Returns a rounded rectangle whose selected corners are square.
     * 
     * @param comp
     *            The calling component, from which the rectMeasure is obtained.
     * @param xInc
     *            X position increment of the implicit caller defined rect.
     * @param yInc
     *            Y position increment of the implicit caller defined rect.
     * @param wInc
     *            Width increment of the implict caller defined rect.
     * @param hInc
     *            Height increment of the implicit caller defined rect.
     * @param northWest
     *            Boolean argument indicating whether the north west corner is square.
     * @param northEast
     *            Boolean argument indicating whether the north east corner is square.
     * @param southWest
     *            Boolean argument indicating whether the south west corner is square.
     * @param southEast
     *            Boolean argument indicating whether the south east corner is square.
     * @return Shape object.
     */
    public static Shape getRoundedRect(final JComponent comp, final int xInc, final int yInc, final int wInc, final int hInc,
            final boolean northWest, final boolean northEast, final boolean southWest, final boolean southEast) {

        boolean isRound = true; // Default state is fully rounded rect
        int firstStraight = -1;
        int secondStraight = -1;

        // Key bits: NW = 0x01, NE = 0x02, SE = 0x04, SW = 0x08
        int key = (northWest ? 0x01 : 0x00) + (northEast ? 0x02 : 0x00) + (southEast ? 0x04 : 0x00) + (southWest ? 0x08 : 0x00);

        switch (key) {

        case 0x01:
            firstStraight = 8;
            break;

        case 0x02:
            firstStraight = 2;
            break;

        case 0x03:
            firstStraight = 1;
            break;

        case 0x04:
            firstStraight = 4;
            break;

        // Diagonal pairs have no code, so the rect stays fully rounded and those corners are not
        // square.
        case 0x05:
        case 0x0A:
            // Diagonal corner pairs stay fully rounded.
            break;

        case 0x06:
            firstStraight = 3;
            break;

        case 0x07:
            firstStraight = 1;
            secondStraight = 3;
            break;

        case 0x08:
            firstStraight = 6;
            break;

        case 0x09:
            firstStraight = 7;
            break;

        case 0x0B:
            firstStraight = 1;
            secondStraight = 7;
            break;

        case 0x0C:
            firstStraight = 5;
            break;

        case 0x0D:
            firstStraight = 7;
            secondStraight = 5;
            break;

        case 0x0E:
            firstStraight = 3;
            secondStraight = 5;
            break;

        case 0x0F:
            // All corners square, return square rect
            isRound = false;
            break;

        default:
            isRound = true;
            break;
        }

        return getRoundedRect(comp, xInc, yInc, wInc, hInc, isRound, firstStraight, secondStraight);
    }

    /**
     * Test a pixel (based on a given vector from a component's center) against a specified type and, see
     * if given component has respective twins.
     * 
     * @param comp
     *            Component under test.
     * @param target
     *            Test reference.
     * @param value
     *            Test vector, N-E-W-S are currently supported.
     * @return
     */
    public static boolean haveTwins(final JComponent comp, final Class target, final int value) {
        if (comp == null) {
            return false;
        }

        Point loc = comp.getLocation();

        int width = comp.getWidth();
        int height = comp.getHeight();

        // The probe starts at the centre, and each direction moves it into the neighbour's area;
        // south moves only half the height plus 5.
        Point newLoc = new Point(loc.x + width / 2, loc.y + height / 2);
        if (value == 1) {// expect to be north
            newLoc.y -= height;

        } else if (value == 7) {// expect to be west
            newLoc.x -= width;

        } else if (value == 5) {// expect to be south
            newLoc.y += height / 2 + 5;

        } else if (value == 3) {// expect to be east
            newLoc.x += width;

        } else {
            // get outside bounds to bypass any hits
            newLoc.x -= -1000;
            newLoc.y -= -1000;
        }

        if (comp.getParent() == null) {
            return false;
        }

        // The point is in the parent's coordinates, since getLocation is relative to the parent.
        Component twin = comp.getParent().getComponentAt(newLoc);
        if (twin == null) {
            return false;
        }

        if (target.isInstance(twin)) {
            return true;
        }

        return false;
    }

    /**
     * Test a pixel (based on a given vector from a component's center) against the same type and, see if
     * given component has respective twins.
     * 
     * @param comp
     *            Component under test.
     * @param value
     *            Test vector, N-E-W-S are currently supported.
     * @return
     */
    public static boolean haveTwins(final JComponent comp, final int value) {
        return haveTwins(comp, comp.getClass(), value);
    }

    /**
     * Draws focus around a Shape for highlighting a unit or slot.
     * 
     * TODO: attentive with setting RenderingHints, applied for all subsequent draws (e.g. generic S2E
     * sub-component drawing in RACK components).
     * 
     * @param comp
     *            Unit button component.
     * @param g
     *            Graphics to use for drawing.
     * @param shape
     *            The graphical item for drawing the focus around.
     */
    public static void paintFocus(final JComponent comp, final Graphics g, final Shape shape) {
        if (comp.isFocusOwner()) {

            Graphics2D g2d = (Graphics2D) g;
            Rectangle rect = shape.getBounds(); // Generically approximated

            // Focus gradient colors from the look and feel.
            Color[] colors = (Color[]) UIManager.get("ToggleButton.focusButtonGradient");

            // Define vector representing translation direction for the gradient field.
            GradientPaint paint = new GradientPaint(0, 0, colors[0], 0, rect.height, colors[1], true);

            Paint paintOld = g2d.getPaint();
            g2d.setPaint(paint);

            // Turn on antialiasing, fill the shape, and turn off AA.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.fill(shape);
            // Antialiasing is switched off afterwards, not restored to its previous value, while
            // the paint is restored.
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2d.setPaint(paintOld);
        }
    }

    /**
     * Display EqBalloonMessage for specific unitId. This will also close any message preivously
     * displayed.
     * 
     * @param message
     *            EqBalloonMessage Display message for message.getUnitId(). If message==null, close any
     *            previously displayed message.
     */

    public static void showEqBalloonMessage(EqBalloonMessage message) {
        BTSCommissioningEQInfoProvider myEqInfoProvider = PoseidonRuntime.getRuntime().getService(
                BTSCommissioningEQInfoProvider.class);

        // Throws when the service, the eq info or the view is missing; a null message closes any
        // open balloon.
        ModuleEqView eqView = (ModuleEqView) myEqInfoProvider.getEqInfo("ORIGINAL").getEqView();
        ModuleCabinet cabinet = (ModuleCabinet) eqView.getCabinet();
        if (message != null) {
            cabinet.attachMessage(message.getUnitId(), message);
        } else {
            cabinet.closeMessage();
        }
    }
    
    /**
     * Same as above method but with a show time parameter.    
     * @param message
     * @param showTime
     */
    public static void showEqBalloonMessage(EqBalloonMessage message, int showTime) {
        BTSCommissioningEQInfoProvider myEqInfoProvider = PoseidonRuntime.getRuntime().getService(
                BTSCommissioningEQInfoProvider.class);

        ModuleEqView eqView = (ModuleEqView) myEqInfoProvider.getEqInfo("ORIGINAL").getEqView();
        ModuleCabinet cabinet = (ModuleCabinet) eqView.getCabinet();
        if (message != null) {
            cabinet.attachMessage(message.getUnitId(), message, showTime);
        } else {
            cabinet.closeMessage();
        }
    }

    /**
     * Reads a test's snapshot file from the opened snapshot: the file lies in the directory
     * commonDir/testDir under the snapshot's open location.
     *
     * @param commonDir directory of all test snapshots
     * @param testDir directory of the test's snapshot
     * @param fileName name of the snapshot file
     * @return the parsed document, or null when the file can't be read (the failure is logged)
     */
    public static Document readSnapShotFile(String commonDir, String testDir, String fileName) {
        InputStream fins = null;
        try {
            // The open location is a URL string ending with a separator, so the path is joined on.
            URL fileURL = new URL(ManagerBundle.getSnapshotManager()
                    .getSnapshotOpenLocation().toString() + commonDir + "/" + testDir
                    + "/" + fileName);
            fins = new FileInputStream(new File(fileURL.toURI()));
            return XmlTools.parseDoc(fins);
        } catch (Exception e) {
            theLogger.error("Failed to read snapshot file " + fileName, e);
            return null;
        } finally {
            IOUtils.closeQuietly(fins);
        }
    }

    /**
     * Paints the mandatory asterisk in front of a text painted at (x, y), in the left margin the
     * text is indented by, when the asterisk is to be shown and the component is enabled.
     *
     * @param g the graphics
     * @param comp the component painted
     * @param x X-coordinate of the text
     * @param y Y-coordinate (base line) of the text
     * @param isShowAsterisk true when the asterisk is to be shown
     */
    public static void paintMandatoryAsterisk(final Graphics2D g, final JComponent comp, final int x, final int y,
            final boolean isShowAsterisk) {
        if (!isShowAsterisk || !comp.isEnabled()) {
            return;
        }
        final Color oldColor = g.getColor();
        g.setColor(UIManager.getColor("TextField.mandatoryAsterisk"));
        g.drawString("*", x - g.getFontMetrics().stringWidth("*"), y);
        g.setColor(oldColor);
    }

    /**
     * Check if given Licence is supported by the radio's supported licence string.
     * @param supportedLicences the radio's supported licence flags
     * @param licence the licence
     * @return true if the licence is supported
     */
    public static boolean isLicenceSupported(String[] supportedLicences, Licence<String> licence) {
        // radios without supported licence info support none
        if (supportedLicences == null) {
            return false;
        }
        // The supported licence string is positional: index 0 is 40W, 1 is 8W, 2 multicarrier, 3
        // branch, 4 60W, 5 20W; a "0" at a position means not supported, and a string too short to
        // reach the position means not supported.
        if (licence.isMatch("40") && supportedLicences.length >= 1) {
            return !"0".equals(supportedLicences[0]);
        } else if (licence.isMatch("8") && supportedLicences.length >= 2) {
            return !"0".equals(supportedLicences[1]);
        } else if (licence.isMatch("MULTI") && supportedLicences.length >= 3) {
            return !"0".equals(supportedLicences[2]);
        } else if (licence.isMatch("BRANCH") && supportedLicences.length >= 4) {
            return !"0".equals(supportedLicences[3]);
        } else if (licence.isMatch("60") && supportedLicences.length >= 5) {
            return !"0".equals(supportedLicences[4]);
        } else if (licence.isMatch("20") && supportedLicences.length >= 6) {
            return !"0".equals(supportedLicences[5]);
        }
        return false;
    }
}
