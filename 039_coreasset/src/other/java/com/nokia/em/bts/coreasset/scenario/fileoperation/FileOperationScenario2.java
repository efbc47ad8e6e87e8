/*
 * Runs one file-fetch exchange with a BTS over a BtsConnection. start() hands the object to a
 * ScenarioRunner, whose background thread calls sendAndReceive: it sends a ScenarioControlMessage
 * under a fresh scenario id and waits for the reply. A FileListMessage2 reply starts each
 * acceptable file transfer, with events routed through TransferListener, then reports the fetched
 * paths back in a FileListMessage. An empty list with result code 27 is retried after a wait while
 * attempts remain. Outcomes go to the ScenarioCallback; stop() swaps that callback, interrupts the
 * scenario and cancels listed transfers.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioControlMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferOptions;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage2;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileOperationScenario2 implements Scenario {
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Decodes an obfuscated string literal
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            // Each character is XORed with the key for its position, so positions 0, 5, 10 and so
            // on share one key.
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Picks one of five fixed keys by index modulo 5; for example index 7 gives 7 % 5 = 2, so 8.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 70;
            case 1:
                return 78;
            case 2:
                return 8;
            case 3:
                return 110;
            default:
                return 118;
        }
    }

    /**
     * Constructors that take a MessageTarget, and setDestination, replace this default.
     */
    private MessageTarget destination = MessageTarget.BTS;

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    /**
     * Defaults to 0, so unless the six-argument constructor sets it, attemptCount (already 1 after
     * the first send) is never below it and no retry happens.
     */
    private int maxAttempts;
    private int retryDelaySeconds;
    /**
     * Passed as the timeout of sendAndReceive by ScenarioRunner and by the retry path; the default
     * -1, like any value not above zero, selects the receive call without a timeout.
     */
    int retryCount = -1;
    /**
     * Set by start() and never cleared, so a second start() on the same object throws.
     */
    private boolean cancelled;

    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int btsId) {
    	// The flag is read once; all other constructors chain here, so when it is set each object
    	// adds exactly one to the shared static counter.
    	boolean gs = FileOperationTask.toggle;
        this.callback = callback;
        this.btsId = btsId;
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        // Copy-on-write lists let stop() iterate transfers while the runner thread adds and
        // removes entries, without ConcurrentModificationException.
        this.pendingNames = new CopyOnWriteArrayList<String>();
        this.completedNames = new CopyOnWriteArrayList<String>();
        this.transfers = new CopyOnWriteArrayList<FileTransfer>();
        if( gs){
        	CoreAssetFactory.invocationCount++;
        }
    }

    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int btsId, MessageTarget destination) {
        this(connection, callback, btsId);
        this.destination = destination;
    }

    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int btsId, MessageTarget destination, int maxAttempts, int retryDelay) {
        this(connection, callback, btsId, destination);
        this.maxAttempts = maxAttempts;
        this.retryDelaySeconds = retryDelay;
    }

    /**
     * The int delay becomes retryCount, that is the receive timeout used by sendAndReceive.
     */
    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int scenario, int delay, MessageTarget target) {
        this(connection, callback, scenario, target);
        this.retryCount = delay;
    }

    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int scenario, String filter) {
        this(connection, callback, scenario);
        this.fileName = filter;
    }

    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int scenario, String filter, MessageTarget target) {
        this(connection, callback, scenario, filter);
        this.destination = target;
    }

    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int scenario, String filter, File directory) {
        this(connection, callback, scenario, filter);
        this.directory = directory;
    }

    /**
     * someNumber sets fileIndex, which switches sendAndReceive to the control message carrying an
     * index; message becomes retryCount.
     */
    public FileOperationScenario2(BtsConnection connection, ScenarioCallback callback, int scenario, String filter, int someNumber, int message) {
        this(connection, callback, scenario, filter);
        this.fileIndex = someNumber;
        this.retryCount = message;
    }

    @Override
    public void start() {
        if (this.isCancelled()) {
            this.logger.debug(STRINGS[9]);
            throw new IllegalStateException(STRINGS[8]);
        }

        this.setCancelled(true);
        // The exchange runs on a background thread, so start() returns before any reply arrives.
        new ScenarioRunner(this).start();
    }

    @Override
    public boolean stop() {
        // Replacing the callback first means status reported later by the runner thread no longer
        // reaches the caller's callback.
        this.callback = new DefaultScenarioCallback();
        if( this.connection != null ) {
            this.logger.debug(STRINGS[15]);
            // scenarioId holds the most recently created scenario, or 0 if none was created yet.
            this.connection.interruptScenario(this.scenarioId);
        }

        if( !this.transfers.isEmpty() ) {
            this.logger.debug(STRINGS[16]);
            for( FileTransfer t : this.transfers ) {
                t.cancel();
            }
        }

        this.logger.debug(STRINGS[14]);
        return true;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected boolean isCancelled() {
        return this.cancelled;
    }
    public MessageTarget getDestination() {
        return this.destination;
    }

    public void setDestination(MessageTarget destination) {
        this.destination = destination;
    }

    /**
     * Returns Boolean true on success or when a snapshot is active, false on an error reply or a
     * failed empty list, and null when sending fails or the reply has another type; failure paths
     * delete the scenario and report a status code.
     */
    protected Object sendAndReceive(int timeout) {
        if( CoreAssetFactory.isSnapshotActive() ) {
            this.logger.debug(STRINGS[13]);
            this.callback.onStatus(85);
            return true;
        }

        // Counts every real send, retries included; processFileList compares it with maxAttempts.
        this.attemptCount++;
        this.scenarioId = this.connection.createScenario();
        ScenarioControlMessage controlMessage = null;
        // fileIndex stays -1 unless the index constructor set it.
        if( this.fileIndex != -1 ) {
            controlMessage = new ScenarioControlMessage(this.scenarioId, this.btsId, this.fileName, this.fileIndex, this.destination);
        } else {
            controlMessage = new ScenarioControlMessage(this.scenarioId, this.btsId, this.fileName, this.destination);
        }

        if (!this.connection.sendToBTS(controlMessage)) {
            this.logger.error(STRINGS[12]);
            this.callback.onStatus(37);
            this.connection.deleteScenario(this.scenarioId);
            return null;
        }

        BtsMessage message = null;
        if (timeout > 0) {
            message = this.connection.receiveFromBTS(this.scenarioId, timeout);
        } else {
            message = this.connection.receiveFromBTS(this.scenarioId);
        }

        if (message instanceof ErrorMessage2) {
            this.logger.debug(STRINGS[11]);
            this.connection.deleteScenario(this.scenarioId);
            this.callback.onStatus(68);
            return false;
        }

        if (message instanceof FileListMessage2) {
            return this.processFileList(message);
        } else {
            this.logger.error(STRINGS[10]);
            // The same unexpected-reply case reports 28 while the BTS link is up and 87 once it is
            // down.
            if (this.connection.isBTSConnected()) {
                this.callback.onStatus(28);
            }else{
                this.callback.onStatus(87);
            }
            this.connection.deleteScenario(this.scenarioId);
            return null;
        }
    }

    private Object processFileList(BtsMessage message) {
        FileListMessage2 fileList = (FileListMessage2)message;
        // Kept in a field because TransferListener reads it for every completed file and the retry
        // check reads it afterwards.
        this.lastResultCode = fileList.getResultCode();
        List<FileTransferRequest> requests = fileList.getFiles();
        if( requests.size() > 0 ) {
            // The first request is published before any filtering, even if it is later skipped.
            ScenarioFactory.setSharedFileTransferInfo(requests.get(0));
            FileTransfer transfer = null;
            List<String> localFiles = new ArrayList<String>();
            for (FileTransferRequest request : requests) {
                String originalName = new String(request.getRawName());
                // Requests of this type, or whose name, raw name or path match fixed entries, are
                // not transferred but reported through onFileFailed.
                if (!request.getType().equalsIgnoreCase(STRINGS[1])) {
                    if (!request.getName().equalsIgnoreCase(STRINGS[7]) && !originalName.equalsIgnoreCase(STRINGS[3]) && !request.getPath().equalsIgnoreCase(STRINGS[4])) {
                        transfer = this.connection.getFileTransferFactory().createTransfer();
                        transfer.setRequest(request);
                        // The local path is the directory plus the last component of the remote
                        // path, e.g. remote /a/b/c.txt with directory /tmp gives /tmp/c.txt.
                        if (this.directory != null) {
                            File originalFile = new File(request.getPath());
                            File newFile = new File(this.directory, originalFile.getName());
                            transfer.setLocalPath(newFile.getPath());
                        }
                        try {
                            // The path is queued in both lists; the listener takes names from
                            // their heads, so it relies on events arriving in the order paths were
                            // added.
                            this.pendingNames.add(request.getPath());
                            this.completedNames.add(request.getPath());
                            // The transfer stays listed while execute runs so stop() can cancel
                            // it.
                            this.transfers.add(transfer);
                            transfer.execute(new FileOperationScenario2.TransferListener());
                            this.transfers.remove(transfer);
                            // Only paths whose execute returned normally are reported back to the
                            // BTS.
                            localFiles.add(request.getPath());
                        } catch (FileTransferException e) {
                            // Failures with code 404 are not passed to the callback.
                            if (e.getCode() != 404) {
                                this.callback.onFileFailed(request.getPath());
                            }
                        }
                    } else {
                        this.callback.onFileFailed(request.getPath());
                    }
                } else {
                    this.callback.onFileFailed(request.getPath());
                }
            }

            // With overwrite set, the reply message also carries btsId.
            if(overwrite){
            	this.connection.sendToBTS(new FileListMessage(this.scenarioId, localFiles, this.btsId));
            }else{
            		this.connection.sendToBTS(new FileListMessage(this.scenarioId, localFiles));
            }
            // Waits up to 3000 ms for an acknowledgement whose content is ignored, then ends the
            // scenario.
            this.connection.receiveFromBTS(this.scenarioId, 3000L);
            this.connection.deleteScenario(this.scenarioId);
            this.callback.onFinished();
            return true;
        } else {
            this.connection.deleteScenario(this.scenarioId);
            // With maxAttempts 3, attempts 1 and 2 retry and attempt 3 fails with status 66.
            if (this.lastResultCode == 27 && this.attemptCount < this.maxAttempts) {
                this.logger.debug(STRINGS[6] + this.retryDelaySeconds + STRINGS[0] + this.attemptCount);

                try {
                    synchronized(this) {
                        // Waits on this object's monitor, e.g. retryDelaySeconds 5 gives 5000 ms.
                        this.wait((long)(this.retryDelaySeconds * 1000));
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the retry still goes ahead.
                    this.logger.error(STRINGS[5] + this.btsId);
                }

                // The retry recurses, creating a new scenario id and counting one more attempt.
                return this.sendAndReceive(this.retryCount);
            } else {
                this.logger.error(STRINGS[2]);
                this.callback.onStatus(66);
                return false;
            }
        }
    }

    /**
     * Forwards transfer events to the current callback, naming files by the queued paths, not the
     * event arguments.
     */
    private class TransferListener extends FileTransferOptions {
        private TransferListener() {
        }

        @Override
        public void onTransferStatus(int bps) {
            FileOperationScenario2.this.callback.onStatus(bps);
        }

        @Override
        public void onTransferFailed(String fileName) {
            // The fileName argument is ignored; the head of pendingNames names the failed file.
            FileOperationScenario2.this.callback.onFileFailed(FileOperationScenario2.this.pendingNames.remove(0));
        }

        @Override
        public void onTransferStarted(String fileName, long count) {
            // Removes from completedNames, so each started transfer consumes one queued path.
            FileOperationScenario2.this.callback.onFileStarted(FileOperationScenario2.this.completedNames.remove(0));
        }

        @Override
        public void onTransferCompleted(String destinationPath) {
            // Result code 36 gives the plain onFileReceived; any other code is passed along with
            // the file.
            if (FileOperationScenario2.this.lastResultCode == 36) {
                FileOperationScenario2.this.callback.onFileReceived(destinationPath, FileOperationScenario2.this.pendingNames.remove(0));
            } else {
                FileOperationScenario2.this.callback.onFileReceivedWithStatus(destinationPath, FileOperationScenario2.this.pendingNames.remove(0), FileOperationScenario2.this.lastResultCode);
            }

        }
    }
    private final Logger logger;
    private final BtsConnection connection;
    private ScenarioCallback callback;
    private int btsId;
    private String fileName;
    private int fileIndex = -1;
    private File directory;
    /**
     * Filled in processFileList and drained by TransferListener on completion or failure.
     */
    protected List<String> pendingNames;
    protected List<String> completedNames;
    private List<FileTransfer> transfers;
    /**
     * Id of the current scenario, replaced on each send including retries.
     */
    private int scenarioId;
    private int lastResultCode;
    private boolean overwrite;

    /**
     * Starts at 0 and is never reset, so retries accumulate for the object's lifetime.
     */
    private int attemptCount;
}
