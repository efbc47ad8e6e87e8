/*
 * Window listener for one Session that turns closing the window into a connection cancel. With
 * ManagerBundle.guard unset, closing is ignored while the progress dialog's action button is
 * disabled.
 */
package com.nokia.em.bts.common.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Session$3 extends WindowAdapter
{

    Session$3(Session outer)
    {
        super();
        session = outer;
    }

    public void windowClosing(WindowEvent event)
    {
        boolean flag = ManagerBundle.guard;
        if(!flag)
        {
            if(!Session.getProgressDialogController(session).getModel().isActionButtonEnabled())
            {
                return;
            }
        }
        session.cancelConnect();
    }

    private final Session session;
}
