package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

/**
 * This class takes care on timeout for stop monitoring scenario. One instance of this class
 * should be created for every VSWR monitoring <code>Scenario</code> in order to ensure 
 * thread safety.
 * 
 */
public class VSWRMonitoringStopTimeoutHandler {

    /**
     * Each instance must have its own listener, because the timer service identifies timers by
     * listener.
     */
    private ActionListener myListener;

    private boolean isStarted;

    private int myTimeOut;

    /**
     * Creates a new <code>VSWRMonitoringStopTimeoutHandler</code> object with a
     * default timeout of 60000 millisec.
     * 
     * @param listener Action listener
     */
    public VSWRMonitoringStopTimeoutHandler(ActionListener listener) {
        myListener = listener;
        myTimeOut = 60000;
    }

    /**
     * Starts the timer. If the timer is already running it will start over.
     */
    synchronized public void start() {
        // Passing the same listener again restarts the timer rather than adding a second one.
        TimerService.getInstance().startTimer(myListener, myTimeOut);
        isStarted = true;
    }

    /**
     * Stops the timer. Stopping an already stopped timer will have no impact.
     */
    synchronized public void stop() {
        TimerService.getInstance().stopTimer(myListener);
        isStarted = false;
    }

    /**
     * Returns {@code true} if this timer has been started and {@code false}
     * after it has been stopped.
     */
    synchronized public boolean isStarted() {
        return isStarted;
    }

    /**
     * Set new time out for this timer. Must be set before timer is started.
     */
    public void setTimeout(int timeout) {
        // Not synchronized; a change only takes effect on the next start.
        myTimeOut = timeout;
    }
}
