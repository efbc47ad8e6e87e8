/*
 * Backs the cell selection combo. Choosing a Carrier installs it as the primary unit of the
 * selected dual entry. The second antenna entry is created on first use, and a different secondary
 * device is first passed to applyDeviceChange with its antenna cleared. Any other value, when a
 * secondary unit exists, hands that unit to applyDeviceChange and removes the entry. getValue
 * reports the secondary unit, or the combo's empty value.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;

class CellHandler implements ValueHolder {
	final SettingsBinder binder;

	CellHandler(SettingsBinder binder) {
		this.binder = binder;
	}

	@Override
	public void setValue(Object o) {
		// Throws ClassCastException unless the selected entry is a DualUnitModel or null.
		DualUnitModel entry = (DualUnitModel) binder.settings.getSelectedEntry();
		if (o instanceof Carrier && entry != null) {
			Carrier newDevice = (Carrier) o;
			Carrier currentDevice = entry.getSecondaryUnit();
			AntennaEntry antenna = entry.getSecond();

			// A missing second antenna is created on demand with shared choice 1 and attached
			// before any device change.
			if (antenna == null) {
				antenna = new AntennaEntry(true);
				antenna.setDevice(binder.settings.createAntennaDevice());
				antenna.setChoice(TMARETSettingsModel.getSharedChoice(1));
				entry.setSecond(antenna);
				binder.settings.attachDevice(antenna);
			}

			// Clearing runs only when the previous secondary device differs from the new one;
			// picking the same device skips it.
			if (currentDevice != null && !currentDevice.equals(newDevice)) {
				entry.clearSecond();
				binder.settings.applyDeviceChange(currentDevice);
				binder.settings.clearSettings(antenna);
				antenna.setDevice((Carrier) null);
			}

			binder.settings.refreshAntennas(entry);

			entry.setPrimaryUnit(newDevice);
			binder.settings.applyDeviceRemoval(newDevice);
			binder.settings.syncAntennaSettings(antenna, newDevice);
			binder.settings.updateEntryPort(entry, entry.getSecondaryUnit(), 1);
			binder.settings.refreshDisplay();
			binder.settings.fireChange(entry);
		}
		else if (entry != null) {
			Carrier module = entry.getSecondaryUnit();
			if (module != null) {
				binder.settings.applyDeviceChange(module);
				binder.settings.removeEntry(entry);
				binder.settings.refreshDisplay();
			}
		}
	}

	@Override
	public Object getValue() {
		Object result = SelectionComboModel.emptyValue;
		CommissioningItem2 resultItem = binder.settings.getSelectedEntry();
		if (resultItem != null && resultItem.getSecondaryUnit() != null) {
			result = resultItem.getSecondaryUnit();
		}
		return result;
	}
}
