/*
 * Sets a JMenuItem's accelerator from the KeyStroke the bundle returns for its component name plus
 * _Accelerator, for example save_Accelerator.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Localizer for javax.swing.JMenuItem objects.
 */

public class JMenuItemLocalizer implements IObjectLocalizer {
    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();
        KeyStroke notFoundKS = (KeyStroke) localizer.getResourceBundle()
                .getResourceCacheManager().getNotFoundObject(KeyStroke.class);

        JMenuItem object = (JMenuItem) objectToLocalize;
        KeyStroke accelerator = myResourceBundle.getAccelerator(object.getName()
                + "_Accelerator");

        // Skipped when the result equals the cache's not-found KeyStroke, so an item without an
        // entry keeps its existing accelerator.
        if (accelerator.equals(notFoundKS) == false) {
            object.setAccelerator(accelerator);
        }
    }
}
