/*
 * Timer task that writes a dump of all threads from ThreadDumper to the owning LifecycleManager's
 * debug logger each time it runs.
 */
package com.nokia.em.poseidon.plugin.lifecycle;

import java.util.TimerTask;

import com.nokia.em.poseidon.util.debugging.ThreadDumper;

/**
 * Logs a dump of all threads.
 */
class LifecycleManager$2 extends TimerTask
{
    final LifecycleManager thiz;

    LifecycleManager$2( LifecycleManager thiz)
    {
        super();
        this.thiz = thiz;
    }


    @Override
    public void run()
    {

        thiz.logger.debug(ThreadDumper.dumpAllThreads());
    }
}
