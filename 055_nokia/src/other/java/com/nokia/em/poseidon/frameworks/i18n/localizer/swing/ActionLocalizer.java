/*
 * Localizes a Swing Action by writing bundle values into its property map: short and long
 * description, mnemonic key and small icon. Keys are the action's NAME value plus one of the
 * suffix constants below. Entries the bundle lacks leave the existing action value in place.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ActionLocalizer implements IObjectLocalizer
{
    /**
     * These suffixes are public, so the same key names are available outside this class; an action
     * NAME of "open" with this suffix gives "open_ShortDescription".
     */
    public static final String BUNDLESUFFIX_SHORT_DESCRIPTION = "_ShortDescription";
    public static final String BUNDLESUFFIX_LONG_DESCRIPTION = "_LongDescription";
    public static final String BUNDLESUFFIX_SMALL_ICON = "_SmallIcon";
    public static final String BUNDLESUFFIX_LARGE_ICON = "_LargeIcon";
    public static final String BUNDLESUFFIX_MNEMONIC = "_Mnemonic";
    public static final String BUNDLESUFFIX_DISPLAYED_MNEMONIC_INDEX = "_DisplayedMnemonicIndex";
    
    @Override
    public void localize(Object a_ComponentInstance, Localizer a_Localizer)
    {
        ResourceBundle _bundle = a_Localizer.getResourceBundle();
        String _key = null;
        ImageIcon _img_NotFound = (ImageIcon)
            a_Localizer.getResourceBundle().getResourceCacheManager().getNotFoundObject(ImageIcon.class);
        Action _action = (Action)a_ComponentInstance;
        // The NAME value must be a String or the cast fails; a null name yields keys such as
        // "null_Mnemonic".
        String _actionName = (String)_action.getValue(Action.NAME);

        // Set localized short-description text.
        _key = _actionName + BUNDLESUFFIX_SHORT_DESCRIPTION;
        String _shortDescriptionValue = _bundle.getString(_key);
        
        if (!_shortDescriptionValue.equals(_key))
        {
            _action.putValue(Action.SHORT_DESCRIPTION, _shortDescriptionValue);
        }

        // Set localized long-description text.
        _key = _actionName + BUNDLESUFFIX_LONG_DESCRIPTION;
        String _longDescriptionValue = _bundle.getString(_key);
        
        if (!_longDescriptionValue.equals(_key))
        {
            _action.putValue(Action.LONG_DESCRIPTION, _longDescriptionValue);
        }

        // Set localized mnemonic value.
        _key = _actionName + BUNDLESUFFIX_MNEMONIC;
        int _mnemonicValue = _bundle.getMnemonic(_key);

        if (_mnemonicValue != -1)
        { 
            // The int is autoboxed to an Integer, the type Swing's MNEMONIC_KEY property holds.
            _action.putValue(Action.MNEMONIC_KEY, _mnemonicValue);
        }
        
        // Set localized smallIcon.
        _key = _actionName + BUNDLESUFFIX_SMALL_ICON;
        ImageIcon _smallIconValue = _bundle.getImageIcon(_key);
        
        // A missing icon comes back as the cache manager's not-found ImageIcon and is detected by
        // equals.
        if (!_smallIconValue.equals(_img_NotFound))
        {
            _action.putValue(Action.SMALL_ICON, _smallIconValue);
        }
    }
}
