package com.jalsalor.laf.scrollbar;

import java.awt.Dimension;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The arrow button at an end of a Net scroll bar: a square as wide as the scroll bar.
 */
public class NetArrowButton extends BasicArrowButton
{
    private final int mySize;

    /**
     * The one size is used for both width and height, so the button is always square.
     */
    public NetArrowButton(int direction, int size)
    {
        super(direction);
        mySize = size;
    }

    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(mySize, mySize);
    }

    @Override
    public Dimension getMinimumSize()
    {
        // Minimum and maximum equal the preferred size, so no layout stretches or shrinks the
        // button.
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }
}
