/*
 * Action listener that passes each action event on to connect of the LoginView given at
 * construction; the event itself is not read.
 */
package com.nokia.em.bts.trs.gui.views.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginView$6 implements ActionListener
{
    
	LoginView$6(LoginView view)
    {
        super();
        this.view = view;
    }

    final LoginView view;

    @Override
    public void actionPerformed(ActionEvent aActionEvent)
    {
        view.connect();
    }

}
