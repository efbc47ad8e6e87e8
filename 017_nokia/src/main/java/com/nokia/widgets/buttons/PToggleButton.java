package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * The toggle button of the program's screens.
 */
public class PToggleButton extends JToggleButton {

    public PToggleButton() {
        // Plain JToggleButton constructors with no extra setup, unlike PToolButton.
        super();
    }

    public PToggleButton(String text) {
        super(text);
    }

    public PToggleButton(Icon icon) {
        super(icon);
    }

    public PToggleButton(String text, Icon icon) {
        super(text, icon);
    }

    public PToggleButton(Action action) {
        super(action);
    }
}
