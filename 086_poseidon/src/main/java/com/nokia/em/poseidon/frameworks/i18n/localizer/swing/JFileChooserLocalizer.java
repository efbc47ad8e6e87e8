package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JFileChooser;

/**
 * Localizer object for Swing JFileChooser.
 */
public class JFileChooserLocalizer implements IObjectLocalizer {
    /**
     * Set text and mnemonic from resouce bundle to JFileChooser if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JFileChooser fileChooser = (JFileChooser)component;
        String key = fileChooser.getName();
        int mnemonic;
        boolean textNotFound = false;

        // Get approve button text
        String approveButtonTextKey = key + SwingLocalizer.BUNDLESUFFIX_APPROVEBUTTONTEXT;
        // For every string below, a missing entry comes back as its own key, so each setter runs
        // only when the result differs from the key.
        String approveButtonText = bundle.getString(approveButtonTextKey);

        if (!approveButtonText.equals(approveButtonTextKey)) {
            fileChooser.setApproveButtonText(approveButtonText);
        }

        // Get approve button tooltip text
        String toolTipText;
        String approveButtonToolTipTextKey = key + SwingLocalizer.BUNDLESUFFIX_APPROVEBUTTONTOOLTIPTEXT;
        toolTipText = bundle.getString(approveButtonToolTipTextKey);

        if (!toolTipText.equals(approveButtonToolTipTextKey)) {
            fileChooser.setApproveButtonToolTipText(toolTipText);
        }

        // Get dialog title
        String dialogTitleKey = key + SwingLocalizer.BUNDLESUFFIX_DIALOGTITLE;
        String dialogTitle = bundle.getString(dialogTitleKey);

        // The dialog title check reaches the same result as the direct comparisons above, only
        // through a flag.
        if (dialogTitle.equals(dialogTitleKey)) {
            textNotFound = true;
        }

        if (!textNotFound) {
            fileChooser.setDialogTitle(dialogTitle);
        }
        // Get mnemonic
        mnemonic = bundle.getMnemonic(key + SwingLocalizer.BUNDLESUFFIX_APPROVEBUTTONMNEMONIC);
        // A mnemonic of -1 means not found, and the chooser keeps its current approve-button
        // mnemonic.
        if (mnemonic != -1) {
            fileChooser.setApproveButtonMnemonic(mnemonic);
        }

    }
}
