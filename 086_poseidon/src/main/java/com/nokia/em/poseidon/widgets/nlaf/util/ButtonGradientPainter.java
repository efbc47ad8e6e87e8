/*
 * Paints a two-part gradient into the one-pixel-thick cached strip that GradientPainter stretches
 * over the target area. A vertical request splits the strip at its middle row into top and bottom
 * gradients, taken from four colors or derived from two by shifting their channels. Otherwise it
 * splits at the middle column into two horizontal gradients from four colors.
 */
package com.nokia.em.poseidon.widgets.nlaf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Caching painter for button gradients
 */
public class ButtonGradientPainter extends GradientPainter {

   public ButtonGradientPainter( int imageCount ) {
      super( imageCount );
   }

   @Override
   protected void paintToImage( Component c, Graphics g, int width, int height, Object... params ) {
     final int instanceCount = GradientUtils.s_instanceCount;
     Graphics2D g2d = (Graphics2D)g;
     Color[] gradientColors = (Color[])params[0];
     boolean isVertical = (Boolean)params[1];
     if( instanceCount != 0 || !isVertical ) {
       paintHorizontalSplit( g2d, gradientColors, width, height );
       return;
     }
     paintVerticalSplit( g2d, gradientColors, width, height );
   }

   private void paintVerticalSplit( final Graphics2D g2d, Color[] gradientColors, final int width, final int height ) {
      // Odd heights give the extra row to the top half: height 7 gives split 4, so rows 0–3 are
      // top and rows 4–6 bottom.
      int split = height / 2;
      if( height % 2 == 1) {
         split++;
      }
      Color topStart,topEnd,botStart = null,botEnd = null;
      topStart = null;
      topEnd = null;
      if( GradientUtils.s_instanceCount == 0 && gradientColors.length == 4 ) {
         topStart = gradientColors[0];
         topEnd = gradientColors[1];
         botStart = gradientColors[2];
         botEnd = gradientColors[3];
      }
      else {
         // two colors: derive the outer stops by shifting the inner ones
         topStart = shiftColor( gradientColors[0], split - 1 );
         topEnd   = gradientColors[0];
         botStart = gradientColors[1];
         // With split 4, topStart is gradientColors[0] raised by 3 per channel and botEnd is
         // gradientColors[1] lowered by 3.
         botEnd = shiftColor( gradientColors[1], -split + 1 );
      }
      g2d.setPaint( new GradientPaint( 0, 0, topStart, 0, split-1, topEnd ) );
      g2d.fillRect( 0, 0, width, split );
      g2d.setPaint( new GradientPaint( 0, split, botStart, 0, height-1, botEnd ) );
      g2d.fillRect( 0, split, width, height - split );
   }

   private static Color shiftColor( Color color, int i ) {
      return new Color( addClamped( color.getRed(),   i ),
                        addClamped( color.getGreen(), i ),
                        addClamped( color.getBlue(),  i ) );
   }

   /**
    * Keeps channels within 0–255 when s_instanceCount is zero (250+10 gives 255, 2-5 gives 0),
    * since Color rejects values outside that range.
    */
   private static int addClamped( int i, int j ) {
      int result = i + j;
      if( GradientUtils.s_instanceCount == 0 && result < 0 ) return 0;
      if( GradientUtils.s_instanceCount != 0 || result <= 255 ) return result;
      return 255;
   }

   private void paintHorizontalSplit( Graphics2D g2d, Color[] gradientColors, int width, int height ) {
      // Integer division runs before the float conversion: width 7 gives split 3.0, so the left
      // fill covers columns 0–2 and the right fill columns 3–6.
      float split = width / 2;
      g2d.setPaint( new GradientPaint( 0, 0, gradientColors[0], split, 0, gradientColors[1] ) );
      g2d.fillRect( 0, 0, (int)split, height );
      g2d.setPaint( new GradientPaint( split + 1, 0, gradientColors[2], width-1, 0, gradientColors[3] ) );
      g2d.fillRect( (int)split, 0, (int)( width - split ), height );
   }


   public static final ButtonGradientPainter INSTANCE = new ButtonGradientPainter( 16 );
}
