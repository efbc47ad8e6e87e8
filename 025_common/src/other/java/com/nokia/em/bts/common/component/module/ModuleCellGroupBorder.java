package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

/**
 * 
 *         ModuleCellGroupBorder is a special border used to paint the border of the GROUP/cell in the module panel.
 *         <p>
 *         Because the rectangle consist of the cells will be paint specially when the button model is pressed.
 **/

public final class ModuleCellGroupBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1L;

    private Color borderColor = new Color(207, 207, 207);

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        ModuleCellGroup group = (ModuleCellGroup) c;
        
        ButtonModel model = group.getModel();
        if (group.isOutlined())
        {
            paintRaisedBorder(g, width, height);
        }
        else if (group.isPlain() || BuildFlags.isPlainMode())
        {
            paintPlainBorder(g, width, height);
        }
        else if (!group.isHighlighted() || !LayoutUtil.isRollover(model))
        {
            if (!LayoutUtil.isPressed(model))
            {
                g.setColor(LayoutUtil.frameColor);
                g.drawLine(1, 0, width - 2, 0);
                g.drawLine(0, 1, 0, height - 2);
                g.setColor(GuiColors.lightColor);
                g.drawLine(1, 1, width - 2, 1);
                g.drawLine(1, 1, 1, height - 2);
                g.setColor(LayoutUtil.frameColor);
                g.drawLine(width - 2, height - 1, 1, height - 1);
                g.drawLine(width - 1, height - 2, width - 1, 1);
                g.setColor(borderColor);
                g.drawLine(width - 2, height - 2, 2, height - 2);
                g.drawLine(width - 2, height - 2, width - 2, 2);
            }
            else
            {
                BorderPainter.paintPressed(g, width, height);
            }
        }
        else
        {
            paintColoredBorder(g, width, height, LayoutUtil.highlightColor);
        }
    }
    
    /**
     * Returns the insets of the border.
     * 
     * @param c
     *            The component for which this border insets value applies.
     */

    @Override
    public Insets getBorderInsets(Component c)
    {
        return new Insets(2, 2, 2, 2);
    }
    
    /**
     * Paints the plain border with 2 pixel width.
     * 
     * @param g
     *            the <code>Graphics</code> object to paint with
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     */

    protected void paintPlainBorder(Graphics g, int width, int height)
    {
        BorderPainter.paintPlain(g, width, height);
    }
    
    /**
     * Paints the colored border with 2 pixel width.
     * 
     * @param g
     *            the <code>Graphics</code> object to paint with
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     * @param color
     *            the color of the painted border
     */

    protected void paintColoredBorder(Graphics g, int width, int height, Color color)
    {
        g.setColor(color);
        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(1, height - 1, width - 2, height - 1);
        g.drawLine(0, 1, 0, height - 2);
        g.drawLine(width - 1, 1, width - 1, height - 2);
    }
    
    /**
     * Paints the raised border with 2 pixel width.
     * 
     * @param g
     *            the <code>Graphics</code> object to paint with
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     */

    protected void paintRaisedBorder(Graphics g, int width, int height)
    {
        BorderPainter.paintRaised(g, width, height);
    }
}
