/*
 * Paints a cell-group button as a filled rectangle whose paint depends on connection, pressed,
 * rollover and highlight state, then lets the basic button UI draw the text and icon on top. One
 * shared instance serves every component, so paint first copies the component, its model, the
 * graphics and the size into the protected fields through initPaint, and every later helper reads
 * those fields. The fields are only meaningful during a single paint call. Subclasses override
 * isValid, initPaint, the fill choice and drawBorder to change what is painted.
 */
package com.nokia.em.bts.gui.common.component;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BasicCellGroupUI extends BasicButtonUI {

    /**
     * createUI hands this same instance to every component, so the fields below are overwritten on
     * each paint and hold nothing that carries over from one component to the next.
     */
    private static final BasicCellGroupUI CELL_GROUP_UI = new BasicCellGroupUI();

    protected ObjectOperational myC;
    protected ButtonModel myM;
    protected int myX;
    protected int myY;
    protected int myW;
    protected int myH;
    protected int myO;

    protected Graphics2D myG;

    public static ComponentUI createUI(final JComponent c) {
        return CELL_GROUP_UI;
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        // A false return means the graphics or component failed isValid, so nothing at all is
        // painted, not even the base button text.
        if (!initPaint(g, c)) {
            return;
        }

        // The caller's paint is saved and restored after the super call so the background gradient
        // does not leak into later painting with the same Graphics.
        final Paint p = myG.getPaint();
        paintBackground();
        drawBorder();
        super.paint(g,c);
        myG.setPaint(p);
    }

    /**
     * Must run before any helper below, because they all read myC, myM, myG and the size fields
     * set here; the origin stays at 0,0 because painting is done in the component's own
     * coordinates.
     */
    protected boolean initPaint(final Graphics g, final JComponent c) {
        if (!isValid(g, c)) {
            return false;
        }

        myC = (ObjectOperational) c;
        myG = (Graphics2D) g;
        myM = myC.getModel();

        myX = 0;
        myY = 0;
        myW = c.getWidth();
        myH = c.getHeight();

        return true;
    }

    protected final void paintBackground() {
        // Inset by one pixel on each side: for example, a 40x20 component fills the 38x18
        // rectangle from (1,1), leaving a one-pixel rim unfilled.
        final Shape s = new Rectangle(1, 1, myW - 2, myH - 2);
        if (s != null) {
            final Paint p = getFillPaintForBackground(s);
            // A null paint from an override skips the fill and leaves the area unpainted.
            if (p != null) {
                myG.setPaint(p);
                myG.fill(s);
            }
        }
    }

    protected boolean isValid(final Graphics g, final JComponent c) {
        return g != null
            && c instanceof CellGroupOperational
            && ((CellGroupOperational) c).getModel() != null;
    }

    /**
     * The gradient runs vertically from the shape's top y to its bottom y+h and repeats
     * cyclically. The checks are ordered so that disconnection wins over pressed, pressed over
     * rollover, and rollover over highlight. Only the highlight case returns a flat color instead
     * of a gradient.
     */
    protected Paint getFillPaintForBackground(final Shape s) {
        final Rectangle2D bounds = s.getBounds2D();
        final int x = (int) bounds.getX();
        final int y = (int) bounds.getY();
        final int h = (int) bounds.getHeight();
        if (isDisconnected()) {
            return new GradientPaint(
                x, y, ColorUtils.C_B_TOP_U_LOST,
                x, y + h, ColorUtils.C_B_BOT_U_LOST, true);
        }
        else if (isDown()) {
            if (isRollover()) {
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_D_R,
                    x, y + h, ColorUtils.C_B_BOT_D_R, true);
            }
            return new GradientPaint(
                x, y, ColorUtils.C_B_TOP_D,
                x, y + h, ColorUtils.C_B_BOT_D, true);
        }
        else {
            if (isRollover()) {
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_U_R,
                    x, y + h, ColorUtils.C_B_BOT_U_R, true);
            }
            else if (isHighlighted()) {
                return ColorUtils.C_B_HIGH;
            }
            else {
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_U,
                    x, y + h, ColorUtils.C_B_BOT_U, true);
            }
        }
    }

    protected boolean isHighlighted() {
        return myC.isHighlighted();
    }

    protected boolean isDisconnected() {
        // This is a static call, so the disconnected state is the same for every component and is
        // not read from myC.
        return ObjectOperational.isInterrupted();
    }

    protected boolean isConnected() {
        return !isDisconnected();
    }

    protected boolean isRollover() {
        return myC.isRollover();
    }

    protected boolean isUp() {
        return isUp(myM);
    }

    protected boolean isDown() {
        return isDown(myM);
    }

    protected void drawBorder() {
    }

    protected ObjectOperational getObject() {
        return myC;
    }

    public static boolean isUp(final ButtonModel m) {
        return !isDown(m);
    }

    /**
     * Down means armed and pressed, or selected. Because && binds tighter than ||, a selected
     * button counts as down even when it is not pressed. A null model reads as up.
     */
    public static boolean isDown(final ButtonModel m) {
        if (m == null) {
            return false;
        }
        return m.isArmed() && m.isPressed() || m.isSelected();
    }

}
