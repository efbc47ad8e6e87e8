/*
 * Sets a JOptionPane's icon from the resource bundle, looking it up under the pane's component
 * name plus the icon suffix.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Localizer object for Swing JOptionPane.
 */
public class JOptionPaneLocalizer implements IObjectLocalizer {
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JOptionPane optionPane = (JOptionPane)component;
        ImageIcon icon;
        String key;

        // A null name still concatenates, giving the key prefix "null".
        key = optionPane.getName();

        // Get icon
        icon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_ICON);
        // Equality with the cache manager's not-found ImageIcon marks a missing entry, and in that
        // case the pane keeps its current icon.
        if (!icon.equals((ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class))) {
            optionPane.setIcon(icon);
        }
    }
}
