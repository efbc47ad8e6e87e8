package com.jalsalor.laf.borders;

/**
 * The background border of a panel under the name that the LafBorders uses: the BackgroundBorder.
 */
public class ComponentBackgroundBorder extends BackgroundBorder
{
}
