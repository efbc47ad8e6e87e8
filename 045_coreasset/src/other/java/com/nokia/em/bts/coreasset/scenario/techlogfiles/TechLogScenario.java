/*
 * Base class for scenarios that fetch log files over a BTS connection. start runs the subclass's
 * execute on a Waiter background task, and the protected helpers share state with that run. Of the
 * threads that call waitForResponse, one does the receive while the others wait on lock.
 * handleResponse wakes a waiter when an ErrorMessage arrives while awaitingReply is set. cleanup
 * interrupts and deletes the scenario, resets the listener, stops the worker registered in
 * pendingWorkers and removes the timeout timer.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Superclass for the tech log file scenarios
 */
public abstract class TechLogScenario implements Scenario {

    /** EM <-> BTS connection */
    protected BtsConnection connection;

    /**
     * Listener notified of the transfer results
     */
    protected FileTransferListener fileTransfer;

    /**
     * The file transfer status monitor
     */
    protected FileTransferStatus monitor;

    protected String scenarioName;
    protected String scenarioLabel;
    /**
     * start checks this flag to refuse a second run, and Waiter.finish clears it after execute
     * ends.
     */
    protected boolean started = false;
    protected boolean keepWaiting;

    /**
     * Max waiting time for a file transfer in milliseconds
     */
    protected static final int MAX_WAIT_MS = 650000;

    protected static final int RETRY_COUNT = 1;
    protected int retryCount = 0;

    /**
     * Identifier of the scenario, also used as the key of its
     * worker in pendingWorkers.
     */
    protected int scenarioId;

    /**
     * Keys are Integer scenario ids and values are WeakReferences to TransferWorker, as cleanup
     * reads them. The synchronized wrapper guards each single get, put or remove across threads.
     */
    protected Map pendingWorkers = Collections.synchronizedMap(new HashMap());

    protected ActionListener timeoutAction = null;
    protected ActionListener keepAliveAction = null;
    /**
     * When true, handleResponse treats an ErrorMessage as the awaited reply and wakes a thread
     * waiting on lock.
     */
    protected boolean awaitingReply;

    /** The logger instance */
    protected Logger logger;

    protected List<String> messages;

    /**
     * This monitor is shared by waitForResponse, handleResponse and Waiter.finish. The receiving
     * thread notifies it, and other threads wait on it for at most WAIT_MS.
     */
    protected Object lock = new Object();

    /**
     * Set while one thread is inside receiveFromBTS in waitForResponse. Other callers wait on lock
     * instead of receiving, and Waiter.finish also waits before it deletes the scenario.
     */
    protected boolean busy;

    /**
     * Time to wait for a response in milliseconds
     */
    protected static final int WAIT_MS = 30000;
    /**
     * Poll interval in milliseconds
     */
    protected int pollInterval = 10000;

    protected static final int LONG_WAIT_MS = 120000;

    /**
     * Target of the scenario messages
     */
    protected MessageOrigin target = MessageOrigin.BTS;

    private static final String[] STRINGS;

    static {
        String[] strings = new String[10];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        STRINGS = strings;
    }

    /**
     * Decodes an XOR-encoded string constant
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 90;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    protected abstract Object execute();

    @Override
    public abstract boolean cancel();

    @Override
    public void start() {
       
        if (started) {
            throw new IllegalStateException(STRINGS[1]);
        }

        // execute runs on the Waiter task, which deletes the scenario and clears started when
        // execute returns.
        new Waiter(this).start();
    }

    protected void setPollInterval(int pollMs) {
        pollInterval = pollMs;
    }

    /**
     * Stops the worker only if it is still running, marks it cancelled or not, then joins until
     * its thread ends. The pendingWorkers entry is removed even when tw is null or the join is
     * interrupted.
     */
    protected void stopWorker(TransferWorker tw, boolean cancel, int scenarioId) {
        try {
            if (tw != null) {
                if (!tw.isDone()) {
                    tw.stopTransfer();
                }
                tw.setCancelled(cancel);
                tw.join();
            }
        } catch (InterruptedException ie) {
            logger.debug(STRINGS[0], ie);
        }
        pendingWorkers.remove(Integer.valueOf(scenarioId));
    }

    protected boolean handleResponse(BtsMessage response) {
        if (response == null) {
            logger.debug(STRINGS[7]);
            return false;
        }

        // Only an ErrorMessage that arrives while a reply is awaited counts as handled. Any other
        // type, or an ErrorMessage while awaitingReply is false, reports code 28 to the listener
        // and returns false.
        if ((response instanceof ErrorMessage) && awaitingReply) {
            synchronized(lock) {
                lock.notify();
            }
            return true;
        } else {
            fileTransfer.fileSetTransferFailed(28);
            logger.error(STRINGS[9]
                          + response.getClass() + STRINGS[8]);
            return false;
        }
    }

    /**
     * Receives from the BTS unless another thread already does so,
     * in which case waits for that thread to finish.
     */
    protected void waitForResponse() {
        // The keep-alive timer is removed on every call, whether this thread receives or waits.
        if (keepAliveAction != null) {
            TimerService.getInstance().remove(keepAliveAction);
        }
        if (!busy) {
            busy = true;
            // This blocks for up to WAIT_MS, and the returned message is not used. The notify that
            // follows wakes one thread waiting on lock.
            connection.receiveFromBTS(scenarioId, WAIT_MS);
            synchronized(lock) {
                   lock.notify();
            }
            busy = false;
        } else {
            synchronized(lock) {
                try {
                    // Waits at most WAIT_MS (30000 ms) for the receiving thread's notify; a
                    // timeout returns without any report.
                    lock.wait(WAIT_MS);
                } catch (Exception e) {
                    logger.debug(STRINGS[6], e);
                }
            }
        }
    }

    protected void cleanup() {
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        fileTransfer.reset();
        // The int key autoboxes to Integer, which matches the keys that stopWorker removes. A
        // missing or collected worker skips stopWorker.
        WeakReference ref = (WeakReference) pendingWorkers.get(scenarioId);
        if (ref != null) {
            TransferWorker tw = (TransferWorker) ref.get();
            if (tw != null) {
                stopWorker(tw, false, scenarioId);
            }
        }
        if (timeoutAction != null) {
            TimerService.getInstance().remove(timeoutAction);
        }
    }

    /**
     * A null response is only logged. A FailureMessage reports code 68 and any other type reports
     * code 28, so the listener is told only about a non-null response.
     */
    protected void handleFailure(BtsMessage response) {
        if (response == null) {
            logger.debug(STRINGS[2]);
        } else if (response instanceof FailureMessage) {
            fileTransfer.fileSetTransferFailed(68);
            logger.debug(STRINGS[4]);
        } else {
            fileTransfer.fileSetTransferFailed(28);
            logger.debug(STRINGS[5]
                          + response.getClass() + STRINGS[3]);
        }
    }
}
