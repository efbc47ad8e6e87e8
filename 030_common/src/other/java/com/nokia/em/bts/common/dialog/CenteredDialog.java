package com.nokia.em.bts.common.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingDialog;

/**
 * This is a helper modal dialog that, by default, centers the geometry of the
 * dialog relative to its owner (or the screen if the parent is not included).
 * 
 */
public class CenteredDialog extends SwingDialog {
    
    private static final long serialVersionUID = 1L;
    
    private boolean locationSet = false; 

    /**
     * @param controller the controller ascribed to this dialog
     * @param dialog
     * @param modal
     */
    public CenteredDialog(Controller controller, Dialog dialog, boolean modal) {
        super(controller, dialog, modal);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param dialog
     * @param title
     */
    public CenteredDialog(Controller controller, Dialog dialog, String title) {
        super(controller, dialog, title);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param dialog
     * @param title
     * @param modal
     */
    public CenteredDialog(Controller controller, Dialog dialog, String title,
            boolean modal) {
        super(controller, dialog, title, modal);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param dialog
     * @param title
     * @param modal
     * @param gc
     */
    public CenteredDialog(Controller controller, Dialog dialog, String title,
            boolean modal, GraphicsConfiguration gc) {
        super(controller, dialog, title, modal, gc);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param frame
     * @param title
     */
    public CenteredDialog(Controller controller, Frame frame, String title) {
        super(controller, frame, title);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param frame
     * @param title
     * @param modal
     */
    public CenteredDialog(Controller controller, Frame frame, String title,
            boolean modal) {
        super(controller, frame, title, modal);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param frame
     * @param title
     * @param modal
     * @param gc
     */
    public CenteredDialog(Controller controller, Frame frame, String title,
            boolean modal, GraphicsConfiguration gc) {
        super(controller, frame, title, modal, gc);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param dialog
     */
    public CenteredDialog(Controller controller, JDialog dialog) {
        super(controller, dialog);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param frame
     */
    public CenteredDialog(Controller controller, JFrame frame) {
        super(controller, frame);
        initialize();
    }

    /**
     * @param controller the controller ascribed to this dialog
     * @param frame
     * @param modal
     */
    public CenteredDialog(Controller controller, JFrame frame, boolean modal) {
        super(controller, frame, modal);
        initialize();
    }

    private void initialize() {
        setModal(true);
    }

    /**
     * Shows the dialog in the center of its owner frame (or of the screen if
     * the owner frame is not set), unless a location was set explicitly
     */
    public void showCentered() {
        if (!locationSet) {
            // center relative to the parent
            Point location = getLocation();
            Container parent = getParent();
            if (parent != null) {
                location.x = (parent.getWidth() - getWidth()) / 2 + parent.getX();
                location.y = (parent.getHeight() - getHeight()) / 2 + parent.getY();
            }
            // without a parent, or if the dialog would go off-screen, center it in the screen
            if (parent == null || location.x < 0 || location.y < 0) {
                Toolkit screen = Toolkit.getDefaultToolkit();
                screen.getScreenSize();
                location.x = (screen.getScreenSize().width - getWidth()) / 2;
                location.y = (screen.getScreenSize().height - getHeight()) / 2; 
            }
            super.setLocation(location);
        }
        // call parent method
        super.setVisible(true);
    }
    
    @Override
    public void setLocation(Point p) {
        setLocation(p.x, p.y);
        locationSet = true;
    }
    
}
