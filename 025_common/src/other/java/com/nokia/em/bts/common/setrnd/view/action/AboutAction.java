/*
 * An action that opens the About dialog over the controller's view. actionPerformed just calls
 * perform, so the action works the same whether it is fired as a listener or through
 * DelegatingAction.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.setrnd.controller.SetrndController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AboutAction extends ControllerAction implements ActionListener
{
    public AboutAction(SetrndController controller)
    {
        super(controller);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        perform();
    }

    @Override
    public void perform()
    {
        String titleKey = "";
        DialogUtil.showAboutDialog(controller.getView(), titleKey);
    }

}
