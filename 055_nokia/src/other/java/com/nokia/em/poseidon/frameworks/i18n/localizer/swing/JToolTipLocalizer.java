/*
 * Localizes a JToolTip's text from the bundle entry named after the tooltip plus "_TipText". When
 * the bundle returns the key unchanged, the entry is treated as missing and the existing tip text
 * is kept.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.JToolTip;

public class JToolTipLocalizer implements IObjectLocalizer
{
    public JToolTipLocalizer()
    {
    }

    public void localize(Object aObject, Localizer aLocalizer)
    {
        ResourceBundle bundle = aLocalizer.getResourceBundle();
        JToolTip toolTip = (JToolTip)aObject;
        String key = toolTip.getName() + "_TipText";
        String i18nString = bundle.getString(key);
        if (!i18nString.equals(key)) toolTip.setTipText(i18nString);
    }
    
}
