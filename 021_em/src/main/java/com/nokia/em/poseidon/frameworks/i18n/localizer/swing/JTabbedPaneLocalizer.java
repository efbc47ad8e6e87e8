/*
 * Localizes each tab of a JTabbedPane in turn. The icon, disabled icon, title and tooltip come
 * from keys that combine the pane name, the tab's zero-based index and a suffix, while the
 * mnemonic comes from the tab component's own name. Each value is applied only when found, so a
 * tab with no entries keeps its current settings.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * Localizer for javax.swing.JTabbedPane objects.
 */

public class JTabbedPaneLocalizer implements IObjectLocalizer {

    /**
     * Joins the pane name to the tab index; a pane named tabs gives keys such as tabs_0_Icon and
     * tabs_2_Title.
     */
    private static String TAB_SEPARATOR_CHAR = "_";
    
    public void localize(Object objectToLocalize, Localizer localizer) {

        ResourceBundle myResourceBundle = localizer.getResourceBundle();
        JTabbedPane object = (JTabbedPane)objectToLocalize;
        ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle()
        .getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        String str_iconName = object.getName() + TAB_SEPARATOR_CHAR;
        
        // Tabs are visited from index 0 upward, so the key numbers follow the current tab order.
        for(int i=0; i < object.getTabCount(); i++) {
            ImageIcon icon = myResourceBundle.getImageIcon(str_iconName + i + "_Icon");
            ImageIcon disabledIcon = myResourceBundle.getImageIcon(str_iconName + i
                    + "_DisabledIcon");
            // This key uses the name of the component shown in the tab, not the pane name: a tab
            // holding a panel named general reads general_DisplayedMnemonic.
            int dispMnemonic = myResourceBundle.getMnemonic(
                    object.getComponentAt(i).getName() + "_DisplayedMnemonic");
            if (icon.equals(notFoundImage) == false) {
                object.setIconAt(i, icon);
            }
            if (disabledIcon.equals(notFoundImage) == false) {
               object.setDisabledIconAt(i, disabledIcon);
            }
            String key_text = str_iconName + i + "_Title";
            String text = myResourceBundle.getString(key_text);
            if (text.equals(key_text) == false) {
               // A valid result was found, so let's change the value
               object.setTitleAt(i, text);
            }
            key_text = str_iconName + i + "_ToolTipText";
            text = myResourceBundle.getString(key_text);
            if (text.equals(key_text) == false) {
               // A valid result was found, so let's change the value
               object.setToolTipTextAt(i, text);
            }
           // Applied after the title so that Swing places the mnemonic underline within the
           // localized title; -1 means no entry.
           if (dispMnemonic != -1) {
               object.setMnemonicAt(i, dispMnemonic);
           }
        }
    }
}
