/*
 * Action for the help button and the popup help item; it calls showHelp4, which shows context help
 * through the PHelp runtime service.
 */
package com.nokia.em.bts.common.commissioning.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Help action.
 *
 */
@SuppressWarnings({"rawtypes","unchecked"})
class HelpAction extends AbstractAction {

    final PassiveUnitsDialog dialog;

    HelpAction(PassiveUnitsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.showHelp4();
    }
}
