/*
 * Binds the first-slot combo box to the owner: it reads item 0 of the selected entry and writes
 * through setFirstDevice, which also updates carrier tracking.
 */
package com.nokia.em.bts.common.commissioning.model;

class Slot0Binding implements ValueHolder {
    final RETSettingsModel owner;
    
    Slot0Binding(RETSettingsModel outer) {
        owner = outer;
    }
    
    @Override
    public Object getValue() {
        return owner.getSlot0Value();
    }
    
    @Override
    public void setValue(Object newValue) {
        owner.setFirstDevice(owner.getSelectedEntry(),newValue);
    }
}
