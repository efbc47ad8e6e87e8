package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

/** This is the listener class for the antenna check box (enabling/disabling the currently selected antenna) in the antenna settings Dialog. */
class CheckBoxToggleAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final AbstractAntennaSettingsView view;

    CheckBoxToggleAction(AbstractAntennaSettingsView abstractAntennaSettingsView) {
        this.view = abstractAntennaSettingsView;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JCheckBox checkbox = (JCheckBox) e.getSource();
        this.view.getAlsModel().setAntennaEnabled(checkbox.isSelected());
    }

}
