/*
 * Paints the frame of a decorated dialog root pane. It draws a layered outline whose colors depend
 * on whether the window is active, then a caption gradient and colors chosen by decoration style
 * (warning, error, or plain for any other style). It then adds line details at the caption's ends
 * and, for active plain dialogs, a top-left emphasis. The gradient and curvy-outline keys come
 * from the same three-way style test and must name Color arrays with at least two entries. The
 * steps run in order, so later ones overdraw earlier ones.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NetDialogBorder extends BaseBorder {

	public NetDialogBorder() {
		// Order: top, left, bottom, right
		super( 4, 4, 5, 4 );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// The window may be null; the code checks for null before each isActive call. The
		// component must be a JRootPane.
		Window window = SwingUtilities.getWindowAncestor( c );
		JRootPane root = ( JRootPane )c;
		
		paintMainOutline( c, g, x, y, width, height, window );
		
		// Caption
		Color[] gradient = ( Color[] )UIManager.get( getGradient( root ) );
		// Any style other than warning or error counts as plain, which enables the white stripes
		// and the corner emphasis.
		boolean isPlainDialog = false;
		                          		
		if ( root.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG ) {
			g.setColor( NetUtils.decodeColor( "#FFE000" ) );
		} else if ( root.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG ) {
			// Use bottom color of gradient		
			g.setColor( gradient[ 1 ] );
		} else {
			isPlainDialog = true;
			g.setColor( NetLookAndFeel.getWhite() );
			g.fillRect( x + 1, y + 2, width - 2, 1 );
		}
		// This row-1 line uses whatever color the branch above set.
		g.drawLine( x + 1, y + 1, width - 2, y + 1 );
		
		Insets insets = getBorderInsets( c );
		
		// Warning and error boxes start the gradient closer to the top
		int topGap = NetUtils.isWarningOrErrorBox( root ) ? 2 : insets.top;
		// The gradient always ends at y + 32. For example, with a top inset of 4, a plain dialog's
		// gradient starts at y + 4 with height 28, while a warning or error box starts at y + 2
		// with height 30.
		GradientUtil.paintVerticalGradient( ( JComponent )c, g, gradient, x + 5, y + topGap, width - 6, 32 - topGap ); 
		
		// Left cap
		g.setColor( gradient[ 0 ] );
		// The left cap fills the 4-pixel strip at x + 1 that the gradient, starting at x + 5,
		// leaves open.
		g.fillRect( x + 1, y + 2, 4, 9 );
		
		// White stripes
		if ( isPlainDialog ) {
			g.setColor( NetLookAndFeel.getWhite() );
			// The stripes use absolute rows 2 and 3 with no y offset, and repaint the top of the
			// gradient.
			g.drawLine( x + 1, 2, x + width - 2, 2 );
			g.drawLine( x + 1, 3, x + width - 2, 3 );
		}
		
		fillLeftAndRightEndsOfCurvyTitleOutline( g, x, y, width, root );
		
		// Emphasize top left corner of dialog
		if ( isPlainDialog && window != null && window.isActive() && !NetUtils.isWarningOrErrorBox( root ) ) {
			paintEmphasis( g, root );
		}
	}

	/**
	 * Color 0 draws a 4-pixel line at y + 10 that closes the left cap. Color 1 draws a line at y +
	 * 31 near the right edge, and one white pixel goes at y + 32, just below where the gradient
	 * ends.
	 */
	private void fillLeftAndRightEndsOfCurvyTitleOutline( Graphics g, int x, int y, int width, JRootPane root ) {
		// Top left end
		Color[] colors = ( Color[] )UIManager.get( getCurvyOutlineKey( root ) );
		g.setColor( colors[ 0 ] );
		g.drawLine( x + 1, y + 10, x + 4, y + 10 );
		
		// Bottom right end
		g.setColor( colors[ 1 ] );
		g.drawLine( x + width - 5, y + 31, x + width - 2, y + 31 );
		g.setColor( NetLookAndFeel.getWhite() );
		g.drawLine( x + width - 4, y + 32, x + width - 4, y + 32 );
	}

	/**
	 * The line borders are painted widest first (4, 3, then 1), so each overdraws the outer rows
	 * of the one before. When active, the outer pixel gets the focus color, the next two pixels
	 * white, and the fourth light grey. An active window also gives up its bottom row to a shadow
	 * line, so the borders are one pixel shorter.
	 */
	private void paintMainOutline( Component c, Graphics g, int x, int y, int width, int height, Window window ) {
		
		// Height used for the outline borders
		int tempHeight = height;
		
		if ( window != null && window.isActive() ) {
			
			g.setColor( UIManager.getColor( "RootPane.bottomShadow" ) );
			g.drawLine( 0, tempHeight - 1, width - 1, tempHeight - 1 );
			tempHeight--;
			
			// Light grey
			BorderFactory.createLineBorder( new Color( 250, 250, 250 ), 4 ).paintBorder( c, g, x, y, width, tempHeight );
			// White
			BorderFactory.createLineBorder( new Color( 255, 255, 255 ), 3 ).paintBorder( c, g, x, y, width, tempHeight );
			// Focus color
			BorderFactory.createLineBorder( NetLookAndFeel.getFocusColor(), 1 ).paintBorder( c, g, x, y, width, tempHeight );
		} else {
			// White
			BorderFactory.createLineBorder( new Color( 255, 255, 255 ), 4 ).paintBorder( c, g, x, y, width, tempHeight );
			// Light grey
			BorderFactory.createLineBorder( new Color( 235, 235, 235 ), 3 ).paintBorder( c, g, x, y, width, tempHeight );
			// Grey
			BorderFactory.createLineBorder( new Color( 180, 180, 180 ), 1 ).paintBorder( c, g, x, y, width, tempHeight );
		}
	}

	/**
	 * Draws at fixed coordinates, ignoring x and y: a white 3x3 block at (1,8), then three rows of
	 * the first "RootPane.topEmphasis" color. The rows fade upward, with alpha 255 at row 10, 130
	 * at row 9 and 14 at row 8 (90 and 9 for message boxes).
	 */
	private void paintEmphasis( Graphics g, JRootPane root ) {
		g.setColor( NetLookAndFeel.getWhite() );
		g.fillRect( 1, 8, 3, 3 );
		Color[] colors = ( Color[] )UIManager.get( "RootPane.topEmphasis" );
		Color col1 = colors[ 0 ];
		g.setColor( NetUtils.getColor( col1, 255 ) );
		g.drawLine( 1, 10, 3, 10 );
		int alpha = NetUtils.isMessageBox( root ) ? 90 : 130;
		g.setColor( NetUtils.getColor( col1, alpha ) );
		g.drawLine( 1, 9, 3, 9 );
		alpha = NetUtils.isMessageBox( root ) ? 9 : 14;
		g.setColor( NetUtils.getColor( col1, alpha ) );
		g.drawLine( 1, 8, 3, 8 );
	}

	private String getCurvyOutlineKey( JRootPane root ) {
		int decorationStyle = root.getWindowDecorationStyle();

		if ( decorationStyle == JRootPane.WARNING_DIALOG ) {
			return "RootPane.warningCurvyOutline";
		}

		if ( decorationStyle == JRootPane.ERROR_DIALOG ) {
			return "RootPane.errorCurvyOutline";
		}

		return "RootPane.curvyOutline";
	}

	/**
	 * Any decoration style other than warning or error falls back to the plain cap gradient,
	 * matching getCurvyOutlineKey.
	 */
	private String getGradient( JRootPane root ) {
		int decorationStyle = root.getWindowDecorationStyle();

		if ( decorationStyle == JRootPane.WARNING_DIALOG ) {
			return "RootPane.warningCapGradient";
		}

		if ( decorationStyle == JRootPane.ERROR_DIALOG ) {
			return "RootPane.errorCapGradient";
		}

		return "RootPane.capGradient";
	}
}
