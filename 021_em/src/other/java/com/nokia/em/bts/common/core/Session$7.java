/*
 * Runnable for one Session that hides the progress dialog's view and then stops its progress
 * controller. With ManagerBundle.guard unset, a null controller or view makes it return before
 * touching either.
 */
package com.nokia.em.bts.common.core;

class Session$7 implements Runnable
{

    Session$7(Session outer)
    {
        super();
        session = outer;
    }

    public void run()
    {
        boolean flag = ManagerBundle.guard;
        if(!flag)
        {
            if(Session.getProgressDialogController(session) == null)
            {
                return;
            }
            if(Session.getProgressDialogController(session).getView() == null)
            {
                return;
            }
        }
        Session.getProgressDialogController(session).getView().setVisible(false);
        Session.getProgressDialogController(session).getProgressController().stop();
    }

    private final Session session;
}
