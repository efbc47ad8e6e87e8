/*
 * Runs one TechLog file-set transfer with the BTS. createWorker opens a scenario and sends a
 * TransferRequest. When the reply is a retryable ErrorResponse, it requests the file list and
 * loops over FileListResponse messages, queuing a TechLogFileTransferTask per list on a six-thread
 * pool; the last list shuts the pool and every Future is awaited. receiveMessage wraps each
 * blocking receive in a timeout that calls retryTransfer, and a poll timer sends ScenarioRequest
 * messages. cancel, called directly or from retryTransfer, sets awaitingAck, cancels unfinished
 * tasks or sends a stop, and stops the pool; createWorker checks awaitingAck and notifies lock.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.TransferRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * A transfer of BTS TechLog files.
 */
public class TechLogTransfer extends FileSetTransferScenario {
    /**
     * Size of the fixed pool; each task occupies one thread, so at most six downloads run at once.
     */
    private final int threadCount = 6;
    private ExecutorService executor;
    /**
     * Tasks added in scheduleTransfer before submission, so cancel can reach a task even while it
     * is being submitted; cancel drops finished ones and cancels the rest.
     */
    private Queue<TechLogFileTransferTask> pendingJobs;
    /**
     * Set by TransferCallback.fileSetTransferFailed on a task's thread and reset at the start of
     * createWorker; a true value ends the file-list loop.
     */
    private boolean transferFailed;
    /**
     * Stays null unless the four-argument constructor is used; it is only handed on to the
     * TransferWorker.
     */
    private BiPredicate<String, Integer> filter;
    /**
     * Filled by submitTask on the thread running createWorker and drained by awaitTasks.
     */
    private List<Future> futures;
    /**
     * Read by position, indices 0 to 10, in the logger calls below.
     */
    private static final String[] LOG_MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
        LOG_MESSAGES = messages;
    }

    // reverses the XOR encoding of the log message literals
    private static String decode(String encoded) {
        // Character i uses the mask chosen by i % 5, so the five masks repeat; for example index 5
        // reuses the index 0 mask and index 7 the index 2 mask. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The pool is created here rather than per run, so its threads end only after stopNow or
     * shutdownTasks has been called.
     */
    public TechLogTransfer(BtsConnection connection, TransferSettings settings) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.transferHandler = settings.getTransferHandler();
        this.scenarioHandler = settings.getScenarioHandler();
        this.fileSetName = settings.getFileSetName();
        this.description = settings.getDescription();
        this.pendingFiles = settings.getPendingFiles();
        this.finished = settings.isFinished();

        this.executor = Executors.newFixedThreadPool(threadCount);
        this.pendingJobs = new ConcurrentLinkedQueue<>();

        futures = new ArrayList<>();

        // Fires when a receive armed by receiveMessage does not complete in time; logProgress
        // restarts it while downloads make progress.
        this.timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                retryTransfer();
            }
        };

        // Reads scenarioId when it fires, so it always targets the scenario createWorker opened
        // last.
        this.pollListener = e -> this.connection.sendToBTS(new ScenarioRequest(scenarioId));
    }

    /**
     * The destination is sent in the TransferRequest; with the two-argument constructor it stays
     * unset.
     */
    public TechLogTransfer(BtsConnection connection, TransferSettings settings, Message.Destination destination) {
        this(connection, settings);
        this.destination = destination;
    }

    public TechLogTransfer(BtsConnection connection, TransferSettings settings, Message.Destination destination, BiPredicate<String, Integer> filter) {
        this(connection, settings, destination);
        this.filter = filter;
    }

    /**
     * When CoreAssetState reports unavailable, it reports failure code 85 and returns true without
     * contacting the BTS.
     */
    @Override
    protected Boolean createWorker() {
        if (CoreAssetState.isUnavailable()) {
            logger.debug(LOG_MESSAGES[8]);
            transferHandler.fileSetTransferFailed(85);
            return true;
        }

        TransferWorker worker = null;
        // Per-run flags are cleared before the new scenario, so a cancel or failure left over from
        // an earlier run does not end this loop.
        transferFailed = false;
        active = true;
        awaitingAck = false;
        scenarioId = connection.createScenario();

        connection.sendToBTS(new TransferRequest(scenarioId, fileSetName, pendingFiles, destination));

        // Only an ErrorResponse continues the transfer; any other reply goes to handleFailure and
        // yields false.
        Message message = receiveMessage();

        if (message instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) message;
            // A cancel that arrived during the receive has set awaitingAck; waking the thread
            // waiting on lock and returning skips the transfer.
            if (awaitingAck) {
                synchronized (lock) {
                    lock.notify();
                }
                return true;
            }
            if (errorResponse.isRetryable()) {

                boolean isFirstCycle = true;

                // request the file list
                connection.sendToBTS(new FileSetRequest(scenarioId, 119));

                // The loop ends on the last list, on a cancel (awaitingAck) or on a failure
                // reported by a task callback (transferFailed).
                while (retryCount < 1 && !awaitingAck
                        && !transferFailed) {
                    retryCount = 0;
                    message = receiveMessage();
                    if (message instanceof FileListResponse) {
                        FileListResponse response = (FileListResponse) message;
                        int error = response.getStatusCode();
                        // List status codes other than 36 and -1 fail the whole set and stop the
                        // pool, interrupting running tasks.
                        if (error != 36 && error != -1) {
                            transferHandler.fileSetTransferFailed(response.getStatusCode());
                            logger.debug(LOG_MESSAGES[9]);
                            stopNow();
                            return false;
                        }

                        // start transfer only after first list files
                        if (isFirstCycle) {
                            // arm polling timer
                            TimerService.getInstance().schedule(pollListener, 120000L);

                            // Done once: the poll timer, beginTransfers and the single
                            // TransferWorker are set up on the first list; later lists reuse the
                            // same worker.
                            transferHandler.beginTransfers();
                            isFirstCycle = false;
                            worker = createWorker2();
                        }

                        scheduleTransfer(worker, response);

                        // After the last list the pool is shut down gracefully, so queued tasks
                        // still finish but new submits are refused.
                        if (response.isLast()) {
                            shutdownTasks(); // last list received
                            break;
                        }
                    } else if (message instanceof ErrorMessage) {
                        retryTransfer();
                        return false;
                    } else {
                        // Any other message stops the pool at once, and handleResponse decides the
                        // result.
                        stopNow();
                        return handleResponse(message);
                    }
                }

                // Blocks until every submitted task ends, whichever way the loop was left; the
                // poll timer is cancelled only afterwards.
                awaitTasks();
                // disarm polling timer
                TimerService.getInstance().cancel(pollListener);

                // Without a cancel, or while a receive is still in progress, the worker is stopped
                // normally; otherwise one more message is received for the scenario and the thread
                // waiting on lock is woken.
                if (!awaitingAck || receiving) {
                    stopWorker(worker, true, scenarioId);
                    return true;
                } else {
                    receiving = true;
                    connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock) {
                        lock.notify();
                    }
                    return true;
                }
            } else {
                if (message instanceof ErrorMessage) {
                    retryTransfer();
                    return false;
                } else {
                    // Non-retryable responses report their own error code.
                    transferHandler.fileSetTransferFailed(errorResponse.getErrorCode());
                    logger.debug(LOG_MESSAGES[10]);
                    return false;
                }
            }
        } else {
            handleFailure(message);
            return false;
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; errors are logged rather than
     * thrown so callers can go on reporting.
     */
    private void stopNow() {
        try {
            executor.shutdownNow();
        } catch (Exception e) {
            logger.error(LOG_MESSAGES[0], e);
        }
    }

    /**
     * Unlike stopNow, running and queued tasks are allowed to complete.
     */
    private void shutdownTasks() {
        try {
            executor.shutdown();
        } catch (Exception e) {
            logger.error(LOG_MESSAGES[1], e);
        }
    }

    /**
     * Only the first file of each list becomes a task, so one response adds at most one download;
     * an empty list is logged and skipped.
     */
    private void scheduleTransfer(TransferWorker worker, FileListResponse response) {
        if (response.getFiles().size() > 0) {
            // Each task gets its own callback, so progressCount is counted per download.
            TransferCallback callback = new TransferCallback(transferHandler);
            TechLogFileTransferTask task = createTask(callback, worker, (FileTransferInfo) response.getFiles().get(0));
            pendingJobs.add(task);
            submitTask(task);
        } else {
            logger.error(LOG_MESSAGES[6]);
        }
    }

    private void submitTask(TechLogFileTransferTask task) {
        try {
            try {
                // A shut-down pool would reject the submit, so the task is cancelled and removed
                // from pendingJobs instead.
                if (!executor.isShutdown()) {
                    futures.add(executor.submit(task));
                } else {
                    task.cancel();
                    pendingJobs.remove(task);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            logger.error(LOG_MESSAGES[5], e);
        }
    }

    /**
     * Futures are awaited in submission order; cancellation or task exceptions surface from get
     * and are logged, so one failed download does not stop the wait for the rest.
     */
    private void awaitTasks() {
        for (Future future : futures) {
            try {
                future.get();
            } catch (Exception e) {
                logger.error(LOG_MESSAGES[7], e);
            }
        }
    }

    /**
     * The receiving flag is true only while the blocking receive runs; createWorker reads it after
     * awaitTasks. If the timer fires first, retryTransfer runs while this receive is still
     * blocked.
     */
    private Message receiveMessage() {
        TimerService.getInstance().schedule(timeoutListener, 650000L);
        receiving = true;
        Message message = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().cancel(timeoutListener);
        return message;
    }

    /**
     * Priority drops by one unless it would fall below MIN_PRIORITY, e.g. 5 becomes 4 but 1 stays
     * 1. The worker is registered under scenarioId through a WeakReference and started before it
     * is returned.
     */
    private TransferWorker createWorker2() {
        TransferWorker worker;
        worker = new TransferWorker(transferHandler, scenarioHandler, description,
                connection.getBTSId(), finished, filter);
        int prio = worker.getPriority() - 1;
        if (prio >= Thread.MIN_PRIORITY) {
            worker.setPriority(prio);
        }
        workers.put(scenarioId, new WeakReference<>(worker));
        worker.start();
        return worker;
    }

    /**
     * When retryCount is zero or more, it resets the count, reports failure code 68 and cancels
     * the transfer.
     */
    private void retryTransfer() {
        if (retryCount < 0) {
            ++retryCount;
        } else {
            retryCount = 0;
            transferHandler.fileSetTransferFailed(68);
            cancel();
        }
    }

    /**
     * Protected factory for the task type; it uses the current scenarioId and the inherited
     * timeout.
     */
    protected TechLogFileTransferTask createTask(FileTransferListener callback,
                                                 TransferWorker worker, FileTransferInfo info) {
        return new TechLogFileTransferTask(connection, info, worker, callback,
                scenarioId, timeout);
    }

    /**
     * Returns true on every path; a call on an inactive transfer does nothing, and a repeated call
     * only logs.
     */
    @Override
    public boolean cancel() {
        if (!active) {
            return true;
        }

        if (!awaitingAck) {
            logger.debug(LOG_MESSAGES[2]);
            awaitingAck = true;
            // awaitingAck is already set, so even when this early return is taken, later calls
            // take the logging branch.
            if (connection == null || transferHandler == null) {
                logger.debug(LOG_MESSAGES[4]);
                return true;
            }

            // Finished tasks are pruned first; if any remain they are cancelled, otherwise the BTS
            // is told to stop the scenario.
            pendingJobs.removeIf(TechLogFileTransferTask::isFinished);
            if (!pendingJobs.isEmpty()) {
                // cancel active download tasks
                pendingJobs.stream().forEach(task -> task.cancel());
            } else {
                // send stop signal
                TransferUtils.sendStop(connection, scenarioId, "");
            }

            // The pool is stopped before receiveScenario and abort run.
            stopNow();
            receiveScenario();
            abort();
        } else {
            logger.debug(LOG_MESSAGES[3]);
        }
        return true;
    }

    /**
     * Wraps the listener given to the superclass; progress also sends a ScenarioRequest to the BTS
     * and forwards the offset to transferHandler.
     */
    private class TransferCallback extends FileTransferCallback {
        private int progressCount = 0;
        private static final int LOG_INTERVAL = 60;
        private static final String logPrefix;

        static {
            // Same position-mod-5 scheme as decode, with its own five masks.
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            logPrefix = new String(chars).intern();
        }

        public TransferCallback(FileTransferListener listener) {
            super(listener);
        }

        @Override
        public void onProgress(String fileName, long offset) {
            connection.sendToBTS(new ScenarioRequest(scenarioId));
            transferHandler.reportProgress(fileName, offset);
        }

        @Override
        public void onProgressRatio(String fileName, float ratio) {
            logProgress();
        }

        private void logProgress() {
            // The count must exceed 60: calls 1 to 61 raise it to 61 and call 62 restarts the
            // timeout, so one restart and log happen per 62 ratio updates.
            if (progressCount > LOG_INTERVAL) { // restart the response timeout and log
                TimerService.getInstance().cancel(timeoutListener);
                TimerService.getInstance().schedule(timeoutListener, 650000L);
                progressCount = 0;
                logger.debug(logPrefix);
            } else {
                ++progressCount;
            }
        }

        /**
         * This method is called when file set transfer failed.
         * @param error failure error code
         */
        @Override
        public void fileSetTransferFailed(int error) {
            // Setting the flag ends the list loop in createWorker; error -1 also stops the pool at
            // once before the error is passed on.
            transferFailed = true;
            if (error == -1) {
                stopNow();
            }

            transferHandler.fileSetTransferFailed(error);
        }
    }
}
