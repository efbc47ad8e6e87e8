package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.D;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferManager;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * {@link Scenario} for performing file download operations.
 * 
 * The BTS is asked for the list of files to transfer. The transfers are
 * then performed and their results are reported to the
 * <code>ResultListener</code>. If the BTS answers with an empty file list
 * and result code 27, the request is retried up to <code>maxAttempts</code>
 * times.
 */
public class FileOperationScenario2 implements Scenario {

    /** Encoded string constants, decoded once at class load. */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    private final Logger log;
    
    private final BtsConnection connection;

    private ResultListener listener;
    
    private int btsId;
    
    /** Name of the file to download */
    private String sourceName;
    
    /** File parameter of the download request, -1 means none */
    private int fileOption;
    
    /** Local path for downloaded files.
     * <code>null</code> value means that no local path is set
     */
    private File localDir = null;

    /**
     * Names of the files whose transfers have been started. The observer
     * callbacks consume them in order.
     */
    protected List<String> pendingNames;
    protected List<String> sentNames;

    /** List of file transfers. */
    private List<FileTransfer> transfers;
    
    /** Scenario id to be used in BTS message communication */
    private int scenarioId;

    /** Result code received from BTS */
    private int resultCode;

    /**
     * Whether the BTS id is included in the file list message.
     */
    private boolean replace;
    
    /**
     * Target of the download request messages.
     * A value from {@link BtsMessage.MessageTarget} enumeration.
     */
    private BtsMessage.MessageTarget mode;
    
    /**
     * Maximum number of retry attempts, when result code
     * 27 with an empty file list is received from BTS.
     */
    private int maxAttempts;
    
    /**
     * Number of attempts
     */
    private int attempts;
    
    /**
     * Number of seconds to wait before retrying file download
     */
    private int waitSeconds;
    
    /** Receive timeout used when the download is retried. */
    int retryLimit = -1;
    
    /**
     * Whether the scenario has been started.
     */
    private boolean cancelled = false;

    /**
     * Construct a new file operation
     */
    public FileOperationScenario2(BtsConnection c, ResultListener l, int bts) {
        listener = l;
        btsId = bts;
        fileOption = -1;
        mode = BtsMessage.MessageTarget.BTS;
        log = Logger.getLogger(getClass());
        connection = c;
        pendingNames = new CopyOnWriteArrayList<String>();
        sentNames = new CopyOnWriteArrayList<String>();
        transfers = new CopyOnWriteArrayList<FileTransfer>();
    }
    
    public FileOperationScenario2(BtsConnection c, ResultListener l, int bts,
            MessageTarget messageTarget) {
        this(c, l, bts);
        this.mode = messageTarget;
    }

    public FileOperationScenario2(BtsConnection c, ResultListener l, int bts,
            MessageTarget messageTarget, int number, int period) {
        this(c, l, bts, messageTarget);
        this.maxAttempts = number;
        this.waitSeconds = period;
    }

    public FileOperationScenario2(BtsConnection c, ResultListener l, int bts,
            int timeout, MessageTarget messageTarget) {
        this(c, l, bts, messageTarget);
        this.retryLimit = timeout;
    }

    /**
     * Download the given file.
     * 
     * @param name
     *            the full path to the file to be downloaded
     */
    public FileOperationScenario2(BtsConnection c, ResultListener l, int id, String name) {
        this(c, l, id);
        this.sourceName = name;
    }

    /**
     * Download the given file.
     * 
     * @param name
     *            the full path to the file to be downloaded
     * @param messageTarget
     *            the message target of the requests
     */
    public FileOperationScenario2(BtsConnection c, ResultListener l, int id,
                                  String name, MessageTarget messageTarget) {
        this(c, l, id, name);
        this.mode = messageTarget;
    }

    /**
     * Download the given file.
     * 
     * @param name
     *            the full path to the file to be downloaded
     * @param destination
     *            the local path to which the file will be downloaded to
     */
    public FileOperationScenario2(BtsConnection c, ResultListener l, int id,
            String name, File destination) {
        this(c, l, id, name);
        this.localDir = destination;
    }

    /**
     * Download the given file.
     * @param name
     *            the full path to the file to be downloaded
     * @param param
     *            a file parameter, -1 for none
     * @param timeout
     *            receive timeout used when the download is retried
     */
    public FileOperationScenario2(BtsConnection c, ResultListener l, int id,
            String name, int param, int timeout) {
        this(c, l, id, name);
        fileOption = param;
        retryLimit = timeout;
    }

    public void setReplace(boolean replace) {
        this.replace = replace;
    }

    /**
     * Perform the file transfer
     */
    @Override
    public void start() {
        if ( isStarted() ){
            log.debug(STRINGS[5]);
            throw new IllegalStateException(STRINGS[4]);
        }
        setCancelled(true);
        new ScenarioRunner(this).start();
    }
    
    /*
     * Interrupts the scenario and cancels the pending transfers.
     */
    @Override
    public boolean cancel(){
        listener = new DefaultResultListener();
        if( connection != null ){
            log.debug(STRINGS[15]);
            connection.interruptScenario(scenarioId);
        }

        if (!transfers.isEmpty()) {
            log.debug(STRINGS[16]);
            for (FileTransfer transfer : transfers) {
                    transfer.cancel();
            }
        }
        
        log.debug(STRINGS[14]);
        return true;
    }

    /**
     * Mark the scenario as started
     * 
     * @param interrupt - true if the scenario has been started otherwise false
     */
    private void setCancelled(boolean interrupt){
        cancelled = interrupt;
    }
    
    /**
     * Check whether the scenario has been started
     * 
     * @return true if the scenario has been started otherwise false
     */
    protected boolean isStarted(){
        return cancelled;
    }

    /**
     * 
     * @return the message target that this operation uses in its requests
     */
    public MessageTarget getMode() {
        return mode;
    }

    /**
     * Set the message target that this operation uses in its requests
     * 
     * @param messageTarget
     *            the messageTarget to set
     */
    public void setMode(MessageTarget messageTarget) {
        this.mode = messageTarget;
    }

    /**
     * Sends the download request to the BTS and handles its response.
     * 
     * @param timeoutMillis
     *            receive timeout, a non-positive value uses the default
     */
    protected Object transferWithRetry(int timeoutMillis) {
        if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(STRINGS[3]);
            listener.reportStatus(85);
            return true;
        }
        attempts++;
        scenarioId = connection.createScenario();
        D downloadRequest = null;
        if (fileOption != -1) {
            downloadRequest = new D(scenarioId, btsId, sourceName,
                                    fileOption, mode);
        } else {
            downloadRequest = new D(scenarioId, btsId, sourceName, mode);
        }
        if (!connection.sendToBTS(downloadRequest)) {
            log.error(STRINGS[0]);
            listener.reportStatus(37);
            connection.deleteScenario(scenarioId);
            return null;
        }
        BtsMessage response = null;
        if (timeoutMillis > 0) {
            response = connection.receiveFromBTS(scenarioId, timeoutMillis);
        } else {
            response = connection.receiveFromBTS(scenarioId);
        }
        if (response instanceof ErrorMessage) {
            log.debug(STRINGS[1]);
            connection.deleteScenario(scenarioId);
            listener.reportStatus(68);
            return false;
        }
        if (response instanceof ScenarioRequest) {
            return handleResponse(response);
        } else {
            log.error(STRINGS[2]);
            if (connection.isBTSConnected()) {
                listener.reportStatus(28);
            } else {
                listener.reportStatus(87);
            }
            connection.deleteScenario(scenarioId);
            return null;
        }
    }

    /**
     * Parses the scenario response and starts the file transfers.
     * @param response
     * The received message to be parsed.
     */
    private Object handleResponse(BtsMessage response) {
        ScenarioRequest request = (ScenarioRequest) response;
        resultCode = request.getResultCode();

        List<FileTransferRequest> requests = request.getRequests();
        if (requests.size() > 0) {
            ScenarioFactory.setFileTransferSettings(requests.get(0));
            List<String> sentList = new ArrayList<String>();
            for (FileTransferRequest entry : requests) {
                String content = new String(entry.getContent());
                if (entry.getType().equalsIgnoreCase(STRINGS[9])
                        || entry.getCategory().equalsIgnoreCase(STRINGS[10])
                        || content.equalsIgnoreCase(STRINGS[7])
                        || entry.getName().equalsIgnoreCase(STRINGS[8])) {
                    listener.reportFileFinished(entry.getName());
                    continue;
                }
                FileTransfer fileTransfer = connection.getFileTransferFactory()
                                                      .createFileTransfer();
                fileTransfer.setRequest(entry);
                if (localDir != null) {
                    File sourceFile = new File(entry.getName());
                    File destination = new File(localDir, sourceFile.getName());
                    fileTransfer.setLocalPath(destination.getPath());
                }
                try {
                    pendingNames.add(entry.getName());
                    sentNames.add(entry.getName());
                    transfers.add(fileTransfer);
                    fileTransfer.setObserver(new Observer());
                    transfers.remove(fileTransfer);
                    // Remember the transferred file for the file list message
                    sentList.add(entry.getName());
                } catch (FileTransferException e) {

                    if (e.getCode() != 404) {
                        listener.reportFileFinished(entry.getName());
                        continue;
                    }
                }
            }

            // Report the transferred file names to the BTS
            if (replace) {
                connection.sendToBTS(new FileListMessage(scenarioId, sentList,
                                            btsId));
            } else {
                connection.sendToBTS(new FileListMessage(scenarioId, sentList));
            }
            // Wait up to 3 seconds for the reply of the BTS
            connection.receiveFromBTS(scenarioId,  3000l);
            connection.deleteScenario(scenarioId);
            listener.finish();
            return true;
        }

        connection.deleteScenario(scenarioId);
        if (resultCode == 27 && attempts < maxAttempts) {
            log.debug(STRINGS[11] + waitSeconds + STRINGS[12] + attempts);
            try {
                synchronized (this) {
                    wait(waitSeconds * 1000);
                }
            } catch (InterruptedException e) {
                log.error(STRINGS[6] + btsId);
            }
            return transferWithRetry(retryLimit);
        }
        log.error(STRINGS[13]);
        listener.reportStatus(66);
        return false;
    }

    /**
     * Transfer observer, implementing the callback methods of
     * FileTransferManager.
     *
     */
    private class Observer extends DefaultFileTransferManager {

        /**
         * Propagate the currently transferred bytes outwards in the status
         * feedback loop.
         */
        @Override
        public void onProgress(int progress) {
            listener.reportStatus(progress);
        }

        @Override
        public void onFileFinished(String name) {
            listener.reportFileFinished(pendingNames.remove(0));
        }

        @Override
        public void onFileSent(String name, long size) {
            listener.reportFileSent(sentNames.remove(0));
        }

        @Override
        public void onFileError(String name) {
            if (resultCode == 36) {
                // First parameter is file name
                listener.reportFileFailed(name, pendingNames.remove(0));
                return;
            } else {
                listener.reportFileFailedWithCode(name,
                                                  pendingNames.remove(0),
                                                  resultCode);
                return;
            }
        }
    }
}
