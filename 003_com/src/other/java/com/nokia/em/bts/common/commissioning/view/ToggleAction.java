/*
 * Backs the RET settings view's toggle check box. Checking it sets the selected entry's max count
 * to 1, or 0 when singleFlag is non-zero, and unchecking sets 0. It then schedules the input
 * update, refreshes the toggle-dependent controls, stores the input value again and calls the
 * model's entryChanged.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem;

class ToggleAction extends AbstractAction {

    final RetSettingsView view;

    /**
     * @param retSettingsView
     */
    ToggleAction(RetSettingsView retSettingsView) {
        view = retSettingsView;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CommissioningItem item = view.settingsModel.getSelectedEntry();
        if (view.toggleCheckBox.isSelected()) {
            item.setMaxCount(1);
            if(ValidatingBalloonPanel.singleFlag != 0){
                item.setMaxCount(0);
            }
        } else {
            item.setMaxCount(0);
        }
        view.scheduleInputUpdate();
        view.updateToggleComponents();
        item.setInputValue(item.getInputValue());
        view.settingsModel.entryChanged();
    }

}
