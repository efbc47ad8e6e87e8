/*
 * Backs the site combo. A Carrier becomes the secondary unit of the selected dual entry. A
 * different primary unit is first cleared from the entry and its first antenna and passed to
 * applyDeviceChange, and port 0 is then updated from the primary unit. Any other value, when a
 * primary unit exists, removes the antenna owner's entry and clears its settings. It also
 * deactivates the antenna's active entry, resets its index to -1, removes the entry and updates
 * ports 0 and 1. getValue returns the primary unit.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;

class SiteHandler implements ValueHolder {
	final SettingsBinder binder;

	SiteHandler(SettingsBinder binder) {
		this.binder = binder;
	}

	@Override
	public void setValue(Object o) {
		// Throws ClassCastException unless the selected entry is a DualUnitModel or null.
		DualUnitModel entry = (DualUnitModel) binder.settings.getSelectedEntry();
		if (o instanceof Carrier && entry != null) {
			AntennaEntry antenna = entry.getFirst();
			Carrier newDevice = (Carrier) o;

			Carrier currentDevice = entry.getPrimaryUnit();
			if (currentDevice != null && !currentDevice.equals(newDevice)) {
				entry.clearFirst();
				binder.settings.clearSettings(antenna);
				binder.settings.applyDeviceChange(currentDevice);
				antenna.setDevice((Carrier) null);
			}

			binder.settings.refreshAntennas(entry);
			entry.setSecondaryUnit(newDevice);
			binder.settings.syncAntennaSettings(antenna, newDevice);
			binder.settings.applyDeviceRemoval(newDevice);
			binder.settings.updateEntryPort(entry, entry.getPrimaryUnit(), 0);
			binder.settings.refreshDisplay();
			binder.settings.fireChange(entry);
		}
		else if (entry != null && entry.getPrimaryUnit() != null) {

			AntennaEntry antenna = entry.getFirst();
			binder.settings.removeAntennaEntry(antenna.getOwner());
			binder.settings.clearSettings(antenna);

			entry.setSecondaryUnit((Carrier) null);

			entry.setOwner(antenna.getOwner());
			antenna.getActiveEntry().setActive(false);
			antenna.setIndex(-1);
			binder.settings.removeEntry(entry);
			binder.settings.updateEntryPort(entry, entry.getPrimaryUnit(), 0);
			binder.settings.updateEntryPort(entry, entry.getSecondaryUnit(), 1);
			binder.settings.refreshDisplay();
			binder.settings.fireChange(entry);
		}
	}

	@Override
	public Object getValue() {
		Object result = SelectionComboModel.emptyValue;
		CommissioningItem2 i = binder.settings.getSelectedEntry();
		if (i != null && i.getPrimaryUnit() != null) {
			result = i.getPrimaryUnit();
		}
		return result;
	}
}
