/*
 * Handles a scheduled timeout for a TechLogFileTransfer: a negative retryCount is moved one step
 * toward zero, and otherwise the whole file set is reported as failed and the transfer is stopped.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A time out listener for file transfer operations.  
 */
class TimeoutListener implements ActionListener
{

	final TechLogFileTransfer this$0;

    TimeoutListener(TechLogFileTransfer techlogfiletransfer)
    {
        this$0 = techlogfiletransfer;
    }

    @Override
    public void actionPerformed(ActionEvent event)
	 	{
        if(this$0.retryCount < 0)
		{
			this$0.retryCount++;
		}
		else
		{
			this$0.retryCount = 0;
			this$0.transferListener.fileSetTransferFailed(68);
		
			// Besides returning a flag, isFinished cancels a transfer that has started and is not
			// yet cancelled: it closes the handler, notifies the BTS and cancels the scenario.
			this$0.isFinished();
		}
	}

}
