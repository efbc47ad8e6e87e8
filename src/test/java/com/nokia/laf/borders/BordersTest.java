package com.nokia.laf.borders;

import static org.junit.Assert.assertEquals;

import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import com.nokia.laf.LafDefaults;

public class BordersTest {

    @Test
    public void insetBorderIsSunken() {
        JPanel c = new JPanel();
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        new InsetBorder().paintBorder(c, img.getGraphics(), 0, 0, 10, 10);
        // A sunken border is dark along the top and light along the bottom; (5, 0) and (5, 9) are
        // the middles of those edges in the 10 by 10 image.
        assertEquals(LafDefaults.darkShadowColor.getRGB(), img.getRGB(5, 0));
        assertEquals(LafDefaults.getHighlightColor().getRGB(), img.getRGB(5, 9));
        // With no Insets given, the border takes one pixel on every side; given Insets are
        // returned as passed.
        assertEquals(new Insets(1, 1, 1, 1), new InsetBorder().getBorderInsets(c));
        assertEquals(new Insets(0, 2, 3, 4), new InsetBorder(new Insets(0, 2, 3, 4)).getBorderInsets(c));
    }

    @Test
    public void textBorderShowsTheDisabledState() {
        JTextField field = new JTextField();
        field.setEnabled(false);
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        new TextBorder().paintBorder(field, img.getGraphics(), 0, 0, 10, 10);
        // A disabled field's border is drawn in the disabled colour; (0, 5) is on its left edge.
        assertEquals(LafDefaults.getDisabledColor().getRGB(), img.getRGB(0, 5));
    }

    @Test
    public void lineBordersDrawOnTheirEdge() {
        JPanel c = new JPanel();
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        new SeparatorBorder().paintBorder(c, img.getGraphics(), 0, 0, 10, 10);
        new TitleBorder().paintBorder(c, img.getGraphics(), 0, 0, 10, 10);
        int separator = LafDefaults.getSeparatorColor().getRGB();
        assertEquals(separator, img.getRGB(5, 0));
        assertEquals(separator, img.getRGB(5, 9));
        // Both borders draw only on their edges, so the centre keeps the new image's opaque black.
        assertEquals(0xFF000000, img.getRGB(5, 5));
        assertEquals(new Insets(3, 1, 2, 4), new GradientBorder(3, 1, 2, 4).getBorderInsets(c));
    }
}
