/*
 * Background worker that keeps asking its ConfigurationChangeReceiver to handle the next message
 * while the owner's running flag is set.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.rp.master.tool.BackgroundWorker;

class ReceiverThread extends BackgroundWorker
{
    final ConfigurationChangeReceiver owner;

    ReceiverThread(ConfigurationChangeReceiver owner)
    {
       this.owner = owner;
    }

    protected Object doWork() throws Exception
    {
    	// Read once: a nonzero mode stops the loop after one message.
    	int flowMode = SCFReceiver.flowMode;
    	while (owner.running) {
    		owner.processNextMessage();
    		if (flowMode != 0) {
    			break;
    		} 
    	}
    	return Boolean.TRUE;
    }

}
