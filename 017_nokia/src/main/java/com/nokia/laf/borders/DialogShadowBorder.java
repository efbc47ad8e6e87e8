/*
 * Paints a dialog's root pane border in layers: a screen capture behind the window, a drop shadow,
 * then a top cap, an emphasis strip and a bottom cap drawn over it. paintBorder casts the
 * component to JRootPane and uses its window ancestor's bounds. It also expects the UIManager keys
 * "Dialog.shadow" and "Dialog.background" to hold Color arrays.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DialogShadowBorder extends BaseBorder {
	
	private static final int ROUNDING = NetTheme.getNormalRounding();

	public DialogShadowBorder() {
		// Border width and height for shadow
		super( 11, 7, 16, 7 );
	}
	
	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Window window = SwingUtilities.getWindowAncestor( c );
		JRootPane root = ( JRootPane )c;
		Rectangle bounds = window.getBounds();

		NetUtils.paintScreenCapture( g, bounds );

		// The shadow is painted before the caps, so the caps drawn afterwards cover it where they
		// overlap.
		NetUtils.drawDropShadow( ( Graphics2D )g, ( Color[] )UIManager.get( "Dialog.shadow" ), new Insets( 5, 7, 10, 7 ), 0, 0, width, height, ROUNDING + 2  );
		
		Insets insets = getBorderInsets( c );

		// The previous anti-aliasing hint is kept and restored at the end, so the setting does not
		// carry over to later painting on the same Graphics.
		Object oldAa = NetUtils.antiAliasingOn( g );

		// Fill in top cap
		g.setColor( Color.decode( "#FCFCFC" ) );
		Shape outline = NetUtils.getRoundedRect( root, insets.left + 1, 6, width - ( insets.left + insets.right ) - 1, 7, ROUNDING, 5 );
		( ( Graphics2D )g ).fill( outline );

		NetUtils.paintEmphasis( ( Graphics2D )g, root, insets.left, 5, root.getWidth() - ( insets.left + insets.right ) + 1, ROUNDING + 1 );
		
		// Draw bottom cap
		Shape rr6 = NetUtils.getRoundedRect( root, insets.left, height - insets.bottom, width - ( insets.left + insets.right ) + 1, 7, ROUNDING, 1 );

		// Index 1 is read, so the "Dialog.background" array needs at least two entries.
		Color bottomCapColor = ( ( Color[] )UIManager.get( "Dialog.background" ) )[ 1 ];
		g.setColor( bottomCapColor );
		( ( Graphics2D )g ).fill( rr6 );

		
		NetUtils.setAntialiasing( g, oldAa );
	}
}
