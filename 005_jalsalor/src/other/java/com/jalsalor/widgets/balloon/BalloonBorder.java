package com.jalsalor.widgets.balloon;

import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.GeneralPath;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The balloon's border.
 * 
 * 
 */
class BalloonBorder extends AbstractBorder {
    /**
     * Alpha
     */
    private float alpha = 0.0f;

    /**
     * The border insets.
     */
    protected Insets margins = new Insets(4, 7, 11, 7);

    /**
     * Is true when the tail of the balloon is painted.
     */
    private boolean tailVisible = true;

    /**
     * The height of the balloon.
     */
    private int height;

    /**
     * The balloon's anchor position.
     */
    private int position = 0;

    /**
     * The offset for the x-values of the tail.
     */
    private int offset = 0;

    protected BalloonBorder(boolean open, int width, int height, int anchorPosition) {
        super();
        tailVisible = open;
        this.height = height;
        position = anchorPosition;
        if (!open) {
            margins = new Insets(4, 7, 7, 7);
        }
    }

    /**
     * Inits the balloon border.
     * 
     * @param balloon
     * @param insets real insets
     * @param open Is true when the tail of the balloon is painted
     * @param anchorPosition
     * @param offset offset for x-values of the tail
     */
    protected BalloonBorder(Balloon balloon, final Insets insets, final boolean open,
            final int anchorPosition, final int offset) {
        this(insets);
        this.tailVisible = open;
        this.margins = insets;
        this.height = balloon.getSize().height;
        this.position = anchorPosition;
        this.offset = offset - 1;
    }

    protected BalloonBorder(Insets insets) {
        super();
        this.margins = insets;
    }

    /**
     * Sets the border's alpha value (0..1)
     * 
     * @param alpha value between 0 and 1
     */
    public void setAlpha(final float alpha) {
        this.alpha = alpha;
    }

    /**
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    public Insets getBorderInsets(final Component c) {
        return margins;
    }

    /**
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component, java.awt.Insets)
     */
    public Insets getBorderInsets(final Component c, Insets insets) {
        insets.top = margins.top;
        insets.left = margins.left;
        insets.bottom = margins.bottom;
        insets.right = margins.right;
        return insets;
    }

    /**
     * @see javax.swing.border.Border#isBorderOpaque()
     */
    public boolean isBorderOpaque() {
        return false;
    }

    /**
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int,
     * int, int)
     */
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
            final int w, final int h) {
        final Graphics2D g2 = (Graphics2D)g;
        paintBackground(c, g2, x, y, w, h);
        if (tailVisible) {
            paintArrow(c, g2, margins);
        }
        g2.setComposite(Balloon.DEFAULT_COMPOSITE);

    }

    /**
     * paint the background of balloon.
     * 
     * @param c Component
     * @param g2d Graphics2D graphics object to paint
     * @param x x value of the top left corner of the rectangle
     * @param y y value of the top left corner of the rectangle
     * @param w width of the rectangle
     * @param h height of the rectangle
     */
    public void paintBackground(final Component c, final Graphics2D g2d, final int x, final int y,
            final int w, final int h) {
        final Color[] colors = (Color[])UIManager.get(strings[1]);
        Insets correctBorders = new Insets(4, 7, 7, 7);
        int heightDeltaY = 0;
        int heightDelta = 0;
        if (tailVisible) {
            if (position == 2 || position == 3) {
                heightDeltaY = (11 - correctBorders.top);
                heightDelta = heightDeltaY;
                if (Balloon.flags != 0) {
                    heightDelta += 11 - correctBorders.bottom;
                }
            } else {
                heightDelta = (11 - correctBorders.bottom);
            }
        }
       
        GraphicsUtil.paintFrame(g2d, colors, correctBorders, x, y + heightDeltaY, w, h - heightDelta,
                14);
    }

    /**
     * paints the tail of the balloon.
     * 
     * @param c Component
     * @param g2d Graphics2D graphics object to paint
     * @param insets dimensions of the border
     */
    private void paintArrow(final Component c, final Graphics2D g2d, final Insets insets) {
        final int bgFlags = Balloon.flags;
        applyFill(g2d);
        final Object oldState = GraphicsUtil.saveState(g2d);

        if (position == 0) {
            paintBottomArrow(c, g2d, insets);
            if (bgFlags == 0) {
                GraphicsUtil.restoreState(g2d, oldState);
                return;
            }
        }
        if (position == 1) {
            paintBottomSideArrow(c, g2d, insets);
            if (bgFlags == 0) {
                GraphicsUtil.restoreState(g2d, oldState);
                return;
            }
        }

        if (position == 2) {
            paintTopArrow(g2d, insets);
            if (bgFlags == 0) {
                GraphicsUtil.restoreState(g2d, oldState);
                return;
            }
        }

        if (position == 3) {
            paintLeftArrow(g2d);
        }

        GraphicsUtil.restoreState(g2d, oldState);
    }

    /**
     * paints the bottom part of the tail.
     * 
     * @param c Component
     * @param g2d Graphics2D graphics object to paint
     * @param insets dimensions of the border
     */
    private void paintBottomArrow(final Component c, final Graphics2D g2d, final Insets insets) {
        final GeneralPath arrow = new GeneralPath();
        arrow.moveTo(offset + 1 + 27 + 11, 
                height - insets.bottom + 11);
        arrow.lineTo(offset + 1 + 27,
                height - insets.bottom );
        arrow.lineTo(offset + 1 + 27 + 11 * 2, 
                height - insets.bottom);
        g2d.fill(arrow);
    }

    /**
     * paints the top part of the tail.
     * 
     * @param g2d Graphics2D graphics object to paint
     * @param insets dimensions of the border
     */
    private void paintTopArrow(final Graphics2D g2d, final Insets insets) {
        final GeneralPath arrow = new GeneralPath();
        arrow.moveTo(offset + 1 + 27 + 11, 
                insets.top - 11);
        arrow.lineTo(offset + 1 + 27,
                insets.top);
        arrow.lineTo(offset + 1 + 27 + 11 * 2, 
                insets.top);
        g2d.fill(arrow);
    }

    /**
     * paints the left part of the tail.
     * 
     * @param g2d Graphics2D graphics object to paint
     */
    private void paintLeftArrow(final Graphics2D g2d) {
        final GeneralPath arrow = new GeneralPath();
        final int anchorMargin = 27;
        arrow.moveTo(offset - anchorMargin - 11, 
                margins.top - 11);
        arrow.lineTo(offset - anchorMargin - 11 * 2, 
                margins.top);
        arrow.lineTo(offset - anchorMargin, margins.top);
        g2d.fill(arrow);
    }

    /**
     * paints the side part of the tail.
     * 
     * @param c Component
     * @param g2d Graphics2D graphics object to paint
     * @param insets dimensions of the border
     */
    private void paintBottomSideArrow(final Component c, final Graphics2D g2d, final Insets insets) {
        final GeneralPath arrow = new GeneralPath();
        final int anchorMargin = 27;
        arrow.moveTo(offset - anchorMargin + 1, height - insets.bottom);
        arrow.lineTo(offset - anchorMargin + 1 - 11, height - insets.bottom
                + 11);
        arrow.lineTo(offset - anchorMargin - 11 * 2 + 2, height - insets.bottom);
        g2d.fill(arrow);
    }

    /**
     * Sets the fill color and the alpha composite of the tail.
     * 
     * @param g2d Graphics2D object to paint
     */
    private void applyFill(final Graphics2D g2d) {
        final Color[] colors = (Color[])UIManager.get(strings[0]);
        g2d.setColor((position == 2 || position == 3) ? 
                colors[0] : colors[1]);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings = new String[] { decode(""), decode("") };
}
