/*
 * Shows a label whose icon is a badge painted with the current item count, drawn to the right of
 * the text. The inner icon reads the outer itemCount and the two badge colours on every paint, so
 * the setters take effect at the next repaint. A negative count hides the badge and gives it zero
 * width, while zero keeps the width but paints nothing. The colours start from UIManager lookups
 * and can be overridden per instance.
 */
package com.jalsalor.widgets.labels;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.laf.util.PainterUtil;
import com.nokia.widgets.util.ScaleUtils;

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

public class CountLabel extends HighlightLabel {

    private int itemCount;
    private Color iconBackground;
    private Color iconForeground;

    private static final String[] lookupStrings = {"1{#", "1{30h=lo3~]%ei*wx"};

    public CountLabel() {
        setIcon(new CountBadgeIcon());
        initColors();
    }

    protected void initColors() {
        // Putting the text left of the icon makes the badge follow the text.
        setHorizontalTextPosition(LEFT);

        // UIManager returns null when the look and feel has no entry for a key, so a colour may
        // start out null.
        iconBackground = UIManager.getColor(lookupStrings[1]);
        iconForeground = UIManager.getColor(lookupStrings[0]);
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * This only stores the value and does not repaint or resize, so the badge changes at the next
     * paint and layout.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setIconBackground(Color iconBackground) {
        this.iconBackground = iconBackground;
    }

    public void setIconForeground(Color iconForeground) {
        this.iconForeground = iconForeground;
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    private class CountBadgeIcon implements Icon, UIResource {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (itemCount < 0) return;

            paintBadge(c, g, x, y);
        }

        private void paintBadge(Component c, Graphics g, int x, int y) {
            // A zero count still reserves badge width in getIconWidth but draws nothing.
            if(itemCount == 0) return;

            Object state = ColorUtil.saveState(g);

            int width = getBadgeWidth();
            float fontSize = ScaleUtils.scale(12);

            // The badge is the font size plus six pixels tall and starts one pixel above y.
            RectangularShape r = ColorUtil.createBadgeShape((JComponent) c, x, y - 1, width, (int) (fontSize + 6), 14);
            g.setColor(iconBackground);
            ((Graphics2D) g).fill(r);

            PainterUtil.paintBorder((JComponent) c, g, new Color[]{CustomMetalLookAndFeel.getFocusColor(), CustomMetalLookAndFeel.getWhite()}, r);

            g.setColor(iconForeground);
            // The font is saved and put back here, separately from the saved graphics state.
            Font oldFont = g.getFont();
            g.setFont(g.getFont().deriveFont(fontSize).deriveFont(Font.BOLD));
            FontMetrics m = g.getFontMetrics();
            int stringWidth = m.stringWidth(String.valueOf(itemCount));
            // Setting the baseline at y - 1 plus the ascent puts the top of the digits at the top
            // of the badge.
            g.drawString(String.valueOf(itemCount), centerX(x, width, stringWidth), y - 1 + m.getAscent());
            g.setFont(oldFont);
            ColorUtil.restoreState(g, state);

        }

        private int getBadgeWidth() {
            // Each digit after the first adds 7 unscaled pixels, so count 5 gives 18 and count 123
            // gives 18 + 2 * 7 = 32, before scaling.
            return ScaleUtils.scale(18 + (String.valueOf(itemCount).length() - 1) * 7);
        }

        private int centerX(int x, int width, int w) {
            // Integer halving of the spare room: a width of 18 and a text width of 7 give x + 5.
            return x + ((width - w) / 2);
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
            return ScaleUtils.scale(15);
        }
    }
}
