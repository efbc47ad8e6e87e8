package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Localizer for javax.swing.JDialog objects.
 */

public class JDialogLocalizer implements IObjectLocalizer {
    /**
     * Sets the dialog title and the icon, both keyed by the dialog's name.
     */
    public void localize(Object objectToLocalize, Localizer localizer) {
    	
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JDialog object = (JDialog) objectToLocalize;
        String objName = object.getName();

        /*************** Title ****************/
        String key_text = objName + "_Title";
        String text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setTitle(text);
        }

        // A missing icon comes back as this placeholder, so comparing with it detects an absent
        // entry.
        ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle()
                .getResourceCacheManager().getNotFoundObject(ImageIcon.class);
        /*************** Icon ****************/
        ImageIcon icon = myResourceBundle.getImageIcon(objName + "_Icon");
        // The icon goes onto the dialog itself, and also onto the owner when the owner is a
        // Frame.
        if (icon.equals(notFoundImage) == false) {
            object.setIconImage(icon.getImage());
            if (object.getOwner() instanceof Frame) {
                ((Frame)object.getOwner()).setIconImage(icon.getImage());
            }
        }
    }

}
