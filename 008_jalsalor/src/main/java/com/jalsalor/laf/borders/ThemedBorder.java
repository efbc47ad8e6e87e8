package com.jalsalor.laf.borders;

/**
 * The background border of a panel under the name that the ThemedPanelUI uses: the BackgroundBorder.
 */
public class ThemedBorder extends BackgroundBorder
{
}
