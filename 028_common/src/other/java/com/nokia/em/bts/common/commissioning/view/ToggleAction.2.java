/*
 * Enable-checkbox action: stores level 1 or 0 on the selected entry, schedules the value-field
 * reset, refreshes field states, then re-sets the number and recomputes entry states.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction
{
    final RetSettingsView view;
    ToggleAction(RetSettingsView view)
    {
        this.view = view;
    }
    public void actionPerformed(ActionEvent event)
    {
        CommissioningModel model = view.settingsModel.getSelectedEntry();
        if (view.enableCheckBox.isSelected())
        {
            model.setLevel(1);
        }
        else
        {
            model.setLevel(0);
        }
        view.scheduleFieldReset();
        view.updateFieldStates();

        //apply the entry values
        model.setNumber(model.getNumber());
        view.settingsModel.updateEntryStates();
    }
}
