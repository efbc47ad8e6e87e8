package com.nokia.widgets.buttons;

import com.nokia.widgets.ClientProperties;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * The check box of the program's screens.
 */
public class PCheckBox extends JCheckBox {

    public PCheckBox() {
        super();
    }

    public PCheckBox(String text) {
        super(text);
    }

    public PCheckBox(String text, boolean selected) {
        super(text, selected);
    }

    public PCheckBox(Icon icon) {
        super(icon);
    }

    public PCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
    }

    public PCheckBox(Action action) {
        super(action);
    }

    public PCheckBox(String text, Icon icon) {
        super(text, icon);
    }

    public PCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }

    /** Sets the value the box had before the user changed it; the look and feel marks a change. */
    public void setUnmodifiedValue(Object value) {
        // Read before the put, because the put replaces it.
        Object oldValue = getClientProperty(ClientProperties.UNMODIFIED_VALUE);
        putClientProperty(ClientProperties.UNMODIFIED_VALUE, value);
        // Repaints when the value differs or none was set before; an equal value skips the
        // repaint. Setting null after a value repaints, because equals(null) is false.
        if (null == oldValue || !oldValue.equals(value)) {
            repaint();
        }
    }

    public Object getUnmodifiedValue() {
        return getClientProperty(ClientProperties.UNMODIFIED_VALUE);
    }
}
