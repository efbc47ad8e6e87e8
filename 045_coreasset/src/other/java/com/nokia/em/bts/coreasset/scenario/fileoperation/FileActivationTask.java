/*
 * Runs one file activation on a background thread: it opens a scenario on the connection, sends an
 * activation message with the source and target names, then waits for a reply while a timer can
 * interrupt the scenario. Keep-alive replies restart the timer, and the first other reply is
 * mapped to a success or failure callback. The shared FileOperationTimed supplies the connection,
 * logger, callback and timeout, and InterruptTimerListener reaches back into it through this task.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileActivationMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class FileActivationTask extends BackgroundTask
{
    FileActivationTask(FileOperationTimed timed)
    {
        this.timed = timed;
    }

    @Override
    protected Object doInBackground()
    {
        // The counter is read once, before any work, so later changes to it do not affect this
        // run.
        int counter = ScenarioHandler.counter;

        // No scenario exists yet on this path, so there is nothing to delete; it still returns
        // TRUE.
        if (CoreAsset.isBlocked())
        {
            timed.logger.debug(messages[1]);

            timed.callback.fileActivationFailed(
                FileTransferListener.REJECTED_CODE,
                -1, "");

            return Boolean.TRUE;
        }

        // The scenario id tags the outgoing message and selects which replies receiveFromBTS
        // returns.
        int scName = timed.connection.createScenario();

        FileActivationMessage msg = new FileActivationMessage(
                scName,
                timed.sourceName,
                timed.targetName);

        timed.connection.sendToBTS(msg);

        InterruptTimerListener timerListener = new InterruptTimerListener(
                this, scName);

        // The timer is armed before the first receive so that even the first wait is bounded by
        // the timeout.
        armTimer(timerListener);

        BtsMessage reply = null;

        // Each keep-alive re-arms the timer, so the timeout counts from the latest sign of life
        // rather than from sending.
        while ((reply = timed.connection.receiveFromBTS(scName)) instanceof KeepAliveMessage)
        {
            armTimer(timerListener);

            // With a nonzero counter snapshot the loop ends after the first keep-alive instead of
            // waiting for a final reply.
            if (counter != 0)
            {
                break;
            }
        }

        // Once waiting is over the timer must not interrupt the scenario any more.
        TimerService.getInstance().removeListener(timerListener);

        // Every reply branch deletes the scenario before reporting, and returns TRUE, FALSE or
        // null depending on the outcome.
        if (reply instanceof CoreAssetMessage)
        {
            timed.connection.deleteScenario(scName);

            CoreAssetMessage cames = (CoreAssetMessage)reply;

            final int primaryCause = cames.getPrimaryCode();

            if (primaryCause ==
                FileTransferListener.SUCCESS_CODE)
            {
                timed.logger.debug(messages[3]);

                timed.callback.fileActivationSucceeded(cames.getSecondaryCode(),
                                                       cames.getParsedValue());

                return Boolean.TRUE;
            }

            timed.logger.debug(messages[2] + primaryCause);

            timed.callback.fileActivationFailed(primaryCause,
                                                cames.getSecondaryCode(),
                                                cames.getParsedValue());

            return Boolean.FALSE;
        }
        else if (reply == null || reply instanceof FailureMessage)
        {
            timed.connection.deleteScenario(scName);

            timed.logger.debug(messages[0]);

            timed.callback.fileActivationFailed(
                FileTransferListener.FAILED_CODE,
                94, "");

            return Boolean.FALSE;
        }
        else
        {
            timed.connection.deleteScenario(scName);

            timed.logger.error(messages[4]);

            timed.callback.fileActivationFailed(
                FileTransferListener.ERROR_CODE,
                -1, "");

            // Null is the result only for a reply that is neither a CoreAssetMessage, null nor a
            // FailureMessage.
            return null;
        }
    }

    private void armTimer(ActionListener al)
    {
        // Removing first keeps a single registration per listener, so re-arming restarts the
        // timeout instead of adding a second one.
        TimerService.getInstance().removeListener(al);
        TimerService.getInstance().addListener(
            al, timed.timeout);
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 90;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    final FileOperationTimed timed;

    /**
     * Log texts by use: 0 for no reply or failure, 1 for blocked, 2 as prefix of a failure code, 3
     * for success, 4 for an unexpected reply.
     */
    private static final String[] messages =
        new String[]
    {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };
}
