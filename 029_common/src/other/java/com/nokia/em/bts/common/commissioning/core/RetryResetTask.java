/*
 * Timer task that clears a commissioner's transferPending flag and logs a fixed message, so that
 * its getState may start another SCF transfer.
 */
package com.nokia.em.bts.common.commissioning.core;

import java.util.TimerTask;

class RetryResetTask extends TimerTask
{
    private static final String logMessage = AbstractCommissioner.unmask("", 120, 55, 47, 6, 117);

    private final AbstractCommissioner commissioner;

    RetryResetTask(final AbstractCommissioner commissioner)
    {
        this.commissioner = commissioner;
    }

	@Override
	public void run()
	{
		commissioner.transferPending = false;
		commissioner.logger.debug(logMessage);
	}
}
