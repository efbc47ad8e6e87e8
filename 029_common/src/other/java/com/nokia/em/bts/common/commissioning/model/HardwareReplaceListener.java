/*
 * Handles choice changes on the secondary holder of a TmaretBindingModel. An AntennaEntry value is
 * linked to the selected pair's primary Cell and added to the site, after any different previous
 * entry is unbound. Any other value tears down the cell's link, disables the cell and clears the
 * entry. currentValue reports the item's primary hardware, or ChoiceOption.NO_VALUE.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaEntry;

class HardwareReplaceListener implements ValueListener
{
	final TmaretBindingModel owner; 
	
	HardwareReplaceListener(TmaretBindingModel binding) {
		this.owner = binding; 
	}
	
	@Override
	public void onValueChanged(Object value)
	{
		PairedTransceiverModel ptm = (PairedTransceiverModel) owner.settingsModel.getSelected();
		if (value instanceof AntennaEntry && ptm != null)
		{
			// The primary cell is used without a null check, so the selected pair must already own
			// one.
			Cell cell = ptm.getPrimary();
			AntennaEntry newHw = (AntennaEntry) value;
			AntennaEntry oldHw = ptm.getPrimaryHardware();
			
			if (oldHw != null && !oldHw.equals(newHw))
			{
				// unbound
				ptm.detachHardware();
				owner.settingsModel.unlinkCellFromAntenna(cell);
				owner.settingsModel.removeFromSite(oldHw);
				cell.assignAntenna(null);
			}
			
			owner.settingsModel.applyCellChoices(ptm);
			ptm.setSecondaryHardware(newHw);
			owner.settingsModel.linkCellToAntenna(cell, newHw);
			owner.settingsModel.addToSite(newHw);
			// This passes slot index 0, where the assign listener passes 1.
			owner.settingsModel.assignHardware(ptm, ptm.getPrimaryHardware(), 0);			
			
			owner.settingsModel.refresh();
			owner.settingsModel.fireChange(ptm);
			return;
		}
		// Teardown runs only when the pair holds primary hardware; otherwise nothing changes.
		if(ptm!= null && ptm.getPrimaryHardware() != null) {
			Cell cell = ptm.getPrimary();
			owner.settingsModel.removeFromSite(cell.getLinkedHardware());
			owner.settingsModel.unlinkCellFromAntenna(cell);
			ptm.setSecondaryHardware(null);
			ptm.refreshUnit(cell.getLinkedHardware());
			cell.getFlags().setEnabled(false);
			// The cell is disabled and its index set to -1 before the entry is cleared.
			cell.setIndex(-1);
			owner.settingsModel.clearEntry(ptm);
			// Both slots are reassigned after clearing, so each reflects the pair's hardware as it
			// now stands, null included.
			owner.settingsModel.assignHardware(ptm, ptm.getPrimaryHardware(), 0);
			owner.settingsModel.assignHardware(ptm, ptm.getSecondaryHardware(), 1);
			owner.settingsModel.refresh();
			owner.settingsModel.fireChange(ptm);
		}
	}

	@Override
	public Object currentValue()
	{
		Object result = ChoiceOption.NO_VALUE;
		ModelItem item = owner.settingsModel.getSelected();
		if (item != null && item.getPrimaryHardware() != null)
		{
			result = item.getPrimaryHardware();
		}
		return result;
	}
}
