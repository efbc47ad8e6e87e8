/*
 * Tracks where the mouse pointer is inside one component and repaints the component on each
 * change. install remembers the component and registers this object for mouse, motion and one
 * property's change events, so it must run before any event arrives. The position is one mutable
 * Point kept as a client property: it is created on the first move and then updated in place, so
 * any code holding that Point sees each new position. Exiting the component, or clearing the
 * watched property, moves the Point to (-1, -1).
 */
package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Tracks the last mouse pointer position relative to a component.
 * The position is stored as a client property of the component, and the
 * component is repainted whenever the mouse moves or leaves it. When the
 * mouse exits, or when a watched property is cleared, the stored position
 * is reset to (-1, -1).
 */

public class MousePositionTracker extends MouseInputAdapter implements PropertyChangeListener {

    /**
     * Set by install and read by the mouse handlers and propertyChange; only propertyChange checks
     * it for null.
     */
    private JComponent component;

    /**
     * Property keys, decoded once at class load; install, uninstall and the handlers each pick
     * their key by index.
     */
    private static final String[] strings =
        {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
         decode("")};

    /**
     * XORs each character with a key chosen by its position modulo 5, cycling through five fixed
     * values; for example the character at index 7 uses 7 % 5 = 2, so key 6.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] ^= key;
            i++;
        } while (i < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    public void install(final JComponent c) {
        this.component = c;
        this.component.addMouseListener(this);
        this.component.addMouseMotionListener(this);
        // The property listener is registered for this one key only, so propertyChange sees
        // changes to that property alone.
        this.component.addPropertyChangeListener(strings[1], this);
    }

    /**
     * Works on the component remembered by install; the argument c is not read.
     */
    public void uninstall(final JComponent c) {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.removePropertyChangeListener(strings[0], this);
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        // Entering counts as a move, so the stored point is set as soon as the pointer arrives.
        mouseMoved(e);
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        final Point p = (Point) component.getClientProperty(strings[2]);
        // If the pointer never moved inside the component no Point exists yet, so nothing is
        // reset, but the component is still repainted.
        if (p != null) {
            p.move(-1, -1);
        }
        component.repaint();
    }

    @Override
    public void mouseDragged(final MouseEvent e) {
    }

    @Override
    public void mouseMoved(final MouseEvent e) {

        // The Point is created only once and reused afterwards, so later moves change it in place
        // instead of storing a new object.
        Point p = (Point) component.getClientProperty(strings[6]);

        if (p == null) {
            p = new Point();
            // The put method fires already
            // the property change event
            component.putClientProperty(strings[5], p);
        }
        final Point newP = e.getPoint();
        // getPoint is in the component's own coordinates; an event at (12, 30) moves the stored
        // Point to (12, 30).
        p.move((int) newP.getX(), (int) newP.getY());
        component.repaint();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent e) {

        // Acts only when the watched property is set to null after install; the Point is reset in
        // place without a repaint.
        if (strings[4].equals(e.getPropertyName()) && e.getNewValue() == null
            && component != null)
        {
            final Point p = (Point) component.getClientProperty(strings[3]);
            if (p != null) {
                p.move(-1, -1);
            }
        }
    }
}
