/*
 * Timer callback that restarts an SCF transfer on the receiver, then clears the receiver's
 * pending-restart flag.
 */
package com.nokia.em.bts.common.scf;

import java.util.TimerTask;

class DelayedRestartTask extends TimerTask
{
	final SCFReceiver receiver;
	
	DelayedRestartTask(SCFReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void run()
	{
		receiver.startSCFTransfer();
		receiver.restartPending = false;
	}
}
