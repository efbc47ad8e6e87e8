/*
 * Asks the BTS for a file set over a BtsConnection, transfers each listed file and reports
 * progress to a FileOperationListener. start may run only once and hands off to a StartTask.
 * sendRequest opens a scenario id, sends a FileOperationRequest and dispatches on the reply.
 * handleFileList calls transfer on each listed file in turn, then sends a FileDeleteRequest naming
 * the files whose transfer returned normally; an empty list can lead to delayed retries through
 * sendRequest. The inner TransferListener turns transfer events into listener calls, taking names
 * in order from the pendingNames and startedNames queues that handleFileList fills, and stop swaps
 * the listener out and aborts the open scenario and transfers.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.message.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.ConnectionScenarioFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetUtil;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.message.FileListResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario
{
    /**
     * Number of requests sent. It is counted only after the interrupted-state check and is never
     * reset, so retries stop once it reaches maxRetries.
     */
    private int attempts;
    /**
     * Receives all progress callbacks. stop replaces it, so callbacks arriving after stop do not
     * reach the caller's listener.
     */
    private FileOperationListener listener;
    private final BtsConnection connection;
    /**
     * FIFO of file names consumed by TransferListener's success and failure callbacks, which
     * ignore the name they are given and take the oldest entry instead.
     */
    protected List<String> pendingNames;
    /**
     * Separate FIFO of the same names, consumed only by fileTransferStarted, so start events and
     * completion events each pop their own copy.
     */
    protected List<String> startedNames;
    /**
     * Transfers currently inside transfer(); stop aborts whatever is still listed.
     */
    private List<FileTransfer> transfers;
    /**
     * Id of the most recent scenario from createScenario. Each retry overwrites it, and stop
     * interrupts only this one.
     */
    private int scenarioId;
    private int transferType;
    /**
     * Status of the last FileListResponse. The retry check reads it, and so does TransferListener
     * when choosing which success callback to make.
     */
    private int lastStatus;
    private int retryDelay;
    /**
     * Passed as the receive timeout on retried requests; the default -1 makes the retry wait
     * without a timeout.
     */
    int retryCode;
    /**
     * Zero unless set by the retry constructor. Zero disables retries, because attempts is already
     * 1 at the first check.
     */
    private int maxRetries;
    private String directory;
    /**
     * Set true by start and never cleared, so it marks a scenario that has already been started
     * rather than one that is stopped.
     */
    private boolean stopped;
    private BtsMessage.TargetType target;
    /**
     * When non-null, each download is redirected into this directory under the remote file's base
     * name.
     */
    private File localDirectory;
    private boolean sendSummary;
    /**
     * A value of -1 selects the request form without a mode.
     */
    private int mode;
    private final Logger logger;
    private static final String[] strings;

    /**
     * Chooses whether the closing FileDeleteRequest also carries transferType.
     */
    public void setSendSummary(final boolean sendSummary) {
        this.sendSummary = sendSummary;
    }

    /**
     * Base constructor that every other one chains to. It sets the defaults (no directory, mode
     * -1, BTS target, retryCode -1, no retries) and creates the copy-on-write lists shared with
     * TransferListener.
     */
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType) {
        this.directory = null;
        this.mode = -1;
        this.localDirectory = null;
        this.target = BtsMessage.TargetType.BTS;
        this.retryCode = -1;
        this.stopped = false;
        this.listener = listener;
        this.transferType = transferType;
        this.logger = Logger.getLogger((Class)this.getClass());
        this.connection = connection;
        this.pendingNames = new CopyOnWriteArrayList<String>();
        this.startedNames = new CopyOnWriteArrayList<String>();
        this.transfers = new CopyOnWriteArrayList<FileTransfer>();
    }
    
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final BtsMessage.TargetType target) {
        this(connection, listener, transferType);
        this.target = target;
    }
    
    /**
     * Only constructor that enables retries.
     */
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final BtsMessage.TargetType target, final int maxRetries, final int retryDelay) {
        this(connection, listener, transferType, target);
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }
    
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final int retryCode, final BtsMessage.TargetType target) {
        this(connection, listener, transferType, target);
        this.retryCode = retryCode;
    }
    
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final String directory) {
        this(connection, listener, transferType);
        this.directory = directory;
    }
    
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final String directory, final BtsMessage.TargetType target) {
        this(connection, listener, transferType, directory);
        this.target = target;
    }
    
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final String directory, final File localDirectory) {
        this(connection, listener, transferType, directory);
        this.localDirectory = localDirectory;
    }
    
    public FileOperationScenario(final BtsConnection connection, final FileOperationListener listener, final int transferType, final String directory, final int mode, final int retryCode) {
        this(connection, listener, transferType, directory);
        this.mode = mode;
        this.retryCode = retryCode;
    }
    
    /**
     * A second call throws IllegalStateException, because the flag set here is never reset, not
     * even by stop.
     */
    @Override
    public void start() {
        if (this.isStopped()) {
            this.logger.debug((Object)FileOperationScenario.strings[9]);
            throw new IllegalStateException(FileOperationScenario.strings[8]);
        }
        this.setStopped(true);
        new StartTask(this).start();
    }
    
    /**
     * Always returns true and does not touch the stopped flag.
     */
    @Override
    public boolean stop() {
        // Swapped in first, so any callbacks raised after this point, including those caused by
        // the interrupt and aborts below, go to the replacement.
        this.listener = new NullFileOperationListener();
        if (this.connection != null) {
            this.logger.debug((Object)FileOperationScenario.strings[15]);
            // Only the latest scenario id is interrupted; ids from earlier attempts were already
            // deleted before each retry.
            this.connection.interruptScenario(this.scenarioId);
        }
        if (!this.transfers.isEmpty()) {
            this.logger.debug((Object)FileOperationScenario.strings[16]);
            final Iterator<FileTransfer> iterator = this.transfers.iterator();
            while (iterator.hasNext()) {
                // Transfers whose transfer call threw are never removed from the list, so they are
                // aborted here too.
                iterator.next().abort();
            }
        }
        this.logger.debug((Object)FileOperationScenario.strings[14]);
        return true;
    }
    
    private void setStopped(final boolean stopped) {
        this.stopped = stopped;
    }
    
    protected boolean isStopped() {
        return this.stopped;
    }
    
    public BtsMessage.TargetType getTarget() {
        return this.target;
    }
    
    public void setTarget(final BtsMessage.TargetType target) {
        this.target = target;
    }
    
    /**
     * Returns Boolean true when the interrupted state is detected or the file set finished. It
     * returns false on rejection or exhausted retries, and null on send failure or an unexpected
     * reply; each failure path reports its cause to the listener first. A positive timeout bounds
     * the wait for the reply, while zero or less waits without limit.
     */
    protected Object sendRequest(final int timeout) {
        // Checked before attempts is incremented and before any scenario is created, so nothing
        // needs cleaning up on this path.
        if (CoreAssetUtil.checkState()) {
            this.logger.debug((Object)FileOperationScenario.strings[10]);
            this.listener.filesetTransferFailed(FileOperationListener.CAUSE_INTERRUPTED);
            return true;
        }
        ++this.attempts;
        // Each attempt gets a fresh scenario id, which every exit path below either deletes or
        // hands to handleFileList, which deletes it.
        this.scenarioId = this.connection.createScenario();
        FileOperationRequest request;
        if (this.mode != -1) {
            request = new FileOperationRequest(this.scenarioId, this.transferType, this.directory, this.mode, this.target);
        }
        else {
            request = new FileOperationRequest(this.scenarioId, this.transferType, this.directory, this.target);
        }
        if (!this.connection.sendToBTS(request)) {
            this.logger.error((Object)FileOperationScenario.strings[11]);
            this.listener.filesetTransferFailed(FileOperationListener.CAUSE_SEND_FAILED);
            this.connection.deleteScenario(this.scenarioId);
            return null;
        }
        BtsMessage receiveFromBTS;
        if (timeout > 0) {
            receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId, timeout);
        }
        else {
            receiveFromBTS = this.connection.receiveFromBTS(this.scenarioId);
        }
        // An error reply counts as a rejection, and the scenario is deleted before the listener
        // hears of it.
        if ((Object)receiveFromBTS instanceof ErrorMessage2) {
            this.logger.debug((Object)FileOperationScenario.strings[13]);
            this.connection.deleteScenario(this.scenarioId);
            this.listener.filesetTransferFailed(FileOperationListener.CAUSE_REJECTED);
            return false;
        }
        if (receiveFromBTS instanceof FileListResponse) {
            return this.handleFileList(receiveFromBTS);
        }
        this.logger.error((Object)FileOperationScenario.strings[12]);
        // Any reply that is neither an error nor a file list is reported as no response while the
        // link is up, and as connection lost otherwise.
        if (this.connection.isBTSConnected()) {
            this.listener.filesetTransferFailed(FileOperationListener.CAUSE_NO_RESPONSE);
        }
        else {
            this.listener.filesetTransferFailed(FileOperationListener.CAUSE_CONNECTION_LOST);
        }
        this.connection.deleteScenario(this.scenarioId);
        return null;
    }
    
    /**
     * Stores the reply status, then either transfers the listed files or, for an empty list,
     * retries or reports a timeout.
     */
    private Object handleFileList(final BtsMessage btsMessage) {
        final FileListResponse fileListResponse = (FileListResponse)btsMessage;
        this.lastStatus = fileListResponse.getStatus();
        final List<FileTransferInfo> files = fileListResponse.getFiles();
        if (files.size() > 0) {
            // Only the first entry is passed to updateFileInfo.
            ConnectionScenarioFactory.updateFileInfo(files.get(0));
            final Iterator<FileTransferInfo> iterator = files.iterator();
            final ArrayList<String> list = new ArrayList<String>();
            while (iterator.hasNext()) {
                final FileTransferInfo fileTransferInfo = iterator.next();
                final String content = new String(fileTransferInfo.getData());
                // Entries matching any of these type, state, data or path tests are reported as
                // failed and not transferred, so they are never named in the delete request.
                if (fileTransferInfo.getType().equalsIgnoreCase(FileOperationScenario.strings[1]) || fileTransferInfo.getState().equalsIgnoreCase(FileOperationScenario.strings[7]) || content.equalsIgnoreCase(FileOperationScenario.strings[0]) || fileTransferInfo.getPath().equalsIgnoreCase(FileOperationScenario.strings[3])) {
                    this.listener.fileTransferFailed(fileTransferInfo.getPath());
                    continue;
                }
                final FileTransfer transfer = this.connection.getFileTransferFactory().createTransfer();
                transfer.setFileInfo(fileTransferInfo);
                if (this.localDirectory != null) {
                    final File file = new File(fileTransferInfo.getPath());
                    // For example, path /var/log/a.txt with localDirectory /tmp gives local path
                    // /tmp/a.txt; without localDirectory, setLocalPath is not called.
                    transfer.setLocalPath(new File(this.localDirectory, file.getName()).getPath());
                }
                try {
                    // Names are queued before transfer is called, so TransferListener callbacks
                    // made during the transfer can find them. One start callback and one
                    // completion callback per file keep both queues aligned.
                    this.pendingNames.add(fileTransferInfo.getPath());
                    this.startedNames.add(fileTransferInfo.getPath());
                    this.transfers.add(transfer);
                    transfer.transfer(new TransferListener());
                    // Removed only after transfer returns normally, so stop can abort the transfer
                    // while it runs.
                    this.transfers.remove(transfer);
                    // Only files whose transfer returned without exception are named in the delete
                    // request.
                    list.add(fileTransferInfo.getPath());
                }
                catch (FileTransferException ex) {
                    // A 404 code is dropped silently and any other code is reported as a failed
                    // file; either way the loop moves on to the next entry.
                    if (ex.getCode() != 404) {
                        this.listener.fileTransferFailed(fileTransferInfo.getPath());
                    }
                }
            }
            // The delete request is sent even when no file succeeded, with an empty list.
            if (this.sendSummary) {
                this.connection.sendToBTS(new FileDeleteRequest(this.scenarioId, list, this.transferType));
            }
            else {
                this.connection.sendToBTS(new FileDeleteRequest(this.scenarioId, list));
            }
            // Waits up to three seconds for an acknowledgement, whose content is ignored, before
            // deleting the scenario.
            this.connection.receiveFromBTS(this.scenarioId, 3000L);
            this.connection.deleteScenario(this.scenarioId);
            // Reported as finished no matter how many files failed or were skipped.
            this.listener.filesetTransferFinished();
            return true;
        }
        this.connection.deleteScenario(this.scenarioId);
        // Resend the request after a delay while attempts remain
        if (this.lastStatus == FileOperationListener.CAUSE_RETRY && this.attempts < this.maxRetries) {
            this.logger.debug((Object)(FileOperationScenario.strings[6] + this.retryDelay + FileOperationScenario.strings[2] + this.attempts));
            try {
                synchronized (this) {
                    // retryDelay is in seconds and is converted to milliseconds for wait on this
                    // object's monitor.
                    this.wait(this.retryDelay * 1000);
                }
            }
            catch (InterruptedException ex) {
                // An interrupt is only logged, and the code still goes on to the retry.
                this.logger.error((Object)(FileOperationScenario.strings[5] + this.transferType));
            }
            // The retry uses retryCode as its receive timeout, and its result becomes this call's
            // result.
            return this.sendRequest(this.retryCode);
        }
        this.logger.error((Object)FileOperationScenario.strings[4]);
        // Also reached after the last allowed retry, so running out of retries is reported as a
        // timeout.
        this.listener.filesetTransferFailed(FileOperationListener.CAUSE_TIMEOUT);
        return false;
    }
    
    // Decodes the message texts with a fixed five-value XOR key
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] clinit$strings = new String[17];
        // Builds each of the 17 entries from its counterpart in encoded; strings is assigned only
        // after all of them are done.
        for (int n = 0; n < clinit$strings.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            int n9 = 0;
            do {
                int n11 = charArray[n9];
                // The key value cycles with character position, so positions 0, 5 and 10 share one
                // key, positions 1, 6 and 11 the next, and so on.
                switch (n9 % 5) {
                    case 0: {
                        n11 ^= 0x2D;
                        break;
                    }
                    case 1: {
                        n11 ^= 0x21;
                        break;
                    }
                    case 2: {
                        n11 ^= 0x3C;
                        break;
                    }
                    case 3: {
                        n11 ^= 0x4F;
                        break;
                    }
                    default: {
                        n11 ^= 0x39;
                        break;
                    }
                }
                charArray[n9] = (char)n11;
                ++n9;
            } while (n9 < charArray.length);
            clinit$strings[n] = new String(charArray).intern();
        }
        strings = clinit$strings;
    }
    
    /**
     * Adapts FileTransferListener events to the scenario's current listener, which is read at each
     * call, so a listener swapped in by stop takes effect immediately. It relies on each file
     * raising one start event and one completion event in queue order; an event arriving when its
     * queue is empty throws IndexOutOfBoundsException.
     */
    private class TransferListener extends FileTransferListener
    {
        @Override
        public void fileSetTransferFailed(final int n) {
            FileOperationScenario.this.listener.filesetTransferFailed(n);
        }
        
        @Override
        public void fileTransferFailed(final String s) {
            // The name argument is ignored in favor of the oldest pending name.
            FileOperationScenario.this.listener.fileTransferFailed(FileOperationScenario.this.pendingNames.remove(0));
        }
        
        @Override
        public void fileTransferStarted(final String s, final long n) {
            FileOperationScenario.this.listener.fileTransferStarted(FileOperationScenario.this.startedNames.remove(0));
        }
        
        @Override
        public void fileTransferSucceeded(final String s) {
            // A fileset status of CAUSE_FILESET_OK gives the two-name callback; any other status
            // is passed along as the third argument.
            if (FileOperationScenario.this.lastStatus == FileOperationListener.CAUSE_FILESET_OK) {
                FileOperationScenario.this.listener.fileTransferSucceeded(s, FileOperationScenario.this.pendingNames.remove(0));
            }
            else {
                FileOperationScenario.this.listener.fileTransferSucceeded(s, FileOperationScenario.this.pendingNames.remove(0), FileOperationScenario.this.lastStatus);
            }
        }
    }
}
