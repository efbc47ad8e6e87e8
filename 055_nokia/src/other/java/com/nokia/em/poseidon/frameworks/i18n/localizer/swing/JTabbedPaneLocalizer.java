/*
 * Applies localized titles, tooltips, icons, disabled icons and mnemonics to each tab of a
 * JTabbedPane from the Localizer's resource bundle. Keys join the pane's name, an underscore, the
 * tab index and a suffix. A value is applied only when the bundle returns something other than its
 * not-found marker, so tabs without entries keep their current settings.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

public class JTabbedPaneLocalizer implements IObjectLocalizer
{
    private static String TAB_SEPARATOR_CHAR = "_";
    
    public JTabbedPaneLocalizer()
    {
    }

    public void localize(Object aObject, Localizer aLocalizer)
    {
        ResourceBundle bundle = aLocalizer.getResourceBundle();
        JTabbedPane pane = (JTabbedPane)aObject;
        ImageIcon notFoundImage = (ImageIcon)aLocalizer.getResourceBundle()
                                                       .getResourceCacheManager()
                                                       .getNotFoundObject(ImageIcon.class);
        
        // Example: a pane named "Main" gives keys such as "Main_0_Title" and "Main_2_Icon".
        String key = pane.getName() + TAB_SEPARATOR_CHAR;
        for (int i=0; i<pane.getTabCount(); i++)
        {
            ImageIcon icon = bundle.getImageIcon(key + i + "_Icon");
            ImageIcon disabledIcon = bundle.getImageIcon(key + i + "_DisabledIcon");
            // Mnemonics are looked up by the name of the tab's component, not by the pane name and
            // index.
            int i18nMnemonic = bundle.getMnemonic(pane.getComponentAt(i).getName() + "_DisplayedMnemonic");
            
            if (!icon.equals(notFoundImage)) pane.setIconAt(i, icon);
            if (!disabledIcon.equals(notFoundImage)) pane.setDisabledIconAt(i, disabledIcon);

            String mainKey = key + i + "_Title";
            // A string equal to its own key is taken to mean that no entry exists.
            String i18nTitle = bundle.getString(mainKey);
            if (!i18nTitle.equals(mainKey)) pane.setTitleAt(i, i18nTitle);

            mainKey = key + i + "_ToolTipText";
            String toolTipText = bundle.getString(mainKey);
            if (!toolTipText.equals(mainKey)) pane.setToolTipTextAt(i, toolTipText);
            
            // -1 means no mnemonic was found
            if (i18nMnemonic != -1) pane.setMnemonicAt(i, i18nMnemonic);
        }
    }

}
