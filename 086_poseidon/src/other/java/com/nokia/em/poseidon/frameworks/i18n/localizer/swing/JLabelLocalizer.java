package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Localizer object for Swing JLabel.
 */
public class JLabelLocalizer implements IObjectLocalizer {
    /**
     * Set text from resouce bundle to label if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JLabel label = (JLabel)component;
        String key = label.getName();

        // Search label text
        String textkey = key + SwingLocalizer.BUNDLESUFFIX_TEXT;
        String text = bundle.getString(textkey);

        // Did we found text from bundle?
        if (!text.equals(textkey)) {
            label.setText(text);
        }

        // Search labels icons from bundle
        ImageIcon disabledIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_DISABLEDICON);
        ImageIcon icon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_ICON);

        // Search possible mnemonics from bundle
        int buttonMnemonic = bundle.getMnemonic(key + SwingLocalizer.BUNDLESUFFIX_DISPLAYEDMNEMONIC);

        // A missing icon is this placeholder, not null, so each icon is compared against it before
        // being set.
        ImageIcon notFoundIcon = (ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class);

        // Was icon found from resource bundle?
        boolean iconNotInBundle = icon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            label.setIcon(icon);
        }

        // Search and set JLabel disabledIcon from resource bundle.
        iconNotInBundle = disabledIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            label.setDisabledIcon(disabledIcon);
        }
        // A mnemonic of -1 means not found.
        if (buttonMnemonic != -1) {
            label.setDisplayedMnemonic(buttonMnemonic);
        }

        // Search displayed mnemonic index from resource bundle
        String textkeyIndex = key + SwingLocalizer.BUNDLESUFFIX_DISPLAYEDMNEMONIC_INDEX;
        String textIndex = bundle.getString(textkeyIndex);
        boolean displayedMnemonicIndexMissing = textIndex.equals(textkeyIndex);
        if (!displayedMnemonicIndexMissing) {
            // A value that is not a number parses to -1 and is skipped.
            int displayedMnemonicIndex = LocalizerUtils.parseMnemonicIndex(textIndex);
            if (displayedMnemonicIndex != -1) {
                label.setDisplayedMnemonicIndex(displayedMnemonicIndex);
            }
        }
    }
}
