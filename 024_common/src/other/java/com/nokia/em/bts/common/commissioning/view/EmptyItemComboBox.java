/*
 * Combo box used for the panel's type choice. Its empty-selection test compares the selected item
 * with the selection model's shared empty value, so getSelectedItem must not return null.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.SelectionComboModel;
import com.jalsalor.widgets.ComboBox;

import javax.swing.ComboBoxModel;

/* package */class EmptyItemComboBox extends ComboBox {
    /* package */EmptyItemComboBox(RetSettingsPanel _this, ComboBoxModel model) {
        super(model);
        this._this = _this;
    }

    private final RetSettingsPanel _this;

    @Override
    protected boolean isEmptySelection() {
        return getSelectedItem().equals(SelectionComboModel.emptyValue);
    }
}
