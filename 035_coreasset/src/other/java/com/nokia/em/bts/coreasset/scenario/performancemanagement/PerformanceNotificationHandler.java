/*
 * Receives BTS notifications and hands each performance message to a single background thread,
 * which processes the files it lists. For each requested path, the filter and a token count decide
 * whether the file is taken. The fifth token picks a registered Transfer from the shared id map.
 * The file is fetched through a FileTransfer, transformed by the filter, relocated, reported to
 * the optional observer and passed to that transfer. Afterwards every requested path, handled or
 * not, is sent back to the BTS under the notification's sequence number.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.PerformanceMessage;
import com.nokia.em.poseidon.util.file.FileLocator;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Listens to performance notifications and handles them.
 *
 */
public class PerformanceNotificationHandler 
    implements BtsNotificationListener {

    /** Encoded texts used in log messages. */
    private static final String[] STRINGS;

    static {
        // The texts are decoded once, when the class loads; indexes 0 to 4 are used only as log
        // message parts further down.
        String[] encoded = { "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }
    
    /**
     * The logger is named after the runtime class, so a subclass logs under its own name.
     */
    private Logger logger;

    /** Connection to BTS. */
    private BtsConnection connection;
    
    /** The executor for tasks. */
    private final Executor executor = Executors.newSingleThreadExecutor();
    
    /** Registered transfers by their id. */
    private Map transfers;
    
    /** Filter for file transfers. */
    private TransferFilter fileFilter = new DefaultTransferFilter();
    
    /** An optional observer for transfer events. */
    private Optional<TransferObserver> observer = Optional.empty();
    
    /** Callback used when a file refers to an unknown transfer. */
    private TransferCallback handler;

    /**
     * Class constructor.
     *
     * @param connection connection to BTS.
     */
    public PerformanceNotificationHandler(BtsConnection connection) {
        this.logger = Logger.getLogger(getClass());
        this.transfers = new HashMap<>();
        this.connection = connection;
        // Notifications can arrive as soon as the constructor returns, so transfers must be
        // registered with addTransfer before files naming their ids arrive, and the handler must
        // be set before any file names an unknown id.
        this.connection.subscribeNotification(this);
    }

    /**
     * Reverses the XOR encoding of a stored text.
     *
     * @param encoded the encoded text
     * @return the decoded text
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo five, cycling through
        // 103, 97, 86, 27 and 72; for example position 7 gives 7 % 5 = 2 and key 86. XOR with the
        // same key undoes itself, so one pass restores the text.
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Release resources.
     */
    public void release() {
        // Clearing the map drops every registered transfer, so files arriving later with those ids
        // go to the missing-transfer callback.
        this.connection.unsubscribeNotification(this);
        this.transfers.clear();
    }

    /**
     * Sets the connection to BTS and subscribes to its notifications.
     *
     * @param connection the new connection
     */
    public void setConnection(BtsConnection connection) {
        this.connection = connection;
        // Later file transfers and the file list reply use this connection; this method does not
        // unsubscribe the connection it replaces.
        this.connection.subscribeNotification(this);
    }
    
    /**
     * Sets the filter for files.
     *
     * @param filter the new filter
     */
    public void setFilter(TransferFilter filter) {
        // The filter decides which file names are processed and also transforms each fetched file.
        this.fileFilter = filter;
    }
    
    public void setObserver(TransferObserver observer) {
        // Passing null clears the observer, because ofNullable yields an empty Optional.
        this.observer = Optional.ofNullable(observer);
    }
    
    public TransferFilter getFilter() {
        return this.fileFilter;
    }
    
    protected void addTransfer(String id, Transfer wrapper) {
        // A second add with an id that is already present is ignored and the first transfer stays,
        // so removeTransfer must come first to replace it.
        if (!transfers.containsKey(id)) {
            transfers.put(id, wrapper);
        }
    }
    
    protected void removeTransfer(String id) {
        // Removing an id that is not registered changes nothing.
        transfers.remove(id);
    }
    
    protected void setHandler(TransferCallback handler) {
        this.handler = handler;
    }
    
    /** {@inheritDoc} */
    @Override
    public void btsNotificationReceived(BtsMessage message) {
        // Every other message type is ignored.
        if (message instanceof PerformanceMessage) {
            final PerformanceMessage performanceNotif = 
                (PerformanceMessage) message;
            // A single-thread executor processes notifications one at a time in arrival order, and
            // the notifying thread returns immediately.
            executor.execute(new Runnable() {
                private static final String ERROR_TEXT;

                static {
                    // This uses the same five-position XOR cycle as decode, with keys 25, 108, 22,
                    // 56 and 62, and runs once when this nested class loads.
                    char[] chars = "".toCharArray();
                    int position = 0;
                    do {
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 22;
                                break;
                            case 3:
                                key = 56;
                                break;
                            default:
                                key = 62;
                                break;
                        }
                        chars[position] = (char) (chars[position] ^ key);
                        position++;
                    } while (position < chars.length);
                    ERROR_TEXT = new String(chars).intern();
                }

                public void run() {
                    try {
                        // onBatchEnd is reached only if processing does not throw; any exception
                        // skips it and is logged, and the executor thread stays available for
                        // later notifications.
                        observer.ifPresent(TransferObserver::onBatchStart);
                        processPerformanceNotification(performanceNotif);
                        observer.ifPresent(TransferObserver::onBatchEnd);
                    } catch (Exception ex) {
                        logger.error(ERROR_TEXT, ex);
                    }
                }
            });
        }
    }
    
    /**
     * Processes the collected performance measuremet files.
     * 
     * @param performanceNotif notification containing performance files.
     */
    private void processPerformanceNotification(PerformanceMessage performanceNotif) {
        FileTransferRequest[] files = performanceNotif.getRequests();
        // Every request's path is stored here, including rejected ones, so the reply to the BTS
        // lists all requested files.
        String[] fileToUpdate = new String[files.length];
        /*
         * Parse file names and extract required data.
         */
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getPath();
                String fileName = filePath.substring(filePath.lastIndexOf("") + 1);
                fileToUpdate[i] = filePath;
                StringTokenizer fileNameToken = new StringTokenizer(filePath, "");
                // With 7 or 8 tokens t1, t2, …, dateTime becomes t3 joined with t4 and the
                // transfer id is t5; the remaining tokens are not read.
                if (fileFilter.accept(fileName) &&
                    (fileNameToken.countTokens() == 8 || fileNameToken.countTokens() == 7)) {
                    logger.debug(STRINGS[1] + filePath);
                    fileNameToken.nextToken();
                    fileNameToken.nextToken();
                    String dateTime = fileNameToken.nextToken() + fileNameToken.nextToken();
                    String transferId = fileNameToken.nextToken();
                    /*
                     * Find target wrapper from wrappers and hand over 
                     * file for further processing
                     */
                    Transfer wrapper = (Transfer) transfers.get(transferId);
                    if (wrapper != null) {
                        try {
                            // poll once a minute until the wrapper can take the file
                            while (wrapper.isFinished()) {
                                // An interrupt is swallowed, so the loop exits only when
                                // isFinished returns false, and until then no other notification
                                // is processed.
                                try {
                                    Thread.sleep(60000L);
                                } catch (InterruptedException ex) {
                                    // keep waiting
                                }
                            }
                            // The wrapper is reset or failed before this file is fetched,
                            // depending on isRetryable.
                            if (wrapper.isRetryable()) {
                                wrapper.reset();
                            } else {
                                wrapper.fail();
                            }
                            // A new FileTransfer is created for each file. A FileTransferException
                            // from prepare or resolve sets the wrapper's delay to 10, and the loop
                            // moves on to the next file.
                            FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
                            transfer.prepare(files[i]);
                            File file = transfer.resolve(wrapper.getPath());
                            File fileFilterResult = fileFilter.transform(file); 
                            // When transform returns null, locating and observer notification are
                            // skipped, but complete is still called, with null.
                            if (fileFilterResult != null) {
                                fileFilterResult = FileLocator.locateFile(fileFilterResult, 
                                        toTargetPath(files[i].getPath()));
                            }
                            if (fileFilterResult != null) {
                                // The lambda needs an effectively final variable, and
                                // fileFilterResult is reassigned above, so it is copied here.
                                final File notify = fileFilterResult;
                                observer.ifPresent((obs) -> obs.onFileReady(dateTime, notify));
                            }
                            wrapper.complete(dateTime, fileFilterResult);
                        } catch (FileTransferException ex) {
                            logger.warn(STRINGS[0], ex);
                            wrapper.setDelay(10);
                        }
                    } else {
                        // no transfer registered for this id
                        logger.debug(STRINGS[2] + transferId + STRINGS[4]);
                        // This is called without a null check, so a handler must have been set
                        // through setHandler beforehand.
                        handler.onMissing();
                    }
                } else {
                    // notification from BTS contains other type of file
                    logger.warn(STRINGS[3] + filePath);
                }
            }
        }
        /*
         * Send file list back to BTS.
         */
        int sequence = performanceNotif.getSequence();
        // The reply is sent even when the request list is empty or nothing was accepted, but an
        // exception other than FileTransferException prevents it.
        FileListMessage listMessage = new FileListMessage(sequence, fileToUpdate);
        connection.sendToBTS(listMessage);
    }
    
    private String toTargetPath(String remotePath) {
        // FileLocator turns the remote path into a relative path, which serves as the target
        // location when locating the transformed file.
        File file = new File(remotePath);
        return FileLocator.getRelativePath(file);
    }
}
