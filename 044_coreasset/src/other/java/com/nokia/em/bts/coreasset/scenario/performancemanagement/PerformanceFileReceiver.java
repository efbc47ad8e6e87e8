/*
 * Waits for performance notifications from a BTS connection and, on a single background thread,
 * downloads each file they announce into the destination of a registered HwScenarioQueue session.
 * The session is chosen from tokens of the file name. A FileResolver maps each download to the
 * file to keep, which is then copied next to the announced path and recorded in the queue. An
 * optional ReceiveListener is told when handling starts, when a file is kept and when handling
 * finishes. Every notification ends with a FileSendRequest that lists all its announced files and
 * is sent back over the connection.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileSendRequest;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileCopier;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceFileReceiver implements BtsNotificationListener {

    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Maps a session-type key to the HwScenarioQueue for that type; values are cast back to
     * HwScenarioQueue when read.
     */
    private Map sessions;
    /**
     * Starts from the static string table and is overwritten by each registerSession call; it
     * replaces the type token when that token equals strings[4].
     */
    private String defaultSessionKey = strings[6];
    private BtsConnection connection;
    private Reporter reporter;
    /**
     * One worker thread handles notifications in arrival order, so a queue that stays busy also
     * holds back every later notification.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private FileResolver fileResolver = new DefaultFileResolver();
    /**
     * Held as an Optional so each callback can be skipped with ifPresent when no listener is set.
     */
    private Optional<ReceiveListener> listener = Optional.empty();

    public PerformanceFileReceiver(BtsConnection connection) {
        this.sessions = new HashMap();
        this.connection = connection;
        // Subscribing here means notifications can arrive before any session is registered; files
        // of such types then go to the reporter branch.
        this.connection.subscribeNotification(this);
    }

    public void dispose() {
        this.connection.unsubscribeNotification(this);
        this.sessions.clear();
    }

    public void setConnection(BtsConnection currentConnection) {
        // Later downloads and the closing FileSendRequest use the new connection.
        this.connection = currentConnection;
        this.connection.subscribeNotification(this);
    }

    public void setFileResolver(FileResolver fileResolver) {
        this.fileResolver = fileResolver;
    }

    public void setListener(ReceiveListener listener) {
        // Passing null clears the listener.
        this.listener = Optional.ofNullable(listener);
    }

    public FileResolver getFileResolver() {
        return fileResolver;
    }

    protected void registerSession(String key, HwScenarioQueue oSession) {
        // The key becomes the default even when it is already registered, but an existing queue
        // for that key is kept rather than replaced.
        this.defaultSessionKey = key;
        if (!this.sessions.containsKey(key)) {
            this.sessions.put(key, oSession);
        }
    }

    protected void removeSession(String key) {
        this.sessions.remove(key);
    }

    protected void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    public void btsNotificationReceived(BtsMessage btsMessage) {
        // Other message types are ignored, and this method returns at once because the work is
        // queued on the executor.
        if (btsMessage instanceof PerformanceNotification){
            final PerformanceNotification performanceNotif = (PerformanceNotification) btsMessage;
            executor.execute(new Runnable(){
                @Override
                public void run() {
                    try{
                        // onReceiveFinished fires only if handling completes; any exception skips
                        // it and is only logged.
                        listener.ifPresent(ReceiveListener::onReceiveStarted);
                        handlePerformanceNotification(performanceNotif);
                        listener.ifPresent(ReceiveListener::onReceiveFinished);
                    }
                    catch (Exception ex){
                        logger.error(errorMessage, ex);
                    }
                }
                private static final String errorMessage = "";
            });
        }
    }

    private void handlePerformanceNotification(PerformanceNotification performanceNotif) {
        // process file transfer
        FileTransferInfo[] fileTransferInfos = performanceNotif
                .getFileTransferInfos();
        // Collects every announced name, accepted or not, so the reply covers the whole
        // notification.
        String[] files = new String[fileTransferInfos.length];
        if (fileTransferInfos.length > 0) {
            for (int i = 0; i < fileTransferInfos.length; i++) {
                String absoluteFileName = fileTransferInfos[i].getFileName();

                // This tail is used only for the resolver's accepts check, while the full name is
                // the one that is tokenized.
                String fileName = absoluteFileName
                        .substring(absoluteFileName.lastIndexOf("") + 1);
                files[i] = absoluteFileName;

                StringTokenizer oTokenizer = new StringTokenizer(absoluteFileName, "");
                // Only names with 7 or 8 tokens are handled: the first two are skipped, the
                // session key is token 3 joined to token 4, and token 5 picks the session type;
                // for tokens t1..t8 this gives key t3t4 and type t5.
                if(fileResolver.accepts(fileName) && (oTokenizer.countTokens() == 8 || oTokenizer.countTokens() == 7)){
                    logger.debug(strings[3] + absoluteFileName);
                    oTokenizer.nextToken();
                    oTokenizer.nextToken();
                    final String sessionKey = oTokenizer.nextToken() + oTokenizer.nextToken();
                    String sessionTypeKey = oTokenizer.nextToken();

                    if (strings[4].equals(sessionTypeKey)) {
                        sessionTypeKey = defaultSessionKey;
                    }
                    HwScenarioQueue hwScenarioQueue = (HwScenarioQueue) sessions
                            .get(sessionTypeKey);
                    if (hwScenarioQueue != null) {
                        try {
                            // wait until the queue is no longer busy
                            while (hwScenarioQueue.isBusy()) {
                                try {
                                    Thread.sleep(60000);
                                } catch (InterruptedException e) {
                                }
                            }
                            // An active queue is reset, and an inactive one is prepared, before
                            // the download.
                            if (hwScenarioQueue.isActive()) {
                                hwScenarioQueue.reset();
                            } else {
                                hwScenarioQueue.prepare();
                            }

                            FileTransferHandler2 handler = connection
                                    .getFileTransferFactory()
                                    .createHandler();
                            handler.setFileTransferInfo(fileTransferInfos[i]);
                            File targetFile = handler.receive(hwScenarioQueue.getDestination());
                            // The resolver may return null, and then nothing is copied and the
                            // listener is not told.
                            File copyTo = fileResolver.resolve(targetFile);
                            if (copyTo != null) {
                                copyTo = FileCopier.copy(copyTo, getParentPath(fileTransferInfos[i].getFileName()));
                            }
                            if (copyTo != null) {
                                final File finalFile = copyTo;
                                listener.ifPresent(receiver -> receiver.onFileReceived(sessionKey, finalFile));
                            }
                            // The result is added even when copyTo is null.
                            hwScenarioQueue.addResult(sessionKey,copyTo);
                        } catch (FileTransferException fte) {
                            logger.warn(strings[5], fte);
                            // A failed transfer puts the queue into state 10, and the loop goes on
                            // with the next file.
                            hwScenarioQueue.setState(10);
                        }
                    } else {
                        logger.debug(strings[1]
                                + sessionTypeKey + strings[0]);
                        // No queue exists for this type, so the file is not downloaded.
                        reporter.report();
                    }
                }
                else{
                    logger.warn(strings[2] + absoluteFileName);
                }
            }
        }
        // send processed notification
        int id = performanceNotif.getId();
        FileSendRequest oFileSendRequest = new FileSendRequest(id, files);
        connection.sendToBTS(oFileSendRequest);
    }

    private String getParentPath(String absolutePath) {
        return FileCopier.parentPathOf(new File(absolutePath));
    }

    /**
     * Filled once when the class loads; the instance field defaultSessionKey reads index 6 of it.
     */
    private static final String[] strings;
    // the strings are stored XOR-encoded with a five-value key
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] strs = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] arr = encoded[i].toCharArray();
            for (int pos = 0; pos < arr.length; pos++) {
                char d;
                // The key value cycles with position, so position 5 reuses the key of position 0.
                switch (pos % 5) {
                    case 0:
                        d = '\u0058';
                        break;
                    case 1:
                        d = '\u0063';
                        break;
                    case 2:
                        d = '\u0069';
                        break;
                    case 3:
                        d = '\u007e';
                        break;
                    default:
                        d = '\u0020';
                }
                arr[pos] = (char) (arr[pos] ^ d);
            }
            // Interning lets equal results share one instance.
            strs[i] = new String(arr).intern();
        }
        strings = strs;
    }

}
