package com.jalsalor.laf.toolbar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Keeps a popup window open only while the user works in it: a mouse press outside the popup, or
 * the owner window being moved, resized or left, hides the popup, as a popup menu behaves.
 */
public class WindowGrabber
{
    private final Window myPopupWindow;
    private Window myOwner;

    private final AWTEventListener myMouseListener = new AWTEventListener() {
        public void eventDispatched(AWTEvent event) {
            if (event.getID() != MouseEvent.MOUSE_PRESSED) {
                return;
            }
            Component source = ((MouseEvent) event).getComponent();
            // A press on the popup window or inside it leaves it open; a press with no source
            // component hides it.
            if (source == null || SwingUtilities.getWindowAncestor(source) != myPopupWindow && source != myPopupWindow) {
                hidePopupWindow();
            }
        }
    };

    private final ComponentAdapter myOwnerMoveListener = new ComponentAdapter() {
        public void componentMoved(ComponentEvent e) {
            hidePopupWindow();
        }

        public void componentResized(ComponentEvent e) {
            hidePopupWindow();
        }
    };

    private final WindowAdapter myOwnerWindowListener = new WindowAdapter() {
        public void windowDeactivated(WindowEvent e) {
            // Focus moving from the owner into the popup itself does not hide it.
            if (e.getOppositeWindow() != myPopupWindow) {
                hidePopupWindow();
            }
        }

        public void windowIconified(WindowEvent e) {
            hidePopupWindow();
        }
    };

    public WindowGrabber(Window popupWindow)
    {
        myPopupWindow = popupWindow;
    }

    /** Starts watching the owner window and the mouse presses for as long as the popup is shown. */
    public void grabWindow(Window owner)
    {
        myOwner = owner;
        // The listener is global to the toolkit; hidePopupWindow is what removes it again.
        Toolkit.getDefaultToolkit().addAWTEventListener(myMouseListener, AWTEvent.MOUSE_EVENT_MASK);
        if (owner != null) {
            owner.addComponentListener(myOwnerMoveListener);
            owner.addWindowListener(myOwnerWindowListener);
        }
    }

    /** Hides the popup and stops watching. */
    public void hidePopupWindow()
    {
        // Safe to call twice: the second call finds myOwner null, and removing a listener that is
        // not there does nothing.
        Toolkit.getDefaultToolkit().removeAWTEventListener(myMouseListener);
        if (myOwner != null) {
            myOwner.removeComponentListener(myOwnerMoveListener);
            myOwner.removeWindowListener(myOwnerWindowListener);
            myOwner = null;
        }
        myPopupWindow.setVisible(false);
    }
}
