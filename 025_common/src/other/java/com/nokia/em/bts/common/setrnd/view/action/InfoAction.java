/*
 * An action that shows an information dialog over the controller's view. Both actionPerformed and
 * perform lead to the same dialog call.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.setrnd.controller.SetrndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class InfoAction extends ControllerAction implements ActionListener
{
    public InfoAction(SetrndController controller)
    {
        super(controller);
    }

    @Override
    public void perform()
    {
        String messageKey = "";
        DialogUtil.showInfoDialog(controller.getView(), messageKey);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        perform();
    }
}
