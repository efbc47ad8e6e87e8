package com.nokia.em.bts.common.setrnd.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  proxy implementation allows to switch behavior of action dynamically without affecting menu item behavior
 */
public class DelegatingAction extends AbstractAction {
    private BaseAction action;

    public void setAction(BaseAction action) {
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (action != null) {
            action.perform();
        }
    }

}
