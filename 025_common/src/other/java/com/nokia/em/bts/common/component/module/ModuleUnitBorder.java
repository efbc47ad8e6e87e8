package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

/**
 * 
 * 
 *         ModuleUnitBorder is made to paint the border of module components.
 **/

public final class ModuleUnitBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1L;

    /**
     * Paints the border of module components.
     * 
     * @param g
     *            the <code>Graphics</code> object to paint with
     * @param x
     *            the x position of the painted border
     * @param y
     *            the y position of the painted border
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     */

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        if (!isModuleComponent(c))
        {
            // this border is only for module componets
            return;
        }
        if (c instanceof ModuleComponent)
        {
            paintCell((ModuleComponent)c, g, width, height);
            return;
        }
        boolean selected = isSelectedUnit(c);
        BuildFlags unit = (BuildFlags)c;
        if (unit.isOutlined())
        {
            paintRaisedBorder(g, width, height);
        }
        else if (!unit.isPlain() && !BuildFlags.isPlainMode())
        {
            if (selected)
            {
                paintColoredBorder(g, width, height, GuiColors.selectionColor);
            }
            else
            {
                ButtonModel model = ((AbstractButton)c).getModel();
    
                if (!unit.isHighlighted() || !LayoutUtil.isRollover(model))
                {
                    if (!LayoutUtil.isPressed(model))
                    {
                        paintPlainBorder(g, width, height);
                    }
                    else
                    {
                        paintPressedBorder(g, width, height);
                    }
                }
                else
                {
                    paintColoredBorder(g, width, height, LayoutUtil.highlightColor);
                }
            }
        }
        else
        {
            paintPlainBorder(g, width, height);
        }
    }
    
    /**
     * Tell if a component is a module component.
     * 
     * @param c
     *            the <code>Component</code>
     */

    protected boolean isModuleComponent(Component c)
    {
        return (c instanceof ModuleUnit || c instanceof ModuleComponent);
    }
    
    /**
     * Tell if a component is a selected module component.
     * 
     * @param c
     *            the <code>Component</code>
     */

    protected boolean isSelectedUnit(Component c)
    {
        if (c instanceof ModuleUnit)
        {
            return ((ModuleUnit)c).isMarkedSelected();
        }

        return false;
    }
    
    /**
     * paint the border of the cell in the module view.
     * 
     * @param moduleComponent
     *            the <code>ModuleComponent</code>
     * @param g
     *            the <code>Graphics</code> object to paint with
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     */

    protected void paintCell(ModuleComponent moduleComponent, Graphics g, int width, int height)
    {
        if (BuildFlags.isPlainMode() && !moduleComponent.isAlwaysActive())
        {
            paintPlainBorder(g, width, height);
            return;
        }
        ButtonModel model = moduleComponent.getModel();
        if (!moduleComponent.isHighlighted() || !LayoutUtil.isRollover(model))
        {
            if (!LayoutUtil.isPressed(model))
            {
                paintPlainBorder(g, width, height);
            }
            else
            {
                paintPressedBorder(g, width, height);
            }
        }
        else
        {
            paintColoredBorder(g, width, height, LayoutUtil.highlightColor);
        }

    }

    protected void paintPlainBorder(Graphics g, int width, int height)
    {
        BorderPainter.paintPlain(g, width, height);
    }
    
    /**
     * Paints the pressed border with 2 pixel width.
     * 
     * @param g
     *            the <code>Graphics</code> object to paint with
     * @param width
     *            the width of the painted border
     * @param height
     *            the height of the painted border
     */

    protected void paintPressedBorder(Graphics g, int width, int height)
    {
        BorderPainter.paintPressed(g, width, height);
    }

    protected void paintRaisedBorder(Graphics g, int width, int height)
    {
        BorderPainter.paintRaised(g, width, height);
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
}
