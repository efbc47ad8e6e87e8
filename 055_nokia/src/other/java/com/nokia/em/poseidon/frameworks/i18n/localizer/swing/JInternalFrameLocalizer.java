/*
 * Sets a JInternalFrame's frame icon and title from the bundle keys "<name>_FrameIcon" and
 * "<name>_Title"; a missing entry keeps the current value.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public class JInternalFrameLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JInternalFrame _jInternalFrame = (JInternalFrame)a_ComponentInstance;
        String _jInternalFrameName = _jInternalFrame.getName();
        
        // Set localized frame icon.
        String _key = _jInternalFrameName + "_FrameIcon";
        ImageIcon _icon = _bundle.getImageIcon(_key);
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // Unlike a JFrame, the internal frame takes the ImageIcon itself as an Icon, with no
        // unwrapping to an Image.
        if (!_icon.equals(_img_NotFound))
        {
            ((JInternalFrame)_jInternalFrame).setFrameIcon(_icon);
        }

        // Set Localized title.
        _key = _jInternalFrameName + "_Title";
        String _title = _bundle.getString(_key);
        
        // A result equal to the key is treated as absent, so an internal frame named "tools" keeps
        // its title unless "tools_Title" resolves to something else.
        if (!_title.equals(_key))
        {
            ((JInternalFrame)_jInternalFrame).setTitle(_title);
        }
    }
}
