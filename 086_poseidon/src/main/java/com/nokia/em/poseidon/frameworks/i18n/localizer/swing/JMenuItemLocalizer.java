package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Localizer object for Swing JMenuItem.
 */
public class JMenuItemLocalizer implements IObjectLocalizer {
    /**
     * Set accelerator from resouce bundle to menu item if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JMenuItem item = (JMenuItem)component;
        String key = item.getName();
        KeyStroke accelerator;
        // A missing accelerator comes back as this placeholder KeyStroke, not null, so equality
        // with it means not found.
        KeyStroke notFoundAccelerator = (KeyStroke)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.KeyStroke.class);

        // Get menu item accelerator from resouce bundle.
        accelerator = bundle.getAccelerator(key + SwingLocalizer.BUNDLESUFFIX_ACCELERATOR);
        if (!accelerator.equals(notFoundAccelerator)) {
            item.setAccelerator(accelerator);
        }
    }
}
