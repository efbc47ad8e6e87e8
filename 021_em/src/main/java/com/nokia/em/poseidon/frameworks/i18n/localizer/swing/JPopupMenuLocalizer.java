/*
 * Sets a JPopupMenu's label from the bundle entry keyed by its component name plus _Label, for
 * example menu_Label for a popup named menu.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JPopupMenu;

/**
 * Localizer for javax.swing.JPopupMenu objects.
 */

public class JPopupMenuLocalizer implements IObjectLocalizer {

    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JPopupMenu object = (JPopupMenu) objectToLocalize;
        String objName = object.getName();
        String key_text, text;

        key_text = objName + "_Label";
        text = myResourceBundle.getString(key_text);

        // A returned string equal to the key is taken as a missing entry, so the existing label
        // stays; a null name gives the key null_Label.
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setLabel(text);
        }

    }
}
