package com.jalsalor.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Overrides {@link NetRadioButtonMenuItemUI} to provide a checkbox menu item UI.
 */
public class NetCheckBoxMenuItemUI extends NetRadioButtonMenuItemUI {
    /**
     * Create a UI instance for the given component and return it. Returns a new instance on each call.
     *
     * @param c The component for which the UI object is to be returned.
     *
     * @return An UI instance for the given component.
     */
    public static ComponentUI createUI(final JComponent c) {
        // A new instance is returned on every call, unlike the shared button UI.
        return new NetCheckBoxMenuItemUI();
    }

    @Override
    protected String getPropertyPrefix() {
        return "CheckBoxMenuItem";
    }
}
