/*
 * Downloads a set of tech log files from a BTS through a scenario on the connection and passes
 * each downloaded file to a background TransferWorker. createWorker() opens the scenario and sends
 * a ScenarioRequest. On a retryable error reply it requests the file list and loops over
 * FileListResponse messages; for each one, transferFile() tries up to three downloads of the first
 * listed file and acknowledges it with a FileListMessage. stop() may run on another thread: it
 * sets awaitingAck, which makes both loops wind down, then cancels the current download and aborts
 * the scenario. Progress callbacks ask the BTS to reset its timeout and start a poll timer.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.message.ResetTimeoutMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListResponse;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.Message.Destination;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogFileScenario extends FileSetTransferScenario {

    /**
     * The download in progress. It is replaced on each attempt so that stop() can cancel the
     * current one.
     */
    private FileTransfer transferHandle;

    private static final int MAX_ATTEMPTS = 3;
    /**
     * A status accepted alongside 36 in a FileListResponse; any other status fails the whole set.
     */
    private static final int UNKNOWN_STATUS = -1;
    /**
     * Makes sure transferHandler.startTransfer() is called just once per createWorker() run, on
     * the first file list response.
     */
    private boolean startPending = true;
    /**
     * Trimmed name of the file being transferred. stop() passes it to abortTransfer, and
     * transferFile names it in the ack.
     */
    private String fileName = "";

    /** Creates a new instance of TechLogFileScenario */
    public TechLogFileScenario(
            BtsConnection connection,
            ScenarioHandler scenarioHandler,
            FileTransferListener transferListener,
            String fileSetName,
            String description,
            List<String> pendingFiles,
            boolean finished) {
        init(connection, scenarioHandler, fileSetName, description, pendingFiles, finished);
        // A null listener leaves transferHandler as inherited instead of wrapping it in a
        // ListenerTransferHandler.
        if (transferListener != null) {
            transferHandler = new ListenerTransferHandler(transferListener);
        }
        // Each instance gets its own receive-timeout and poll-timeout listeners, which
        // createWorker() and TransferCallback start on the TimerService.
        createReceiveTimeout();
        createTransferTimeout();
    }

    public TechLogFileScenario(
            BtsConnection connection,
            ScenarioHandler scenarioHandler,
            FileTransferListener transferListener,
            String fileSetName,
            String description,
            List<String> pendingFiles,
            boolean finished,
            Destination target) {
        this(connection, scenarioHandler, transferListener, fileSetName, description, pendingFiles, finished);
        // Assigned after the delegated constructor, replacing the inherited default destination.
        this.target = target;
    }

    /** Creates a new instance of TechLogFileScenario */
    public TechLogFileScenario(
            BtsConnection connection,
            ScenarioHandler scenarioHandler,
            FileSetTransferHandler eventHandler,
            String fileSetName,
            String description,
            List<String> pendingFiles,
            boolean finished) {
        init(connection, scenarioHandler, fileSetName, description, pendingFiles, finished);
        transferHandler = eventHandler;
        createReceiveTimeout();
        createTransferTimeout();
    }

    public TechLogFileScenario(
            BtsConnection connection,
            TransferSettings settings,
            Destination target) {
        // Every transfer parameter comes from the settings object, including a possibly null
        // listener, which is handled as in the delegated constructor.
        this(connection, settings.getHandler(), settings.getListener(), settings
                .getFileSetName(), settings.getDescription(), settings.getPendingFiles(), settings
                .isFinished());
        this.target = target;
    }

    @Override
    protected Object createWorker() {
        try {
            boolean skip = Flags.enabled;
            // During shutdown the set is failed with code 85, and true is returned without opening
            // a scenario.
            if (CoreAssetState.isShuttingDown() == true) {
                logger.debug(messages3[7]);
                transferHandler.fileSetTransferFailed(85);
                return true;
            }

            // Per-run state is reset, so a rerun starts with a fresh startTransfer notification
            // and no pending stop.
            active = true;
            startPending = true;
            finished2 = false;
            awaitingAck = false;
            TransferCallback callback = new TransferCallback(transferHandler);

            // A new scenario id is allocated for each run; every request, receive and worker
            // registration below is keyed by it.
            scenarioId = connection.createScenario();
            TransferWorker worker = null;
            connection.sendToBTS(new ScenarioRequest(scenarioId,
                    fileSetName, pendingFiles, target));
            // The receive is guarded by a 650000 ms ReceiveTimeout. receiving is true only while
            // the blocking receive runs, and the timer is cancelled as soon as the receive
            // returns.
            TimerService.getInstance().start(timeoutListener, 650000L);

            receiving = true;
            Message response = connection.receiveFromBTS(scenarioId);
            receiving = false;
            TimerService.getInstance().cancel(timeoutListener);

            // Only an ErrorResponse lets the transfer go on; any other first reply goes to
            // handleFailure() and the run returns false.
            if (response instanceof ErrorResponse) {
                ErrorResponse error = (ErrorResponse) response;
                // If stop() ran during the wait, any thread waiting on lock is woken and the run
                // ends without sending more requests.
                if (awaitingAck) {
                    synchronized (lock) {
                        lock.notify();
                    }
                    return true;
                }
                if (error.isRetryable() == true) {
                    // A retryable error leads to a FileSetRequest; each reply to it is handled in
                    // the loop below.
                    connection.sendToBTS(new FileSetRequest(scenarioId, 119));
                    // The loop ends when the last file arrives, when stop() sets awaitingAck, or
                    // through a return inside it; retryCount is reset to 0 on each pass.
                    while (finished2 == false && retryCount < 1 && awaitingAck == false) {
                        TimerService.getInstance().start(timeoutListener, 650000L);
                        receiving = true;
                        response = connection.receiveFromBTS(scenarioId);
                        receiving = false;
                        TimerService.getInstance().cancel(timeoutListener);
                        retryCount = 0;

                        // A reply of any type other than FileListResponse ends the loop through
                        // handleResponse().
                        if (response instanceof FileListResponse == false) {
                            return handleResponse(response);
                        } else {
                            FileListResponse fileResponse = (FileListResponse) response;
                            // Any status other than 36 and UNKNOWN_STATUS fails the whole set with
                            // that status; for example, status 5 calls fileSetTransferFailed(5)
                            // and the run returns false.
                            if (fileResponse.getStatus() != 36
                                    && fileResponse.getStatus() != UNKNOWN_STATUS) {
                                transferHandler.fileSetTransferFailed(fileResponse.getStatus());
                                logger.debug(messages3[3]);
                                return false;
                            }
                            // A size below 0 is not reported to the handler.
                            if (fileResponse.getSize() >= 0) {
                                transferHandler.fileReceived(fileResponse.getName(), fileResponse
                                        .getSize());
                            }
                            if (startPending) {
                                transferHandler.startTransfer();
                                startPending = false;
                            }
                            // The worker is created on the first file list response and reused for
                            // every later one in this run.
                            if (worker == null) {
                                worker = new TransferWorker(transferHandler, scenarioHandler,
                                        description, connection.getBTSId(), finished);
                                // The worker runs one priority step lower when that stays at or
                                // above Thread.MIN_PRIORITY; for example, 5 becomes 4, while 1
                                // stays 1.
                                int priority = worker.getPriority() - 1;
                                if (priority >= Thread.MIN_PRIORITY) {
                                    worker.setPriority(priority);
                                }
                                // Registered under scenarioId through a WeakReference, so the map
                                // alone does not keep the worker reachable.
                                workers.put(scenarioId, new WeakReference<TransferWorker>(worker));
                                worker.start();
                            }

                            // Only the first entry in each response's file list is downloaded.
                            if (fileResponse.getFiles().size() > 0) {
                                FileTransferInfo fileInfo = (FileTransferInfo) fileResponse
                                        .getFiles().get(0);
                                String tlfName = fileInfo.getFileName();
                                if (tlfName != null && tlfName.trim().length() != 0) {
                                    try {
                                        transferFile(callback, worker, fileInfo, tlfName);
                                    } catch (DiskSpaceException e) {
                                        transferHandler
                                                .fileSetTransferFailed(-1);
                                        logger.debug(messages3[6]);
                                        return false;
                                    }
                                } else {
                                    // Cannot do anything with files with no name.
                                    logger.debug(messages3[4]);
                                }
                            }

                            // The last response marks the set finished and stops the worker,
                            // passing true, before the run returns.
                            if (fileResponse.isLast()) {
                                finished2 = true;
                                stopWorker(worker, true, scenarioId);
                                return true;
                            }

                            // When Flags.enabled is set, the loop ends after the first file list
                            // response by passing it to handleResponse().
                            if (skip) {
                                return handleResponse(response);
                            }
                        }
                    }

                    // After a stop with no receive in progress, one more reply is read from the
                    // scenario, and then any threads waiting on lock are woken.
                    if (awaitingAck && receiving == false) {
                        receiving = true;
                        connection.receiveFromBTS(scenarioId);
                        receiving = false;
                        synchronized (lock) {
                            lock.notify();
                        }
                        return true;
                    } else {
                        // Otherwise the loop ended without a stop, so the worker is stopped.
                        stopWorker(worker, true, scenarioId);
                        return true;
                    }
                } else {
                    // A non-retryable error fails the set with the BTS error code.
                    transferHandler.fileSetTransferFailed(error.getErrorCode());
                    logger.debug(messages3[5]);
                    return false;
                }
            } else {
                handleFailure(response);
                return false;
            }
        } catch (DiskSpaceException e) {
            throw e;
        }
    }

    private void init(BtsConnection connection,
            ScenarioHandler scenarioHandler,
            String fileSetName,
            String description,
            List<String> pendingFiles,
            boolean finished) {
        // Sets the fields that the two main constructors share; the logger is named after the
        // runtime class.
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.scenarioHandler = scenarioHandler;
        this.fileSetName = fileSetName;
        this.description = description;
        this.pendingFiles = pendingFiles;
        this.finished = finished;
    }

    private void transferFile(
            FileTransferListener listener,
            TransferWorker worker,
            FileTransferInfo fileInfo,
            String tlfName) throws DiskSpaceException {
        boolean skip = Flags.enabled;
        File file = null;
        // Stored trimmed so that stop() and the ack can name the file; the normalized name is used
        // only in the log text and the worker result.
        fileName = tlfName.trim();
        String fixedUpName = TransferUtils.normalizeName(tlfName);
        int i = 0;
        // Makes up to MAX_ATTEMPTS downloads and stops early once stop() sets awaitingAck. Only a
        // non-null, non-empty file counts as success, and it breaks out before i is incremented.
        for (; i < MAX_ATTEMPTS && awaitingAck == false; i++) {
            try {
                file = downloadFile(listener, fileInfo);
                if (file != null && file.length() > 0) {
                    TimerService.getInstance().cancel(pollListener);
                    break;
                }
            } catch (Exception e) {
                logger.error(messages3[2], e);
                TransferUtils.reportError(connection, scenarioId, fileInfo.getFileName(), e);
            } finally {
                // Cancels the poll timer that TransferCallback started, after every attempt,
                // including on break and on exceptions.
                TimerService.getInstance().cancel(pollListener);
            }
            waitRetryDelay();
            // With Flags.enabled only one attempt is made, and a failed attempt leaves i at 0, so
            // the result below is still added.
            if (skip) {
                break;
            }
        }
        FileListMessage ack = TransferUtils.createFileListMessage(scenarioId, fileName);
        // After a stop, nothing is added or acknowledged, because stop() has already sent the
        // abort.
        if (awaitingAck) {
            return;
        } else if (i == MAX_ATTEMPTS) {
            logger.debug(messages3[1] + fixedUpName);
            try {
                // A failing handler is only logged, so the error ack is still sent.
                transferHandler.fileTransferFailed(fileInfo.getFileName());
            } catch (Exception e) {
                logger.error(messages3[0] + e);
            }
            ack.setErrorCode(37);
            if (!skip) {
                connection.sendToBTS(ack);
                return;
            }
        }
        // A downloaded file goes to the worker, and then the ack is sent.
        worker.addResult(new TechLogFileResult(fixedUpName, file));
        connection.sendToBTS(ack);
    }

    private void createTransferTimeout() {
        pollListener = new TransferTimeout(this);
    }

    private void createReceiveTimeout() {
        timeoutListener = new ReceiveTimeout(this);
    }

    private File downloadFile(FileTransferListener listener, FileTransferInfo fileInfo)
            throws FileTransferException {
        // A fresh FileTransfer is created for each attempt and stored before the download starts,
        // so stop() cancels the one that is running.
        transferHandle = connection.getFileTransferFactory().createFileTransfer();
        transferHandle.setInfo(fileInfo);
        File file = transferHandle.download(listener);
        return file;
    }

    private void waitRetryDelay() {
        try {
            // Sleeps for the timeout set through setTimeout(), in milliseconds. An interrupt is
            // logged and cuts the wait short, and catching it clears the thread's interrupt
            // status.
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            logger.error(messages3[12], e);
        }
    }

    @Override
    protected void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    private class TransferCallback extends FileTransferCallback {

        public TransferCallback(FileTransferListener listener) {
            super(listener);
        }

        @Override
        public void fileReceived(String fileName, long fileSize) {
            // Each progress report asks the BTS to reset its scenario timeout and starts the
            // 120000 ms TransferTimeout, which transferFile cancels after each attempt.
            connection.sendToBTS(new ResetTimeoutMessage(scenarioId));
            TimerService.getInstance().start(pollListener, 120000L);
            transferHandler.fileReceived(fileName, fileSize);
        }

        @Override
        public void fileSetTransferFailed(int errorCode) {
            transferHandler.fileSetTransferFailed(errorCode);
        }
    };

    /**
     * Set when the last file list response arrives. It is separate from finished, which is passed
     * to the TransferWorker.
     */
    private boolean finished2 = false;

    /**
     * Filled by the static block below; entries 0 to 12 are used for log texts throughout this
     * class.
     */
    private static final String[] messages3;
    // Log messages are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] tmp = new String[13];
        for (int tmpIdx = 0; tmpIdx < tmp.length; tmpIdx++) {
            char[] chars = encoded[tmpIdx].toCharArray();
            for (int ofs = 0; ofs < chars.length; ofs++) {
                int i = ofs % 5 == 0 ? 7
                      : ofs % 5 == 1 ? 15
                      : ofs % 5 == 2 ? 121
                      : ofs % 5 == 3 ? 57
                      : 42;
                chars[ofs] = (char) (chars[ofs] ^ i);
            }
            tmp[tmpIdx] = new String(chars).intern();
        }
        messages3 = tmp;
    }

    /**
     * Stops the scenario.
     * 
     * @return <code>true</code> always.
     */
    @Override
    public boolean stop() {
        // A scenario that is not active has nothing to cancel.
        if (active == false) {
            return true;
        }
        // Only the first call does the work. Setting awaitingAck makes both download loops wind
        // down, and later calls only log.
        if (awaitingAck == false) {

            logger.debug(messages3[9]);

            awaitingAck = true;
            // Without a connection or handler, the stop is only recorded in awaitingAck.
            if (connection == null || transferHandler == null) {
                logger.debug(messages3[10]);
                return true;
            }
            
            try {
                // A failure to cancel is only logged, so the abort is still sent.
                transferHandle.cancel();
            } catch (Exception e) {
                logger.debug(messages3[11], e);
            }
            
            // Tells the BTS to abort the current file, then runs receiveScenario() and abort() in
            // that order.
            TransferUtils.abortTransfer(connection, scenarioId, fileName);
            receiveScenario();
            abort();
            if (Flags.enabled) {
                logger.debug(messages3[8]);
            }
            return true;
        } else {

            logger.debug(messages3[8]);

            return true;
        }
    }
}
