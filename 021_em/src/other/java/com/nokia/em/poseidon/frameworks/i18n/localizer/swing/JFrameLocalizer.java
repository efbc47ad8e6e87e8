/*
 * Sets a JFrame's window icon and title from bundle keys formed by its component name plus _Icon
 * and _Title, and leaves each one unchanged when its lookup finds nothing.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Localizer for javax.swing.JFrame objects.
 */

public class JFrameLocalizer implements IObjectLocalizer {
    public void localize(Object objectToLocalize, Localizer localizer) {
    	
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JFrame object = (JFrame) objectToLocalize;
        String objName = object.getName();

        /*************** Icon ****************/
        ImageIcon icon = myResourceBundle.getImageIcon(objName + "_Icon");
        ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle()
                .getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // Only the Image inside the ImageIcon is passed to the frame; a result that is the cache's
        // not-found ImageIcon is skipped.
        if (icon.equals(notFoundImage) == false) {
            object.setIconImage(icon.getImage());
        }

        /*************** Title ****************/
        String key_text = objName + "_Title";
        String text = myResourceBundle.getString(key_text);
        // A returned string equal to the key, such as main_Title for a frame named main, means no
        // entry exists, so the title stays.
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setTitle(text);
        }
    }

}
