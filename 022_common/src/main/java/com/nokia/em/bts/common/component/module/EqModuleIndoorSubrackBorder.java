package com.nokia.em.bts.common.component.module;

import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * Border for indoor subrack equipments.
 *
 */
public class EqModuleIndoorSubrackBorder extends EqBorder 
{
	private ModuleIndoorSubrack mySubrack;
	
	/**
	 * Instantiate a new border which paints drop shadow around the subrack icon
	 * @param subrack subrack the border belongs to
	 */
	public EqModuleIndoorSubrackBorder(ModuleIndoorSubrack subrack) 
	{
		mySubrack = subrack;
	}
	
    /**
     * {@inheritDoc}
     */
    protected Shape getRolloverShape()
    {
        return getShape(0, 0, 0, 0);
    }
    
    /**
     * {@inheritDoc}
     */
    protected Shape getShape(
        int xInc,
        int yInc,
        int wInc,
        int hInc)
    {
        // Every shape is moved down one pixel and has no rounded corners. The rollover shape is
        // simply the shape with zero increments.
        return Tools.getRoundedRect(
            mySubrack,
            xInc,
            yInc + 1,
            wInc,
            hInc,
            false,
            false,
            false,
            false);
    }
    
	/**
	 * {@inheritDoc}
	 */
	protected void paintShadow(Graphics2D g, Color c)
	{
		// The shadow is drawn one pixel lower and one pixel taller, matching the one-pixel shift
		// of the shape.
		NetUtils.paintDropShadow(g, mySubrack, 0, 1, mySubrack.getWidth(), mySubrack.getHeight() + 1);
	}
}
