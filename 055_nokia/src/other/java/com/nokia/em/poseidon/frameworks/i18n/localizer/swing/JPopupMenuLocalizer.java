/*
 * Sets a JPopupMenu's label from the bundle key "<name>_Label" and leaves it unchanged when that
 * key has no entry.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JPopupMenu;

public class JPopupMenuLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JPopupMenu _jPopupMenu = (JPopupMenu)a_ComponentInstance;

        // Set localized label.
        String _key = _jPopupMenu.getName() + "_Label";
        String _label = _bundle.getString(_key);
        
        // An entry is taken as missing when the returned string equals the key; for a menu named
        // "edit", that key is "edit_Label".
        if (!_label.equals(_key))
        {
            ((JPopupMenu)_jPopupMenu).setLabel(_label);
        }
     }
}
