package com.jalsalor.widgets.buttons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import com.nokia.widgets.ClientProperties;

/**
 * A button that can be painted as a tool button (the "toolButton" client property the look and
 * feel reads).
 */
public class BaseButton extends JButton {
    /** Shared switch of the buttons. */
    public static boolean altMode;

    /** Shared switch the button subclasses test. */
    public static int sharedFlag;

    public BaseButton() {
        super();
    }

    public BaseButton(String text) {
        super(text);
    }

    public BaseButton(Icon icon) {
        super(icon);
    }

    public BaseButton(String text, Icon icon) {
        super(text, icon);
    }

    public BaseButton(Action action) {
        super(action);
    }

    public void setToolButton(boolean toolButton) {
        // Stored as a Boolean client property so that isToolButton can read it back.
        putClientProperty(ClientProperties.TOOL_BUTTON, Boolean.valueOf(toolButton));
    }

    public boolean isToolButton() {
        // Only Boolean.TRUE counts. An unset or non-Boolean property reads as false.
        return Boolean.TRUE.equals(getClientProperty(ClientProperties.TOOL_BUTTON));
    }

    /** Sets the size variant ("small", "normal" or "large") the look and feel reads. */
    public void setSizeVariant(String variant) {
        // A null variant removes the property, as putClientProperty does for any null value.
        putClientProperty(ClientProperties.SIZE_VARIANT, variant);
    }

    /** Buttons outside tool bars paint their full border. */
    public boolean hasStrongBorder() {
        // Derived from the tool button flag, so it changes whenever setToolButton does.
        return !isToolButton();
    }
}
