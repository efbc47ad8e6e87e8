package com.nokia.em.bts.common.component.module;

import com.nokia.laf.NetTheme;
import com.nokia.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Light border for tiny component
 *
 */
public class EqBorder extends AbstractBorder {
    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Button using this border
     */
    protected AbstractButton myButton;

    /**
     * Graphics for the last paint
     */
    protected Graphics2D myGraphics;

    /**
     * Max bound for current drawing context
     */
    protected int myX;

    /**
     * Max bound for current drawing context
     */
    protected int myY;

    /**
     * Max bound for current drawing context
     */
    protected int myWidth;

    /**
     * Max bound for current drawing context
     */
    protected int myHeight;

    /**
     * Antialiasing state saved by onPrePaint and restored by onPostPaint; valid only during one
     * paint.
     */
    private Object myOldAAValue = null;
    
    
    /**
     * Empty constructor
     */
    public EqBorder () {
        super();
    }

    /**
     * Constructor
     * @param theComponent the component related to this border
     */
    public EqBorder (final Component theComponent) {
        super();
        // Initial size from the component at construction; init overwrites it on every paint.
        myWidth = theComponent.getWidth();
        myHeight = theComponent.getHeight();
    }


    /**
     * @param theComponent the component related to this border
     * @param theGraphics the graphics
     * @param theX up left 0
     * @param theY up left 0
     * @param theWidth the maximum width to paint in
     * @param theHeight the maximum height to paint in
     * @return true if ok
     */
    protected boolean init (final Component theComponent, final Graphics theGraphics, final int theX, final int theY, final int theWidth, final int theHeight) {
        if (isValid(theComponent, theGraphics)) {
            myGraphics = (Graphics2D) theGraphics;
            // Safe cast: isValid has already required an AbstractButton, or a narrower type in
            // subclasses.
            myButton = (AbstractButton) theComponent;
            myX = theX;
            myY = theY;
            myWidth = theWidth;
            myHeight = theHeight;
            return true;
        }

        return false;
    }

    @Override
    public void paintBorder(final Component theComponent, final Graphics theGraphics, final int theX, final int theY, final int theWidth, final int theHeight) {
        // Null graphics or an unsupported component skips painting entirely.
        if (!init(theComponent, theGraphics, theX, theY, theWidth, theHeight)) {
            return;
        }

        // Must pair with onPostPaint, or the antialias setting leaks into later painting on the
        // same graphics.
        onPrePaint();

        // States take priority in this order and exclude one another. Focus, rollover and alarm
        // are painted only in the normal branch.
        if (isDisconnected()) {
            paintDisconnected(myGraphics);
        } else if (isDead()) {
            paintDead(myGraphics);
        } else if (isEditable()) {
            paintEditable(myGraphics);
        } else if (this.isLocked()) {
            paintLocked(myGraphics);
        } else {
            if (isDown()) {
                paintDown(myGraphics);
            } else {
                paintUp(myGraphics);
            }

            // Focus, rollover and alarm are drawn over the up or down base, so the alarm outline
            // is drawn last.
            if (isFocused()) {
                paintFocus(myGraphics);
            }

            if (isRollover()) {
                paintRollover(myGraphics);
            }

            if (isAlarmed()) {
                paintAlarm(myGraphics);
            }
        }

        onPostPaint();
    }

    /**
     * Will be called before painting, and allows enabling antialising (e.g.)
     */
    protected void onPrePaint() {
        // Keeps the previous value so onPostPaint can restore it.
        myOldAAValue = NetUtils.antiAliasingOn(myGraphics);
    }

    /**
     * Will be called after painting, and allows enabling antialising (e.g.). Reset previous value
     */
    protected void onPostPaint() {
        NetUtils.setAntialiasing(myGraphics, myOldAAValue);
    }

    /**
     * Paint the button if it has lost its link
     * @param theGraphics the graphics
     */
    protected void paintDisconnected(final Graphics2D theGraphics) {
       // A disconnected button looks like an up one; paintUp itself drops highlight and shadow
       // while disconnected.
       paintUp(theGraphics);
    }

    /**
     * Paint the button
     * @param theGraphics the graphics to use for the paint
     */
    protected void paintDead(final Graphics2D theGraphics) {
        paintUp(theGraphics);
    }

    /**
     * Paint an editable button
     * @param theGraphics the graphics to use for the paint
     */
    protected void paintEditable(final Graphics2D theGraphics) {
        paintOuter(theGraphics, EqColors.C_BO_OUTER);
    }

    /**
     * Paint a locked button
     * @param theGraphics the graphics to use for the paint
     */
    protected void paintLocked(final Graphics2D theGraphics) {
            paintOuter(theGraphics, EqColors.C_BO_OUTER);
    }

    /**
     * Paint the button when it is down
     * @param theGraphics the graphics to use for the paint
     */
    protected void paintDown(final Graphics2D theGraphics) {
        paintOuter(theGraphics, EqColors.C_BO_OUTER);
        // Disconnection is a global state on EqObject, not per button.
        if(!EqObject.isDisconnected()) {
            paintShadow(theGraphics, EqColors.C_BO_INNER_TOP_D);
        }
    }

    /**
     * Paint the button when it is up
     * @param theGraphics the graphics to use for the paint
     */
    protected void paintUp(final Graphics2D theGraphics) {
        // The highlight appears only on an idle EqObject: not highlighted, unfocused, connected
        // and not lost.
        if ((myButton instanceof EqObject)
                && !((EqObject) myButton).isHighlighted()
                && !myButton.isFocusOwner()
                && !EqObject.isDisconnected()
                && !((EqObject)myButton).isLost()) {
            theGraphics.setColor(NetTheme.getComponentOutlineHighlightColor());
            paintTopHighlight(theGraphics);
        }
        if(!EqObject.isDisconnected()) {
            paintShadow(theGraphics, EqColors.C_BO_INNER_TOP_U);
        }
        paintOuter(theGraphics, EqColors.C_BO_OUTER);
    }

    /**
     * Paint the button top line when it is up
     * @param theGraphics the graphics to use for the paint
     */
    protected void paintTopHighlight(final Graphics2D theGraphics) {
        // Fixed pixel offsets: for a 40-wide button, the line runs from x 7 to 31 at y 2.
        theGraphics.drawLine(7, 2, myButton.getWidth() - 9, 2);
    }

    /**
     * Paint the button shadow; nothing is painted by default
     * @param theGraphics the graphics to use for the paint
     * @param theColor the color for the shadow
     */
    protected void paintShadow(final Graphics2D theGraphics, final Color theColor) {
    }

    /**
     * Paint the outer border
     * @param theGraphics the graphics to use to paint the border
     * @param theBorderColor the color of the border
     */
    protected void paintOuter(final Graphics2D theGraphics, final Color theBorderColor) {
        theGraphics.setColor(theBorderColor);
        theGraphics.draw(getOuterShape());
    }

    /**
     * Paint the rollover rectangle in the given graphics
     * @param theGraphics the graphics to paint in
     */
    protected void paintRollover(final Graphics2D theGraphics) {
        Shape shape = getRolloverShape();
        NetUtils.drawRollover(theGraphics, shape);
    }

    /**
     * Paint the focus
     * @param theGraphics the graphics to use to paint the focus
     */
    protected void paintFocus(final Graphics2D theGraphics) {
        final Shape shape = getRolloverShape();
        theGraphics.setColor(UIManager.getColor("Button.defaultButtonOutline"));
        theGraphics.draw(shape);
    }

    /**
     * Paint the alarm
     * @param theGraphics the graphics to use to paint the alarm
     */
    protected void paintAlarm(final Graphics2D theGraphics) {
        theGraphics.setColor(EqColors.C_BO_ERROR);
        theGraphics.draw(getAlarmShape());
    }

    /**
     * Gets the outer shape in which this button is going to paint
     * @return the outer shape
     */
    protected Shape getOuterShape() {
        return getShape(0);
    }

    /**
     * Gets the the shape for the alarm
     * @return the shape for the alarm
     */
    protected Shape getAlarmShape() {
        return getRolloverShape();
    }

    /**
     * Gets the the shape for the rollover
     * @return the shape for the rollover
     */
    protected Shape getRolloverShape() {
        return getShape(0);
    }

    /**
     * Gets the the shape for the focused state
     * @return the shape for the focused state
     */
    protected Shape getFocusedShape() {
        return getOuterShape();
    }

    /**
     * Gets an increasing shape. It's move of theDx,theDx and enlarged with theDx*2+1, theDx*2+1
     * @param theDx the increase
     * @return the shape
     */
    protected Shape getShape(final int theDx) {
        // Insets by theDx on each side plus one for the stroke. For example, theDx 1 on 40x20
        // gives (1,1,37,17).
        return getShape(theDx, theDx, -(theDx * 2 + 1), -(theDx * 2 + 1));
    }

    /**
     * @param theDx left
     * @param theDy top
     * @param theDw add this to width
     * @param theDh add this to height
     * @return the shape
     */
    protected Shape getShape(final int theDx, final int theDy, final int theDw, final int theDh) {
        // Uses the stored size, so shapes match the last init bounds.
        return new Rectangle(theDx, theDy, myWidth + theDw, myHeight + theDh);
    }

    /**
     * Check if the button is pressed or not
     * @return true if it is pressed
     */
    protected final boolean isPressed() {
        return myButton.getModel().isPressed();
    }

    /**
     * @return true if the component is locked
     */
    protected final boolean isLocked() {
        // Non-Lockable buttons are never locked.
        return myButton instanceof Lockable ? ((Lockable)myButton).isLocked() : false;
    }

    /**
     * @return true if the component is down
     */
    protected final boolean isDown() {
        return Tools.isDown(myButton.getModel());
    }

    /**
     * @return true if the component is up
     */
    protected final boolean isUp() {
        return !isDown();
    }

    /**
     * @return true if the component is dead
     */
    protected final boolean isDead() {
        return myButton instanceof EqObject ? ((EqObject) myButton).isDead() : false;
    }

    /**
     * @return true if the component is alarmed
     */
    protected final boolean isAlarmed() {
        return myButton instanceof Alarmable ? ((Alarmable) myButton).isAlarmed() : false;
    }

    /**
     * @return true if the component has lost its link
     */
    protected final boolean isDisconnected() {
        return EqObject.isDisconnected();
    }
    
    /**
     * @return true if the component is lost
     */
    protected final boolean isLost() {
        return myButton instanceof EqObject ? ((EqObject)myButton).isLost() : false;
    }
    

    /**
     * @return true if the button is rollovered
     */
    protected final boolean isRollover() {
        return myButton.getModel().isRollover();
    }

    /**
     * @return true if the button is focused
     */
    protected final boolean isFocused() {
        return myButton.isFocusOwner();
    }

    /**
     * @return true if the component is editable
     */
    protected final boolean isEditable() {
        // The check order matters only when a button matches more than one type; EqObject wins.
        if (myButton instanceof EqObject) {
            return ((EqObject) myButton).isEditable();
        }
        else if (myButton instanceof NotCommissionedButton) {
            return ((NotCommissionedButton)myButton).isEditable();
        }
        else if (myButton instanceof UnitGroupButton) {
            return ((UnitGroupButton)myButton).isEditable();
        }
        else {
            return false;
        }
    }

    /**
     * @return the button managed by this border
     */
    protected AbstractButton getComponent() {
        return myButton;
    }
    
    /**
     * @param theComponent the component that needs to be checked
     * @param theGraphics the graphics context
     * @return true if usable
     */
    protected final boolean isValid(final Component theComponent, final Graphics theGraphics) {
        // Null graphics is rejected here; subclasses narrow only the component check.
        return theGraphics != null && isValid(theComponent);
    }

    /**
     * @param theComponent the component that needs to be checked
     * @return true if usable
     */
    protected boolean isValid(final Component theComponent) {
        // Overriding this must keep the result castable to AbstractButton, because init casts
        // unconditionally.
        return theComponent instanceof AbstractButton;
    }

}
