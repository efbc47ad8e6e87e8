/*
 * Backs the root combo, whose items are the settings' choice options; a choice becomes the
 * selected entry's title. A null choice first clears the first antenna's settings, removes its
 * owner's antenna entry and the entry itself, and drops the secondary unit. getValue returns the
 * title, or the empty value when there is no dual entry or title.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.util.ui.Choice;

class RootHandler implements ValueHolder {

	final SettingsBinder binder;

	RootHandler(SettingsBinder binder) {
		this.binder = binder;
	}

	@Override
	public void setValue(Object o) {
		CommissioningItem2 item = binder.settings.getSelectedEntry();
		if (item != null) {

			// Any non-null value that is not a Choice throws ClassCastException here.
			Choice x = (Choice) o;
			DualUnitModel m = (DualUnitModel) item;

			if ((m != null) && (x == null)) {
				AntennaEntry ds = m.getFirst();
				binder.settings.clearSettings(ds);
				binder.settings.removeAntennaEntry(ds.getOwner());
				binder.settings.removeEntry(m);
				m.setSecondaryUnit((Carrier) null);
				binder.settings.refreshDisplay();
			}

			m.setTitle(x);
			binder.settings.fireChange(item);
		}
	}

	@Override
	public Object getValue() {
		Object result = SelectionComboModel.emptyValue;
		CommissioningItem2 i = binder.settings.getSelectedEntry();
		if (i != null && i instanceof DualUnitModel) {
			DualUnitModel m = (DualUnitModel) i;
			if (m.getTitle() != null) {
				result = m.getTitle();
			}
		}
		return result;
	}
}
