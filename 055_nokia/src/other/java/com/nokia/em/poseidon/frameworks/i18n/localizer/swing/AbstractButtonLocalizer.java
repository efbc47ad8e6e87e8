/*
 * Localizes any AbstractButton from bundle keys formed by the button's name plus a suffix. It
 * covers text, mnemonic, displayed mnemonic, mnemonic index and seven state icons. All lookups are
 * done first; each property is then applied only when its value is not a not-found marker. For
 * strings the marker is the key itself, for mnemonics it is -1, and for icons it is the cache
 * manager's not-found ImageIcon. Missing entries leave the button's current setting untouched.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class AbstractButtonLocalizer implements IObjectLocalizer
{
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        AbstractButton _abstractButton = (AbstractButton)a_ComponentInstance;
        // Every key below starts with this name; for example, "save" gives "save_Text" and
        // "save_RolloverIcon".
        String _abstractButtonName = _abstractButton.getName();
        
        // Read resource values from bundle.
        int _mnemonicValue = _bundle.getMnemonic(_abstractButtonName + "_Mnemonic");
        int _displayedMnemonicValue =
            _bundle.getMnemonic(_abstractButtonName + "_DisplayedMnemonic");
        ImageIcon _img_normalState =
            _bundle.getImageIcon(_abstractButtonName + "_Icon");
        ImageIcon _img_disabledState =
            _bundle.getImageIcon(_abstractButtonName + "_DisabledIcon");
        ImageIcon _img_selectedState =
            _bundle.getImageIcon(_abstractButtonName + "_SelectedIcon");
        ImageIcon _img_pressedState =
            _bundle.getImageIcon(_abstractButtonName + "_PressedIcon");
        ImageIcon _img_disabledSelectedState =
            _bundle.getImageIcon(_abstractButtonName + "_DisabledSelectedIcon");
        ImageIcon _img_rolloverState =
                _bundle.getImageIcon(_abstractButtonName + "_RolloverIcon");
        ImageIcon _img_rolloverSelectedState =
            _bundle.getImageIcon(_abstractButtonName + "_RolloverSelectedIcon");
        // This one marker is shared by all seven icon lookups, and each icon is compared with it
        // by equals.
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);

        // Set localized text.
        String _key = _abstractButtonName + "_Text";
        String _text = _bundle.getString(_key);

        if (!_text.equals(_key))
        {
            _abstractButton.setText(_text);
        }
        
        if (_mnemonicValue != -1)
        {
            _abstractButton.setMnemonic(_mnemonicValue);
        }

        // Both mnemonic keys feed setMnemonic, and this check runs second. When both lookups
        // return something other than -1, the _DisplayedMnemonic value replaces the _Mnemonic
        // value.
        if (_displayedMnemonicValue != -1)
        {
            _abstractButton.setMnemonic(_displayedMnemonicValue);
        }

        // Set localized displayed mnemonic char index.
        _key = _abstractButtonName + "_DisplayedMnemonicIndex";
        String _displayedMnemonicIndexStr = _bundle.getString(_key);

        // The index is applied after text and mnemonic because Swing's setText and setMnemonic
        // recompute the displayed index from the text; setting it last keeps the bundle's value.
        if (!_displayedMnemonicIndexStr.equals(_key))
        {
            int _displayedMnemonicIndexValue =
            	LocalizerUtils.parseMnemonicIndex(_displayedMnemonicIndexStr);

            if (_displayedMnemonicIndexValue != -1)
            {
                _abstractButton.setDisplayedMnemonicIndex(_displayedMnemonicIndexValue);
            }
        }
    	
        // The seven icons are independent, so any subset may be present, for example only _Icon
        // and _RolloverIcon.
        if (!_img_normalState.equals(_img_NotFound))
        {
            _abstractButton.setIcon(_img_normalState);
        }

        if (!_img_disabledState.equals(_img_NotFound))
        {
            _abstractButton.setDisabledIcon(_img_disabledState);
        }

        if (!_img_selectedState.equals(_img_NotFound))
        {
            _abstractButton.setSelectedIcon(_img_selectedState);
        }
        
        if (!_img_pressedState.equals(_img_NotFound))
        {
            _abstractButton.setPressedIcon(_img_pressedState);
        }
        
        if (!_img_disabledSelectedState.equals(_img_NotFound))
        {
            _abstractButton.setDisabledSelectedIcon(_img_disabledSelectedState);
        }
        
        if (!_img_rolloverState.equals(_img_NotFound))
        {
            _abstractButton.setRolloverIcon(_img_rolloverState);
        }
        
        if (!_img_rolloverSelectedState.equals(_img_NotFound))
        {
            _abstractButton.setRolloverSelectedIcon(_img_rolloverSelectedState);
        }
    }
}
