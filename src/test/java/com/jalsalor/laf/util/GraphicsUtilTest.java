package com.jalsalor.laf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Shape;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

public class GraphicsUtilTest
{
   @Test
   public void aPanelIsNotFocusedWhileNoComponentOwnsTheFocus()
   {
      // The test only holds while nothing owns the focus; otherwise it is skipped rather than
      // failed.
      Assume.assumeTrue(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == null);
      assertFalse(GraphicsUtil.isFocused(new JPanel()));
   }

   @Test
   public void decodeColorReadsNumbersAndGivesNullForNoText()
   {
      assertEquals(new Color(0x12, 0x34, 0x56), GraphicsUtil.decodeColor("#123456"));
      // getColor trims the surrounding spaces and takes a 0x prefix as well as #.
      assertEquals(new Color(0x12, 0x34, 0x56), GraphicsUtil.getColor(" 0x123456 "));
      assertNull(GraphicsUtil.decodeColor(null));
      // Null and the empty string both give null, while non-numeric text throws.
      assertNull(GraphicsUtil.decodeColor(""));
   }

   @Test(expected = NumberFormatException.class)
   public void decodeColorRejectsText()
   {
      GraphicsUtil.decodeColor("blue");
   }

   @Test
   public void withAlphaKeepsTheColourAndShadeIsBlack()
   {
      Color c = GraphicsUtil.withAlpha(new Color(10, 20, 30), 40);
      assertEquals(new Color(10, 20, 30, 40), c);
      // shade(a) is black with alpha a.
      assertEquals(new Color(0, 0, 0, 75), GraphicsUtil.shade(75));
   }

   @Test
   public void fillGradientGoesFromFirstToLastColour()
   {
      BufferedImage image = new BufferedImage(4, 10, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      // With three colours, only the ends are checked: white in row 0 and black in row 9, at x =
      // 1.
      GraphicsUtil.fillGradient(g, new Color[] { Color.WHITE, Color.GRAY, Color.BLACK }, 0, 0, 4, 10);
      g.dispose();
      assertEquals(Color.WHITE.getRGB(), image.getRGB(1, 0));
      assertEquals(Color.BLACK.getRGB(), image.getRGB(1, 9));
   }

   @Test
   public void missingResourcesGiveNoImage()
   {
      assertNull(GraphicsUtil.loadImage("no/such/image.gif"));
      // An empty name gives null too, not an exception.
      assertNull(GraphicsUtil.getIcon(""));
   }

   @Test
   public void cornersOnTheGivenSideStaySquare()
   {
      // A 40 by 40 box with radius 20. With SOUTH the bottom corners stay square, so points 0.5 in
      // from them are inside, while those near the rounded top corners are not.
      Shape shape = GraphicsUtil.roundedPath(0, 0, 40, 40, 20, false, SwingConstants.SOUTH);
      assertTrue(shape.contains(0.5, 39.5));
      assertTrue(shape.contains(39.5, 39.5));
      assertFalse(shape.contains(0.5, 0.5));
      assertFalse(shape.contains(39.5, 0.5));
   }

   @Test
   public void backgroundOfAKeyIsPaintedAndAMissingKeyPaintsNothing()
   {
      UIManager.put("GraphicsUtilTest.gradient", new Color[] { Color.RED, Color.BLUE });
      BufferedImage image = new BufferedImage(4, 10, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      // A key holding a Color array paints a red-to-blue gradient. A key with no value paints
      // nothing, so the second call leaves that fill as it is.
      BackgroundPainter.paintBackground(new JPanel(), g, "GraphicsUtilTest.gradient", 0, 0, 4, 10);
      BackgroundPainter.paintBackground(new JPanel(), g, "GraphicsUtilTest.none", 0, 0, 4, 10);
      g.dispose();
      assertEquals(Color.RED.getRGB(), image.getRGB(1, 0));
      assertEquals(Color.BLUE.getRGB(), image.getRGB(1, 9));
      // UIManager defaults are shared across the JVM; putting null takes the key out again.
      UIManager.put("GraphicsUtilTest.gradient", null);
   }

   @Test
   public void clipStringEndsInDotsOnlyWhenTheTextIsTooWide()
   {
      FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics();
      String text = "a rather long title";
      // Text exactly as wide as the limit fits, so no dots are added.
      assertEquals(text, GraphicsUtil.clipString(text, fm, fm.stringWidth(text)));
      String clipped = GraphicsUtil.clipString(text, fm, fm.stringWidth(text) / 2);
      assertTrue(clipped.endsWith("..."));
      // The clipped text, dots included, stays within the given width.
      assertTrue(fm.stringWidth(clipped) <= fm.stringWidth(text) / 2);
   }
}
