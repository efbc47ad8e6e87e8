/*
 * Document listener that reruns updateGuiState on its LoginView after any change to the document
 * it listens to.
 */
package com.nokia.em.bts.trs.gui.views.login;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class LoginView$3 implements DocumentListener
{
    LoginView$3(LoginView view)
    {
        this.view = view;
    }

    final LoginView view;

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        this.view.updateGuiState();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        this.view.updateGuiState();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        this.view.updateGuiState();
    }
}
