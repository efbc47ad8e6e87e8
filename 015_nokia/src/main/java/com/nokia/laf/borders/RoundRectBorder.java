package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

import com.nokia.laf.util.GraphicsUtil;

/**
 * Border painted as a rounded rectangle with a gradient frame.
 */
public class RoundRectBorder extends BaseBorder {
    /**
     * Creates a new RoundRectBorder object.
     */
    public RoundRectBorder() {
        super(2, 3, 5, 4);
    }

    /**
     * Paints a rounded rectangle border with its specified bounds.
     *
     * @param c      The component which border is painted.
     * @param g      Graphics to paint with.
     * @param x      X-coordinate to paint border.
     * @param y      Y-coordinate to paint border.
     * @param width  Width to paint border.
     * @param height Height to paint border.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color originalColor = g.getColor();
        Object savedState = GraphicsUtil.saveRenderingState(g);
        g.setColor(UIManager.getColor(strings[1]));
        ((Graphics2D)g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6, 6);
        GraphicsUtil.paintRoundedGradient(((Graphics2D)g), (Color[])UIManager.get(strings[0]),
                                    new Insets(1, 2, 4, 3), x, y, width, height, 6);
        GraphicsUtil.restoreRenderingState(g, savedState);
        g.setColor(originalColor);
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[2];
        String encoded = "";
        String[] target = decoded;
        int slot = 0;
        int state = -1;
        decode: for (;;) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean started = length > 1;
            for (;;) {
                if (!started) {
                    do {
                        char c = chars[pos];
                        char key;
                        switch (pos % 5) {
                        case 0:
                            key = '\001';
                            break;
                        case 1:
                            key = '\023';
                            break;
                        case 2:
                            key = 'i';
                            break;
                        case 3:
                            key = 'z';
                            break;
                        default:
                            key = '\013';
                            break;
                        }
                        chars[pos] = (char)(c ^ key);
                        pos++;
                    } while (length == 0);
                    started = true;
                } else {
                    if (length <= pos)
                        break;
                    started = false;
                }
            }
            String value = new String(chars).intern();
            switch (state) {
            default:
                target[slot] = value;
                target = decoded;
                slot = 1;
                encoded = "";
                state = 0;
                break;
            case 0:
                target[slot] = value;
                strings = decoded;
                break decode;
            }
        }
    }
}
