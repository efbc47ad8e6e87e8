/*
 * Sets only a JMenuItem's keyboard accelerator, from the bundle key "<name>_Accelerator". The
 * accelerator is left unchanged when the bundle returns the not-found KeyStroke.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class JMenuItemLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JMenuItem _jMenuItem = (JMenuItem)a_ComponentInstance;
        
        // The not-found marker is fetched for the KeyStroke type, separate from the ImageIcon
        // marker the icon localizers use.
        KeyStroke _notFoundObject = (KeyStroke)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(KeyStroke.class);
       
        KeyStroke _keyStroke =
            _bundle.getAccelerator(_jMenuItem.getName() + "_Accelerator");
        
        if (!_keyStroke.equals(_notFoundObject))
        {            
            ((JMenuItem)_jMenuItem).setAccelerator(_keyStroke);
        }
    }
}
