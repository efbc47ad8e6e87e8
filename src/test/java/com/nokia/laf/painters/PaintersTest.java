package com.nokia.laf.painters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class PaintersTest {

    private static final Color[] RED_BLUE = {Color.RED, Color.BLUE};

    private static BufferedImage image() {
        return new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    }

    @Test
    public void backgroundPainterIsItsFirstColour() {
        FillPainter painter = new FillPainter(RED_BLUE);
        // getRGB reports the first colour of the array.
        assertEquals(Color.RED.getRGB(), painter.getRGB());
    }

    @Test
    public void fillPainterRunsTopToBottomAndSolidIsFlat() {
        JPanel panel = new JPanel();
        panel.setSize(20, 20);
        BufferedImage img = image();
        new FillPainter(RED_BLUE).paint(img.getGraphics(), panel);
        // Thresholds rather than exact values: the end rows of a gradient are close to the end
        // colours, not equal to them.
        assertTrue(new Color(img.getRGB(10, 0)).getRed() > 240);
        assertTrue(new Color(img.getRGB(10, 19)).getBlue() > 220);
        img = image();
        new FillPainter.Solid(RED_BLUE).paint(img.getGraphics(), panel);
        // The Solid variant paints only its first colour, so even the bottom row is exactly red.
        assertEquals(Color.RED.getRGB(), img.getRGB(10, 19));
    }

    @Test
    public void linearPaintersFollowTheirDirectionAndReverse() {
        BufferedImage img = image();
        // The flag sets the direction: true starts with the first colour on the left, and false
        // reverses it.
        HorizontalGradientPainter.instance.paint(null, img.createGraphics(), RED_BLUE, 0, 0, 20, 20, true);
        assertTrue(new Color(img.getRGB(0, 10)).getRed() > 200);
        assertTrue(new Color(img.getRGB(19, 10)).getBlue() > 200);
        img = image();
        HorizontalGradientPainter.instance.paint(null, img.createGraphics(), RED_BLUE, 0, 0, 20, 20, false);
        assertTrue(new Color(img.getRGB(0, 10)).getBlue() > 200);
        img = image();
        VerticalGradientPainter.instance.paint(null, img.createGraphics(), RED_BLUE, 0, 0, 20, 20, true);
        assertTrue(new Color(img.getRGB(10, 0)).getRed() > 200);
        assertTrue(new Color(img.getRGB(10, 19)).getBlue() > 200);
    }

    @Test
    public void shapePainterOutlinesOrFills() {
        BufferedImage img = image();
        Graphics2D g = img.createGraphics();
        ShapeGradientPainter.instance.paint(null, g, RED_BLUE, new Rectangle(2, 2, 15, 15), true);
        // With true only the outline is drawn, so the inside point (10, 10) stays fully
        // transparent; false fills it opaque.
        assertEquals(0, img.getRGB(10, 10) >>> 24);
        img = image();
        ShapeGradientPainter.instance.paint(null, img.createGraphics(), RED_BLUE, new Rectangle(2, 2, 15, 15), false);
        assertEquals(255, img.getRGB(10, 10) >>> 24);
    }

    @Test
    public void gradientFilterFadesAcrossItsWidth() {
        GradientFilter fade = new GradientFilter(10, false);
        // Alpha falls from 255 at x = 0 to 0 at x = 10, the given width, while the RGB part is
        // left alone; the reversed filter starts at 0.
        assertEquals(255, fade.filterRGB(0, 0, 0xFF123456) >>> 24);
        assertEquals(0, fade.filterRGB(10, 0, 0xFF123456) >>> 24);
        assertEquals(0x123456, fade.filterRGB(5, 0, 0xFF123456) & 0xFFFFFF);
        GradientFilter reversed = new GradientFilter(10, true);
        assertEquals(0, reversed.filterRGB(0, 0, 0xFF123456) >>> 24);
    }

    @Test
    public void circleProjectionCopiesTheWholeCenterArea() {
        BufferedImage src = new BufferedImage(42, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = src.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 42, 20);
        // The 42 by 20 source is solid red, so every copied pixel must be red, including the top
        // and bottom rows at x = 15.
        BufferedImage dest = new CircleProjection(10, 10).filter(src, null);
        assertEquals(Color.RED.getRGB(), dest.getRGB(15, 0));
        assertEquals(Color.RED.getRGB(), dest.getRGB(15, 19));
    }
}
