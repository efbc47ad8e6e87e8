package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ComboItemListModel;
import com.nokia.widgets.SelectableComboBox;

import javax.swing.ComboBoxModel;

/**
 * Combo box that treats the empty item as an empty selection.
 *
 */
class MandatoryComboBox extends SelectableComboBox {

    final RetSettingsView view;

    MandatoryComboBox(RetSettingsView view,
            ComboBoxModel firstCombo) {
        super(firstCombo);
        this.view = view;
    }

    /**
     * @return whether the selection is empty
     */
    protected boolean isEmptySelection() {
        return getSelectedItem().equals(ComboItemListModel.EMPTY_ITEM);
    }

}
