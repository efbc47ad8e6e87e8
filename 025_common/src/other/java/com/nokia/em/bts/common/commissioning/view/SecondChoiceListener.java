package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the tech kind selected in the MODE combo-box on to the panel's hardware model.
 */
class SecondChoiceListener implements ItemListener 
{ 
	final RangeSettingsPanel owner; 

	SecondChoiceListener(RangeSettingsPanel panel) 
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

		HardwareModel.TechKind k = (HardwareModel.TechKind)e.getItem();
		((HardwareModel)owner.model).setTechKind(k);	
	}
};
