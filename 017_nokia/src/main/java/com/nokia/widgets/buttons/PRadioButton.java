package com.nokia.widgets.buttons;

import com.nokia.widgets.ClientProperties;

import javax.swing.Action;
import javax.swing.JRadioButton;

/**
 * The radio button of the program's screens.
 */
public class PRadioButton extends JRadioButton {

    public PRadioButton() {
        super();
    }

    public PRadioButton(String text) {
        super(text);
    }

    public PRadioButton(String text, boolean selected) {
        super(text, selected);
    }

    public PRadioButton(Action action) {
        super(action);
    }

    /** Sets the value the button had before the user changed it; the look and feel marks a change. */
    public void setUnmodifiedValue(Object value) {
        // Read before the put, because the put replaces it.
        Object oldValue = getClientProperty(ClientProperties.UNMODIFIED_VALUE);
        putClientProperty(ClientProperties.UNMODIFIED_VALUE, value);
        // Repaints unless the new value equals the old one; a first value, or null after a value,
        // always repaints.
        if (null == oldValue || !oldValue.equals(value)) {
            repaint();
        }
    }

    public Object getUnmodifiedValue() {
        return getClientProperty(ClientProperties.UNMODIFIED_VALUE);
    }
}
