/*
 * Localizes an AbstractButton from keys made of its component name plus a suffix: its text, two
 * mnemonic entries, a displayed mnemonic index and seven icon states. All mnemonic and icon
 * lookups run first, then the results are applied in a fixed order: text, mnemonics, index, icons.
 * Each setter runs only when its lookup found an entry. A string counts as found when it differs
 * from its key, a mnemonic when it is not -1, and an icon when it is not the cache's not-found
 * ImageIcon.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Localizer for javax.swing.AbstractButton objects.
 */

public class AbstractButtonLocalizer implements IObjectLocalizer {

    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

    	AbstractButton object = (AbstractButton)objectToLocalize;
    	String objName = object.getName();
        String key_text, key_mnemonic, key_index;
        String text,  mnemnicIndex;
        int keyMnemonic, keyDispMnemonic;
        String key_icon, key_icon_disabled, key_icon_selected, key_icon_pressed, 
        		key_icon_disabled_selected, key_icon_rollover, key_icon_rollover_selected; 
        ImageIcon icon, icon_disabled, icon_selected, icon_pressed,
        			icon_disabled_selected, icon_rollover, icon_rollover_selected;
        ImageIcon notFoundImage; 
        
        // For a button named ok the keys are ok_Mnemonic, ok_Icon, ok_DisabledIcon and so on; a
        // null name yields keys that begin with null.
        key_mnemonic = objName + "_Mnemonic";
        key_icon = objName + "_Icon";
        key_icon_disabled = objName + "_DisabledIcon";
        key_icon_selected = objName + "_SelectedIcon";
        key_icon_pressed = objName + "_PressedIcon";
        key_icon_disabled_selected = objName + "_DisabledSelectedIcon";
        key_icon_rollover = objName + "_RolloverIcon";
        key_icon_rollover_selected = objName + "_RolloverSelectedIcon";
        
        keyMnemonic = myResourceBundle.getMnemonic(key_mnemonic);
        keyDispMnemonic = myResourceBundle.getMnemonic(objName + "_DisplayedMnemonic");
        icon = myResourceBundle.getImageIcon(key_icon);
        icon_disabled = myResourceBundle.getImageIcon(key_icon_disabled);
        icon_selected = myResourceBundle.getImageIcon(key_icon_selected);
        icon_pressed = myResourceBundle.getImageIcon(key_icon_pressed);
        icon_disabled_selected = myResourceBundle.getImageIcon(key_icon_disabled_selected);
        icon_rollover = myResourceBundle.getImageIcon(key_icon_rollover);
        icon_rollover_selected = myResourceBundle.getImageIcon(key_icon_rollover_selected);
        // Fetched once; each icon is compared to it with ImageIcon's identity equals, so only this
        // exact sentinel counts as missing.
        notFoundImage = (ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);
        
        key_text = objName + "_Text";
        text = myResourceBundle.getString(key_text);
        // Text is set before the mnemonic and the index because Swing places the underline using
        // the button's current text and rejects an index beyond the text length.
        if (text.equals(key_text) == false) {
            //A valid result was found, so let's change the value
            object.setText(text);
        }
        if (keyMnemonic != -1) {
            object.setMnemonic(keyMnemonic);
        }
        
        // Both mnemonic entries go to setMnemonic, so when both exist the _DisplayedMnemonic value
        // is applied second and is the one that remains.
        if (keyDispMnemonic != -1) {
            object.setMnemonic(keyDispMnemonic);
        }
        
        key_index = objName + "_DisplayedMnemonicIndex";
        mnemnicIndex = myResourceBundle.getString(key_index);
        // The index arrives as a string and is parsed by LocalizerUtils.parseMnemonicIndex, and a
        // result of -1 is skipped. It is applied after setMnemonic because setMnemonic resets the
        // displayed index from the text.
        if (mnemnicIndex.equals(key_index) == false) {
        	int index = LocalizerUtils.parseMnemonicIndex(mnemnicIndex); 
        	if (index != -1) {
        		object.setDisplayedMnemonicIndex(index);
        	}
        }
        
        // Each of the seven icon states is applied on its own, so a bundle may supply any subset,
        // for example only ok_RolloverIcon.
        if (icon.equals(notFoundImage) == false) {
        	object.setIcon(icon);
        }
        if (icon_disabled.equals(notFoundImage) == false) {
        	object.setDisabledIcon(icon_disabled);
        }
        if (icon_selected.equals(notFoundImage) == false) {
        	object.setSelectedIcon(icon_selected);
        }
        if (icon_pressed.equals(notFoundImage) == false) {
        	object.setPressedIcon(icon_pressed);
        }
        if (icon_disabled_selected.equals(notFoundImage) == false) {
        	object.setDisabledSelectedIcon(icon_disabled_selected);
        }
        if (icon_rollover.equals(notFoundImage) == false) {
        	object.setRolloverIcon(icon_rollover);
        }
        if (icon_rollover_selected.equals(notFoundImage) == false) {
        	object.setRolloverSelectedIcon(icon_rollover_selected);
        }
    }

}
