/*
 * Runs one tech-log file-set download over a BTS connection. execute() opens a scenario, sends a
 * start message and, on an accepted reply, requests the file set. It then loops over
 * FileSetResponse messages, fetching each requested file with retries and handing it to a
 * background TransferWorker. A timer guards each blocking receive, and a keep-alive timer runs
 * while a single file transfers. cancel() can run on another thread: it sets the shared cancelled
 * flag, aborts the current transfer and calls waitForResponse, while execute() wakes threads
 * waiting on lock in its cancelled branches.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.TechLogStartMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileSetResponse;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.log4j.Logger;

public class TechLogFileScenario extends TechLogScenario {

    /**
     * Used as the error code for a disk-space failure, and also accepted as a response status that
     * lets the file-set loop continue.
     */
    private static final int FAILURE_CODE = -1;

    /**
     * Set only when the last response is processed, which ends the receive loop.
     */
    private boolean        finished               = false;
    /**
     * Kept so that cancel() can abort the file transfer in flight; it stays null until the first
     * fetch.
     */
    private FileTransfer   curTransfer;
    /**
     * Holds the trimmed name of the file being fetched; cancel() sends it in its failure message.
     */
    private String         fileName = "";

    /**
     * Each file gets up to three fetches; if all three fail, transferFile reports the file as
     * failed with status 37.
     */
    private final static int MAX_ATTEMPTS = 3;

    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            MESSAGES[index] = decode(encoded[index]);
        }
    }

    // XOR-decodes a message with a five-value rolling key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            chars[index] ^= keyAt(index);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 32;
            case 1:
                return 111;
            case 2:
                return 26;
            case 3:
                return 107;
            default:
                return 45;
        }
    }

    /**
     * Makes fileSetTransferStarted fire once per execute(), on the first accepted FileSetResponse.
     */
    private boolean startPending = true;

    public TechLogFileScenario(BtsConnection conn,
        FileTransferStatus listener, FileTransferListener transferListener,
        String fileSetName, String remotePath, List<String> fileNames, boolean sequential) {

        logger = Logger.getLogger(this.getClass());
        
        this.connection = conn;
        this.transferListener = transferListener;
        this.monitor = listener;
        this.fileSetName = fileSetName;
        this.remotePath = remotePath;
        this.fileNames = fileNames;
        this.sequential = sequential;

        // Fires when no reply arrives before the scheduled timeout. A negative missedReplies is
        // counted up and, unless TechLogFile.enabled is set, that timeout is ignored; otherwise
        // the counter is reset, TIMEOUT_CODE is reported and the scenario is cancelled.
        timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (missedReplies < 0) {
                    missedReplies++;
                    if (!TechLogFile.enabled) return;
                }
                missedReplies = 0;

                TechLogFileScenario.this.transferListener.fileSetTransferFailed(TechLogEventHandler.TIMEOUT_CODE);
                cancel();
            }
        };

        // Sends a keep-alive for the current scenarioId whenever its timer fires; the timer is
        // scheduled when a file transfer starts and cancelled after each fetch attempt.
        keepAliveListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                connection.sendToBTS(new KeepAliveMessage(scenarioId));
            }
        };
    }

    public TechLogFileScenario(BtsConnection conn,
        FileTransferStatus listener, FileTransferListener transferListener,
        String fileSetName, String remotePath, List<String> fileNames, boolean sequential, MessageOrigin origin) {

        this(conn, listener, transferListener, fileSetName, remotePath, fileNames, sequential);
        // options carries the message origin into TechLogStartMessage; the shorter constructor
        // does not assign it.
        this.options = origin;
    }

    @Override
    protected Object execute() {

        // Read once per run; when it is set, the loop returns through handleResponse after its
        // first non-final response.
        boolean pseudo = TechLogFile.enabled;
        // A busy CoreAsset aborts the run before any scenario is created; the listener gets
        // BUSY_CODE and TRUE is returned.
        if (CoreAsset.isBusy()) {
            logger.debug(MESSAGES[8]);
            transferListener.fileSetTransferFailed(TechLogEventHandler.BUSY_CODE);
            return Boolean.TRUE;
        }

        // Run state is reset at the start of every execute(), so flags left by an earlier run or
        // cancellation do not carry over.
        started = true;
        startPending = true;
        finished = false;
        cancelled = false;
        TransferWorker worker = null;
        // One forwarding listener serves the whole run, and it starts the keep-alive timer
        // whenever a file transfer begins.
        final TransferProgressListener progressListener = new TransferProgressListener(this.transferListener);

        scenarioId = connection.createScenario();

        connection.sendToBTS(new TechLogStartMessage(scenarioId, fileSetName,
            fileNames, this.options));

        // The timeout is armed before the blocking receive and cancelled right after it, so it
        // only fires while execute() is waiting; waitingForReply records whether a receive is in
        // progress.
        TimerService.getInstance().schedule(timeoutListener, 650000L);
        waitingForReply = true;
        BtsMessage msg = connection.receiveFromBTS(scenarioId);
        waitingForReply = false;
        TimerService.getInstance().cancel(timeoutListener);

        if (msg instanceof ErrorMessage) {
            ErrorMessage errorMsg = (ErrorMessage) msg;

            // Cancel called before we got second reply ...
            if (cancelled) {
                synchronized (lock) {
                    lock.notify();
                }
                return Boolean.TRUE;
            }

            // An accepted start reply leads to the file-set request; a rejected one reports its
            // own error code and returns FALSE.
            if (errorMsg.isAccepted()) {
                connection.sendToBTS(new FileSetRequest(scenarioId, 119));
            } else {
                transferListener.fileSetTransferFailed(errorMsg.getErrorCode());
                logger.debug(MESSAGES[12]);
                return Boolean.FALSE;
            }
        } else {
            // Any reply to the start message other than an ErrorMessage is handled as a failure.
            handleFailure(msg);
            return Boolean.FALSE;
        }


        // Each pass handles one reply. missedReplies is reset after every receive, and a reply
        // that is not a FileSetResponse hands control to handleResponse and ends execute().
        while (!finished && missedReplies < 1 && !cancelled) {

            TimerService.getInstance().schedule(timeoutListener, 650000L);
            waitingForReply = true;
            msg = connection.receiveFromBTS(scenarioId);
            waitingForReply = false;

            TimerService.getInstance().cancel(timeoutListener);
            missedReplies = 0;

            if (!(msg instanceof FileSetResponse)) {
                return handleResponse(msg);
            }

            FileSetResponse response = (FileSetResponse) msg;

            // Only status 36 and FAILURE_CODE let the transfer go on
            if (response.getStatus() != 36
                && response.getStatus() != FAILURE_CODE) {
                transferListener.fileSetTransferFailed(response.getStatus());
                logger.debug(MESSAGES[11]);
                return false;
            }

            /**
             * Should trigger state only once during operation
             */
            if (startPending) {
                transferListener.fileSetTransferStarted();
                startPending = false;
            }

            // The worker is created on the first accepted response and reused for every later file
            // in this run.
            if (worker == null) {
                worker = new TransferWorker(transferListener, monitor,
                    remotePath, connection.getBTSId(), sequential);
                // Runs the worker one priority level below its current one (for example, 5 becomes
                // 4) but never below Thread.MIN_PRIORITY, so a worker already at 1 keeps that
                // priority.
                int priority = worker.getPriority() - 1;
                if (priority >= Thread.MIN_PRIORITY) {
                    worker.setPriority(priority);
                }
                // Registered through a WeakReference, so the map entry does not by itself keep the
                // worker reachable.
                activeWorkers.put(scenarioId, new WeakReference<TransferWorker>(
                    worker));
                worker.start();
            }

            // Only the first file request of each response is fetched; a blank remote name is
            // logged and skipped, and the loop still checks isLast.
            if (response.getFileRequests().size() > 0) {
                FileTransferRequest fileRequest = (FileTransferRequest) response.getFileRequests().get(0);
                String remoteFile = fileRequest.getRemoteFile();
                
                if (remoteFile == null || remoteFile.trim().length() == 0) {
                    logger.debug(MESSAGES[9]);
                } else {
                    try {
                        transferFile(progressListener, worker, fileRequest, remoteFile);
                    }
                    catch (DiskSpaceException e) {
                        // Running out of disk space ends the whole file set, not just this file.
                        transferListener.fileSetTransferFailed(FAILURE_CODE);
                        logger.debug(MESSAGES[10]);
                        return false;
                    }
                }
            }

            // The last response stops the worker and returns TRUE without another receive.
            if (response.isLast()) {
                finished = true;
                stopWorker(worker, true, scenarioId);
                return true;
            }
            
            if (pseudo) return handleResponse(msg);
        }

        // Cancelled while no receive is in progress: read the final reply before notifying
        if (cancelled && !waitingForReply) {
            waitingForReply = true;
            connection.receiveFromBTS(scenarioId);
            waitingForReply = false;
            synchronized (lock) {
                lock.notify();
            }
        } else {
            // Reached when the loop ends with a receive still marked in progress, or through
            // missedReplies; the worker is stopped here instead.
            stopWorker(worker, true, scenarioId);
        }
        return true;
    }

    /**
     * Fetches one file with up to MAX_ATTEMPTS tries, pausing retryDelay between failed tries. It
     * then either reports the failure or gives the file to the worker, and in both cases sends a
     * FileListMessage for the file, unless the scenario was cancelled.
     */
    private void transferFile(FileTransferListener transferListener, TransferWorker worker, FileTransferRequest request, String remoteFile) throws DiskSpaceException {

        boolean dryRun = TechLogFile.enabled;
        File copy = null;
        
        fileName = remoteFile.trim();
        final String name = TechLogFileUtil.getFileName(remoteFile);

        int attempt = 0;
        while (attempt < MAX_ATTEMPTS && !cancelled) {
            try {
                copy = fetchFile(transferListener, request);
                // A null or empty file counts as a failed attempt. On success the break skips
                // pause() and attempt++, so attempt stays below MAX_ATTEMPTS.
                if (copy != null && copy.length() > 0) {
                    TimerService.getInstance().cancel(keepAliveListener);
                    break;
                }
            } catch (Exception e) {
                logger.error(MESSAGES[0], e);
                // An exception is reported to the BTS for this file, and the loop goes on to the
                // next try.
                TechLogFileUtil.handleTransferFailure(connection, scenarioId,
                    request.getRemoteFile(), e);
            } finally {
                // The keep-alive timer is stopped after every attempt, whether it succeeded,
                // returned nothing or threw.
                TimerService.getInstance().cancel(keepAliveListener);
            }
            pause();
            attempt++;
            // With TechLogFile.enabled set, only one attempt is made.
            if (dryRun) break;
        }
        
        final FileListMessage failure = TechLogFileUtil.buildMessage(scenarioId, fileName);

        // A cancellation during the retries ends here without reporting, because cancel() sends
        // its own failure message.
        if (cancelled) return;

        // Trace: attempts 0, 1 and 2 all fail, so attempt becomes 3 and equals MAX_ATTEMPTS; the
        // file is reported failed and the message goes out with status 37.
        if (attempt == MAX_ATTEMPTS) {
            logger.debug(MESSAGES[2] + name);
            try {
                this.transferListener.fileTransferFailed(request.getRemoteFile());
            } catch (Exception lne) {
                logger.error(MESSAGES[1] + lne);
            }
            failure.setStatus(37);
            if (!dryRun) {
                connection.sendToBTS(failure);
                return;
            }
        }

        // Hand the fetched file over to the worker
        worker.addEntry(new TechLogEntry(name, copy));
        
        // On success the same message is sent without status 37, after the entry is handed to the
        // worker.
        connection.sendToBTS(failure);
    }

    private File fetchFile(FileTransferListener transferListener, FileTransferRequest requestFiles) throws FileTransferException {
        // A new transfer is created for each attempt, and storing it in curTransfer lets cancel()
        // abort it.
        curTransfer = connection.getFileTransferFactory().createTransfer();
        curTransfer.setRequest(requestFiles);
        return curTransfer.transfer(transferListener);
    }

    private void pause() {
        try {
            // An interrupt during the wait is logged, and the retry goes ahead.
            Thread.sleep(retryDelay);
        } catch (InterruptedException e1) {
            logger.error(MESSAGES[7], e1);
        }
    }

    @Override
    protected void setPollInterval(int data) {
        // The base class's poll interval becomes the delay between fetch attempts.
        retryDelay = data;
    }

    @Override
    public boolean cancel() {
        // cancel() returns true on every path. Before execute() has started there is nothing to
        // stop, and a second call returns at once.
        if (!started) {
            return true;
        } else if (cancelled) {
            logger.debug(MESSAGES[3]);
            return true;
        }
        logger.debug(MESSAGES[4]);
        // Set before the transfer is aborted, so the execute() loop and the retry loop stop at
        // their next check.
        cancelled = true;
        if (connection == null || transferListener == null) {
            logger.debug(MESSAGES[6]);
            return true;
        }

        try {
            // Any exception while aborting, including when no fetch has created curTransfer yet,
            // is logged and cancellation continues.
            curTransfer.cancel();
        } catch (Exception e) {
            logger.debug(MESSAGES[5], e);
        }

        // The failure message for the current file is sent before waitForResponse and cleanup run.
        TechLogFileUtil.sendFailureMessage(connection, scenarioId, fileName);
        waitForResponse();
        cleanup();
        if (!TechLogFile.enabled) {
            return true;
        }
        logger.debug(MESSAGES[3]);
        return true;
    }

    /**
     * Adds keep-alive handling to the forwarded events: each file start sends one keep-alive at
     * once and schedules keepAliveListener, which transferFile stops after the attempt.
     */
    private class TransferProgressListener extends ForwardingTransferListener {

        public TransferProgressListener(FileTransferListener delegate) {
            super(delegate);
        }

        @Override
        public void fileTransferStarted(String name, long msec) {
            connection.sendToBTS(new KeepAliveMessage(scenarioId));
            TimerService.getInstance().schedule(keepAliveListener, 120000L);
            transferListener.fileTransferStarted(name, msec);
        }

        @Override
        public void fileSetTransferFailed(int errCode) {
            transferListener.fileSetTransferFailed(errCode);
        }
    }
}
