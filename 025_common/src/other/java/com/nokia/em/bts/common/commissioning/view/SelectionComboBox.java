/*
 * The combo box used as the view's entry selector, with a reference back to its view.
 * isEmptySelection reports whether the selected item equals the shared empty item; it calls equals
 * on the selection, so a null selection throws.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ComboModel;
import com.nokia.widgets.SelectableComboBox;

import javax.swing.ComboBoxModel;

class SelectionComboBox extends SelectableComboBox {
    final RETSettingsView view;

    SelectionComboBox(RETSettingsView view, ComboBoxModel model) {
        super(model);
        this.view = view;
    }

    protected boolean isEmptySelection() {
        return getSelectedItem().equals(ComboModel.EMPTY_ITEM);
    }
}
