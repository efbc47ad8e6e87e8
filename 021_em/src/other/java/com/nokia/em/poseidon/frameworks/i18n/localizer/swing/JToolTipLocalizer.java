/*
 * Sets a JToolTip's tip text from the bundle entry keyed by its component name plus _TipText, for
 * example hint_TipText.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JToolTip;

/**
 * Localizer for javax.swing.JToolTip objects.
 */

public class JToolTipLocalizer implements IObjectLocalizer {

    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JToolTip object = (JToolTip) objectToLocalize;
        String objName = object.getName();
        String key_text, text;

        key_text = objName + "_TipText";
        text = myResourceBundle.getString(key_text);

        // A returned string equal to the key is taken to mean no entry exists, so the tool tip
        // keeps its current text.
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setTipText(text);
        }

    }
}
