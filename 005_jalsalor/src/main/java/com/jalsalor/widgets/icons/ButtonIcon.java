package com.jalsalor.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A button icon that shows another image while the button is rolled over, pressed or
 * disabled.
 */
public class ButtonIcon implements Icon {
    private int width;
    private int height;
    private Icon icon;
    private Icon rolloverIcon;
    private Icon disabledIcon;
    private int type;
    private boolean filled;
    private int colorIndex;
    private int shadowPosition;
    private Color color;
    private Color foreground;
    private boolean rolloverEnabled = true;

    /** The colours of the drawn close mark, chosen by the colour index. */
    private static final Color[] COLORS = { Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY,
            Color.WHITE, new Color(0x5a5a5a) };

    public ButtonIcon() {
        // A 16 by 16 area with no image paints nothing until filled or a shadow position is set.
        this(16, 16, (Image) null, 0);
    }

    public ButtonIcon(int width, int height, Image image, int type) {
        this.width = width;
        this.height = height;
        this.icon = image == null ? null : new ImageIcon(image);
        this.type = type;
    }

    public ButtonIcon(Icon icon, Icon rolloverIcon, Icon disabledIcon) {
        // The icon must not be null. Its size becomes the area, and setIconSize later changes the
        // area, not the images.
        this(icon.getIconWidth(), icon.getIconHeight(), (Image) null, 0);
        this.icon = icon;
        this.rolloverIcon = rolloverIcon;
        this.disabledIcon = disabledIcon;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setImage(Image image) {
        icon = image == null ? null : new ImageIcon(image);
    }

    public void setRolloverImage(Image image) {
        rolloverIcon = image == null ? null : new ImageIcon(image);
    }

    /** Makes the icon a square of the given size. */
    public void setIconSize(int size) {
        width = size;
        height = size;
    }

    /** Whether the drawn close mark sits on a filled circle. */
    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    /** Whether the drawn mark darkens while the button is rolled over. */
    public void setRolloverEnabled(boolean enabled) {
        this.rolloverEnabled = enabled;
    }

    /** The colour of the drawn cross (the circle's colour is set with setBackgroundColor). */
    public void setForegroundColor(Color color) {
        this.foreground = color;
    }

    /** Same as {@link #setColor}: the colour of the circle the cross sits on. */
    public void setBackgroundColor(Color color) {
        setColor(color);
    }

    /** The colour of the drawn mark, in place of the colour index's. */
    public void setColor(Color color) {
        this.color = color;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /** The offset in pixels of the drawn mark's shadow (0 for none). */
    public void setShadowPosition(int shadowPosition) {
        this.shadowPosition = shadowPosition;
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Icon current = icon;
        if (c instanceof AbstractButton) {
            ButtonModel model = ((AbstractButton) c).getModel();
            // Disabled wins over rollover, and a pressed button also shows the rollover image. A
            // missing alternative falls back to the plain icon.
            if (!model.isEnabled() && disabledIcon != null) {
                current = disabledIcon;
            } else if ((model.isRollover() || model.isPressed()) && rolloverIcon != null) {
                current = rolloverIcon;
            }
        }
        if (current != null) {
            // The image is centred in the area. A 12 pixel image in a 16 pixel area sits at offset
            // 2; a larger image gets a negative offset and overhangs.
            current.paintIcon(c, g, x + (width - current.getIconWidth()) / 2,
                    y + (height - current.getIconHeight()) / 2);
        } else if (filled || shadowPosition > 0) {
            paintCloseMark(c, g, x, y);
        }
    }

    /** Draws a cross on a circle, with its shadow, where the icon has no image. */
    private void paintCloseMark(Component c, Graphics g, int x, int y) {
        // Works on a copy so the hint, stroke and colour set here do not stay on the caller's
        // Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Leaves room for the shadow's offset. At 16 by 16 with shadow 2, the size is 13, and the
        // shadow ends at 15.
        int size = Math.min(width, height) - shadowPosition - 1;
        // An explicit colour wins. Otherwise the index is folded into the table, so -7 gives 7 % 6
        // = 1, which is dark gray.
        Color color = this.color != null ? this.color : COLORS[Math.abs(colorIndex) % COLORS.length];
        if (rolloverEnabled && c instanceof AbstractButton && ((AbstractButton) c).getModel().isRollover()) {
            color = color.darker();
        }
        if (shadowPosition > 0) {
            // Translucent black, painted before the circle so the circle covers its overlap.
            g2.setColor(new Color(0, 0, 0, 60));
            g2.fillOval(x + shadowPosition, y + shadowPosition, size, size);
        }
        if (filled) {
            g2.setColor(color);
            g2.fillOval(x, y, size, size);
        }
        // For a size of 13 the inset is 4, so each stroke runs from 4 to 9.
        int inset = size / 4 + 1;
        // The foreground wins. On a filled circle the cross is white, otherwise it takes the mark
        // colour.
        g2.setColor(foreground != null ? foreground : filled ? Color.WHITE : color);
        // At least 1.5 pixels wide; size 13 gives 13 / 8 = 1.625.
        g2.setStroke(new BasicStroke(Math.max(1.5f, size / 8f)));
        g2.drawLine(x + inset, y + inset, x + size - inset, y + size - inset);
        g2.drawLine(x + size - inset, y + inset, x + inset, y + size - inset);
        g2.dispose();
    }
}
