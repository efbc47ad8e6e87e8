package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import java.awt.Frame;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * Sets the dialog title and puts the icon on the dialog, and also on its owner when the owner is a
 * Frame.
 */
public class JDialogLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JDialog _jDialog = (JDialog)a_ComponentInstance;
        
        // Set Localized title.
        String _key = _jDialog.getName() + "_Title";
        String _title = _bundle.getString(_key);
        
        // A result equal to the key means the title entry is missing.
        if (!_title.equals(_key))
        {
            ((JDialog)_jDialog).setTitle(_title);
        }
        
        // Set localized icon (on the dialog and its owner frame).
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        _key = _jDialog.getName() + "_Icon";
        ImageIcon _icon = _bundle.getImageIcon(_key);
        
        // The icon is applied only when it differs from the shared not-found sentinel.
        if (!_icon.equals(_img_NotFound))
        {
            _jDialog.setIconImage(_icon.getImage());
            if (_jDialog.getOwner() instanceof Frame)
            {
                ((Frame)_jDialog.getOwner()).setIconImage(_icon.getImage());
            }
        }
    }
}
