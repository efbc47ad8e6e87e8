/*
 * Stores the newly selected cell type into the dialog's settings. This casts the settings to
 * CellSettings, so they must be of that type.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HardwareSelectionListener implements ItemListener {

    HardwareSelectionListener(CommissioningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        // 1 is ItemEvent.SELECTED. The DESELECTED event for the previous item is ignored, so only
        // the new choice is written.
        if (itemevent.getStateChange() == 1) {
            ((CellSettings) dialog.settings).setCellType((com.nokia.em.bts.common.hwmodel.CellSettings.CellType) itemevent.getItem());
        }
    }

    final CommissioningDialog dialog;
}
