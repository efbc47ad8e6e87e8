/*
 * Paints a fixed 2-pixel border for a cell group button, picking one style by state in this
 * priority: dead, then lost or disconnected, then locked and up, then pressed. Otherwise it draws
 * a raised bevel: a dark outline, a white highlight on the top and left, and a light grey inner
 * shadow on the bottom and right.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

public final class ModuleCellGroupBorder extends AbstractBorder
{

    private static final long serialVersionUID = 1L;

    /**
     * Light grey for the inner bottom and right shadow lines of the raised style.
     */
    private Color             innerShadowColor = new Color(207, 207, 207);

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
                            final int y, final int width, final int height)
    {
        // The component must be a ModuleCellGroup; any other component makes this cast throw
        // ClassCastException.
        final ModuleCellGroup group = (ModuleCellGroup)c;
        final ButtonModel model = group.getModel();

        if (group.isDead())
        {
            doPaintNotExist(g, width, height);
            return;
        }
        if (group.isLost() || EqObject.isDisconnected())
        {
            doPaintNormalUp(g, width, height);
            return;
        }
        if (group.isLocked() && Tools.isUp(model))
        {
            doPaintFlat(g, width, height, Tools.COLOR_BORDER_LOCKED);
            return;
        }

        if (Tools.isDown(model))
        {
            BorderUtils.doPaintNormalDown(g, width, height);
            return;
        }
        g.setColor(Tools.COMP_BORDER_COLOR);
        // The outline lines start at 1 and end at width - 2 or height - 2, so the four corner
        // pixels are left unpainted, which gives the corners a rounded look.
        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(0, 1, 0, height - 2);
        g.setColor(NokiaPalette.WHITE);
        g.drawLine(1, 1, width - 2, 1);
        g.drawLine(1, 1, 1, height - 2);
        g.setColor(Tools.COMP_BORDER_COLOR);
        g.drawLine(width - 2, height - 1, 1, height - 1);
        g.drawLine(width - 1, height - 2, width - 1, 1);

        g.setColor(innerShadowColor);
        g.drawLine(width - 2, height - 2, 2, height - 2);
        g.drawLine(width - 2, height - 2, width - 2, 2);
    }

    @Override
    public Insets getBorderInsets(final Component c)
    {
        return new Insets(2, 2, 2, 2);
    }

    protected void doPaintNormalUp(final Graphics g, final int width,
                                   final int height)
    {
        BorderUtils.doPaintNormalUp(g, width, height);
    }

    protected void doPaintFlat(final Graphics g, final int width,
                               final int height, final Color color)
    {
        g.setColor(color);
        // The flat style draws the four outline edges in one colour and likewise skips the corner
        // pixels.
        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(1, height - 1, width - 2, height - 1);
        g.drawLine(0, 1, 0, height - 2);
        g.drawLine(width - 1, 1, width - 1, height - 2);
    }

    protected void doPaintNotExist(final Graphics g, final int width,
                                   final int height)
    {
        BorderUtils.doPaintNotExist(g, width, height);
    }

}
