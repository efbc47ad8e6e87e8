/*
 * Tracks the mouse position over one component in a mutable Point kept as a client property, and
 * repaints after moves and exits. install remembers the component and registers this handler as
 * its mouse, motion and property-change listener, while uninstall removes those listeners from the
 * remembered component. Moving or entering stores the cursor location. Exiting, or a watched
 * property becoming null, sets a stored point to (-1, -1).
 */
package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

public class PointTrackingHandler extends MouseInputAdapter implements PropertyChangeListener
{
    public void install(JComponent c)
    {
        // Only one component is remembered, so installing on a second component redirects every
        // later lookup to it.
        component = c;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addPropertyChangeListener(encodedStrings[INSTALL_PROPERTY], this);
    }

    public void uninstall(JComponent c)
    {
        // Listeners are removed from the component recorded by install.
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.removePropertyChangeListener(encodedStrings[UNINSTALL_PROPERTY], this);
    }
    

    @Override
    public void mouseEntered(MouseEvent e)
    {
        // Entering counts as a move, so the point is created or updated as soon as the cursor
        // arrives.
        mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        // The point is moved to (-1, -1) rather than removed, which puts it outside the
        // component's bounds while keeping the same instance.
        Point p = (Point)component.getClientProperty(encodedStrings[EXIT_POINT_KEY]);
        if (p != null)
            p.move(-1, -1);
        component.repaint();
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        Point p = (Point)component.getClientProperty(encodedStrings[MOVE_POINT_KEY]);
        // The point is created on the first move only; later moves mutate that same instance, so
        // anyone holding it sees updates without a new client property.
        if (p == null)
        {
            p = new Point();
            component.putClientProperty(encodedStrings[PUT_POINT_KEY], p);
        }
        Point e2 = e.getPoint();
        // getX and getY return doubles, and casting restores the event's integer pixel position,
        // for example (12, 40).
        p.move((int)e2.getX(), (int)e2.getY());
        component.repaint();
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        // Reacts only when the named property is cleared to null and install has already set the
        // component.
        if (encodedStrings[CHANGED_PROPERTY].equals(e.getPropertyName()) && e.getNewValue() == null && component != null)
        {
            Point p = (Point)component.getClientProperty(encodedStrings[RESET_POINT_KEY]);
            if (p != null)
                p.move(-1, -1);
        }
    }

    /**
     * Set by install before any listener is added, so the mouse callbacks can dereference it
     * directly.
     */
    private JComponent             component;

    /**
     * Indices 0 to 6 into encodedStrings, each selecting the entry that one listener method uses.
     */
    private static final int       CHANGED_PROPERTY                     = 0x1;
    private static final int       MOVE_POINT_KEY                       = 0x4;
    private static final int       RESET_POINT_KEY                      = 0x0;
    private static final int       INSTALL_PROPERTY                     = 0x3;
    private static final int       PUT_POINT_KEY                        = 0x5;
    private static final int       UNINSTALL_PROPERTY                   = 0x2;
    private static final int       EXIT_POINT_KEY                       = 0x6;
    
    

    private static final String[] encodedStrings = new String[]{ decodeChars(""), decodeChars(""),
                                                                 decodeChars(""),
                                                                 decodeChars(""),
                                                                 decodeChars(""), decodeChars(""),
                                                                 decodeChars("") };
    //--------------------------------------------------------------------------------------------------------------
    // Decodes an obfuscated string constant
    private static String decodeChars(String encodedString)
    {
        char[] result = encodedString.toCharArray();
        char translateKey = 0;
        int i = 0;
        for (translateKey = 0, i = 0; i < result.length; i++)
        {
            // The key repeats every five characters, 71, 99, 90, 25, 71; for example, index 8
            // gives 8 % 5 = 3 and key 25.
            translateKey = (char)(result[i] ^ (i % 5 == 0 ? 71 : (i % 5 == 1 ? 99 : (i % 5 == 2 ? 90 : (i % 5 == 3 ? 25 : 71)))));
            result[i] = translateKey;
        }
        return new String(result).intern();
    }
    //--------------------------------------------------------------------------------------------------------------
}
