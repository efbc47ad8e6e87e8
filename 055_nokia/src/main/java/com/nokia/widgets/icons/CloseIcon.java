package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A cross, optionally on a round background, of a given size; the margin is the free space
 * around the cross.
 */
public class CloseIcon implements Icon {

    private int size = 16;
    private int margin = 4;
    private float strokeWidth = 1f;
    private boolean paintRoundBackground;
    private Color color;
    private Color background;
    private Color highlight;

    public void setSize(int size) {
        this.size = size;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPaintRoundBackground(boolean paint) {
        this.paintRoundBackground = paint;
    }

    /** The colour of the cross (the look and feel's control text colour when none is set). */
    public void setColor(Color color) {
        this.color = color;
    }

    public void setForegroundColor(Color color) {
        this.color = color;
    }

    public void setForeground(Color color) {
        this.color = color;
    }

    /** The colour of the round background (a light shade of the cross colour when none is set). */
    public void setBackgroundColor(Color color) {
        this.background = color;
    }

    /** The main colour of the icon: its round background. */
    public void setPrimaryColor(Color color) {
        this.background = color;
    }

    public void setBackground(Color color) {
        this.background = color;
    }

    public void setFillColor(Color color) {
        this.background = color;
    }

    /**
     * The background colour while the mouse is over the button showing the icon
     * (null: the normal background).
     */
    public void setHighlightColor(Color color) {
        this.highlight = color;
    }

    /** Whether the round background is painted. */
    public void setFilled(boolean filled) {
        this.paintRoundBackground = filled;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color fg = color != null ? color : UIManager.getColor("controlText");
            if (fg == null) {
                fg = Color.DARK_GRAY;
            }
            if (paintRoundBackground) {
                Color bg = background != null ? background : new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 40);
                if (highlight != null && c instanceof javax.swing.AbstractButton
                        && ((javax.swing.AbstractButton) c).getModel().isRollover()) {
                    bg = highlight;
                }
                g2.setColor(bg);
                g2.fillOval(x, y, size - 1, size - 1);
            }
            g2.setColor(fg);
            g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            int a = margin;
            int b = size - 1 - margin;
            g2.drawLine(x + a, y + a, x + b, y + b);
            g2.drawLine(x + b, y + a, x + a, y + b);
        } finally {
            g2.dispose();
        }
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
