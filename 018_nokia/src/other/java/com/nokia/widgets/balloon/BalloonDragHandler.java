/*
 * Lets the user drag a balloon: mousePressed brings the frame to the front and records the grab
 * point, mouseDragged moves the frame by the pointer's offset from that point, held inside the
 * parent, and mouseReleased ends the drag. On the first drag the frame height is shortened once,
 * with the resized flag recording this, and the border is replaced by an arrowless BalloonBorder,
 * so a moved balloon no longer points anywhere.
 */
package com.nokia.widgets.balloon;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Mouse handler for the balloon
 */
class BalloonDragHandler extends MouseInputAdapter {

	protected BalloonInternalFrame frame;
    protected int                  pressX, pressY;
    protected boolean dragging = false;
    protected static final int     ARROW_HEIGHT  = 11;
    private Container parent;

    protected BalloonDragHandler( BalloonInternalFrame f ) {
        frame = f;
    }

    public void mouseDragged(MouseEvent me) {
        // Computes the position of the balloon while it is dragged.
        int x, y;
        int side = frame.getArrowSide();
        // && binds tighter than ||, so this means (top or left arrow and not yet resized) or a
        // drag already under way; those cases add 7 and ARROW_HEIGHT to the new position unless
        // flowState is non-zero.
        if ((side==2 || side==3) && !frame.resized || dragging) {
            x = (me.getX() - pressX) + frame.getX() + 7;
            y = (me.getY() - pressY) + frame.getY() + ARROW_HEIGHT;
            dragging = true;
            if (BalloonInternalFrame.flowState != 0) {
                x = (me.getX() - pressX) + frame.getX();
                y = (me.getY() - pressY) + frame.getY();
            }
        } else {
            x = (me.getX() - pressX) + frame.getX();
            y = (me.getY() - pressY) + frame.getY();
        }
        // clampX and clampY read this field, so it must be set before they run.
        parent = frame.getParent();
        frame.setLocation( clampX(x), clampY(y));

        int width = frame.getWidth();
        int height = frame.getHeight();
        if (!frame.resized) {
            // E.g. height 120 with balloon insets top 4 and bottom 11 becomes 120 - 15 + 11 = 116.
            height = frame.getHeight()-frame.balloonInsets.top-frame.balloonInsets.bottom+4+7;
            frame.setSize(width, height);
            frame.resized = true;
        }
        if (frame.arrowVisible) {
            frame.arrowVisible = false;
            BalloonBorder b=new BalloonBorder(frame.arrowVisible, width, height, side);
            b.setAlpha(1f);
            frame.setBorder(b);
        }
    }


    public void mousePressed(MouseEvent me) {
        frame.toFront();
        pressX = me.getX();
        pressY = me.getY();
    }

    public void mouseReleased(MouseEvent me) {
        dragging = false;
    }
    /**
     * The right edge is checked before the left, so a frame wider than its parent ends up at x =
     * 0.
     */
    private int clampX(int x) {
        int origX = x;
        if (origX + frame.getWidth() > parent.getWidth()) {
            origX = parent.getWidth()-frame.getWidth();
        }
        if (origX<0) {
            origX = 0;
        }
        return origX;
    }
    private int clampY(int y) {
        int origY = y;
        if (origY+frame.getHeight() > parent.getHeight()) {
            origY = parent.getHeight()-frame.getHeight();
        }
        if (y<0) {
            origY = 0;
        }
        return origY;
    }
}
