/*
 * Sets a JInternalFrame's frame icon and title from bundle keys built from its component name plus
 * _FrameIcon and _Title; each value is applied only when its lookup found an entry.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * Localizer for javax.swing.JInternalFrame objects.
 */

public class JInternalFrameLocalizer implements IObjectLocalizer {
    public void localize(Object objectToLocalize, Localizer localizer) {
    	
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JInternalFrame object = (JInternalFrame) objectToLocalize;
        String objName = object.getName();

        /*************** Frame Icon ****************/
        ImageIcon frameIcon = myResourceBundle.getImageIcon(objName + "_FrameIcon");
        ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle()
                .getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // Unlike a top-level frame, the whole ImageIcon is passed to setFrameIcon; the not-found
        // sentinel from the cache is skipped.
        if (frameIcon.equals(notFoundImage) == false) {
            object.setFrameIcon(frameIcon);
        }

        /*************** Title ****************/
        String key_text = objName + "_Title";
        String text = myResourceBundle.getString(key_text);
        // A string equal to its key, such as doc_Title for an internal frame named doc, is treated
        // as missing, so the title is kept.
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setTitle(text);
        }
    }

}
