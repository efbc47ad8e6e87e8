package com.jalsalor.widgets.balloon;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Handles dragging of a balloon.
 * 
 * 
 */
class BalloonDragHandler extends MouseInputAdapter {
    /**
     * The balloon which is moved.
     */
    protected Balloon balloon;

    /**
     * Mouse position.
     */
    protected int dragOffsetX, dragOffsetY;

    /**
     * Specifies if the balloon is currently dragged by the user.
     */
    protected boolean dragging = false;

    /**
     * Length of the tail.
     */
    protected static final int TAIL_SIZE = 11;

    /**
     * Balloon's parent panel.
     */
    private Container parent;

    /**
     * Constructs a drag handler which supports dragging the given balloon.
     * 
     * @param balloon The balloon as the drag source.
     */
    protected BalloonDragHandler(final Balloon balloon) {
        this.balloon = balloon;
    }

    /**
     * Drags the balloon.
     */
    public void mouseDragged(MouseEvent e) {
        int thisX, thisY;
        final int position = balloon.getPosition();
        if ((position == 2 || position == 3)
                && !balloon.resized || dragging) {
            thisX = e.getX() - dragOffsetX + balloon.getX() + 7;
            thisY = e.getY() - dragOffsetY + balloon.getY() + TAIL_SIZE;
            dragging = true;
            if (Balloon.flags != 0) {
                thisX =  e.getX() - dragOffsetX + balloon.getX();
                thisY = e.getY() - dragOffsetY + balloon.getY();
            }
        } else {
            thisX = e.getX() - dragOffsetX + balloon.getX();
            thisY = e.getY() - dragOffsetY + balloon.getY();
        }
        parent = balloon.getParent();
        thisX = clampX(thisX);
        thisY = clampY(thisY);
        balloon.setLocation(thisX, thisY);
        int width = balloon.getWidth();
        int height = balloon.getHeight();
        if (!balloon.resized) {
            height -= balloon.insets.top + balloon.insets.bottom;
            height += 4;
            height += 7;
            balloon.setSize(width,  height);
            balloon.resized = true;
        }
        if (balloon.borderPending) {
            balloon.borderPending = false;
            final BalloonBorder border = new BalloonBorder(balloon.borderPending, width, height,
                    position);
            border.setAlpha(1.0f);
            balloon.setBorder(border);
        }
    }

    /**
     * Stores the mouse position.
     */
    public void mousePressed(MouseEvent e) {
        balloon.toFront();
        dragOffsetX = e.getX();
        dragOffsetY = e.getY();
    }

    /**
     * Resets the dragging flag.
     */
    public void mouseReleased(MouseEvent e) {
        this.dragging = false;
    }

    /**
     * Clamps the new x position to the parent containers' size.
     * 
     * @param oX The new x position.
     * @return The clamped x position.
     */
    private int clampX(int oX) {
        int retX = oX;
        if (oX + balloon.getWidth() > parent.getWidth()) {
            retX = parent.getWidth() - balloon.getWidth();
        }
        if (retX < 0) {
            retX = 0;
        }
        return retX;
    }

    /**
     * Clamps the new y position to the parent containers' size.
     * 
     * @param oY The new y position.
     * @return The clamped y position.
     */
    private int clampY(int oY) {
        int retY = oY;
        if (oY + balloon.getHeight() > parent.getHeight()) {
            retY = parent.getHeight() - balloon.getHeight();
        }
        if (oY < 0) {
            retY = 0;
        }
        return retY;
    }
}
