/*
 * Replaces a JOptionPane's icon with the bundle's "<name>_Icon" image when the bundle has one; no
 * text is localized here.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class JOptionPaneLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JOptionPane _jOptionPane = (JOptionPane)a_ComponentInstance;
        
        // Set localized icon.
        String _key = _jOptionPane.getName() + "_Icon";
        // A pane with no name reads the key "null_Icon".
        ImageIcon _icon = _bundle.getImageIcon(_key);
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // The cache manager's not-found ImageIcon signals a missing entry, so the pane keeps its
        // default or previous icon.
        if (!_icon.equals(_img_NotFound))
        {
            ((JOptionPane)_jOptionPane).setIcon(_icon);
        }
    }
}
