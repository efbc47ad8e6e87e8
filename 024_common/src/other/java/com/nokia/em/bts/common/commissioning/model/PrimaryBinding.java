/*
 * Binds the cell combo box to the entry currently selected in the owning RETSettingsModel; it
 * reads and writes that entry's model item as a Carrier.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.Carrier;

class PrimaryBinding implements ValueHolder {
	final RETSettingsModel owner;

	PrimaryBinding(RETSettingsModel outer) {
		owner = outer;
	}

	@Override
	public Object getValue() {
		return owner.getSelectedEntry().getModelItem();
	}

	@Override
	public void setValue(Object newValue) {
		// The cast means any value that is not a Carrier throws ClassCastException; entry states
		// are recomputed before listeners hear of the change.
		owner.getSelectedEntry().setModelItem((Carrier)newValue);
		owner.updateEntryStates();
		owner.notifyChange(owner.getSelectedEntry());
	}
}
