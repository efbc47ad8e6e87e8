package com.nokia.widgets.util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class ImageUtilsTest {

    private static JPanel block(Color color, int width, int height) {
        JPanel panel = new JPanel();
        panel.setBackground(color);
        panel.setPreferredSize(new Dimension(width, height));
        return panel;
    }

    @Test
    public void componentsThatAreNotShownAreDrawnOneBelowTheOther() {
        BufferedImage image = ImageUtils.toImage(new JComponent[] {block(Color.RED, 30, 10), block(Color.BLUE, 20, 5)});
        assertEquals(30, image.getWidth());
        assertEquals(15, image.getHeight());
        assertEquals(Color.RED.getRGB(), image.getRGB(25, 5));
        assertEquals(Color.BLUE.getRGB(), image.getRGB(10, 12));
        assertEquals(0, image.getRGB(25, 12) >>> 24);
    }
}
