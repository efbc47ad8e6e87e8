/*
 * Shows the about dialog through DialogFactory with the set view as its parent component;
 * actionPerformed forwards directly to perform.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowAboutAction extends ControllerAction implements ActionListener {

    public ShowAboutAction(SetRndController controller) {
        super(controller);
    }

    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
        DialogFactory.showAbout(controller.getSetRndView(), "");
    }

}
