/*
 * Passes a model chosen in a selection control to the panel's hardware item, which the cast
 * requires to be a HardwareItem.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.HardwareItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener for Hardware Item 
 *
 */
class HardwareItemListener implements ItemListener {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    HardwareItemListener(ParameterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events act, so the DESELECTED event for the previous item does not select
        // anything.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            ((HardwareItem)panel.hardwareItem).selectModel( (HardwareItem.Model)e.getItem() );
        }
    }
}
