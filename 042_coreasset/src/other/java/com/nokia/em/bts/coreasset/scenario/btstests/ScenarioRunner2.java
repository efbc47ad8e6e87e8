/*
 * Runs one scenario session on a base station connection as a worker task. run() schedules a
 * repeating timer, then alternates between checking the running flag and receiving one message for
 * this scenario id, which dispatch routes by type to handlers that report percent, state, files or
 * error codes to the listener. sendScenario sends the start message and blocks its caller on lock
 * until onScenarioResult calls wake, then returns the result that handler set. The ready, running
 * and deleteOnFinish flags are shared between the handlers and decide what a later message does.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetFlags;
import com.nokia.em.bts.coreasset.message.ScenarioStopMessage;
import com.nokia.em.bts.coreasset.message.ScenarioLoadRequest;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.message.ServiceStateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioDefaults;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.WorkerTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioRunner2 extends WorkerTask
{

    /**
     * Stores the inputs and starts with ready and running true and deleteOnFinish false; interval
     * becomes the timer period in run, and limit is carried into the ScenarioLoadRequest sent
     * after an ack.
     */
    public ScenarioRunner2(BtsConnection btsconnection,
            ScenarioEventListener scenarioeventlistener, int scenarioId,
            String scenarioName, int interval, int limit)
    {
        // While running, sends a stop message on each timer tick; otherwise unregisters itself
        timerListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // running is cleared only by stop(), so stop messages keep going out each tick
                // until then, and the first tick after that cancels this listener.
                if (running)
                {
                    sendStop();
                }
                else
                {
                    TimerService.getInstance().cancel(timerListener);
                }
            }

        };

        // Monitor shared by sendScenario, which waits on it, and wake, which notifies it.
        lock = new Object();

        result = false;
        connection = btsconnection;
        listener = scenarioeventlistener;
        this.scenarioName = scenarioName;
        this.scenarioId = scenarioId;
        registry = ScenarioRegistry.getInstance();
        ready = true;
        running = true;
        deleteOnFinish = false;
        log = Logger.getLogger(getClass());
        this.limit = limit;
        this.interval = interval;
    }

    public void run()
    {
    receiveLoop:
        {
            // flag makes the loop alternate: one pass tests running, the next receives and
            // dispatches one message. A stop() made inside dispatch therefore ends the loop before
            // the next receive, e.g. receive, dispatch calls stop, flag becomes true, next pass
            // breaks out.
            boolean flag=true;            
            log.debug(messages[1]);
            // The timer starts before the first receive, so stop messages are sent every interval
            // while the session runs.
            TimerService.getInstance().schedule(timerListener, interval);
            do
            {
                if (flag)
                {
                    if (!running)
                    {
                        break receiveLoop;
                    }
                    flag = false;
                } else
                {
                    // A null message is passed on too; dispatch treats it as the end of the
                    // session and stops the loop.
                    BtsMessage message = connection.receiveFromBTS(scenarioId);
                    dispatch(message);
                    flag = true;
                }
            } while (true);
        }
        // Reached only through the break, once running is false.
        log.debug(messages[0]);
    }

    /**
     * With a null connection nothing is sent and the current value of result, false unless an
     * earlier result set it, is returned at once.
     */
    public boolean sendScenario(String scenario)
    {
        if (connection != null)
        {
            CoreAssetFlags scenariostartmessage = new CoreAssetFlags(scenarioId, scenario);
            connection.sendToBTS(scenariostartmessage);
            synchronized (lock)
            {
                try
                {
                    // Returns after wake's notify; an interrupt is only logged, so result is
                    // returned as it stands.
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    log.error(e);
                }
            }
        } else
        {
            log.error(messages[10]);
        }
        return result;
    }

    private void sendStop()
    {
        ScenarioStopMessage scenariostopmessage = new ScenarioStopMessage(scenarioId);
        connection.sendToBTS(scenariostopmessage);
    }

    /**
     * Null stops the run loop; an unknown message type reports error 28 and the loop keeps
     * receiving.
     */
    private void dispatch(BtsMessage message)
    {
        if (message == null)
        {
            log.error(messages[8]);
            stop();
        } else
        if (message instanceof ScenarioProgressMessage)
        {
            onProgress(message);
        } else
        if (message instanceof ScenarioAckMessage)
        {
            onAck(message);
        } else
        if (message instanceof ServiceStateMessage)
        {
            onScenarioResult(message);
        } else
        if (message instanceof ScenarioConfigMessage)
        {
            onFileTransfer(message);
        } else
        {
            log.error(messages[7] + message.getClass() + messages[9]);
            listener.onError(28);
        }
    }

    /**
     * Values below 100 are only forwarded; exactly 100 is forwarded and cancels the timer so no
     * further stops are sent; values above 100 are ignored.
     */
    private void onProgress(BtsMessage message)
    {
        ScenarioProgressMessage scenarioprogressmessage = (ScenarioProgressMessage)message;
        if (scenarioprogressmessage.getProgress() < 100)
        {
            listener.onPercent(scenarioprogressmessage.getProgress());
        } else
        if (scenarioprogressmessage.getProgress() == 100)
        {
            listener.onPercent(scenarioprogressmessage.getProgress());
            TimerService.getInstance().cancel(timerListener);
        }
    }

    /**
     * Clearing ready means a later ServiceStateMessage only wakes the waiter and a
     * ScenarioConfigMessage may proceed.
     */
    private void onAck(BtsMessage message)
    {
        ready = false;
        TimerService.getInstance().cancel(timerListener);
        registry.unregister(scenarioId);
        ScenarioAckMessage scenarioackmessage = (ScenarioAckMessage)message;
        listener.onState(scenarioackmessage.getState());
        // deleteOnFinish is set by onScenarioResult before this ack; then the session ends and the
        // scenario is deleted instead of being reloaded with name and limit.
        if (deleteOnFinish)
        {
            stop();
            connection.deleteScenario(scenarioId);
            return;
        }
        ScenarioLoadRequest scenarioloadrequest = new ScenarioLoadRequest(scenarioId, scenarioName, limit);
        connection.sendToBTS(scenarioloadrequest);
    }

    private void stop()
    {
        running = false;
    }

    private void onFileTransfer(BtsMessage message)
    {
        ScenarioConfigMessage scenarioconfigmessage = (ScenarioConfigMessage)message;
        // The loop stops whatever the outcome; while ready is still true (no ack yet) the
        // exception escapes dispatch and run.
        stop();
        if (ready)
        {
            throw new IllegalStateException(messages[5]);
        }
        connection.deleteScenario(scenarioId);

        // Only mode 34 fetches a file; other modes map to error codes, 42 to 8, 41 to 5, any other
        // to -1.
        if (scenarioconfigmessage.getMode() == 34)
        {
            java.io.File file = null;
            try
            {
                FileTransferRequest filetransferrequest = scenarioconfigmessage.getTransfer();
                // A missing request, or one whose file or scenario name matches the given message
                // entries, is replaced by the default config renamed to this scenario; only an
                // explicit request also sends a FileListMessage naming its file.
                if (filetransferrequest == null || filetransferrequest.getFileName().equals(messages[6]) || filetransferrequest.getScenarioName().equals(messages[3]))
                {
                    filetransferrequest = ScenarioDefaults.getTransferConfig();

                    filetransferrequest.setScenarioName(scenarioName);

                    FileTransferHandler filetransfer = connection.getFileTransferFactory().createHandler();
                    filetransfer.setRequest(filetransferrequest);
                    file = filetransfer.transfer();
                } else
                {
                    FileTransferHandler filetransfer = connection.getFileTransferFactory().createHandler();
                    filetransfer.setRequest(filetransferrequest);
                    file = filetransfer.transfer();
                    FileListMessage filelistmessage = new FileListMessage(scenarioId, new String[]
                    {
                        filetransferrequest.getFileName()
                    });
                    connection.sendToBTS(filelistmessage);
                }
            }
            catch (Exception e)
            {
                // Any failure leaves file null, which is then reported as error 7.
                log.error(messages[2], e);
            }
            if (file != null)
            {
                listener.onFile(file);
            } else
            {
                log.error(messages[4]);
                listener.onError(7);
            }
        } else
        {
            switch (scenarioconfigmessage.getMode())
            {
                default:
                    listener.onError(-1);
                    break;

                case 42: // '*'
                    listener.onError(8);
                    break;

                case 41: // ')'
                    listener.onError(5);
                    break;
            }
        }
    }

    private void onScenarioResult(BtsMessage message)
    {
        // After an ack this message only releases the waiter and leaves result unchanged.
        if (!ready)
        {
            wake();
        } else
        {
            ServiceStateMessage servicestatenessage = (ServiceStateMessage)message;
            // Set here so the ack that follows deletes the scenario rather than requesting a
            // reload.
            deleteOnFinish = true;
            int state = servicestatenessage.getState();
            // State 34 maps to listener state 1 and a true result; 39 to 2, 40 to 3 and anything
            // else to -1, all false. For example state 40 reports 3 and sendScenario returns
            // false.
            if (state == 34)
            {
                listener.onState(1);
                result = true;
            } else
            if (state == 39)
            {
                listener.onState(2);
                result = false;
            } else
            if (state == 40)
            {
                listener.onState(3);
                result = false;
            } else
            {
                listener.onState(-1);
                result = false;
            }
            wake();
        }
    }

    private void wake()
    {
        synchronized (lock)
        {
            lock.notify();
        }
    }

    private static final int PERCENT_COMPLETE = 100;
    private final BtsConnection connection;
    private final ScenarioRegistry registry;
    /**
     * True until the first ack; decides how ServiceState and ScenarioConfig messages are handled.
     */
    private boolean ready;
    /**
     * Read by the run loop and the timer tick; cleared only by stop().
     */
    private boolean running;
    private final int interval;
    private final ScenarioEventListener listener;
    private java.awt.event.ActionListener timerListener;
    private final int scenarioId;
    private final int limit;
    private final String scenarioName;
    private boolean deleteOnFinish;
    private Logger log;
    private Object lock;
    /**
     * Value sendScenario returns; written only by onScenarioResult before an ack.
     */
    private boolean result;
    /**
     * Text looked up by index 0 to 10 for log lines and the exception message above.
     */
    private static final String[] messages;

    static
    {
        // Each character is XORed with a repeating five-value key
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            // The key depends only on k % 5, so characters 0, 5, 10 and so on share the first
            // value, 1, 6, 11 the second, and so on.
            for (int k = 0; k < chars.length; k++)
            {
                int key;
                switch (k % 5)
                {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 91;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 37;
                        break;
                }
                chars[k] = (char)(chars[k] ^ key);
            }
            // Each result is interned and stored at the same index as its encoded entry.
            decoded[n] = new String(chars).intern();
        }
        messages = decoded;
    }
}
