/*
 * Runs one tech log retrieval against a BTS. createTask opens a scenario and sends a file request;
 * after an accepted acknowledgement it reads AvailableFilesMessage replies in a loop and turns the
 * first file of each into a FileTransferTask run on a fixed pool of six threads. A lower-priority
 * LogFetchThread worker starts with the first batch and is handed to every task. Two timers guard
 * the flow: the startup listener calls onTimeout if a blocking receive stalls, and the timeout
 * listener re-sends a ScenarioRequestMessage. isReady sets notifyOnReply and aborts outstanding
 * work, which the receive loop notices and winds down; TransferListener feeds per-file results
 * back into the shared flags.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.TechLogFileRequestMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.AcknowledgeMessage;
import com.nokia.em.bts.rp.master.message.AvailableFilesMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.TimeoutMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiPredicate;

import org.apache.log4j.Logger;

/**
 * Requests tech log files from the BTS and transfers the announced files
 * using a pool of transfer tasks.
 */
public class TechLogTransferScenario extends AbstractScenario {

    /**
     * Up to this many transfer tasks run at once. The executor is created once per instance and
     * never recreated, so after shutdown or shutdownNow no more tasks can be submitted.
     */
    private final int poolSize = 6;
    private ExecutorService executor;
    /**
     * Concurrent queue because the receive loop adds tasks while isReady, which can also be
     * reached from the startup timer through onTimeout, removes and aborts them.
     */
    private Queue<FileTransferTask> tasks;
    /**
     * Set by TransferListener.onResult and reset at the start of createTask; the receive loop
     * exits when it sees this set.
     */
    private boolean cancelled;
    /**
     * Forwarded unchanged to the LogFetchThread worker; null when one of the two shorter
     * constructors is used.
     */
    private BiPredicate<String, Integer> filter;
    /**
     * Futures of every submitted task, in submission order, so awaitTasks can block on each before
     * the scenario is stopped.
     */
    private List<Future> futures;
    private static final String[] logMessages;

    // Log messages are stored XOR-encoded and decoded on class load.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        int[] key = { 112, 102, 69, 10, 18 };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                // The key is applied cyclically, so character positions 0, 5, 10 and so on all use
                // the first key entry.
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        logMessages = decoded;
    }

    /**
     * Copies the tracker's handler, state, path, name, message names and ready object into
     * inherited fields; everything after this reads them from there.
     */
    public TechLogTransferScenario(BtsConnection connection, ProgressTracker tracker) {
        this.logger = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = tracker.getHandler();
        this.state = tracker.getState();
        this.techLogPath = tracker.getTechLogPath();
        this.name = tracker.getName();
        this.messageNames = tracker.getMessageNames();
        this.ready = tracker.getReady();

        executor = Executors.newFixedThreadPool(poolSize);
        tasks = new ConcurrentLinkedQueue<>();
        futures = new ArrayList<>();

        startupListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onTimeout();
            }
        };
        // Reads scenarioId when the timer fires rather than at construction, so the message
        // targets the scenario opened by the latest createTask call.
        timeoutListener = e -> this.connection.sendToBTS(new ScenarioRequestMessage(scenarioId));
    }

    public TechLogTransferScenario(BtsConnection connection, ProgressTracker tracker, BtsMessage.MessageTarget nodeType) {
        this(connection, tracker);
        this.nodeType = nodeType;
    }

    public TechLogTransferScenario(BtsConnection connection, ProgressTracker tracker, BtsMessage.MessageTarget nodeType, BiPredicate<String,Integer> filter) {
        this(connection, tracker, nodeType);
        this.filter = filter;
    }

    @Override
    protected Boolean createTask() {
        if (CoreAssetFactory.isSnapshotActive()) {
            logger.debug(TechLogTransferScenario.logMessages[5]);
            handler.onResult(85);
            return true;
        }

        LogFetchThread worker = null;
        // Resets per-run flags before the blocking request so that a previous run's cancel or
        // reply notice does not end this loop at once.
        cancelled = false;
        started = true;
        notifyOnReply = false;
        scenarioId = connection.createScenario();
        connection.sendToBTS(new TechLogFileRequestMessage(scenarioId, techLogPath, messageNames, nodeType));
        BtsMessage response = receiveResponse();
        if ((Object) response instanceof AcknowledgeMessage) {
            AcknowledgeMessage errorMessage = (AcknowledgeMessage) (Object) response;
            // isReady ran while receiveResponse was blocked, so only wake the thread waiting on
            // lock and skip the transfer.
            if (notifyOnReply) {
                synchronized (lock) {
                    lock.notify();
                }
                return true;
            } else if (errorMessage.isAccepted()) {
                boolean responseQueried = true;
                connection.sendToBTS(new ScenarioControlMessage(scenarioId, 119));
                // Ends when isReady sets notifyOnReply, a listener result sets cancelled, or
                // attempts has reached 1; attempts is zeroed at the top of each pass.
                while (!(notifyOnReply || attempts >= 1 || cancelled)) {
                    attempts = 0;
                    BtsMessage message = receiveResponse();
                    if (message instanceof AvailableFilesMessage) {
                        AvailableFilesMessage availableFilesMessage = (AvailableFilesMessage)message;
                        int resultCode = availableFilesMessage.getResultCode();
                        // Only result codes 36 and -1 let the transfer go on; any other code is
                        // reported and pending tasks are interrupted through shutdownNow.
                        if (!(resultCode == 36 || resultCode == -1)) {
                            this.handler.onResult(availableFilesMessage.getResultCode());
                            logger.debug(TechLogTransferScenario.logMessages[4]);
                            this.stopExecutor();
                            return false;
                        }
                        // True only on the first accepted batch, so the keep-alive timer, onStart
                        // and the single worker are set up once per run.
                        if (responseQueried) {
                            TimerService.getInstance().schedule(timeoutListener, 120_000L);
                            this.handler.onStart();
                            responseQueried = false;
                            worker = this.createWorker();
                        }
                        this.startTransfer(worker, availableFilesMessage);
                        if (availableFilesMessage.isLast()) {
                            // The last batch closes the executor to new work while already
                            // submitted tasks keep running; awaitTasks then waits for them.
                            this.shutdownExecutor();
                        } else {
                            continue;
                        }
                        break;
                    }
                    if ((Object) message instanceof TimeoutMessage) {
                        this.onTimeout();
                        return false;
                    }
                    // Any other message type ends the transfer and is handed to onMessage, whose
                    // result becomes this method's result.
                    this.stopExecutor();
                    return this.onMessage(message);
                }
                // Blocks until every submitted task has finished, failed or been cancelled, before
                // the keep-alive timer is cancelled.
                this.awaitTasks();

                TimerService.getInstance().unschedule(timeoutListener);
                // isReady interrupted the run; if no receive is in progress, read one pending
                // reply for this scenario before waking the thread waiting on lock.
                if (notifyOnReply && !receiving) {
                    receiving = true;
                    connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock) {
                        lock.notify();
                    }
                    return true;
                }
                stopTask(worker, true, scenarioId);
                return true;
            } else {
                if ((Object) response instanceof TimeoutMessage) {
                    this.onTimeout();
                    return false;
                }
                this.handler.onResult(errorMessage.getStatus());
                logger.debug(TechLogTransferScenario.logMessages[3]);
                return false;
            }
        } else {
            this.handleIncoming(response);
        }
        return false;
    }

    /**
     * shutdownNow interrupts running tasks and rejects later submissions; submitTask then aborts
     * any new task instead of queueing it.
     */
    private void stopExecutor() {
        try {
            executor.shutdownNow();
        } catch (Exception e) {
            logger.error(logMessages[2], e);
        }
    }

    private void shutdownExecutor() {
        try {
            executor.shutdown();
        } catch (Exception e) {
            logger.error(logMessages[10], e);
        }
    }

    /**
     * Starts the transfer of the first file listed in the message.
     */
    private void startTransfer(LogFetchThread worker, AvailableFilesMessage message) {
        // Only the first listed file is transferred, so each AvailableFilesMessage yields at most
        // one task; an empty list is logged and ignored.
        if (message.getFiles().size() > 0) {
            FileTransferTask task = createTransferTask(new TransferListener(handler), worker, (FileTransferRequest) message.getFiles().get(0));
            tasks.add(task);
            submitTask(task);
        } else {
            logger.error(TechLogTransferScenario.logMessages[0]);
        }
    }

    private void submitTask(FileTransferTask task) {
        try {
            if (!this.executor.isShutdown()) {
                futures.add(this.executor.submit(task));
            } else {
                // The executor was already stopped, so the task is aborted and dropped from the
                // queue so that isReady does not abort it a second time.
                task.abort();
                this.tasks.remove(task);
            }
        } catch (Exception e) {
            this.logger.error(TechLogTransferScenario.logMessages[1], e);
        }
    }

    private void awaitTasks() {
        Iterator<Future> iterator = futures.iterator();
        while (iterator.hasNext()) {
            Future future = iterator.next();
            try {
                future.get();
            } catch (Exception e) {
                // Each failure, including cancellation or interruption, is logged and skipped so
                // that the remaining futures are still awaited.
                logger.error(logMessages[9], e);
            }
        }
    }

    private BtsMessage receiveResponse() {
        // Arms the startup timer for 650,000 ms around the blocking receive; if no reply arrives
        // in time, onTimeout runs on the timer side. The receiving flag marks the receive in
        // progress for createTask and isReady.
        TimerService.getInstance().schedule(startupListener, 650_000L);
        receiving = true;
        BtsMessage response = connection.receiveFromBTS(scenarioId);
        receiving = false;
        TimerService.getInstance().unschedule(startupListener);
        return response;
    }

    private LogFetchThread createWorker() {
        LogFetchThread worker = new LogFetchThread(handler, state, name, connection.getBTSId(), ready, filter);
        // Run the worker one priority level lower
        int currentPriority = worker.getPriority();
        // Example: a worker created at NORM_PRIORITY 5 runs at 4; one already at MIN_PRIORITY 1
        // would drop to 0, which is below the minimum, so its priority is left unchanged.
        currentPriority--;
        if (currentPriority >= Thread.MIN_PRIORITY) {
            worker.setPriority(currentPriority);
        }
        // A weak reference, so this map entry does not keep the finished worker from being garbage
        // collected.
        this.threadsByScenario.put(scenarioId, new WeakReference<>(worker));
        worker.start();
        return worker;
    }

    private void onTimeout() {
        // A negative attempts value absorbs that many timeouts before failing. Example: starting
        // at -2, the first two timeouts step it to -1 and 0, and the third reports result 68 and
        // starts shutdown through isReady.
        if (attempts < 0) {
            attempts++;
        } else {
            attempts = 0;
            handler.onResult(68);
            isReady();
        }
    }

    /**
     * Overridable so a subclass can supply its own task type; each task receives the scenario's
     * current id and poll interval.
     */
    protected FileTransferTask createTransferTask(FileTransferListener listener, LogFetchThread worker, FileTransferRequest target) {
        return new FileTransferTask(this.connection, target, worker, listener, this.scenarioId, this.pollInterval);
    }

    @Override
    public boolean isReady() {
        // Always returns true. Only the first call after a started run does the shutdown work;
        // later calls just log.
        if (!started) {
            return true;
        }
        if (!notifyOnReply) {
            logger.debug(logMessages[6]);
            notifyOnReply = true;
            if (connection == null || handler == null) {
                logger.debug(logMessages[7]);
                return true;
            }

            // Finished tasks are dropped first, so an empty queue means every transfer completed
            // and an empty result is sent instead of aborting anything.
            tasks.removeIf(FileTransferTask::isFinished);
            if (tasks.isEmpty()) {
                TechLogUtils.sendResult(connection, scenarioId, "");
            } else {
                tasks.stream().forEach(task -> task.abort());
            }

            this.stopExecutor();
            // Runs after the executor is stopped so that no new transfer starts while the final
            // exchange with the BTS takes place.
            requestAndWait();
            stop();
        } else {
            logger.debug(logMessages[8]);
        }
        return true;
    }

    private class TransferListener extends TransferCallback {

        /**
         * Counts onRate calls since the startup timer was last re-armed.
         */
        private int progressCount = 0;
        private static final String progressMessage;

        // The progress message is stored XOR-encoded and decoded on class load.
        static {
            char[] chars = "".toCharArray();
            int[] key = { 53, 62, 36, 55, 79 };
            int position = 0;
            do {
                chars[position] = (char) (chars[position] ^ key[position % 5]);
                position++;
            } while (position < chars.length);
            progressMessage = new String(chars).intern();
        }

        public TransferListener(FileTransferListener handler) {
            super(handler);
        }

        @Override
        public void onBytes(String fileName, long amount) {
            // Each byte report also sends a ScenarioRequestMessage for the current scenario before
            // forwarding the count to the handler.
            TechLogTransferScenario.this.connection.sendToBTS(new ScenarioRequestMessage(TechLogTransferScenario.this.scenarioId));
            TechLogTransferScenario.this.handler.onBytes(fileName, amount);
        }

        @Override
        public void onRate(String fileName, float rate) {
            reportProgress();
        }

        private void reportProgress() {
            // The count climbs from 0 to 61 over 61 calls, so every 62nd rate report restarts the
            // 650,000 ms startup timer. A transfer that keeps reporting therefore never trips
            // onTimeout.
            if (this.progressCount > 60) {
                TimerService.getInstance().unschedule(TechLogTransferScenario.this.startupListener);
                TimerService.getInstance().schedule(TechLogTransferScenario.this.startupListener, 650_000L);
                this.progressCount = 0;
                TechLogTransferScenario.this.logger.debug(progressMessage);
            } else {
                ++this.progressCount;
            }
        }

        @Override
        public void onResult(int result) {
            // Any result ends the receive loop at its next check; -1 also interrupts running tasks
            // at once, and the result is still passed on to the handler.
            TechLogTransferScenario.this.cancelled = true;
            if (result == -1) {
                TechLogTransferScenario.this.stopExecutor();
            }
            TechLogTransferScenario.this.handler.onResult(result);
        }

    }

}
