package com.nokia.em.bts.gui.common.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;

/**
 * Paints the border of CellOperational components.
 */
public final class CellBorder extends UnitBorder {

    private static final long serialVersionUID = 1L;

    /**
     * Distance by which the cell ellipse extends beyond the left edge of the component.
     */
    public static int W_B_L_CELL = 10;

    /**
     * Only paints if g is not null and c is a CellOperational with a model and a model object.
     */
    protected boolean isValid(Graphics g, Component c) {
        // Unlike the base check, a cell also needs a model object before anything is painted.
        return g != null && c instanceof CellOperational && ((CellOperational) c).getModel() != null && ((CellOperational) c).getModelObject() != null;
    }

    /**
     * Returns the active component.
     * @return the active component
     */
    protected CellOperational getComponent() {
        return (CellOperational) super.getComponent();
    }

    /**
     * Enables antialiasing.
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#onPrePaint()
     */
    protected void onPrePaint() {
        setAnti(true);
    }

    /**
     * Paints the outer border in the alarm or normal color and disables antialiasing.
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#onPostPaint()
     */
    protected void onPostPaint() {
        // The outer border is drawn last so it lies over rollover and focus lines, before
        // antialiasing is turned off again.
        paintOuter(myG, isAlarmed() ? ColorUtils.C_BO_ERROR : ColorUtils.C_BO_OUTER);
        setAnti(false);
    }

    /**
     * Returns the cell ellipse clipped to a rectangle shifted one pixel to the left, without inset.
     * @return the clipped cell ellipse without inset.
     */
    protected Shape getOuterShape() {
        // Shifting the clip one pixel left keeps the right edge of the outline inside the
        // component width.
        return getArea(getComponent(), 0, 0, 0, 0, new Rectangle(-1, 0, myW, myH));
    }

    protected Shape getAlarmShape() {
        return getArea(getComponent(), 0, 0, 0, 0, new Rectangle(0, 0, myW, myH));
    }

    /**
     * Returns the clipped cell ellipse with inset 1 (up) or 2 (down).
     * @return the clipped cell ellipse used for the rollover border.
     */
    protected Shape getRolloverShape() {
        if (isUp()) {
            // When pressed the inset grows by one pixel, matching the one pixel shift of the
            // contents.
            return getArea(getComponent(), 1, 1, -2, -2, new Rectangle(0, 0, myW, myH));
        }
        else {
            return getArea(getComponent(), 2, 2, -4, -4, new Rectangle(1, 0, myW, myH));
        }
    }

    /**
     * Returns the clipped cell ellipse with inset 2 (up) or 3 (down).
     * @return the clipped cell ellipse used for the focus border.
     */
    protected Shape getFocusShape() {
        if (isUp()) {
            return getArea(getComponent(), 2, 2, -4, -4, new Rectangle(1, 0, myW, myH));
        }
        else {
            return getArea(getComponent(), 3, 3, -6, -6, new Rectangle(2, 0, myW, myH));
        }
    }

    /**
     * Returns an arc with the same frame as the ellipse returned by getEllipse().
     * @param c the active button
     * @param x increase the x coordinate of the arc by this value (e.g. used to draw the mouse over border)
     * @param y increase the y coordinate of the arc by this value (e.g. used to draw the mouse over border)
     * @param w increase the width of the arc by this value
     * @param h increase the height of the arc by this value
     * @return an arc with the same frame as the ellipse returned by getEllipse().
     */
    protected static Arc2D getArc(CellOperational c, int x, int y, int w, int h) {
        final int consWMinusOne = -1;
        final int consHMinusOne = -1;
        final int oW = c.getWidth();
        final int oH = c.getHeight();
        // The frame starts W_B_L_CELL pixels left of the component, so only the right part of the
        // ellipse is visible. With width 50, height 30 and no deltas the frame is (-10, 0, 59,
        // 29).
        x = -W_B_L_CELL + x;
        w = W_B_L_CELL + oW + consWMinusOne + w;
        h = oH + consHMinusOne + h;
        Arc2D arc = new Arc2D.Double();
        arc.setFrame(x, y, w, h);
        return arc;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintInnerTop(java.awt.Graphics2D, java.awt.Color)
     */
    @Override
    protected void paintInnerTop(Graphics2D graphics, Color color) {
        graphics.setColor(color);
        final Shape shape = getArea(getComponent(), 1, 1, -2, -2, new Rectangle(0, 0, myW, myH));
        graphics.draw(shape);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.component.UnitBorder#paintInnerBottom(java.awt.Graphics2D, java.awt.Color)
     */
    @Override
    protected void paintInnerBottom(Graphics2D graphics, Color color) {
        graphics.setColor(color);
        final Arc2D consArc1 = getArc(getComponent(), 1, 1, -2, -2);
        // extent 0 to -180 draws only the lower half
        consArc1.setAngleStart(0.0);
        consArc1.setAngleExtent(-180.0);
        graphics.draw(consArc1);
    }

    /**
     * Returns an Area describing the cell ellipse intersected with the given rectangle.
     * @param c the active button
     * @param x increase the x coordinate of the ellipse by this value (e.g. used to draw the mouse over border)
     * @param y increase the y coordinate of the ellipse by this value (e.g. used to draw the mouse over border)
     * @param w increase the width of the ellipse by this value
     * @param h increase the height of the ellipse by this value
     * @param r the clipping rectangle, may be null
     * @return an Area describing the cell ellipse intersected with the given rectangle.
     */
    protected static Area getArea(CellOperational c, int x, int y, int w, int h, Rectangle r) {
        // Clipping with a rectangle keeps the ellipse part inside the component; a null rectangle
        // returns the whole ellipse.
        final Area a = new Area(getEllipse(c, x, y, w, h));
        if (r != null) {
            a.intersect(new Area(r));
        }
        return a;
    }

    /**
     * Returns the Ellipse2D of the cell shape.
     * @param c the active button
     * @param x increase the x coordinate by this value (e.g. used to draw the mouse over border)
     * @param y increase the y coordinate by this value (e.g. used to draw the mouse over border)
     * @param w increase the width by this value
     * @param h increase the height by this value
     * @return the Ellipse2D of the cell shape.
     */
    protected static Ellipse2D getEllipse(CellOperational c, int x, int y, int w, int h) {
        final int consWMinusOne = -1;
        final int consHMinusOne = -1;
        final int oW = c.getWidth();
        final int oH = c.getHeight();
        // Must match getArc so arcs and areas share one frame.
        x = -W_B_L_CELL + x;
        w = W_B_L_CELL + oW + consWMinusOne + w;
        h = oH + consHMinusOne + h;
        Ellipse2D ellipse2d = new Ellipse2D.Double();
        ellipse2d.setFrame(x, y, w, h);
        return ellipse2d;
    }

}
