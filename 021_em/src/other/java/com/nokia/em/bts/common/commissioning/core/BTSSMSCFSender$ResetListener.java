/*
 * A ConnectionStatusListener for one BTSSMSCFSender whose reset flag, fixed at construction, picks
 * its role. With the flag set, an interrupted connection asks the sender to retry the reset and
 * returns its answer. With it clear, a resumed connection asks the sender to schedule the reset.
 * Aborts are ignored.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;

/** 
 * Listener that waits until connection is OK
 * 
 */
class BTSSMSCFSender$ResetListener
        implements ConnectionStatusListener
{

    public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
        throws Exception
    {
        // When reset is false, this returns false without calling the sender.
        return reset ? BTSSMSCFSender.retryReset(sender, this) : false;
    }

    public void connectionResumed()
        throws Exception
    {
        if (!reset)
        {
            BTSSMSCFSender.scheduleReset(sender, this);
        }
    }

    public void connectionAborted()
        throws Exception
    {
    }


    public BTSSMSCFSender$ResetListener(BTSSMSCFSender sender, boolean flag)
    {
        this.sender = sender;
        reset = flag;
    }

    /**
     * Set only by the constructor and never changed afterwards.
     */
    private boolean reset;
    final BTSSMSCFSender sender;
}
