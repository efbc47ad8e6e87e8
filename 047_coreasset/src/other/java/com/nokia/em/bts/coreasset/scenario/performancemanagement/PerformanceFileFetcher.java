/*
 * Listens on a BTS connection for performance notifications and handles each one on a single
 * background thread. For each announced file it fetches the file, runs it through a pluggable
 * filter, hands it to the fetch task registered for its site, and then replies to the BTS with the
 * list of paths. btsNotificationReceived only queues the work. processPerformanceFiles splits each
 * path into a BCF id and a site name, finds the site's FetchTask, waits until the task is idle,
 * starts or resets it, then fetches and processes the file. An optional FetchListener hears about
 * the start, each fetched file and the finish. Site tasks must be registered through addFetchTask,
 * and a reporter set, before notifications arrive.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.PerformanceNotification;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class PerformanceFileFetcher implements ConnectionListener {

    /**
     * Message texts, indexed 0 to 4 by the log calls in processPerformanceFiles; filled once by
     * the static initializer at the end of the class.
     */
    private static final String[] strings;
    private Logger logger;
    private BtsConnection connection;
    /**
     * One worker thread, so notifications are handled strictly one after another in arrival order.
     * Slow fetches, including the minute-long waits below, never block the connection's callback
     * thread.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private PerformanceReporter reporter;
    /**
     * Raw map from site name to its FetchTask. It is read on the worker thread and changed only
     * through addFetchTask and removeFetchTask.
     */
    private Map fetchTasks;
    /**
     * Replaced via setFileFilter. The filter both decides which file names are fetched and
     * post-processes each fetched file.
     */
    private FileFilter fileFilter = new DefaultFileNameFilter();
    /**
     * Empty until setListener is called; setListener(null) makes it empty again, so the callbacks
     * are simply skipped.
     */
    private Optional<FetchListener> listener = Optional.empty();

    public PerformanceFileFetcher(BtsConnection connection) {
        this.logger = Logger.getLogger(this.getClass());
        this.fetchTasks = new HashMap<>();
        this.connection = connection;
        // Subscribing makes this object receive btsNotificationReceived for every message on the
        // connection.
        this.connection.subscribeNotification(this);
    }

    public void dispose() {
        // Stops further notifications and forgets all registered site tasks; work already queued
        // on the executor still runs.
        this.connection.unsubscribeNotification(this);
        this.fetchTasks.clear();
    }

    public void setConnection(BtsConnection connection) {
        this.connection = connection;
        // Later notifications use this connection both for file transfers and for the reply
        // message.
        this.connection.subscribeNotification(this);
    }

    public void setFileFilter(FileFilter fileFilter) {
        this.fileFilter = fileFilter;
    }

    public void setListener(FetchListener listener) {
        this.listener = Optional.ofNullable(listener);
    }

    public FileFilter getFileFilter() {
        return this.fileFilter;
    }

    protected void addFetchTask(String siteName, FetchTask fetchTask) {
        // The first task registered for a site wins; a second call with the same site name is
        // ignored until removeFetchTask drops the entry.
        if (!this.fetchTasks.containsKey(siteName)) {
            this.fetchTasks.put(siteName, fetchTask);
        }
    }

    protected void removeFetchTask(String siteName) {
        this.fetchTasks.remove(siteName);
    }

    protected void setReporter(PerformanceReporter reporter) {
        // Must be set before a notification names a site with no task, because
        // processPerformanceFiles then calls reporter.siteNotFound() on it.
        this.reporter = reporter;
    }

    @Override
    public void btsNotificationReceived(final Message message) {
        // All other message types are ignored.
        if (message instanceof PerformanceNotification) {
            final PerformanceNotification performanceNotif = (PerformanceNotification) message;
            this.executor.execute(new Runnable() {

                // Text for the error log in run(); built once when the anonymous class is
                // initialized.
                private static final String errorText;

                // Decodes the obfuscated error text
                static {
                    // Each character is XOR-ed with a key picked by its index modulo 5 (21, 106,
                    // 89, 100, 118), one character per pass of the middle loop, until offset
                    // reaches the length; the result is then interned.
                    char[] rawChars = "".toCharArray();
                    int len = rawChars.length;
                    int offset = 0;
                    int limit = len;
                    char[] chars = rawChars;
                    boolean checkDone = len > 1;
                    while (true) {
                        if (!checkDone) {
                            char[] work = chars;
                            int pos = offset;
                            while (true) {
                                char c = work[pos];
                                int key;
                                switch (offset % 5) {
                                    case 0: {
                                        key = 21;
                                        break;
                                    }
                                    case 1: {
                                        key = 106;
                                        break;
                                    }
                                    case 2: {
                                        key = 89;
                                        break;
                                    }
                                    case 3: {
                                        key = 100;
                                        break;
                                    }
                                    default: {
                                        key = 118;
                                    }
                                }
                                work[pos] = (char) (c ^ key);
                                ++offset;
                                if (limit != 0) {
                                    break;
                                }
                                work = chars;
                                pos = limit;
                            }
                            checkDone = true;
                            continue;
                        }
                        if (limit <= offset) {
                            errorText = new String(chars).intern();
                            break;
                        }
                        checkDone = false;
                    }
                }

                @Override
                public void run() {
                    // Any exception ends the handling of this notification: fileFetchFinished is
                    // skipped and no FileListMessage is sent, but the worker thread stays alive
                    // for the next notification.
                    try {
                        listener.ifPresent(FetchListener::fileFetchStarted);
                        processPerformanceFiles(performanceNotif);
                        listener.ifPresent(FetchListener::fileFetchFinished);
                    } catch (Exception anywayExc) {
                        logger.error(errorText, anywayExc);
                    }
                }

            });
        }
    }

    private void processPerformanceFiles(PerformanceNotification performanceNotif) {
        // Mirrors FetchTask.debugMode. When it is false, the do-while loops below repeat as usual;
        // when it is true, each do-while body runs once, so only the first file entry is handled
        // and several branches change as noted below.
        boolean taskClearingNeeded = FetchTask.debugMode;
        FileTransferInfo[] fileTransInfos = performanceNotif.getFileInfos();
        // One slot per announced file. Each slot receives the full path, not the short name, and
        // the whole array is sent back to the BTS at the end.
        String[] fileNames = new String[fileTransInfos.length];
        if (fileTransInfos.length > 0) {
            int fileIndex = 0;
            do {
                if (fileIndex >= fileTransInfos.length) break;
                String path = fileTransInfos[fileIndex].getPath();
                // Only this tail of the path is passed to the filter; the full path is what gets
                // tokenized and logged.
                String fileName = path.substring(path.lastIndexOf("") + 1);
                fileNames[fileIndex] = path;
                StringTokenizer tokenizer = new StringTokenizer(path, "");
                // A path is handled only if the filter accepts its name and it splits into exactly
                // 7 or 8 tokens. Anything else is logged as a warning and skipped, but its path
                // still goes into the reply.
                if (fileFilter.accept(fileName) && (tokenizer.countTokens() == 8 || tokenizer.countTokens() == 7)) {
                    logger.debug(strings[1] + path);
                    // Tokens are consumed by position: the first two are dropped, the third and
                    // fourth are joined into bcfId, and the fifth is the site name. For tokens
                    // t0..t7 this gives bcfId = t2+t3 and siteName = t4; the remaining tokens are
                    // unused.
                    tokenizer.nextToken();
                    tokenizer.nextToken();
                    String bcfId = tokenizer.nextToken() + tokenizer.nextToken();
                    String siteName = tokenizer.nextToken();
                    FetchTask fetchTask = (FetchTask) fetchTasks.get(siteName);
                    handled:
                    {
                        // With no task for the site, control falls through to the debug log and
                        // reporter.siteNotFound().
                        if (fetchTask != null) {
                            try {
                                // Wait until the task is no longer busy; an interrupt restarts the wait
                                waiting:
                                do {
                                    while (true) {
                                        // A busy task is polled once a minute, so a file for a
                                        // busy site can hold up the single worker, and every later
                                        // notification, for minutes.
                                        if (!fetchTask.isBusy()) {
                                            break waiting;
                                        }
                                        try {
                                            Thread.sleep(60000L);
                                        } catch (InterruptedException exc) {
                                            break;
                                        }
                                    }
                                } while (!taskClearingNeeded);
                                reset:
                                {
                                    // Normally a task that has already run is reset, and one that
                                    // has not is started, never both; in debug mode a reset task
                                    // is also started again.
                                    if (fetchTask.isStarted()) {
                                        fetchTask.reset();
                                        if (!taskClearingNeeded) {
                                            break reset;
                                        }
                                    }
                                    fetchTask.start();
                                }
                                // A new transfer is created for each file; the fetched file lands
                                // in the task's target directory.
                                FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                                fileTransfer.setFileInfo(fileTransInfos[fileIndex]);
                                File fetchedFile = fileTransfer.fetch(fetchTask.getTargetDirectory());
                                // The filter may return null. In that case the move and the
                                // fileFetched callback are skipped, but addFile is still called
                                // with the null value.
                                File processedFile = fileFilter.process(fetchedFile);
                                if (processedFile != null) {
                                    // Moved into the directory that FileUtil.getDirectoryName
                                    // derives from this entry's path in the notification.
                                    processedFile = FileUtil.moveToDirectory(processedFile, getDirectoryPath(fileTransInfos[fileIndex].getPath()));
                                }
                                if (processedFile != null) {
                                    final File file = processedFile;
                                    listener.ifPresent(fetchListener -> fetchListener.fileFetched(bcfId, file));
                                }
                                // Files are grouped in the task under the BCF id taken from the
                                // path.
                                fetchTask.addFile(bcfId, processedFile);
                                break handled;
                            } catch (FileTransferException ftExc) {
                                logger.warn(strings[4], ftExc);
                                fetchTask.setState(10);
                                if (!taskClearingNeeded) {
                                    break handled;
                                }
                            }
                        }
                        logger.debug(strings[3] + siteName + strings[0]);

                        reporter.siteNotFound();
                    }
                    // In debug mode even handled paths get the same warning that rejected paths
                    // get below.
                    if (taskClearingNeeded) {
                        logger.warn(strings[2] + path);
                    }
                } else {
                    logger.warn(strings[2] + path);
                }
                // In normal mode the loop continues until the bounds check at its top ends it
                // after the last entry.
                ++fileIndex;
            } while (!taskClearingNeeded);
        }
        // The reply carries the notification's own status and the paths, in the order the
        // notification listed them.
        int status = performanceNotif.getStatus();
        FileListMessage fileListMsg = new FileListMessage(status, fileNames);
        connection.sendToBTS(fileListMsg);
    }

    /**
     * Returns the directory part of the given path, as FileUtil.getDirectoryName computes it from
     * a File.
     */
    private String getDirectoryPath(String fileName) {
        File f = new File(fileName);
        return FileUtil.getDirectoryName(f);
    }

    // Decodes the obfuscated string table
    static {
        // Builds the five message texts. Each pass XOR-s the current source string's characters
        // with a key chosen by index modulo 5 (9, 115, 121, 117, 122) and interns the result. It
        // stores the result in the next slot; last records which slot was just written, so -1
        // leads to slot 0, 0 leads to slot 1, and so on. Once slot 4 is written, the array is
        // published as strings.
        String[] decoded = new String[5];
        String[] dest = decoded;
        int index = 0;
        String raw = "";
        int last = -1;
        outer:
        while (true) {
            int lastCopy = last;
            char[] rawChars = raw.toCharArray();
            int len = rawChars.length;
            int offset = 0;
            int limit = len;
            char[] chars = rawChars;
            boolean checkDone = len > 1;
            while (true) {
                if (!checkDone) {
                    char[] work = chars;
                    int pos = offset;
                    while (true) {
                        char c = work[pos];
                        int key;
                        switch (offset % 5) {
                            case 0: {
                                key = 9;
                                break;
                            }
                            case 1: {
                                key = 115;
                                break;
                            }
                            case 2: {
                                key = 121;
                                break;
                            }
                            case 3: {
                                key = 117;
                                break;
                            }
                            default: {
                                key = 122;
                            }
                        }
                        work[pos] = (char) (c ^ key);
                        ++offset;
                        if (limit != 0) {
                            break;
                        }
                        work = chars;
                        pos = limit;
                    }
                    checkDone = true;
                    continue;
                }
                if (limit <= offset) {
                    String str = new String(chars).intern();
                    switch (lastCopy) {
                        case 0: {
                            dest[index] = str;
                            dest = decoded;
                            index = 2;
                            raw = "";
                            last = 1;
                            continue outer;
                        }
                        case 1: {
                            dest[index] = str;
                            dest = decoded;
                            index = 3;
                            raw = "";
                            last = 2;
                            continue outer;
                        }
                        case 2: {
                            dest[index] = str;
                            dest = decoded;
                            index = 4;
                            raw = "";
                            last = 3;
                            continue outer;
                        }
                        case 3: {
                            dest[index] = str;
                            strings = decoded;
                            break outer;
                        }
                        default: {
                            dest[index] = str;
                            dest = decoded;
                            index = 1;
                            raw = "";
                            last = 0;
                            continue outer;
                        }
                    }
                }
                checkDone = false;
            }
        }
    }
}
