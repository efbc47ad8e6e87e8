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
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.util.timer.TimerService;

/**
 * Base class for BTS tool scenarios which retrieve techlog files from the BTS.
 */
public abstract class TechLogFileScenario implements Scenario {

    protected BtsConnection connection;
    protected String label;

    protected boolean finished;

    protected static final int TRANSFER_TIMEOUT = 650000;
    protected static final int MAX_RETRIES = 1;
    protected int attempts = 0;

    protected String fileSetName;
    protected boolean started = false;

    protected int scenarioId;
    protected FileSetTransfer fileTransfer;
    protected TechLogSettings settings;
    /** Weak references to the workers, keyed by scenario id. */
    protected Map pendingReferences = Collections.synchronizedMap(new HashMap());

    protected ActionListener stopListener = null;
    /** {@link ActionListener} for timed out scenarios. */
    protected ActionListener timeoutListener = null;

    /** Flag to signal the scenario is awaiting a reply */
    protected boolean awaitingReply;

    /** Scenario logger. */
    protected Logger logger;

    protected List<String> fileNames;

    protected Object lock = new Object();

    /** Flag set while the scenario is receiving from the BTS. */
    protected boolean receiving;

    /** Timeout used when receiving from the BTS and waiting for a receive */
    protected static final int SHORT_TIMEOUT = 30000;

    /** Update interval. */
    protected int pollInterval = 10000;

    protected static final int LONG_TIMEOUT = 120000;

    /** Target type of scenario. */
    protected BtsMessage.TargetType target = BtsMessage.TargetType.BTS;

    /*
     * set the event update interval
     */
    protected void setPollInterval(int interval) {
        pollInterval = interval;
    }


    /**
     * Cancel worker thread.
     *
     * @param worker the worker to be cancelled
     * @param stopNecessary true if stopping the worker is necessary
     */
    protected void cancelWorker(FileTransferThread worker, boolean stopNecessary, int scenarioId) {

        // Stop the thread
        try {
            if (worker != null) {

                if (!worker.isCancelled()) {
                    worker.cancel();
                }
                // Stop listening
                worker.stopListening(stopNecessary);
                // Wait for thread to die
                worker.join();
            }
        } catch (InterruptedException e) {
            logger.debug("", e);
        }

        pendingReferences.remove(scenarioId);
    }


    /**
     * Handle reply received from the BTS
     * @param reply the reply message
     * @return true if the reply was accepted or false if it is received at an unexpected time, or its type is unknown
     */
    protected boolean handleReply(final BtsMessage reply) {
        if (reply == null) {
            logger.debug("");
            return false;
        }

        if (reply instanceof ErrorMessage && awaitingReply) {
            synchronized (lock) {
                lock.notify();
            }
            return true;
        }

        // wrong message, unexpected
        fileTransfer.fileSetTransferFailed(28);
        logger.error("" + reply.getClass() + "");
        return false;
    }


    /**
     * Receives from the BTS, or waits for a receive already in progress.
     */
    protected void awaitReceive() {

        // Stop and remove timeout mechanism
        if (timeoutListener != null) {
            TimerService.getInstance().removeListener(timeoutListener);
        }

        if (!receiving) {
            receiving = true;
            connection.receiveFromBTS(scenarioId, SHORT_TIMEOUT);

            synchronized (lock) {
                lock.notify();
            }
            receiving = false;
            return;
        }

        synchronized (lock) {
            try {
                lock.wait(SHORT_TIMEOUT);
            } catch (Exception e) {
                logger.debug("", e);
            }
        }
    }


    /**
     * Cancels the scenario and its worker, removes the listener and resets transfer status
     */
    protected void cancelScenario() {
        // Interrupt any upcoming message from the client
        connection.interruptScenario(scenarioId);
        // Delete instance from reference table
        connection.deleteScenario(scenarioId);

        // Reset transfer status
        fileTransfer.setIdle();

        // Cancel worker
        WeakReference reference = (WeakReference) pendingReferences.get(scenarioId);
        if (reference != null) {
            FileTransferThread worker = (FileTransferThread) reference.get();
            if (worker != null) {
                cancelWorker(worker, false, scenarioId);
            }
        }

        // Stop listening for timed out scenarios
        if (stopListener != null) {
            TimerService.getInstance().removeListener(stopListener);
        }
    }


    /** Concrete scenario dependent startup.*/
    protected abstract Object createTask();

    /**
     * Returns <code>true</code> if this scenario is finished, <code>false</code> otherwise.
     * 
     * @see com.nokia.em.bts.coreasset.scenario.Scenario#isFinished()
     */
    @Override
    public abstract boolean isFinished();


    /**
     * Handle received error messages
     * @param reply the reply recieved
     */
    protected void handleFailure(final BtsMessage reply) {

        if (reply == null) {
            logger.debug("");
            return;
        }

        if (reply instanceof ErrorMessage2) {
            fileTransfer.fileSetTransferFailed(68);
            logger.debug("");
        } else {
            fileTransfer.fileSetTransferFailed(28);
            logger.debug("" + reply.getClass() + "");
        }
    }


    @Override
    public void start() {

        if (started) {
            throw new IllegalStateException("");
        }
        ScenarioThread task = new ScenarioCleanupTask(this);
        task.start();
    }
}
