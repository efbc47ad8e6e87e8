package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.message.AckMessage;
import com.nokia.em.bts.coreasset.message.PollMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ResponseMessage;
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
 * Creates and executes a single operation scenario for downloading Tech Log Files.
 * The BTS sends the file list in chunks, where each chunk is a subset of the
 * complete file list.
 *
 * The files are transferred by tasks which are queued to a thread pool; the pool
 * picks the tasks up in parallel when threads are available. Each file gets its
 * own transfer task.
 */

public class TechLogFileScenario2 extends TechLogFileScenario
{
    /**
     * The max number of threads used for transferring the files in parallel
     */
    private final int poolSize = 6;

    /**
     * The executor which controls the thread pool
     */
    private ExecutorService executor;

    /**
     * Concurrent queue of {@link FileTransferTask} yet to be executed or executing in a thread.
     * Finished tasks are removed from the queue in the cleanup phase.
     */
    private Queue<FileTransferTask> pendingTransfers;

    /**
     * Indicates that a transfer has failed.
     */
    private boolean transferFailed;

    /**
     * A bi-predicate defining the log file filtering criteria
     */
    private BiPredicate<String, Integer> logFilter;

    /**
     * A list of {@link Future} results of the file transfers
     */
    private List<Future> transferFutures;

    private List<String> logFileNames;

    /**
     * Indicates that the BTS has replied to the start request or that the scenario timed out.
     */
    private boolean responseReceived;

    /**
     * Constructor to create scenario instance.
     *
     * @param connection
     * @param config
     */
    public TechLogFileScenario2(BtsConnection connection, TechLogConfig config)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.btsSender = config.getBtsSender();
        this.worker = config.getWorker();
        this.label = config.getLabel();
        this.address = config.getAddress();
        this.names = config.getNames();
        this.logFileNames = config.getLogFileNames();
        this.stopped = config.getStopped();
        /**
         * Create the thread pool executor
         */
        executor = Executors.newFixedThreadPool(poolSize);
        pendingTransfers = new ConcurrentLinkedQueue<>();
        transferFutures = new ArrayList<>();
        timerListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                onTimeout();
            }
        };

        /**
         * Sends a poll message for the scenario to the BTS when the user timer fires.
         */
        pollTimerListener = x -> this.connection.sendToBTS(new PollMessage(scenarioId));
    }

    public TechLogFileScenario2(BtsConnection connection, TechLogConfig config, BtsMessage.MessageTarget destination)
    {
        this(connection, config);
        this.destination = destination;
    }
    /**
     * Creates a scenario for downloading internal log files sent by the BTS
     *
     * @param connection Reference to the {@link BtsConnection} running
     * @param config The {@link TechLogConfig} containing the configuration of the Tech Log download request
     * @param destination The destination of the log files
     * @param logFilter The logFilter to be used for filtering the log files
     */
    public TechLogFileScenario2(BtsConnection connection, TechLogConfig config, BtsMessage.MessageTarget destination, BiPredicate<String, Integer> logFilter)
    {
        this(connection, config, destination);
        this.logFilter = logFilter;
    }
    /**
     * Finishes the scenario: waits for the BTS reply, cleans up the pending
     * transfers and stops the thread pool.
     *
     * @return always true.
     */
    @Override
    public boolean isFinished()
    {
        if (!running) return true;

        if (!awaitingReply)
        {
            logger.debug("");
            awaitingReply = true;

            if (null != connection && null != btsSender)
            {
                /**
                 * Wait till the response from BTS is received, or till the connection to the BTS breaks
                 */
                while (!responseReceived && connection.isBTSConnected())
                {
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException ie)
                    {
                        logger.debug("");
                    }
                }

                /**
                 *  Cleanup. Finished tasks are dropped; the remaining tasks are aborted.
                 *  If no task remains, the clean procedure is issued.
                 */
                pendingTransfers.removeIf(FileTransferTask::isDone);
                if (!pendingTransfers.isEmpty())
                {
                	pendingTransfers.stream().forEach(t -> t.abort());
                }
                else TechLogCleaner.cleanup(connection, scenarioId, "");
                /**
                 * Stop the thread pool
                 */
                stopExecutor();
                /**
                 * Wait for the response from BTS
                 */
                awaitResponse();
                terminate();
            }
            else logger.debug("");
        }
        else logger.debug("");
        return true;
    }

    @Override
    protected Boolean createHandle()
    {
        /**
        * In snapshot mode the result code is set and the scenario returns at once.
        */
        if (BTSCoreFactory.isSnapshotMode())
        {
            logger.debug("");
            btsSender.setResultCode(85);
            return true;
        }

        responseReceived = false;

        transferFailed = false;

        running = true;

        awaitingReply = false;

        scenarioId = connection.createScenario();

        TransferThread thread = null;

        connection.sendToBTS(new TechLogRequestMessage(scenarioId, label, names, logFileNames, destination));

        BtsMessage message = receiveResponse();

        if (message instanceof ResponseMessage)
        {
            responseReceived = true;

            ResponseMessage reply = (ResponseMessage)message;

            if (awaitingReply)
            {
                /**
                 * Return true and let the stopped function handle the scenario
                 */
                synchronized (lock)
                {
                    lock.notify();
                }

                return true;
            }
            /**
             * Check if the starting operation was well done.
             */
            if (reply.isOk())
            {
                /**
                 * Send acknowledge back to BTS.
                 */
                connection.sendToBTS(new AckMessage(scenarioId, 119));

                boolean firstFileList = true;

                /**
                 * Process the subsequent messages till either file list is finished,
                 * a transfer fails or timeout occurs.
                 */
                while (counter < 1 && !awaitingReply && !transferFailed)
                {
                    counter = 0;

                    message = receiveResponse();

                    if (message instanceof FileListMessage)
                    {
                        FileListMessage fileListReply = (FileListMessage)message;

                        if (36 == fileListReply.getStatus() ||
                        		-1 == fileListReply.getStatus())
                        {
                            if (firstFileList)
                            {
                                /**
                                 * Start the user timer once the first file list has arrived.
                                 */
                                TimerService.getInstance().schedule(pollTimerListener, 120000L);

                                btsSender.transferStarted();

                                firstFileList = false;
                                /**
                                 * Create the thread for transferring the files
                                 */
                                thread = createTransferThread();
                            }
                            /**
                             * Start the download of the files using  executor.
                             */
                            startTransfer(thread, fileListReply);

                            if (fileListReply.isLast())
                            {
                                shutdownExecutor();
                                break;
                            }
                        }
                        else
                        {
                            btsSender.setResultCode(fileListReply.getStatus());
                            logger.debug("");
                            stopExecutor();
                            return false;
                        }
                    }
                    else if (message instanceof ErrorMessage)
                    {
                        onTimeout();
                        return false;
                    }
                    else
                    {
                        stopExecutor();
                        return handleMessage(message);
                    }
                }

                /**
                 * Await the completion of all the file transfers
                 */
                awaitTransfers();
                /**
                 * Stop the timer.
                 */
                TimerService.getInstance().cancel(pollTimerListener);
                /**
                 * If the scenario was stopped meanwhile, receive the pending message
                 * from the BTS and wake up the waiting thread.
                 */
                if (awaitingReply && !receiving)
                {
                    receiving = true;
                    connection.receiveFromBTS(scenarioId);
                    receiving = false;
                    synchronized (lock)
                    {
                        lock.notify();
                    }
                    return true;
                }
                stopWorker(thread, true, scenarioId);
                return true;
            }
            else if (message instanceof ErrorMessage)
            {
                onTimeout();
            }
            else
            {
                btsSender.setResultCode(reply.getResultCode());
                logger.debug("");
            }
            return false;
        }
        dispatchMessage(message);
        return false;
    }

    /**
     * Stops the thread pool at once
     */
    private void stopExecutor()
    {
    	try
    	{
    		/**
    		*  A unlikely exception event while shutting down the
    		*  thread pool an exception needs to be logged, and move ahead with the handling
    		*  the scenario.
    		*/
    		executor.shutdownNow();
		}
    	catch (Exception e)
		{
			logger.error("", e);
		}
    }
    /**
     * Shuts down the thread pool, letting the submitted tasks finish
     */
    private void shutdownExecutor()
    {
    	try
		{
    		/**
    		*  A unlikely exception event while shutting down the
    		*  thread pool an exception needs to be logged, and move ahead with the handling
    		*  the scenario.
    		*/
    		executor.shutdown();
		}
    	catch (Exception e)
		{
			logger.error("", e);
		}

    }

    /**
     * Starts file transfer to destination from file list message
     *
     * @param reply The file list message to be processed.
     */
    private void startTransfer(TransferThread thread, FileListMessage reply)
    {
        if (reply.getFiles().size() > 0)
        {
            FileTransferTask task = createTransferTask(new ProgressReporter(btsSender), thread, (FileTransferInfo) reply.getFiles().get(0));
            pendingTransfers.add(task);
            submitTransfer(task);
        }
        else logger.error("");
    }

    /**
     * Submits the {@link FileTransferTask} to the executor
     *
     * @param task The {@link FileTransferTask} to be submitted to the queue
     */
    private void submitTransfer(FileTransferTask task)
    {
        try
        {
            if (!executor.isShutdown())
                transferFutures.add(executor.submit(task));
            else
            {
                task.abort();
                pendingTransfers.remove(task);
            }
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
    }
    /**
     * Waits till all the thread tasks have finished executing
     */
    private void awaitTransfers()
    {
        for (Future future : transferFutures)
        {
            /**
             * An exception from one task is logged and the remaining tasks
             * are still awaited.
             */
            try
            {
                future.get();
            }
            catch (Exception e)
            {
                logger.error("",e);
            }
        }
    }
    /**
     * Receives the incoming message from BTS
     *
     * @return {@link BtsMessage} The message from the BTS
     */
    private BtsMessage receiveResponse()
    {
        /**
         * Wait for the messages from the BTS. The timer notifies the scenario
         * in case no message arrives in time.
         */
        TimerService.getInstance().schedule(timerListener, 1250000L);

        receiving = true;

        BtsMessage message = connection.receiveFromBTS(scenarioId);

        receiving = false;

        TimerService.getInstance().cancel(timerListener);

        return message;
    }

    /**
     * Creates a {@link TransferThread} for file transfer of a single file
     *
     * @return The {@link TransferThread} for the transfer
     */
    private TransferThread createTransferThread()
    {
        TransferThread thread = new TransferThread(btsSender, worker, address, connection.getBTSId(), stopped, logFilter);
        /**
         * Reduce the thread priority relative to the current priority of the thread.
         */
        int newPriority = thread.getPriority() - 1;
        if (newPriority >= 1) thread.setPriority(newPriority);

        referenceMap.put(scenarioId, new WeakReference<>(thread));

        /**
         * START FILE TRANSFER
         */
        thread.start();

        return thread;
    }

    /**
     * Implements the timeout handler.
     *
     */
    private void onTimeout()
    {
        if (counter < 0)
        {
            counter++;
            return;
        }
        counter = 0;
        btsSender.setResultCode(68);
        responseReceived = true;
        isFinished();
    }

    protected FileTransferTask createTransferTask(FileTransferContext context, TransferThread thread, FileTransferInfo fileInfo)
    {
        return new FileTransferTask(connection, fileInfo, thread, context, scenarioId, responseTimeout);
    }

    /**
     * Reports the progress of the transfer
     *
     */
    private class ProgressReporter extends TransferListener
    {
        private int progressCount = 0;

        private static final int reportInterval = 60;

        private static final String debugMessage = "";

        public ProgressReporter(FileTransferContext context)
        {
            super(context);
        }

        /**
         * Sends a poll message to the BTS and reports the transferred file.
         */
        @Override
        public void onTransferred(String fileName, long size)
        {
            TechLogFileScenario2.this.connection.sendToBTS(new PollMessage(TechLogFileScenario2.this.scenarioId));
            TechLogFileScenario2.this.btsSender.fileTransferred(fileName, size);
        }

        @Override
        public void onProgress(String fileName, float percentage)
        {
            if (!TechLogFileScenario2.this.awaitingReply) reportProgress();
        }
        /**
         * Restarts the receive timer after every reportInterval progress notifications.
         */
        private void reportProgress()
        {
            if (progressCount > reportInterval)
            {
                TimerService.getInstance().cancel(TechLogFileScenario2.this.timerListener);
                TimerService.getInstance().schedule(TechLogFileScenario2.this.timerListener, 1250000L);
                progressCount = 0;
                TechLogFileScenario2.this.logger.debug(debugMessage);
                return;
            }
            progressCount++;
        }

        /**
         * Marks the transfer as failed and reports the code; code -1 also stops the thread pool.
         */
        @Override
        public void onFailure(int fureCode)
        {
            TechLogFileScenario2.this.transferFailed = true;
            if (fureCode == -1)
            {
                stopExecutor();
            }
            TechLogFileScenario2.this.btsSender.setResultCode(fureCode);
        }
    }
}
