package com.jalsalor.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button the widget buttons (navigation buttons) build on.
 */
public class CustomButton extends JToggleButton {

    /**
     * Starts selected when selected is true.
     */
    public CustomButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }
}
