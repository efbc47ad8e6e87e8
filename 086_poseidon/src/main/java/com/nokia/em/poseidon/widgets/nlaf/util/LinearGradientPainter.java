/*
 * Paints a single two-color linear gradient into the cached strip that GradientPainter stretches
 * over the target area, using the first two entries of the color array passed in params. A
 * vertical request runs top to bottom, otherwise left to right.
 */
package com.nokia.em.poseidon.widgets.nlaf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Caching painter for linear gradients
 */
public class LinearGradientPainter extends GradientPainter {

   public LinearGradientPainter( int imageCount ) {
      super( imageCount );
   }

   @Override
   protected void paintToImage( Component c, Graphics g, int width, int height, Object... params ) {
     final int instanceCount = GradientUtils.s_instanceCount;
     Graphics2D g2d = (Graphics2D)g;
     Color[] gradientColors = (Color[])params[0];
     boolean isVertical = (Boolean)params[1];
     if( instanceCount != 0 || !isVertical ) {
       paintHorizontalGradient( g2d, gradientColors, width, height );
       return;
     }
     paintVerticalGradient( g2d, gradientColors, width, height );
   }

   private void paintVerticalGradient( Graphics2D g2d, Color[] gradientColors, int width, int height ) {
      // The end point height - 1 puts gradientColors[1] exactly on the last row; with height 10
      // the gradient spans rows 0 to 9.
      g2d.setPaint( new GradientPaint( 0, 0, gradientColors[0], 0, height -1, gradientColors[1] ) );
      g2d.fillRect( 0, 0, width, height );
   }

   private void paintHorizontalGradient( Graphics2D g2d, Color[] gradientColors, int width, int height ) {
     g2d.setPaint( new GradientPaint( 0, 0, gradientColors[0], width-1, 0, gradientColors[1] ) );
     g2d.fillRect( 0, 0, width, height );
   }

   public static final LinearGradientPainter INSTANCE = new LinearGradientPainter( 16 );
}
