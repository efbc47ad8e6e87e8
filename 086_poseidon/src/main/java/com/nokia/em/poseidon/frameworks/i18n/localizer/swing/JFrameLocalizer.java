package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Localizer object for Swing JFrame.
 */
public class JFrameLocalizer implements IObjectLocalizer {
    /**
     * Set frame icon and title from resouce bundle to frame if key was found in bundle.
     *
     * @param component component to localize
     * @param localizer Localizer with resource bundle where strings will
     * be load.
     */
    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JFrame frame = (JFrame)component;
        ImageIcon icon;
        String key;
        String title;

        key = frame.getName();

        // Get frame icon
        icon = bundle.getImageIcon(key + SwingLocalizer.BUNDLESUFFIX_ICON);
        // A missing icon is the cache manager's placeholder object, so equality with it means the
        // frame keeps its current icon.
        if (!icon.equals((ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class))) {
            frame.setIconImage(icon.getImage());
        }

        // Get frame title
        String titleKey = key + SwingLocalizer.BUNDLESUFFIX_TITLE;
        title = bundle.getString(titleKey);

        // A missing title comes back as its key, so equality means not found.
        if (!title.equals(titleKey)) {
            frame.setTitle(title);
        }
    }
}
