/*
 * Checkbox action that passes the checkbox's new selected state to the view's model through
 * applyFlag. It only works on a JCheckBox, because the event source is cast to one.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

/**
 * Handles antenna state change depending on enable checkbox state.
 */
//CHECKSTYLE:OFF
class ToggleAction extends AbstractAction {

    private static final long serialVersionUID = 1L;
    
    final AbstractCommissioningView view;

    ToggleAction(AbstractCommissioningView view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        view.getModel3().applyFlag(((JCheckBox) event.getSource()).isSelected());
    }
}
//CHECKSTYLE:ON
