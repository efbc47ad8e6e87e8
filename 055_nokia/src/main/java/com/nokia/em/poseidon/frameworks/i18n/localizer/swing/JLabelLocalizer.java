/*
 * Localizes a JLabel's text, normal and disabled icons, displayed mnemonic and displayed mnemonic
 * index from bundle entries named after the label. For example, a label named "ok" reads
 * "ok_Text", "ok_Icon" and "ok_DisplayedMnemonic". Each property is set only when the bundle
 * yields a real entry; otherwise the label keeps its current value.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class JLabelLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        JLabel _jLabel = (JLabel)a_ComponentInstance;
        String _jLabelName = _jLabel.getName();
        
        // Set localized text.
        String _key = _jLabelName + "_Text";
        String _text = _bundle.getString(_key);
        
        if (!_text.equals(_key))
        {
            _jLabel.setText(_text);
        }

        // Retrieve disabled state icon.
        ImageIcon _img_DisabledState = _bundle.getImageIcon(_jLabelName + "_DisabledIcon");
        
        // Retrieve normal state icon.
        ImageIcon _img_NormalState = _bundle.getImageIcon(_jLabelName + "_Icon");
        
        // Retrieve displayed mnemonic value.
        int _displayedMnemonicValue =
            _bundle.getMnemonic(_jLabelName + "_DisplayedMnemonic");
        
        // Set icons and displayed mnemonic found in the bundle.
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // Icons are treated as missing when they equal the cache manager's not-found ImageIcon,
        // not when they are null.
        if (!_img_NormalState.equals(_img_NotFound))
        {
            _jLabel.setIcon(_img_NormalState);
        }
        
        if (!_img_DisabledState.equals(_img_NotFound))
        {
            _jLabel.setDisabledIcon(_img_DisabledState);
        }
        
        // A getMnemonic result of -1 is treated as "no mnemonic entry".
        if (_displayedMnemonicValue != -1)
        {
            _jLabel.setDisplayedMnemonic(_displayedMnemonicValue);
        }

        // Set localized displayed mnemonic char index.
        _key = _jLabelName + "_DisplayedMnemonicIndex";
        String _displayedMnemonicIndexStr = _bundle.getString(_key);
        
        // The index is applied last because Swing's setText and setDisplayedMnemonic recompute the
        // displayed index, which would overwrite an earlier value. A parse result of -1 is
        // skipped.
        if (!_displayedMnemonicIndexStr.equals(_key))
        {
            int _displayedMnemonicIndexValue =
        LocalizerUtils.parseMnemonicIndex(_displayedMnemonicIndexStr);
            
            if (_displayedMnemonicIndexValue != -1)
            {
               _jLabel.setDisplayedMnemonicIndex(
                    _displayedMnemonicIndexValue);
            }
        }
    }
}
