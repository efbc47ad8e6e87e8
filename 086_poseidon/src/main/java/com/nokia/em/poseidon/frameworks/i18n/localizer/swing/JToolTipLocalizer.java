package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JToolTip;

/**
 * Localizer object for Swing JTooltip.
 */
public class JToolTipLocalizer implements IObjectLocalizer {
    /**
     * Set tooltips from resouce bundle if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JToolTip tooltip = (JToolTip)component;
        String key = tooltip.getName();

        // Get tooltip text
        String textkey = key + SwingLocalizer.BUNDLESUFFIX_TIPTEXT;
        String text = bundle.getString(textkey);
        boolean textNotFound = false;

        // Did we found text from bundle?
        if (text.equals(textkey)) {
            textNotFound = true;
        }
        if (!textNotFound) {
            tooltip.setTipText(text);
        }
    }
}
