/*
 * On connection loss, clears the owning ResetSingle's timedOut flag and wakes one thread waiting
 * on this listener.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;

class ResetSingle$2 extends ConnectionInfoListener
{

	final ResetSingle this$0;

	public void connectionLost()
	{
		synchronized(this)
		{
			this$0.timedOut = false;
			// Must run while holding this listener's lock, or notify throws
			// IllegalMonitorStateException.
			notify();
		}
	}

	ResetSingle$2(ResetSingle resetsingle)
	{
		super();
		this$0 = resetsingle;
	}
}
