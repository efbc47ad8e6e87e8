package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The push button of the program's dialogs and screens.
 */
public class PButton extends JButton {

    public PButton() {
        super();
    }

    public PButton(String text) {
        super(text);
    }

    public PButton(Icon icon) {
        super(icon);
    }

    public PButton(String text, Icon icon) {
        super(text, icon);
    }

    public PButton(Action action) {
        super(action);
    }

    /**
     * Kept so addNotify can apply it, because before the button is in a window there is no root
     * pane.
     */
    private boolean defaultButton;

    /** Makes the button the default button of its window (pressed by Enter) once it is shown there. */
    public void setDefaultButton(boolean defaultButton) {
        // Passing false only clears the flag; the root pane's current default button is left as it
        // is.
        this.defaultButton = defaultButton;
        if (defaultButton && getRootPane() != null) {
            getRootPane().setDefaultButton(this);
        }
    }

    public boolean isDefaultButton() {
        return defaultButton;
    }

    public void addNotify() {
        // Registers again once the button joins a window, for calls made while it had no root
        // pane.
        super.addNotify();
        if (defaultButton && getRootPane() != null) {
            getRootPane().setDefaultButton(this);
        }
    }
}
