/*
 * Handles choice changes on the tertiary holder of a TmaretBindingModel. An AntennaEntry value is
 * assigned to the selected PairedTransceiverModel, and that pair's secondary Cell is created on
 * first use. Any other value clears the pair's secondary hardware. currentValue reports the
 * selected item's secondary hardware, or ChoiceOption.NO_VALUE.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;

class HardwareAssignListener implements ValueListener
{
	final TmaretBindingModel owner; 
	HardwareAssignListener(TmaretBindingModel binding) {
		this.owner = binding;
	}
	
	@Override
	public void onValueChanged(Object value)
	{
		// The cast requires that any non-null selection is a PairedTransceiverModel.
		PairedTransceiverModel ptm = (PairedTransceiverModel) owner.settingsModel.getSelected();
		if (value instanceof AntennaEntry && ptm != null)
		{
			AntennaEntry newHw = (AntennaEntry) value;
			AntennaEntry oldHw = ptm.getSecondaryHardware();
			Cell cell = ptm.getSecondary();
			// On first assignment a secondary Cell is created with a default item and the shared
			// choice for index 1. It is registered with the settings model before any linking
			// happens.
			if(cell == null) {
				cell = new Cell(true);
				cell.setDefaultItem(owner.settingsModel.createDefaultItem());
				cell.setSharedChoice(TMARETSettingsModel.getSharedChoice(1));
				ptm.setSecondary(cell);
				owner.settingsModel.registerCell(cell);
			}
			
			// A previous entry is unbound only when it differs from the new one, so re-selecting
			// the same entry skips removal and unlinking.
			if (oldHw != null && !oldHw.equals(newHw))
			{			
				ptm.attachHardware();
				owner.settingsModel.removeFromSite(oldHw);
				owner.settingsModel.unlinkCellFromAntenna(cell);
				cell.assignAntenna(null);
			}
			
			owner.settingsModel.applyCellChoices(ptm);
			ptm.setPrimaryHardware(newHw);
			owner.settingsModel.addToSite(newHw);
			owner.settingsModel.linkCellToAntenna(cell, newHw);
			// The slot index passed is 1, the same index used for the shared choice above.
			owner.settingsModel.assignHardware(ptm, ptm.getSecondaryHardware(), 1);
			owner.settingsModel.refresh();
			owner.settingsModel.fireChange(ptm);	
			return;
		}
		// A non-entry value, such as NO_VALUE or null, removes and clears only when secondary
		// hardware exists; no change event is fired on this path.
		if(ptm!= null) {
			AntennaEntry aux = ptm.getSecondaryHardware();
			if(aux!=null) {
				owner.settingsModel.removeFromSite(aux);
				owner.settingsModel.clearEntry(ptm);
				owner.settingsModel.refresh();
			}
		}
	}

	@Override
	public Object currentValue()
	{
		Object result = ChoiceOption.NO_VALUE;
		ModelItem item = owner.settingsModel.getSelected();
		if (item != null && item.getSecondaryHardware() != null)
		{
			result = item.getSecondaryHardware();
		}
		return result;
	}

	
}
