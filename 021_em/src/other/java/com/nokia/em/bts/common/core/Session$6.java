/*
 * Action listener that closes one given dialog. With ManagerBundle.guard unset, it does nothing
 * when the dialog is null or not showing, and otherwise hides it before disposing it; with guard
 * set, it disposes it at once.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class Session$6
    implements ActionListener
{

    Session$6(Session outer, JDialog target)
    {
        super();
        session = outer;
        dialog = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        boolean flag = ManagerBundle.guard;
        if(!flag)
        {
            if(dialog == null)
            {
                return;
            }
            if(!dialog.isShowing())
            {
                return;
            }
            dialog.setVisible(false);
        }
        dialog.dispose();
    }

    private final Session session;
    private final JDialog dialog;
}
