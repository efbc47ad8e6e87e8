package com.nokia.em.bts.gui.common.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The Class CellGroupBorder.
 */
public class CellGroupBorder extends UnitBorder {
    
    /**
     * Draws the border
     *
     * @param c the c
     * @param g the g
     * @param x the x
     * @param y the y
     * @param w the w
     * @param h the h
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        if (!initPaint(g, c)) {
            return;
        }
        onPrePaint();
        if (isDisabled()) {
            paintDisabled(myG);
            // Disabled groups get only the up look, without rollover, focus or the post paint
            // step.
            return;
        }
        if (isDown()) {
            paintDown(myG);
        } else {
            paintUp(myG);
        }
        if (isRollover()) {
            paintRollover(myG);
        }
        if (isFocused()) {
            paintFocus(myG);
        }
        onPostPaint();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#isValid(java.awt.Graphics, java.awt.Component)
     */
    @Override
    protected boolean isValid(Graphics g, Component c) {
        return g != null && c instanceof CellGroupOperational && ((CellGroupOperational) c).getModel() != null;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintOuter(java.awt.Graphics2D, java.awt.Color)
     */
    @Override
    protected final void paintOuter(Graphics2D graphics, Color color) {
        graphics.setPaint(color);
        // The four lines stop one pixel short of each corner, giving cut corners.
        graphics.drawLine(1, 0, myW - 2, 0);
        graphics.drawLine(myW - 1, 1, myW - 1, myH - 2);
        graphics.drawLine(myW - 2, myH - 1, 1, myH - 1);
        graphics.drawLine(0, myH - 2, 0, 1);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintInnerTop(java.awt.Graphics2D, java.awt.Color)
     */
    @Override
    protected void paintInnerTop(Graphics2D graphics, Color color) {
        graphics.setPaint(color);
        graphics.drawLine(1, 1, myW - 2, 1);
        graphics.drawLine(1, 1, 1, myH - 2);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintInnerBottom(java.awt.Graphics2D, java.awt.Color)
     */
    @Override
    protected void paintInnerBottom(Graphics2D graphics, Color color) {
        graphics.setPaint(color);
        // The bottom and right inner lines meet at (myW-2, myH-2) for a shaded lower edge.
        graphics.drawLine(myW - 2, myH - 2, 2, myH - 2);
        graphics.drawLine(myW - 2, myH - 2, myW - 2, 2);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintDisabled(java.awt.Graphics2D)
     */
    @Override
    protected void paintDisabled(Graphics2D graphics) {
        paintUp(graphics);
    }

    /**
     * Returns the border rectangle inset by the given value on every side.
     *
     * @param insets the insets
     *
     * @return the rectangle
     *
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#getRectangle(int)
     */
    protected Rectangle getRectangle(int insets) {
        final int consPARAMNAme = -1;
        final int consPARAM = 2;
        // Width and height shrink by twice the inset plus one, e.g. inset 2 gives deltas of -5
        // each.
        return getRectangle(insets, insets, consPARAMNAme * (insets * consPARAM + 1), consPARAMNAme
                * (insets * consPARAM + 1));
    }

    /**
     * Returns the shape of the rollover border.
     *
     * @return the shape of the rollover border.
     *
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#getRolloverShape()
     */
    protected Shape getRolloverShape() {
        final int consPARAM = 2;
        // The rollover rectangle is inset 1 when up and 2 when down, following the pressed shift.
        return getRectangle(isUp() ? 1 : consPARAM);
    }

    /**
     * Returns the shape of the focus border.
     *
     * @return the shape of the focus border.
     *
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#getFocusShape()
     */
    protected Shape getFocusShape() {
        final int consPARAM = 3;
        final int consPARAMTwo = 2;
        // The focus rectangle lies one pixel inside the rollover rectangle, inset 2 up and 3 down.
        return getRectangle(isUp() ? consPARAMTwo : consPARAM);
    }

}
