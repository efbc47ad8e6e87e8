/*
 * Gives any component a drop shadow, and adds a rounded outline for JPanels and for scroll panes
 * whose view is a panel, button or tree. Fixed insets of 3, 4, 5 and 4 leave room for the shadow.
 * paintBorder paints the shadow first, then a top highlight, then the outline and an optional
 * bottom line, so each later step draws over the earlier ones. Three type checks decide which of
 * these extras a component gets.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Paints a drop shadow and, for panels and some scroll panes, an outline
 */
public class FloatingPaneBorder extends AbstractBorder {
	
	private static final Insets SHADOW_INSETS = new Insets( 1, 2, 3, 2 );

	@Override
	public Insets getBorderInsets( Component c, Insets newInsets ) {
		// Fixed insets for every component. The passed Insets object is overwritten and returned.
		newInsets.top = 3;
		newInsets.left = 4;
		newInsets.bottom = 5;
		newInsets.right = 4;
		
		return newInsets;
	}
	
	@Override
	public Insets getBorderInsets( Component c ) {
		// A fresh Insets is created on each call, so callers of the one-argument form never share
		// a mutable instance.
		return getBorderInsets( c, new Insets( 0, 0, 0, 0 ) );
	}
	
	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		int rounding = NetTheme.getNormalRounding();
			
		// Shadow
		NetUtils.drawDropShadow( ( Graphics2D )g, "FloatingPane.dropShadow", SHADOW_INSETS, x, y, width, height, rounding + 1 );
		
		// The highlight is drawn before the outline, so the outline's top edge lands on top of it.
		paintTopHighlight( c, g, width );
		
		// Rest is painted after shadow
		if ( shouldPaintOutline( c ) ) {
			Object oldAa = NetUtils.antiAliasingOn( g );
			
			// The outline starts at (2,1) and is 5 pixels narrower and shorter than the component,
			// with arc rounding - 1. For example, with rounding 8, a 100x50 panel gets a 95x45
			// outline with arc 7, while the shadow uses arc 9.
			RoundRectangle2D.Double outline = new RoundRectangle2D.Double( 2, 1, c.getWidth() - 5, c.getHeight() - 5, rounding - 1, rounding - 1 );
			GradientUtil.paintOutline( ( JComponent )c, g, "FloatingPane.outlineGradient", outline );
			
			// Bottom shadow for panels
			if ( shouldPaintBottomShadow( c ) ) {
				// The line sits at height - 5, just inside the 5-pixel bottom inset, and runs from
				// x + 7 to width - 9, so it stops short of the rounded corners.
				g.setColor( UIManager.getColor( "FloatingPane.bottomShadow" ) );
				( ( Graphics2D )g ).drawLine( x + 7, height - 5, width - 9, height - 5 );
			}
			
			NetUtils.setAntialiasing( g, oldAa );
		}
	}
	
	/**
	 * Scroll panes whose view is a tree get an outline but no bottom line. A scroll pane with no
	 * view returns false, because null fails instanceof.
	 */
	private boolean shouldPaintBottomShadow( Component comp ) {
		
		if ( comp instanceof JPanel ) {
			return true;
		}
		
		if ( comp instanceof JScrollPane ) {
			JScrollPane scroll = ( JScrollPane )comp;
			Component view = scroll.getViewport().getView();
			
			return view instanceof JPanel || view instanceof AbstractButton;
		}
		
		return false;
	}

	/**
	 * This check matches shouldPaintBottomShadow plus JTree views, so the two must be kept in step
	 * when a component type is added.
	 */
	private boolean shouldPaintOutline( Component comp ) {
		if ( comp instanceof JPanel ) {
			return true;
		}
		
		if ( comp instanceof JScrollPane ) {
			JScrollPane scroll = ( JScrollPane )comp;
			Component view = scroll.getViewport().getView();
			
			return view instanceof JPanel || view instanceof AbstractButton || view instanceof JTree;
		}
		
		return false;
	}
	
	/**
	 * Two white rows are drawn: row 1 from 9 to width - 10 and row 2 from 8 to width - 8. The
	 * upper row is shorter so it follows the rounded corners.
	 */
	private void paintTopHighlight( Component c, Graphics g, int width ) {
		// White highlight under the top outline for panels
		if ( c instanceof JPanel || ( c instanceof JScrollPane && ( ( ( JScrollPane )c ).getViewport().getView() instanceof JPanel ) ) ) {
			g.setColor( NetLookAndFeel.getWhite() );
			g.drawLine( 9, 1, width - 10, 1 );
			
			g.drawLine( 8, 2, width - 8, 2 );
		}
	}
}
