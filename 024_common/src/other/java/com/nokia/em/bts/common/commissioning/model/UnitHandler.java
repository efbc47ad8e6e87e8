/*
 * Backs the module combo. A Carrier becomes the selected entry's primary unit, after a different
 * secondary unit is cleared and passed to applyDeviceChange. Any other value clears the secondary
 * unit and passes it on the same way. getValue reports the secondary unit through SettingsBinder.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;

class UnitHandler implements ValueHolder {
	final SettingsBinder binder;

	UnitHandler(SettingsBinder binder) {
		this.binder = binder;
	}

	@Override
	public void setValue(Object o) {
		CommissioningItem2 item = binder.settings.getSelectedEntry();
		if (o instanceof Carrier && item != null) {
			Carrier newUnit = (Carrier) o;
			Carrier oldUnit = item.getSecondaryUnit();
			if (oldUnit != null && !oldUnit.equals(newUnit)) {
				item.clearSecond();
				binder.settings.applyDeviceChange(oldUnit);
			}
			item.setPrimaryUnit(newUnit);
			binder.settings.applyDeviceRemoval(newUnit);
			binder.settings.refreshDisplay();
			binder.settings.fireChange(item);
		}
		else if (item != null) {
			Carrier oldUnit = item.getSecondaryUnit();
			item.clearSecond();
			binder.settings.applyDeviceChange(oldUnit);
			binder.settings.refreshDisplay();
			binder.settings.fireChange(item);
		}
	}

	@Override
	public Object getValue() {
		return binder.getSelectedUnit();
	}
}
