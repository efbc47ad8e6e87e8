package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.TechLogInterruptMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.target.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class implements scenario for getting log files from BTS.
 */
public class TechLogFilesScenario implements Scenario {

    /** The connection used for this scenario */
    BtsConnection connection = null;
    /** File transfer listener */
    FileTransferListener fileTransfer = null;
    /** The log fetching listener */
    LogTransferListener logListener = null;
    /** Tech.log session name */
    String sessionName = null;
    /** Tech.log name */
    String logName = null;
    /**
     * Flag to indicate if scenario is running. Scenario can be started only if
     * previous is not running anymore.
     */
    boolean running = false;
    /**
     * Flag set when file fetching needs to be stopped.
     */
    boolean stopped = false;
    /**
     * Flag to indicate if scenario is ready to get files.
     */
    boolean ready = true;
    /**
     * Flag to indicate if scenario is active.
     */
    boolean active = true;
    /** Compress downloaded log files. */
    boolean compressed = false;
    /** Used by timer to count its calls */
    int requestCount = 0;
    /** Id of this scenario operation */
    int requestId;

    /** Class logger */
    Logger log = Logger.getLogger(this.getClass());

    FileTransfer transfer;

    /** Currently running log fetching threads mapped to their ids */
    Map threads = Collections.synchronizedMap(new HashMap());
    
    /** Timer callback; reports a failure and cancels the scenario unless the request count is negative. */
    ActionListener timerListener = null;

    /** Set once cancelling has started; later cancel calls only log. */
    boolean timerStarted = false;
    
    /** Files to be downloaded by this scenario. */
    List<String> files;

    private boolean keepAlive = false;
    
    boolean enabled = true;
    private MessageTarget target = MessageTarget.BTS;

    private static final String[] STRINGS;

    // decodes the message texts at class initialization
    static {
        String[] strings = new String[6];
        int index = 0;
        String source = "";
        int step = -1;
        decoding: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int slot = position;
                    while (true) {
                        char ch = buffer[slot];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 22;
                                break;
                            case 1:
                                key = 54;
                                break;
                            case 2:
                                key = 77;
                                break;
                            case 3:
                                key = 12;
                                break;
                            default:
                                key = 77;
                                break;
                        }
                        buffer[slot] = (char) (ch ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        slot = length;
                    }
                    state = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            strings[index] = value;
                            index = 2;
                            source = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            strings[index] = value;
                            index = 3;
                            source = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            strings[index] = value;
                            index = 4;
                            source = "";
                            step = 3;
                            continue decoding;
                        case 3:
                            strings[index] = value;
                            index = 5;
                            source = "";
                            step = 4;
                            continue decoding;
                        case 4:
                            strings[index] = value;
                            STRINGS = strings;
                            break decoding;
                        default:
                            strings[index] = value;
                            index = 1;
                            source = "";
                            step = 0;
                            continue decoding;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Constructs a new file transfer based on technical log.
     */
    public TechLogFilesScenario(BtsConnection btsConnection, LogTransferListener listener, FileTransferListener reporter, String aSessionName, String aLogName, boolean dataCompressed, boolean aKeepAlive) {
        connection = btsConnection;
        this.fileTransfer = reporter;
        logListener = listener;
        this.sessionName = aSessionName;
        this.logName = aLogName;
        this.compressed = dataCompressed;
        this.keepAlive = aKeepAlive;

        timerListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                if (requestCount < 0) {
                    requestCount++;
                    if (!AbstractScenario.toggled) {
                        return;
                    }
                }
                requestCount = 0;

                //notify to upper layer
                fileTransfer.reportError(68);
                cancel();
            }

        };
        
        if (AbstractScenario.toggled) {
            CoreAssetFactory.invocationCount ++;
        }
    }
    
    public TechLogFilesScenario(BtsConnection btsConnection, LogTransferListener listener, FileTransferListener reporter, String aSessionName, String aLogName, boolean dataCompressed, boolean aKeepAlive, MessageTarget target) {
        this(btsConnection, listener, reporter, aSessionName, aLogName, dataCompressed, aKeepAlive);
        this.target = target;
    }
    
    /**
     * Constructs a new file transfer based on technical log files specified by fileList.
     * @param aFileList file(s) to be downloaded
     */
    public TechLogFilesScenario(BtsConnection btsConnection, LogTransferListener listener, FileTransferListener reporter, String aSessionName, String aLogName, boolean dataCompressed, List<String> aFileList, boolean aKeepAlive) {
        this(btsConnection, listener, reporter, aSessionName, aLogName, dataCompressed, aKeepAlive);
        files = aFileList;
    }
    
    public TechLogFilesScenario(BtsConnection btsConnection, LogTransferListener listener, FileTransferListener reporter, String aSessionName, String aLogName, boolean dataCompressed, List<String> aFileList, boolean aKeepAlive, MessageTarget target) {
        this(btsConnection, listener, reporter, aSessionName, aLogName, dataCompressed, aFileList, aKeepAlive);
        this.target = target;
    }
    
    /**
     * Start file transfer scenario.
     */
    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(STRINGS[0]); // can't be started twice
        }

        running = true;
        active = true;
        ready = true;
        stopped = false;
        timerStarted = false;

        // execute in a background task
        BackgroundTask task = new TechLogFilesTask(this, new LinkedList());
        task.start();
    }

    /**
     * Cancels scenario if possible. Sends interrupt message to BTS, cancels file transfer
     * and ongoing LogFetchThreads.
     * @return cancel result
     */
    @Override
    public boolean cancel() {
        LogFetchThread thread;
        if (timerStarted) {
            log.debug(STRINGS[5]);
        } else {
            log.debug(STRINGS[3]);
            if (CoreAssetFactory.isSnapshotActive()) {
                return true;
            }
            timerStarted = true;
            
            if (connection != null && fileTransfer != null) {
                // cancel file transfer
                try {
                    transfer.abort();
                } catch (Exception e) {
                   log.debug(STRINGS[4], e);
                }
                int scenarioId = getRequestId();

                if (keepAlive) {
                    if (!ready) {
                        connection.sendToBTS(new TechLogInterruptMessage(scenarioId));
                    }
                }

                // cancel scenario waiting responses
                connection.interruptScenario(scenarioId);
                connection.deleteScenario(scenarioId);

                // cancel normal pending item in ftc
                fileTransfer.cancelPending();

                // wake up sleeping or waiting file transfer threads
                Integer id = Integer.valueOf(scenarioId);
                WeakReference ref = (WeakReference) threads.get(id);
                if (ref != null) {
                    thread = (LogFetchThread) ref.get();
                    if (thread != null) {
                        stopThread(thread, true, scenarioId);
                    }
                }

                // stop timer
                if (timerListener != null) {
                    TimerService.getInstance().removeListener(timerListener);
                    if (AbstractScenario.toggled) {
                        log.debug(STRINGS[5]);
                    }
                }
        
            } else {
                log.debug(STRINGS[2]);
            }
        }
        return true;
    }

    /**
     * Allows to check scenario id while running.
     * @param id Scenario's id
     */
    private void setRequestId(int id) {
        requestId = id;
    }

    /** Get running scenario's id
     *
     * @return running scenario's id.
     */
    private int getRequestId() {
        return requestId;
    }

    /**
     * Stops a LogFetchThread.
     * @param thread LogFetchThread to be stopped
     * @param cancel Boolean to indicate whether thread's file transfer should be cancelled
     * @param thid id number of thread
     */
    final void stopThread(LogFetchThread thread, boolean cancel, int thid) {
        try {
            if (thread != null) {
                if (!thread.isIdle()) {
                    // set thread idle
                    thread.goIdle();
                }
                thread.terminate(cancel);
                thread.join();
            }
        } catch (InterruptedException ie) {
            log.debug(STRINGS[1], ie);
        }
        threads.remove(Integer.valueOf(thid)); // remove thread
    }
    
    /**
     * Enable or disable this scenario.
     * @param enabled false, if scenario should be disabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Set message target of the scenario.
     * @param target the message target
     */
    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    public MessageTarget getTarget() {
        return this.target;
    }
}
