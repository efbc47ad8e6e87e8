package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Graphics;

import com.nokia.em.sitemgr.gui.GuiColors;

/**
 * The BorderPainter class paints 3D layered beveled borders (raised, sunken or engraved) for use in cabinet figure.
 */
public class BorderPainter
{
	/**
	 * This is a method which draws a raised (3D) layered beveled border.
	 * @param g Graphics which is used for draw the border.
	 * @param m border width on pixels.
	 * @param n border height on pixels.
	 */
	static public void drawRaisedBorder(Graphics g, int m, int n)
	{
        // Draw the outer border
        g.setColor(ColorPalette.BORDER);
         // Draw top line
        g.drawLine(1,0,m-2,0);
        // Draw left line
        g.drawLine(0,1,0,n-2);
        // Draw bottom line
        g.drawLine(m-2,n-1,1,n-1);
        // Draw right line
        g.drawLine(m-1,n-2,m-1,1);       

		// Draw shine on top and left layers
        g.setColor(GuiColors.HIGHLIGHT);
		// Draw top line
        g.drawLine(1,1,m-2,1);
		// Draw left line
        g.drawLine(1,1,1,n-2);
 
        // Draw bottom layer shadow   
        g.setColor(ColorPalette.SHADOW);
         // Draw bottom line
        g.drawLine(m-2,n-2,2,n-2);
         // Draw right line
        g.drawLine(m-2,n-2,m-2,2);

	}

	/**
	 * This is a method which draws a sunken (3D) layered beveled border.
	 * @param g Graphics which is used for draw the border.
	 * @param m border width on pixels.
	 * @param n border height on pixels.
	 */
	static public void drawSunkenBorder(Graphics g, int m, int n)
	{
        // Draw the outer top and left layers
        g.setColor(ColorPalette.BORDER);
         // Draw top line
        g.drawLine(1,0,m-2,0);
        // Draw left line
        g.drawLine(0,1,0,n-2);

		// Draw top and left inner layers
        g.setColor(Color.black);
		// Draw top line
        g.drawLine(1,1,m-2,1);
		// Draw left line
        g.drawLine(1,1,1,n-2);
 
        // Draw outer bottom and right layers
        g.setColor(ColorPalette.BORDER);
         // Draw bottom line
        g.drawLine(m-2,n-1,1,n-1);
         // Draw right line
        g.drawLine(m-1,n-2,m-1,1);
		// Draw bottom line
        g.setColor(GuiColors.HIGHLIGHT);
        g.drawLine(m-2,n-2,2,n-2);
         // Draw right line
        g.drawLine(m-2,n-2,m-2,2);
	}
	 
	/**
	 * This is a method which draws an engraved (3D) layered beveled border.
	 * @param g Graphics which is used for draw the border.
	 * @param m border width on pixels.
	 * @param n border height on pixels.
	 */
	static public void drawEngravedBorder(Graphics g, int m, int n)
	{
        g.setColor(GuiColors.LIGHT);

		// Draw top and left layers
        // Draw top line
        g.drawLine(1,0,m-1,0);
        // Draw left line
        g.drawLine(0,1,0,n-1);
 		// Draw top line
        g.drawLine(1,1,m-2,1);
		// Draw left line
        g.drawLine(1,1,1,n-2);

  		// Draw inner bottom and right layers
        g.drawLine(m-2,n-2,1,n-2);
         // Draw right line
        g.drawLine(m-2,n-2,m-2,1);

        
        // Draw outer right and bottom layers
        g.setColor(GuiColors.SHADOW);
         // Draw bottom line
        g.drawLine(m-1,n-1,0,n-1);
         // Draw right line
        g.drawLine(m-1,n-1,m-1,0);

	}

}
