/*
 * Downloads a set of log files from a base station over a BtsConnection and passes progress and
 * outcomes to the caller's TransferListener. start launches an ExecutionThread, which runs execute
 * on a new thread: it checks disk space, opens a scenario, sends a FileSetRequest and blocks for
 * replies under a response timer. A retryable ErrorResponse leads into a loop of FileTransferReply
 * messages, each naming a file that sendFileWithRetry downloads, hands to a FileSetWorker thread
 * and accepts or rejects back to the BTS. cancel may run on another thread and coordinates with
 * execute and ExecutionThread through cancelled, waitingForReply, scenarioId and wait/notify on
 * lock, which decide which thread reads the next reply.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.CancelRequest;
import com.nokia.em.bts.coreasset.message.FileSetRequest;
import com.nokia.em.bts.coreasset.message.KeepAlive;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.TransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileTransferReply;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.file.diskspace.ErrorCause;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogFileTransfer implements Scenario
{

    /**
     * If no reply arrives within this time, timeoutListener reports a failure and cancels the
     * scenario.
     */
    private static final int RESPONSE_TIMEOUT_MS = 650000;
    private static final int INITIAL_COUNT = 1;
    private static final String EMPTY_NAME = "";
    private static final String EMPTY_PATH = "";
    /**
     * Bounds how long cancel waits, either for its own reply or for execute to notify it.
     */
    private static final int WAIT_TIMEOUT_MS = 30000;
    /**
     * Download attempts per file in sendFileWithRetry before the file is rejected.
     */
    private static final int MAX_ATTEMPTS = 3;
    /**
     * A reply result code treated as success, together with 36.
     */
    private static final int NO_ERROR = -1;
    /**
     * Delay after a byte-progress event before ackListener sends one more KeepAlive.
     */
    private static final int ACK_TIMEOUT_MS = 120000;

    BtsConnection connection;
    private TransferListener listener;
    private ScenarioCallback callback;
    private String fileSetName;
    private String targetPath;
    private boolean finished = false;
    private boolean initialState = true;
    private List<String> fileNames;
    private String currentFileName = EMPTY_NAME;
    /**
     * Stays BTS unless the eight-argument constructor supplies another source.
     */
    private BtsMessage.MessageSource btsType = BtsMessage.MessageSource.BTS;

    public TechLogFileTransfer(BtsConnection connection, ScenarioCallback callback, TransferListener listener,
        String fileSetName, String targetPath, List<String> fileNames, boolean forceOverwrite,
        BtsMessage.MessageSource btsType) {
        this(connection, callback, listener, fileSetName, targetPath, fileNames, forceOverwrite);
        this.btsType = btsType;
    }

    public TechLogFileTransfer(BtsConnection connection, ScenarioCallback callback, TransferListener listener,
        String fileSetName, String targetPath, List<String> fileNames, boolean forceOverwrite) {
        logger = Logger.getLogger(getClass());

        this.connection = connection;
        this.listener = listener;
        this.callback = callback;
        this.fileSetName = fileSetName;
        this.targetPath = targetPath;
        this.fileNames = fileNames;
        this.forceOverwrite = forceOverwrite;
        // Fires when a reply is overdue. A negative pendingCount absorbs one firing by counting up
        // toward zero. Otherwise the count is reset, failure 68 is reported and the scenario is
        // cancelled.
        this.timeoutListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (pendingCount < 0) {
                    pendingCount++;
                    return;
                }
                pendingCount = 0;
                TechLogFileTransfer.this.listener
                    .fileSetTransferFailed(68);
                TechLogFileTransfer.this.cancel();
            }
        };
        // Sends a KeepAlive for the current scenario, so the scenario stays active during long
        // downloads.
        this.ackListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                TechLogFileTransfer.this.connection.sendToBTS(new KeepAlive(scenarioId));
            }
        };
    }

    /**
     * Wraps the caller's listener during a single file download. Most events are forwarded
     * unchanged. Per-file failure and set-index events are dropped, because sendFileWithRetry
     * reports the failure itself after its last attempt.
     */
    private class ComponentListener implements TransferListener {
        @Override
        public void fileTransferSucceeded(String fileName) {
            listener.fileTransferSucceeded(fileName);
        }

        @Override
        public void fileTransferFailed(String fileName) {

        }

        @Override
        public void onFileProgressBytes(String fileName, long percentage) {
            // Each byte-progress event sends a KeepAlive at once and arms another one two minutes
            // later. sendFileWithRetry cancels that timer after every attempt.
            connection.sendToBTS(new KeepAlive(scenarioId));
            TimerService.getInstance().schedule(ackListener, ACK_TIMEOUT_MS);
            listener.onFileProgressBytes(fileName, percentage);
        }

        @Override
        public void onFileProgressPercent(String fileName, float percentage) {
            listener.onFileProgressPercent(fileName, percentage);
        }

        @Override
        public void onSetProgress(float percentage) {
            listener.onSetProgress(percentage);
        }

        @Override
        public void onFileSetSucceeded() {
            listener.onFileSetSucceeded();
        }

        @Override
        public void onFileSetFinished() {
            listener.onFileSetFinished();
        }

        @Override
        public void onSetCount(int size) {
            listener.onSetCount(size);
        }

        @Override
        public void fileSetTransferFailed(int errorCode) {
            listener.fileSetTransferFailed(errorCode);
        }

        @Override
        public void onSetMessage(int index, String message) {
            listener.onSetMessage(index, message);
        }

        @Override
        public void onSetIndex(int index) {
        }

        @Override
        public void onFileName(String fileName) {
            listener.onFileName(fileName);
        }

        @Override
        public void onFileRange(String file, int from, int to) {
            listener.onFileRange(file, from, to);
        }
    }

    private ActionListener timeoutListener = null;
    private ActionListener ackListener = null;

    /**
     * Returns a Boolean outcome. A low-disk check reports failure 85 but still returns true,
     * before any scenario is created.
     */
    protected Object execute() {

        if (CoreAsset.isDiskSpaceLow()) {
            logger.debug(strings[20]);
            listener.fileSetTransferFailed(85);
            return true;
        }

        // Resets the per-run flags so that a transfer object can be started again after an earlier
        // run.
        running = true;
        initialState = true;
        finished = false;
        cancelled = false;
        ComponentListener componentListener = new ComponentListener();

        // Replies are routed by this id. cancel and ExecutionThread.finishScenario use the same id
        // to interrupt and delete the scenario.
        scenarioId = connection.createScenario();

        FileSetWorker worker = null;
        BtsMessage replyMsg;

        connection.sendToBTS(new FileSetRequest(scenarioId, fileSetName, fileNames, btsType));

        TimerService.getInstance().schedule(timeoutListener, RESPONSE_TIMEOUT_MS);

        // While this is true, cancel treats the next reply as belonging to this thread and waits
        // on lock instead of reading it.
        waitingForReply = true;
        replyMsg = connection.receiveFromBTS(scenarioId);

        waitingForReply = false;
        // Stops the response timer right after the receive, so it cannot fire while the reply is
        // being handled.
        TimerService.getInstance().cancel(timeoutListener);
        // An acknowledged reply at this point ends the run as failure 117.
        if (replyMsg != null && replyMsg.isAcknowledged()) {
            listener.fileSetTransferFailed(117);
            logger.error(strings[14]);
            return false;
        }

        if (replyMsg instanceof ErrorResponse) {
            ErrorResponse errRes = (ErrorResponse)replyMsg;
            // cancel already ran and may be waiting on lock for this thread to finish its receive,
            // so it is woken here.
            if (cancelled) {
                synchronized (lock) {
                    lock.notify();
                }
                return true;
            }
            if (errRes.isRetryable()) {
                // Sends a CancelRequest with action 119 and then reads replies until the set
                // completes, the run is cancelled or pendingCount reaches 1.
                connection.sendToBTS(new CancelRequest(scenarioId, 119));
                while (!finished && pendingCount < INITIAL_COUNT && !cancelled) {

                    TimerService.getInstance().schedule(timeoutListener, RESPONSE_TIMEOUT_MS);

                    waitingForReply = true;
                    replyMsg = connection.receiveFromBTS(scenarioId);

                    waitingForReply = false;
                    TimerService.getInstance().cancel(timeoutListener);

                    // Clears any count left by the timer, so each reply starts from zero.
                    pendingCount = 0;
                    if (replyMsg instanceof FileTransferReply) {
                        FileTransferReply reply = (FileTransferReply)replyMsg;
                        // Codes 36 and -1 continue the transfer. Any other code ends the run and
                        // is passed to the listener.
                        if (reply.getResultCode() != 36
                            && reply.getResultCode() != NO_ERROR) {
                            listener.fileSetTransferFailed(reply.getResultCode());
                            logger.debug(strings[21]);
                            return false;
                        } else {
                            // onFileSetSucceeded is sent once per run, on the first accepted
                            // reply.
                            if (initialState) {
                                listener.onFileSetSucceeded();
                                initialState = false;
                            }
                        }
                        // The worker is created on the first accepted reply and runs one priority
                        // step lower when possible. For example, priority 5 becomes 4, while a
                        // thread already at MIN_PRIORITY (1) keeps its priority.
                        if (worker == null) {
                            worker =
                                new FileSetWorker(listener, callback, targetPath,
                                    connection.getBTSId(), forceOverwrite);
                            int lowerPriority = worker.getPriority() - 1;
                            if (lowerPriority >= Thread.MIN_PRIORITY) {
                                worker.setPriority(lowerPriority);
                            }
                            // Registered by scenario id through a weak reference, so cancel can
                            // find and stop the worker without keeping it reachable.
                            threadsByScenario.put(scenarioId, new WeakReference<FileSetWorker>(worker));
                            worker.start();
                        }
                        // Only the first FileTransferInfo of each reply is downloaded. A blank
                        // name is logged and skipped.
                        if (reply.getFileInfos().size() > 0) {
                            FileTransferInfo ftInfo = (FileTransferInfo)reply.getFileInfos().get(0);
                            String fileName = ftInfo.getFileName();
                            if (fileName == null || fileName.trim().length() == 0) {
                                logger.debug(strings[13]);
                            } else {
                                try {
                                    sendFileWithRetry(componentListener, worker, ftInfo, fileName);
                                } catch (DiskSpaceException e) {
                                    // A disk-space failure ends the whole set with code -1.
                                    listener.fileSetTransferFailed(-1);
                                    logger.debug(strings[16]);
                                    return false;
                                }
                            }
                        }
                        // The final reply marks the set finished, waits for the worker to drain
                        // and unregisters it before returning.
                        if (reply.isComplete()) {
                            finished = true;
                            stopWorker(worker, true, scenarioId);
                            return true;
                        }
                    } else {
                        // A null reply ends the run without any listener callback.
                        if (replyMsg == null) {
                            logger.debug(strings[12]);
                            return false;
                        } else if (replyMsg instanceof ErrorResponse) {
                            synchronized (lock) {
                                lock.notify();
                            }
                            if (!cancelled) {
                                listener.fileSetTransferFailed(28);
                                return false;
                            }
                            return true;
                        } else {
                            listener.fileSetTransferFailed(28);
                            logger.debug(strings[17] + replyMsg.getClass() + strings[11]);
                            return false;
                        }
                    }
                }
                // When cancel did not read the reply to its own message, that reply is read here
                // and any waiter on lock is woken.
                if (cancelled && !waitingForReply) {
                    waitingForReply = true;
                    // receive the reply to the message sent by cancel()
                    connection.receiveFromBTS(scenarioId);
                    waitingForReply = false;
                    synchronized (lock) {
                        lock.notify();
                    }
                    return true;
                }
                stopWorker(worker, true, scenarioId);
                return true;
            }
            // A non-retryable error passes the BTS error code to the listener.
            listener.fileSetTransferFailed(errRes.getErrorCode());
            logger.debug(strings[19]);
            return false;
        } else {
            // A null first reply just ends the run. Any other unexpected type reports failure 28.
            if (replyMsg == null) {
                logger.debug(strings[15]);
                return false;
            }
            listener.fileSetTransferFailed(28);
            logger.debug(strings[10] + replyMsg.getClass() + strings[18]);
            return false;
        }
    }

    /**
     * A download succeeds only if it returns a non-null, non-empty file. Example: attempt 0
     * returns a zero-length file, so the loop waits retryDelayMs and tries again. Attempt 1
     * returns data, so the loop breaks with attempt = 1 and the file goes to the worker. Three
     * failures leave attempt = 3, report the file as failed and send the reply with action 37
     * instead.
     */
    private void sendFileWithRetry(TransferListener componentListener, FileSetWorker worker,
        FileTransferInfo ftInfo, String fileName) throws DiskSpaceException {
        currentFileName = fileName.trim();
        fileName = extractFileName(fileName);
        FileListMessage reply =
            new FileListMessage(scenarioId, new String[] {ftInfo.getFileName()}, 119);
        File downloadedFile = null;
        int attempt;
        // A cancel stops further attempts. The method then returns without sending this reply,
        // because cancel sends its own message for currentFileName.
        for (attempt = 0; attempt < MAX_ATTEMPTS && !cancelled; attempt++) {
            try {
                downloadedFile = downloadFile(componentListener, ftInfo);
                if (downloadedFile != null && downloadedFile.length() > 0) {
                    TimerService.getInstance().cancel(ackListener);
                    break;
                }
            } catch (Exception e) {
                logger.error(strings[2], e);
                ErrorCause cause = new ErrorCause.Builder(e).build();
                // Only a DiskSpaceException reported through ErrorCause escapes, after the
                // keep-alive timer is stopped. Any other exception counts as a failed attempt.
                if (cause.getException() instanceof DiskSpaceException) {
                    TimerService.getInstance().cancel(ackListener);
                    throw (DiskSpaceException) cause.getException();
                }
            }
            TimerService.getInstance().cancel(ackListener);
            // Runs after every attempt that did not break, including the last one. With the
            // default 10000 ms, three failures spend 30 s waiting.
            waitBetweenRetries();
        }
        if (cancelled) {
            return;
        }
        if (attempt == MAX_ATTEMPTS) {
            if (attempt == MAX_ATTEMPTS) {
                logger.debug(strings[1] + fileName);
                try {
                    listener.fileTransferFailed(ftInfo.getFileName());
                } catch (Exception e) {
                    logger.error(strings[3] + e);
                }
            } else {
                logger.debug(strings[0] + fileName);
            }
            reply.setAction(37);
        } else {
            worker.addEntry(new TechLogFileEntry(fileName, downloadedFile));
        }
        connection.sendToBTS(reply);
    }

    private String extractFileName(String fileName) {
        String fName = fileName;
        if (fileName.lastIndexOf(EMPTY_PATH) > 0) {
            fName = fileName.substring(fileName.lastIndexOf(EMPTY_PATH) + 1);
        } else if (fileName.lastIndexOf(EMPTY_PATH) > 0) {
            fName = fileName.substring(fileName.lastIndexOf(EMPTY_PATH) + 1);
        }
        return fName;
    }

    /**
     * Each attempt uses a new FileTransfer. It is kept in a field so that cancel can release the
     * one in progress.
     */
    private File downloadFile(TransferListener componentListener, FileTransferInfo ftInfo)
        throws FileTransferException {
        fileTransfer = connection.getFileTransferFactory().createFileTransfer();
        fileTransfer.setFileInfo(ftInfo);
        return fileTransfer.download(componentListener);
    }

    /**
     * An interruption is only logged, and the attempt loop carries on.
     */
    private void waitBetweenRetries() {
        try {
            Thread.sleep(retryDelayMs);
        } catch (InterruptedException e) {
            logger.error(strings[4], e);
        }
    }

    /**
     * Lets subclasses and the package change the pause between download attempts.
     */
    protected void setRetryDelay(int delayMs) {
        this.retryDelayMs = delayMs;
    }

    @Override
    public void start() {
        // running is set by execute on the new thread and cleared by
        // ExecutionThread.finishScenario.
        if (running) {
            throw new IllegalStateException(strings[23]);
        }
        new ExecutionThread(this).start();
    }

    @Override
    public boolean cancel() {
        if (!running) {
            return true;
        }
        if (cancelled) {
            logger.debug(strings[6]);
            return true;
        }
        logger.debug(strings[8]);
        cancelled = true;

        if (connection == null || listener == null) {
            logger.debug(strings[9]);
            return true;
        }

        // Any exception here is logged and ignored, including one raised when no download has
        // created a transfer yet.
        try {
            fileTransfer.release();
        } catch (Exception e) {
            logger.debug(strings[5], e);
        }
        if (ackListener != null) {
            TimerService.getInstance().cancel(ackListener);
        }

        FileListMessage reply =
            new FileListMessage(scenarioId, new String[] {currentFileName},
                119);
        reply.setAction(120);
        connection.sendToBTS(reply);

        // If execute is not blocked in a receive, cancel reads the reply itself with a timeout and
        // notifies. Otherwise it waits on lock for execute to consume the reply and notify.
        if (!waitingForReply) {
            waitingForReply = true;
            connection.receiveFromBTS(scenarioId, WAIT_TIMEOUT_MS);
            synchronized (lock) {
                lock.notify();
            }
            waitingForReply = false;
        } else {
            synchronized (lock) {
                try {
                    lock.wait(WAIT_TIMEOUT_MS);
                } catch (Exception e) {
                    logger.debug(strings[7], e);
                }
            }
        }
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        listener.onFileSetFinished();

        // The worker may already have been collected or removed by stopWorker, so both the entry
        // and its referent are checked.
        WeakReference weakWorkerRef = (WeakReference)threadsByScenario.get(scenarioId);

        if (weakWorkerRef != null) {
            FileSetWorker worker = (FileSetWorker)weakWorkerRef.get();
            if (worker != null) {
                stopWorker(worker, false, scenarioId);
            }
        }
        if (timeoutListener != null) {
            TimerService.getInstance().cancel(timeoutListener);
        }
        return true;
    }

    /**
     * Asks an unfinished worker to stop, passes on the cancelled flag and joins the worker. If the
     * join is interrupted the method does not wait any longer, but the map entry is still removed.
     */
    private void stopWorker(FileSetWorker worker, boolean cancelled, int scenarioId) {
        try {
            if (worker != null) {
                if (!worker.isDone()) {
                    worker.cancelWork();
                }
                worker.setCancelled(cancelled);
                worker.join();
            }
        } catch (InterruptedException e) {
            logger.debug(strings[22], e);
        }
        // Boxing matches the Integer key that the autoboxed put in execute stored.
        threadsByScenario.remove(Integer.valueOf(scenarioId));
    }

    /**
     * Set by cancel on another thread and polled by execute and sendFileWithRetry to stop work
     * early.
     */
    private boolean cancelled;

    /**
     * Reset to zero after each reply. It ends the reply loop once it reaches INITIAL_COUNT.
     */
    private int pendingCount = 0;

    private boolean forceOverwrite;
    Logger logger;
    /**
     * Maps a scenario id to a WeakReference of its FileSetWorker and is wrapped so both threads
     * can use it.
     */
    private Map threadsByScenario = Collections.synchronizedMap(new HashMap());
    boolean waitingForReply;
    private int retryDelayMs = 10000;
    boolean running = false;

    private FileTransfer fileTransfer;


    int scenarioId;
    /**
     * Monitor for the wait/notify handshake between execute, cancel and
     * ExecutionThread.finishScenario.
     */
    Object lock = new Object();
    public static int flag;
    private static final String[] strings;

    static
    {
        // Each entry is decoded once at class load into the strings table that the log calls
        // index.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // Reverses the XOR masking of the string literals above
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // The mask repeats every five characters. For example, position 6 gives 6 % 5 = 1 and
            // uses the second mask.
            switch (pos % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

}
