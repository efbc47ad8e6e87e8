/*
 * Clears the RET settings page's input controls when its value combo is set back to the empty
 * item. If the model is flagged as modified, the flag is cleared first, and when
 * ValidatingBalloonPanel.singleFlag is zero the event stops there without any reset.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ChoiceModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.widgets.CellEditorHelper;

class ResetActionListener implements ActionListener {
    final RetSettingsView view;

    /**
     * @param retSettingsView
     */
    ResetActionListener(RetSettingsView retSettingsView) {
        view = retSettingsView;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ((view.settingsModel != null) && view.settingsModel
                .isModified()) {
            view.settingsModel.setModified(false);
            if(ValidatingBalloonPanel.singleFlag == 0){
                return;
            }
        }

        if (((CellEditorHelper) view.valueCombo).getSelectedItem()
                .equals(ChoiceModel.EMPTY_ITEM)) {
            view.resetInput();

        }
    }
}
