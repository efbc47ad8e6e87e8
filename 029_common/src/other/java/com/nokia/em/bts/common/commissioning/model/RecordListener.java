/*
 * Handles choice changes on the aux holder. An AntennaEntry value becomes the selected item's
 * primary hardware and is added to the site, after a different prior secondary entry is removed.
 * Any other value removes the secondary hardware from the site. currentValue defers to the owner's
 * getPendingHardware.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;

class RecordListener implements ValueListener
{
	final TmaretBindingModel owner; 
	RecordListener(TmaretBindingModel binding) {
		owner = binding; 
	}
	
	@Override
	public void onValueChanged(Object value)
	{
		ModelItem item = owner.settingsModel.getSelected();
		if (value instanceof AntennaEntry && item != null)
		{
			AntennaEntry newHw = (AntennaEntry) value;
			AntennaEntry oldHw = item.getSecondaryHardware();
			if (oldHw != null && !oldHw.equals(newHw))
			{			
				item.attachHardware();
				owner.settingsModel.removeFromSite(oldHw);
			}
			
			item.setPrimaryHardware(newHw);
			owner.settingsModel.addToSite(newHw);
			owner.settingsModel.refresh();
			owner.settingsModel.fireChange(item);
			return;
		}
		
		if(item!= null) {
			AntennaEntry aux = item.getSecondaryHardware();
			// Unlike the other listeners, this path runs even when no secondary hardware exists,
			// so removeFromSite may receive null.
			item.attachHardware();
			owner.settingsModel.removeFromSite(aux);
			owner.settingsModel.refresh();
			owner.settingsModel.fireChange(item);
		}
	}

	@Override
	public Object currentValue()
	{
		return owner.getPendingHardware();
	}
}
