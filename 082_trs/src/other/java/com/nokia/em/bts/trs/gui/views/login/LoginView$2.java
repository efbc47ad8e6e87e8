/*
 * Key listener for one LoginView that turns an Enter key press into a click on the view's connect
 * button.
 */
package com.nokia.em.bts.trs.gui.views.login;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginView$2 extends KeyAdapter
{
    
	LoginView$2(LoginView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent keyevent)
    {
        if(keyevent.getKeyCode() == '\n')
        {
            // Commits the typed editor text as the selected address first, so the action run by
            // doClick sees it.
            view.myAddressListComboBox.getModel().setSelectedItem(view.myAddressListComboBox.getEditor().getItem());
            view.myConnectButton.doClick();
        }
    }
    
	final LoginView view;
    
}
