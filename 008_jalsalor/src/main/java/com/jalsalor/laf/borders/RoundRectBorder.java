/*
 * Draws a rounded outline with a 6-pixel arc in one UIManager colour, then a frame from a
 * UIManager colour array, using insets 2, 3, 5, 4 given to BaseBorder. The Graphics colour and
 * rendering state are put back afterwards, so the caller's Graphics is left as it was.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 *  Border that draws a rounded rectangle outline together with a framed edge.
 */
public class RoundRectBorder extends BaseBorder
{
    /**
     * UIManager keys: strings[1] names the outline colour, strings[0] the Color array for the
     * frame.
     */
    private static final String[] strings;
    static
    {
        String decoded[] = {"", ""};
        for(int index = 0; index < decoded.length; index++)
        {
            char chars[] = decoded[index].toCharArray();
            int pos = 0;
            do
            {
                char key;
                switch(pos % 5)
                {
                case 0:
                    key = 'H';
                    break;

                case 1:
                    key = '7';
                    break;

                case 2:
                    key = '\025';
                    break;

                case 3:
                    key = 'Y';
                    break;

                default:
                    key = '^';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while(pos < chars.length);
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
    }

    public RoundRectBorder()
    {
        super(2, 3, 5, 4);
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        // The colour is saved and reset separately from the rendering state saved next.
        Color color = g.getColor();
        Object savedState = GraphicsUtil.saveRenderingState(g);
        // The outline starts at (x+2, y+1) and is 6 smaller each way, so a 100x30 border gets a
        // 94x24 rounded rectangle.
        g.setColor(UIManager.getColor(strings[1]));
        ((Graphics2D)g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6, 6);
        // The UIManager value must be a Color array; anything else fails the cast.
        GraphicsUtil.paintFrame((Graphics2D)g, (Color[])UIManager.get(strings[0]), new Insets(1, 2, 4, 3), x, y, width, height, 6);
        GraphicsUtil.restoreRenderingState(g, savedState);
        g.setColor(color);
    }

}
