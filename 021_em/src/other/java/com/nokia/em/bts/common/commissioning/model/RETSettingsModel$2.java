package com.nokia.em.bts.common.commissioning.model;

import javax.swing.DefaultButtonModel;

class RETSettingsModel$2 extends DefaultButtonModel
{
    final RETSettingsModel settingsModel;

    RETSettingsModel$2(RETSettingsModel model)
    {
        settingsModel = model;
    }

    @Override
    public void setRollover(boolean rollover)
    {
    	boolean isRolloverClearingNeeded = false;
    	if (rollover != isRollover())
    	{
    		isRolloverClearingNeeded = true;
    	}
    	
    	// There is no need to change the rollover state if the current rollover state
    	// is the same as the state to be set
    	
    	if (isRolloverClearingNeeded == true)
    	{
    		// set rollover state only for an enabled button
       
    		if (rollover == true && isEnabled() == true)
    		{
    			stateMask |= ROLLOVER;
    		}
    		else
    		{
    			// clear rollover state
    			stateMask &= ~ROLLOVER;           		
    		}
       
    		fireStateChanged();
    	}        
    }
        
    @Override
    public boolean isEnabled()
    {
    	int listSize = settingsModel.getTiltSettingsList().size();
    	if(listSize == 1)
    	{
    		RETSettings ret = settingsModel.getCurrentRETSettings();
    		return ret.isEditable();
    	}            
    	return true;
    }
}
