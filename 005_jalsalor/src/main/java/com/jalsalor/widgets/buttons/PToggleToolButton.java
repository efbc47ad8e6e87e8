package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button for tool bars: it shows rollover and takes no focus.
 */
public class PToggleToolButton extends JToggleButton {

    public PToggleToolButton() {
        // Every constructor ends in one that calls initToolButton, so all instances get the same
        // setup.
        this(null, null);
    }

    public PToggleToolButton(String text) {
        this(text, null);
    }

    public PToggleToolButton(Icon icon) {
        this(null, icon);
    }

    public PToggleToolButton(String text, Icon icon) {
        this(text, icon, false);
    }

    public PToggleToolButton(String text, boolean selected) {
        this(text, null, selected);
    }

    public PToggleToolButton(Icon icon, boolean selected) {
        this(null, icon, selected);
    }

    public PToggleToolButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        initToolButton();
    }

    public PToggleToolButton(Action action) {
        // The action constructor cannot chain to the others, so it calls initToolButton itself.
        super(action);
        initToolButton();
    }

    private void initToolButton() {
        setRolloverEnabled(true);
        // Not focusable, so a click leaves the keyboard focus where it was.
        setFocusable(false);
    }
}
