/*
 * Binds the second-slot combo box: it reads item 1 of the selected entry and passes new values to
 * setSecondDevice, which releases the old second carrier and tracks the new one.
 */
package com.nokia.em.bts.common.commissioning.model;

class Slot1Binding implements ValueHolder {
    final RETSettingsModel owner;
    
    Slot1Binding(RETSettingsModel outer) {
        owner = outer;
    }
    
    @Override
    public Object getValue() {
        return owner.getSlot1Value();
    }
    
    @Override
    public void setValue(Object newValue) {
        BtsModuleModel entry = owner.getSelectedEntry();
        owner.setSecondDevice(entry,newValue);
    }
}
