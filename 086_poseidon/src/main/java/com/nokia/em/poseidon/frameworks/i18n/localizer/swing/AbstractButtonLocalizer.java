package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Localizer object for all type of Swing AbstractButton. (JButton, JMenyItem, JToggleButton etc.)
 */
public class AbstractButtonLocalizer implements IObjectLocalizer {
    /**
     * Set text, mnemonics and icons from resouce bundle to button if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        // The component name is the key prefix for every lookup below, and each suffix picks one
        // property from the bundle.
        ResourceBundle bundle = localizer.getResourceBundle();
        AbstractButton button = (AbstractButton)component;
        String key = button.getName();

        // Search possible mnemonics from bundle
        int buttonMnemonic = bundle.getMnemonic(key + SwingLocalizer.BUNDLESUFFIX_MNEMONIC);
        // This lookup also feeds setMnemonic, so when both keys are present the displayed mnemonic
        // wins because it is applied second.
        int displayedMnemonic = bundle.getMnemonic(key + SwingLocalizer.BUNDLESUFFIX_DISPLAYEDMNEMONIC);

        // Search icons from bundle
        ImageIcon icon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_ICON);
        ImageIcon disabledIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_DISABLEDICON);
        ImageIcon selectedIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_SELECTEDICON);
        ImageIcon pressedIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_PRESSEDICON);
        ImageIcon disabledSelectedIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_DISABLEDSELECTEDICON);
        ImageIcon rolloverIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_ROLLOVERICON);
        ImageIcon rolloverSelectedIcon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_ROLLOVERSELECTEDICON);
        // A missing icon comes back as this shared placeholder rather than null, so each icon
        // below is compared against it before being applied.
        ImageIcon notFoundIcon = (ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class);

        // Search button text from bundle
        String textkey = key + SwingLocalizer.BUNDLESUFFIX_TEXT;
        String text = bundle.getString(textkey);

        // Did we found text from bundle?
        boolean textNotFound = false;
        // A missing string comes back as its own key, so equality with the key is the not-found
        // test; a translation identical to its key is treated as missing.
        if (text.equals(textkey)) {
            textNotFound = true;
        }

        // Set text and valid mnemonics found from bundle
        if (!textNotFound) {
            button.setText(text);
        }
        // A mnemonic of -1 means not found, and in that case the button keeps its current
        // mnemonic.
        if (buttonMnemonic != -1) {
            button.setMnemonic(buttonMnemonic);
        }
        if (displayedMnemonic != -1) {
            // Applying this after the button mnemonic means the displayed mnemonic overrides it.
            button.setMnemonic(displayedMnemonic);
        }

        boolean displayedMnemonicIndexMissing;
        int displayedMnemonicIndex;

        // Search displayed mnemonic index from resource bundle
        textkey = key + SwingLocalizer.BUNDLESUFFIX_DISPLAYEDMNEMONIC_INDEX;
        // The text and textkey variables are reused here; the text has already been applied above,
        // so overwriting them is harmless.
        text = bundle.getString(textkey);
        displayedMnemonicIndexMissing = text.equals(textkey);
        if (!displayedMnemonicIndexMissing) {
            // An index that is not a number comes back as -1 and is skipped, so a bad entry leaves
            // the current index in place.
            displayedMnemonicIndex = LocalizerUtils.parseMnemonicIndex(text);
            if (displayedMnemonicIndex != -1) {
                button.setDisplayedMnemonicIndex(displayedMnemonicIndex);
            }
        }

        boolean iconNotInBundle;
        // Was icon found from resource bundle?
        iconNotInBundle = icon.equals(notFoundIcon);
        // Each icon is set only when it differs from the placeholder; any state not found in the
        // bundle keeps its existing icon.
        if (!iconNotInBundle) {
            button.setIcon(icon);
        }

        // Search and set JButton disabledIcon from resource bundle.
        iconNotInBundle = disabledIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            button.setDisabledIcon(disabledIcon);
        }

        // Search and set JButton selectedIcon from resource bundle.
        iconNotInBundle = selectedIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            button.setSelectedIcon(selectedIcon);
        }

        // Search and set JButton pressedIcon from resource bundle.
        iconNotInBundle = pressedIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            button.setPressedIcon(pressedIcon);
        }

        // Search and set JButton disabledSelectedIcon from resource bundle.
        iconNotInBundle = disabledSelectedIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            button.setDisabledSelectedIcon(disabledSelectedIcon);
        }

        // Search and set JButton rolloverIcon from resource bundle.
        iconNotInBundle = rolloverIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            button.setRolloverIcon(rolloverIcon);
        }

        // Search and set JButton rolloverSelectedIcon from resource bundle.
        iconNotInBundle = rolloverSelectedIcon.equals(notFoundIcon);
        if (!iconNotInBundle) {
            button.setRolloverSelectedIcon(rolloverSelectedIcon);
        }
    }
}
