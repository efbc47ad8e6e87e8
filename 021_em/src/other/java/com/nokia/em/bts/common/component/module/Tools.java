package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLCell;
import com.nokia.em.bts.common.component.xml.XMLObject;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class Tools {

   /**The Trace flag.*/
   protected static final boolean theTrace = false;

   /**The resource bundle.*/
   private final static ResourceBundle theRB = I18n.getI18n().getBundle(Tools.class);

   /**
    * Initiate the log4j logger
    */
   private final static Logger theLogger = Logger.getLogger(Tools.class);

   /** Return type as part of local name. **/
   public static final String STR_RET_TYPE                             = getString("RetProperties.UnitName_Text");

   /** Color of background for a pressed button.**/
   public static final Color COLOR_PRESSED_NORMAL                      = UIManager.getColor("NokiaBTSManagerButton.select");

   /** Color of background for a Not pressed button (highlighted state).**/
   public static final Color COLOR_NOTPRESSED_HIGHLIGHTED              = UIManager.getColor("NokiaBTSManagerButton.selectlight");

   /** Color of background for a Not-pressed button (highlighted state) in mouse cursor over.*/
   public static final Color COLOR_NOTPRESSED_ROLLOVER_HIGHLIGHTED     = new Color(218, 218, 255);

   /** Color of background for a Pressed button in mouse cursor over.*/
   public static final Color COLOR_PRESSED_ROLLOVER_NORMAL             = new Color(183, 183, 225);

   /** Color of Focus line.*/
   public static final Color COLOR_FOCUS_LINE                          = UIManager.getColor("NokiaBTSManagerButton.focus");

   /**Color of background for a Not-pressed button(normal state) in mouse cursor over*/
   public static final Color COLOR_NOTPRESSED_ROLLOVER_NORMAL          = UIManager.getColor("NokiaBTSManagerButton.rollover");

   /**The color to visualize unit existence. */
   public static final Color COLOR_UNIT_EXISTS                         = new Color(242, 242, 242);

   /**The error scenario color.*/
   public static final Color COLOR_ERROR_SCENARIO                      = new Color(255, 0, 0);

   /**The inner line separator color.*/
   public static final Color SUBMODULE_SEPARATOR_COLOR                 = new Color(207, 207, 207);

   /**The Nokia blue color.*/
   public static final Color NOKIA_BLUE                                = new Color(0, 0, 128);

   /**The cabinet border color.*/
   public static final Color COLOR_CABINET_BORDER                      = new Color(230, 230, 230);

   /**The inner border color of cabinet.*/
   public static final Color COLOR_CABINET_INNER_BORDER                = new Color(207, 207, 207);

   /**The system box inner border color.*/
   public static final Color COLOR_SYSTEM_INNER_BORDER                 = new Color(207, 207, 207);

   /**The antenna tn not in use bg color.*/
   public static final Color COLOR_ANTENNA_BG_NOT_IN_USE               = new Color(211, 211, 211);

   /**The antenna border color.*/
   public static final Color COLOR_ANTENNA_BO_NOT_IN_USE               = new Color(121, 121, 151);

   /** The color to be used with Lost units background.*/
   public static final Color COLOR_BG_LOST                             = new Color(212, 212, 212);

   /** The color to be used with Lost units fronts.*/
   public static final Color COLOR_FONT_LOST                           = new Color(102, 102, 102);

   /** The color to be used with none operational units.*/
   public static final Color COLOR_FONT_LOCKED                         = new Color(153, 153, 153);

   /** The border color to be used for undetected antennas.*/
   public static final Color COLOR_BORDER_LOCKED                       = COLOR_FONT_LOCKED;


   /** The default color for Fronts if not set for some special case.*/
   public static final Color COLOR_FONT_DEFAULT_NORMAL                 = Color.decode("0x000000");

   /**Color of inner header label(EmptyRackHeader and Cabinet header).*/
   public static final Color COLOR_EMPTY_RACK_HEADER                   = new Color(121, 121, 151);

   /**Used as the component border color.*/
   public static final Color COMP_BORDER_COLOR                         = new Color(121, 121, 151);

   /**Used as the component background color.*/
   public static final Color COMP_BACKGROUND_COLOR                     = new Color(211, 211, 211);

   /** BTS Commissioning and location description */
   public static final int COM_FALSE                                   = 0x1;
   public static final int COM_INTERN                                  = 0x2;
   public static final int COM_EXTERN                                  = 0x4;
   /**
    * Shared is the bitwise OR of internal and external, so a test for either bit also matches
    * shared.
    */
   public static final int COM_SHARED                                  = COM_INTERN | COM_EXTERN;
   public static final int COM_NOTDEF                                  = 0x8;
   
   /**STR_ERROR_SAI.*/
   protected static final String STR_ERROR_SAI                         = "Invalid <ScannedAntennaInterface> detected.";

   /**STR_ERROR_SAI_PARAM1.*/
   protected static final String STR_ERROR_SAI_PARAM1                  = "Invalid <ScannedAntennaInterface> = {0} detected.";

   /**STR_ERROR_TN_PARAM1.*/
   protected static final String STR_ERROR_TN_PARAM1                   = "Invalid [TypeNumber] = {0} detected.";

   /** The string for separation of different element fields.*/
   protected static final String SAI_SEPARATOR                         = "-";

   /** Don't align */
   public static final int ALIGN_NONE = -10000;

   /** Center align */
   public static final int ALIGN_CENTER = -10001;

   /** Left align */
   public static final int ALIGN_LEFT = -10002;

   /** Right align */
   public static final int ALIGN_RIGHT = -10003;

   /** Top align */
   public static final int ALIGN_TOP = -10004;

   /** Bottom align */
   public static final int ALIGN_BOTTOM = -10005;

    /** Module rack width */
    public static int W_R_MODULE;

    /** Unit rack width. */
    public static int W_R_UNIT;

    /** Cell rack width */
    public static int W_R_CELL;

    /** OBTS Unit rack width */
    public static int W_R_OBTS_UNIT;

    /** OBTS rack width */
    public static int W_R_OBTS;

    /** Cell groups rack width */
    public static int W_R_CELLGRP;

    /** Module rack header height */
    public static int H_R_HEADER;

    /** All racks bottom gap */
    public static int G_R_BOTTOM;

   /** Url panel gap to module rack */
   public static int MODULE_INSETS_LEFT;

   /** Module rack right gap */
   public static int G_R_MODULE_R;

   /** Module rack top gap */
   public static int G_R_MODULE_T;

   /** Module rack bottom gap */
   public static int G_R_MODULE_B;

    /** Gap of 6px between cabinet rack and the others racks (+ 4px buttons gap). */
    public static int GAP_6PX;

    /** Unit rack right gap */
    public static int G_R_UNIT_R;

    /** Units rack top gap */
    public static int G_R_UNIT_T;

    /** Units rack bottom gap */
    public static int G_R_UNIT_B;

    /** Units rack horizontal gap */
    public static int G_R_UNIT_X = EqAreaLayout.GAP_X;

    /** Units rack vertical gap */
    public static int G_R_UNIT_Y = EqAreaLayout.GAP_Y;



    /** OBTS gap between unit left column and rack left side */
    public static int G_R_OBTS_UNIT_L;

    /** OBTS gap between unit right column and rack right side */
    public static int G_R_OBTS_UNIT_R;

    /** OBTS gap between unit rack and obts rack top side */
    public static int G_R_OBTS_UNIT_T;

    /** OBTS gap between unit rack and obts rack bottom side */
    public static int G_R_OBTS_UNIT_B;



    /** Cell rack left gap */
    public static int CELL_RACK_INSETS_LEFT;

    /** Cell rack right gap */
    public static int G_R_CELL_R;

    /** Cell rack top gap */
    public static int G_R_CELL_T;

    /** Cell rack bottom gap */
    public static int G_R_CELL_B;

    /** Cells group rack left gap (equal everywhere) */
    public static int G_R_CELLGRP_L;

    /** Cells group rack right gap (equal everywhere) */
    public static int G_R_CELLGRP_R;

    /** Cells group rack top gap (equal everywhere) */
    public static int G_R_CELLGRP_T;

    /** Cells group rack bottom gap (equal everywhere) */
    public static int G_R_CELLGRP_B;

    /** Cells group rack components X offset gap */
    public static final int C_R_CELLGRP_X               = 4;

    /** Cells group button X gap */
    public static int G_B_CELLGRP_X;

    /** Cells group button Y gap */
    public static int G_B_CELLGRP_Y;

    /** Cell rack X offset gap */
    public static int G_R_X;

    /** X Gap from empty rack X */
    public static int X_I_LOGO;

    /** Y Gap from empty rack Y */
    public static int Y_I_LOGO;

    /** X position of number field from left border of left rack. */
    public static int X_F_SYSSUB;

    /**
     * bottom gap of previous container gap between cabinet and bts module.
     */
    public static int G_NC_BOTTOM;

    /**
     * top gap of bottom container gap between cabinet and bts module.
     */
    public static int G_NC_TOP;

    /** Y gap of module rack. */
    public static int G_B_MODULE_Y;

    /** Gap between cells. */
    public static int CELL_GAP;

    /** Y Position offset of cell's text field.  */
    public static int G_T_MODULE_B;

    /** Left insets value of module text field. */
    public static int MODULE_TEXT_INSETS_LEFT;

    /** Right gap of module number text field. */
    public static int G_T_MODULE_NUM_R;

    /** Cabinet text field left gap. */
    public static int G_T_CABINET_L;

    /** Module led icon right gap. */
    public static int G_I_MODULE_LED_R;

    /** Module icons bottom gap. */
    public static int G_I_MODULE_LED_B;

    /** Module State icon bottom insets */
    public static int STATE_ICON_BOTTOM_INSETS;

    /** Item width. */
    public static int W_B_CABINET_L;

    /** System submodule sitemap component width. */
    public static int W_B_CABINET_L_CHAINED;

    public static int CELL_WIDTH;

    /** Cell line width. */
    public static int W_B_L_CELL;

    /** Cell background X offset */
    public static int CELL_ELLIPSE_X_OFFSET             = 34;

    /**
     * This holds 27 unscaled until update() replaces it with the scaled value.
     */
    public static int CELL_LOCATION_INCREMENT           = 27;

    public static int RADIO_BUTTON_HEIGHT;

    public static int RADIO_BUTTON_WIDTH;

    public static int FHA_BUTTON_HEIGHT;

    public static int FHA_BUTTON_WIDTH;

    /**Commissioning button height. */
    public static int NC_BUTTON_HEIGHT;

    /**Commissioning button width. */
    public static int NC_BUTTON_WIDTH;

    /** Height of button. */
    public static int H_B_SYS;

    /** Width of button. */
    public static int W_B_SYS;

    /** Height of system submodule component. */
    public static int H_B_SYSSUB;

    /** Width of system submodule component. */
    public static int W_B_SYSSUB;

    /** Width of Unit component. */
    public static int W_B_UNIT;

    /** Height of Unit component. */
    public static int H_B_UNIT;

    /**
     * This initial value uses the scale in effect at class load. update() recomputes it.
     */
    public static float H_F_RACK_HEADER                 = getScaledFont(12);

    /** Height of cabinet buttons. */
    public static int CABINET_HEIGHT_LEFT;

    /**Height of radio module buttons.Calculated in Buttons of EmptyRack*/
    public static int CABINET_HEIGHT_RIGHT;

    /** The icon indices.*/
    /** The icon to be used with text field for diode and another leds.*/
    public static final int ICON_LED           = 0;
    /** The state icon. */
    public static final int ICON_STATE         = 1;
    /** The system icon. */
    public static final int ICON_SYSTEM        = 2;
    /** The icon to be used with logo text field.*/
    public static final int ICON_LOGO          = 3;

    public static int OPERATION_USED_BY = 1;


    /**
     * These are bit flags that can be OR-combined for getGuiString. For example, TYPE | NUMBER |
     * TYPE_D | PARENTHESES_D is 1 + 4 + 16 + 128 = 193.
     */
    public static final int   GUI_STR_TYPE             = 1;
    public static final int   GUI_STR_VARIANT          = 2;
    public static final int   GUI_STR_NUMBER           = 4;
    public static final int   GUI_STR_PROPERTIES       = 8;
    public static final int   GUI_STR_TYPE_D           = 16;
    public static final int   GUI_STR_VARIANT_D        = 32;
    public static final int   GUI_STR_NUMBER_D         = 64;
    public static final int   GUI_STR_PARENTHESES_D    = 128;


    /**
     * Maps a rack level to its width from the values set by update(), so it returns 0 before
     * update() has run. OBTS deliberately maps to the unit rack width, not W_R_OBTS. Levels that
     * are not listed give 0.
     */
    protected static int getRackWidth(final EqRack.Rack level) {
        int ret = 0;
        switch (level) {
            case CELLGROUP:
                ret = W_R_CELLGRP;
                break;
            case OBTS:
                ret = W_R_UNIT;
                break;
            case OBTS_UNIT:
                ret = W_R_OBTS_UNIT;
                break;
            case CELL:
                ret = W_R_CELL;
                break;
            case UNIT:

                ret = W_R_UNIT;
                break;
            case MODULE:
                ret = W_R_MODULE;
                break;
            default:

                break;
        }
        return ret;
    }


    public static int getScaled(int size) {
        return ScaleUtils.scale(size);
    }

    private static float getScaledFont(int size) {
        return ScaleUtils.scale(size);
    }

    /** The invalid string value*/
    public static final String INVALID_STRING        = "";

    /** The invalid integer value.*/
    public static final int INVALID_INT              = -1;

    /** The unknown string value for invalid string detection. */
    public static final String UNKNOWN_STRING        = "Unknown";

    /** Log levels, could easily be mapped to other Logger levels. */
    public static final int  LOG_TRACE               = 1;
    /**
     * These levels are mapped in log(); any other value is logged at debug.
     */
    public static final int  LOG_DEBUG               = 2;
    public static final int  LOG_INFO                = 3;
    public static final int  LOG_WARN                = 4;
    public static final int  LOG_ERROR               = 5;
    public static final int  LOG_FATAL               = 6;

    
    /**
     * Recomputes every scaled layout size from the current ScaleUtils factor. Call it again after
     * the scale changes. Until it runs, the int fields it sets keep their default of 0. Derived
     * values are computed after their inputs, so the order of these assignments matters.
     */
    public static void update() {
        H_F_RACK_HEADER                 = getScaledFont(12);

        CABINET_HEIGHT_LEFT             = getScaled(64);

        CABINET_HEIGHT_RIGHT            = getScaled(26);

        W_B_CABINET_L                   = getScaled(57);
        W_B_CABINET_L_CHAINED           = getScaled(84);

        CELL_LOCATION_INCREMENT         = getScaled(27);

        RADIO_BUTTON_HEIGHT             = getScaled(97);

        RADIO_BUTTON_WIDTH              = getScaled(57);

        FHA_BUTTON_HEIGHT               = getScaled(27);

        FHA_BUTTON_WIDTH                = getScaled(149);


        H_B_SYS                         = getScaled(85);

        W_B_SYS                         = getScaled(149);

        H_B_SYSSUB                      = getScaled(32);

        W_B_SYSSUB                      = getScaled(93);

        H_B_UNIT                        = getScaled(16);

        W_B_UNIT                        = getScaled(35);

        NC_BUTTON_WIDTH                 = getScaled(35);

        NC_BUTTON_HEIGHT                = getScaled(22);

        W_B_L_CELL                      = getScaled(1);

        CELL_WIDTH                      = getScaled(90);

        // The rack X offset is a fixed -1 that does not scale with the UI.
        G_R_X                           = -1;

        X_I_LOGO                        = getScaled(65);

        Y_I_LOGO                        = getScaled(8);

        X_F_SYSSUB                      = getScaled(9);

        H_B_SYSSUB                      = getScaled(32);

        G_NC_BOTTOM                     = 6;

        G_NC_TOP                        = 6;

        G_B_MODULE_Y                    = getScaled(12);

        // This is a negative gap, so neighbouring cells overlap by the scaled amount.
        CELL_GAP                        = getScaled(-1);

        // This is 20% of the radio button height, capped at 6. For example, a height of 97 gives
        // 19.4, so the result is 6. The result is truncated to an int.
        G_T_MODULE_B                    = (int) Math.min(0.2d * RADIO_BUTTON_HEIGHT, 6);

        MODULE_TEXT_INSETS_LEFT         = 4;

        G_T_MODULE_NUM_R                = 5;

        G_T_CABINET_L                   = getScaled(8);

        G_I_MODULE_LED_R                = 31;

        // The LED and state icon bottom insets follow the module text offset, so they must be
        // assigned after it.
        G_I_MODULE_LED_B                = G_T_MODULE_B;

        STATE_ICON_BOTTOM_INSETS        = G_I_MODULE_LED_B;

        // The module rack is one pixel wider than the cabinet button. At scale 1 this is 57 + 1 =
        // 58.
        W_R_MODULE                      = W_B_CABINET_L + 1;
        W_R_CELLGRP                     = 0;



        // The header height is the difference between the left and right cabinet heights plus one.
        // At scale 1 this is 64 - 26 + 1 = 39.
        H_R_HEADER                      = CABINET_HEIGHT_LEFT - CABINET_HEIGHT_RIGHT + 1;

        G_B_CELLGRP_X                   = 0;
        G_B_CELLGRP_Y                   = G_B_CELLGRP_X;


        G_R_BOTTOM                      = getScaled(7);

        MODULE_INSETS_LEFT              = getScaled(6);

        G_R_MODULE_R                    = getScaled(0);

        G_R_MODULE_T                    = getScaled(13);

        G_R_MODULE_B                    = 0;

        /** Gap of 6px between cabinet rack and the others racks (+ 4px buttons gap). */
        GAP_6PX                         = getScaled(6);

        /** Unit rack right gap */
        G_R_UNIT_R                      = getScaled(7);

        /** Units rack top gap */
        G_R_UNIT_T                      = getScaled(4);

        /** Units rack bottom gap */
        G_R_UNIT_B                      = getScaled(7);



        // The unit rack holds three unit widths, two horizontal unit gaps, the 6px gap and the
        // right gap. For example, at scale 1 with unit width 35, GAP_6PX 6 and right gap 7, this
        // is 105 + 6 + 7 + 2 * G_R_UNIT_X.
        W_R_UNIT                        = (3 * W_B_UNIT) + GAP_6PX + G_R_UNIT_R + (2 * G_R_UNIT_X);
        W_R_OBTS_UNIT                   = W_R_UNIT;
        W_R_OBTS                        = getScaled(68);

        CELL_RACK_INSETS_LEFT           = 1;

        G_R_CELL_R                      = getScaled(54);

        G_R_CELL_T                      = getScaled(13);

        G_R_CELL_B                      = 0;

        // At scale 1 this is a cell width of 90 plus a right gap of 54, giving 144.
        W_R_CELL                        = CELL_WIDTH + G_R_CELL_R;



        G_R_OBTS_UNIT_L                 = getScaled(7);

        G_R_OBTS_UNIT_R                 = getScaled(7);

        G_R_OBTS_UNIT_T                 = getScaled(4);

        G_R_OBTS_UNIT_B                 = getScaled(7);

        G_R_CELLGRP_L                   = getScaled(12);

        G_R_CELLGRP_R                   = getScaled(12);

        G_R_CELLGRP_T                   = getScaled(24);

        G_R_CELLGRP_B                   = getScaled(12);
    }

    /**
     * Logs String with corresponding log level.
     * @param message String
     * @param level int
     * @return the raw message
     */
    public static String log(final String message, final int level) {
        // The message is returned unchanged, so callers can log and reuse it in one expression.
        final String logMessage = message;
        switch (level) {
            case LOG_TRACE:
                theLogger.trace(logMessage);
                break;
            case LOG_DEBUG:
                theLogger.debug(logMessage);
                break;
            case LOG_INFO:
                theLogger.info(logMessage);
                break;
            case LOG_WARN:
                theLogger.warn(logMessage);
                break;
            case LOG_ERROR:
                theLogger.error(logMessage);
                break;
            case LOG_FATAL:
                theLogger.fatal(logMessage);
                break;
            default:
                theLogger.debug(logMessage);
        }
        return logMessage;
    }


     /**
     * Gets the index of the first digit of the given string.
     * @param input raw string to analyze
     * @return index of the first digit, or -1 if no digit has been found
     */
    public static int getFirstDigitIndex(String input) {
        // Throws NullPointerException for null input. Any Unicode digit counts, not only ASCII.
        for (int i = 0; i < input.length(); ++i) {

            if (Character.isDigit(input.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Return the Unit state String.
     * @param status int
     * @return String
     */
    public static String getUnitStatusString(final int status) {
        // Unmapped codes, including negatives, give the unknown-status text.
        switch (status) {
            case 52:
                return theRB.getString("DeviceStatus_Working");
            case 53:
                return theRB.getString("DeviceStatus_Degraded");
            case 54:
                return theRB.getString("DeviceStatus_Faulty");
            case 36:
                return theRB.getString("DeviceStatus_Initialising");
            case 58:
                return theRB.getString("DeviceStatus_Resetting");
            case 27:
                return theRB.getString("DeviceStatus_Enabled");
            case 28:
                return theRB.getString("DeviceStatus_Disabled");
            case 55:
                return theRB.getString("DeviceStatus_Blocked");
            case 62:
                return theRB.getString("DeviceStatus_DeferredBlock");
            case 57:
                return theRB.getString("DeviceStatus_Unblocked");
            case 66:
                return theRB.getString("DeviceStatus_Operational");
            case 41:
                return theRB.getString("DeviceStatus_OnAir");
            case 37:
                return theRB.getString("DeviceStatus_Module_NotCommissioned");
            case 38:
                return theRB.getString("DeviceStatus_Module_Commissioned");
            case 39:
                return theRB.getString("DeviceStatus_Module_Configured");
            case 40:
                return theRB.getString("DeviceStatus_Module_IntegratedToRan");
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
                //no default handling
        }
        return theRB.getString("DeviceStatus_Unknown");
    }

    /**
     * Returns name for Type Variant Number.
     * @param model The hardware model
     * @return String
     */
    public static String getName(final UnitModel model) {
        final StringBuffer buffer = new StringBuffer();
        // Tilt units show the localized unit name instead of their raw type.
        if (modelTypeMatch(HWConstants.TILT, model)) {
            buffer.append(theRB.getString("RetProperties.UnitName_Text"));
        } else {
            buffer.append(model.getType());
        }

        try {
            final String variantName = model.getVariant();
            // Throws NullPointerException if the variant is null; that is caught below, and the
            // name built so far is returned. A variant of "Unknown" in any case is skipped. The
            // variant is appended without a space, and the number follows after a space.
            if (!variantName.equalsIgnoreCase(UNKNOWN_STRING)) {
                buffer.append(variantName);
            }

            // -1 is the invalid number
            if (model.getNumber() > -1) {
                buffer.append(" ");
                buffer.append(model.getNumber());
            }
        } catch (final NullPointerException e) {
            theLogger.error(e);
        }
        return buffer.toString();
    }

    /**
     * Returns name for Cell.
     * @param model The hardware model
     * @return String
     */
    public static String getName(final CellModel model) {
        if (model == null) {
            return theRB.getString("NotAvailable_Text");
        }
        final StringBuffer buffer = new StringBuffer();
        buffer.append(model.getId());
        return buffer.toString();
    }

    /**
     * Returns location specific TVN for unspecified unit.
     * @param location The location in the cabinet
     * @param cabinet The cabinet model
     * @return String
     */
    public static String getName(final int location, final CabinetModel cabinet) {
        // A null cabinet is treated as a programming error and throws, unlike the other lookups
        // here that return a fallback text.
        if (cabinet == null) {
            theLogger.error("Null cabinet detected.");
            throw new RuntimeException("Null cabinet detected.");
        }
        // A unit at the location takes precedence over a cell at the same location.
        final UnitModel unit = cabinet.getUnitModel(location);

        if (unit != null) {
            return getName(unit);
        } else {
            final CellModel cell = cabinet.getCellModel(location);
            if (cell != null) {
                return getName(cell);
            } else {
                return theRB.getString("NotAvailable_Text");
            }
        }
    }


    /**
     * Fetches instances from given hierarchy.
     * @param  start     Component where to start search
     * @param  theSearch Class which instances to search for
     * @return List with elements
     */
    public static List<Object> instancesFetch(final Component start, final Class theSearch) {
        final List<Object> ret = new ArrayList<Object>();

        // The start component itself is included if it matches, and its descendants follow in
        // depth-first order.
        if (theSearch.isInstance(start)) {
            ret.add(start);
        }
        if (start instanceof Container) {
            doInstancesFetch(theSearch, ((Container) start).getComponents(), ret);
        }

        return ret;
    }

    @SuppressWarnings("unchecked")
    private static void doInstancesFetch(final Class theSearch,
                                         final Component[] hierarchy,
                                         final List<Object> ret) {
        for (final Component hierarchy1 : hierarchy) {
            if (theSearch.isInstance(hierarchy1)) {
                ret.add(hierarchy1);
            }
            if (hierarchy1 instanceof Container) {
                doInstancesFetch(theSearch, ((Container) hierarchy1).getComponents(), ret);
            }
        }
    }

    /**
     * Counts instances from given hierarchy.
     * @param  start     Component where to start search
     * @param  theSearch Class which instances to search for
     * @return count of occurances
     */
    public static int instanceCount(final Component start, final Class theSearch) {
        int ret = 0;
        // The start component counts itself if it matches. The same depth-first walk as
        // instancesFetch is used.
        if (theSearch.isInstance(start)) {
            ret++;
        }
        if (start instanceof Container) {
            ret += doInstanceCount(theSearch, ((Container) start).getComponents());
        }

        return ret;
    }

    private static int doInstanceCount(final Class theSearch, final Component[] hierarchy) {
        int ret = 0;
        for (final Component hierarchy1 : hierarchy) {
            if (theSearch.isInstance(hierarchy1)) {
                ret++;
            }
            if (hierarchy1 instanceof Container) {
                ret += doInstanceCount(theSearch, ((Container) hierarchy1).getComponents());
            }
        }

        return ret;
    }

    /**
     * Returns the XML unit type matching given unit type.
     * @param theUnitType type to look for
     * @param xmlCabinet The cabinet which the unit type is obtained from
     * @return type, or null if not found
     */
    public static XMLUnitType xmlTypeFetch(final String theUnitType,
                                           final XMLCabinet xmlCabinet) {

        if (xmlCabinet == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        final Vector<XMLUnitType> list = xmlCabinet.getUnits();
        // This returns the first unit whose type matches the type string, ignoring case.
        for (final XMLUnitType type : list) {
            if (xmlTypeMatch(type, theUnitType)) {
                return type;
            }
        }
        return null;
    }



    /**
     * Returns the XML unit type matching given unit type.
     * @param theUnitModel The model to look for
     * @param xmlCabinet The cabinet which the unit type is obtained from
     * @return type of unit model, or null if not found
     */
    public static XMLUnitType xmlTypeFetch(final UnitModel theUnitModel, final XMLCabinet xmlCabinet) {
        return xmlTypeFetch(theUnitModel.getType(), xmlCabinet);
    }

    /**
     * Returns the XML object type matching given EQ object.
     * @param theObject to get type for
     * @param xmlCabinet The cabinet which the unit type is obtained from
     * @return type of given object, or null if not found
     */
    public static XMLObject xmlTypeFetch(final EqObject theObject, final XMLCabinet xmlCabinet) {
        if (theObject == null || !theObject.hasModel() || xmlCabinet == null) {
            return null;
        }
        // ModuleCabinet is checked before Module. The order matters if the cabinet is also a
        // Module subtype.
        if (theObject instanceof ModuleCabinet) {
            return xmlCabinet;
        }
        else if (theObject instanceof Module) {
            return xmlTypeFetch(((Module) theObject).getHwModel(),xmlCabinet);
        }
        else if (theObject instanceof ModuleUnit) {
            return xmlTypeFetch(((ModuleUnit) theObject).getHwModel(), xmlCabinet);
        }
        else if (theObject instanceof ModuleCell) {
            // Cells get a new empty XMLCell on each call instead of a lookup.
            return new XMLCell();
        }
        else if (theObject instanceof ModuleCellGroup) {
            return null;
        }
        else {
            return null;
        }
    }

    /**
     * Returns the XML object type matching given NotCommissionedButton.
     * @param theButton to get type for
     * @param xmlCabinet The cabinet which the unit type is obtained from
     * @return always null
     */
    public static XMLObject xmlTypeFetch(final NotCommissionedButton theButton, final XMLCabinet xmlCabinet) {
        return null;
    }

    /**
     * Matches XML type to given type String.
     * @param type XML representation
     * @param input String to compare
     * @return true if input and type Type-Variant-Number matches
     */
    public static boolean xmlTypeMatch(final XMLUnitType type, final String input) {
        // Only the type part of the type-variant-number is compared, ignoring case.
        return type.getTypeVariantNumber().getType().equalsIgnoreCase(input);
    }

    /**
     * Returns The BTS Commissioning state and location depending on given String.
     * @param location String of location
     * @return state as String
     */
    public static String getCommissionedLocation(String location) {
        if (location == null) {
            return theRB.getString("SI_ThisBTS_Text");
        }
        // Matching here is case-sensitive, unlike getCommissionedStatus. Null and unrecognised
        // values give the this-BTS text.
        if (location.equals("Internal")) {
            return theRB.getString("SI_ThisBTS_Text");
        } else if (location.equals("Shared")) {
            return theRB.getString("SI_Both_Text");
        } else if (location.equals("External")) {
            return theRB.getString("SI_OtherBTS_Text");
        } else if (location.equals("Undefined")) {
            return theRB.getString("SI_Undefined_Text");
        } else {
            return theRB.getString("SI_ThisBTS_Text");
        }
    }

    /**
     * Get Commissioned MHA commissioning status.
     * @param unit UnitModel
     * @return The commissioning status
     */
    public static final int getCommissionedStatus(final UnitModel unit) {

        // A null unit gives COM_FALSE, not the COM_INTERN default used for a missing connection.
        if(unit == null)
        {
           return COM_FALSE;
        }

        String connection = null;
        // Only MHA and tilt models carry a connection. Any other non-null unit gets a null
        // connection, which gives COM_INTERN.
        if (unit instanceof MHAModel) {
            connection = ((MHAModel) unit).getALDConnection();
        }

        if (unit instanceof TiltModel) {
            connection = ((TiltModel) unit).getALDConnection();
        }

        return getCommissionedStatus(connection);

    }

    /**
     * Get Commissioned MHA commissioning status.
     * @param connection type of cac
     * @return The commissioning status
     */
    public static final int getCommissionedStatus(final String connection) {

        // A null or empty connection counts as the local BTS, and so do unrecognised values.
        // Matching ignores case.
        if (connection == null || connection.length() == 0) {
            // by default to local bts
            return COM_INTERN;
        }

        if ("Undefined".equalsIgnoreCase(connection)) {
            return COM_NOTDEF;

        } else if ("Internal".equalsIgnoreCase(connection)) {
            return COM_INTERN;

        } else if ("External".equalsIgnoreCase(connection)) {
            return COM_EXTERN;

        } else if ("Shared".equalsIgnoreCase(connection)) {
            return COM_SHARED;
        } else {
            // unknown
            return COM_INTERN;
        }
    }

    /**
     * Checks if the model uses the given type.
     * @param type Type to be matched
     * @param unitModel Model to be matched
     * @return true if types match
     */
    public static boolean modelTypeMatch(final String type, final UnitModel unitModel) {
        if ((unitModel != null) && (type != null)) {
            // Types are compared ignoring case. A null type or model gives false.
            return unitModel.getType().equalsIgnoreCase(type);
        }
        return false;
    }

    /**
     * Returns internalized string from key.
     * @param key to look for
     * @return value of key
     */
    public static String getString(final String key) {
        return theRB.getString(key);
    }

    /**
     * An helper function.
     * @param g2               The Graphics to be used.
     * @param rect             The rectangle in which block to be centered
     * @param val              The string value to be drawn
     * @param horizontalAlign  The horizontal alignment type
     * @param verticalAlign    The vertical alignment type
     * @param insetsX          The space gap amount between text and item.
     * @param insetsY          The space gap amount between text  and item.
     */
    public static void drawText(final Graphics g2,
                         final Rectangle rect,
                         final String val,
                         final int horizontalAlign,
                         final int verticalAlign,
                         final int insetsX,
                         final int insetsY) {
        // Drawing is skipped silently if the graphics, the rectangle or the text is null.
        if ((g2 != null) && (rect != null) && (val != null)) {
            final FontMetrics fm = g2.getFontMetrics(g2.getFont());
            final Rectangle2D bounds = fm.getStringBounds(val, g2);
            final int textH = (int) bounds.getHeight();
            final int textW = (int) bounds.getWidth();
            int dX = 0, dY = 0;
            int x, y;
            switch (horizontalAlign) {
                case ALIGN_RIGHT:
                    // The text width is truncated to an int, so right and center alignment may be
                    // off by under one pixel.
                    x = rect.x + rect.width - textW;
                    break;
                case ALIGN_CENTER:
                    x = rect.x + (rect.width - textW) / 2;
                    break;
                default:
                    x = rect.x;
            }
            switch (verticalAlign) {
                case ALIGN_BOTTOM:
                    // For bottom alignment the ascent is not added, so the value is used directly
                    // as the baseline.
                    y = rect.y + rect.height - textH;
                    break;
                case ALIGN_CENTER:
                    // Centered text is placed with its baseline at the middle offset plus the
                    // ascent.
                    y = rect.y + (rect.height - textH) / 2 + fm.getAscent();
                    break;
                default:
                    y = rect.y + fm.getAscent();
            }
            // The baseline is raised by one pixel on top of the insets. dX and dY are always 0.
            g2.drawString(val, x + dX + insetsX, y + dY + insetsY - 1);
        }
    }

    /**
     * An helper function.
     * @param g2             The Graphics to be used.
     * @param bounds         The bounds to get coordinate to len
     * @param val            The string value to be drawn
     * @param horizontalAlign The horizontal alignment type
     * @param verticalAlign   The vertical alignment type
     * @param patchX         The horizontal offset
     * @param patchY         The vertical offset
     * @param relative       If true the text position is given relative to the bounds
     */
    public static void drawText(final Graphics g2,
                         final Container bounds,
                         final String val,
                         final int horizontalAlign,
                         final int verticalAlign,
                         final int patchX,
                         final int patchY,
                         final boolean relative) {

        // getBounds returns a new Rectangle, so clearing x and y here does not move the container.
        // Non-relative drawing uses the container's own origin.
        final Rectangle rect = bounds.getBounds();
        if (!relative) {
            rect.x = 0;
            rect.y = 0;
        }

        drawText(g2, rect, val, horizontalAlign, verticalAlign, patchX, patchY);
    }



    // HELPERS



    /**
     * Checks if the given EqObjects' antennas are used by the given use-case.
     * @param radio     Whose antennas to be iterated
     * @param theUseBy  Object interface to be checked
     * @param toUseCase The use case passed on to the single antenna check
     * @return true if all antennas are used.
     */
    public static boolean isAntennasUsedBy(final ModuleRadio radio, final EqObject theUseBy, final int toUseCase) {
        // This is true only if every antenna of the radio passes the check. A radio that has no
        // antennas but passes the guards gives true. A null or modeless argument gives false.
        boolean ret = false;

        if ((radio != null) && (theUseBy != null) && !radio.isModeless()
            && !theUseBy.isModeless()) {
            ret = true;
            final List<AntennaModel> antennas = radio.getHwModel().getAntennas();
            for (final AntennaModel model : antennas) {
                ret = isAntennaUsedBy(model, theUseBy, toUseCase);
                if (!ret) {
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Polymorphic call to check if the given Antenna is used by the given use-case.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   Object interface to be checked
     * @param toUseCase  The use case passed on to the matching check
     * @return true if check satisfies.
     */
    public static boolean isAntennaUsedBy(final AntennaModel theAntenna, final Object theUseBy, final int toUseCase) {

        // Button checks are handled before the null-antenna guard, and the button overload itself
        // returns false for a null antenna.
        if (theUseBy instanceof UnitGroupButton) {
            return doIsUsedBy(theAntenna, (UnitGroupButton) theUseBy, toUseCase);
        }
        else {
            if ((theAntenna == null) || !(theUseBy instanceof EqObject)) {
                return false;
            }

            @SuppressWarnings("unchecked")
            final EqObject object = (EqObject) theUseBy;
            if (object.isModeless()) {
                return false;
            }
            if (object instanceof ModuleMHA) {
                return doIsUsedBy(theAntenna, (ModuleMHA) object, toUseCase);
            } else if (object instanceof ModuleTiltImpl) {
                return doIsUsedBy(theAntenna, (ModuleTiltImpl) object, toUseCase);
            } else if (object instanceof ModuleCell) {
                return doIsUsedBy(theAntenna, (ModuleCell) object, toUseCase);
            } else if (object instanceof ModuleCellGroup) {
                return doIsUsedBy(theAntenna, (ModuleCellGroup) object, toUseCase);
            } else if (object instanceof ModuleRadio) {
                return doIsUsedBy(theAntenna, (ModuleRadio) object, toUseCase);
            } else {
                return false;
            }
        }
    }

    /**
     * Checks if the given Antenna is used in the given button.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The UI button to check.
     * @param toUseCase  0, 1 or 2 compare with the button's antenna, others never match
     * @return true if button has given antenna
     */
    private static boolean doIsUsedBy(final AntennaModel theAntenna,
                               final UnitGroupButton theUseBy,
                               final int toUseCase) {
        boolean ret = false;
        switch (toUseCase) {
            case 0:
            case 1:
            case 2:
                if (theAntenna == null) {
                    ret = false;
                } else {
                    ret = theAntenna.equals(theUseBy.getAntenna());
                }

                break;
            default:
            //no default handling
        }
        return ret;
    }

    /**
     * Checks if the given Antenna is used in the given button.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The UI button to check.
     * @param toUseCase  0, 1 or 2 compare with the button's antenna, others never match
     * @return true if button has given antenna
     */
    private static boolean doIsUsedBy(final AntennaModel theAntenna,
                               final NotCommissionedButton theUseBy,
                               final int toUseCase) {
        boolean ret = false;
        switch (toUseCase) {
            case 0:
            case 1:
            case 2:
                if (theAntenna == null) {
                    ret = false;
                } else {
                    ret = theAntenna.equals(theUseBy.getAntenna());
                }

                break;
            default:
            //no default handling
        }
        return ret;
    }

    /**
     * Checks if the given Antenna is used in the given cell objects connected radio modules.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The cell to check.
     * @param toUseCase  ignored
     * @return true if cells radio has given antenna
     */
    protected static boolean doIsUsedBy(final AntennaModel theAntenna,
                                 final ModuleCell theUseBy,
                                 final int toUseCase) {
        boolean ret = false;
        if (theUseBy == null) {
            ret = false;
        } else {
            ret = doIsUsedBy(theAntenna, theUseBy.getHwModel(), toUseCase);
        }
        return ret;
    }

    /**
     * Checks if the given Antenna is used in the given Cell model connected radio modules.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The cell model to check.
     * @param toUseCase  ignored
     * @return true if cells radio has given antenna
     */
    protected static boolean doIsUsedBy(final AntennaModel theAntenna,
                                 final CellModel theUseBy,
                                 final int toUseCase) {
        boolean ret = false;
        if ((theAntenna != null) && (theUseBy != null)) {
            ret = theAntenna.isUsedInCell(theUseBy);
        }
        return ret;
    }

    /**
     * Checks if the given Antenna is used in the given cell group objects connected radio modules.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The cell group to check.
     * @param toUseCase  ignored
     * @return true if cells radios have given antenna
     */
    protected static boolean doIsUsedBy(final AntennaModel theAntenna,
                                 final ModuleCellGroup theUseBy,
                                 final int toUseCase) {
        // A null, or a modeless cell group, never uses the antenna. Otherwise any one cell that
        // uses the antenna is enough.
        if ((theAntenna == null) || (theUseBy == null) || theUseBy.isModeless()) {
            return false;
        }
        final List<CellModel> cells = theUseBy.getHwModel().getCells();
        if (cells == null) {
            return false;
        }
        for (final CellModel model : cells) {
            if (theAntenna.isUsedInCell(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the given Antenna is used in the given MHA object.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The MHA model to check.
     * @param toUseCase  0, 1 or 2 = commissioned antenna
     *                   3 = scanned antenna interface
     * @return true if mha has given antenna
     */
    protected static boolean doIsUsedBy(final AntennaModel theAntenna,
                                 final ModuleMHA theUseBy,
                                 final int toUseCase) {
        boolean ret = false;

        switch (toUseCase) {
            case 3:
                // Use case 3 calls equals on theAntenna without a null check, so a null antenna
                // throws here. The other use cases tolerate null.
                ret = theAntenna.equals(theUseBy.getHwModel().getScannedAntennaInterface());
                break;
            case 0:
            case 1:
            case 2:
                final AntennaModel antenna = theUseBy.getHwModel().getCommissionedAntenna();

                if (antenna == null) {
                    ret = false;
                } else {
                    ret = antenna.equals(theAntenna);
                }

                break;
            default:
            //no default handling

        }
        return ret;
    }

    /**
     * Checks if the given Antenna is used in the given Tilt object.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The tilt model to check.
     * @param toUseCase  0, 1 or 2 = commissioned antennas
     *                   3 = scanned antenna interface
     * @return true if given tilt has given antenna
     */
    protected static boolean doIsUsedBy(final AntennaModel theAntenna, final ModuleTiltImpl theUseBy, final int toUseCase) {
        boolean ret = false;

        switch (toUseCase) {
            case 3:
                // Use case 3 calls equals on theAntenna without a null check, so a null antenna
                // throws here.
                ret = theAntenna.equals(theUseBy.getHwModel().getScannedAntennaInterface());
                break;
            case 0:
            case 1:
            case 2:
                final List<AntennaModel> antennas = theUseBy.getHwModel().getCommissionedAntennas();
                if (antennas == null) {
                    ret = false;
                } else {
                    for (final AntennaModel antenna : antennas) {
                        // This stops at the first match. ret keeps the last comparison, which is
                        // false when nothing matched.
                        ret = antenna.equals(theAntenna);
                        if (ret) {
                            break;
                        }
                    }
                }

                break;
            default:
            //no default handling

        }
        return ret;
    }

    /**
     * Checks if the given Antenna is used in the given Radio object.
     * @param theAntenna The possible Antenna to be used.
     * @param theUseBy   The radio to check.
     * @param toUseCase  0 or 2 = antenna owned by the radio
     *                   1 = antenna of the selected radio
     * @return true if given radio has given antenna
     */
    protected static boolean doIsUsedBy(final AntennaModel theAntenna,
                                 final ModuleRadio theUseBy,
                                 final int toUseCase) {
        if ((theAntenna == null) || (theUseBy == null) || theUseBy.isModeless()) {
            return false;
        }

        boolean ret = false;

        switch (toUseCase) {
            case 0:
            case 2:
                // For use cases 0 and 2 the antenna belongs to the radio when its owner equals the
                // radio's model.
                ret = theUseBy.getHwModel().equals(theAntenna.getOwner());
                break;
            case 1:
                // No use case fulfilled if not selected
                if (theUseBy.isSelected() && theUseBy.hasModel()) {
                    ret = theUseBy.getHwModel().getAntennas().contains(theAntenna);
                }
                break;
            default:
            //no default handling
        }
        return ret;
    }

    /**
     * Get the BTS Remove dialog.
     * @param theCabinet The cabinet which is used as an owner to dialog
     * @param theRemovables Removables
     * @return Ready for use dialog
     */
    public static JDialog getRemoveDialog(final ModuleCabinet theCabinet, final List<UnitModel> theRemovables) {

        // Returns null instead of a dialog when there is nothing to remove or no owner cabinet.
        if ((theCabinet == null) || (theRemovables == null) || theRemovables.isEmpty()) {
            return null;
        }

        final String theTitle              = getRemoveDialogTitleText();
        final String theHeadline           = getRemoveDialogHeaderlineText();
        final String theInfoText           = getRemoveDialogInformationText(theRemovables);
        final String theListText           = getRemoveDialogTypeText();

        final List<String> listItems = new ArrayList<String>(theRemovables.size());
        for (final UnitModel unit : theRemovables) {
            listItems.add(getRemoveDialogString(theCabinet, unit));
        }

        // The list items are in the same order as the removables. Each item is "name,
        // detected-from, product code, serial" with "-" for missing parts.
        return StaticDialogs.getSelectionDialog(2,
                theTitle, theHeadline, theInfoText, "RemoveButton", "cancelButton", theListText, listItems.toArray(), -1, true);
    }

    /**
     * Get the Remove Dialog Title.
     * @return Title
     */
    private static String getRemoveDialogTitleText() {
        return theRB.getString("RemoveUnit_Title");
    }

    /**
     * Get the Remove Dialog Headline.
     * @return Headline
     */
    private static String getRemoveDialogHeaderlineText() {
        return theRB.getString("RemoveUnit_Headline_Text");
    }

    /**
     * Get the Remove Dialog Information Label.
     * @param theRemovables The objects to be removed.
     * @return Information Label
     */
    private static String getRemoveDialogInformationText(final List<?> theRemovables) {
        String ret = "";
        final Class<?> theClass = getCollectedTypeClass(theRemovables);
        if (theClass == null) {
            return ret;
        }

        // The check accepts either the module or the model class. The callers shown pass UnitModel
        // lists, so only the model classes are seen here.
        if (theClass.equals(ModuleTiltImpl.class) || theClass.equals(TiltModel.class)) {
            ret = TextUtils.format(theRB.getString("RemoveUnit_Message_Text"), theRB.getString("EqView.TILT_Text"));
        } else if (theClass.equals(ModuleMHA.class) || theClass.equals(MHAModel.class)) {
            ret = TextUtils.format(theRB.getString("RemoveUnit_Message_Text"), theRB.getString("EqView.MHA_Text"));
        } else {
            // Mixed, empty or other unit types fall back to the general message.
            ret = theRB.getString("RemoveUnitGeneral_Message_Text");
        }

        return ret;
    }

    /**
     * Get the Remove Dialog Type Label.
     * @return Type Label
     */
    private static String getRemoveDialogTypeText() {
        return theRB.getString("RemoveUnit_Type_Text");
    }

    /**
     * Get the Remove Dialog String.
     * @param theCabinet The base cabinet / owner of given model.
     * @param theModel   The model which is constituent for value
     * @return Value
     */
    private static String getRemoveDialogString(final ModuleCabinet theCabinet, final ObjectModel theModel) {
        if (theModel == null) {
            return null;
        }

        String ret = getGuiName(theModel);
        final String str1 = getDetectedFrom(theCabinet, theModel);
        final String str2 = getProductCode(theModel);
        final String str3 = getSerialNumber(theModel);

        // Any missing part is shown as "-" so the four comma-separated columns stay aligned.
        ret = ret == null ? "-" : ret;

        final String st1 = str1 == null ? "-" : str1;
        final String st2 = str2 == null ? "-" : str2;
        final String st3 = str3 == null ? "-" : str3;

        return ret + ", " + st1 + ", " + st2 + ", " + st3;
    }

    /**
     * Get the Remove Dialog String element 1.
     * @return guiName
     */
    public static String getGuiName(final ObjectModel theModel) {
        if (theModel == null) {
            return null;
        }

        if (theModel instanceof UnitModel) {
            return getGuiName((UnitModel) theModel);
        } else {
            return null;
        }
    }

    /**
     * Get the Remove Dialog String element 1.
     * @return guiName
     */
    public static String getGuiName(final EqObject theObject) {
        if ((theObject == null) || theObject.isModeless()) {
            return null;
        }

        return getGuiName(theObject.getHwModel());
    }

    /**
     * Get the Remove Dialog String element 1.
     * @return guiName
     */
    public static String getGuiName(final UnitModel theModel) {
        if (theModel == null) {
            return null;
        }
        final String str0 = getGuiType(theModel);

        final String str1 = getGuiVariant(theModel);
        final int str2 = getGuiNumber(theModel);

        final StringBuffer sb = new StringBuffer();
        sb.append(str0);

        if (isValid(str1)) {
            sb.append(str1);
        }
        // A number of -1 means none, so it is left out. The variant is appended straight after the
        // type with no space.
        if (isValid(str2)) {
            sb.append(" " + String.valueOf(str2));
        }

        return sb.toString();
    }

    /**
     * Get the GUI type of the model.
     * @return guiType
     */
    public static String getGuiType(final UnitModel theModel) {
        String str0 = null;
        if (theModel != null) {
            // Tilt units show the localized name STR_RET_TYPE instead of their raw type.
            str0 = modelTypeMatch(HWConstants.TILT, theModel) ? STR_RET_TYPE : theModel.getType();
        }
        return str0;
    }

    /**
     * Get the GUI variant of the model.
     * @return guiVariant
     */
    public static String getGuiVariant(final UnitModel theModel) {
        String str1 = null;
        if (theModel != null) {
            str1 = theModel.getVariant();
        }
        return str1;
    }

    /**
     * Get the GUI number of the unit.
     * @return guiNumber, or -1 if there is no unit
     */
    public static int getGuiNumber(final UnitModel theUnit) {
        int str2 = -1;
        if (theUnit != null) {
            str2 = theUnit.getNumber();
        }
        return str2;
    }

    /**
     * Get the detected from value (o).
     * @param theCabinet The base cabinet / owner of given model.

     * @param theModel   The model which is constituent for value
     * @return The detected from value
     */
    public static String getDetectedFrom(final ModuleCabinet theCabinet, final ObjectModel theModel) {
        if (theModel == null) {
            return null;
        }

        if (theModel instanceof AntennaLineDeviceModel) {
            return getDetectedFrom(theCabinet, (AntennaLineDeviceModel) theModel);
        } else {
            return null;
        }
    }

    /**
     * Get the detected from value (o).
     * @param theCabinet The base cabinet / owner of given unit.
     * @param theUnit   The model which is constituent for value
     * @return The detected from value
     */
    public static String getDetectedFrom(final ModuleCabinet theCabinet, final AntennaLineDeviceModel theUnit) {
        String ret = null;
        if ((theCabinet == null) || (theUnit == null)) {
            return ret;
        }

        // The value is the scanned antenna interface's toString. The cabinet is only null-checked
        // and is not otherwise used.
        final AntennaModel antenna = theUnit.getScannedAntennaInterface();
        if (antenna != null) {
            ret = antenna.toString();
        }

        return ret;
    }

    /**
     * Get the Product Code for (o) value.
     * @param theModel   The model which is constituent for value
     * @return The Product Code value
     */
    public static String getProductCode(final ObjectModel theModel) {
        if (theModel instanceof UnitModel) {
            return getProductCode((UnitModel) theModel);
        } else {
            return null;
        }
    }

    /**
     * Get the Product Code for (o) value.
     * @param theModel   The model which is constituent for value
     * @return The Product Code value
     */
    public static String getProductCode(final UnitModel theModel) {
        // Unlike the ObjectModel overload, this one calls the model directly and throws on null.
        return theModel.getProductCode();
    }

    /**
     * Get the Serial Number for (o) value.
     * @param theModel   The model which is constituent for
     * @return The Serial Number value
     */
    public static String getSerialNumber(final ObjectModel theModel) {
        if (theModel instanceof UnitModel) {
            return getSerialNumber((UnitModel) theModel);
        } else {
            return null;
        }
    }

    /**
     * Get the Serial Number for (o) value.
     * @param theModel   The model which is constituent for
     * @return The Serial Number value
     */
    public static String getSerialNumber(final UnitModel theModel) {
        // This throws on a null model. The ObjectModel overload filters out null through
        // instanceof.
        return theModel.getSerialNumber();
    }

    /**
     * Evaluates the class of the type of the given list.
     * @param list Whose class need to be evaluated.
     * @return The unambiguous class, or null if the list holds more than one class or is empty
     */
    private static Class<?> getCollectedTypeClass(final List<?> list) {
        Class<?> ret = null;
        for (final Object object : list) {
            // When a second class appears, the result becomes null and the loop stops, so a mixed
            // list gives null. A null element throws a NullPointerException here.
            if ((ret != null) && !ret.equals(object.getClass())) {
                ret = null;
                break;
            }
            ret = object.getClass();
        }

        return ret;
    }

    /**
     * Validates the string.
     * @param theValue value to be validated
     * @return true if value is valid
     */
    public static boolean isValid(final String theValue) {
        // Null, empty or "Unknown" in any case are treated as invalid.
        return (theValue != null) && !theValue.isEmpty() && !isUnknown(theValue);
    }

    /**
     * Validates the number.
     * @param theValue value to be validated
     * @return true if value is valid
     */
    public static boolean isValid(final int theValue) {
        // -1 is the same value as INVALID_INT.
        return theValue != -1;
    }

    /**
     * Checks if the value is unknown.
     * @param theValue to be checked
     * @return true if value is considered to be unknown
     */
    public static boolean isUnknown(final String theValue) {
        return UNKNOWN_STRING.equalsIgnoreCase(theValue);
    }

    /**
     * Returns corresponding icon for value.
     * @param theDeviceState "Unknown" or other
     * @return icon or null
     */
    public static Icon getIcon(final String theDeviceState) {
        return isUnknown(theDeviceState) ? theRB.getImageIcon("UnknownState") : null;
    }

    /**Used to simplify the visualization of ToogleButtons states.
     * @param theButton to be visualized
     * @return true if pressed
     */
    public static boolean isDown(final ButtonModel theButton) {
        // A button counts as down while it is armed and pressed, or while it is selected. A null
        // model counts as up.
        return (theButton == null) ? false
                : ((theButton.isArmed() && theButton.isPressed()) || theButton.isSelected());
    }

    /**Used to simplify the visualization of ToogleButtons states.
     * @param theButton to be visualized
     * @return true if not pressed
     */
    public static boolean isUp(final ButtonModel theButton) {
        return !isDown(theButton);
    }


    /**
     * Builds the GUI string of the object from the parts selected by the GUI_STR_ flags.
     * @param theObject The object to describe
     * @param theFlags  Combination of GUI_STR_ flags
     * @return the GUI string
     */
    public static String getGuiString(final EqObject theObject, final int theFlags) {
        final StringBuffer sb = new StringBuffer();

        final boolean type         = isSet(GUI_STR_TYPE, theFlags);
        final boolean variant      = isSet(GUI_STR_VARIANT, theFlags);
        final boolean number       = isSet(GUI_STR_NUMBER, theFlags);
        final boolean properties   = isSet(GUI_STR_PROPERTIES, theFlags);

        final boolean type_d       = isSet(GUI_STR_TYPE_D, theFlags);
        final boolean variant_d    = isSet(GUI_STR_VARIANT_D, theFlags);
        final boolean number_d     = isSet(GUI_STR_NUMBER_D, theFlags);

        final boolean parenth_d    = isSet(GUI_STR_PARENTHESES_D, theFlags);


        if (type) {
            sb.append(theObject.getGuiType());
        }
        if (variant) {
            sb.append(theObject.getGuiVariant());
        }
        if (number) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(theObject.getNumber());
        }

        if (properties) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(getString("PropertiesView.Properties_Text"));
        }

        final String detailedType     = theObject.getGuiDetailedType();
        final String detailedVariant  = theObject.getGuiDetailedVariant();
        final int    detailedInt      = theObject.getGuiDetailedNumber();




        // The detailed part is added only when all three detailed values are valid, even if the
        // flags ask for just one of them. So one invalid detailed value drops the whole
        // parenthesised suffix, and the per-part isValid checks below are then always true.
        if (!isValid(detailedType) || !isValid(detailedVariant) || !isValid(detailedInt)) {
            return sb.toString();
        }

        boolean openParenthesesSet = false; 

        // This space is appended whenever the leading text is non-empty and all detailed values
        // are valid, even if no detailed flag is set.
        if (sb.length() > 0) {
            sb.append(" ");
        }

        if (type_d && isValid(detailedType)) {
            if (parenth_d) {
                sb.append("(") ;
                openParenthesesSet = true;
            }
            sb.append(detailedType);
        }

        if (variant_d && isValid(detailedVariant)) {
            if (parenth_d && !openParenthesesSet) {
                sb.append("(") ;
                openParenthesesSet = true;
            }
            sb.append(theObject.getGuiDetailedVariant());
        }

         if (number_d && isValid(detailedInt)) {
            if (parenth_d && !openParenthesesSet) {
                sb.append("(") ;
                openParenthesesSet = true;
            }
            // A space goes before the detailed number only when a detailed type or variant flag is
            // set. A detailed variant is appended straight after the detailed type with no
            // separator.
            if (variant_d || type_d) {
                sb.append(" ");
            }
            sb.append(theObject.getGuiDetailedNumber());
        }
         // The closing parenthesis is written only if an opening one was written. With no detailed
         // flag set, the separating space appended above is left at the end of the result.
         if (parenth_d && openParenthesesSet) {
            sb.append(")");
         }


        return sb.toString();
    }

    private static boolean isSet(final int flag, final int flagS) {
        return (flagS & (flag)) != 0;
    }

        /**
     * Returns clip for left tabs.
     * @param comp to get clip for
     * @return the clip
     */
    public static Area getClipLeftCornerless(final Component comp) {

        if (comp == null) {
            return null;
        }
        final int width = comp.getWidth();
        final int height = comp.getHeight();

        // Zero or negative sizes give no clip at all instead of an empty area.
        if ((width <= 0) || (height <= 0)) {
            return null;
        }

        // Unioning a rectangle without the left column and a rectangle without the top and bottom
        // rows leaves out only the two left corner pixels.
        final Rectangle a = new Rectangle(1, 0, width - 1, height);
        final Rectangle b = new Rectangle(0, 1, width, height - 2);

        final Area ret = new Area(a);
        ret.add(new Area(b));
        return ret;
    }

    /**
     * Returns clip for right tabs.
     * @param comp to get clip for
     * @return the clip
     */
    public static Area getClipRightCornerless(final Component comp) {

        if (comp == null) {
            return null;
        }
        final int width = comp.getWidth();
        final int height = comp.getHeight();

        if ((width <= 0) || (height <= 0)) {
            return null;
        }

        // This shape drops the right column, so only the two right corner pixels are left out.
        final Rectangle a = new Rectangle(0, 0, width - 1, height);
        final Rectangle b = new Rectangle(0, 1, width, height - 2);

        final Area ret = new Area(a);
        ret.add(new Area(b));
        return ret;
    }

    /**
     * Returns clip for tabs.
     * @param comp to get clip for
     * @return the clip
     */
    public static Area getClipCornerless(final Component comp) {

        if (comp == null) {
            return null;
        }
        final int width = comp.getWidth();
        final int height = comp.getHeight();

        if ((width <= 0) || (height <= 0)) {
            return null;
        }

        // This shape drops both side columns, so all four corner pixels are left out.
        final Rectangle a = new Rectangle(1, 0, width - 2, height);
        final Rectangle b = new Rectangle(0, 1, width, height - 2);

        final Area ret = new Area(a);
        ret.add(new Area(b));
        return ret;
    }
}
