/*
 * Item listener that reruns updateGuiState on the given LoginView for each selection or
 * deselection event it receives.
 */
package com.nokia.em.bts.trs.gui.views.login;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LoginView$4 implements ItemListener
{

	LoginView$4(LoginView view)
    {
        super();
        this.view = view;
    }

    final LoginView view;

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        this.view.updateGuiState();
    }

}
