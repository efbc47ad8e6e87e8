package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the type kind selected in the TYPE combo-box on to the panel's hardware model.
 */
class FirstChoiceListener implements ItemListener  
{ 
	final RangeSettingsPanel owner; 

	FirstChoiceListener(RangeSettingsPanel panel) 
	{ 
		this.owner = panel; 
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		if ( e.getStateChange() != ItemEvent.SELECTED ) 
		{
			return;
		}

		HardwareModel.TypeKind k = (HardwareModel.TypeKind)e.getItem();
		((HardwareModel)owner.model).setTypeKind(k);	
	}
};
