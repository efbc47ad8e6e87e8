package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * The gradient painters of the Net UIs. They are those of the framework's Net look and feel
 * (com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils, the same class under another package)
 * and hand on to it.
 */
public final class GradientUtils
{
   /**
    * No instances: the members are static forwarders.
    */
   private GradientUtils()
   {
   }

   public static void drawVerticalGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      // This forwards to the same-named method of the framework's look and feel with the arguments
      // unchanged, as every form here does except the one taking a Shape.
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawVerticalGradient(c, g, key, x, y, w, h);
   }

   public static void drawVerticalGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawVerticalGradient(c, g, colors, x, y, w, h);
   }

   /** Fills the shape with the gradient of the colours, running from its top to its bottom. */
   public static void drawVerticalGradient(JComponent c, Graphics g, Color[] colors, Shape shape)
   {
      // This is the one form painted here rather than forwarded: fillPaint draws a top-down
      // gradient through all of the colours.
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void drawHorizontalGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawHorizontalGradient(c, g, key, x, y, w, h);
   }

   public static void drawToggleButtonGradient(JComponent c, Graphics g, int x, int y, int w, int h)
   {
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawToggleButtonGradient(c, g, x, y, w, h);
   }

   public static void drawDoubleGradient(JComponent c, Graphics g, String key)
   {
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawDoubleGradient(c, g, key);
   }

   public static void drawDoubleGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawDoubleGradient(c, g, key, x, y, w, h);
   }

   public static void drawHorizontalDoubleGradient(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      com.nokia.em.poseidon.widgets.nlaf.util.GradientUtils.drawHorizontalDoubleGradient(c, g, key, x, y, w, h);
   }
}
