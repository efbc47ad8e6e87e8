/*
 * Fetches performance files from the base station as notifications announce them, and hands each
 * fetched file to the importer registered for the notification's control transaction id.
 * Notifications arrive on the connection's thread and are queued onto one worker thread, which
 * parses each file path, waits for that importer to be free, fetches the file into the importer's
 * destination, and then asks the station to delete every listed file. `pendingTransfers` is shared
 * state: callers register importers with `addTransfer` before the matching notification is
 * processed, or the notification is reported to the fetch controller as unknown. The optional
 * `FileFetchListener` brackets each notification with started and finished callbacks and hears
 * about each file passed on.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BtsNotificationListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileDeleteRequest;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.TempFileFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Helper class that makes separations between the normal perf-fetch and perf-import threads.
 * Fetcher thread is notified whenever a perf notif arrives; the files in it are then fetched
 * from the BTS and passed to the importer thread for handling.
 */
public class PerformanceFileFetcher implements BtsNotificationListener {

    /**
     * One worker thread, so notifications are processed strictly one at a time in arrival order,
     * and `btsNotificationReceived` returns without blocking the connection's thread.
     */
    private final Executor executor;
    private BtsConnection connection;
    private Logger log;
    /**
     * Raw map from control transaction id (a path token) to the `PerformanceImporter` that should
     * receive files carrying that id.
     */
    private Map pendingTransfers;
    /**
     * Told through `notifyUnknownTransfer` when a notification names an id with no registered
     * importer; it must be set before such a notification is processed.
     */
    private LoadProgressListener fetchController;
    
    /**
     * Decides which file names are accepted and maps a fetched file to the file actually loaded;
     * it can be replaced through `setFileFilter`.
     */
    private FileResolver fileFilter = new FileNameMatcher();
    private Optional<FileFetchListener> listener = Optional.empty();

    /**
     * Subscribes itself at once, so notifications can be queued before `setListener`,
     * `setFetchController` or `addTransfer` are called.
     */
    public PerformanceFileFetcher(BtsConnection conn) {
        this.executor = Executors.newSingleThreadExecutor();
        log = Logger.getLogger(getClass());
        pendingTransfers = new HashMap();
        this.connection = conn;
        connection.subscribeNotification(this);
    }

    /**
     * After this no further notifications are received, and any already queued find no importer
     * and are reported as unknown transfers.
     */
    public void stop() {
        connection.unsubscribeNotification(this);
        pendingTransfers.clear();
    }

    public void setConnection(BtsConnection conn) {
        this.connection = conn;
        connection.subscribeNotification(this);
    }

    public void setFileFilter(FileResolver fileFilter) {
        this.fileFilter = fileFilter;
    }

    /**
     * Passing null removes the listener, because the field is wrapped with `Optional.ofNullable`.
     */
    public void setListener(FileFetchListener listener) {
        this.listener = Optional.ofNullable(listener);
    }

    public FileResolver getFileFilter() {
        return fileFilter;
    }

    /**
     * The first importer registered for an id is kept; later calls with the same id are ignored
     * until `removeTransfer` frees it.
     */
    protected void addTransfer(String controlTransactionId, PerformanceImporter importThread) {
        if(!pendingTransfers.containsKey(controlTransactionId)) {
            pendingTransfers.put(controlTransactionId, importThread);
        }
    }

    protected void removeTransfer(String controlTransactionId) {
        pendingTransfers.remove(controlTransactionId);
    }

    protected void setFetchController(LoadProgressListener fetchController) {
        this.fetchController = fetchController;
    }

    /**
     * Every message type other than `PerformanceNotification` is ignored.
     */
    public void btsNotificationReceived(BtsMessage notification) {
        if (notification instanceof PerformanceNotification) {
            final PerformanceNotification performanceNotif = (PerformanceNotification)notification;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // `fileFetchFinished` is only reached if processing completes; on an
                        // exception the listener sees a start with no matching finish, and the
                        // error is logged so later queued notifications still run.
                        listener.ifPresent(FileFetchListener::fileFetchStarted);
                        processPerformanceNotification(performanceNotif);
                        listener.ifPresent(FileFetchListener::fileFetchFinished);
                    } catch (Exception ex) {
                        log.error(TASK_MESSAGE, ex);
                    }
                }
            });
        }
    }

    /**
     * Fetches the file(s) referred to in inputNotif, then deletes them from BTS with a file-delete request.
     * @param inputNotif Notification containing a list of descriptors of files to be fetched and deleted.
     */
    private void processPerformanceNotification(PerformanceNotification inputNotif) {

        // `fileNames` records the path of each file the loop visits, accepted or not, and all of
        // them go into the delete request at the end.
        FileTransferInfo[] files = inputNotif.getFileInfos();
        String[] fileNames = new String[files.length];
        // Snapshot of the importer's static flag; when it is false every file in the notification
        // is handled in turn.
        boolean b = PerformanceImporter.verbose;
        if(files.length > 0) {
            int i = 0;
            do {
                String pathName = files[i].getPath();
                String fileNameLong = pathName.substring(pathName.lastIndexOf("") + 1);
                fileNames[i] = pathName;
                StringTokenizer tokenizer = new StringTokenizer(pathName, "");
                // A path is handled only when the filter accepts its name and it splits into 7 or
                // 8 tokens; otherwise control falls to the warning below.
                if(fileFilter.accepts(fileNameLong) && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7)) {

                    log.debug((new StringBuilder(STRINGS[0])).append(pathName).toString());

                    // Tokens 1 and 2 are skipped, and tokens 3 and 4 are joined without a
                    // separator; for tokens a, b, c, d, e, … this gives the performance path "cd"
                    // and the control id "e".
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    String performancePathMMML1 = tokenizer.nextToken();
                    String performancePathMMML2 = tokenizer.nextToken();
                    final String performancePath = (new StringBuilder(performancePathMMML1)).append(performancePathMMML2).toString();
                    String ctrlId = tokenizer.nextToken();
                    PerformanceImporter importThread = (PerformanceImporter)pendingTransfers.get(ctrlId);
                    if(importThread != null) {
                        try {
                            // wait while the importer is still busy
                            while(importThread.isImporting()) {
                                try {
                                    Thread.sleep(60000L);
                                } catch(InterruptedException interruptedexception) {
                                    if(b) {
                                        break;
                                    }
                                }
                            }

                            // A running importer is resumed, and a stopped one is started, before
                            // the fetch so that it is ready to take the file.
                            if(importThread.isRunning()) {
                                importThread.continueImport();
                                if(b) {
                                    importThread.startImport();
                                }
                            } else {
                                importThread.startImport();
                            }

                            // Each file gets its own transfer object and is fetched straight into
                            // the importer's destination directory.
                            FileTransfer ftpTransfer = connection.getFileTransferFactory().createTransfer();
                            ftpTransfer.setFile(files[i]);
                            File transferredFile = ftpTransfer.fetch(importThread.getDestination());
                            // `resolve` may return null; only a non-null result is renamed to the
                            // local name derived from the remote path.
                            File fileToLoad = fileFilter.resolve(transferredFile);
                            if(fileToLoad != null) {
                                fileToLoad = TempFileFactory.rename(fileToLoad, toLocalPath(files[i].getPath()));
                            }

                            // The listener hears only about files that resolved, while the
                            // importer's `addFile` is called even when the file is null.
                            if (fileToLoad != null) {
                                final File finalFile = fileToLoad;
                                listener.ifPresent(fetchListener -> {
                                    fetchListener.fileFetched(performancePath, finalFile);
                                });
                            }
                            
                            importThread.addFile(performancePath, fileToLoad);
                        } catch(FileTransferException fte) {
                            log.warn(STRINGS[4], fte);
                            importThread.reportError(10);
                            if(b) {
                                log.debug((new StringBuilder(STRINGS[3])).append(ctrlId).append(STRINGS[2]).toString());
                                fetchController.notifyUnknownTransfer();
                            }
                        }
                    } else {
                        // No importer is registered for this id, so the file is not fetched, but
                        // it is still deleted from the station afterwards.
                        log.debug((new StringBuilder(STRINGS[3])).append(ctrlId).append(STRINGS[2]).toString());
                        fetchController.notifyUnknownTransfer();
                    }
                    // With the flag false, `continue` jumps to the loop condition, so the warning
                    // below is logged only for paths rejected by the filter or token check.
                    if(!b) {
                        continue;
                    }
                }
                log.warn((new StringBuilder(STRINGS[1])).append(pathName).toString());
            } while(++i < files.length && !b);
        }
        
        // The delete request reuses the notification's transaction id and covers each path
        // collected above, including ones that failed or were rejected.
        int transactId = inputNotif.getTransactionId();
        FileDeleteRequest fileDelete = new FileDeleteRequest(transactId, fileNames);
        connection.sendToBTS(fileDelete);
    }

    /**
     * Local file name derived from the remote path by `TempFileFactory`, used when renaming the
     * resolved file.
     */
    private String toLocalPath(String remotePath) {
        return TempFileFactory.getFileName(new File(remotePath));
    }

    /**
     * Five-entry message table built once at class load; each entry comes from XORing every
     * character with a key picked by its position modulo 5.
     */
    private static final String STRINGS[];
    static {
        String table[] = new String[5];
        String target[] = table;
        byte index = 0;
        String s = "";
        int i = -1;
        decode:
        do {
            String encoded = s;
            int j = i;
            char chars[] = encoded.toCharArray();
            int k = chars.length;
            int l = 0;
            char source[] = chars;
            int checkFirst;
            if(k <= 1) {
                checkFirst = 0;
            } else {
                checkFirst = 1;
            }
            do {
                if(checkFirst != 0) {
                    if(k <= l) {
                        break;
                    }
                }
                char c = source[l];
                // The key repeats every 5 characters; for example, the character at position 7
                // uses the key for 7 % 5 = 2, which is 36.
                chars[l] = (char)(c ^ (l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 48 : 101 : 36 : 8 : 122));
                l++;
                source = chars;
                checkFirst = 1;
            } while(true);
            s = (new String(source)).intern();
            String decoded = s;
            String entry = decoded;
            // `i` starts at -1, so the default branch stores entry 0; each case then stores the
            // next entry and advances both counters, and case 3 stores entry 4 and publishes the
            // table.
            switch(j) {
            default:
                target[index] = decoded;
                target = table;
                index = 1;
                s = "";
                i = 0;
                break;

            case 0:
                target[index] = entry;
                target = table;
                index = 2;
                s = "";
                i = 1;
                break;

            case 1:
                target[index] = entry;
                target = table;
                index = 3;
                s = "";
                i = 2;
                break;

            case 2:
                target[index] = entry;
                target = table;
                index = 4;
                s = "";
                i = 3;
                break;

            case 3:
                target[index] = entry;
                STRINGS = target;
                break decode;
            }
        } while(true);
    }

    /**
     * Single message built with the same per-position XOR scheme, using its own five keys.
     */
    private static final String TASK_MESSAGE;
    static {
        char chars[] = "".toCharArray();
        int k = chars.length;
        int l = 0;
        char source[] = chars;
        int checkFirst;
        if(k <= 1) {
            checkFirst = 0;
        } else {
            checkFirst = 1;
        }
        do {
            if(checkFirst != 0) {
                if(k <= l) {
                    break;
                }
            }
            char c = source[l];
            chars[l] = (char)(c ^ (l % 5 != 0 ? l % 5 != 1 ? l % 5 != 2 ? l % 5 != 3 ? 71 : 18 : 75 : 12 : 60));
            l++;
            source = chars;
            checkFirst = 1;
        } while(true);
        TASK_MESSAGE = (new String(source)).intern();
    }
}
