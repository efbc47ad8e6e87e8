/*
 * Copies localized strings, a mnemonic and a small icon from the resource bundle onto a Swing
 * Action, using keys made of the action's NAME value plus a suffix. Every lookup goes to the
 * bundle held by the Localizer. Each property is written only when its lookup found an entry, so
 * an action with no bundle entries keeps its current values.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Localizer for Swing Action objects.
 */
public class ActionLocalizer implements IObjectLocalizer {

    /**
     * Suffixes appended to the action name to form bundle keys; an action named Save reads
     * Save_ShortDescription, Save_LongDescription, Save_Mnemonic and Save_SmallIcon.
     */
    public static final String BUNDLESUFFIX_SHORT_DESCRIPTION = "_ShortDescription";
    public static final String BUNDLESUFFIX_LONG_DESCRIPTION = "_LongDescription";
    public static final String BUNDLESUFFIX_SMALL_ICON = "_SmallIcon";
    public static final String BUNDLESUFFIX_LARGE_ICON = "_LargeIcon";
    public static final String BUNDLESUFFIX_MNEMONIC = "_Mnemonic";
    public static final String BUNDLESUFFIX_DISPLAYED_MNEMONIC_INDEX = "_DisplayedMnemonicIndex";

    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();
        // The bundle hands back this sentinel for a missing image; ImageIcon keeps Object's
        // identity equals, so the later check treats only this exact object as missing.
        ImageIcon notFoundImage = (ImageIcon)localizer.getResourceBundle().
        							getResourceCacheManager().getNotFoundObject(ImageIcon.class);

    	Action object = (Action)objectToLocalize;
    	// The NAME value is cast to String, so it must be a String or null; a null name builds
    	// keys such as null_ShortDescription.
    	String objName = (String)object.getValue(Action.NAME);
        String key_text, key_index;
        String text;
        String key_icon; 
        ImageIcon icon;
        
        key_text = objName + BUNDLESUFFIX_SHORT_DESCRIPTION;
        text = myResourceBundle.getString(key_text);
        // The code treats a returned string equal to its key as a missing entry, so the existing
        // description is kept.
        if (text.equals(key_text) == false)
        {
            //A valid result was found, so let's change the value
            object.putValue(Action.SHORT_DESCRIPTION, text);
        }
        
        key_text = objName + BUNDLESUFFIX_LONG_DESCRIPTION;
        text = myResourceBundle.getString(key_text);
        if (text.equals(key_text) == false)
        {
            //A valid result was found, so let's change the value
            object.putValue(Action.LONG_DESCRIPTION, text);
        }
        
        key_index = objName + BUNDLESUFFIX_DISPLAYED_MNEMONIC_INDEX;
        
        // -1 is treated as no mnemonic; a found key code is boxed into an Integer, the type Swing
        // reads from MNEMONIC_KEY.
        int keyMnemonic = myResourceBundle.getMnemonic(objName + BUNDLESUFFIX_MNEMONIC);
        if (keyMnemonic != -1) {
            object.putValue(Action.MNEMONIC_KEY, Integer.valueOf(keyMnemonic));
        }

        key_icon = objName + BUNDLESUFFIX_SMALL_ICON;
        icon = myResourceBundle.getImageIcon(key_icon);
        if (icon.equals(notFoundImage) == false) {
            //A valid result was found, so let's change the value
            object.putValue(Action.SMALL_ICON, icon);
        }
    }
}
