/*
 * Localizes a JLabel from bundle keys built from its component name: text, icon, disabled icon,
 * displayed mnemonic and displayed mnemonic index. The text is set first and the index last, and
 * each value is applied only when its lookup found an entry.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Localizer for javax.swing.JLabel objects.
 */

public class JLabelLocalizer implements IObjectLocalizer {
    public void localize(Object objectToLocalize, Localizer localizer) {
        ResourceBundle myResourceBundle = localizer.getResourceBundle();

        JLabel object = (JLabel)objectToLocalize;
        String objName = object.getName();
        String key_text, text;

        key_text = objName + "_Text";
        text = myResourceBundle.getString(key_text);
        // Set before the mnemonic values because Swing places and checks the underline against the
        // label's current text.
        if (text.equals(key_text) == false) {
            // A valid result was found, so let's change the value
            object.setText(text);
        }

        ImageIcon disabledIcon = myResourceBundle.getImageIcon(objName
                + "_DisabledIcon");
        ImageIcon icon = myResourceBundle.getImageIcon(objName + "_Icon");
        int dispMnemonic = myResourceBundle.getMnemonic(objName
                + "_DisplayedMnemonic");

        ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle()
                .getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        if (icon.equals(notFoundImage) == false) {
            object.setIcon(icon);
        }
        if (disabledIcon.equals(notFoundImage) == false) {
            object.setDisabledIcon(disabledIcon);
        }
        // -1 means no entry. Swing's setDisplayedMnemonic also recomputes the displayed index from
        // the text, which is why an explicit index is applied after it.
        if (dispMnemonic != -1) {
            object.setDisplayedMnemonic(dispMnemonic);
        }

        String key_index = objName + "_DisplayedMnemonicIndex";
        String mnemnicIndex = myResourceBundle.getString(key_index);
        if (mnemnicIndex.equals(key_index) == false) {
            // The string is parsed by LocalizerUtils.parseMnemonicIndex, and -1 is skipped; for
            // the text Save As and index 5, the underline falls on the A.
            int index = LocalizerUtils.parseMnemonicIndex(mnemnicIndex);
            if (index != -1) {
                object.setDisplayedMnemonicIndex(index);
            }
        }
    }

}
