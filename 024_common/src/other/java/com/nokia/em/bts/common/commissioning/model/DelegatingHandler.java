/*
 * Forwards the unit combo to SettingsBinder: writes go to its setValue, reads return the selected
 * entry's primary unit.
 */
package com.nokia.em.bts.common.commissioning.model;

class DelegatingHandler implements ValueHolder {
	final SettingsBinder binder;

	DelegatingHandler(SettingsBinder binder) {
		this.binder = binder;
	}

	@Override
	public void setValue(Object o) {
		binder.setValue(o);
	}

	@Override
	public Object getValue() {
		return binder.getSelectedHardware();
	}

}
