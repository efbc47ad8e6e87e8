package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button for tool bars: it shows rollover and takes no focus.
 */
public class PToolButton extends JButton {

    public PToolButton() {
        this(null, null);
    }

    public PToolButton(String text) {
        this(text, null);
    }

    public PToolButton(Icon icon) {
        this(null, icon);
    }

    public PToolButton(String text, Icon icon) {
        // Every constructor ends here or in the action one, and both call initToolButton.
        super(text, icon);
        initToolButton();
    }

    public PToolButton(Action action) {
        super(action);
        initToolButton();
    }

    private void initToolButton() {
        setRolloverEnabled(true);
        // Not focusable, so a click leaves the keyboard focus where it was.
        setFocusable(false);
    }
}
