package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.text.JTextComponent;

/**
 * Localizer for javax.swing.text.JTextComponent objects.
 */

public class JTextComponentLocalizer implements IObjectLocalizer {

    /**
     * Sets the text and the focus accelerator from the component's name plus "_Text" or
     * "_FocusAccelerator".
     */
    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JTextComponent object = (JTextComponent) objectToLocalize;
        String objName = object.getName();
        String key_text, text;

        key_text = objName + "_Text";
        text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setText(text);
        }

        key_text = objName + "_FocusAccelerator";
        text = myResourceBundle.getString(key_text);
        // Only the first character of the entry is used as the focus accelerator.
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setFocusAccelerator(text.charAt(0));
        }
    }
}
