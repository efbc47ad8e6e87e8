/*
 * Localizes each tab of a JTabbedPane. For every tab index it looks up the icon, disabled icon,
 * title and tool tip under keys built from the pane's name, an underscore and the index, and
 * applies each value to that tab only when the bundle holds it.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * Localizer object for Swing JTabbedPane.
 */
public class JTabbedPaneLocalizer implements IObjectLocalizer {
    /**
     * Joins the pane name and the tab index, so for a pane named tabs, tab 2 uses keys starting
     * with tabs_2 followed by the resource suffix.
     */
    private static String indexSeparator = "_";

    public void localize(Object component, Localizer localizer) {
        ResourceBundle bundle = localizer.getResourceBundle();
        JTabbedPane tabbedPane = (JTabbedPane)component;
        ImageIcon notFoundIcon = (ImageIcon)localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(javax.swing.ImageIcon.class);

        String resourceName = tabbedPane.getName() + indexSeparator;

        // Tabs are counted on the live pane, so only tabs present when localize runs are covered.
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            ImageIcon icon = bundle.getImageIcon(resourceName + i + SwingLocalizer.BUNDLESUFFIX_ICON);
            ImageIcon disIcon = bundle.getImageIcon(resourceName + i + SwingLocalizer.BUNDLESUFFIX_DISABLEDICON);
            // The not-found ImageIcon marks an absent entry.
            boolean iconNotInBundle = icon.equals(notFoundIcon);
            if (!iconNotInBundle) {
                tabbedPane.setIconAt(i, icon);
            }
            iconNotInBundle = disIcon.equals(notFoundIcon);
            if (!iconNotInBundle) {
                tabbedPane.setDisabledIconAt(i, disIcon);
            }

            String titleKey = resourceName + i + SwingLocalizer.BUNDLESUFFIX_TITLE;

            String title = bundle.getString(titleKey);

            if (!title.equals(titleKey)) {
                tabbedPane.setTitleAt(i, title);
            }
            String tipKey = resourceName + i + SwingLocalizer.BUNDLESUFFIX_TOOLTIPTEXT;

            String tip = bundle.getString(tipKey);

            if (!tip.equals(tipKey)) {
                tabbedPane.setToolTipTextAt(i, tip);
            }
        }
    }
}
