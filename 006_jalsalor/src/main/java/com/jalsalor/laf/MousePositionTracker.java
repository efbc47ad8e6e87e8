package com.jalsalor.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Tracks the mouse position and adds a client property to
 * the component representing it.
 */
public class MousePositionTracker extends MouseInputAdapter 
	implements PropertyChangeListener {
    private JComponent component;
    private static final String [] lookupKeys;

    /**
     * Installs the mouse tracker.
     * @param c The component to install the tracker on.
     */
    public void install(JComponent c) {
        component = c;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addPropertyChangeListener(lookupKeys[ 6], this); //$NON-NLS-1$
    }

    /**
     * Removes a mouse tracker.
     * @param c The component to uninstall the tracker on.
     */
    public void uninstall(JComponent c) {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.removePropertyChangeListener(lookupKeys[ 5], this); //$NON-NLS-1$
    }

    /**
     * Called when the mouse enters to update the location.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        mouseMoved(e);
    }

    /**
     * Called when the mouse exits to reset the location.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        Point pos = (Point)component.getClientProperty(lookupKeys[ 2]); //$NON-NLS-1$
        if (pos != null) {
            pos.move(-1, -1);
        }
        component.repaint();
    }

    /**
     * Mouse drags are ignored.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Called when the mouse moves to update the location.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        Point p = (Point)component.getClientProperty(lookupKeys[ 3]); //$NON-NLS-1$
        if (p == null) {
            p = new Point();
            component.putClientProperty(lookupKeys[ 4], p); //$NON-NLS-1$
        }
        Point pos = e.getPoint();
        p.move((int)pos.getX(), (int)pos.getY());
        component.repaint();
    }

    /**
     * Called when a property changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (lookupKeys[ 1].equals(e.getPropertyName()) && e.getNewValue() == null //$NON-NLS-1$
            && component != null) {
            Point pos = (Point)component.getClientProperty(lookupKeys[ 0]); //$NON-NLS-1$
            if (pos != null) {
                pos.move(-1, -1);
            }
        }
    }

    private static String decode(String s) {
    	char [] data = s.toCharArray();
    	for (int k = 0; k < data.length; k++) {
    		int cx = 0;
    		switch (k % 5) {
    		case 0: cx = 95; break; case 1: cx = 105; break;
    		case 2:	cx = 21; break;  case 3: cx = 9; break; default: cx = 48;
    		}
    		data[ k] ^= cx;
    	}
    	return (new String(data)).intern();
    }

    static {
    	String [] strings = new String [7];
    	int index = 0;
    	String string = ""; //$NON-NLS-1$
    	int mode = -1;
    	block: for (;;) {
	    	switch (mode) {
	    		case 0: strings[index] = decode(string); string = ""; index = 2; mode = 1; continue block; //$NON-NLS-1$ 
	    		case 1: strings[index] = decode(string); string = ""; index = 3; mode = 2; continue block; //$NON-NLS-1$
	    		case 2: strings[index] = decode(string); string = ""; index = 4; mode = 3; continue block; //$NON-NLS-1$
	    		case 3: strings[index] = decode(string); string = ""; index = 5; mode = 4; continue block; //$NON-NLS-1$
	    		case 4: strings[index] = decode(string); string = ""; index = 6; mode = 5; continue block; //$NON-NLS-1$
	    		case 5: strings[index] = decode(string); lookupKeys = strings; break block;
	    		default: strings[index] = decode(string); string = ""; index = 1; mode = 0; continue block; //$NON-NLS-1$
	    	}
    	}
    }
}
