/*
 * Replaces a JOptionPane's icon with the image stored under its component name plus _Icon, and
 * leaves the icon unchanged when the bundle hands back its not-found image.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Localizer for javax.swing.JOptionPane objects.
 */

public class JOptionPaneLocalizer implements IObjectLocalizer {
    
    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JOptionPane objOptPane = (JOptionPane) objectToLocalize;

        String objName = objOptPane.getName();
        /***************
         * Icon
         ****************/
        ImageIcon icon = myResourceBundle.getImageIcon(objName + "_Icon");

        ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle()
                .getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // Only a result other than the cache's not-found ImageIcon is applied; for a pane named
        // confirm the key is confirm_Icon.
        if (icon.equals(notFoundImage) == false) {
            objOptPane.setIcon(icon);
        }
    }

}
