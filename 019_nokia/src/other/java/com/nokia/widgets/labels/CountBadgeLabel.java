/*
 * Shows a whole-number count as a rounded, filled badge that an inner Icon draws to the right of
 * the label text. The constructor installs the badge icon and reads the badge fill and text colors
 * from UIManager under keys from a static array. The two color setters can replace those colors
 * later. The icon reads the outer label's itemCount and colors each time it paints, so a new count
 * appears on the next repaint. A zero count keeps the badge's width but paints nothing. A negative
 * count gives the icon zero width and paints nothing.
 */
package com.nokia.widgets.labels;

import com.nokia.laf.ThemeManager;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.DpiScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Simple label class that paints a badge for presenting item count on a filled background.
 *
 */
@SuppressWarnings("serial")
public class CountBadgeLabel extends HighlightLabel {
    /**
     * Count shown in the badge. It starts at 0, which reserves badge space but draws nothing.
     */
    private int itemCount;
    private Color iconBackground;
    private Color iconForeground;

    /**
     * Two UIManager color keys, filled once when the class loads: index 1 is read for the badge
     * fill and index 0 for its text.
     */
    private final static String[] strings = new String[2];
    // decodes the UIManager color keys
    static {
        String[] temp = strings;
        for (int i = 0; i < temp.length; i++) {
            final char[] data = "".toCharArray();
            for (int j = 0; j < data.length; j++) {
                int key;
                switch (j % 5) {
                    case 0: key = 45; break;
                    case 1: key = 101; break;
                    case 2: key = 4; break;
                    case 3: key = 47; break;
                    default: key = 40; break;
                }
                data[j] ^= key;
            }
            temp[i] = new String(data).intern();
        }
    }

    /**
     * The icon is installed before initColors runs. initColors is overridable, so a subclass
     * override runs before that subclass's own field initializers.
     */
    public CountBadgeLabel() {
        setIcon(new BadgeIcon());
        initColors();
    }

    protected void initColors() {
        // Puts the text to the left of the icon, so the badge follows the text.
        setHorizontalTextPosition(LEFT);
        // UIManager.getColor returns null when the key has no Color entry, so the badge colors can
        // start out null until a setter is called.
        iconBackground = UIManager.getColor(strings[1]);
        iconForeground = UIManager.getColor(strings[0]);
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Neither repaints nor revalidates, so the caller must trigger both for the new digits and the
     * wider badge to show.
     */
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    public void setIconBackground(Color background) {
        this.iconBackground = background;
    }

    public void setIconForeground(Color foreground) {
        this.iconForeground = foreground;
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    private class BadgeIcon implements Icon, UIResource {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // A negative count skips painting entirely, which matches getIconWidth reporting zero
            // in that case.
            if (itemCount >= 0)
                paintBadge(c, g, x, y);
        }

        private void paintBadge(Component c, Graphics g, int x, int y) {

            // A zero count leaves the badge-width gap reported by getIconWidth empty.
            if (itemCount == 0) {
                return;
            }

            // Keeps the previous antialiasing state so that restoreAntialiasing can put it back
            // after drawing.
            Object aaCache = GraphicsUtil.enableAntialiasing(g);

            // The fill is as wide as getBadgeWidth and as tall as the scaled font size plus 6. It
            // starts one pixel above y.
            int iw = getBadgeWidth();
            float fs = DpiScale.scale(12);
            RectangularShape fill = GraphicsUtil.createRoundRect((JComponent) c, x, y - 1, iw, (int) ((float) fs + 6), 14);

            g.setColor(iconBackground);
             ((Graphics2D) g).fill(fill);
            GradientUtil.paintOutline((JComponent) c, g, new Color[]{ThemeManager.getFocusColor(), ThemeManager.getWhite()},fill);

            g.setColor(iconForeground);

            // The Graphics is shared with the rest of the label's painting, so the font is saved
            // here and restored after the digits are drawn.
            Font oldFont = g.getFont();

            g.setFont(g.getFont().deriveFont(fs).deriveFont(Font.BOLD));
            // The digits are centred horizontally with centerX. Their baseline sits at the fill's
            // top (y - 1) plus the font ascent, so the glyph tops line up with the top of the
            // badge.
            FontMetrics fm = g.getFontMetrics();

            // get width of string
            int sw = fm.stringWidth (String.valueOf(itemCount));

            // draw string
            g.drawString (String.valueOf(itemCount),centerX(x, iw, sw),y-1 + fm.getAscent());

            g.setFont(oldFont);

            // Restore original anti-aliasing setting
            GraphicsUtil.restoreAntialiasing(g, aaCache);
        }



        private int getBadgeWidth() {
            // Width is 18 for one character plus 7 for each further character, then scaled. For
            // example, 5 gives 18, 42 gives 25 and 100 gives 32 before scaling.
            return DpiScale.scale(18 + (String.valueOf(itemCount).length() - 1) * 7);
        }

        private int centerX(int x, int w, int sw) {
            // Uses integer division. For example, x = 10, w = 25 and sw = 14 give 10 + 11 / 2 =
            // 15.
            return (x + (w - sw) / 2);
        }

        @Override
        public int getIconWidth() {
            int width = 0;
            if (itemCount >= 0) {
                width += getBadgeWidth();
            }

            return width;
        }

        @Override
        public int getIconHeight() {
            // A fixed height, whatever the count.
            return DpiScale.scale(15);
        }
    }
}
