package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JFileChooser;

/**
 * Localizer for javax.swing.JFileChooser objects.
 */
public class JFileChooserLocalizer implements IObjectLocalizer {

    // This is for internationalizing strings shown to end user
    
    public void localize(Object objectToLocalize, Localizer localizer) {
        // Each string is applied only when the bundle has an entry for it, meaning the lookup does
        // not return the key itself. Keys are the chooser's name plus a suffix.
        ResourceBundle myResourceBundle = localizer.getResourceBundle();
        
        JFileChooser object = (JFileChooser) objectToLocalize;
        String objName = object.getName();
        String key_text, text;     
        
        key_text = objName + "_ApproveButtonText";
        text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setApproveButtonText(text);
        }
        
        key_text = objName + "_ApproveButtonToolTipText";
        text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setApproveButtonToolTipText(text);
        }
        
        key_text = objName + "_DialogTitle";
        text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setDialogTitle(text);
        }
        
        // The approve-button mnemonic uses its own key. A value of -1 from the bundle means it is
        // absent, and the chooser is left unchanged.
        int keyMnemonic = myResourceBundle.getMnemonic(objName + "_ApproveButtonMnemonic");
        if (keyMnemonic != -1) {
            object.setApproveButtonMnemonic(keyMnemonic);
        }
    }
}
