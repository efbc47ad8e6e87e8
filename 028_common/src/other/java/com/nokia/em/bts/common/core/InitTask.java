/*
 * A Runnable that closes the application's progress display when run; it keeps no state besides
 * the application.
 */
package com.nokia.em.bts.common.core;

class InitTask
    implements Runnable
{
    private final BTSApplicationImpl application;

    InitTask(BTSApplicationImpl application)
    {
        this.application = application;
    }

    @Override
    public void run()
    {
        application.closeProgress();
    }
}
