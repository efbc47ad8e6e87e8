/*
 * A Runnable that closes the dialogs owned by the application when run; it holds nothing but the
 * application.
 */
package com.nokia.em.bts.common.core;

class RefreshTask
    implements Runnable
{
    private final BTSApplicationImpl application;

    RefreshTask(BTSApplicationImpl application)
    {
        this.application = application;
    }

    @Override
    public void run()
    {
        application.closeOwnedDialogs();
    }
}
