package com.nokia.em.poseidon.widgets.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * PEmptyIcon helps fill the gaps of poseidon parameters with icon width and height
 * ICON_16 means width=16, height=16
 * ICON_20 means width=20, height=20
 * etc.
 * This class implements Icon, but it's all empty.
 */
public class PEmptyIcon implements Icon
{
    /**
     * initialize 3 PEmptyIcon elements which means: height, width respectively.
     */
    public static final PEmptyIcon ICON_16 = new PEmptyIcon(16,16);
    public static final PEmptyIcon ICON_20 = new PEmptyIcon(20,20);
    public static final PEmptyIcon ICON_32 = new PEmptyIcon(32,32);
    
    /**
     * height refers to the icon's height
     */
    private int height;
    
    /**
     * width refers to the icon's width
     */
    private int width;
    
    /**
     * PEmptyIcon constructor with no parameters.
     * 
     * Creates an icon of zero size.
     */
    public PEmptyIcon()
    {
        this(0,0);
    }
    
    /**
     * PEmptyIcon constructor that construct using Dimension.
     * 
     * @param size of Dimension
     */
    public PEmptyIcon(Dimension size)
    {
        height = size.height ;
        width = size.width ;
    }
    
    /**
     * PEmptyIcon constructor that construct using width and height.
     * 
     * @param height 
     * @param width
     * Sequence is arranged as on the create instance.
     */
    public PEmptyIcon(int height, int width)
    {
        this.height = height ;
        this.width = width ;
    }
    
    public int getIconHeight()
    {
        return this.height ;
    }
    
    public int getIconWidth()
    {
        return this.width ;
    }
    
    public void paintIcon(Component component, Graphics graphic, int x, int y)
    { 
        //empty impl
    }
}
