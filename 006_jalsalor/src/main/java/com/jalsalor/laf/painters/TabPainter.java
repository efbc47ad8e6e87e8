/*
 * Paints one tab for GradientBasePainter from args holding two colors and the vertical, start and
 * first flags. Vertical tabs are drawn by rotating the graphics a quarter turn and swapping w and
 * h, so the same horizontal drawing code serves both orientations. It clears a strip at one end
 * with the component background, fills a vertical gradient, and draws a top line. Tabs that are
 * not first also get a shadow line, rendered into an image and passed through GradientFilter.
 */
package com.jalsalor.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;

import javax.swing.UIManager;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.util.ImageUtils;
import com.nokia.laf.painters.GradientFilter;

public class TabPainter extends GradientBasePainter {
    
    /**
     * UIManager keys: index 0 colors the top line and index 1 colors the shadow line.
     */
    private static final String colorKeys[] = { decode("").intern(), decode("").intern() };

    /**
     * Shared instance; 16 is passed as maxStates to GradientBasePainter.
     */
    public static final TabPainter INSTANCE = new TabPainter(16);

    public TabPainter(int maxStates) {
        super(maxStates);
    }

    // Restores an XOR-obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    @Override
    protected void paintTab(Component c, Graphics g, int w, int h, Object args[]) {
        boolean bool = BasePainter.flag;
        Graphics2D g2 = (Graphics2D) g;
        Color colors[] = (Color[]) args[0];
        // Boolean.TRUE.equals treats a null or non-Boolean flag as false.
        boolean vertical = Boolean.TRUE.equals(args[1]);
        boolean start = Boolean.TRUE.equals(args[2]);
        boolean first = Boolean.TRUE.equals(args[3]);
        int tmp;
        if (vertical) {
            // Rotating by -π/2 and then translating by (-h, 0) maps a drawn point (x, y) to device
            // (y, h - x). For example, (0, 0) lands at (0, h), the bottom-left corner of the
            // original area.
            g2.rotate(-1.5707963267948966);
            g2.translate(-h, 0);
            tmp = w;
            w = h;
            h = tmp;
            // For the first vertical tab the start flag is inverted before anything is drawn.
            if (first) {
                start = !start;
            }
        }
        g.setColor(c.getBackground());
        // On the start side a 4-pixel strip at the right end gets the background color; otherwise
        // a 5-pixel strip at the left end does.
        if (start) {
            g.fillRect(w - 4, 1, 4, h - 1);
            if (bool) {
                WidgetConfig.count++;
                g.fillRect(0, 1, 5, h - 1);
            }
        } else {
            g.fillRect(0, 1, 5, h - 1);
        }
        // Gradient runs from colors[0] at y = 1 to colors[1] at y = h - 1.
        g2.setPaint(new GradientPaint(0.0F, 1.0F, colors[0], 0.0F, h - 1, colors[1]));
        g2.fillRect(start? 0 : 1, 0, w, h);
        int offset = vertical? 1 : 0;
        tmp = start? 0 : 4;
        // Example: for a horizontal tab with w = 60 and start false, the line runs from x = 8 to
        // 60; for a vertical start tab it runs from 4 to w + 1.
        int lineStart = tmp + 4;
        int lineEnd = w + offset;
        g.setColor(UIManager.getColor(colorKeys[0]));
        g.drawLine(lineStart, 0, lineEnd, 0);
        if (!first) {
            // Example: with w = 60, the shadow image is 31 pixels wide and is drawn at x = 0 for a
            // start tab, or at x = 30 otherwise.
            int shadowWidth = w / 2 + 1;
            int shadowHeight = h;
            BufferedImage bi = ImageUtils.createBackedImage(shadowWidth, shadowHeight, c.getBackground());
            Graphics g2d = bi.getGraphics().create();
            g2d.setColor(UIManager.getColor(colorKeys[1]));
            g2d.drawLine(0, 0, shadowWidth, 0);
            // The graphics created for the image is disposed once the shadow line has been drawn.
            g2d.dispose();
            GradientFilter f = new GradientFilter(w / 2, !start);
            FilteredImageSource fis = new FilteredImageSource(bi.getSource(), f);
            Image img = Toolkit.getDefaultToolkit().createImage(fis);
            g.drawImage(img, start? 0 : w / 2, 0, shadowWidth, shadowHeight, null);
        }
    }
}
