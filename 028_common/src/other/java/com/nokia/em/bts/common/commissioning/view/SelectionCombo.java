/*
 * Combo for the first selection field that keeps its owning view and reports whether the empty
 * option is selected.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.OptionComboBoxModel;

import javax.swing.ComboBoxModel;

import com.nokia.widgets.ComboBoxEditorField;

class SelectionCombo extends ComboBoxEditorField
{
    final RetSettingsView view;
    SelectionCombo(RetSettingsView view, ComboBoxModel model)
    {
        super(model);
        this.view = view;
    }

    protected boolean isEmptySelected()
    {
        return getSelectedItem().equals(OptionComboBoxModel.EMPTY);
    }
}
