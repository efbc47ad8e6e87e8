/*
 * Action listener that hands its view to the static LoginView.handleAction on each action; the
 * event itself is not passed.
 */
package com.nokia.em.bts.trs.gui.views.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginView$8 implements ActionListener
{
    
	LoginView$8(LoginView view)
    {
        super();
        this.view = view;
    }

    final LoginView view;

    @Override
    public void actionPerformed(ActionEvent aActionEvent)
    {
        LoginView.handleAction(view);
    }

}
