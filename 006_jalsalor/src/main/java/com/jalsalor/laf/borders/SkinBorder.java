package com.jalsalor.laf.borders;

/**
 * The background border of a panel under the name that the SkinPanelUI uses: the BackgroundBorder.
 */
public class SkinBorder extends BackgroundBorder
{
}
