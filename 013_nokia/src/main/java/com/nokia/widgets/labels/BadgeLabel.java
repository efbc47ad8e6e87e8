/*
 * Draws a label whose icon is a rounded badge showing an integer count, placed to the right of the
 * label text. The constructor installs the inner badge icon, then applyDefaults puts the text
 * before the icon and loads the badge colours from UIManager. The icon reads itemCount and both
 * colours from the enclosing label on every paint and size query, so changes show on the next
 * layout or repaint.
 */
package com.nokia.widgets.labels;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class BadgeLabel extends HighlightLabel {
    /**
     * Count drawn in the badge: zero reserves the badge width but paints nothing, and a negative
     * value gives a zero-width icon that paints nothing.
     */
    private int itemCount;

    private Color iconBackground;
    private Color iconForeground;

    public BadgeLabel() {
        super();

        setIcon(new BadgeIcon());

        applyDefaults();
    }

    protected void applyDefaults() {
        // Putting the text to the left of the icon places the badge after the text.
        setHorizontalTextPosition(SwingConstants.LEFT);

        // These colours come from the look and feel defaults; setIconBackground and
        // setIconForeground overwrite them.
        iconBackground = UIManager.getColor(strings[0]);
        iconForeground = UIManager.getColor(strings[1]);
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Only stores the count; nothing here repaints or revalidates, so the caller must do that to
     * show a new number or a wider badge.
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

    /**
     * Being an inner class lets painting and sizing read the label's current count and colours
     * directly; UIResource marks it as a UI-supplied value under Swing's convention.
     */
    private class BadgeIcon implements Icon, UIResource {

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (itemCount >= 0) {
                paintBadge(c, g, x, y);
            }
        }

        private void paintBadge(Component c, Graphics g, int x, int y) {
            // Zero is screened out here because paintIcon already skips negatives, while
            // getIconWidth still reserves the width.
            if (itemCount == 0) return;

            Object oldAntialias = GraphicsUtil.enableAntialiasing(g);

            int badgeWidth = getBadgeWidth();
            float fontSizePx = SizeUtil.scale(12);
            // The badge is drawn one pixel above y and is font size plus 6 tall (18 when scaling
            // leaves 12 unchanged), with a corner arc of 14.
            RectangularShape shape = GraphicsUtil.createRoundRect((JComponent) c, x, y - 1, badgeWidth,
                    (int) (fontSizePx + 6), 14);

            g.setColor(iconBackground);
            ((Graphics2D) g).fill(shape);

            // The outline uses the look and feel's focus colour and white over the filled shape.
            PaintHelper.paintShapeOutline((JComponent) c, g, new Color[] {
                    NokiaLookAndFeel.getFocusColor(), NokiaLookAndFeel.getWhite() }, shape);

            g.setColor(iconForeground);
            Font oldFont = g.getFont();
            // Font and antialiasing are restored afterwards so the label's own text, painted on
            // the same Graphics, is unaffected.
            g.setFont(g.getFont().deriveFont(fontSizePx).deriveFont(Font.BOLD));

            FontMetrics fontMetrics = g.getFontMetrics();
            int textWidth = fontMetrics.stringWidth(String.valueOf(itemCount));

            // Setting the baseline at the top plus the ascent puts the glyph tops at the badge's
            // top edge.
            g.drawString(String.valueOf(itemCount), centerX(x, badgeWidth, textWidth), y - 1
                    + fontMetrics.getAscent());
            g.setFont(oldFont);

            GraphicsUtil.restoreAntialiasing(g, oldAntialias);
        }

        private int getBadgeWidth() {
            // Base width 18 plus 7 for each extra digit, before scaling: a count of 123 has 3
            // digits, giving 18 + 2 * 7 = 32.
            return SizeUtil.scale(18 + (String.valueOf(itemCount).length() - 1) * 7);
        }

        private int centerX(int x, int badgeWidth, int textWidth) {
            // Integer division rounds the offset down: a badge 25 wide with text 14 wide gives x +
            // 5.
            return x + ((badgeWidth - textWidth) / 2);
        }

        @Override
        public int getIconWidth() {
            int w = 0;
            if (itemCount >= 0) {
                w += getBadgeWidth();
            }
            return w;
        }

        @Override
        public int getIconHeight() {
            // The height is fixed, independent of the count and of the painted shape's height.
            return SizeUtil.scale(15);
        }
    }

    private static final String strings[] = { decode(""), decode("") };

    /**
     * Reverses the XOR scrambling of a string table entry.
     */
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its index modulo 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 3;
                break;
            case 1:
                key = 52;
                break;
            case 2:
                key = 13;
                break;
            case 3:
                key = 24;
                break;
            default:
                key = 28;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
