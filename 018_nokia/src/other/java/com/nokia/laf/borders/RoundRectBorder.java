package com.nokia.laf.borders;

import com.nokia.laf.util.LafPaintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

public class RoundRectBorder extends BaseBorder {
	
	// UI color keys
    private static final String[] uiKeys = { decode(""), decode("") };
    
    public RoundRectBorder() {
		super(2, 3, 5, 4);
	}

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * Paints the rounded rectangle border
     *
     * @param component the component for which this border is being painted
     * @param g the paint graphics
     * @param x the x position of the painted border
     * @param y the y position of the painted border
     * @param width the width of the painted border
     * @param height the height of the painted border
     * @see Graphics
     */
    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        Color color = g.getColor();
        Object hints = LafPaintUtil.saveState(g);

        g.setColor(UIManager.getColor(uiKeys[0]));
        ((Graphics2D)g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6, 6);
        
        LafPaintUtil.paintGradientBorder((Graphics2D)g, (Color[])UIManager.get(uiKeys[1]), new Insets(1, 2, 4, 3), x, y, width, height, 6);

        LafPaintUtil.restoreState(g, hints);
        g.setColor(color);
    }
}
