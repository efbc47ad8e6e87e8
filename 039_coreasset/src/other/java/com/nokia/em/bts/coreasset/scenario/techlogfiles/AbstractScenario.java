/*
 * Base class for a log-fetch scenario on a BTS connection: start hands the work to a CleanupTask,
 * which runs the subclass's createTask and, when finished, deletes the scenario and clears
 * running. Fetch threads are tracked per scenario id in activeThreads and are cancelled and joined
 * through m_stopTask, which stop calls after interrupting and deleting the scenario on the
 * connection. requestAndWait, onMessage and CleanupTask.onFinished coordinate through the shared
 * lock monitor and the consuming flag: a receive call or a final ErrorMessage notifies the lock,
 * waking whichever side is waiting. Message texts for logs and exceptions come from the STRINGS
 * table, which the static initializer fills once.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.poseidon.util.timer.TimerService;

public abstract class AbstractScenario implements Scenario {

    protected BtsConnection     connection;
    protected TechLogSource     handler;
    protected LogTransferListener         state;
    protected String                downloadDirPath;
    protected String                scenarioName;
    protected boolean               running = false;
    protected boolean               done;
    protected static final int      WINDOW_CHARS   = 650000;
    protected static final int      ONE            = 1;
    protected int                   errorCount = 0;
    protected int                   scenarioId;
    /**
     * Keyed by scenario id; the weak references let a finished thread be collected while its entry
     * still exists, so a lookup can yield null. The synchronized wrapper allows access from
     * several threads.
     */
    protected Map<Integer,WeakReference<LogFetchThread>> activeThreads = Collections.synchronizedMap(new HashMap<>());
    protected ActionListener        pendingRequest = null;
    protected ActionListener        receiveListener = null;
    protected boolean               nextIsFinal;
    protected Logger                _log;
    protected List<String>          expected;
    /**
     * Monitor shared with CleanupTask: requestAndWait and onFinished wait on it, while
     * requestAndWait and onMessage notify it.
     */
    protected Object                lock = new Object();
    /**
     * True only while requestAndWait is inside receiveFromBTS; CleanupTask.onFinished reads it to
     * decide whether to wait on lock.
     */
    protected boolean               consuming;
    protected static final int      RECEIVE_TIMEOUT_MS       = 30000;
    /**
     * Default of 10000 can be replaced by subclasses through setPollInterval.
     */
    protected int                   pollInterval      = 10000;
    protected static final int      NODE_TIMEOUT_MS         = 120000;
    protected BtsMessage.MessageTarget nodeType        = BtsMessage.MessageTarget.BTS;

    /**
     * Static, so one setting applies to every scenario; when true, the early returns in
     * requestAndWait and handleIncoming are skipped.
     */
    public static boolean           isVerbose;
    private static final String[]   STRINGS;

    // Builds the message table by XOR-decoding each entry with a five-value key
    static {
        // Ten slots, filled in order 0 to 9 by the chained passes below.
        String[] table = new String[10];
        int i = 0;
        String s = "";
        // Starting at -1 sends the first finished entry to the default case, which begins the
        // chain at slot 0.
        int nextPtr = -1;
        String[] strings = table;

    M0:
        while (true) {
            int ptr = nextPtr;
            char[] encoded = s.toCharArray();
            int encodedLen = encoded.length;
            int index = 0;
            int decoded;
            if (encodedLen <= 1) {
                decoded = 0;
            } else {
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    char[] chars = encoded;
                    int pos = index;
                M1:
                    while (true) {
                        int charIndex = pos;
                        char encodedChar = chars[charIndex];
                        int mask;
                        // The key value depends on the character position modulo 5, so the same
                        // five values repeat along the string; for example, position 7 gives 7 % 5
                        // = 2 and uses 104.
                        switch (index % 5) {
                            case 0 :
                                mask = 125; // '}'
                                break;
                            case 1 :
                                mask = 57; // '9'
                                break;
                            case 2 :
                                mask = 104; // 'h'
                                break;
                            case 3 :
                                mask = 47; // '/'
                                break;
                            default :
                                mask = 85; // 'U'
                                break;
                        }
                        chars[charIndex] = (char) (encodedChar ^ mask);
                        index++;
                        if (encodedLen == 0) {
                            pos = encodedLen;
                            chars = encoded;
                            continue M1;
                        }
                        break M1;
                    }
                    decoded = 1;
                    continue;
                }

                if (encodedLen <= index) {
                    String value = new String(encoded).intern();

                    // Each case stores the finished string at slot i, then sets i and nextPtr for
                    // the next entry: default fills slot 0, case 0 fills slot 1, and so on up to
                    // case 7, which fills slot 8. Case 8 fills slot 9 and then publishes the table
                    // as STRINGS.
                    switch (ptr) {
                        default : {
                            strings[i] = value;
                            i = 1;
                            s = "";
                            nextPtr = 0;
                            strings = table;
                            continue M0;
                        }
                        case 0 : {
                            strings[i] = value;
                            s = "";
                            nextPtr = 1;
                            i = 2;
                            strings = table;
                            continue M0;
                        }
                        case 1 : {
                            strings[i] = value;
                            s = "";
                            nextPtr = 2;
                            i = 3;
                            strings = table;
                            continue M0;
                        }
                        case 2 : {
                            strings[i] = value;
                            s = "";
                            nextPtr = 3;
                            i = 4;
                            strings = table;
                            continue M0;
                        }
                        case 3 : {
                            strings[i] = value;
                            s = "";
                            i = 5;
                            nextPtr = 4;
                            strings = table;
                            continue M0;
                        }
                        case 4 : {
                            strings[i] = value;
                            s = "";
                            i = 6;
                            nextPtr = 5;
                            strings = table;
                            continue M0;
                        }
                        case 5 : {
                            strings[i] = value;
                            s = "";
                            i = 7;
                            nextPtr = 6;
                            strings = table;
                            continue M0;
                        }
                        case 6 : {
                            strings[i] = value;
                            s = "";
                            i = 8;
                            nextPtr = 7;
                            strings = table;
                            continue M0;
                        }
                        case 7 : {
                            strings[i] = value;
                            s = "";
                            i = 9;
                            nextPtr = 8;
                            strings = table;
                            continue M0;
                        }
                        case 8 : {
                            strings[i] = value;
                            STRINGS = table;
                            break M0;
                        }
                    }
                }

                decoded = 0;
            }
        }
    }

    protected abstract Object createTask();

    @Override
    public abstract boolean m_isReady();

    @Override
    public void start() {
        // A second start is refused while running is true.
        if (running) {
            throw new IllegalStateException(STRINGS[9]);
        }

        // The task object is created from this scenario, so its execute and onFinished work on
        // this instance's fields.
        new CleanupTask(this).start();
    }

    protected void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    protected void m_stopTask(LogFetchThread logFetchThread, boolean flag, int key) {
        try {
            if (logFetchThread != null) {
                // A thread that was never started is started first, so cancel and join always act
                // on a started thread.
                if (!logFetchThread.isStarted()) {
                    logFetchThread.begin();
                }
                logFetchThread.cancel(flag);
                logFetchThread.join();
            }
        } catch (InterruptedException interruptedException) {
            // An interrupted join is only logged; the map entry is removed afterwards in any case.
            _log.debug(com.nokia.em.bts.coreasset.scenario.techlogfiles.AbstractScenario.STRINGS[8], interruptedException);
        }

        // Runs even when logFetchThread is null, so the key is always dropped from activeThreads.
        activeThreads.remove(key);
    }

    protected boolean onMessage(BtsMessage btsMessage) {
        if (btsMessage == null) {
            _log.debug(STRINGS[1]);
            return false;
        } else if (!(btsMessage instanceof ErrorMessage) || !nextIsFinal) {
            handler.setStatus(28);
            _log.error(new StringBuilder(STRINGS[0]).append(btsMessage.getClass()).append(STRINGS[2]).toString());
            return false;
        } else {
            synchronized (lock) {
                // Wakes a thread blocked in requestAndWait or CleanupTask.onFinished.
                lock.notify();
            }
            return true;
        }
    }

    protected void requestAndWait() {
        // The pending receive timer listener is removed before a new receive, so it cannot fire
        // during this call.
        if (receiveListener != null) {
            TimerService.getInstance().removeListener(receiveListener);
        }

        // Only one receive runs at a time; a caller that finds consuming already set skips to the
        // wait below.
        if (!consuming) {
            consuming = true;
            connection.receiveFromBTS(scenarioId, 30000L);
            synchronized (lock) {
                // Wakes anyone waiting for the receive to finish, such as CleanupTask.onFinished.
                lock.notify();
            }
            consuming = false;
            if (!isVerbose) {
                return;
            }
        }

        synchronized (lock) {
            try {
                // The wait is bounded at 30 s, so the caller resumes even if no notify arrives.
                lock.wait(30000L);
            } catch (Exception exception) {
                _log.debug(STRINGS[7], exception);
            }
        }
    }

    protected void stop() {
        // The scenario is interrupted on the connection before it is deleted, and the handler is
        // reset before any fetch thread is stopped.
        connection.interruptScenario(scenarioId);
        connection.deleteScenario(scenarioId);
        handler.reset();
        // The thread registered under this scenario's own id is the one stopped; a cleared
        // reference leaves nothing to cancel.
        WeakReference weakReference = (WeakReference) activeThreads.get(scenarioId);
        if (weakReference != null) {
            LogFetchThread logThread = (LogFetchThread) weakReference.get();
            if (logThread != null) {
                // Passes false as the cancel flag.
                m_stopTask(logThread, false, scenarioId);
            }
        }

        if (pendingRequest != null) {
            TimerService.getInstance().removeListener(pendingRequest);
        }

    }

    protected void handleIncoming(BtsMessage btsMessage) {
        // isVerbose is read once, so a change during the call has no effect on it.
        boolean flag = isVerbose;
        if (btsMessage == null) {
            _log.debug(STRINGS[4]);
            // Without verbose mode a null message ends here; with it, processing falls through to
            // the steps below.
            if (!flag)
                return;
        }

        if (btsMessage instanceof FailureMessage) {
            // A FailureMessage sets status 68 and, unless verbose, returns before the status-28
            // step.
            handler.setStatus(68);
            _log.debug(STRINGS[6]);
            if (!flag)
                return;
        }

        // Any message that gets this far, including every message in verbose mode, sets status 28
        // and has its class logged.
        handler.setStatus(28);
        _log.debug(new StringBuilder(STRINGS[3]).append(btsMessage.getClass()).append(STRINGS[5]).toString());
    }

}
