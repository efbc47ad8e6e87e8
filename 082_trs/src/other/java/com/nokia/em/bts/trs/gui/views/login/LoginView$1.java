/*
 * Window listener for one LoginView: each activation of the window calls its setComponentFocus,
 * and a close request from the window calls its cancel.
 */
package com.nokia.em.bts.trs.gui.views.login;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LoginView$1 extends WindowAdapter
{
    final LoginView view;
    
    LoginView$1(LoginView loginview)
    {
        super();
        view = loginview;
    }

    @Override
    public void windowActivated(WindowEvent windowevent)
    {
        view.setComponentFocus();
    }

    @Override
    public void windowClosing(WindowEvent windowevent)
    {
        view.cancel();
    }
}
