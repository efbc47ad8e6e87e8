package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class NetLookAndFeelTest
{
   @Test
   public void alphaColorsAreBlackWithSteppedAlpha()
   {
      // Start 6, step 9, count 3: the alphas are 6, 15 and 24 (6 + 2 × 9), all on black.
      Color[] colors = NetLookAndFeel.createAlphaColors(6, 9, 3);
      assertEquals(3, colors.length);
      assertEquals(new Color(0, 0, 0, 6), colors[0]);
      assertEquals(new Color(0, 0, 0, 24), colors[2]);
   }
}
