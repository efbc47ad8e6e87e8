/*
 * Shows the info dialog through DialogFactory with the set view as its parent component;
 * actionPerformed forwards directly to perform.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ShowInfoAction extends ControllerAction implements ActionListener {

    public ShowInfoAction(SetRndController controller) {
        super(controller);
    }
    
    public void perform() {
        DialogFactory.showInfo(controller.getSetRndView(), "");
        
    }

    public void actionPerformed(ActionEvent e) {
        perform();
    }

}
