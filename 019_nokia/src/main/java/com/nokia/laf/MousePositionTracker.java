package com.nokia.laf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Keeps the mouse position in a client property of a component and repaints it when the mouse moves.
 */
public class MousePositionTracker extends MouseInputAdapter implements PropertyChangeListener {
    private JComponent component;

    /**
     * Install.
     *
     * @param c the component to install to
     */
    public void install(final JComponent c) {
        component = c;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        component.addPropertyChangeListener(encodedStrings[3], this);
    }

    /**
     * Uninstall from the component given to {@link #install(JComponent)}.
     *
     * @param c the component to uninstall from
     */
    public void uninstall(final JComponent c) {
        component.removeMouseListener(this);
        component.removeMouseMotionListener(this);
        component.removePropertyChangeListener(encodedStrings[6], this);
    }

    // documentation inherited from interface MouseListener
    @Override
    public void mouseEntered(final MouseEvent e) {
        mouseMoved(e);
    }

    // documentation inherited from interface MouseListener
    @Override
    public void mouseExited(final MouseEvent e) {
        final Point p = (Point)component.getClientProperty(encodedStrings[2]);
        if (p != null) {
            p.move(-1, -1);
        }
        component.repaint();
    }

    // documentation inherited from interface MouseMotionListener
    @Override
    public void mouseDragged(final MouseEvent e) {
    }

    // documentation inherited from interface MouseMotionListener
    @Override
    public void mouseMoved(final MouseEvent e) {
        Point p = (Point)component.getClientProperty(encodedStrings[4]);
        if (p == null) {
            p = new Point();
            component.putClientProperty(encodedStrings[5], p);
        }
        final Point mousePoint = e.getPoint();
        p.move((int)mousePoint.getX(), (int)mousePoint.getY());
        component.repaint();
    }

    // documentation inherited from interface PropertyChangeListener
    @Override
    public void propertyChange(final PropertyChangeEvent pcEvent) {
        if (encodedStrings[1].equals(pcEvent.getPropertyName())) {
            if (pcEvent.getNewValue() == null && component != null) {
                final Point p = (Point)component.getClientProperty(encodedStrings[0]);
                if (p != null) {
                    p.move(-1, -1);
                }
            }
        }
    }


    /** The array containing all strings that are encoded in this class. */
    private static final String[] encodedStrings;

    static {
        // the encoded values, decoded in place with a repeating five-part key
        final String[] encoded = {"", "", "", "", "", "", ""};
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] decryptedData = encoded[index].toCharArray();
            int magic = 0;
            do {
                final int keyByte;
                switch (magic % 5) {
                    case 0:
                        keyByte = 57;
                        break;
                    case 1:
                        keyByte = 104;
                        break;
                    case 2:
                        keyByte = 9;
                        break;
                    case 3:
                        keyByte = 117;
                        break;
                    default:
                        keyByte = 29;
                        break;
                }
                decryptedData[magic] = (char)(decryptedData[magic] ^ keyByte);
                magic++;
            } while (magic < decryptedData.length);
            decoded[index] = new String(decryptedData).intern();
        }
        encodedStrings = decoded;
    }
}
