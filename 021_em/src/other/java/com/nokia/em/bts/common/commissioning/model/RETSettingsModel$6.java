/*
 * Validates one row of the tilt-settings list by handing it to that row's RET settings.
 */
package com.nokia.em.bts.common.commissioning.model;

class RETSettingsModel$6 extends ValidatableListModel
{
    final RETSettingsModel settingsModel;

    RETSettingsModel$6(RETSettingsModel model)
    {
        settingsModel = model;
    }

	@Override
	public ModelValidationResult validate(int retIndex)
    {    
		if (settingsModel.getTiltSettingsList() == null)
		{
			return ModelValidationResult.createDefaultErrorResult();
		}
		else 
		{	
	        // A missing list or an out-of-range index, such as -1 or one equal to the list size,
	        // yields the default error result.
	        if (settingsModel.getTiltSettingsList().size() > retIndex && retIndex > -1)
	        {
	            return ((RETSettings) settingsModel.getTiltSettingsList().get(retIndex)).validate();
	        }      
		}
        
        return ModelValidationResult.createDefaultErrorResult();    
    }
}
