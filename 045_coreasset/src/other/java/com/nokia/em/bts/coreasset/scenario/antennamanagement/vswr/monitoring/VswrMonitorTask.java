/*
 * Runs one VSWR monitoring scenario on a background thread and reports each result through a
 * VswrListener. execute checks that CoreAsset is not busy, marks the task running, gets a scenario
 * id from the connection, sends a start command and waits for the BTS to confirm. After that it
 * reads status reports until the BTS sends an error reply or no message arrives. The running flag
 * is shared with callers on other threads, who use isRunning and sendCancel. A VswrTimer, when it
 * fires, reports termination code 68.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.coreasset.message.FlagMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCommand;
import com.nokia.em.bts.coreasset.message.ScenarioStatusReport;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageOrigin;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FailureMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

class VswrMonitorTask extends BackgroundTask {
    
    private final static String messages[];
    
    protected VswrMonitorTask(BtsConnection connection, List<Integer> antennaIds, int threshold, VswrListener listener, MessageOrigin options) {

        this.connection = connection;
        this.antennaIds = antennaIds;
        this.threshold = threshold;
        this.listener = listener;
        this.options = options;
        log = Logger.getLogger(getClass());
        // The timer's expiry state later decides whether an ErrorMessage in monitorLoop is acted
        // on or ignored.
        timer = new VswrTimer(new TimeoutListener());
    }

    protected Object execute() throws Exception {
        // The busy check comes before the running flag is set and a scenario is allocated, so a
        // rejected run only reports status 85 and leaves nothing behind.
        if (rejectIfBusy()) return false;
        setRunning(true);
        allocateScenario();
        // monitorLoop starts only after the BTS has confirmed the start.
        if (!awaitStartResponse()) return false;
        monitorLoop();
        return true;
    }

    /** 
     * Clears the running flag and deletes the scenario.
     */
    @Override
    protected void onCancel() {
        setRunning(false);
        connection.deleteScenario(scenarioId);
    }

    /**
     * Sends cancel scenario message to BTS.
     */
    public void sendCancel() {
        // scenarioId is only allocated once execute has marked the task running, so nothing is
        // sent before then.
        if (!isRunning()) return;
        // The false flag makes this a stop command; awaitStartResponse sends the same command with
        // true.
        ScenarioCommand cancel = new ScenarioCommand(scenarioId, antennaIds, false, options);
        connection.sendToBTS(cancel); timer.stop();
    }
    
    /**
     * Synchronized because execute writes the flag on the background thread while start and
     * sendCancel read it from the caller's thread.
     */
    private synchronized void setRunning(boolean value) { running = value; }
    
    public synchronized boolean isRunning() { return running; }

    private boolean rejectIfBusy() {
        if (CoreAsset.isBusy()) {listener.onStatus(85);
            return true;}
        return false;
    }
        
    private void allocateScenario() { scenarioId = connection.createScenario(); }
    
    private boolean awaitStartResponse() {
        ScenarioCommand request; 
        BtsMessage response; 

        // For example, threshold 10 is included in the start command, while -1 from the short
        // VswrMonitor constructor sends the form without one.
        if (threshold>=0)
            request = new ScenarioCommand(scenarioId, antennaIds, true, threshold, options); 
        else
            request = new ScenarioCommand(scenarioId, antennaIds, true, options); 
        
        connection.sendToBTS(request);
        // Waits at most 60000 ms for a reply addressed to this scenario.
        response = connection.receiveFromBTS(scenarioId, 60000L);
        // A FlagMessage counts as started only if it is enabled; a disabled one reports status 40.
        if (response instanceof FlagMessage) {
            if (!((FlagMessage)response).getEnabled()) { log.error(messages[3]);
                listener.onStatus(40);
                return false;} 
            listener.onStarted();  return true;}
        // A successful ErrorMessage also counts as a start; a failed one passes its own error code
        // to the listener.
        if (response instanceof ErrorMessage) { ErrorMessage err1 = ((ErrorMessage)response);
            if (!err1.isSuccess()) { log.error(messages[0] + err1.getErrorCode());
                listener.onStatus(err1.getErrorCode());
                return false;} 
            listener.onStarted();  return true;}
        if (response instanceof FailureMessage) { log.error(messages[1]);
            listener.onStatus(68);
            return false;}
        // Any other message type ends up here, and so does null, because instanceof is false for
        // null.
        log.error(messages[2]);
        listener.onStatus(28);
        return false;
    }

    // Keeps receiving reports until the scenario stops or the BTS stops replying.
    private void monitorLoop() {
        while (true) {
            // Unlike the start wait, this receive passes no timeout.
            BtsMessage message = connection.receiveFromBTS(scenarioId);
            if (message instanceof ScenarioStatusReport) {ScenarioStatusReport report = (ScenarioStatusReport)message;
                listener.onStatus(report.getStatus()); continue;}
            if (message instanceof ErrorMessage) {
                // Error replies that arrive before the timer has expired are only logged and
                // skipped.
                if (!timer.isExpired()) { log.warn(messages[4]); continue;}
                timer.clear();
                ErrorMessage err = (ErrorMessage)message;
                // A failed reply reports termination with its code but does not end the loop; only
                // a successful reply or a null message does.
                if (!err.isSuccess()) { log.error(messages[5] + err.getErrorCode());
                    listener.onTerminated(err.getErrorCode());
                    continue;} 
                log.debug(messages[6]);
                listener.onStopped();
                break;}
            if (message == null) { log.error(messages[7]); listener.onNoReply();
                break;}
            // Message types this loop does not handle are logged and skipped.
            log.warn(message.toString() + messages[8]);        }        
    }
    
    /**
     * Arms the timer; if it fires, TimeoutListener reports termination 68.
     */
    protected void scheduleTimeout(int timeout) {
        timer.schedule(timeout);
    }
    
    private class TimeoutListener implements ActionListener {
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // Clearing the timer after it fires resets it for the expiry check in monitorLoop.
            listener.onTerminated(68); timer.clear();
        }
    }

    private BtsConnection connection;

    private List<Integer> antennaIds;

    /**
     * Set by allocateScenario; it is used by the start, cancel, receive and delete calls.
     */
    private int scenarioId;

    /**
     * A negative value means no threshold is sent.
     */
    private int threshold;
    
    private VswrListener listener;
    
    private Logger log;

    private boolean running;

    private VswrTimer timer;
    
    private MessageOrigin options; 
    
    // Decodes the obfuscated message strings.
    static {
        String string_list[] = new String[9];
        String encoded[] = { "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < 9; index++) {
            char header_array[] = encoded[index].toCharArray();
            int map = 0;
            do {
                int mask;
                switch(map % 5)
                {
                case 0:
                    mask = 121;
                    break;

                case 1:
                    mask = 116;
                    break;

                case 2:
                    mask = 97;
                    break;

                case 3:
                    mask = 33;
                    break;

                default:
                    mask = 9;
                    break;
                }
                // Same scheme as in VswrMonitor, but with a different five-value key, applied to
                // each of the nine entries.
                header_array[map] = (char)(header_array[map] ^ mask);
                map++;
            } while(map < header_array.length);
            string_list[index] = (new String(header_array)).intern();
        }
        messages = string_list;
    }    
}
