/*
 * Links the first commissioned-antenna combo box to slot 0 of the current RET settings. A
 * selection first releases the antenna in that slot, then either clears the slot or commissions
 * the new antenna, reserving it for the RET model's type. Every path ends by rebuilding both
 * commissioning combo lists and firing a partial change for the current RET.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

class RETSettingsModel$4 implements ComboBoxItemSelector
{
    final RETSettingsModel settingsModel;
    private static final String USED_IN_MARKER = decode("", new int[] {25, 95, 120, 84, 9});

    RETSettingsModel$4(RETSettingsModel model)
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
		return settingsModel.getCurrentRETSettings().getCommissionedAntenna(0);   
    }

    @Override
    public void setSelectedItem(Object anItem)
    {
    	AntennaModel newSelectedAntenna = (AntennaModel) anItem;
    	   
    	RETSettings ret =  settingsModel.getCurrentRETSettings();
	    AntennaModel comm2 = ret.getCommissionedAntenna(1);
    	 
       	// A null selection whose slot was filled reports the clearing to the owning model. A new
       	// antenna instead frees the old one, by RET model type, and removes it from the RET.
       	if(newSelectedAntenna == null)
       	{
       		if(ret.getCommissionedAntenna(0) != null)
        	{
       			RETSettingsModel.commissionedAntennaCleared(settingsModel);
        	}
       	}
       	else if(ret.getCommissionedAntenna(0) != null)
		{
			settingsModel.freeAntenna(ret.getCommissionedAntenna(0), 
			ret.getModel().getType());
			ret.removeCommissionedAntenna(ret.getCommissionedAntenna(0));
		}
		      
        if(newSelectedAntenna == null)
        {
        	// A RET already carrying the marker skips the commissioned-status reset and only
        	// refreshes the combos.
        	if (ret.getUsedIn().equals(USED_IN_MARKER))
			{
				settingsModel.updateComm1ComboElements();
				settingsModel.updateComm2ComboElements();
				settingsModel.firePartialDataChanged(settingsModel.getCurrentRETSettings());
                return;
			}
			
			// The model may be absent, so the status update is guarded here. The reserve call
			// further down reads the model without a check.
			if(ret.getModel() != null)
			{
        		ret.getModel().setCommissionedStatus(false);
			}
        	
        	settingsModel.updateComm1ComboElements();
			settingsModel.updateComm2ComboElements();
			settingsModel.firePartialDataChanged(settingsModel.getCurrentRETSettings());
			return;
        }
                
        if(ret.getModel() != null)
        {
        	ret.getModel().setCommissionedStatus(true);
        }


    	// Which position argument is passed depends on whether slot 1 already holds an antenna: 0
    	// when it does, -1 when it is empty.
    	if(comm2 != null)
    	{	
    		ret.addCommissionedAntenna(newSelectedAntenna, 0);    		
    	}
    	else
    	{
      		ret.addCommissionedAntenna(newSelectedAntenna, -1);    		
    	}
       	
       	// The RET number is recomputed only after the antenna list has changed.
       	ret.updateCommissionedRETNumber();
       	
       	settingsModel.reserveAntenna(
       			(AntennaModel) anItem, 
       			ret.getModel().getType());
       	settingsModel.updateComm1ComboElements();
       	settingsModel.updateComm2ComboElements();
       	settingsModel.firePartialDataChanged(settingsModel.getCurrentRETSettings());
       	
       	// Once every antenna is reserved, each unmarked RET whose slot 0 is still empty gets the
       	// marker and its own change event.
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
