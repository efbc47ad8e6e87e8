/*
 * Listens to the main item combo and clears the view's fields when the empty option is chosen,
 * except for one event after the model is flagged modified.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.OptionComboBoxModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboChangeListener implements ActionListener
{
    final RetSettingsView view;
    ComboChangeListener(RetSettingsView view)
    {
        this.view = view;
    }
    public void actionPerformed(ActionEvent e)
    {
        // updateView sets this flag before reselecting the same item, so the reselection's event
        // is consumed here and the flag reset instead of clearing fields.
        if (view.settingsModel != null && view.settingsModel.isModified())
        {
            view.settingsModel.setModified(false);
            return;
        }
        if (view.itemCombo.getSelectedItem().equals(OptionComboBoxModel.EMPTY))
        {
            view.clearFields();
        }
    }
}
