package com.jalsalor.laf;

import java.awt.Color;

import javax.swing.border.Border;

/**
 * The colours and borders of the AppLookAndFeel's defaults, by the names it asks for them: the
 * colours of the ColorPalette and the borders of the LafBorders.
 */
public final class ThemeDefaults
{
    private ThemeDefaults()
    {
    }

    public static Color getFillColor()
    {
        return ColorPalette.BACKGROUND;
    }

    public static Color getDefaultValue()
    {
        return ColorPalette.getDefault();
    }

    public static Color getHoverColor()
    {
        return ColorPalette.getRolloverColor();
    }

    public static Color getDisabledColor()
    {
        return ColorPalette.DISABLED;
    }

    public static Color getPressedColor()
    {
        return ColorPalette.SELECTED;
    }

    public static Color getTrackColor()
    {
        return ColorPalette.UNSELECTED;
    }

    public static Color getTextColor()
    {
        return ColorPalette.getTextColor();
    }

    public static Color getCursorColor()
    {
        return ColorPalette.CONTRAST;
    }

    public static Color[] getGradientColors()
    {
        return ColorPalette.getButtonColors();
    }

    public static Border getFocusBorder()
    {
        return LafBorders.getFocusBorder();
    }

    public static Border getPanelBorder()
    {
        return LafBorders.getThemeBorder();
    }

    public static Border getHeaderBorder()
    {
        return LafBorders.getBottomLineBorder();
    }

    public static Border getFrameBorder()
    {
        return LafBorders.getInternalFrameBorder();
    }

    public static Border getDialogBorder()
    {
        return LafBorders.getShadowBorder();
    }

    public static Border getTableBorder()
    {
        return LafBorders.getTableBorder();
    }

    public static Border getScrollBorder()
    {
        return LafBorders.getTableBorder();
    }

    public static Border getEditorBorder()
    {
        return LafBorders.getFieldBorder();
    }

    public static Border getTreeBorder()
    {
        return LafBorders.getPlainBorder();
    }

    public static Border getListBorder()
    {
        return LafBorders.getPlainBorder();
    }
}
