package com.nokia.em.poseidon.widgets.nlaf.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Gradient painting utils
 */
public class GradientUtils {

	/**
	 * Paints a gradient
	 * @param c the target component
	 * @param g graphics
	 * @param gradientKey key at UIManager that holds a Color[2] array with stop points
	 * @param dstX x position to start drawing at
	 * @param dstY y position to start drawing at
	 * @param width width to draw
	 * @param height height to draw
	 */
	public static void drawHorizontalGradient( JComponent c, Graphics g, String gradientKey, int dstX, int dstY, int width, int height) {
		drawHorizontalGradientColors( c, g, (Color[])UIManager.get( gradientKey ), dstX, dstY, width, height );
	}

	private static void drawHorizontalGradientColors( JComponent c, Graphics g, Color[] gradientColors, int dstX, int dstY, int width, int height ) {
		if( gradientColors == null ) return;
		if( !( g instanceof Graphics2D ) ) return;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( width <= 0 ) return;
		}
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( height <= 0 ) return;
		}
		LinearGradientPainter.INSTANCE.paint( c, (Graphics2D)g, gradientColors, dstX, dstY, width, height, false );
	}

	/**
	 * Paints a gradient
	 * @param c the target component
	 * @param g graphics
	 * @param gradientKey key at UIManager that holds a color pair
	 * @param dstX x position to start drawing at
	 * @param dstY y position to start drawing at
	 * @param width width to draw
	 * @param height height to draw
	 */
	public static void drawVerticalGradient( JComponent c, Graphics g, String gradientKey, int dstX, int dstY, int width, int height) {
		drawVerticalGradient( c, g, (Color[])UIManager.get( gradientKey ), dstX, dstY, width, height );
	}

	public static void drawVerticalGradient( JComponent c, Graphics g, Color[] gradientColors, int dstX, int dstY, int width, int height ) {
		if( gradientColors == null ) return;
		if( !( g instanceof Graphics2D ) ) return;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( width <= 0 ) return;
		}
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( height <= 0 ) return;
		}
		LinearGradientPainter.INSTANCE.paint( c, (Graphics2D)g, gradientColors, dstX, dstY, width, height, true );
	}

	/**
	 * Paints the fixed toggle button gradient
	 */
	public static void drawToggleButtonGradient( JComponent c, Graphics g, int dstX, int dstY, int width, int height ) {
		drawVerticalGradient( c, g, new Color[]{ new ColorUIResource( 210, 226, 248 ), new ColorUIResource( 183, 202, 244 ) }, dstX, dstY, width, height );
	}

	/**
	 * Paints a gradient within given area
	 * @param c component
	 * @param g graphics
	 * @param gradientKey key at UIManager that holds a double gradien as Color[] with 4 components
	 * @param dstX x position to start drawing at
	 * @param dstY y position to start drawing at
	 * @param width width to draw
	 * @param height height to draw
	 */
	public static void drawDoubleGradient( JComponent c, Graphics g, String gradientKey, int dstX, int dstY, int width, int height) {
		drawDoubleGradient( c, g, (Color[])UIManager.get( gradientKey ), width, height, dstX, dstY );
	}

	public static void drawDoubleGradient( JComponent c, Graphics g, String gradientKey ) {
		drawDoubleGradient( c, g, (Color[])UIManager.get( gradientKey ), c.getWidth(), c.getHeight(), 0, 0 );
	}

	/**
	 * Paints a gradient within given area
	 * @param c component
	 * @param g graphics
	 * @param gradientColors Color[] with 4 components
	 * @param width width to draw
	 * @param height height to draw
	 * @param dstX x position to start drawing at
	 * @param dstY y position to start drawing at
	 */
	public static void drawDoubleGradient( JComponent c, Graphics g, Color[] gradientColors, int width, int height, int dstX, int dstY) {
		if( gradientColors == null ) return;
		if( !( g instanceof Graphics2D ) ) return;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( width <= 0 ) return;
		}
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( height <= 0 ) return;
		}
		ButtonGradientPainter.INSTANCE.paint( c, (Graphics2D)g, gradientColors, dstX, dstY, width, height, true );
	}

	/**
	 * Paints a gradient within given area
	 * @param c component
	 * @param g graphics
	 * @param gradientKey key at UIManager that holds a double gradien as Color[] with 4 components
	 * @param dstX x position to start drawing at
	 * @param dstY y position to start drawing at
	 * @param width width to draw
	 * @param height height to draw
	 */
	public static void drawHorizontalDoubleGradient( JComponent c,
														Graphics g,
														String gradientKey,
														int dstX,
														int dstY,
														int width,
														int height) {
		final Color[] colors = (Color[])UIManager.get( gradientKey );

		if( colors == null ) return;
		if( !( g instanceof Graphics2D ) ) return;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( width <= 0 ) return;
		}
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( height <= 0 ) return;
		}
		ButtonGradientPainter.INSTANCE.paint( c, (Graphics2D)g, colors, dstX, dstY, width, height, false );
	}


	/**
	 * Paints a gradient within given area
	 * @param component component
	 * @param g graphics
	 * @param gradientKey key at UIManager that holds the gradient colors
	 * @param isVertical is the gradien vertical
	 * @param isFirstColorLight is first point lighter
	 * @param isMidLight is middle lighter
	 * @param dstX x position to start drawing at
	 * @param dstY y position to start drawing at
	 * @param width width to draw
	 * @param height height to draw
	 */
	public static void drawProgressBarGradient( JComponent component,
												 Graphics g,
												 String gradientKey,
												 boolean isVertical,
												 boolean isFirstColorLight,
												 boolean isMidLight,
												 int dstX, int dstY, int width, int height ) {

		final Color[] gradientColors = (Color[])UIManager.get( gradientKey );
	
		if( gradientColors == null ) return;
		if( !( g instanceof Graphics2D ) ) return;
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( width <= 0 ) return;
		}
		if ( GradientUtils.s_instanceCount == 0 ) {
		if( height <= 0 ) return;
		}
			ProgressBarPainter.INSTANCE.paint( component,
											(Graphics2D)g, dstX, dstY,
											width,
											height,
											gradientColors,
											isVertical,
											isFirstColorLight,
											isMidLight );
			
	}
	public static int s_instanceCount = 0;
}
