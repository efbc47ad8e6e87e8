/*
 * Drives one snapshot fetch over a SnapshotSource, with polling and retry threads that share this
 * object's flags and timers. startSnapshot tells the listener to start and launches a PollThread.
 * If that thread's 20 second timer fires while the owner is still running, the snapshot is stopped
 * and startRetrying launches a RetryThread, unless paused is set. stopSnapshot and handleEvent
 * clear running and retrying and stop the timers, which ends those threads' loops.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class SnapshotRunner {

    private final static int pollTimeoutMillis =  20000;
    private Logger logger = Logger.getLogger( getClass());

    /**
     * Read directly by PollThread for each fetch.
     */
    SnapshotSource service;

    Timer retryTimer = null, pollTimer = null;
    private Thread pollThread = null, retryThread = null;

    /**
     * Package-visible flags written by both worker threads, the timer ticks and handleEvent;
     * running and retrying are the loop conditions of PollThread and RetryThread.
     */
    boolean paused = false, running = false, retrying = false;

    public SnapshotRunner(SnapshotSource service) {
        super();
        this.service = service;
    }

    public Timer getPollTimer() {
        return pollTimer;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Both pollTimer and retryTimer must already exist, since stop is called on each without a
     * null check; the listener is then told to stop with the service.
     */
    public void stopSnapshot(final SnapshotListener listener)  {
        running = false;
        retrying = false;
        pollTimer.stop();
        retryTimer.stop();
        listener.stop(service);
    }


    public void startSnapshot(final String taskName, final String url, SnapshotService.SnapshotLevel level, final SnapshotListener listener,
            final boolean isLocalisationRequired)  {
        // The listener is started before the poll thread exists, so it is ready before the first
        // fetch.
        listener.start(taskName,7, 15000, false);

        pollThread = new PollThread(this, listener, taskName, isLocalisationRequired, url);
        pollThread.start();
    }

    public void startRetrying(final String taskName, final SnapshotListener listener,
            final boolean isLocalisationRequired) {

        // While paused no retry thread is created, so after a poll timeout the snapshot stays
        // stopped.
        if (paused) {
            return;
        }

        retryThread = new RetryThread(this, listener, taskName, isLocalisationRequired);
        retryThread.start();
    }

    /**
     * Id 13 stops polling and clears running. Id 14 stops the retry timer, clears retrying, clears
     * running while the poll thread is alive, and stops the poll timer if it exists and is
     * running. Other ids change nothing and only log; 13 and 14 return before logging when
     * AppSession.flag is zero.
     */
    public void handleEvent(int id) {
        final int f = AppSession.flag;
        switch (id) {
        case 13: {
            pollTimer.stop();
            running = false;
            if (f == 0) {
                return;
            }
            break;
        }
        case 14: {
            retryTimer.stop();
            this.retrying = false;

            if (null != pollThread && pollThread.isAlive()) {
                running = false;
            }

            if (null == pollTimer || !pollTimer.isRunning()) {
                return;
            }
            pollTimer.stop();
            if (f == 0) {
                return;
            }
            break;
        }
        }
        logger.debug(label + id);
    }

    private static final String label;

    // Decodes the debug message prefix
    static {
        char ac[] = "".toCharArray();
        int j = ac.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 11;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 40;
                break;
            case 3:
                key = 91;
                break;
            default:
                key = 92;
                break;
            }
            ac[i] = (char) (ac[i] ^ key);
            i++;
        } while (i < j);
        label = (new String(ac)).intern();
    }
}
