/*
 * Passes state combo-box reads and writes to the owner's getCurrentValue and setValue without
 * adding any logic.
 */
package com.nokia.em.bts.common.commissioning.model;

class StateListener implements ValueAccessor {

    final HardwareTreeModel owner;

    StateListener(HardwareTreeModel hardwareTreeModel) {
        owner = hardwareTreeModel;
    }

    @Override
    public void setValue(Object value) {
        owner.setValue(value);
    }

    @Override
    public Object getValue() {
        return owner.getCurrentValue();
    }

}
