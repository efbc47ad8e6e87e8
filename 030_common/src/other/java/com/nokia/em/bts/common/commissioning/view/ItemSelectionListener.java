/*
 * Stores the newly selected site item into the dialog's settings, cast to CellSettings. Only
 * selection events are handled; the deselection of the previous item is skipped.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.hwmodel.CellSettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectionListener implements ItemListener {

    ItemSelectionListener(CommissioningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent) {
        if (itemevent.getStateChange() == 1) {
            ((CellSettings) dialog.settings).setSiteItem((com.nokia.em.bts.common.hwmodel.CellSettings.SiteItem) itemevent.getItem());
        }
    }

    final CommissioningDialog dialog;
}
