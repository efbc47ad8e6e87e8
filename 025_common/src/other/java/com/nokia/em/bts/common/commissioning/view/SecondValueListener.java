package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareModel;

import javax.swing.event.DocumentEvent;

/**
 * Passes the text of the upper value field on to the panel's hardware model,
 * clearing the value when the field is empty.
 */
class SecondValueListener extends CommissioningBasePanel.DocumentChangeAdapter 
{ 
	final RangeSettingsPanel owner; 

	SecondValueListener(RangeSettingsPanel panel) 
	{ 
		panel.super();
		this.owner = panel; 
	}

	@Override
	void onTextChanged(DocumentEvent event) 
	{
		if ( textOf(event).isEmpty() )
		{
			((HardwareModel)owner.model).setUpperValue((Integer)null);
			return;
		}
			
		((HardwareModel)owner.model).setUpperValue(Integer.valueOf(Integer.parseInt(textOf(event))));
	}
};
