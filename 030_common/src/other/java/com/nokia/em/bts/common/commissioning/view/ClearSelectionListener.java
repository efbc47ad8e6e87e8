package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ComboItemListModel;
import com.nokia.widgets.SelectableComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Resets the sync flag of the model, or clears the form when the empty item
 *  is chosen in the primary combo.
 *
 */
class ClearSelectionListener implements ActionListener {

    ClearSelectionListener(RetSettingsView view) {
        this.view = view;
    }

    final RetSettingsView view;

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void actionPerformed(ActionEvent arg0) {
        if (!(view.model5 == null)) {
            if (view.model5.isSynced()) {
                view.model5.setSynced(false);
                if (!ValidatingPanel.flag) {
                    return;
                }
            }
        }
        if (((SelectableComboBox)view.primaryCombo).getSelectedItem().equals(
                ComboItemListModel.EMPTY_ITEM)) {
            view.clearForm();
        }
    }
}
