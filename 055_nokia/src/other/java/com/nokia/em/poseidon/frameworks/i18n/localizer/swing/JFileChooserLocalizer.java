/*
 * Localizes a JFileChooser's approve button text, its tool tip, the dialog title and the approve
 * button mnemonic. Keys are the chooser's name plus a suffix. A string entry counts as missing
 * when the bundle returns the key itself, and the mnemonic counts as missing when getMnemonic
 * returns -1. A missing entry leaves the chooser as it was.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JFileChooser;

public class JFileChooserLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JFileChooser _jFileChooser = (JFileChooser)a_ComponentInstance;
        // A chooser named "export" reads "export_ApproveButtonText", "export_DialogTitle" and so
        // on.
        String _jFileChooserName = _jFileChooser.getName();
        
        // Set localized approve button text.
        String _key = _jFileChooserName + "_ApproveButtonText";
        String _approveButtonText = _bundle.getString(_key);
        
        if (!_approveButtonText.equals(_key))
        {
            ((JFileChooser)_jFileChooser).setApproveButtonText(_approveButtonText);
        }
        
        // Set localized approve button tool tip text.
        _key = _jFileChooserName + "_ApproveButtonToolTipText";
        String _approveButtonToolTipText = _bundle.getString(_key);
        
        if (!_approveButtonToolTipText.equals(_key))
        {
            ((JFileChooser)_jFileChooser).setApproveButtonToolTipText(_approveButtonToolTipText);
        }
        
        // Set localized dialog title.
        _key = _jFileChooserName + "_DialogTitle";
        String _dialogTitle = _bundle.getString(_key);
        
        if (!_dialogTitle.equals(_key))
        {
            ((JFileChooser)_jFileChooser).setDialogTitle(_dialogTitle);
        }
        
        // Set localized approve button mnemonic.
        _key = _jFileChooserName + "_ApproveButtonMnemonic";
        int _approveButtonMnemonic = _bundle.getMnemonic(_key);
        
        // Only the mnemonic uses -1 as its not-found signal; the three text properties are
        // compared against their own key.
        if (_approveButtonMnemonic != -1)
        {
            ((JFileChooser)_jFileChooser).setApproveButtonMnemonic(_approveButtonMnemonic);
        }
     }
}
