/*
 * Shows the message screen through Dialogs.showMessage, with the SetRnd view as its parent. It
 * runs the same way from a button listener or from perform.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *   Shows rdn message screen
 */
public class ShowMessageAction extends BaseAction implements ActionListener {

    public ShowMessageAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void perform() {
        Dialogs.showMessage(controller.getView(), "");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }
}
