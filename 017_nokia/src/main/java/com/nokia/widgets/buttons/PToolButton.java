package com.nokia.widgets.buttons;

import com.nokia.widgets.ClientProperties;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button for tool bars: it shows rollover and takes no focus. The popup and menu buttons are
 * built on it.
 */
public class PToolButton extends JButton {

    public PToolButton() {
        // Every text/icon constructor chains to the two-argument one, so initToolButton runs
        // exactly once.
        this(null, null);
    }

    public PToolButton(String text) {
        this(text, null);
    }

    public PToolButton(Icon icon) {
        this(null, icon);
    }

    public PToolButton(String text, Icon icon) {
        super(text, icon);
        initToolButton();
    }

    public PToolButton(Action action) {
        // The Action constructor cannot chain to this(text, icon), so it calls initToolButton
        // itself.
        super(action);
        initToolButton();
    }

    /** The client property of the size variant ("small", "mini", ...). */
    public static final String SIZE_VARIANT = "JComponent.sizeVariant";

    private boolean toolButton = true;

    /** A tool button paints its background only under the mouse or while pressed. */
    public void setToolButton(boolean toolButton) {
        this.toolButton = toolButton;
        repaint();
    }

    public boolean isToolButton() {
        return toolButton;
    }

    /** The button is painted by its tool button rules (see {@link #isToolButton()}). */
    public boolean isCustomPainted() {
        // Same flag as isToolButton.
        return toolButton;
    }

    /**
     * A minimalistic button is painted with its outline only (client property
     * ClientProperties.IS_MINIMALISTIC, read by the look and feel's button painting).
     */
    public void setMinimalistic(boolean minimalistic) {
        // The look and feel reads this client property when it paints, so the repaint shows the
        // change at once.
        putClientProperty(ClientProperties.IS_MINIMALISTIC, Boolean.valueOf(minimalistic));
        repaint();
    }

    public void setSizeVariant(String variant) {
        putClientProperty(SIZE_VARIANT, variant);
    }

    public String getSizeVariant() {
        // The cast fails if something other than a String was put under this key.
        return (String) getClientProperty(SIZE_VARIANT);
    }

    private void initToolButton() {
        setRolloverEnabled(true);
        // Not focusable, so clicking the button leaves the keyboard focus where it was.
        setFocusable(false);
    }
}
