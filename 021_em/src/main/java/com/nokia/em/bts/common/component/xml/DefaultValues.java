/*
 * Central table of defaults for the equipment graphical view: layout sizes and positions, colours
 * as hex strings, font names, sizes and styles, element ids, fully qualified class names held as
 * strings, and small integer codes for LED kinds, display actions and scenarios. Sizes follow the
 * look-and-feel font size increment through two multipliers: getMultiplier enlarges only at
 * increments 2 and 4, while getFlexiMultiplier grows linearly. The scale methods read the
 * multiplier on every call, whereas SIZE_MULTIPLIER, FLEXI_FONT_SIZE_MULTIPLIER and
 * CELL_GROUP_FONT are fixed once when the class initializes. The one non-final field,
 * LED_Y_POSITION_CHANGE, is shared mutable state.
 */
package com.nokia.em.bts.common.component.xml;

import com.jalsalor.laf.NetLookAndFeel;

/**
 * It contains the default values of elements in the equipment
 * graphical view. If it's found below that NEW elements are needed,
 * they are to be added here (and not hard-coded any other place).
 */
public class DefaultValues
{

/*
 * Hidden constructor
 */
private DefaultValues() { }

/*
 * Returns the size multiplier for the current font size increment.
 */
public static double getMultiplier()
{
    // Reads the increment on each call, so the result follows the current look-and-feel setting
    // rather than the one at class load.
    int szStep=NetLookAndFeel.getFontSizeIncrement();
    double m=1;
    // Only increments of exactly 4 and 2 are enlarged; every other value, including 0, 1, 3 or a
    // negative one, keeps the multiplier of 1. For example, increment 2 gives 1.3 and increment 3
    // gives 1.
    if(szStep==4)
        m=1.4;
    else if(szStep==2)
        m=1.3;
    return m;
}

/*
 * Flexi font size multiplier, 10% per font size step.
 */
public static double getFlexiMultiplier()
{
    int szStep=NetLookAndFeel.getFontSizeIncrement();
    // Linear in the increment: 0 gives 1, 2 gives about 1.2 and 4 about 1.4, while a negative
    // increment gives less than 1. The double arithmetic may carry small rounding errors.
    return 1+szStep*0.10;
}

/*
 * Scales the given size with the current size multiplier.
 */
public static double scale(double size)
{
    // Calls getMultiplier every time instead of using SIZE_MULTIPLIER, so a changed font increment
    // is picked up.
    return size * getMultiplier();
}

public static float scale(float size)
{
    // Multiplies in double precision and narrows to float only at the end.
    return (float)(size * getMultiplier());
}

public static int scale(int size)
{
    // The cast truncates toward zero: with increment 2, scale(15) computes 15 * 1.3 = 19.5 and
    // returns 19.
    return (int)(size * getMultiplier());
}


/**
 * Evaluated once during class initialization and never refreshed; to follow later increment
 * changes, call getMultiplier or a scale method instead.
 */
public static final double SIZE_MULTIPLIER = getMultiplier();
public static final double FLEXI_FONT_SIZE_MULTIPLIER=getFlexiMultiplier();
/**
 * Orientation codes 0 and 1.
 */
public static final int HORIZONTAL = 0;
public static final int VERTICAL = 1;

public static final int CABINET_WIDTH = 300;
public static final int CABINET_HEIGHT = 500;
public static final String CABINET_CLASS = "com.nokia.em.bts.common.component.CabinetOperational";
public static final String CABINET_OFFLINE_CLASS = "com.nokia.em.bts.common.component.module.ModuleCabinet";
public static final String CELL_OFFLINE_CLASS = "com.nokia.em.bts.common.component.module.ModuleCell";
public static final String UNIT_OFFLINE_CLASS = "com.nokia.em.bts.common.component.module.ModuleRadio";
/**
 * Colours are hexadecimal strings in the 0x form that Color.decode accepts, so they can be passed
 * as the default argument of XML.getColorValue.
 */
public static final String CABINET_COLOR = "0xEFEFEF";
public static final boolean CABINET_BORDER_EXISTS = false;
public static final String CABINET_BORDER_CLASS = "";
public static final String CABINET_FONT = "Nokia Sans Wide";
/**
 * Font sizes are strings, not numbers, so numeric use needs parsing first.
 */
public static final String CABINET_FONT_SIZE = "14";
public static final String CABINET_FONT_STYLE = "BOLD";
public static final boolean ICON_EXISTS = false;
public static final int ICON_XPOS = 150;
public static final int ICON_YPOS = 6;
public static final String FONT_COLOR = "0x000000";

public static final int FONT_ORIENTATION = 0;
public static final String FONT_ORIENTATION_STRING = "vertical";
public static final int FONT_DISTANCE = 1;
public static final int FONT_XPOS = 40;
public static final int FONT_YPOS = 20;


public static final String UNKNOWN_TEXT = "UNKNOWN";
public static final String UNIT_AREA_ID = "UNITAREA";
public static final int UNIT_AREA_XPOS = 0;
public static final int UNIT_AREA_YPOS = 0;
public static final int UNIT_AREA_WIDTH = 10;
public static final int UNIT_AREA_HEIGHT = 10;
public static final String UNIT_AREA_TARGET = "cabinet";
/**
 * UNIT_FONT and MODULE_FONT reuse CABINET_FONT, so changing CABINET_FONT changes all three.
 */
public static final String UNIT_FONT = CABINET_FONT;
public static final String UNIT_FONT_SIZE = "10";
public static final String UNIT_FONT_STYLE = "PLAIN";
public static final String UNIT_TYPE_ID = "UNITTYPE";
/**
 * Same string as UNIT_TYPE_ID, just as UNIT_TYPE_PARENT_UNIT_AREA equals UNIT_AREA_ID.
 */
public static final String UNIT_PARENT_UNIT_TYPE = "UNITTYPE";
public static final String UNIT_TYPE_PARENT_UNIT_AREA = "UNITAREA";
public static final String UNIT_TYPE_TEXT = "";
public static final int UNIT_TYPE_RACK = 1;
public static final int UNIT_TYPE_SHELF = 1;
public static final int UNIT_TYPE_SLOT = 1;
public static final int UNIT_TYPE_WIDTH = 10;
public static final int UNIT_TYPE_HEIGHT = 20;
public static final boolean UNIT_TYPE_UNIT_NUMBER_EXISTS = true;
public static final boolean UNIT_TYPE_UNIT_VARIANT_EXISTS = true;
public static final String UNIT_TYPE_COLOR = "0xE6E6E6";
public static final String UNIT_TYPE_COLOR_AXC = "0xCCCCCC";
public static final int UNIT_TYPE_AXC_DISTANCE = 10;
public static final String UNIT_TYPE_COLOR_RAR_PLATE = "0xCCCCCC";
public static final int UNIT_TYPE_RAR_DISTANCE = 40;
public static final String UNIT_TYPE_TARGET = "cabinet";
public static final boolean UNIT_TYPE_LED_EXISTS = true;
public static final int UNIT_TYPE_LED_XPOS = 0;
public static final int UNIT_TYPE_LED_YPOS = 0;
public static final int UNIT_TYPE_LED_WIDTH = 6;
public static final int UNIT_TYPE_LED_HEIGHT = 10;
public static final int UNIT_TYPE_LED_PADDING_VERTICAL = 7;
public static final int UNIT_TYPE_LED_PADDING_HORIZONTAL = 6;
public static final int UNIT_TYPE_LED_PADDING_REDUCED = 2;

/*
 * size of the padding reserved for to make up extra space in the width of the
 * individual leds, for average size fonts.
 */
public static final int UNIT_TYPE_LED_PADDING_FLEXI = 3;

public static final int UNIT_TYPE_LED_MIN_HEIGHT = 50;
public static final int UNIT_TYPE_UNIT_NUMBER = 0;
public static final int UNIT_TYPE_XPOS = 0;
public static final int UNIT_TYPE_YPOS = 0;
public static final int TRS_SLOT_COUNT = 1;
public static final int CELL_LOC_INC = 40;
public static final int CELL_WIDTH = 90;
public static final int CELL_HEIGHT = 35;
public static final String CELL_FONT = "Nokia Sans Wide";
public static final String CELL_FONT_SIZE = "10";
public static final String CELL_FONT_STYLE = "PLAIN";
public static final int CELL_FONT_DISTANCE = 4;
/** font name of cell group text */
public static final String CELL_GROUP_FONT = NetLookAndFeel.getControlTextFont().getName();
public static final String UNIT_OPERATIONAL_CLASS = "com.nokia.em.bts.common.component.UnitOperational";
public static final String UNIT_BORDER_CLASS = "com.nokia.em.bts.common.component.UnitBorder";
public static final String MODULE_UNIT_BORDER_CLASS = "com.nokia.em.bts.common.component.module.ModuleUnitBorder";

public static final String OFFLINE_UNIT_BORDER_CLASS = "com.nokia.em.bts.common.commissioning.eqview.OfflineUnitBorder";

public static final boolean UNIT_BORDER_EXISTS = true;
public static final String CELL_OPERATIONAL_CLASS = "com.nokia.em.bts.common.component.CellOperational";
public static final String CELLGROUP_OPERATIONAL_CLASS = "com.nokia.em.bts.common.component.CellGroupOperational";
public static final String CELL_BORDER_CLASS = "com.nokia.em.bts.common.component.CellBorder";

/**
 * Names the same class as CELL_BORDER_CLASS.
 */
public static final String OFFLINE_CELL_BORDER_CLASS = "com.nokia.em.bts.common.component.CellBorder";

public static final boolean CELL_BORDER_EXISTS = true;

/**
 * Three distinct LED kind codes, 1 to 3; 0 is not among them.
 */
public static final int FLEXI_MODULE_LED = 1;
public static final int NORA_UNIT_LED = 2;
public static final int FLEXI_UNIT_LED = 3;

public static final String MODULE_TYPE_ID = "moduletype";
public static final String MODULE_TYPE_PARENT_ID = "moduletypearea";
public static final String MODULE_TYPE_TEXT = "";
public static final String MODULE_FLEXI_CLASS = "com.nokia.em.bts.common.component.module.Module";
public static final String MODULE_OFFLINE_CLASS = "com.nokia.em.bts.common.commissioning.eqview.ModuleController";
public static final int MODULE_TYPE_WIDTH = 133;
public static final int MODULE_TYPE_HEIGHT = 65;
public static final int MODULE_TYPE_RACK = 1;
public static final int MODULE_TYPE_SHELF = 1;
public static final int MODULE_TYPE_SLOT = 1;
public static final int MODULE_TYPE_XPOS = 0;
public static final int MODULE_TYPE_YPOS = 0;
public static final String MODULE_TYPE_COLOR = "0xF2F2F2";
public static final boolean MODULE_TYPE_UNIT_NUMBER_EXISTS = false;
public static final boolean MODULE_TYPE_UNIT_VARIANT_EXISTS = true;
public static final String MODULE_TYPE_TARGET = "cabinet";
public static final boolean MODULE_BORDER_EXISTS = true;
public static final String MODULE_BORDER_CLASS = "com.nokia.em.bts.common.component.module.ModuleBorder";

public static final String OFFLINE_BORDER_CLASS = "com.nokia.em.bts.common.commissioning.eqview.FlexiBorder";

public static final String MODULE_FONT = CABINET_FONT;

/*
 * Font for Flexi
 */
public static final String MODULE_FONT_SIZE = "12";
public static final String MODULE_FONT_STYLE = "PLAIN";
public static final int MODULE_FONT_DISTANCE = 12;
public static final int MODULE_ICON_XPOS = 12;
public static final int MODULE_ICON_YPOS = 12;
public static final String MODULE_TYPE_TYPE = "FR";
public static final String MODULE_TYPE_VARIANT = "GA";
public static final int MODULE_TYPE_NUMBER = 1;
/**
 * The only non-final field here: any class can reassign it and every reader sees the new value, so
 * it is process-wide state rather than a fixed default.
 */
public static int LED_Y_POSITION_CHANGE=0;
/**
 * Display action codes 0 to 6: nothing, then show and clear for highlight, error and pen icon,
 * where each clear code is its show code plus 3 (ShowError 2, ClearError 5).
 */
public static final int ShowNothing=0;
public static final int ShowHighlighted=1;
public static final int ShowError=2;
public static final int ShowPenIcon=3;
public static final int ClearHighlighted=4;
public static final int ClearError=5;
public static final int ClearPenIcon=6;
/**
 * Scenario values are single bits that combine with bitwise OR; SCENARIO_ALL is 1 | 2 | 4 = 7, and
 * a test such as (mask & SCENARIO_ERROR) != 0 checks one scenario.
 */
public static final int SCENARIO_HIGHLIGHTED=1;
public static final int SCENARIO_ERROR=2;
public static final int SCENARIO_EDITED=4;
public static final int SCENARIO_ALL=7;


}
