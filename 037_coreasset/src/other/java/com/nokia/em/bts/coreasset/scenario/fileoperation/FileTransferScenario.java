/*
 * Runs a file download exchange with a BTS. executeRequest opens a connection scenario, sends a
 * ScenarioCommand and waits for a file list reply. processFileList then downloads each listed file
 * through a FileTransfer, and a TransferListener forwards progress and per-file outcomes to the
 * ResultHandler. Paths whose transfer returned normally are acknowledged in one FileListMessage,
 * after which the scenario is deleted and completion is reported. An empty list with result code
 * 27 triggers a timed wait and a recursive retry. stop swaps in an idle handler, interrupts the
 * connection scenario and cancels any transfer still held in the transfers list.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory2;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario
{
    /**
     * Log and exception texts, referenced by index in the methods below; each entry is built once
     * at class load through decode.
     */
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private final Logger log;
    private final BtsConnection connection;

    private ResultHandler resultHandler;
    private int btsId;
    private String fileName;
    private int fileFlags;
    private File directory;
    /**
     * Paths in transfer order; onFileComplete and onFileFailed each take the oldest entry, so
     * callbacks are matched to files by order, not by the name they receive.
     */
    protected List<String> sentNames;
    /**
     * Separate queue used only by onFileSaved, so saved reports never consume entries of the
     * completion queue.
     */
    protected List<String> pendingNames;
    /**
     * Transfers currently executing, kept so stop can cancel them; copy-on-write lists let stop
     * iterate while processFileList adds and removes entries.
     */
    private List<FileTransfer> transfers;
    private int scenarioId;
    /**
     * Result code of the latest file list; read by the retry check and by the listener to choose
     * between done and failed reports.
     */
    private int resultCode;
    private boolean forceOverwrite;
    private MessageTarget source;
	/**
	 * maxAttempts and waitSeconds stay 0 unless the six-argument constructor with both is used, so
	 * by default attempts is 1 after the first request and the retry branch is never taken.
	 */
	private int maxAttempts;
	private int attempts;
	private int waitSeconds;
    /**
     * Passed as the receive timeout of each retried request; the default -1 makes executeRequest
     * wait without a limit.
     */
    int retryCount;

	/**
	 * Set by start and checked there, so an instance can be started only once; stop does not reset
	 * it.
	 */
	private boolean cancelled;

    public void setForceOverwrite(boolean forceOverwrite) {
		this.forceOverwrite = forceOverwrite;
	}

	/**
	 * Base constructor that all others chain to: fileFlags -1 selects the command form without
	 * flags, and source defaults to BTS.
	 */
	public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId) {
        this.fileName = null;
        this.fileFlags = -1;
        this.directory = null;
        this.source = MessageTarget.BTS;
        this.retryCount = -1;
        this.cancelled = false;
        
        this.resultHandler = resultHandler;
        this.btsId = btsId;
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        
        this.sentNames = new CopyOnWriteArrayList<String>();
        this.pendingNames = new CopyOnWriteArrayList<String>();
        this.transfers = new CopyOnWriteArrayList<FileTransfer>();
    }
    
    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, MessageTarget source) {
        this(connection, resultHandler, btsId);
        this.source = source;
    }

    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, MessageTarget source, int maxAttempts, int waitSeconds) {
        this(connection, resultHandler, btsId, source);
        this.maxAttempts = maxAttempts;
        this.waitSeconds = waitSeconds;
    }

    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, int retryCount, MessageTarget source) {
        this(connection, resultHandler, btsId, source);
        this.retryCount = retryCount;
    }
    
    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, String fileName) {
        this(connection, resultHandler, btsId);
        this.fileName = fileName;
    }

    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, String fileName, MessageTarget source) {
        this(connection, resultHandler, btsId, fileName);
        this.source = source;
    }

    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, String fileName, File directory) {
        this(connection, resultHandler, btsId, fileName);
        this.directory = directory;
    }

    /**
     * A fileFlags value other than -1 makes executeRequest send the flag form of ScenarioCommand.
     */
    public FileTransferScenario(BtsConnection connection, ResultHandler resultHandler, int btsId, String fileName, int fileFlags, int retryCount) {
        this(connection, resultHandler, btsId, fileName);
        this.fileFlags = fileFlags;
        this.retryCount = retryCount;
    }

    @Override
    public void start()
    {
        // A second call on the same instance throws, since the flag set below stays set after the
        // first start.
        if (isCancelled()) {
            log.debug(MESSAGES[8]);
            throw new IllegalStateException(MESSAGES[9]);
        }
        setCancelled(true);
        new ScenarioWorker(this).start();
    }

    @Override
    public boolean stop() {
        // Replacing the handler first sends any results produced while the interruption completes
        // to an IdleResultHandler instead of the caller's handler.
        resultHandler = new IdleResultHandler();
        if (connection != null) {
            log.debug(MESSAGES[12]);
            connection.interruptScenario(scenarioId);
        }
        if (!transfers.isEmpty()) {
            log.debug(MESSAGES[10]);
            for (final FileTransfer transfer : this.transfers) {
                transfer.cancel();
            }
        }
        log.debug(MESSAGES[11]);
        return true;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    public MessageTarget getSource() {
        return source;
    }

    public void setSource(MessageTarget source) {
        this.source = source;
    }

    protected Object executeRequest(int timeout) {

    	// In snapshot mode nothing is sent: status 0x55 is reported and true returned.
    	if (CoreAssetFactory.isSnapshotMode()) {
			log.debug(MESSAGES[13]);
			resultHandler.reportStatus(0x55);
			return true;
		}

    	// Counted before sending, so the retry check in processFileList sees 1 after the first
    	// request.
    	attempts ++;
        this.scenarioId = this.connection.createScenario();
        ScenarioCommand command = null;
        if (fileFlags != -1) {
            command = new ScenarioCommand(this.scenarioId, this.btsId, this.fileName, fileFlags, source);
        } else {
            command = new ScenarioCommand(this.scenarioId, this.btsId, this.fileName, source);
        }
        
        // A failed send reports status 37, deletes the scenario just created and returns null
        // without waiting for a reply.
        if (!this.connection.sendToBTS(command)) {
            this.log.error(MESSAGES[14]);
            this.resultHandler.reportStatus(37);
            this.connection.deleteScenario(this.scenarioId);
            return null;
        }

        BtsMessage responseMsg = null;
        // A timeout of zero or less uses the receive call without a limit.
        if (timeout > 0) {
            responseMsg = this.connection.receiveFromBTS(this.scenarioId, timeout);
        } else {
            responseMsg = this.connection.receiveFromBTS(this.scenarioId);
        }
        
        // Outcomes: an ErrorMessage gives false with status 0x44; any other reply that is not a
        // FileListMessage2, null included, gives null with 28 when still connected or 87 when not.
        if (responseMsg instanceof ErrorMessage) {
            log.debug(MESSAGES[16]);
            this.connection.deleteScenario(this.scenarioId);
			this.resultHandler.reportStatus(0x44);
            return false;
        } else if (!(responseMsg instanceof FileListMessage2)) {
            log.error(MESSAGES[15]);
            if (this.connection.isBTSConnected()) {
                this.resultHandler.reportStatus(28);
            } else {
                this.resultHandler.reportStatus(87);
            }
            this.connection.deleteScenario(this.scenarioId);
            return null;
        }

        return processFileList(responseMsg);

    }

    private Object processFileList(BtsMessage fileListMsg) {

        // The cast relies on executeRequest having checked the reply type.
        FileListMessage2 fileListMsg2 = ((FileListMessage2)fileListMsg);
        resultCode = fileListMsg2.getResultCode();
        List<FileTransferInfo> fileInfoList = fileListMsg2.getFiles();
        if (fileInfoList.size() > 0) {
        	// Only the first entry is passed to createLicenceDefault, before any transfer starts.
        	ScenarioFactory2.createLicenceDefault(fileInfoList.get(0));
            Iterator<FileTransferInfo> iterator = fileInfoList.iterator();
            List<String> ackList = new ArrayList<String>();
            while (iterator.hasNext()) {
                FileTransferInfo fileInfo = iterator.next();
                String remoteFileName = new String(fileInfo.getData());

                // Entries matching any of the four type, status, name or path texts are reported
                // done without download and are left out of the acknowledgement list.
                if (fileInfo.getType().equalsIgnoreCase(MESSAGES[1])
                    || fileInfo.getStatus().equalsIgnoreCase(MESSAGES[0])
                    || remoteFileName.equalsIgnoreCase(MESSAGES[6])
                    || fileInfo.getPath().equalsIgnoreCase(MESSAGES[4])) {
                    resultHandler.reportFileDone(fileInfo.getPath());
                } else {
                    FileTransfer fileTransfer = this.connection.getFileTransferFactory().createFileTransfer();
                    fileTransfer.setInfo(fileInfo);

                    // With a target directory only the last path element is kept, so a remote path
                    // /a/b/log.txt is stored as log.txt inside that directory.
                    if  (directory != null) {
                        File receiveFile = new File(fileInfo.getPath());
                        File filePath = new File(directory, receiveFile.getName());
                        fileTransfer.setTargetPath(filePath.getPath());
                    }

                    // Paths are queued before execute so listener callbacks during the transfer
                    // can take them; the transfer leaves the cancellable list once execute
                    // returns.
                    try {
                        sentNames.add(fileInfo.getPath());
                        pendingNames.add(fileInfo.getPath());
                        transfers.add(fileTransfer);
                        fileTransfer.execute(new TransferListener());
                        transfers.remove(fileTransfer);
                        ackList.add(fileInfo.getPath());
                    } catch (FileTransferException ftex) {
                        // Code 404 skips the file with neither a done report nor an
                        // acknowledgement; any other failure is reported done but not
                        // acknowledged.
                        if (ftex.getCode() == 404) {
                            continue;
                        }
                        resultHandler.reportFileDone(fileInfo.getPath());
                    }
                }
            }
            
            // forceOverwrite selects the message form that also carries btsId.
            if (forceOverwrite) {
            	this.connection.sendToBTS(new FileListMessage(this.scenarioId, ackList, this.btsId));
            } else {
            	this.connection.sendToBTS(new FileListMessage(this.scenarioId, ackList));
            }
            // The reply to the acknowledgement is awaited with a limit of 3000 and not inspected;
            // the scenario is deleted afterwards either way.
            this.connection.receiveFromBTS(this.scenarioId, 3000L);
            this.connection.deleteScenario(this.scenarioId);
            resultHandler.reportFinished();
            return true;
        } else {
            
            this.connection.deleteScenario(this.scenarioId);
            // Example with maxAttempts 3: attempts 1 and 2 pass the check and retry, the third
            // empty reply fails 3 < 3, so three requests run before status 0x42.
            if (resultCode == 27 && attempts < maxAttempts) {
                log.debug(MESSAGES[5] + waitSeconds + MESSAGES[7] + attempts);

                try {
					// wait needs the monitor of this; it ends after waitSeconds, on notify or on
					// interrupt, and a waitSeconds of 0 gives wait(0), which waits until notified
					// or interrupted. An interrupt is only logged before the retry.
					synchronized (this) {
						wait(waitSeconds * 1000);
					}
				} catch (InterruptedException ex) {
					log.error(MESSAGES[3] + btsId);
				}
                // The retry recurses, so its result becomes this call's result, and retryCount
                // serves as its receive timeout.
                return executeRequest(retryCount);
            } else {
                log.error(MESSAGES[2]);
                resultHandler.reportStatus(0x42);
                return false;
            }
        }
    }

    // Reverses the XOR encoding of the message texts.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five characters: index 7 gives 7 % 5 = 2 and so the value 98.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 43;
            case 1:
                return 25;
            case 2:
                return 98;
            case 3:
                return 89;
            default:
                return 82;
        }
    }

    /**
     * Inner class, so callbacks reach the scenario's current resultHandler and queues; the name
     * argument is ignored except in onFileFailed.
     */
    private class TransferListener extends FileTransferListener {
        @Override
        public void onProgress(int prc) {
            resultHandler.reportStatus(prc);
        }

        @Override
        public void onFileComplete(String arg0) {
            // remove(0) on an empty queue throws IndexOutOfBoundsException.
            resultHandler.reportFileDone(sentNames.remove(0));
        }

        @Override
        public void onFileSaved(String arg0, long arg1) {
            resultHandler.reportFileSaved(pendingNames.remove(0));
        }

        @Override
        public void onFileFailed(String arg0) {
            // Result code 36 turns a failed file into a transfer-done report; any other code is
            // reported as a failure carrying that code.
            if (resultCode == 36) {
                resultHandler.reportTransferDone(arg0, sentNames.remove(0));
                return;
            }
            resultHandler.reportTransferFailed(arg0, sentNames.remove(0), resultCode);
        }

    }

}
