package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * A visibility rule which shows the action only if the corresponding feature
 * is enabled in the application settings.
 */
public class VlanSupportedVisibilityRule extends ActionRule 
{
    private static final String vlanSupportedSettingKey = "".intern();
    
    public VlanSupportedVisibilityRule()
    {
        EmMainControl mainController = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
        
        //hidden by default
        boolean rule = false;
        
        //if the application is available make the rule depend on the setting
        if (mainController != null)
        {
            //check the value of the key in the settings provider
            rule = mainController.getSettings().get(vlanSupportedSettingKey, false);
        }
        
        //set the value of the rule
        setVisible(rule);
    }
}
