/*
 * Sends a file-listing request for one BTS over a BtsConnection, then downloads each listed file
 * and reports progress and per-file results to a ResultListener. start sets the running flag and
 * hands the scenario to a FileOperationWorker thread. transfer opens a connection scenario, sends
 * a FileOperationRequest and routes a FileListMessage reply to handleResponse. handleResponse runs
 * one FileTransferHandler2 per file and acknowledges with a FileSendRequest; an empty list with
 * result code 27 waits and calls transfer again. The two name queues are filled in listing order
 * and drained by TransferListener callbacks, and cancel reaches in-flight handlers through the
 * transfers list.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.BTSCoreFactory;
import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFiles;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario
{
    private final Logger   logger;
    private final BtsConnection connection;
    /**
     * cancel replaces this with a NullResultListener, so reports made after cancelling do not
     * reach the caller's listener.
     */
    private ResultListener listener;
    private int            btsId;
    private String         fileName;
    /**
     * A value of -1 means no mode, and transfer then builds the request without one.
     */
    private int            fileMode;
    /**
     * When set, each file is saved here under the last name component of its remote path.
     */
    private File           targetDir;
    /**
     * Paths are appended before each transfer and removed from the head by TransferListener, so
     * entries must be added in the order the callbacks fire.
     */
    protected List<String> transferredNames;
    protected List<String> completedNames;
    private List<FileTransferHandler2> transfers;
    /**
     * Reassigned on every transfer attempt; cancel interrupts whichever id is current.
     */
    private int            scenarioId;
    /**
     * Set from the last FileListMessage: 27 allows a retry and 36 selects onFileResult in
     * TransferListener.
     */
    private int            resultCode;
    private boolean        batchMode;
    private BtsMessage.MessageTarget target;
    /**
     * Stays 0 unless the retry constructor sets it, so an empty listing is then never retried.
     */
    private int            maxRetries;
    /**
     * Incremented at the start of every transfer call, including the first. With maxRetries 3, the
     * calls leave it at 1 and 2, which both retry, and then at 3, which stops, so there are three
     * attempts in all.
     */
    private int retryCount;
    private int            retryDelay;
    /**
     * Passed to transfer on a retry, where a value above zero becomes the receive timeout.
     */
    int            nextRetry;
    private boolean running;
    private static final String[] strings;

    static
    {
        // Each entry is decoded once at class load, and the code picks its log and exception texts
        // by index.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR scrambling of the stored literals.
    private static String decode(String value)
    {
        // The mask repeats every five characters, chosen by position mod 5, and XOR with the same
        // mask restores the original character.
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int mask;
            switch (pos % 5)
            {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 94;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Batch mode adds btsId to the FileSendRequest sent after the transfers.
     */
    public void setBatchMode(boolean batchmode)
    {
        this.batchMode = batchmode;
    }

    /**
     * The lists are copy-on-write so cancel, called from another thread, can iterate transfers
     * while the worker adds and removes handlers.
     */
    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId)
    {
        this.fileName = null;
        this.fileMode = -1;
        this.targetDir = null;
        this.target = BtsMessage.MessageTarget.BTS;
        this.nextRetry = -1;
        
        this.running = false;
        this.listener = listener;
        this.btsId = btsId;

        this.logger = Logger.getLogger(getClass());

        this.connection = connection;
        this.transferredNames = new CopyOnWriteArrayList<String>();
        this.completedNames = new CopyOnWriteArrayList<String>();
        this.transfers = new CopyOnWriteArrayList<FileTransferHandler2>();

        if (FileTransferScenario2.toggle)
            BTSCoreFactory.callCount++;
    }

    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, BtsMessage.MessageTarget target)
    {
        this(connection, listener, btsId);
        this.target = target;
    }

    /**
     * Only this constructor enables retries on an empty listing with result code 27, waiting
     * retryDelay seconds between attempts.
     */
    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, BtsMessage.MessageTarget target, int maxRetries, int retryDelay)
    {
        this(connection, listener, btsId, target);
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    /**
     * execTime is stored as nextRetry, the receive timeout used when a retry calls transfer.
     */
    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, int execTime, BtsMessage.MessageTarget target)
    {
        this(connection, listener, btsId, target);
        this.nextRetry = execTime;
    }

    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, String fileName)
    {
        this(connection, listener, btsId);
        this.fileName = fileName;
    }

    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, String fileName, BtsMessage.MessageTarget target)
    {
        this(connection, listener, btsId, fileName);
        this.target = target;
    }

    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, String fileName, File targetDir)
    {
        this(connection, listener, btsId, fileName);
        this.targetDir = targetDir;
    }

    public FileTransferScenario(BtsConnection connection, ResultListener listener, int btsId, String fileName, int fileMode, int execTime)
    {
        this(connection, listener, btsId, fileName);
        this.fileMode = fileMode;
        this.nextRetry = execTime;
    }

    @Override
    public void start()
    {
        // The running flag is only ever set to true, so one instance can be started once, and a
        // second call throws IllegalStateException.
        if (isRunning())
        {
            this.logger.debug(this.strings[0]);
            throw new IllegalStateException(this.strings[1]);
        }

        setRunning(true);

        new FileOperationWorker(this).start();
    }

    @Override
    public boolean cancel() {

        // The listener is swapped first so that status reports made while the scenario is being
        // interrupted go nowhere.
        this.listener = new NullResultListener();

        if (this.connection != null)
        {
            this.logger.debug(this.strings[15]);
            this.connection.interruptScenario(this.scenarioId);
        }

        if (!this.transfers.isEmpty())
        {
            this.logger.debug(this.strings[16]);
            // Iterating the copy-on-write list works on a snapshot, so handlers removed meanwhile
            // by the worker do not disturb the loop.
            for (FileTransferHandler2 ftr : this.transfers)
            {
                ftr.cancel();
            }
        }

        this.logger.debug(this.strings[14]);
        // Returns true whether or not anything was running.
        return true;
    }

    private void setRunning(boolean value) {
        this.running = value;
    }

    protected boolean isRunning() {
        return this.running; }

    public BtsMessage.MessageTarget getTarget()
    {
        return this.target;
    }

    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }

    /**
     * Returns true on success, false on an error reply or exhausted retries, and null when the
     * request cannot be sent or the reply is of an unexpected kind.
     */
    protected Object transfer(int nextRetry)
    {
        // Snapshot mode reports status 85 and succeeds without contacting the BTS.
        if (BTSCoreFactory.isSnapshotMode()) {
            this.logger.debug(this.strings[3]);
            this.listener.onStatus(85);
            return Boolean.valueOf(true);
        }
        this.retryCount += 1;

        // A fresh scenario id is created on each attempt, and every path that fails here deletes
        // it before returning.
        this.scenarioId = this.connection.createScenario();
        if (this.fileMode != -1)
        {
            FileOperationRequest request = new FileOperationRequest(this.scenarioId, this.btsId, this.fileName, this.fileMode, this.target);

            if (!this.connection.sendToBTS(request)) {
                this.logger.error(this.strings[2]);
                this.listener.onStatus(37);
                this.connection.deleteScenario(this.scenarioId);
                return null;
            }
        }
        else
        {
            FileOperationRequest request = new FileOperationRequest(this.scenarioId, this.btsId, this.fileName, this.target);

            if (!this.connection.sendToBTS(request)) {
                this.logger.error(this.strings[2]);
                this.listener.onStatus(37);
                this.connection.deleteScenario(this.scenarioId);
                return null;
            }
        }
        BtsMessage msg = null;
        // A positive nextRetry gives a timed receive, and zero or -1 waits without a limit.
        if (nextRetry > 0)
            msg = this.connection.receiveFromBTS(this.scenarioId, nextRetry);
        else {
            msg = this.connection.receiveFromBTS(this.scenarioId);
        }
        if ((msg instanceof ErrorMessage)) {
            this.logger.debug(this.strings[5]);
            this.connection.deleteScenario(this.scenarioId);
            this.listener.onStatus(68);
            return Boolean.valueOf(false);
        }
        if ((msg instanceof FileListMessage)) {
            return handleResponse(msg);
        }

        // Any reply other than an error or a file list ends up here, reported as 28 while the BTS
        // is still connected and as 87 otherwise.
        this.logger.error(this.strings[4]);

        if (this.connection.isBTSConnected())
            this.listener.onStatus(28);
        else {
            this.listener.onStatus(87);
        }
        this.connection.deleteScenario(this.scenarioId);
        return null;
    }

    /**
     * A non-empty list is transferred file by file and always returns true. An empty list either
     * retries or reports status 66 and returns false.
     */
    private Object handleResponse(BtsMessage msg) {
        FileListMessage flm = (FileListMessage)msg;

        this.resultCode = flm.getResultCode();

        List files = flm.getFiles();
        if (files.size() > 0) {
            // Only the first entry of the list is registered with ScenarioFiles.
            ScenarioFiles.register((FileTransferInfo)files.get(0));

            List names = new ArrayList<String>();

            for (FileTransferInfo ftf : (List<FileTransferInfo>)files)
            {
                String fileName = new String(ftf.getNameData());

                // Matching entries are reported at once instead of being transferred.
                if ((!ftf.getType().equalsIgnoreCase(this.strings[11])) &&
                        (!ftf.getCategory().equalsIgnoreCase(this.strings[10])) && 
                        (!fileName.equalsIgnoreCase(this.strings[7])) && 
                        (!ftf.getPath().equalsIgnoreCase(this.strings[6])))
                {
                    FileTransferHandler2 handler = this.connection.getFileTransferFactory().createTransfer();
                    handler.setFileInfo(ftf);
                    if (this.targetDir != null) {
                        File file = new File(ftf.getPath());
                        // For example, remote path /a/b/log.txt with targetDir /tmp gives the
                        // target path /tmp/log.txt.
                        File target = new File(this.targetDir, file.getName());
                        handler.setTargetPath(target.getPath());
                    }
                    try
                    {
                        // Both queues get the path before execute, because the listener callbacks
                        // fired during execute remove it.
                        this.transferredNames.add(ftf.getPath());
                        this.completedNames.add(ftf.getPath());

                        // The handler stays in transfers while execute runs, so cancel can reach
                        // it.
                        this.transfers.add(handler);

                        FileTransferHandler listener = new TransferListener();
                        handler.execute(listener);

                        this.transfers.remove(handler);

                        // A path is added to names only when execute returns normally. If it
                        // throws, the path is left out of names and the handler is not removed
                        // from transfers.
                        names.add(ftf.getPath());
                    }
                    catch (FileTransferException e)
                    {
                        // A 404 failure is dropped silently, and any other failure code is still
                        // reported as handled.
                        if (e.getErrorCode() != 404) {
                            this.listener.onFileHandled(ftf.getPath());
                        }
                    }
                }
                else {
                    this.listener.onFileHandled(ftf.getPath());
                }
            }
            if (this.batchMode)
                this.connection.sendToBTS(new FileSendRequest(this.scenarioId, names, this.btsId));
            else {
                this.connection.sendToBTS(new FileSendRequest(this.scenarioId, names));
            }
            // Waits up to 3000 ms for an acknowledgement and ignores it, then deletes the scenario
            // and reports the run as finished.
            this.connection.receiveFromBTS(this.scenarioId, 3000L);
            this.connection.deleteScenario(this.scenarioId);
            this.listener.onFinished();

            return Boolean.valueOf(true);
        }

        try
        {
            this.connection.deleteScenario(this.scenarioId);
            
            // The first attempt always counts, so retries happen only while retryCount is below
            // maxRetries.
            if ((this.resultCode == 27) && (this.retryCount < this.maxRetries))
            {
                this.logger.debug(this.strings[8] +
                        this.retryDelay + this.strings[9] + this.retryCount);
                try
                {
                    synchronized (this)
                    {
                        // Waits on this object for retryDelay seconds. An interrupt is only
                        // logged, and the retry still goes ahead.
                        wait(this.retryDelay * 1000);
                    }
                }
                catch (InterruptedException e)
                {
                    this.logger.error(this.strings[13] + this.btsId);
                }

                // Each retry is a nested call, so its result becomes the result of this call.
                return transfer(this.nextRetry);
            }
            this.logger.error(this.strings[12]);
            this.listener.onStatus(66);
        } catch (FileTransferException e) {
            throw e;
        }
        return Boolean.valueOf(false);
    }

    /**
     * Turns handler callbacks into ResultListener calls, taking path names from the scenario's
     * queues instead of the callback arguments.
     */
    private class TransferListener extends FileTransferHandler
    {
        @Override
        public void onProgress(int percent)
        {
            FileTransferScenario.this.listener.onStatus(percent);
        }

        @Override
        public void onComplete(String fileName)
        {
            // The fileName argument is ignored, and the head of transferredNames is reported
            // instead.
            FileTransferScenario.this.listener.onFileHandled((String)FileTransferScenario.this.transferredNames.remove(0));
        }

        @Override
        public void onFileStart(String fileName, long length)
        {
            // Removes from completedNames, the queue that only file-start events drain.
            FileTransferScenario.this.listener.onFileStarted((String)FileTransferScenario.this.completedNames.remove(0));
        }

        @Override
        public void onFileDone(String fileName)
        {
            // With result code 36, onFileResult is called. When FileTransferScenario2.toggle is
            // also set, execution falls through to onFileResultWithCode, which removes a second
            // name from the queue.
            if (FileTransferScenario.this.resultCode == 36) {
                FileTransferScenario.this.listener.onFileResult(fileName, (String)FileTransferScenario.this.transferredNames.remove(0));
                if (!FileTransferScenario2.toggle)
                    return;
            }
            FileTransferScenario.this.listener.onFileResultWithCode(fileName, (String)FileTransferScenario.this.transferredNames.remove(0), FileTransferScenario.this.resultCode);
        }
    }
}
