/*
 * Draws the border of a Module button. It picks one look from the unit's state and button model:
 * sunken, flat, raised or a one-pixel outline. The outline is drawn in the selection colour or the
 * highlight colour, and notched system modules get their own outline shape. Raised, flat and
 * sunken drawing is handed to BorderPainter, and every call of getBorderInsets reserves two pixels
 * on each side.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

public final class ModuleBorder extends AbstractBorder
{

    private static final long serialVersionUID = 1L;

    public ModuleBorder()
	{
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// The cast runs before the isModule check, so the type check below only guards code that
		// runs after it.
		Module unit = (Module) c;
		ButtonModel model = unit.getModel();
		
		if( isModule( c ) == false )
		{
		    return;
		}
		
		if (model == null)
		{
			return;
		}
		
		// The branches are tried in order of priority: dimmed, then missing or offline, then
		// marked, then hoverable, then the model's raised state, and flat last. A dimmed unit that
		// is also marked therefore draws sunken and never shows the selection outline.
		if ( unit.isDimmed() )
		{
			paintSunken( g, width, height );
		}
		else if ( unit.isMissing() || BuildFlags.isOfflineMode() )
		{
			paintFlat( g, width, height );
		}
		else if (unit.isMarked())
		{
			if ( unit instanceof ModuleSystem && ((ModuleSystem)unit).isNotched() )
			{
				
				// Draw left and bottom border lines
				g.setColor(GuiColors.SELECTION);
				// Corner pixels are left out, in the same way as paintOutline, so the outline has
				// cut corners.
				g.drawLine(0, 1, 0, height - 2);
				// The right line below starts at NOTCH_HEIGHT rather than 1, which leaves the top
				// right area open for the notch.
				g.drawLine(1, height - 1, width - 2, height - 1);
				
				// Draw the top line
				g.drawLine(1, 0, width / 3, 0);
				
				// Draw the right line
				g.drawLine(width - 1, LayoutUtil.NOTCH_HEIGHT, width - 1, height - 2);
				
				// Draw the tiny sides lines
				g.drawLine(width / 3 - 1, 0, width / 3 - 1, LayoutUtil.NOTCH_HEIGHT);
				
				// Draw the top line of the notch
				g.drawLine(width / 3, LayoutUtil.NOTCH_HEIGHT, width - 2, LayoutUtil.NOTCH_HEIGHT);
			}
			else
			{
				paintOutline( g, width, height, GuiColors.SELECTION);
			}
		}
		else if (unit.isHoverable())
		{
			if ( LayoutUtil.isRollover(model) )
			{
             // Rollover is checked before raised, so a raised model under the pointer still shows
             // the highlight outline.
             paintOutline( g, width, height, LayoutUtil.HIGHLIGHT_COLOR );
			}
			else if ( LayoutUtil.isRaised( model ) )
			{
				paintRaised( g, width, height );
			}
			else
			{
				paintFlat( g, width, height );
			}
		}
		else if ( LayoutUtil.isRaised( model ) )
		{
			paintRaised( g, width, height );
		}
		else
		{
			paintFlat( g, width, height );
		}
	}


	@Override
	public Insets getBorderInsets( Component c )
	{
		// A new Insets object is made on each call, so a caller that changes the returned object
		// does not affect other borders.
		return new Insets( 2, 2, 2, 2 );
	}
	
	/**
	 * Each side is one pixel shorter at both ends, so the four corner pixels stay unpainted. For
	 * width 10, the top line covers x from 1 to 8.
	 */
	protected void paintOutline( Graphics g, int width, int height, Color color )
	{
		g.setColor( color );

		// Paint a rectangle outline with cut corners
		g.drawLine( 1, 0, width-2, 0 );				// Top
		g.drawLine( 1, height-1, width-2, height-1 );	// Bottom
		g.drawLine( 0, 1, 0, height-2 );				// Left
		g.drawLine( width-1, 1, width-1, height-2 );	// Right
	}
	
	protected void paintFlat( Graphics g, int width, int height )
	{
		BorderPainter.paintFlat( g, width, height );
	}
	
	protected void paintRaised( Graphics g, int width, int height )
	{
		BorderPainter.paintRaised( g, width, height );
	}
	
	protected void paintSunken( Graphics g, int width, int height )
	{
	    BorderPainter.paintSunken( g, width, height );
	}
	
	
	protected boolean isModule( Component c )
	{
	    return c instanceof Module;
	}

}
