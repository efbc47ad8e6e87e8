/*
 * One-shot timer task scheduled by scheduleRetry ten seconds ahead; it logs the current retryCount
 * and starts a new transfer, whose outcome comes back through the controller's transfer callbacks.
 */
package com.nokia.em.bts.common.autoconnect;

import java.util.TimerTask;

class RetryTask extends TimerTask
{
    final AutoconnectController outer;

    RetryTask(AutoconnectController autoconnectController)
    {
        outer = autoconnectController;
    }

    @Override
    public void run()
    {
        outer.logger.debug(messages[1] + outer.retryCount + messages[0]);
        outer.requestSave();
    }

    /**
     * Log fragments placed around retryCount, decoded when the class loads with this class's own
     * key.
     */
    private static final String[] messages = {
        AutoconnectController.decode("", 125, 64, 21, 123, 1),
        AutoconnectController.decode("", 125, 64, 21, 123, 1)
    };
}
