/*
 * Links the second commissioned-antenna combo box to slot 1 of the current RET settings. A
 * selection removes any antenna already in slot 1 and frees it by model type. It then adds and
 * reserves the new antenna, refreshes both combo lists, and fires a change for the current RET.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

class RETSettingsModel$5 implements ComboBoxItemSelector
{
    final RETSettingsModel settingsModel;
    private static final String USED_IN_MARKER = decode("", new int[] {11, 95, 113, 17, 37});

    RETSettingsModel$5(RETSettingsModel model)
    {
        settingsModel = model;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

	@Override
	public Object getSelectedItem()
    {
		RETSettings ret =  settingsModel.getCurrentRETSettings();

    	return ret.getCommissionedAntenna(1);        
    }

    @Override
    public void setSelectedItem(Object anItem)
    {
    	RETSettings ret =  settingsModel.getCurrentRETSettings();
        
       	// The old antenna is taken off the RET before it is freed, so the RET no longer lists it
       	// when it is released.
       	if(ret.getCommissionedAntenna(1) != null)
		{
       		AntennaModel oldSelectedAntenna = ret.getCommissionedAntenna(1);
       		
		    ret.removeCommissionedAntenna(oldSelectedAntenna);
		    settingsModel.freeAntenna(oldSelectedAntenna, 
		            ret.getModel().getType());                           
		}
		                
 		// The one-argument add is used here, while slot 0 passes an explicit position.
 		ret.addCommissionedAntenna((AntennaModel) anItem);
       	
       	ret.updateCommissionedRETNumber();
       	       	
       	settingsModel.reserveAntenna(
       			(AntennaModel) anItem, 
       			settingsModel.getCurrentRETSettings().getModel().getType());
       	
       	settingsModel.updateComm1ComboElements();
       	settingsModel.updateComm2ComboElements();
       	settingsModel.firePartialDataChanged(settingsModel.getCurrentRETSettings());
       	
       	// This marking pass is the same as for slot 0: once all antennas are reserved, unmarked
       	// RETs with an empty slot 0 are marked and refreshed.
       	for (RETSettings ret2 : settingsModel.getTiltSettingsList())
       	{
       		boolean isMarked = ret2.getUsedIn().equals(USED_IN_MARKER);
       		if(!isMarked)
       		{
       			if(settingsModel.areAllAntennasReserved() && ret2.getCommissionedAntenna(0) == null)
       			{
       				settingsModel.setRETUsedIn(ret2, USED_IN_MARKER);
           		
       				settingsModel.firePartialDataChanged(ret2);
       			}
       		}
       	}
    }
}
