/*
 * Static helpers that take a Color array, either passed in or read from UIManager under a key, and
 * hand the painting to a shared painter: HorizontalGradientPainter, VerticalGradientPainter,
 * ClippedGradientPainter, ShapeGradientPainter or GradientTabPainter, or to the static
 * BackgroundPainter2. Most painting methods first return silently when the colours are null or the
 * Graphics is not a Graphics2D, and the rectangle forms also return when the width or height is
 * zero or negative. The overloads near the end only forward to the earlier methods, so each kind
 * of painting has one body. Two default keys come from a private string table filled once when the
 * class loads.
 */
package com.nokia.laf.util;

import com.nokia.laf.painters.BackgroundPainter2;
import com.nokia.laf.painters.ClippedGradientPainter;
import com.nokia.laf.painters.GradientTabPainter;
import com.nokia.laf.painters.HorizontalGradientPainter;
import com.nokia.laf.painters.ShapeGradientPainter;
import com.nokia.laf.painters.VerticalGradientPainter;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Gradient painting utility */
public class GradientUtil {

   public static boolean enabled;

   public static void paintComponentGradient(
      JComponent c,
      Graphics g,
      String key,
      int x,
      int y,
      int width,
      int height
   ) {
      // UIManager.get returns Object, so a key holding anything other than a Color[] throws
      // ClassCastException here. A missing key gives null, which the delegate then ignores.
      Color[] colors = (Color[]) UIManager.get(key);
      // The delegate takes width and height before x and y, the reverse of this method's parameter
      // order.
      paintGradientWithColors(c, g, colors, width, height, x, y);
   }

   public static void paintComponentGradient(
      JComponent c, Graphics g, String key
   ) {
      Color[] colors = (Color[]) UIManager.get(key);
      // Uses the component's own size from origin 0,0, so the gradient covers the whole component
      // in its local coordinates.
      paintGradientWithColors(c, g, colors, c.getWidth(), c.getHeight(), 0, 0);
   }

   public static void paintGradientWithColors(
      JComponent c,
      Graphics g,
      Color[] colors,
      int width,
      int height,
      int x,
      int y
   ) {
      // The painters need Graphics2D, so a plain Graphics or a missing colour array means nothing
      // is drawn rather than an exception.
      if (colors == null || !(g instanceof Graphics2D)) return;
      // A component that is not laid out yet has width or height 0, and this check turns that call
      // into a no-op.
      if (width <= 0 || height <= 0) return;
      Graphics2D g2 = (Graphics2D) g;
      HorizontalGradientPainter.instance.paint(c, g2, colors, x, y, width, height, true);
   }

   public static void paintReversedGradientFromKey(
      JComponent c,
      Graphics g, 
      String key, 
      int x, 
      int y, 
      int width, 
      int height
   ) {
     Color[] colors = (Color[]) UIManager.get(key);
     if (colors == null || !(g instanceof Graphics2D)) return; 
     if (width <= 0 || height <= 0) return; 
     Graphics2D g2 = (Graphics2D) g;
     // Same checks and painter as paintGradientWithColors. The only difference is that false is
     // passed as the painter's last argument.
     HorizontalGradientPainter.instance.paint(c, g2, colors, x, y, width, height, false); 
   }

   public static void paintInvertedGradientFromKey(
      JComponent c,
      Graphics g,
      String key,
      int x,
      int y,
      int width,
      int height
   ) {
      Color[] colors = (Color[])UIManager.get(key);
      // Despite the method's name, this goes to paintReversedGradient, which uses the vertical
      // painter with false.
      paintReversedGradient(c, g, colors, x, y, width, height);
   }

   public static void paintReversedGradient(
      JComponent c,
      Graphics g,
      Color[] colors,
      int x,
      int y,
      int width,
      int height
   ) {
      if (colors == null || !(g instanceof Graphics2D)) return; 
      if (width <= 0 || height <= 0) return; 
      Graphics2D g2 = (Graphics2D) g;
      // paintInvertedGradient calls this same vertical painter with true. The flag is the only
      // difference between the two methods.
      VerticalGradientPainter.instance.paint(c, g2, colors, x, y, width, height, false);
   }

   public static void paintShapeGradientFromKey(
      JComponent c,
      Graphics g,
      String key,
      Shape s
   ) {
      Color[] colors = (Color[])UIManager.get(key);
      paintShapeGradient(c, g, colors, s);
   }

   public static void paintShapeGradient(
      JComponent c,
      Graphics g,
      Color[] colors,
      Shape s
   ) {
      if (colors == null || !(g instanceof Graphics2D)) return; 
      Graphics2D g2 = (Graphics2D) g;
      // The bounds serve both for the size test and as the end points of the large-shape
      // GradientPaint.
      Rectangle bounds = s.getBounds();
      // very large shapes are filled with a plain GradientPaint
      if (bounds.width > 10000 || bounds.height > 10000) {
         // The rendering state and the current paint are saved so the caller's Graphics is put
         // back as it was. The paint is restored first, then the saved state.
         Object backup = GraphicsUtil.saveRenderingState(g);
         Paint backupGradient = g2.getPaint();
         // Only colors[0] and colors[1] are read, so this path needs at least two entries.
         // Example: bounds x=0, width=20000 gives colors[0] at x=0 blending to colors[1] at
         // x=20000, along the top edge's y.
         g2.setPaint(
               new GradientPaint(
                     bounds.x, 
                     bounds.y, 
                     colors[0], 
                     bounds.x+bounds.width, 
                     bounds.y, 
                     colors[1])
               );
         g2.fill(s);
         g2.setPaint(backupGradient);
         GraphicsUtil.restoreRenderingState(g, backup);
         return;
      }
      // Shapes within the size limit go to ClippedGradientPainter with false.
      // paintShapeGradientVertical passes true.
      ClippedGradientPainter.instance.paint(c, g2, colors, s, false);
   }
 
   public static void paintShapeGradientVertical(
      JComponent c,
      Graphics g,
      Color[] colors,
      Shape s
   ) {
      if (colors == null || !(g instanceof Graphics2D)) return; 
      Graphics2D g2 = (Graphics2D) g;
      Rectangle bounds = s.getBounds();
      // very large shapes are filled with a plain GradientPaint
      if (bounds.width > 10000 || bounds.height > 10000) {
         Object backup = GraphicsUtil.saveRenderingState(g);
         Paint backupGradient = g2.getPaint();
         // Both end points share bounds.x and are bounds.height apart, so the colour changes from
         // the top of the bounds to the bottom.
         g2.setPaint(
               new GradientPaint(bounds.x, bounds.y, colors[0], 
                            bounds.x, bounds.y + bounds.height, colors[1])
               );
         g2.fill(s);
         g2.setPaint(backupGradient);
         GraphicsUtil.restoreRenderingState(g, backup);
         return;
      }
      ClippedGradientPainter.instance.paint(c, g2, colors, s, true);
   }

   public static void paintAltGradientFromKey(
      JComponent c,
      Graphics g,
      String key,
      int x,
      int y,
      int width, 
      int height
   ) {
      Color[] colors = (Color[]) UIManager.get(key);
      // The key's colours go to the vertical painter with true, through paintInvertedGradient.
      paintInvertedGradient(c, g, colors, x, y, width, height);
   }

   public static void paintReversedShapeGradientFromKey(
      JComponent c,
      Graphics g,
      String key,
      Shape s
   ) {
      Color[] colors = (Color[])UIManager.get(key);
      // The key's colours go to the top-to-bottom shape gradient.
      paintShapeGradientVertical(c, g, colors, s);
   }

   public static void paintBackground(Container c, Graphics g) {
      // Returns before getLocalBounds, which would otherwise be given a null container.
      if (c == null) return; 
      // getLocalBounds gives a rectangle at 0,0 with the container's size.
      paintBackgroundClip(c, g, SwingUtilities.getLocalBounds(c));
   }

   public static void paintBackgroundClip(Container c, Graphics g, Shape clip) {
      // A radius of 0 is passed to paintBackgroundWithRadius.
      paintBackgroundWithRadius(c, g, clip, 0);
   }

   public static void paintBackgroundInset(Container c, Graphics g, int radius) {
      // Unlike paintBackground, this path has no null check on the container before
      // getLocalBounds.
      Shape clip = SwingUtilities.getLocalBounds(c);
      paintBackgroundWithRadius(c, g, clip, radius);
   }

   public static void paintBackgroundWithRadius
      (Container c, Graphics g, Shape clip, int radius) {
      if (!(g instanceof Graphics2D)) return; 
      Graphics2D g2 = (Graphics2D) g;
      // BackgroundPainter2 is called statically, not through a shared instance like the other
      // painters.
      BackgroundPainter2.paint(c, g2, clip, radius);
   }

   public static void paintInvertedGradient
      (JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
      if (colors == null || !(g instanceof Graphics2D)) return; 
      if (width <= 0 || height <= 0) return; 
      Graphics2D g2 = (Graphics2D) g;
      VerticalGradientPainter.instance.paint(c, g2, colors, x, y, width, height, true); 
   }

   public static void paintInvertedShapeGradientFromKey
      (JComponent c, Graphics g, String key, Shape s) {
      Color[] colors = (Color[])UIManager.get(key);
      paintRoundedShapeGradient(c, g, colors, s);
   }

   public static void paintRoundedShapeGradient
      (JComponent c, Graphics g, Color[] colors, Shape s) {
      if (colors == null || !(g instanceof Graphics2D)) return; 
      Graphics2D g2 = (Graphics2D) g;
      // ShapeGradientPainter with true. paintShapeGradientInverted passes false.
      ShapeGradientPainter.instance.paint(c, g2, colors, s, true);
   }

   public static void paintShapeGradientFromKeyAlt
      (JComponent c, Graphics g, String key, Shape s){
      Color[] colors = (Color[])UIManager.get(key);
      paintShapeGradientInverted(c, g, colors, s);
   }

   public static void paintShapeGradientInverted
      (JComponent c, Graphics g, Color[] colors, Shape s) {
      if (colors == null || !(g instanceof Graphics2D)) return; 
      Graphics2D g2 = (Graphics2D)g;
      ShapeGradientPainter.instance.paint(c, g2, colors, s, false);
   }

   public static void paintInvertedGradientFromDefault(
      JComponent c, Graphics g, 
      int x, int y, int width, int height)
   {
      // The colours come from the key held in strings[1].
      Color[] colors = (Color[]) UIManager.get(strings[1]);
      paintInvertedGradient(c, g, colors, x, y, width, height);
   }

   public static void paintStyledGradientFromKey(
      JComponent c, Graphics g, String key, 
      boolean isSelectedLeft, boolean isSelectedRight, boolean isSelected,
      int x, int y, int width, int height)
   {
      Color[] colors = (Color[]) UIManager.get(key);
      if (colors == null || !(g instanceof Graphics2D)) return; 
      if (width <=0 || height <= 0) return; 
      Graphics2D g2 = (Graphics2D) g;
      // The colours come first, followed by the three flags, autoboxed, in this method's parameter
      // order.
      Object[] props = 
         new Object[] {colors, 
                       isSelectedLeft, 
                       isSelectedRight, 
                       isSelected};
      GradientTabPainter.instance.paintTab(c, g2, x, y, width, height, props);
   }

   public static void paintSplitGradient(
      Graphics g, JComponent c, Shape s, Color[] colors)
   {
      // Needs a non-null array of at least two colours, since colors[0] and later colors[1] are
      // read before any check.
      Color baseColor = colors[0];
      // Equal start and end colours fill the whole shape with the flat base colour first.
      paintShapeGradientVertical(c,g,new Color[]{baseColor, baseColor}, s);
      Area myArea = new Area(s);
      // The double height is cut to an int, and thirdHeight uses integer division. Example: h=31
      // gives a band 10 pixels high.
      int h = (int)s.getBounds().getHeight();
      int thirdHeight = h / 3;
      // The removed band starts at the component's y=0 and spans its full width, not the shape's
      // own top. The top third keeps the flat colour, and only the rest gets the base-to-colors[1]
      // gradient.
      myArea.subtract(new Area(new Rectangle(0, 0, c.getWidth(), thirdHeight)));
      paintShapeGradientVertical(c,g, new Color[]{baseColor, colors[1]} , myArea);
   }

   public static void paintSplitGradientFromKey(
      Graphics g, JComponent c, Shape s, String key)
   {
      Color[] colors = (Color[]) UIManager.get(key);
      paintSplitGradient(g, c, s, colors);
   }

   public static void paintSplitGradientDefault(
      Graphics g, JComponent c, Shape s)
   {
      // The colours come from the key held in strings[0].
      Color[] colors = (Color[]) UIManager.get(strings[0]);
      paintSplitGradient(g, c, s, colors);
   }

   // The forms in which the look and feel's borders and UI delegates call these paintings: a
   // gradient from colours or from the key that holds them, over a shape or a rectangle.

   /** The container's background inside the clip, see {@link #paintBackgroundClip}. */
   public static void paintBackground(Container c, Graphics g, Shape clip) {
      paintBackgroundClip(c, g, clip);
   }

   /**
    * Forwards to paintBackgroundWithRadius with the caller's clip and radius.
    */
   public static void paintBackground(Container c, Graphics g, Shape clip, int radius) {
      paintBackgroundWithRadius(c, g, clip, radius);
   }

   /**
    * Forwards to paintBackgroundInset, which uses the container's local bounds as the clip.
    */
   public static void paintBackground(Container c, Graphics g, int radius) {
      paintBackgroundInset(c, g, radius);
   }

   /** A background from the colours that the key holds, over the shape, from top to bottom. */
   public static void paintBackground(JComponent c, Graphics g, String key, Shape s) {
      paintReversedShapeGradientFromKey(c, g, key, s);
   }

   /** A background from the colours, over the rectangle, from top to bottom. */
   public static void paintBackground(JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
      paintInvertedGradient(c, g, colors, x, y, width, height);
   }

   /** A gradient from left to right over the shape. */
   public static void paintGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
      paintShapeGradient(c, g, colors, s);
   }

   /**
    * Forwards to paintShapeGradientFromKey, which reads the key's colours for the clipped
    * horizontal gradient.
    */
   public static void paintGradient(JComponent c, Graphics g, String key, Shape s) {
      paintShapeGradientFromKey(c, g, key, s);
   }

   /** A gradient from left to right over the rectangle. */
   public static void paintGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
      paintGradientWithColors(c, g, colors, width, height, x, y);
   }

   /**
    * Forwards to paintComponentGradient, which reads the key's colours for the horizontal painter.
    */
   public static void paintGradient(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
      paintComponentGradient(c, g, key, x, y, width, height);
   }

   /** The component's background inside the rectangle. */
   public static void paintGradient(Container c, Graphics g, Rectangle r) {
      paintBackgroundClip(c, g, r);
   }

   /** A gradient from top to bottom over the shape. */
   public static void paintVerticalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
      paintShapeGradientVertical(c, g, colors, s);
   }

   /**
    * Forwards to paintReversedShapeGradientFromKey, which reads the key's colours for the
    * top-to-bottom shape gradient.
    */
   public static void paintVerticalGradient(JComponent c, Graphics g, String key, Shape s) {
      paintReversedShapeGradientFromKey(c, g, key, s);
   }

   /** A gradient from top to bottom over the rectangle. */
   public static void paintVerticalGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int width, int height) {
      paintInvertedGradient(c, g, colors, x, y, width, height);
   }

   /**
    * Forwards to paintAltGradientFromKey, which reads the key's colours for the vertical painter
    * with true.
    */
   public static void paintVerticalGradient(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
      paintAltGradientFromKey(c, g, key, x, y, width, height);
   }

   /** The outline of the shape in a gradient from top to bottom. */
   public static void paintOutline(JComponent c, Graphics g, Color[] colors, Shape s) {
      paintRoundedShapeGradient(c, g, colors, s);
   }

   public static void paintOutline(JComponent c, Graphics g, String key, Shape s) {
      paintInvertedShapeGradientFromKey(c, g, key, s);
   }

   public static void paintOutline(JComponent c, Graphics g, String key, int x, int y, int width, int height) {
      // The rectangle is wrapped as a Shape so it goes through the same ShapeGradientPainter path,
      // with true.
      paintInvertedShapeGradientFromKey(c, g, key, new Rectangle(x, y, width, height));
   }

   /** The inside of the shape in a gradient from top to bottom. */
   public static void paintFill(JComponent c, Graphics g, Color[] colors, Shape s) {
      paintShapeGradientInverted(c, g, colors, s);
   }

   /**
    * Forwards to paintShapeGradientFromKeyAlt, which reads the key's colours for
    * ShapeGradientPainter with false.
    */
   public static void paintFill(JComponent c, Graphics g, String key, Shape s) {
      paintShapeGradientFromKeyAlt(c, g, key, s);
   }

   /** A tab-like gradient from the key, see {@link #paintStyledGradientFromKey}. */
   public static void paintSkin(JComponent c, Graphics g, String key, boolean vertical, boolean left, boolean round, int x,
         int y, int width, int height) {
      // The flags are passed by position: vertical, left and round fill the isSelectedLeft,
      // isSelectedRight and isSelected slots in that order.
      paintStyledGradientFromKey(c, g, key, vertical, left, round, x, y, width, height);
   }

   /**
    * Holds the two default UIManager keys. strings[0] serves paintSplitGradientDefault and
    * strings[1] serves paintInvertedGradientFromDefault.
    */
   private static final String[] strings;

   static {
      // Filled once during class initialisation, before any static method of this class can run.
      strings = new String[2];
      strings[0] = decode("");
      strings[1] = decode("");
   }

   /** XORs each character with a repeating five-value key. */
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      int i = 0;
      do {
         int k;
         // The key index is the character position modulo 5, so the sixth character uses the same
         // value as the first.
         switch (i % 5) {
            case 0: k = 91; break;
            case 1: k = 93; break;
            case 2: k = 17; break;
            case 3: k = 66; break;
            default: k = 24; break;
         }
         chars[i] ^= k;
         i++;
      } while (i < chars.length);
      // intern makes equal results share one canonical String instance.
      return new String(chars).intern();
   }
}
