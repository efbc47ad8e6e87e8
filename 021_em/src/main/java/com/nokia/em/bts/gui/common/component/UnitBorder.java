/*
 * Paints the border of unit operationals, choosing one look from the component's state on each
 * paintBorder call. initPaint first checks that the component is a UnitOperational with a button
 * model, then caches it, the graphics and the size in fields that every helper reads, so the
 * helpers only work inside a paint call. Dead, disabled and disconnected states each paint alone
 * and stop. Otherwise a raised or pressed edge is drawn, with rollover, alarm and focus outlines
 * on top, and onPrePaint and onPostPaint are empty hooks around the painting.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

/**
 * Border painted around unit operationals.
 */
public class UnitBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

    /** The antialias hint. */
    protected static final RenderingHints.Key ANTI_KEY = RenderingHints.KEY_ANTIALIASING;

    /** The antialiasing hint value: on. */
    protected static final Object ANTI_ON = RenderingHints.VALUE_ANTIALIAS_ON;

    /** The antialising hint value: off. */
    protected static final Object ANTI_OFF = RenderingHints.VALUE_ANTIALIAS_OFF;

    /** The component passed to paintBorder() IFF valid in initPaint(). */
    protected ObjectOperational myC;

    /** The graphics passed to paintBorder() IFF valid in initPaint(). */
    protected Graphics2D myG;

    /** The model relating to myC. */
    protected ButtonModel myM;

    /** The x origin used for painting. */
    protected int myX;

    /** The y origin used for painting. */
    protected int myY;

    /** The component's width. */
    protected int myW;

    /** The component's height. */
    protected int myH;

    @Override
    public void paintBorder(Component component, Graphics graphics, 
            int x, int y, int width, int height) {
        
        if(!initPaint(graphics, component)) {
            return;
        }
        
        onPrePaint();

        // dead ...
        if(isDead()) {
            // The order of checks sets the priority: a dead unit that is also disabled or
            // interrupted paints as dead. These early returns also skip onPostPaint.
            paintDead(myG);
            return;
        }
        
        // disabled ...
        if(isDisabled()) {
            paintDisabled(myG);
            return;
        }
        
        // disconnected ...
        if(isDisconnected()) {
            paintDisconnected(myG);
            return;
        }

        // normal border ...
        if(isDown()) {
            paintDown(myG);
        }
        else {
            paintUp(myG);
        }

        // state painting ...
        if(isRollover()) {
            paintRollover(myG);
        }
        
        if( isAlarmed() ) {
            paintAlarm(myG);
        }
        
        if( isFocused() ) {
            paintFocus(myG);
        }

        onPostPaint();
    }

    protected void onPrePaint() {
    }

    protected void onPostPaint() {
    }

    /**
     * Stores the component, graphics and size for painting.
     * 
     * @return false if the component cannot be painted.
     */
    protected boolean initPaint(Graphics graphics, Component component) {
        // reset values ...
        if(!isValid(graphics, component)) {
            // Rejects null graphics, components that are not UnitOperational and a null model; the
            // fields then keep the values of the last component painted.
            return false;
        }
        
        myC = (ObjectOperational) component;
        myG = (Graphics2D) graphics;
        myM = myC.getModel();
        // The origin is always 0,0 and the size is the component's own, not the x, y, width and
        // height passed to paintBorder.
        myX = 0;
        myY = 0;
        myW = component.getWidth();
        myH = component.getHeight();
        
        return true;
    }

    protected boolean isValid(Graphics graphics, Component component) {
        return (graphics != null) &&
                (component instanceof UnitOperational) &&
                ((UnitOperational) component).getModel() != null;
    }

    protected void paintDisconnected(Graphics2D g) {
        paintUp(g);
    }

    protected void paintDead(Graphics2D g) {
        g.setPaint(ColorUtils.C_BO_OUTER);
        // Draws only the outer right and bottom lines. For a 40 by 20 unit these run from (39,0)
        // to (39,19) and from (0,19) to (39,19).
        g.drawLine(myW - 1, 0, myW - 1, myH - 1);
        g.drawLine(0, myH - 1 , myW - 1, myH - 1);
    }

    protected void paintDisabled(Graphics2D g) {
        paintDead(g);
    }

    protected void paintEditable(Graphics2D g) {
        paintOuter(g, ColorUtils.C_BO_OUTER);
    }

    protected void paintLocked(Graphics2D g) {
        paintOuter(g, ColorUtils.C_BO_OUTER);
    }

    protected void paintDown(Graphics2D g) {
        paintOuter(g, ColorUtils.C_BO_OUTER);
        paintInnerTop(g, ColorUtils.C_BO_INNER_TOP_D);
        paintInnerBottom(g, ColorUtils.C_BO_INNER_BOT_D);
    }

    protected void paintUp(Graphics2D g) {
        paintOuter(g, ColorUtils.C_BO_OUTER);
        paintInnerTop(g, ColorUtils.C_BO_INNER_TOP_U);
        paintInnerBottom(g, ColorUtils.C_BO_INNER_BOT_U);
    }

    protected void paintInnerTop(Graphics2D g, Color color) {
        g.setPaint(color);
        // The top-left highlight stops one pixel short of the outer edge. For W=40 and H=20 it
        // runs along y=0 to x=38 and along x=0 to y=18.
        g.drawLine(0, 0, myW - 2, 0);
        g.drawLine(0, 0, 0, myH - 2);
    }

    protected void paintInnerBottom(Graphics2D g, Color color) {
        g.setPaint(color);
        // The inner bottom-right edge sits one pixel inside the outer one. For W=40 and H=20 it
        // covers y=18 from x=38 to 1 and x=38 from y=18 to 1.
        g.drawLine(myW - 2, myH - 2, 1, myH - 2);
        g.drawLine(myW - 2, myH - 2, myW - 2, 1);
    }

    protected void paintOuter(Graphics2D g, Color color) {
        g.setPaint(color);
        g.draw(getOuterShape());
    }

    protected final void paintRollover(Graphics2D g) {
        NetUtils.drawRollover(g, getRolloverShape());
    }

    protected final void paintFocus(Graphics2D g) {
        NetUtils.drawFocus(g, getFocusShape());
    }

    protected final void paintAlarm(Graphics2D g) {
        g.setPaint(ColorUtils.C_BO_ERROR);
        g.draw(getAlarmShape());
    }

    /**
     * Returns the right and bottom edge of the component.
     */
    protected Shape getOuterShape() {
        GeneralPath path = new GeneralPath();
        // The same right and bottom lines that paintDead draws, built as a shape.
        path.moveTo(myW - 1, 0); // start point
        path.lineTo(myW - 1, myH - 1); // side
        path.lineTo(0, myH - 1); // bottom
        
        return path;
    }

    protected Shape getAlarmShape() {
        return getRectangle(0);
    }

    protected Shape getFocusShape() {
        // Focus is inset 1 when raised and 2 when pressed, and rollover is inset 0 and 1, so both
        // move in by one pixel when the unit is down.
        return getRectangle(isUp() ? 1 : 2);
    }

    protected Shape getRolloverShape() {
        return getRectangle(isUp() ? 0 : 1);
    }

    /**
     * Returns the component's rectangle inset by the given border.
     */
    protected Rectangle getRectangle(int border) {
        // Insets the top and left by the border value and shrinks width and height by 2b+2. For a
        // 40 by 20 unit, b=1 gives (1,1,36,16), which keeps the outline off the last two columns
        // and rows.
        return getRectangle(border, border, -(border * 2 + 2),
                -(border * 2 + 2));
    }

    protected Rectangle getRectangle(int x, int y, int width, int height) {
        return new Rectangle(x, y, myC.getWidth() + width,
                myC.getHeight() + height);
    }

    protected final boolean isPressed() {
        return myC.getModel().isPressed();
    }

    protected boolean isUp() {
        return isUp(myC.getModel());
    }

    protected boolean isDown() {
        return isDown(myC.getModel());
    }

    public static boolean isUp(ButtonModel model) {
        return !isDown(model);
    }

    public static boolean isDown(ButtonModel model) {
        if (model == null) {
            return false;
        }

        // Down means armed and pressed together, or selected; a null model counts as up.
        return (model.isArmed() && model.isPressed()) || model.isSelected();
    }

    protected final boolean isDisabled() {
        return !myC.isEnabled();
    }

    protected final boolean isDead() {
        return myC.isDead();
    }

    protected final boolean isAlarmed() {
        return myC.isAlarmSelected();
    }

    protected final boolean isDisconnected() {
        // Read from the static ObjectOperational.isInterrupted rather than from the unit itself,
        // so all unit borders switch together.
        return ObjectOperational.isInterrupted();
    }

    protected final boolean isLost() {
        return myC.isLost();
    }

    protected final boolean isRollover() {
        return myC.getModel().isRollover();
    }

    protected final boolean isFocused() {
        return myC.isFocusOwner();
    }

    protected ObjectOperational getComponent() {
        return myC;
    }
    
    /**
     * A separate overload, with the arguments in the other order, that only requires an
     * AbstractButton; initPaint uses the stricter (Graphics, Component) form.
     */
    protected final boolean isValid(Component component, Graphics graphics) {
        return (graphics != null) && isValid(component);
    }

    protected boolean isValid(Component component) {
        return component instanceof AbstractButton;
    }

    /**
     * Sets antialiasing on or off.
     * 
     * @return true if antialiasing was on before.
     */
    protected boolean setAnti(boolean enabled) {
        // Returns whether the previous hint was ON, so a caller can restore it afterwards. It uses
        // the cached graphics, so it only works after initPaint.
        Object anti = myG.getRenderingHint(ANTI_KEY);
        myG.setRenderingHint(ANTI_KEY, enabled ? ANTI_ON : ANTI_OFF);
        return anti == ANTI_ON;
    }
}
