/*
 * Select button handler; it passes the first value name from HwModelConstants to applySelection,
 * which selects it in the model and refreshes the form.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.common.hwmodel.HwModelConstants;

class SetFirstValueListener implements ActionListener
{
    final RetSettingsView view;
    SetFirstValueListener(RetSettingsView view)
    {
        this.view = view;
    }
    public void actionPerformed(ActionEvent e)
    {
        view.applySelection(HwModelConstants.FIRST_VALUE);
    }
}
