package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.text.JTextComponent;

/**
 * Localizer object for Swing JTextComponents (JTextArea, JTextField etc.).
 */
public class JTextComponentLocalizer implements IObjectLocalizer {
    /**
     * Set text from resouce bundle to textfield if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JTextComponent textComponent = (JTextComponent)component;
        String key = textComponent.getName();

        // Search text from bundle
        String textkey = key + SwingLocalizer.BUNDLESUFFIX_TEXT;
        String text = bundle.getString(textkey);
        boolean textNotFound = false;

        // A missing text comes back as its own key, so equality means not found and the existing
        // text is kept.
        if (text.equals(textkey)) {
            textNotFound = true;
        }

        if (!textNotFound) {
            textComponent.setText(text);
        }

        // Get focusAccelerator
        String textkeyFocusAccelerator = key + SwingLocalizer.BUNDLESUFFIX_FOCUSACCELERATOR;
        String textFocusAccelerator = bundle.getString(textkeyFocusAccelerator);
        boolean textFocusAcceleratorNotFound = false;
        if (textFocusAccelerator.equals(textkeyFocusAccelerator)) {
            textFocusAcceleratorNotFound = true;
        }
        if (!textFocusAcceleratorNotFound) {
            // Only the first character is used, so an empty value would throw at charAt(0); any
            // characters after the first are ignored.
            char focusAccelerator = textFocusAccelerator.charAt(0);
            textComponent.setFocusAccelerator(focusAccelerator);
        }

    }
}
