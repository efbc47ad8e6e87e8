package com.nokia.em.bts.gui.common.component.xml;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.laf.NetLookAndFeel;

/**
*   A class (only variables)for xml file related constants.
*/
public class DefaultValues {
// ----------------------------- general -------------------

    /** Mark orientation of visible elements to be horizontal */
    public static final int HORIZONTAL = 0;

    /** Mark orientation of visible elements to be vertical */
    public static final int VERTICAL = 1;

    // ----------------------------- cabinet -------------------
    /** default width of cabinet field */
    public static final int CABINET_WIDTH = 300;

    /** default height of cabinet field */
    public static final int CABINET_HEIGHT = 500;

    /** constant string to be searched ( necessity of inherits needs the string to be public) */
    public static final String CABINET_CLASS = "com.nokia.em.bts.gui.common.component.CabinetOperational";

    /** constant string to be searched ( cabinet offline class ) */
    public static final String CABINET_OFFLINE_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.CabinetController";

    /** constant string to be searched ( necessity of inherits needs the string to be public ) */
    public static final String CELL_OFFLINE_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.CellController";
    /** constant string to be searched ( necessity of inherits needs the string to be public ) */
    public static final String UNIT_OFFLINE_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.UnitController";

    /** cabinet background color*/
    public static final String CABINET_COLOR = "0xEFEFEF";

    /** true if function allows to use of cabinet border */
    public static final boolean CABINET_BORDER_EXISTS = false;

    /** default name of the object class, which should be called */
    public static final String CABINET_BORDER_CLASS = "";

    /** default value for routing automation module, is used only offline*/
    public static final boolean CABINET_EAC_UNIT_EXISTS = true;

    /** font name of cabinet name */
    public static final String CABINET_FONT = NetLookAndFeel.getControlTextFont().getName();

    /** font size of cabinet name */
    public static final String CABINET_FONT_SIZE = "14";

    /** font style of cabinet name */
    public static final String CABINET_FONT_STYLE = "BOLD"; // PLAIN BOLD ITALIC

    /** Default value for cabinet icon, used only offline */
    public static final boolean ICON_EXISTS = false;

    /** default value for icon position on xaxie, used only offline */
    public static final int ICON_XPOS = 150;

    /** default value for icon position on yaxie, used only offline */
    public static final int ICON_YPOS = 6;

    /** Default color for font used with cabinet y axis text. */
    public static final String FONT_COLOR = "0x000000";

    /** Default orientation for font used with cabinet y axis text. */
    public static final int FONT_ORIENTATION = HORIZONTAL;

    /** in xml it is needed to use literal formats so number converted to string for xml file */
    public static final String FONT_ORIENTATION_STRING = "vertical";

    /** Required distance for y-axie text from the important element (unit). */
    public static final int FONT_DISTANCE = 1;

    /** start xpos of the fixed y axis text for non-flexi systems ( x location of units can vary )*/
    public static final int FONT_XPOS = 40;

    /**
     * Lower bound for the x position of the y-axis text.
     */
    public static final int FONT_XPOS_MIN = 25; //minimun x position


    /** start ypos of the fixed y axis text ( y location same in all cabinets*/
    public static final int FONT_YPOS = 20;

    // ----------------------------- global/unknown unit type -------------------
    /** Name of the UNKNOWN unit type*/
    public static final String UNKNOWN_TEXT = "UNKNOWN";

    /** Name of the parent UNIT TYPE ID, which is used by unit types*/
    public static final String UNIT_AREA_ID = "UNITAREA";

    /** Xpos of the UNIT TYPE AREA for unit type, start position is only when row position ==1 */
    public static final int UNIT_AREA_XPOS = 0;

    /** Ypos of the UNIT TYPE AREA for unit type, start position is only when column position ==1 */
    public static final int UNIT_AREA_YPOS = 0;

    /** Width of the UNIT TYPE AREA for unit type */
    public static final int UNIT_AREA_WIDTH = 10;

    /** Height of the UNIT TYPE AREA for unit type */
    public static final int UNIT_AREA_HEIGHT = 10;

    /** values are cabinet or module. when cabinet it is unit type, when module it is module Type*/
    public static final String UNIT_AREA_TARGET = "cabinet";

    // ------------------------------ unit font static type --------------------------
    /** font name of unit text */
    public static final String UNIT_FONT = NetLookAndFeel.getControlTextFont().getName();
    /** font size of unit text */
    public static final String UNIT_FONT_SIZE = "10";
    /** font style of unit text */
    public static final String UNIT_FONT_STYLE = "PLAIN"; // PLAIN BOLD ITALIC

    // ----------------------------- unit type -------------------
    /** Unit ID portion of xml config file
     * Note: Class MUST contains this same words in XML configuration file */
    public static final String UNIT_TYPE_ID = "UNITTYPE";

    /** Search name of the parent UNIT TYPE ID, that is same than Unit type Unit TYPE ID */
    public static final String UNIT_PARENT_UNIT_TYPE = UNIT_TYPE_ID;

    /** Search name of the parent area, where this unit is located */
    public static final String UNIT_TYPE_PARENT_UNIT_AREA = UNIT_AREA_ID;

    /** string is added behind the text generated by the base site type and number. If there is unitnumber text will contain type/unitNumber form*/
    public static final String UNIT_TYPE_TEXT = "";

    /** information about unit rack location, start position is only when column position ==1 */
    public static final int UNIT_TYPE_RACK = 1;

    /** information about unit shelf location, start position is only when column position ==1 */
    public static final int UNIT_TYPE_SHELF = 1;

    /** information about unit slot location, start position is only when column position ==1 */
    public static final int UNIT_TYPE_SLOT = 1;

    /** information about unit board width, start position is only when column position ==1 */
    public static final int UNIT_TYPE_WIDTH = 10;

    /** information about unit board height, start position is only when column position ==1 */
    public static final int UNIT_TYPE_HEIGHT = 20;

    /** information about unit xposition on xaxie, start position is only when column position ==1 and then position calculated from this*/
    public static final int UNIT_TYPE_XPOS = 0;

    /** information about unit yposition on xaxie, start position is only when column position ==1 and then position calculated from this*/
    public static final int UNIT_TYPE_YPOS = 0;

    /** Number of instances of unittype, start position is only when column position ==1 */
    public static final int UNIT_TYPE_UNIT_NUMBER = 0; // 0 means none

    /** indicates if unit type texts contains unit variant text */
    public static final boolean UNIT_TYPE_UNIT_VARIANT_EXISTS = true;

     /** indicates should unit number automatically includes to the unit types text */
    public static final boolean UNIT_TYPE_UNIT_NUMBER_EXISTS = true;

    /** default color of the units */
    public static final String UNIT_TYPE_COLOR = "0xE6E6E6";
    
    /** default color of the AXC in ASIA */
    public static final String UNIT_TYPE_COLOR_AXC = "0xCCCCCC";
    
    /** default distance for AXC area in ASIA */
    public static final int UNIT_TYPE_AXC_DISTANCE = 10;
    
    /** default color of the RAR PLATE in ASIA */
    public static final String UNIT_TYPE_COLOR_RAR_PLATE = "0xCCCCCC";
    
    /** default distance for RAR area in ASIA */
    public static final int UNIT_TYPE_RAR_DISTANCE = 40;
        
    /** default place where the unit type target belongs */
    public static final String UNIT_TYPE_TARGET = "cabinet";

    /** default value if led is included to unit type */
    public static final boolean UNIT_TYPE_LED_EXISTS = true;

    /** default position of the LED xpos*/
    public static final int UNIT_TYPE_LED_XPOS = 0;

    /** default position of the LED ypos*/
    public static final int UNIT_TYPE_LED_YPOS = 0;

    /** default LED width*/
    public static final int UNIT_TYPE_LED_WIDTH = 6;

    /** default LED height*/
    public static final int UNIT_TYPE_LED_HEIGHT = 10; 

    /** default LED padding between vertical units */ 
    public static final int UNIT_TYPE_LED_PADDING_VERTICAL = 7;

     /** default LED padding between horizontal units */
    public static final int UNIT_TYPE_LED_PADDING_HORIZONTAL = UNIT_TYPE_LED_WIDTH;
    
    /** default LED padding reduced size between horizontal units */
    public static final int UNIT_TYPE_LED_PADDING_REDUCED = 2;

    /** default LED padding for flexi units between horizontal units */
    public static final int UNIT_TYPE_LED_PADDING_FLEXI = 3;

    /** minimum height of unit where LEDS will be added*/
    public static final int UNIT_TYPE_LED_MIN_HEIGHT = 50;

    /** TRS Unit slot count*/
    public static final int TRS_SLOT_COUNT = 1;

    // ------------------------------ cell static type --------------------------
    /** increase of y location on field column positions */
    public static final int CELL_LOC_INC = 40;

    /** default value for cell width */
    public static final int CELL_WIDTH = 90;

    /** default value for cell height */
    public static final int CELL_HEIGHT = 35;

    /** font name of cell text */
    public static final String CELL_FONT = NetLookAndFeel.getControlTextFont().getName();
    /** font size of cell text */
    public static final String CELL_FONT_SIZE = "10";
    /** font style of cell text */
    public static final String CELL_FONT_STYLE = "PLAIN"; // PLAIN BOLD ITALIC

    /** Offset for cell texts on x-direction (on top of defaul margin) */
    public static final int CELL_FONT_DISTANCE = 4;

    /** Offset to be added to unit texts in x-direction */
    public static final int UNIT_FONT_DISTANCE = 3;

    // ------------------- unit static type -----------------------
    /** Search name of the object, where this unit is located */
    public static final String UNIT_OPERATIONAL_CLASS = "com.nokia.em.bts.gui.common.component.UnitOperational";
    /** Default name to search border element. when flexi needed to use ModuleUnitBorder component and default use UnitBorder */
    public static final String UNIT_BORDER_CLASS = "com.nokia.em.bts.gui.common.component.UnitBorder";

    /** default name to search moduleborder element.*/
    public static final String MODULE_UNIT_BORDER_CLASS = "com.nokia.em.bts.gui.common.component.module.ModuleUnitBorder";

    /** constant string to be searched ( necessity of inherits needs the string to be public ) */
    public static final String OFFLINE_UNIT_BORDER_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.OfflineUnitBorder";

    /** Units border exists condition. if false, all borders are hidden */
    public static final boolean UNIT_BORDER_EXISTS = true;

    // ------------------- cell static type -----------------------
    /** Search name of the object, used with the unit */
    public static final String CELL_OPERATIONAL_CLASS = "com.nokia.em.bts.gui.common.component.CellOperational";

    /** Search name of the cell group operational.*/
    public static final String CELLGROUP_OPERATIONAL_CLASS = "com.nokia.em.bts.gui.common.component.CellGroupOperational";

    /** Default name to search border element. */
    public static final String CELL_GROUP_BORDER_CLASS = "com.nokia.em.bts.gui.common.component.CellGroupBorder";

    /** Cell border class search string  */
    public static final String CELL_BORDER_CLASS = "com.nokia.em.bts.gui.common.component.CellBorder";

    /** constant string to be searched ( necessity of inherits needs the string to be public ) */
    public static final String OFFLINE_CELL_BORDER_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.OfflineCellBorder";

    /** Cell border exists condition. in default, border in shown in cell*/
    public static final boolean CELL_BORDER_EXISTS = true;


    // ------------------- static LED TYPE -----------------------
    /** static type of FlexiSlotted, module LEDs 3 leds all in one line */
    public static final int FLEXI_MODULE_LED = 1;

    /** static type of CommonLEDs 7 leds divided to vertical leds and two horizontal leds in one line */
    public static final int NORA_UNIT_LED = 2;

    /** static type of flexi, unit LEDs 3 leds in separate panel above the lowest led*/
    public static final int FLEXI_UNIT_LED = 3;

    // ------------------------------ module static type --------------------------
    /** Module ID portion of xml config file
     * Note: Class MUST contains this same words in XML configuration file */
    public static final String MODULE_TYPE_ID = "moduletype";

    /** constant moduletypearea used when moduletype generated under the cabinet*/
    public static final String MODULE_TYPE_PARENT_ID = "moduletypearea";

    /** fixed text for moduletype name */
    public static final String MODULE_TYPE_TEXT = "";

    /** constant string to be searched ( necessity of inherits needs the string to be public) */
    public static final String MODULE_FLEXI_CLASS = "com.nokia.em.bts.gui.common.component.module.Module"; // Flexi
    /** constant string to be searched ( necessity of inherits needs the string to be public) */
    public static final String MODULE_OFFLINE_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.ModuleController";

    /** default board width, current Width is 139 and height 65*/
    public static final int MODULE_TYPE_WIDTH = 139;

    /** default board height, current Width is 139 and height 65*/
    public static final int MODULE_TYPE_HEIGHT = 65;

    /** default rack position */
    public static final int MODULE_TYPE_RACK = 1;

    /** default shelf position */
    public static final int MODULE_TYPE_SHELF = 1;

    /** default slot number, shelf position */
    public static final int MODULE_TYPE_SLOT = 1;

    /** default x position */
    public static final int MODULE_TYPE_XPOS = 0;

    /** default y position, slot position */
    public static final int MODULE_TYPE_YPOS = 0;

    /** default module background color*/
    public static final String MODULE_TYPE_COLOR = "0xF2F2F2";

    /** indicates if unit type texts contains unit variant text */
    public static final boolean MODULE_TYPE_UNIT_VARIANT_EXISTS = true;


    /** default value if module type text should contains module type string */
    public static final boolean MODULE_TYPE_UNIT_NUMBER_EXISTS = false;

    /** default place what the module is included, should be cabinet or unit */
    public static final String MODULE_TYPE_TARGET = "cabinet";

    /** true if function allows to use of module border */
    public static final boolean MODULE_BORDER_EXISTS = true;

    /** default name of the object class, which should be called */
    public static final String MODULE_BORDER_CLASS = "com.nokia.em.bts.gui.common.component.module.ModuleBorder";

    /** offline borderclass that should be used at offline unitgeneration */
    public static final String OFFLINE_BORDER_CLASS = "com.nokia.em.bts.gui.common.commissioning.eqview.FlexiBorder";


    // ------------------------------ module font static type --------------------------
    /** font name of module text */
    public static final String MODULE_FONT = NetLookAndFeel.getControlTextFont().getName();
    /** font size of module text */
    public static final String MODULE_FONT_SIZE = "12";
    /** font style of module text */
    public static final String MODULE_FONT_STYLE = "PLAIN"; // PLAIN BOLD ITALIC

    /** Offset for module texts on x-direction (on top of defaul margin) */
    public static final int MODULE_FONT_DISTANCE = 12;

    /** Offset for module icon on x-direction (on top of default margin) */
    public static final int MODULE_ICON_XPOS = 12;

     /** Offset for module icon on y-direction (on top of default margin) */
    public static final int MODULE_ICON_YPOS = 12;

    /** module type static default values of the functionality */
    public static final String MODULE_TYPE_TYPE = "FR";

    /** module variant, parent unit variant */
    public static final String MODULE_TYPE_VARIANT = "GA";

    /** module position in unit, parent unit module order */
    public static final int MODULE_TYPE_NUMBER = 1;

    // ------------------------------ cell group font static type --------------------------
    /** font name of cell group text */
    public static final String CELL_GROUP_FONT = NetLookAndFeel.getControlTextFont().getName();
    /** font size of cell group text */
    public static final String CELL_GROUP_FONT_SIZE = "10";
    /** font style of cell group text */
    public static final String CELL_GROUP_FONT_STYLE = "PLAIN"; // PLAIN BOLD ITALIC

    // ---------------------------UnitAreaManager Unit Types-------------------------------------------------
    public static int LED_Y_POSITION_CHANGE = 0;
    /**
     * This initializer calls setDefaultValuesByFontSize(), which overwrites LED_Y_POSITION_CHANGE.
     * It works only because LED_Y_POSITION_CHANGE is declared above. If that field moved below,
     * its "= 0" initializer would run later and erase the adjustment.
     */
    public static int SELECTED_FONTSIZE = setDefaultValuesByFontSize();


    // ---------------------------LedAreaManager States-------------------------------------------------
    public static final int ShowNothing = 0;
    /**
     * LedAreaManager states: Show* values 1 to 3 are matched by Clear* values 4 to 6. Each Clear
     * value is its Show value plus 3.
     */
    public static final int ShowHighlighted = 1;
    public static final int ShowError = 2;
    public static final int ShowPenIcon = 3;

    /**
     * Each Clear value equals its Show value plus 3. Renumbering one side breaks that pairing.
     */
    public static final int ClearHighlighted = 4;
    public static final int ClearError = 5;
    public static final int ClearPenIcon = 6;

    // ---------------------------LedAreaManager Scenarios-------------------------------------------------
    public static final int SCENARIO_HIGHLIGHTED = 1; // binary 001
    /**
     * Scenario values are single bits so they can be combined with OR and tested with AND.
     */
    public static final int SCENARIO_ERROR = 2; // binary 010
    public static final int SCENARIO_EDITED = 4; // binary 100
    /**
     * Equals SCENARIO_HIGHLIGHTED | SCENARIO_ERROR | SCENARIO_EDITED (1 | 2 | 4 = 7). It must be
     * updated if a scenario bit is added.
     */
    public static final int SCENARIO_ALL = 7; // binary 111

    /**
     * The private constructor means the class is used only through its static members.
     */
    private DefaultValues(){
    }

    /**
     * Returns the scale for pictures (bitmap true) or text (false). Example: fontsizeincrement 2
     * gives 1.3 for bitmaps and 1.2 for text. Increment 4 gives 1.4 for both, and any other set
     * value gives 1 or 0.9.
     */
    public static double getMultiplier(boolean bitmap) {
        double multiplier = 1;
        
        // Font size is read directly from PSettings.
        // -1 is used when the key has no value in PSettings.
        String multiplierString; 
        // -1 is the default when the key is missing, so only the fallback branch reads the btsgui
        // multiplier settings.
        int fontSize = PSettings.getInstance("Poseidon").get("fontsizeincrement", -1);
        
        if (fontSize != -1) {
            // There is representation on PSettings
            if (fontSize == 4) {
                if (bitmap) {
                    multiplierString = "1.4";
                } else {
                    multiplierString = "1.4";
                }
            } else if (fontSize == 2) {
                if (bitmap) {
                    multiplierString = "1.3";
                } else {
                    multiplierString = "1.2";
                }
            } else {
                if (bitmap) {
                    multiplierString = "1";
                } else {
                    multiplierString = "0.9";
                }
            }
        } else {
            // There is no representation on PSettings.
            if (bitmap) {
                // The value is taken from settings as a string. A non-numeric entry makes
                // Double.valueOf below throw NumberFormatException.
                multiplierString = 
                    StaticInfo.getSettings().get("btsgui.pic.multiplier.normal", "1");
            } else {
                multiplierString = 
                    StaticInfo.getSettings().get("btsgui.text.multiplier.normal", "0.9");
            }
        }
        
        // All branches go through one string parse, so the fixed values above must stay valid
        // decimal literals.
        multiplier = Double.valueOf(multiplierString).doubleValue(); 
        
        return multiplier;
    }


    /**
     * Runs once during class initialization, from the SELECTED_FONTSIZE initializer. A missing key
     * gives 0 here, not -1 as in getMultiplier().
     */
    private static int setDefaultValuesByFontSize(){
        DefaultValues.LED_Y_POSITION_CHANGE = 0;
        // The field is assigned here and again with the return value in its own initializer; both
        // assignments hold the same number.
        DefaultValues.SELECTED_FONTSIZE = PSettings.getInstance("Poseidon").get("fontsizeincrement", 0);   
        // Increment 4 moves the LEDs by 3 and increment 2 by 2. Every other value leaves the shift
        // at 0.
        if(DefaultValues.SELECTED_FONTSIZE == 4){
       DefaultValues.LED_Y_POSITION_CHANGE = 3;
        }else if(DefaultValues.SELECTED_FONTSIZE == 2){
       DefaultValues.LED_Y_POSITION_CHANGE = 2;
        }
        return DefaultValues.SELECTED_FONTSIZE;
    }
    
}
