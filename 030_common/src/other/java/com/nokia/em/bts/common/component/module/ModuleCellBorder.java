/*
 * Paints a two-pixel border around a ModuleCellGroup and picks its style from the group's state on
 * every paint. paintBorder checks the states in a fixed priority: updating, then gone or globally
 * locked, then selected with selection enabled, then pressed. It draws the first style that
 * applies and otherwise falls back to a default two-line bevel. BorderPainter draws the engraved,
 * raised and lowered styles, while the selected outline and the default bevel are drawn in this
 * class.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

public final class ModuleCellBorder extends AbstractBorder
{
    private static final long serialVersionUID = 1L;

    /**
     * Colour of the innermost bottom and right lines of the default bevel.
     */
    private Color borderColor =
        new Color(207, 207, 207);

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Two pixels on each side match the two-pixel-deep lines drawn in paintBorder, so the
        // component's content does not overlap the border.
        return new Insets(2, 2, 2, 2);
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        // This border works only on ModuleCellGroup components; any other component makes this
        // cast throw ClassCastException.
        ModuleCellGroup moduleCellGroup =
            (ModuleCellGroup)component;

        ButtonModel model =
            moduleCellGroup.getModel();

        // The order of these checks matters: an updating group shows the engraved style even when
        // it is also selected or pressed.
        if (moduleCellGroup.isUpdating())
        {
            drawEngravedBorder(g, width, height);
        }
        else
        if (moduleCellGroup.isGone() || ModuleView.isLocked())
        {
            drawRaisedBorder(g, width, height);
        }
        else
        if (moduleCellGroup.isSelectionEnabled() && ShapeBuilder.isSelected(model))
        {
            drawColoredBorder(g, width, height, ShapeBuilder.SELECTED_BORDER_COLOR);
        }
        else
        if (ShapeBuilder.isPressed(model))
        {
            BorderPainter.paintLowered(g, width, height);
        }
        else
        {
            // normal
            g.setColor(ShapeBuilder.SHADOW_COLOR);
            // The outer top and left lines skip the corner pixels; for example, width 10 draws the
            // top line from x 1 to x 8.
            g.drawLine(1, 0, width - 2, 0);
            g.drawLine(0, 1, 0, height - 2);
            g.setColor(com.nokia.em.sitemgr.gui.GuiColors.HIGHLIGHT_COLOR);
            g.drawLine(1, 1, width - 2, 1);
            g.drawLine(1, 1, 1, height - 2);

            // The outer bottom and right shadow lines, followed by the inner lines at width-2 and
            // height-2 in borderColor, give the bevel its second pixel of depth.
            g.setColor(ShapeBuilder.SHADOW_COLOR);
            g.drawLine(width - 2, height - 1, 1, height - 1);
            g.drawLine(width - 1, height - 2, width - 1, 1);

            g.setColor(borderColor);
            g.drawLine(width - 2, height - 2, 2, height - 2);
            g.drawLine(width - 2, height - 2, width - 2, 2);
        }
    }

    protected void drawRaisedBorder(Graphics g, int offsetX, int offsetY)
    {
        BorderPainter.paintRaised(g, offsetX, offsetY);
    }

    protected void drawEngravedBorder(Graphics g, int offsetX, int offsetY)
    {
        BorderPainter.paintEngraved(g, offsetX, offsetY);
    }

    protected void drawColoredBorder(
        Graphics g, int offsetX, int offsetY, Color color)
    {
        g.setColor(color);
        // offsetX and offsetY carry the width and height. Each edge stops one pixel short of the
        // corners, so the four corner pixels stay unpainted; for example, height 20 gives side
        // lines from y 1 to y 18.
        g.drawLine(1, 0, offsetX - 2, 0);
        g.drawLine(1, offsetY - 1, offsetX - 2, offsetY - 1);
        g.drawLine(0, 1, 0, offsetY - 2);
        g.drawLine(offsetX - 1, 1, offsetX - 1, offsetY - 2);
    }
}
