/*
 * Serves as the base for scenarios that move a named set of files over a BtsConnection and report
 * the outcome to a FileSetTransferHandler. Subclasses supply execute and createWorker, while this
 * base provides shared helpers for handling replies and failures, stopping workers and aborting.
 * Threads coordinate through the shared lock object: receiveScenario and handleResponse notify it,
 * and waiters block on it, with the receiving flag marking a receive in progress. Cleanup is
 * refused while active; otherwise deleting the scenario is handed to a separate thread.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * This abstract class defines common interface for file set transfer scenarios.
 * 
 */
public abstract class FileSetTransferScenario implements Scenario {

    protected BtsConnection connection;
    protected FileSetTransferHandler transferHandler;
    protected ScenarioHandler scenarioHandler;
    protected String fileSetName;
    protected String description;

    /**
     * cleanup throws while this is true; the cleanup thread clears it after deleting the scenario.
     */
    protected boolean active = false;
    
    protected boolean finished;

    protected static final int TRANSFER_TIMEOUT = 650000;

    protected static final int MAX_RETRIES = 1;
    protected int retryCount = 0;
    
    protected int scenarioId;
    
    // Weak references to transfer workers, keyed by scenario id
    protected Map workers = Collections.synchronizedMap(new HashMap());
    
    // TimerService timers: timeout and polling
    protected ActionListener timeoutListener = null;
    protected ActionListener pollListener = null;
    
    protected boolean awaitingAck;
    
    protected Logger logger;
    
    protected List<String> pendingFiles;
    
    protected Object lock = new Object();
    /**
     * Set while receiveScenario is blocked in the connection receive, so the cleanup thread knows
     * to wait on lock before deleting the scenario.
     */
    protected boolean receiving;
    
    /**
     * Used with lock.wait, so it is in milliseconds (30 seconds); it is also passed as the
     * connection receive timeout.
     */
    protected static final int WAIT_TIMEOUT = 30000;
    
    protected int timeout = 10000;
    protected static final int LONG_TIMEOUT = 120000;
    
    protected Message.Destination destination = Message.Destination.BTS;

    /**
     * Log and exception texts, looked up by index from 0 to 9 in the methods below.
     */
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Log texts are stored XOR-encoded and decoded when the class is loaded
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index mod 5, so the key
        // pattern repeats every five characters; the result is interned.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public void cleanup() {
        // Deletion runs on its own thread, so cleanup returns before the scenario is actually
        // removed.
        if (active) {
            throw new IllegalStateException(MESSAGES[2]);
        }
        new ScenarioCleanupThread(this).start();
    }
    
    @Override
    public abstract boolean execute();

    protected abstract Object createWorker();
    
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    /**
     * Stops the transfer only if it is still running, then finishes the worker and joins it to
     * wait for its thread to end; an interrupted join is logged and swallowed, and the id is
     * removed from workers even when worker is null.
     */
    protected void stopWorker(TransferWorker worker, boolean graceful, int id) {
        try {
            if (worker != null) {
                if (!worker.isStopped()) {
                    worker.stopTransfer();
                }
                worker.finish(graceful);
                worker.join();
            }
        } catch (InterruptedException ex) {
            logger.debug(MESSAGES[0], ex);
        }
        workers.remove(id);
    }

    /**
     * Returns true only for an ErrorResponse while awaitingAck, waking one thread waiting on lock;
     * any other message reports failure code 28 and returns false, and a null message returns
     * false without reporting.
     */
    protected boolean handleResponse(Message message) {
        if (message == null) {
            logger.debug(MESSAGES[4]);
            return false;
        }

        if (message instanceof ErrorResponse && awaitingAck) {
            synchronized (lock) {
                lock.notify();
            }
            return true;
        }
        transferHandler.fileSetTransferFailed(28);
        logger.error(MESSAGES[3] + message.getClass() + MESSAGES[5]);
        return false;
    }
    
    protected void receiveScenario() {
        // The poll listener is removed first so polling does not fire while this call blocks.
        if (pollListener != null) {
            TimerService.getInstance().removeListener(pollListener);
        }

        // The first caller blocks on the connection for up to WAIT_TIMEOUT, then wakes one lock
        // waiter; a caller arriving while receiving is true instead waits on lock, also up to
        // WAIT_TIMEOUT.
        if (!receiving) {
            receiving = true;
            connection.receiveFromBTS(scenarioId, (long) WAIT_TIMEOUT);
            
            synchronized (lock) {
                lock.notify();
            }
            receiving = false;
            if (!Flags.fallThrough) {
                return;
            }
        }

        synchronized (lock) {
            try {
                lock.wait(WAIT_TIMEOUT);
            } catch (Exception ex) {
                logger.debug(MESSAGES[1], ex);
            }
        }
        
    }
    
    protected void abort() {
        // The scenario is interrupted and deleted on the connection, and the handler is told,
        // before the worker is stopped non-gracefully.
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        transferHandler.transferAborted();
        // Workers are held by WeakReference, so either the entry or its referent may be null, in
        // which case no worker is stopped.
        WeakReference ref = (WeakReference) workers.get(scenarioId);
        if (ref != null) {
            TransferWorker worker = (TransferWorker) ref.get();
            if (worker != null) {
                stopWorker(worker, false, scenarioId);
            }
        }
        if (timeoutListener != null) {
            TimerService.getInstance().removeListener(timeoutListener);
        }
    }
    
    protected void handleFailure(Message message) {
        // A null message is only logged; an ErrorMessage reports code 68, and any other message
        // reports 28 and logs its class. When Flags.fallThrough is set, the later branches run as
        // well.
        if (message == null) {
            logger.debug(MESSAGES[8]);
            if (!Flags.fallThrough) {
                return;
            }
        } 
        if (message instanceof ErrorMessage) {
            transferHandler.fileSetTransferFailed(68);
            logger.debug(MESSAGES[7]);
            if (!Flags.fallThrough) { 
                return;
            }
        }
        transferHandler.fileSetTransferFailed(28);
        logger.debug(MESSAGES[6] + message.getClass() + MESSAGES[9]);
    }
}
