package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

/**
 * Checkbox action that sets the user-defined state of the RTTMeasurements and updates the fields of the view.
 */
class ALSView$UserDefindRTTDAction extends AbstractAction {
    private static final long serialVersionUID = -8329518927358687969L;
    final ALSView view;

    ALSView$UserDefindRTTDAction(ALSView view) {
        super();
        this.view = view;
    }

    public void actionPerformed(ActionEvent event) {
        boolean selected = ((JCheckBox)event.getSource()).isSelected();
        view.getModel().getSelectedAntennaSettings().getRTTMeasurements().setUserDefined(selected);
        view.userDefinedRTTDSelectionChanged(selected);
    }
}
