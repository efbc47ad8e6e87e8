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
 *         ModuleSystemSubTRSBorder is a special border used to paint the border of the sub-rack in the module panel.
 *         <p>
 *         Because the rectangle consist of the sub-rack will be paint specially when the button model is pressed and select.
 **/

public final class ModuleSystemSubTRSBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1L;

    /**
     * ModuleSystemSubTRS Component
     */

    protected ModuleSystemSubTRS cell = null;
    
    /**
     * the <code>Graphics</code> object of sub-rack to paint with
     */

    protected Graphics graphics = null;
    
    /**
     * The x-axis of the top left cornor of sub-rack
     */

    protected int x = 0;
    
    /**
     * The y-axis of the top left cornor of sub-rack
     */

    protected int y = 0;
    
    /**
     * The width of the sub-rack
     */

    protected int width = 0;
      
    /**
     * The height of the sub-rack
     */

    protected int height = 0;
        
    /**
     * Boolean value to indicate sub-rack select status
     */

    protected boolean selected = false;
    
    /**
     * Boolean value to indicate sub-rack area is covered by the mouse cursor
     */

    protected boolean highlighted = false;
    
    /**
     * the button model of this border
     */

    protected ButtonModel model = null;
    
    /**
     * Boolean value to indicate sub-rack is pressed
     */

    protected boolean pressed = false;

    /**
     * Stores the painting arguments and the state of the sub-rack.
     */

    public void prepare(Component c, Graphics g, int x, int y, int width, int height)
    {
        cell = (ModuleSystemSubTRS) c;
        this.graphics = g;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.selected = cell.isMarkedSelected();
        this.model = cell.getModel();
        this.pressed = LayoutUtil.isPressed(model);
        this.highlighted = cell.isHighlighted();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        this.prepare(c, g, x, y, width, height);
        
        if (model == null) return;
        
        if (cell.isOutlined())
        {
            paintNormal();
        }
        else if (cell.isPlain() || BuildFlags.isPlainMode())
        {
            paintRaised();
        }
        else if (selected)
        {
            paintColorFrame(GuiColors.selectionColor);
        }
        else if (highlighted && !pressed)
        {
            paintColorFrame(LayoutUtil.highlightColor);
        }
        else if (pressed)
        {
            paintPressed();
        }
        else
        {
            paintRaised();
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
     * paints the outline border (1 pixel width)
     */

    protected void paintNormal()
    {
        graphics.setColor(LayoutUtil.frameColor);
        graphics.drawLine(1, 0, width - 1, 0);
        graphics.drawLine(0, 1, 0, height - 1);
        graphics.drawLine(width - 1, height - 1, 0, height - 1);
        graphics.drawLine(width - 1, height - 1, width - 1, 0);
    }
    
    /**
     * paints a frame in the given color (1 pixel width)
     */

    protected void paintColorFrame(Color color)
    {
        graphics.setColor(color);
        graphics.drawLine(1, 0, width - 2, 0);
        graphics.drawLine(1, height - 1, width - 2, height - 1);
        graphics.drawLine(0, 1, 0, height - 2);
        graphics.drawLine(width - 1, 1, width - 1, height - 2);
    }
    
    /**
     * paints the pressed border
     */

    protected void paintPressed()
    {
        graphics.setColor(LayoutUtil.frameColor);
        graphics.drawLine(1, 0, width - 2, 0);
        graphics.drawLine(0, 1, 0, height - 2);

        graphics.setColor(Color.black);
        graphics.drawLine(1, 1, width - 2, 1);
        graphics.drawLine(1, 1, 1, height - 2);

        graphics.setColor(LayoutUtil.frameColor);
        graphics.drawLine(width - 2, height - 1, 1, height - 1);
        graphics.drawLine(width - 1, height - 2, width - 1, 1);

        graphics.setColor(GuiColors.lightColor);
        graphics.drawLine(width - 2, height - 2, 2, height - 2);
        graphics.drawLine(width - 2, height - 2, width - 2, 2);
    }
    
    /**
     * paints the raised border
     */

    protected void paintRaised()
    {
        graphics.setColor(LayoutUtil.frameColor);
        graphics.drawLine(1, 0, width - 2, 0);
        graphics.drawLine(0, 1, 0, height - 2);

        graphics.setColor(GuiColors.lightColor);
        graphics.drawLine(1, 1, width - 2, 1);
        graphics.drawLine(1, 1, 1, height - 2);

        graphics.setColor(LayoutUtil.frameColor);
        graphics.drawLine(width - 2, height - 1, 1, height - 1);
        graphics.drawLine(width - 1, height - 2, width - 1, 1);

        graphics.setColor(LayoutUtil.shadowColor);
        graphics.drawLine(width - 2, height - 2, 2, height - 2);
        graphics.drawLine(width - 2, height - 2, width - 2, 2);
    }
}
