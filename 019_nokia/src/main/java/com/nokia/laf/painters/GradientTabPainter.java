/*
 * Paints one tab in several steps. It can first rotate for a vertical tab, then fills background
 * strips at the edges, fills a top-to-bottom two-colour gradient and draws a top edge line. A tab
 * that is not round also gets an angled bevel built as a filtered image. paintTab takes its
 * colours and flags from the params array, and reads and may advance a counter held in
 * NokiaLookAndFeel, so what it draws can depend on how many tabs were painted before it.
 */
package com.nokia.laf.painters;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.borders.BaseBorder;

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

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.IconTinter;

public class GradientTabPainter extends ComponentPainter {
    /**
     * Shared painter, built at the end of the static block with 16 passed to the superclass
     * constructor.
     */
    public static final GradientTabPainter instance;

    private static final String[] colorKeys;

    static {
        // Decodes the UIManager colour keys
        String[] messages = {
            "", "",
        };
        // Each entry is restored to a UIManager key by XOR with a five-value key that cycles by
        // character position, walking from the last entry to the first; the do-while needs at
        // least one entry.
        String[] buffer = new String[messages.length];
        int index = buffer.length;
        do {
            --index;
            char[] charArray = messages[index].toCharArray();
            int length = charArray.length;
            for (int i = 0; length > i; i++) {
                char c = charArray[i];
                int i2 = i % 5;
                charArray[i] = (char) (c ^
                    (i2 == 0 ? 124 :
                    i2 == 1 ? 122 : i2 == 2 ? 73 :
                    i2 == 3 ? 118 : 48));
            }
            buffer[index] = new String(charArray).intern();
        } while (index != 0);
        colorKeys = buffer;
        instance = new GradientTabPainter(16);
    }

    public GradientTabPainter(int maxTabWidth) {
        super(maxTabWidth);
    }

    @Override
    protected void paintTab(Component c, Graphics g, int tabWidth, int tabHeight, Object[] params) {
        // Snapshot of the shared counter: a nonzero value makes left tabs also fill a 5-pixel
        // strip at x 0, and the counter is written back incremented at the end when counting is
        // enabled.
        int count = NokiaLookAndFeel.abortFlag;

        Graphics2D g2d = (Graphics2D) g;
        // params must hold a two-colour array followed by three flags: vertical, left and round; a
        // flag counts as set only when it is Boolean.TRUE.
        Color[] colors = (Color[]) params[0];
        boolean vertical = Boolean.TRUE.equals(params[1]);
        boolean left = Boolean.TRUE.equals(params[2]);
        boolean round = Boolean.TRUE.equals(params[3]);

        // A quarter turn back plus a shift by the original height draws the tab as a horizontal
        // one of swapped size: with height 60, a point (x, y) lands at device (y, 60 - x). Round
        // vertical tabs also flip their side.
        if (vertical) {
            g2d.rotate(-Math.PI / 2);
            g2d.translate(-tabHeight, 0);
            int t = tabWidth;
            tabWidth = tabHeight;
            tabHeight = t;
            if (round) {
                left = !left;
            }
        }

        Color bg = c.getBackground();
        g.setColor(bg);
        if (left) {
            g.fillRect(tabWidth - 4, 1, 4, tabHeight - 1);
            if (count != 0) {
                g.fillRect(0, 1, 5, tabHeight - 1);
            }
        } else {
            g.fillRect(0, 1, 5, tabHeight - 1);
        }

        // Gradient runs from colors[0] at y 1 to colors[1] at y tabHeight - 1 and is constant
        // across x.
        g2d.setPaint(new GradientPaint(0, 1, colors[0], 0, tabHeight - 1, colors[1]));

        g2d.fillRect(left ? 0 : 1, 0, tabWidth, tabHeight);

        int roundness = vertical ? 1 : 0;
        // The top line starts at x 4 for left tabs and at 8 otherwise, and on vertical tabs
        // reaches one pixel past the width; e.g. width 60, not left, horizontal: from 8 to 60.
        int lx1 = (left ? 0 : 4) + 4;
        int xy1 = tabWidth + roundness;
        g.setColor(UIManager.getColor(colorKeys[1]));
        g.drawLine(lx1, 0, xy1, 0);
        if (round) {
        } else {
            // The bevel covers half the width plus one, e.g. 31 pixels for width 60, drawn at x 0
            // for left tabs and at x 30 otherwise, with a top line in the other key colour, passed
            // through GradientFilter whose direction flag is the opposite of left.
            int bevelExtent = tabWidth / 2 + 1;
            BufferedImage img = IconTinter.createImage(bevelExtent, tabHeight,
                c.getBackground());
            Graphics og = img.getGraphics().create();
            og.setColor(UIManager.getColor(colorKeys[0]));
            og.drawLine(0, 0, bevelExtent, 0);
            og.dispose();

            GradientFilter f = new GradientFilter(tabWidth / 2, !left);
            FilteredImageSource fis = new FilteredImageSource(img.getSource(), f);
            Image angleImage = Toolkit.getDefaultToolkit().createImage(fis);
            g.drawImage(angleImage, left ? 0 : tabWidth / 2, 0, bevelExtent, tabHeight,
                null);
        }

        // Stores the incremented counter back in the shared static so later tabs see it.
        if (BaseBorder.countingEnabled) {
            count++;
            NokiaLookAndFeel.abortFlag = count;
        }
    }
}
