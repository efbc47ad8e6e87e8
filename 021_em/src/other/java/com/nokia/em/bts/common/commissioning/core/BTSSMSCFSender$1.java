/*
 * An ActionListener tied to one BTSSMSCFSender: on any action event it first cancels the sender's
 * pending reset, then stops the sender's timer.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * Cancels the pending reset and stops the timer.
 * 
 */
class BTSSMSCFSender$1
        implements ActionListener
{


    public final void actionPerformed(ActionEvent event)
    {
        BTSSMSCFSender.cancelReset(sender);
        BTSSMSCFSender.getTimer(sender).stop();
    }

    final BTSSMSCFSender sender;


    BTSSMSCFSender$1(BTSSMSCFSender sender)
    {
        this.sender = sender;
    }
}
