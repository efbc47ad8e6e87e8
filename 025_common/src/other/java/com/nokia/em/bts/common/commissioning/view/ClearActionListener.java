/*
 * Handles action events from the view's type combo box. While the model's clear-suppression flag
 * is set, one event is consumed and the flag is reset. Otherwise the view's inputs are cleared
 * whenever the combo shows the shared empty item.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ComboModel;
import com.nokia.widgets.SelectableComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    final RETSettingsView view;

    ClearActionListener(RETSettingsView parent) {
        this.view = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // refreshViews sets this flag just before it re-selects the type the combo already shows.
        // Consuming it here keeps that re-selection from wiping the inputs. When stopAfterFirst is
        // set, execution falls through to the empty-item check.
        if (view.model != null
                && view.model.isClearSuppressed()) {
            view.model.setClearSuppressed(false);
            if (!ValidatingPanel.stopAfterFirst) return;
        }
        if (((SelectableComboBox)
                view.typeCombo).getSelectedItem()
                .equals(ComboModel.EMPTY_ITEM)) {
            view.clearInputs();
        }
    }
}
