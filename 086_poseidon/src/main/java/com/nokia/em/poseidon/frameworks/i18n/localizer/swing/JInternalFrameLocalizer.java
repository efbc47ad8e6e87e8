package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * Localizer object for Swing JInternalFrame.
 */
public class JInternalFrameLocalizer implements IObjectLocalizer {
    /**
     * Set frame icon and title from resouce bundle to frame if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JInternalFrame frame = (JInternalFrame)component;
        ImageIcon icon;
        String key;
        String title;

        key = frame.getName();

        // Get frame icon
        icon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_FRAMEICON);
        // Equality with the placeholder means not found, and the current frame icon is kept.
        if (!icon.equals((ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class))) {
            frame.setFrameIcon(icon);
        }

        // Get frame title
        String titleKey = key + SwingLocalizer.BUNDLESUFFIX_TITLE;

        title = bundle.getString(titleKey);

        // Equality with the key means the title was not found.
        if (!title.equals(titleKey)) {

            frame.setTitle(title);

        }

    }
}
