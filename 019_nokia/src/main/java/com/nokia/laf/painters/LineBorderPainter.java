/*
 * Paints a component background in two ways. paint(g, c) fills a gradient from the colours handed
 * to the constructor. The sized paint instead fills a rounded rectangle in one colour, looked up
 * in UIManager under a key restored once in the static block.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.GradientUtil;

public class LineBorderPainter extends BackgroundPainter {
    private static final String colorKey;

    static {
        // Decodes the UIManager colour key
        char[] charArray = "".toCharArray();
        // XOR with a five-value key cycling by character position restores the key string.
        int length = charArray.length;
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            int i2 = i % 5;
            charArray[i] = (char) (c ^
                (i2 == 0 ? 35 :
                i2 == 1 ? 28 : i2 == 2 ? 3 :
                i2 == 3 ? 9 : 22));
        }
        colorKey = new String(charArray).intern();
    }

    public LineBorderPainter(Color[] colors) {
        super(colors);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        Color[] colors = getColors();
        // Width shrinks by 2 and height by 1 before GradientUtil paints with these colours.
        GradientUtil.paintGradientWithColors(c, g, colors,
            c.getWidth() - 2, c.getHeight() - 1, 1, 0);
    }

    @Override
    public void paint(Graphics g, JComponent c, int width, int height) {
        int arc = 7;
        // The one-pixel gap keeps the rounded shape inside the bounds, e.g. 100 by 30 fills 99 by
        // 29 with corners of arc 7.
        final int GAP = 1;
        GraphicsUtil.fillRoundedRect(g, UIManager.getColor(colorKey), 0, 0,
            width - GAP, height - GAP, arc);
    }

    /**
     * UIResource marks the painter as installed by the look and feel, so Swing can swap it on a
     * look-and-feel change while keeping painters set by the application.
     */
    public static class UIResourceLineBorderPainter extends LineBorderPainter implements UIResource {
        public UIResourceLineBorderPainter(Color[] colors) {
            super(colors);
        }
    }
}
