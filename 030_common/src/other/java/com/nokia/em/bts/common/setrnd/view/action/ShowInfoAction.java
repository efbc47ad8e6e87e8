/*
 * Shows the extension's info dialog through Dialogs.showInfo, with the SetRnd view as its parent.
 * It runs the same way from a button listener or from perform.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *   Shows the info dialog of the extension
 */
public class ShowInfoAction extends BaseAction implements ActionListener {

    public ShowInfoAction(SetRndController ctrl) {
        super(ctrl);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        Dialogs.showInfo(controller.getView(), "");
    }
    
}
