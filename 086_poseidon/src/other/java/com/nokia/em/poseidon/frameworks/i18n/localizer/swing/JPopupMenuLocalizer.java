/*
 * Sets a JPopupMenu's label from the bundle, looking it up under the menu's component name plus
 * the label suffix.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JPopupMenu;

/**
 * Localizer object for Swing JPopupMenu.
 */
public class JPopupMenuLocalizer implements IObjectLocalizer {

    public void localize(Object component, Localizer localizer) {

        ResourceBundle bundle = localizer.getResourceBundle();

        JPopupMenu popupMenu = (JPopupMenu) component;

        String titleKey = popupMenu.getName() + SwingLocalizer.BUNDLESUFFIX_LABEL;

        String title = bundle.getString(titleKey);

        // A result equal to the key itself is treated as a missing entry, and the menu's existing
        // label is kept.
        if (!title.equals(titleKey)) {

            popupMenu.setLabel(title);

        }
    }
}
