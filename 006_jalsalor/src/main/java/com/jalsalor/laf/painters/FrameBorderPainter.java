/*
 * Paints the border of a frame in two ways. The form taking only a component draws a gradient
 * border from this painter's colors through PainterUtil, sized from the component's width minus 2
 * and height minus 1. The sized form draws a rounded outline in a color looked up from UIManager.
 * FrameBorderResource is the same painter tagged as a UIResource.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;

public class FrameBorderPainter extends BasePainter {
    
    /**
     * Key computed once at class load. decode XORs each character with a key chosen by its index
     * modulo 5; for example, index 7 gives 7 % 5 = 2, so key 7 is used.
     */
    private static final String colorKey = decode("").intern();
    
    public FrameBorderPainter(Color colors[]) {
        super(colors);
    }

    // Restores an XOR-obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void paintBorder(Graphics g, JComponent c) {
        PainterUtil.paintBorderGradient(c, g, getColors(), c.getWidth() - 2, c.getHeight() - 1, 1, 0);
    }

    @Override
    public void paintBorder(Graphics g, JComponent c, int w, int h) {
        // Right and bottom edges are w - 1 and h - 1, so the outline stays inside a w by h area; 7
        // is passed as the corner parameter.
        ColorUtil.drawRoundBorder(g, UIManager.getColor(colorKey), 0, 0, w - 1, h - 1, 7);
    }

    /**
     * The UIResource marker lets Swing tell look-and-feel-installed borders apart from ones set by
     * the application.
     */
    public static class FrameBorderResource extends FrameBorderPainter implements UIResource {

        public FrameBorderResource(Color colors[]) {
            super(colors);
        }
    }
}
