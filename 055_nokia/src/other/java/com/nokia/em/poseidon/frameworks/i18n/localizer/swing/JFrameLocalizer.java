/*
 * Sets a JFrame's window icon and title from the bundle keys "<name>_Icon" and "<name>_Title",
 * keeping the current value when an entry is missing.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class JFrameLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JFrame _jFrame = (JFrame)a_ComponentInstance;
        String _jFrameName = _jFrame.getName();
        
        // Set localized icon.
        String _key = _jFrameName + "_Icon";
        ImageIcon _icon = _bundle.getImageIcon(_key);
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);
        
        // A found ImageIcon is unwrapped to its Image, since setIconImage takes an Image, not an
        // Icon.
        if (!_icon.equals(_img_NotFound))
        {
            ((JFrame)_jFrame).setIconImage(_icon.getImage());
        }
        
        // Set Localized title.
        _key = _jFrameName + "_Title";
        String _title = _bundle.getString(_key);
        
        // A title equal to its own key, such as "main_Title", means the bundle had no entry.
        if (!_title.equals(_key))
        {
            ((JFrame)_jFrame).setTitle(_title);
        }
    }
}
