/*
 * Sets a text component's text and focus accelerator from bundle entries named after the component
 * plus "_Text" and "_FocusAccelerator". Each one is left untouched when the bundle hands back the
 * key itself.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.text.JTextComponent;

/** This class is responsible of localization of JTextComponent texts.
 *
 */
public class JTextComponentLocalizer implements IObjectLocalizer
{
    public JTextComponentLocalizer()
    {
    }

    public void localize(Object aObject, Localizer aLocalizer)
    {
        ResourceBundle bundle = aLocalizer.getResourceBundle();
        JTextComponent textComponent = (JTextComponent)aObject;
        String name = textComponent.getName();
        String mainKey = name + "_Text";
        String i18nText = bundle.getString(mainKey);
    	if (!i18nText.equals(mainKey)) textComponent.setText(i18nText);

        mainKey = name + "_FocusAccelerator";
        String i18nFocusAccelerator = bundle.getString(mainKey);
    	// Only the first character of the localized value is used, so a value of "Find" yields
    	// 'F'.
    	if (!i18nFocusAccelerator.equals(mainKey)) textComponent.setFocusAccelerator(i18nFocusAccelerator.charAt(0));
    }

}
