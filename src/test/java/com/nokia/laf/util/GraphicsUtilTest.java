package com.nokia.laf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GraphicsUtilTest {

    @Test
    public void parsesHexAndCommaColours() {
        assertEquals(new Color(255, 128, 0), GraphicsUtil.parseColor("#ff8000"));
        // Spaces around the comma-separated parts are ignored; a fourth part is the alpha, and
        // without one the alpha is 255.
        assertEquals(new Color(1, 2, 3, 4), GraphicsUtil.parseColor(" 1, 2 ,3,4"));
        assertEquals(255, GraphicsUtil.parseColor("10,20,30").getAlpha());
    }

    @Test(expected = NumberFormatException.class)
    public void blankColourIsRejected() {
        // An empty string fails with NumberFormatException rather than giving a default colour.
        GraphicsUtil.parseColor("");
    }

    @Test
    public void shiftColorClampsAndKeepsAlpha() {
        // The shift is added to red, green and blue and clamped to 0..255: 250 + 20 gives 255 and
        // 5 - 20 gives 0; alpha 77 is kept.
        Color c = GraphicsUtil.shiftColor(new Color(250, 10, 100, 77), 20);
        assertEquals(new Color(255, 30, 120, 77), c);
        assertEquals(new Color(0, 0, 80, 77), GraphicsUtil.shiftColor(new Color(10, 5, 100, 77), -20));
    }

    @Test
    public void clipStringEndsWithDotsWithinWidth() {
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
                .getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        String text = "abcdefghijklmnopqrstuvwxyz";
        // Text that fits exactly is returned whole.
        assertEquals(text, GraphicsUtil.clipString(text, fm, fm.stringWidth(text)));
        int room = fm.stringWidth("abcdef...");
        String clipped = GraphicsUtil.clipString(text, fm, room);
        assertEquals("abcdef...", clipped);
        // One pixel less than "abcdef..." needs still gives a result that fits the width.
        assertTrue(fm.stringWidth(GraphicsUtil.clipString(text, fm, room - 1)) <= room - 1);
    }

    @Test
    public void renderingStateIsRestoredAfterAntialiasing() {
        Graphics2D g = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // enableAntialiasing returns the previous hint, and restoreAntialiasing sets it back.
        Object state = GraphicsUtil.enableAntialiasing(g);
        assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
        GraphicsUtil.restoreAntialiasing(g, state);
        assertEquals(RenderingHints.VALUE_ANTIALIAS_OFF, g.getRenderingHint(RenderingHints.KEY_ANTIALIASING));
    }

    @Test
    public void partialRoundRectRoundsOnlyTheNamedCorners() {
        // bit 2: bottom corners rounded, top ones square
        Shape bottom = GraphicsUtil.createPartialRoundRect(null, 0, 0, 40, 40, 20, 20, 2);
        assertTrue(bottom.contains(0.5, 0.5));
        assertFalse(bottom.contains(0.5, 39.5));
        Shape all = GraphicsUtil.createPartialRoundRect(null, 0, 0, 40, 40, 20, 20, 3);
        // Value 3 also rounds the top corners, so the top-left point falls outside.
        assertFalse(all.contains(0.5, 0.5));
    }
}
