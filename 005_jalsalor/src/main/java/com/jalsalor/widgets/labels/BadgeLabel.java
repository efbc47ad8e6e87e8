package com.jalsalor.widgets.labels;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.laf.util.PaintUtil;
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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Badge Label is a {@link StyledLabel} that shows a count in a rounded badge icon.
 * 
 * <p>
 * A count of 0 draws nothing.
 * </p>
 */
public class BadgeLabel extends StyledLabel
{

    private int itemCount;
    private Color iconBackground;
    private Color iconForeground;

    
    // UIManager keys
    private static final String[] propertyKeys =
        {
                decode(""),
                decode(""),
        };
    
    
    // Reverses the XOR encoding of the stored keys
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Default constructor. 
     */
    public BadgeLabel()
    {
        this.setIcon(new BadgeIcon());
        updateColors();
    }

    protected void updateColors()
    {
        setHorizontalTextPosition(SwingConstants.LEFT);
        iconBackground = UIManager.getColor(propertyKeys[1]);
        iconForeground = UIManager.getColor(propertyKeys[0]);
    }

    /**
     * Get the current number that is shown in the badge. 0 will not draw anything
     * 
     * @return The value shown in the badge
     */
    public int getItemCount()
    {
        return itemCount;
    }

    /**
     * Set the number to be shown in the badge. 0 will not draw anything
     * 
     * @param itemCount
     *            New badge number
     */
    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }

    /**
     * Set the background color of the badge. Does not affect the root {@link StyledLabel}
     * 
     * @param background
     *            New background color for the badge icon
     */
    public void setIconBackground(Color background)
    {
        this.iconBackground = background;
    }

    /**
     * Set the text color of the badge. Does not affect the root {@link StyledLabel}
     * 
     * @param foreground
     *            New text color for the badge icon
     */
    public void setIconForeground(Color foreground)
    {
        this.iconForeground = foreground;
    }

    @Override
    public int getHeight()
    {
        return super.getHeight();
    }

    private class BadgeIcon implements Icon, UIResource
    {

        BadgeIcon()
        {
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, int x, int y)
        {
            if (itemCount >= 0)
            {
                paintBadge(c, g, x, y);
            }
        }

        private void paintBadge(final Component c, final Graphics g, int x, int y)
        {
            if(itemCount==0) return;
            
            final Object hint = GraphicsUtil.saveRenderingHints(g);

            final int width = getBadgeWidth();
            final float points = ScaleUtils.scale(12);
            final RectangularShape shape = GraphicsUtil.createRoundedShape((JComponent) c, x, y-1, width, (int) (points + 6f), 14);
            g.setColor(iconBackground);
            ((Graphics2D) g).fill(shape);
            final Color[] colors =
            {
                CustomMetalLookAndFeel.getFocusColor(),
                CustomMetalLookAndFeel.getWhite(),
            };
            PaintUtil.paintOutline((JComponent) c, g, colors, shape);
            g.setColor(iconForeground);
            final Font font = g.getFont();
            g.setFont(g.getFont().deriveFont(points).deriveFont(Font.BOLD));
            final FontMetrics fontMetrics = g.getFontMetrics();
            int textWidth = fontMetrics.stringWidth(String.valueOf(itemCount));
            g.drawString(String.valueOf(itemCount), centerOffset(x, width, textWidth), y-1 + fontMetrics.getAscent() );
            g.setFont(font);
            GraphicsUtil.restoreGraphics(g, hint);
        }

        private int getBadgeWidth()
        {
            return ScaleUtils.scale(18 + (7 * (String.valueOf(itemCount).length() - 1)));
        }

        private int centerOffset(int start, int length, int size)
        {
            return start + ((length - size) / 2);
        }

        @Override
        public int getIconWidth()
        {
            int width = 0;
            if (itemCount >= 0)
            {
                width += getBadgeWidth();
            }
            return width;
        }

        @Override
        public int getIconHeight()
        {
            return ScaleUtils.scale(15);
        }

    }

}
