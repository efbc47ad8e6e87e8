/*
 * Action listener that calls cancel on its LoginView, the same method LoginView$1 runs when the
 * window is closing.
 */
package com.nokia.em.bts.trs.gui.views.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginView$7 implements ActionListener
{

    LoginView$7(LoginView view)
    {
        super();
        this.view = view;
    }

    final LoginView view;

    @Override
    public void actionPerformed(ActionEvent aActionEvent)
    {
        view.cancel();
    }

}
